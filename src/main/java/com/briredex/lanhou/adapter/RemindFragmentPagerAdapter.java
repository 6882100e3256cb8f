/*
 * Pager adapter that serves fragments from the given list by position and styles each page title.
 * Titles come from a parallel list, and a missing title becomes empty text. Every title gets the
 * same colour span and a 16dp size span over its full length.
 */
package com.briredex.lanhou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.List;

public class RemindFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public RemindFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Null only when the list is empty; getCount is then 0, so the pager has no position to
        // ask for.
        if (fragments == null || fragments.isEmpty()) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A titles list shorter than the fragments gives blank titles to the extra pages. For
        // example, 3 fragments and 2 titles leave page 2 blank. The titles list itself must not be
        // null.
        String title = titles.size() > position ? titles.get(position) : "";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFF0073E5),
                0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true flag makes 16 a dip value, so the text size scales with screen density.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(16, true),
                0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }
}
