/*
 * Builds the settings screen as a PreferenceActivity header list drawn by the inner HeaderAdapter,
 * which picks a row layout for each header from its id. onHeaderClick sends taps to actions:
 * opening the profile, feedback or about screens, clearing caches on a background thread, checking
 * for an app update, or logging out. The two switch rows send changes through
 * UpdateUserSettingsApi with this activity as the callback. Successful replies are stored in
 * SessionManager, which is also where the switches read their starting state. Network and cache
 * work shows a masking SVProgressHUD that the matching callback replaces or dismisses.
 */
package com.briredex.lanhou.activity.me.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.PreferenceBaseActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.auth.Logout;
import com.briredex.lanhou.sdk.user.UpdateUserSettingsApi;
import com.briredex.lanhou.sdk.model.user.UserSettingsModel;
import com.briredex.library.file.AppFile;
import com.briredex.library.file.AppFileWriter;
import com.briredex.library.widget.TitleBar;
import com.lurencun.service.autoupdate.AppUpdate;
import com.lurencun.service.autoupdate.AppUpdateService;
import com.lurencun.service.autoupdate.internal.SimpleJSONParser;

import java.io.File;
import java.util.List;

/**
 * 设置页面
 *
 * 根据是否登录，加载不同的Header资源
 *
 * header被点击后，根据点击的相应id业务对应的点击事件
 */
public class SettingsActivity extends PreferenceBaseActivity
        implements Logout.LogoutListener,
                   UpdateUserSettingsApi.UpdateUserSettingsCallback {
    /**
     * Filled by onBuildHeaders; onCreate installs the adapter only if this list is non-empty by
     * the time super.onCreate returns.
     */
    private List<Header> headers;
    private static Preference.OnPreferenceChangeListener summaryListener = new SummaryChangeListener();

    /**
     * Created in onCreate, then used by checkUpdate and given the pause and resume calls.
     */
    private AppUpdate appUpdate;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.settings);
        titleBar.setLeftClickListener(new SettingsFinishListener(this));
    }

    private void openEditProfile() {
        Intent intent = new Intent(this, EditProfileActivity.class);
        startActivity(intent);
    }

    private void clearCache() {
        // The HUD goes up on the UI thread before the worker starts; ClearCacheTask posts
        // ClearCacheResultTask back to replace it with a success message.
        SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
        new Thread(new ClearCacheTask(this)).start();
    }

    /**
     * Package-private so ClearCacheTask can call it, which means it runs on that worker thread and
     * not on the UI thread. It deletes only when external storage is available and the cache path
     * is an existing directory.
     */
    final void deleteExternalCache() {
        if(AppFile.isExternalStorageAvailable()) {
            File externalCacheDirectory = getExternalCacheDir();
            if (externalCacheDirectory.exists() && externalCacheDirectory.isDirectory()) {
                AppFileWriter.deleteDirectory(externalCacheDirectory);
            };
        }
    }

    private void checkUpdate() {
        // Because onCreate enabled showPromptWhenCurrentIsLatest, the user also gets a prompt when
        // no newer version is found.
        appUpdate.checkLatestVersion("https://update.example/mobile/app/android_update.json", new SimpleJSONParser());
    }

    private void openFeedback() {
        startActivity(new Intent(this, FeedbackActivity.class));
    }

    private void openAboutSoftware() {
        startActivity(new Intent(this, AboutSoftwareActivity.class));
    }

    private void logout() {
        final Logout logout = new Logout();
        logout.listener = this;
        logout.uid = SessionManager.getInstance(getApplicationContext()).getUserId();
        logout.logout();

        // Masks the screen until onLogoutSuccess dismisses the HUD or onLogoutFailure replaces it
        // with an error.
        SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    /**
     * Shared reply handler for both switch rows' updates; it stores the returned settings so the
     * switches read them the next time rows are drawn.
     */
    @Override
    public void onSuccess(UserSettingsModel model) {
        // save preferences
        SessionManager.getInstance(getApplicationContext()).applySettings(model);
    }

    @Override
    public void onError(String error) {
        if (isFinishing()) {
            return;
        }

        SVProgressHUD.showErrorWithStatus(this, error);
    }

    @Override
    public void onLogoutSuccess(String message) {
        if (isFinishing()) {
            return;
        }

        // Local session state is cleared only after the server confirms the logout, and then the
        // screen closes.
        SessionManager.getInstance(getApplicationContext()).logout();
        SVProgressHUD.dismiss(this);
        finish();
    }

    @Override
    public void onLogoutFailure(String message) {
        if (isFinishing()) {
            return;
        }

        SVProgressHUD.showErrorWithStatus(this, message);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBuildHeaders(List<Header> headers) {
        if (SessionManager.getInstance(getApplicationContext()).isLoggedIn()) {
            loadHeadersFromResource(R.xml.pref_settings_headers, headers);
        } else {
            loadHeadersFromResource(R.xml.pref_noauth_settings_headers, headers);
        }

        // Keeps the list that loadHeadersFromResource filled so onCreate can hand the same list to
        // HeaderAdapter.
        this.headers = headers;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.preference_settings);

        initTitleBar();

        if (headers != null && headers.size() > 0) {
            // Replaces the list adapter so rows use the custom layouts below instead of the
            // default header rows.
            setListAdapter(new HeaderAdapter(this, headers));
        }

        appUpdate = AppUpdateService.getAppUpdate(this);
        appUpdate.showPromptWhenCurrentIsLatest(true);
    }

    /**
     * Draws each header as one of several row kinds chosen from its id, and wires the switch rows
     * to their toggle listeners.
     */
    class HeaderAdapter extends ArrayAdapter<Header> {

        public HeaderAdapter(Context context, List<Header> objects) {
            super(context, 0, objects);
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        private static final int HEADER_TYPE_CATEGORY = 0;
        private static final int HEADER_TYPE_NORMAL = 1;
        private static final int HEADER_TYPE_NORMAL_SWITCH = 2;
        private static final int HEADER_TYPE_DIVIDER = 3;
        private static final int HEADER_TYPE_LOGOUT = 4;
        /**
         * Row kinds 0 to 4 are also view type ids, so the count is the last one plus one, which is
         * 5; getViewTypeCount must exceed every value that getItemViewType returns.
         */
        private static final int HEADER_TYPE_COUNT = HEADER_TYPE_LOGOUT + 1;

        private class HeaderViewHolder {
            ImageView icon;
            TextView title;
            TextView summary;
            Switch switchView;
        }

        private LayoutInflater inflater;

        /**
         * Tests run in order. The two switch ids win first. Next, the action ids or any header
         * carrying an intent or fragment become normal rows, and then the logout id is checked.
         * Anything else, e.g. a header with an unknown id and neither an intent nor a fragment, is
         * drawn as a divider.
         */
        int getHeaderType(Header header) {
            if (header.id == R.id.pref_header_option_b ||
                    header.id == R.id.pref_header_option_c) {
                return HEADER_TYPE_NORMAL_SWITCH;
            } else if (header.id == R.id.pref_header_option_a ||
                    header.id == R.id.pref_header_option_d ||
                    header.id == R.id.pref_header_option_e ||
                    header.id == R.id.pref_header_option_f ||
                    header.id == R.id.pref_header_profile ||
                    (header.intent != null || header.fragment != null)) {
                return HEADER_TYPE_NORMAL;
            } else if (header.id == R.id.pref_header_logout) {
                return HEADER_TYPE_LOGOUT;
            } else {
                return HEADER_TYPE_DIVIDER;
            }
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes the list ask isEnabled for each row, so dividers are not
            // selectable.
            return false;
        }

        @Override
        public int getItemViewType(int position) {
            return getHeaderType(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Header header = getItem(position);
            int headerType = getHeaderType(header);
            // convertView is not reused: every call inflates a new row and a fresh holder that
            // lives only for this call.
            View view = null;
            HeaderViewHolder holder = new HeaderViewHolder();

            switch (headerType) {
                case HEADER_TYPE_CATEGORY:
                    view = new TextView(getContext(), null,
                            android.R.attr.listSeparatorTextViewStyle);
                    holder.title = (TextView) view;
                    break;

                case HEADER_TYPE_NORMAL:
                    view = inflater.inflate(R.layout.preference_header_item,
                            parent, false);
                    holder.icon = (ImageView) view.findViewById(android.R.id.icon);
                    holder.title = (TextView) view.findViewById(android.R.id.title);
                    holder.summary = (TextView) view.findViewById(android.R.id.summary);
                    break;

                case HEADER_TYPE_NORMAL_SWITCH:
                    view = inflater.inflate(R.layout.preference_header_switch_item,
                            parent, false);
                    holder.icon = (ImageView) view.findViewById(android.R.id.icon);
                    holder.title = (TextView) view.findViewById(android.R.id.title);
                    holder.summary = (TextView) view.findViewById(android.R.id.summary);
                    holder.switchView = (Switch) view.findViewById(R.id.switchWidget);
                    break;

                case HEADER_TYPE_DIVIDER:
                    // Dividers need no holder fields, and the binding switch below has no case for
                    // them.
                    view = inflater.inflate(R.layout.preference_divider, parent, false);
                    break;

                case HEADER_TYPE_LOGOUT:
                    view = inflater.inflate(R.layout.preference_center_header_item, parent, false);
                    holder.title = (TextView) view.findViewById(android.R.id.title);
                    break;

                default:
                    break;
            }

            switch (headerType) {
                case HEADER_TYPE_CATEGORY:
                    holder.title.setText(header.getTitle(getContext().getResources()));
                    break;

                case HEADER_TYPE_NORMAL:
                    // 视图
                    if (header.iconRes != 0) {
                        holder.icon.setImageResource(header.iconRes);
                    }
                    holder.title.setText(header.getTitle(getContext().getResources()));
                    CharSequence summary = header.getSummary(getContext().getResources());
                    // An empty summary is hidden with GONE so the row takes no space for it.
                    if (!TextUtils.isEmpty(summary)) {
                        holder.summary.setVisibility(View.VISIBLE);
                        holder.summary.setText(summary);
                    } else {
                        holder.summary.setVisibility(View.GONE);
                    }
                    break;

                case HEADER_TYPE_NORMAL_SWITCH:
                    // 视图
                    if (header.iconRes != 0) {
                        holder.icon.setImageResource(header.iconRes);
                    }
                    holder.title.setText(header.getTitle(getContext().getResources()));
                    summary = header.getSummary(getContext().getResources());
                    if (!TextUtils.isEmpty(summary)) {
                        holder.summary.setVisibility(View.VISIBLE);
                        holder.summary.setText(summary);
                    } else {
                        holder.summary.setVisibility(View.GONE);
                    }
                    // 交互
                    if (header.id == R.id.pref_header_option_b) {
                        // The checked state is set before the listener is attached, and the view
                        // is new, so this setChecked sends no update to the server.
                        holder.switchView.setChecked(SessionManager.getInstance(getApplicationContext()).isPushEnabled());
                        holder.switchView.setOnCheckedChangeListener(new OptionBToggleListener(this));
                    } else if (header.id == R.id.pref_header_option_c) {
                        holder.switchView.setChecked(SessionManager.getInstance(getApplicationContext()).isChatAlertEnabled());
                        holder.switchView.setOnCheckedChangeListener(new OptionCToggleListener(this));
                    }
                    break;

                case HEADER_TYPE_LOGOUT:
                    holder.title.setText(header.getTitle(getContext().getResources()));
                    break;

                default:
                    break;
            }

            return view;
        }

        @Override
        public int getViewTypeCount() {
            return HEADER_TYPE_COUNT;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            // A disabled row gets no click, so onHeaderClick never sees a divider.
            return getItemViewType(position) != HEADER_TYPE_CATEGORY && getItemViewType(position) != HEADER_TYPE_DIVIDER;
        }
    }

    @Override
    public void onHeaderClick(Header header, int position) {
        // Switch rows match no branch, so tapping the row outside the switch does nothing; super
        // is not called, so a header's intent or fragment is never launched from here.
        if (header.id == R.id.pref_header_profile) {
            openEditProfile();
        } else if (header.id == R.id.pref_header_option_a) {
            clearCache();
        } else if (header.id == R.id.pref_header_option_d) {
            checkUpdate();
        } else if (header.id == R.id.pref_header_option_e) {
            openFeedback();
        } else if (header.id == R.id.pref_header_option_f) {
            openAboutSoftware();
        } else if (header.id == R.id.pref_header_logout) {
            logout();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Forwards pause and resume to appUpdate, which is set in onCreate and so exists before
        // either runs.
        appUpdate.callOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        appUpdate.callOnResume();
    }
}
