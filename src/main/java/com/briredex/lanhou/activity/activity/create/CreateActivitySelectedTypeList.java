/*
 * One-element string list holding the type text current at construction, passed to the type picker
 * as its initial selection.
 */
package com.briredex.lanhou.activity.activity.create;

import java.util.ArrayList;

class CreateActivitySelectedTypeList extends ArrayList<String> {
    final CreateActivityActivity activity;

    CreateActivitySelectedTypeList(CreateActivityActivity activity)
    {
        super();
        this.activity = activity;
        add(activity.typeTextView.getText().toString());
    }
}
