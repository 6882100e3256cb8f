/*
 * One-element string list holding the text currently shown in the activity's typeTextView.
 */
package com.briredex.lanhou.activity.club.create;

import java.util.ArrayList;

class CreateClubTextList extends ArrayList<String> {

    final CreateClubActivity activity;

    CreateClubTextList(CreateClubActivity a) {
        activity = a;
        add(activity.typeTextView.getText().toString());
    }
}
