/*
 * Handles a tap on an entry in the address suggestion popup. It centers the map and marker on that
 * suggestion's point and starts a reverse geocode for nearby places. It then closes the popup and
 * the keyboard.
 */
package com.briredex.lanhou.activity.common;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.sug.SuggestionResult;

class SuggestionClickListener implements AdapterView.OnItemClickListener {
    final SelectAddressActivity addressActivity;

    SuggestionClickListener(SelectAddressActivity addressActivity) {
        this.addressActivity = addressActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SuggestionResult.SuggestionInfo info = addressActivity.suggestions.get(position);
        addressActivity.showLocation(info.pt);
        addressActivity.reverseGeocode(info.pt);

        addressActivity.suggestionPopup.dismiss();
        addressActivity.hideKeyboard();
    }
}
