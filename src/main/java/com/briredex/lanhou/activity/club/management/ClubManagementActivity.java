/*
 * Shows the manager's menu for one club as a list of preference headers and opens the screen for
 * each entry. PreferenceActivity calls onBuildHeaders during super.onCreate, so by the time
 * onCreate checks headers they are already loaded. After that the club model is read and the
 * static isAuthed flag is set from it; the nested HeaderAdapter reads that flag when it draws the
 * certification row. Dissolving the club goes through a confirmation dialog. A successful
 * ExitClubRequest result posts the club id on the EventBus, shows a success HUD, and returns to
 * ClubDetailActivity when that HUD is dismissed.
 */
package com.briredex.lanhou.activity.club.management;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.PreferenceBaseActivity;
import com.briredex.lanhou.activity.club.create.EditClubActivity;
import com.briredex.lanhou.activity.club.detail.ClubActivityActivity;
import com.briredex.lanhou.activity.club.detail.ClubDetailActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.api.club.ExitClubRequest;
import com.briredex.lanhou.sdk.model.club.ClubDetailModel;
import com.briredex.library.store.ASFObjectStore;
import com.briredex.library.widget.TitleBar;
import com.google.gson.Gson;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Manager's menu for one club, built from preference headers, with a footer button that dissolves
 * the club. The club model is popped from ASFObjectStore using the "clubKey" extra (a recreated
 * screen reads it back from its saved state).
 */
public class ClubManagementActivity extends PreferenceBaseActivity implements SVProgressHUD.SVProgressHUDListener, ExitClubRequest.ExitClubCallback {

    /**
     * Static so that the static HeaderAdapter can read it; it is written only in onCreate, from
     * club.is_auth == 1, and it also decides whether the certification entry opens anything.
     */
    private static boolean isAuthed;

    private static Preference.OnPreferenceChangeListener preferenceListener = new ListPreferenceSummaryListener();

    /**
     * Filled by onBuildHeaders; still null if headers were never built, and then onCreate adds
     * neither the footer nor the adapter.
     */
    private List<Header> headers;

    /**
     * Copy of club.id, read by the announcement, certification and join-request launches.
     */
    long cid;

    private ClubDetailModel club;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.club_management);
        titleBar.setLeftClickListener(new ClubManagementCloseListener(this));
    }

    private void initFooter() {
        View footer = getLayoutInflater().inflate(R.layout.footer_button_view, null);
        footer.setBackgroundColor(getResources().getColor(R.color.colorBg));
        Button button = (Button) footer.findViewById(android.R.id.button1);
        button.setText(R.string.dissolve_the_club);
        button.setOnClickListener(new ClubManagementSubmitListener(this));
        // The footer is added before setListAdapter in onCreate; on older ListView versions a
        // footer added after the adapter is set is rejected.
        getListView().addFooterView(footer);
    }

    final void dissolveClub() {
        // The cancel button has a null listener, so it only closes the dialog; the dissolve action
        // is left to ClubQuitConfirmListener.
        new AlertDialog.Builder(this).setTitle(R.string.prompt)
                .setMessage(R.string.whether_to_dissolve_the_club)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new ClubQuitConfirmListener(this)).show();
    }

    private void openAnnouncement() {
        Intent postNewAnnouncement = new Intent(this, PostNewAnnouncementActivity.class);
        postNewAnnouncement.putExtra("cid", cid);
        startActivity(postNewAnnouncement);
    }

    private void openCertification() {
        // Once the club is certified, tapping this entry does nothing.
        if (!isAuthed) {
            Intent applicationClubCert = new Intent(this, ApplicationClubCertActivity.class);
            applicationClubCert.putExtra("cid", cid);
            applicationClubCert.putExtra("clubName", club.name);
            startActivity(applicationClubCert);
        }
    }

    private void openJoinRequests() {
        Intent requestJoinClubDetail = new Intent(this, RequestJoinClubDetailActivity.class);
        requestJoinClubDetail.putExtra("cid", cid);
        startActivity(requestJoinClubDetail);
    }

    private void openEditClub() {
        Intent editClub = new Intent(this, EditClubActivity.class);
        // The club object is not put into the Intent. It is pushed into ASFObjectStore, and only
        // the returned key travels as the "clubKey" extra, the same way this screen receives its
        // own club.
        editClub.putExtra("clubKey", ASFObjectStore.getDefault().pushWeak(club));
        startActivity(editClub);
    }

    private void openMembers() {
        Intent members = new Intent(this, ClubMembersActivity.class);
        members.putExtra("cid", club.id);
        // Manager only when the club's owner uid is the signed-in user; ClubMembersActivity uses
        // this flag to offer its delete menu.
        members.putExtra("isManager", club.uid == SessionManager.getInstance(getApplicationContext()).getUserId());
        startActivity(members);
    }

    private void openActivities() {
        Intent clubActivities = new Intent(this, ClubActivityActivity.class);
        clubActivities.putExtra("cid", club.id);
        // Always passed as true, unlike openMembers, which checks the owner.
        clubActivities.putExtra("isManager", true);
        startActivity(clubActivities);
    }

    @Override
    public void onSuccess(long cid, String msg) {
        if (!isFinishing()) {
            SVProgressHUD.showSuccessWithStatus(this, msg);
            SVProgressHUD.setListener(this, this);
            // Posts the removed club's id under the "deleted_club" tag, so EventBus subscribers
            // with that tag can drop it.
            EventBus.getDefault().post(cid, "deleted_club");
        }
    }

    @Override
    public void onFailure(String msg) {
        if (!isFinishing()) {
            SVProgressHUD.showErrorWithStatus(this, msg);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onBuildHeaders(List<Header> target) {
        loadHeadersFromResource(R.xml.pref_club_management_headers, target);
        // Keeps the list the framework filled so onCreate can hand it to HeaderAdapter.
        headers = target;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preference_club_management);

        String clubKey = getIntent().getStringExtra("clubKey");
        // First creation: the club is popped from the store using the Intent key. Recreation: it
        // is rebuilt from the JSON that onSaveInstanceState wrote under "club".
        club = savedInstanceState == null ? (ClubDetailModel) ASFObjectStore.getDefault().pop(clubKey)
                : new Gson().fromJson(savedInstanceState.getString("club"), ClubDetailModel.class);
        isAuthed = club.is_auth == 1;
        cid = club.id;

        initTitleBar();

        // An empty header list gets neither the footer nor the custom adapter.
        if (headers != null) {
            if (headers.size() > 0) {
                initFooter();
                HeaderAdapter adapter = new HeaderAdapter(this, headers);
                setListAdapter(adapter);
            }
        }
    }

    /**
     * The store hands the club out once, so a recreated screen (rotation, process death) gets it
     * from here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("club", new Gson().toJson(club));
    }

    @Override
    public void onHeaderClick(Header header, int position) {
        if (header.id == R.id.club_management_announcement) {
            openAnnouncement();
        } else if (header.id == R.id.club_management_certification) {
            openCertification();
        } else if (header.id == R.id.club_management_join_requests) {
            openJoinRequests();
        } else if (header.id == R.id.club_management_modify_club) {
            openEditClub();
        } else if (header.id == R.id.club_management_members) {
            openMembers();
        } else if (header.id == R.id.club_management_activities) {
            openActivities();
        }
    }

    @Override
    public void onSVProgressHUDDismissed() {
        if (!isFinishing()) {
            // Runs only after a successful dissolve, because onFailure never registers the
            // listener.
            finishAndPopToActivity(ClubDetailActivity.class);
        }
    }

    /**
     * Draws each header with a layout chosen by headerType and keeps the category and divider rows
     * from being clicked.
     */
    private static class HeaderAdapter extends ArrayAdapter<Header> {

        /**
         * Type codes 0 to 4 must stay below getViewTypeCount() (5); otherwise ListView's recycler
         * fails on a type outside that range.
         */
        static final int HEADER_TYPE_CATEGORY = 0;
        static final int HEADER_TYPE_NORMAL = 1;
        static final int HEADER_TYPE_SWITCH = 2;
        static final int HEADER_TYPE_MASK = 3;
        static final int HEADER_TYPE_DIVIDER = 4;

        private LayoutInflater inflater;

        private static class HeaderViewHolder {
            ImageView iconView;
            TextView titleView;
            TextView summaryView;
        }

        public HeaderAdapter(Context context, List<Header> objects) {
            super(context, 0, objects);

            // cache the LayoutInflater to avoid asking for a new one everytime
            // the ArrayAdapter asks for a view
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getItemViewType(int position) {
            Header header = getItem(position);
            return headerType(header);
        }

        @Override
        public int getViewTypeCount() {
            return 5;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            // Only category and divider rows ignore taps; every other row can be clicked.
            return (getItemViewType(position) != HEADER_TYPE_CATEGORY) && (getItemViewType(position) != HEADER_TYPE_DIVIDER);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes ListView ask isEnabled for each row instead of treating all
            // rows as clickable.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;
            Header header = getItem(position);
            int headerType = headerType(header);
            View view = null;

            // ListView passes a convertView only of the same view type, so the holder in the tag
            // always matches the layout chosen here. A divider's holder keeps all fields null,
            // which is fine because the bind step below skips dividers.
            if (convertView == null) {
                holder = new HeaderViewHolder();
                switch (headerType) {
                    case HEADER_TYPE_CATEGORY:
                        view = new TextView(getContext(), null, android.R.attr.listSeparatorTextViewStyle);
                        holder.titleView = (TextView) view;
                        break;

                    case HEADER_TYPE_SWITCH:
                        view = inflater.inflate(R.layout.preference_header_number_item, parent, false);
                        holder.iconView = (ImageView) view.findViewById(android.R.id.icon);
                        holder.titleView = (TextView) view.findViewById(android.R.id.title);
                        holder.summaryView = (TextView) view.findViewById(android.R.id.summary);
                        break;

                    case HEADER_TYPE_MASK:
                    case HEADER_TYPE_NORMAL:
                        // The normal and mask types share the holder wiring and differ only in
                        // layout.
                        boolean isHeaderType = headerType == HEADER_TYPE_NORMAL;
                        view = inflater.inflate(isHeaderType ? R.layout.preference_header_item : R.layout.preference_header_mask_item, parent, false);
                        holder.iconView = (ImageView) view.findViewById(android.R.id.icon);
                        holder.titleView = (TextView) view.findViewById(android.R.id.title);
                        holder.summaryView = (TextView) view.findViewById(android.R.id.summary);
                        break;
                    case HEADER_TYPE_DIVIDER:
                        view = inflater.inflate(R.layout.preference_divider, parent, false);
                        break;
                }
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (HeaderViewHolder) view.getTag();
            }

            // All view fields must be updated every time, because the view may be recycled
            switch (headerType) {
                case HEADER_TYPE_CATEGORY:
                    holder.titleView.setText(header.getTitle(getContext().getResources()));
                    break;
                case HEADER_TYPE_NORMAL:
                    if (header.iconRes != 0) {
                        holder.iconView.setImageResource(header.iconRes);
                    }
                    holder.titleView.setText(header.getTitle(getContext().getResources()));
                    CharSequence summary = header.getSummary(getContext().getResources());
                    // The summary is hidden when empty and shown otherwise, on every bind, so a
                    // recycled row never shows an earlier row's summary.
                    if (!TextUtils.isEmpty(summary)) {
                        holder.summaryView.setVisibility(View.VISIBLE);
                        holder.summaryView.setText(summary);
                    } else {
                        holder.summaryView.setVisibility(View.GONE);
                    }
                    break;
                case HEADER_TYPE_MASK:
                    if (header.iconRes != 0) {
                        holder.iconView.setImageResource(header.iconRes);
                    }
                    holder.titleView.setText(header.getTitle(getContext().getResources()));
                    // The certification row's summary comes from the activity's isAuthed flag, not
                    // from the header's own summary.
                    if (isAuthed) {
                        holder.summaryView.setText(R.string.already_authed);
                    } else {
                        holder.summaryView.setText(R.string.not_authed);
                    }
                    break;
                case HEADER_TYPE_SWITCH:
                    if (header.iconRes != 0) {
                        holder.iconView.setImageResource(header.iconRes);
                    }
                    holder.titleView.setText(header.getTitle(getContext().getResources()));
                    holder.summaryView.setVisibility(View.GONE);
                    break;
            }

            return view;
        }

        /**
         * The order of the tests matters. The first test also catches any header that has an
         * intent or a fragment, so a join-requests header with an intent would come out NORMAL,
         * not SWITCH. A header that matches no id and has neither an intent nor a fragment comes
         * out DIVIDER.
         */
        static int headerType(Header header) {
            if (header.id == R.id.club_management_modify_club
                    || header.id == R.id.club_management_members
                    || header.id == R.id.club_management_activities
                    || header.id == R.id.club_management_announcement
                    || (header.intent != null || header.fragment != null)) {
                return HEADER_TYPE_NORMAL;
            } else if (header.id == R.id.club_management_join_requests) {
                return HEADER_TYPE_SWITCH;
            } else if (header.id == R.id.club_management_certification) {
                return HEADER_TYPE_MASK;
            } else {
                return HEADER_TYPE_DIVIDER;
            }
        }
    }
}
