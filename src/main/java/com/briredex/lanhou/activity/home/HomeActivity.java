package com.briredex.lanhou.activity.home;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.github.pwittchen.reactivenetwork.library.ConnectivityStatus;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.activity.detail.ActivityDetailActivity;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.activity.club.detail.ClubDetailActivity;
import com.briredex.lanhou.manager.alias.PushManager;
import com.briredex.lanhou.manager.location.LocationManager;
import com.briredex.lanhou.manager.network.NetworkMonitor;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.library.helper.ActivityServiceHelper;
import com.briredex.library.helper.DeviceUuidFactory;
import com.briredex.library.widget.BadgeView;
import com.lurencun.service.autoupdate.AppUpdate;
import com.lurencun.service.autoupdate.AppUpdateService;
import com.lurencun.service.autoupdate.internal.SimpleJSONParser;
import com.umeng.analytics.MobclickAgent;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Home screen with four tabs. It also starts the update check, push registration, location and
 * unread sync, and resyncs unread messages on every connectivity change.
 */
public class HomeActivity extends BaseActivity implements NetworkMonitor.StatusListener{

	/**
	 * fragmentArray, iconTabIcons and iconTabTitles are parallel: index i in each describes the
	 * same tab. Keep them the same length and order. "tab_change" posts use these indexes (1 =
	 * clubs, 2 = activities).
	 */
	private Class fragmentArray[] = {
			NearbyFragment.class, ClubFragment.class,
            ActivityFragment.class,
			MsgFragment.class
	};
	
	private int iconTabIcons[] = new int[] {
			R.drawable.selector_tabbar_nearby,
			R.drawable.selector_tabbar_club,
			R.drawable.selector_tabbar_activity,
			R.drawable.selector_tabbar_msg
	};
	private int iconTabTitles[] = new int[] {
			R.string.nearby, R.string.club, R.string.activity, R.string.message
	};

	private FragmentTabHost tabHost;
    private AppUpdate appUpdate;
    BadgeView                 badgeView;
    private BroadcastReceiver messageReceiver; //融云IM

	/**
	 * Only the last tab gets a BadgeView. With zero unread, the badge is created but stays hidden.
	 */
	private View createTabView(int index) {
		View v = LayoutInflater.from(this).inflate(R.layout.item_home_tab_view, null);
		ImageView icon = (ImageView) v.findViewById(android.R.id.icon1);
        icon.setImageResource(this.iconTabIcons[index]);
        
        // The last tab (messages) shows the unread badge
        if (index == fragmentArray.length - 1) {
            SessionManager sessionManager = SessionManager.getInstance(getApplicationContext());
            int unreadCount = sessionManager.getTotalUnreadCount();
            badgeView = new BadgeView(this, icon);
            badgeView.setBadgeMargin(0, 0);
            badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            badgeView.setTextSize(10);
            if (unreadCount > 0) {
                badgeView.setText(unreadCount + "");
                badgeView.show();
            }
        }
        
		TextView tvTitle = (TextView) v.findViewById(android.R.id.text1);
		tvTitle.setText(iconTabTitles[index]);
		return v;
	}
	
	private void initTabs() {
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before any addTab call. Tab fragments are placed into R.id.home_fragment.
		tabHost.setup(this, getSupportFragmentManager(), R.id.home_fragment);
		tabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
		for (int i = 0, count = fragmentArray.length; i < count; i++) {
			// Each tab's tag is its title string, so the tags follow the current language.
			TabHost.TabSpec spec = tabHost.newTabSpec(getString(iconTabTitles[i])).setIndicator(createTabView(i));
			tabHost.addTab(spec, fragmentArray[i], null);
		}
	}

    /**
     * A missing or empty id is ignored. Otherwise the id must parse as a long for the extra.
     */
    private void handleClubLink(Uri data) {
        String cid = data.getQueryParameter("id");
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        String activityName = ActivityServiceHelper.getRunningActivityName(this);
        // Skips the launch when ClubDetailActivity is already the running activity, so the same
        // screen is not stacked twice.
        if (!ClubDetailActivity.class.getName().equals(activityName)) {
            Intent intent = new Intent(this, ClubDetailActivity.class);
            intent.putExtra("cid",  Long.valueOf(cid));
            startActivity(intent);
        }
    }

    private void checkAppUpdate() {
        appUpdate = AppUpdateService.getAppUpdate(this);
        appUpdate.checkLatestVersion("https://update.example/mobile/app/android_update.json",
                new SimpleJSONParser());
    }

    private void handleActivityLink(Uri data) {
        String aid = data.getQueryParameter("id");
        if (TextUtils.isEmpty(aid)) {
            return;
        }
        String activityName = ActivityServiceHelper.getRunningActivityName(this);
        if (!ActivityDetailActivity.class.getName().equals(activityName)) {
            Intent intent = new Intent(this, ActivityDetailActivity.class);
            intent.putExtra("aid",  Long.valueOf(aid));
            startActivity(intent);
        }
    }

    ////////////

    @Subscriber(tag = "tab_change")
    private void onTabChange(int tabPosition) {
        tabHost.setCurrentTab(tabPosition);
    }

    /**
     * Any status change triggers a resync. syncUnreadMessages itself checks that the network is
     * connected.
     */
    @Override
    public void onStatusChanged(ConnectivityStatus status) {
        syncUnreadMessages();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

        initTabs();

        // Update app version check
        checkAppUpdate();

        // Session refresh
        syncUnreadMessages();

        // ShareSDK
		initShareSDK();
        
        // Subscribers for Tab Changes
        EventBus.getDefault().register(this);

        //推送
        PushManager pushManager = PushManager.getInstance();
        // Push registration is keyed by this device's UUID string.
        pushManager.register(this,(new DeviceUuidFactory(getApplicationContext())).getDeviceUuidString());

        NetworkMonitor networkMonitor = NetworkMonitor.getInstance(this);
        // Paired with removeListener in onDestroy. The same activity instance must be used for
        // both.
        networkMonitor.addListener(this);

        LocationManager.getInstance(getApplication()).start();

        // Deep links and push extras are read from the launching intent only.
        handleIntentUri();
        // Whenever the launch intent carries any extras, they are all rebroadcast as a
        // PROCESS_NOTIFICATION intent.
        forwardPushNotification();

        //融云IM
        messageReceiver = new HomeUnreadReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.RONGCLOUDMESSAGE");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(messageReceiver, intentFilter);
	}

    @Override
    protected void onDestroy() {
        // Undoes each registration made in onCreate. appUpdate is always set by onCreate, so it is
        // non-null here.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(messageReceiver);
        NetworkMonitor networkMonitor = NetworkMonitor.getInstance(this);
        networkMonitor.removeListener(this);
        appUpdate.callOnPause();
    }

    //======================================================================================================
	
	private void handleIntentUri() {
		Intent intent = getIntent();
		String scheme = intent.getScheme();
		Uri uri = intent.getData();
		if (uri == null) {
			return;
		}
		// Only the "/activity" and "/club" paths are routed. Any other path does nothing.
		switch (uri.getPath()) {
			case "/activity":
				handleActivityLink(uri);
                break;
            case "/club":
                    handleClubLink(uri);
                break;
		}
	}
	
	private void initShareSDK() {
		ShareSDK.initSDK(getApplicationContext());
	}

    /**
     * Refreshes only when the device is both connected and logged in. Otherwise nothing happens.
     */
    private void syncUnreadMessages() {
        if (NetworkMonitor.getInstance(this).isConnected())
            if (SessionManager.getInstance(getApplicationContext()).isLoggedIn())
                SessionManager.getInstance(getApplicationContext()).refreshSession();
    }

    private void forwardPushNotification() {
        // 自己处理 Push 服务的 Intent 信息
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Intent intent = new Intent();
            intent.setAction("cn.jpush.android.intent.PROCESS_NOTIFICATION");
            intent.putExtras(extras);
            sendBroadcast(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // appUpdate is assigned in onCreate, which always runs before onResume.
        appUpdate.callOnResume();

        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);

        // Clears the launcher icon badge every time the home screen resumes.
        ShortcutBadger.with(getApplicationContext()).count(0);
    }

}
