/*
 * Adapter for a grid of price cells, one per space and date. getCount is the number of spaces in x
 * times the number of dates in y, and positions run through every space for the first date, then
 * every space for the next. getView looks up each cell's price and is_order flag in yy by date and
 * space id. It disables cells dated on or before selectedDate or marked no, and records them in
 * disabledPositions. Callers toggle and query selections by position; setPriceModel clears the
 * disabled marks but not the selections, which clearSelection empties.
 */
package com.briredex.lanhou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.briredex.lanhou.R;
import com.briredex.lanhou.sdk.model.venue.VenueSpacePriceModel;

import java.util.ArrayList;
import java.util.List;

public class VenueOrderPriceAdapter extends BaseAdapter {
    private Context context;
    private VenueSpacePriceModel priceModel;
    private String selectedDate;

    /**
     * Both lists hold boxed positions, so removal must cast to Integer to remove by value instead
     * of by index.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    private List<Integer> disabledPositions = new ArrayList<>();

    public VenueOrderPriceAdapter(Context context, VenueSpacePriceModel venueSpacePrice) {
        this.context = context;
        setPriceModel(venueSpacePrice);
    }

    public void clearSelection() {
        selectedPositions.clear();
    }

    public void setPriceModel(VenueSpacePriceModel venueSpacePrice) {
        this.priceModel = venueSpacePrice;
        // disabledPositions is rebuilt only as getView binds cells, so isDisabled reports nothing
        // for a cell until it is drawn with the new model.
        disabledPositions.clear();
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    /**
     * Returns the new state: true if the position was added, false if it was removed.
     */
    public boolean toggleSelection(int position) {
        boolean selected = false;

        // The Integer cast below selects remove(Object); a plain int would remove by index.
        if (selectedPositions.contains(position)) {
            // unselected
            selectedPositions.remove((Integer) position);
        } else {
            // selected
            selectedPositions.add(position);
            selected = true;
        }

        return selected;
    }

    public boolean isSelected(int position) {
        return selectedPositions.contains(position);
    }

    public boolean isDisabled(int position) {
        return disabledPositions.contains(position);
    }

    @Override
    public int getCount() {
        if (priceModel != null && priceModel.x != null && priceModel.y != null) {
            // For example, 3 spaces and 7 dates give 21 cells.
            return priceModel.x.size() * priceModel.y.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_venue_order_event_price, parent, false);
        }

        // With 3 spaces, position 7 gives spaceIndex 1 and dateIndex 2, which is the second space
        // on the third date.
        int spaceIndex = position % priceModel.x.size();
        int dateIndex = position / priceModel.x.size();
        String date = priceModel.y.get(dateIndex);
        String spaceId = String.valueOf(priceModel.x.get(spaceIndex).id);
        // yy maps each date to a map keyed by space id string, whose values hold the price and
        // is_order strings.
        LinkedTreeMap<String, String> price = (LinkedTreeMap<String, String>) ((LinkedTreeMap) priceModel.yy.get(date)).get(spaceId);
        String priceValue = price.get("price");
        String isOrder = price.get("is_order");

        TextView priceView = (TextView) convertView;
        // The dates compare as strings, so this matches date order only when all dates share one
        // fixed-width format. With no selectedDate, only is_order decides.
        if ((selectedDate != null && date.compareTo(selectedDate) <= 0) || "no".equals(isOrder)) {
            // disabled item
            priceView.setText("");
            priceView.setEnabled(false);
            priceView.setBackgroundColor(context.getResources().getColor(R.color.colorOrderEventDisable));
            // The contains check keeps repeated binds of the same cell from adding duplicates.
            if (!disabledPositions.contains(position)) {
                disabledPositions.add(position);
            }
        } else {
            priceView.setEnabled(true);

            if (selectedPositions.contains(position)) {
                // selected item
                priceView.setSelected(true);
                priceView.setBackgroundColor(context.getResources().getColor(R.color.colorOrderEventSelected));
            } else {
                // unselected item
                priceView.setSelected(false);
                priceView.setBackgroundColor(context.getResources().getColor(R.color.colorOrderEventNormal));
            }

            // U+FFE5, the fullwidth yen sign, is shown before the price.
            priceView.setText("\uffe5" + priceValue);
            // Removing the position here re-enables a cell that an earlier model or date had
            // disabled.
            disabledPositions.remove((Integer) position);
        }

        return convertView;
    }
}
