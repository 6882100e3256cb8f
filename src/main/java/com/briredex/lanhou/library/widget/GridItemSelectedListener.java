/*
 * Item-selection listener whose callbacks do nothing. GridPopupWindow installs it on each new grid
 * as the default, and a non-null itemSelectedListener replaces it.
 */
package com.briredex.lanhou.library.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * 网格的默认选择监听器，不做任何处理
 */
class GridItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final GridPopupWindow popupWindow;

    GridItemSelectedListener(GridPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
