/*
 * Handles a tap on a search suggestion by moving the picker's marker there and starting a reverse
 * geocode that refills the result list. It then closes the popup and the keyboard.
 */
package com.briredex.lanhou.activity.message.location;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.sug.SuggestionResult;

class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
    final ConversationMapActivity activity;

    SuggestionItemClickListener(ConversationMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the suggestions list behind the popup, which holds only entries
        // with coordinates, so pt is set.
        SuggestionResult.SuggestionInfo suggestion = activity.suggestions.get(position);
        activity.addMarker(suggestion.pt);
        activity.reverseGeocode(suggestion.pt);
        activity.suggestionPopup.dismiss();
        activity.hideKeyboard();
    }
}
