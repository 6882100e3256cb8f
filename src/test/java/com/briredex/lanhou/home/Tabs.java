package com.briredex.lanhou.home;

import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briredex.lanhou.activity.home.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers for the home tabs: the home screen on a tab, title-bar actions, popups and list rows. */
final class Tabs {

    static HomeActivity home(int tab) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        idle(0);
        return home;
    }

    /** Runs the main looper, moving its clock on by the given milliseconds (delayed loads). */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The i-th action button of a TitleBar (its row of actions is its only LinearLayout child). */
    static View titleAction(ViewGroup titleBar, int i) {
        for (int c = 0; c < titleBar.getChildCount(); c++) {
            if (titleBar.getChildAt(c) instanceof LinearLayout) {
                return ((ViewGroup) titleBar.getChildAt(c)).getChildAt(i);
            }
        }
        throw new AssertionError("no actions");
    }

    /** The list (or grid) shown by the latest popup window. */
    static AbsListView popupList() {
        return (AbsListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Whether a TextView under the view shows the text (e.g. a HUD's message on the decor view). */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The items of a list's adapter, without header and footer rows. */
    @SuppressWarnings("unchecked")
    static <T> List<T> items(AbsListView list) {
        Adapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<T> l = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            l.add((T) adapter.getItem(i));
        }
        return l;
    }
}
