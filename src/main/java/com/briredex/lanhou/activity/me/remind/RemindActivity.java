/*
 * Hosts the reminder screen: a title bar whose left button closes it, and a ViewPager with the
 * system-notice and personal-reminder fragments as two tabs. onCreate builds both parts, then
 * calls resetNotices on the session manager.
 */
package com.briredex.lanhou.activity.me.remind;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;

import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.adapter.RemindFragmentPagerAdapter;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.library.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class RemindActivity extends BaseActivity {

    /**
     * Matched by index with titles: index 0 is the system tab and index 1 is the user's own, so
     * both lists must be filled in the same order.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> titles = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);

        initTitleBar();
        initViewPager();

        // Runs on every creation, after a configuration change too, and only after the title bar
        // and pager exist.
        SessionManager.getInstance(getApplicationContext()).resetNotices();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.remind);
        // The listener holds this activity and finishes it on click.
        titleBar.setLeftClickListener(new RemindBackClickListener(this));
    }

    private void initViewPager() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.activity_remind_viewPager);

        // The order here sets the tab order and must match the titles added just below.
        fragments.add(new SystemRemindFragment());
        fragments.add(new MyRemindFragment());

        titles.add(getString(R.string.system_notice));
        titles.add(getString(R.string.my_notice));

        RemindFragmentPagerAdapter fragmentPagerAdapter
                = new RemindFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(fragmentPagerAdapter);

        PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.activity_remind_pagerTabStrip);
        pagerTabStrip.setTabIndicatorColor(0xff0073e5);
    }
}
