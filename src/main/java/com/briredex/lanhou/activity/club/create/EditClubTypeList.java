/*
 * One-element list of the type text EditClubActivity currently shows, used as the selector's
 * initial selection.
 */
package com.briredex.lanhou.activity.club.create;

import java.util.ArrayList;

class EditClubTypeList extends ArrayList<String> {

    final EditClubActivity activity;

    EditClubTypeList(EditClubActivity a) {
        activity = a;
        add(activity.typeTextView.getText().toString());
    }
}
