/*
 * Receives the picker's result for CreateActivityActivity and writes it into the date field as
 * yyyy-MM-dd HH:mm, the pattern isDateInFuture later parses; cancelling leaves the field
 * unchanged.
 */
package com.briredex.lanhou.activity.activity.create;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;

import java.text.SimpleDateFormat;
import java.util.Date;

class CreateActivityDateTimeListener extends SlideDateTimeListener {
    final CreateActivityActivity activity;

    CreateActivityDateTimeListener(CreateActivityActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onDateTimeCancel()
    {
    }

    @Override
    public void onDateTimeSet(Date date)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        activity.dateTextView.setText(format.format(date));
    }
}
