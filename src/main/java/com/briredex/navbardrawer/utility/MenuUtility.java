package com.briredex.navbardrawer.utility;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.briredex.navbardrawer.control.PulldownMenuView;

/**
 * Holds what a pull-down menu is made of and builds the menu.
 */
public class MenuUtility {

    private final Activity context;
    private final int[] icons;
    private final String[] titles;
    private final int width;
    private final View anchor;

    /**
     * @param icons  one drawable resource per row
     * @param titles the row titles, in the same order
     * @param width  menu width in pixels
     * @param anchor the view the menu drops from, e.g. the title bar
     */
    public MenuUtility(Activity context, int[] icons, String[] titles, int width, View anchor) {
        this.context = context;
        this.icons = icons;
        this.titles = titles;
        this.width = width;
        this.anchor = anchor;
    }

    /**
     * @param background the menu's background; null gives plain white
     */
    public PulldownMenuView getPulldownMenuView(Drawable background) {
        return new PulldownMenuView(context, icons, titles, width, anchor, background);
    }
}
