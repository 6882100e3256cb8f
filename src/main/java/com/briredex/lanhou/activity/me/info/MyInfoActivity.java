/*
 * Shows and edits the logged-in user's profile. onCreate requests the profile and the district
 * list. onLoaded stores the user and basic-info models, and refreshViews fills the text views and
 * only then makes the rows clickable. Each row either opens another screen, whose result comes
 * back as an EventBus post to a tagged @Subscriber method, or opens a dialog whose listener class
 * in this package updates a text view. Each profile field edit is sent with UpdateUserBasicInfoApi
 * using the session's user id and token. The bind results only update their text.
 */
package com.briredex.lanhou.activity.me.info;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.activity.common.SelectSportsTypeActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.api.district.GetDistrictWithIdAPI;
import com.briredex.lanhou.sdk.model.common.SportTypeModel;
import com.briredex.lanhou.sdk.model.district.DistrictModel;
import com.briredex.lanhou.sdk.model.user.UserBasicInfoModel;
import com.briredex.lanhou.sdk.model.user.UserModel;
import com.briredex.lanhou.sdk.user.UpdateUserBasicInfoApi;
import com.briredex.lanhou.sdk.user.UserBasicInfoDetailApi;
import com.briredex.library.widget.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Serves as callback for the district, profile-detail and update requests, so all three report
 * back into the fields below.
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener,
        GetDistrictWithIdAPI.DistrictCallback, UserBasicInfoDetailApi.UserBasicInfoDetailCallback,
        UpdateUserBasicInfoApi.UpdateUserBasicInfoCallback {

    /**
     * Set together with userBasicInfo in onLoaded. Until then, refreshViews does nothing.
     */
    private UserModel userModel;
    /**
     * Also replaced in onSuccess(UserBasicInfoModel), so later dialogs read the most recently
     * returned copy.
     */
    private UserBasicInfoModel userBasicInfo;

    private TextView nicknameTextView;
    private TextView oneWordTextView;
    private TextView hobbyTextView;
    /**
     * sexTextView, areaTextView and birthdayTextView are package-private so the dialog listeners
     * in this package can write the chosen value into them.
     */
    TextView sexTextView;
    TextView areaTextView;
    TextView birthdayTextView;
    private TextView mobileTextView;
    private TextView wechatTextView;
    private TextView qqTextView;
    /**
     * Row index shared by showAreaDialog, AreaChoiceListener and AreaConfirmListener. It starts at
     * 0 and keeps its last value between dialogs.
     */
    int selectedAreaIndex;

    /**
     * Areas of city 74, replaced wholesale by each district response. While it is empty, the area
     * row does nothing.
     */
    List<DistrictModel> districts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        initTitleBar();
        initViews();
        // Views are looked up first so the request callbacks can write into them.
        loadUserInfo();
        loadDistricts();
        // Registration lets the tagged @Subscriber methods receive posts from the edit, bind and
        // sports-type screens. It is undone in onDestroy.
        EventBus.getDefault().register(MyInfoActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops later posts from reaching the views of a destroyed activity.
        EventBus.getDefault().unregister(MyInfoActivity.this);
    }

    private void initTitleBar() {
        TitleBar bar = (TitleBar) findViewById(R.id.title_bar);
        bar.setTitle(R.string.my_information);
        bar.setLeftClickListener(new MyInfoFinishListener(this));
    }

    private void initViews() {
        nicknameTextView = (TextView) findViewById(R.id.activity_my_info_nickname_textView);
        oneWordTextView = (TextView) findViewById(R.id.activity_my_info_one_word_textView);
        hobbyTextView = (TextView) findViewById(R.id.activity_my_info_hobby_textView);
        sexTextView = (TextView) findViewById(R.id.activity_my_info_sex_textView);
        areaTextView = (TextView) findViewById(R.id.activity_my_info_area_textView);
        birthdayTextView = (TextView) findViewById(R.id.activity_my_info_birthday_textView);
        mobileTextView = (TextView) findViewById(R.id.activity_my_info_mobile_textView);
        wechatTextView = (TextView) findViewById(R.id.activity_my_info_wechat_textView);
        qqTextView = (TextView) findViewById(R.id.activity_my_info_qq_textView);
    }

    /**
     * Only updates the shown number. Unlike the nickname and brief results, no profile update is
     * sent.
     */
    @Subscriber(tag = "bind_mobile")
    private void bindMobileResult(String mobile) {
        mobileTextView.setText(mobile);
    }

    /**
     * Only updates the shown QQ nickname. Nothing is sent to the server here.
     */
    @Subscriber(tag = "bind_qq")
    private void bindQQResult(String qqNickname) {
        qqTextView.setText(qqNickname);
    }

    /**
     * Only updates the shown WeChat nickname. Nothing is sent to the server here.
     */
    @Subscriber(tag = "bind_wechat")
    private void bindWechatResult(String wechatNickname) {
        wechatTextView.setText(wechatNickname);
    }

    /**
     * Copies both models into the text views, then wires the row clicks. Because the listeners are
     * attached only here, showSexDialog and openHobbySelect cannot run while userBasicInfo is
     * null.
     */
    private void refreshViews() {
        if (userModel == null || userBasicInfo == null) {
            return;
        }

        nicknameTextView.setText(userBasicInfo.username);
        mobileTextView.setText(userModel.mobile);
        wechatTextView.setText(userModel.wechat_nickname);
        qqTextView.setText(userModel.qq_nickname);

        sexTextView.setText(userBasicInfo.sex);
        birthdayTextView.setText(userBasicInfo.birthday);
        areaTextView.setText(userBasicInfo.area);
        hobbyTextView.setText(userBasicInfo.hobby);
        oneWordTextView.setText(userBasicInfo.information);

        // A repeated call re-sets the same listener on each row, so refreshing again after a
        // reload adds no duplicate handlers.
        findViewById(R.id.activity_my_info_nickname_layout).setOnClickListener(this);
        findViewById(R.id.activity_my_info_mobile_layout).setOnClickListener(this);
        findViewById(R.id.activity_my_info_wechat_layout).setOnClickListener(this);
        findViewById(R.id.activity_my_info_qq_layout).setOnClickListener(this);
        findViewById(R.id.activity_my_info_change_pwd_layout).setOnClickListener(this);
        findViewById(R.id.activity_my_info_sex_layout).setOnClickListener(this);
        findViewById(R.id.activity_my_info_birthday_layout).setOnClickListener(this);
        findViewById(R.id.activity_my_info_area_layout).setOnClickListener(this);
        findViewById(R.id.activity_my_info_hobby_layout).setOnClickListener(this);
        findViewById(R.id.activity_my_info_one_word_layout).setOnClickListener(this);
    }

    /**
     * Requests the session user's own profile by passing that user's id as both the requester and
     * the profile owner. The reply arrives in onLoaded.
     */
    private void loadUserInfo() {
        UserBasicInfoDetailApi req = new UserBasicInfoDetailApi();
        req.callback = this;
        req.userId = SessionManager.getInstance(getApplicationContext()).getUserId();
        req.remoteUserId = SessionManager.getInstance(getApplicationContext()).getUserId();
        req.loadBasicInfoDetail();
    }

    /**
     * The reply arrives in onSuccess with three lists, and only the areas are kept.
     */
    private void loadDistricts() {
        GetDistrictWithIdAPI api = new GetDistrictWithIdAPI();
        api.callback = this;
        api.city = 74;
        api.load();
    }

    /**
     * Ignores a null or empty name. Otherwise it shows the new name at once and sends it. The text
     * changes before the server answers and is not restored if the update fails.
     */
    @Subscriber(tag = "edit_nickname")
    private void editNicknameResult(String nickname) {
        if (nickname != null && nickname.length() > 0) {
            nicknameTextView.setText(nickname);

            UpdateUserBasicInfoApi api = new UpdateUserBasicInfoApi();
            api.callback = this;
            api.setUserId(SessionManager.getInstance(getApplication()).getUserId());
            api.setToken(SessionManager.getInstance(getApplicationContext()).getToken());
            api.setNickname(nickname);
            api.submit();
        }
    }

    /**
     * Same pattern as editNicknameResult, but the brief is sent as the information field.
     */
    @Subscriber(tag = "edit_one_word_brief")
    private void editOneWordBriefResult(String brief) {
        if (brief != null && brief.length() > 0) {
            oneWordTextView.setText(brief);

            UpdateUserBasicInfoApi api = new UpdateUserBasicInfoApi();
            api.callback = this;
            api.setUserId(SessionManager.getInstance(getApplication()).getUserId());
            api.setToken(SessionManager.getInstance(getApplicationContext()).getToken());
            api.setInformation(brief);
            api.submit();
        }
    }

    /**
     * Keeps the returned model as userBasicInfo and reposts it on the bus under
     * update_me_basic_info. The views are not refreshed from it. It is skipped while the activity
     * is finishing.
     */
    @Override
    public void onSuccess(UserBasicInfoModel userBasicInfo) {
        if (!MyInfoActivity.this.isFinishing()) {
            this.userBasicInfo = userBasicInfo;
            EventBus.getDefault().post(userBasicInfo, "update_me_basic_info");
        }
    }

    /**
     * Both models arrive together and are shown at once. They are ignored once the activity is
     * finishing, so no views of a closing screen are touched.
     */
    @Override
    public void onLoaded(UserModel userModel, UserBasicInfoModel ubi) {
        if (!isFinishing()) {
            this.userModel = userModel;
            this.userBasicInfo = ubi;
            refreshViews();
        }
    }

    /**
     * Failures reported through this callback produce no message.
     */
    @Override
    public void onFailure(String message) {

    }

    /**
     * Provinces and cities are discarded. Clearing first means a second response replaces the list
     * instead of appending to it.
     */
    @Override
    public void onSuccess(List<DistrictModel> provinces,
                          List<DistrictModel> cities,
                          List<DistrictModel> areas) {
        districts.clear();
        districts.addAll(areas);
    }

    /**
     * Shows the message in an error HUD unless the activity is finishing, the same as
     * onRequestError.
     */
    @Override
    public void onError(String message) {
        if (isFinishing()) {
            return;
        }
        SVProgressHUD.showErrorWithStatus(MyInfoActivity.this, message);
    }

    @Override
    public void onRequestError(String message) {
        if (isFinishing()) {
            return;
        }
        SVProgressHUD.showErrorWithStatus(MyInfoActivity.this, message);
    }

    /**
     * Dispatches row clicks by view id. Any id not listed is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_my_info_nickname_layout:
                openEditNickname();
                break;
            case R.id.activity_my_info_mobile_layout:
                openBindMobile();
                break;
            case R.id.activity_my_info_wechat_layout:
                openBindWechat();
                break;
            case R.id.activity_my_info_qq_layout:
                openBindQQ();
                break;
            case R.id.activity_my_info_change_pwd_layout:
                openChangePassword();
                break;
            case R.id.activity_my_info_sex_layout:
                showSexDialog();
                break;
            case R.id.activity_my_info_birthday_layout:
                showBirthdayDialog();
                break;
            case R.id.activity_my_info_area_layout:
                showAreaDialog();
                break;
            case R.id.activity_my_info_hobby_layout:
                openHobbySelect();
                break;
            case R.id.activity_my_info_one_word_layout:
                openEditOneWordBrief();
                break;
        }
    }

    /**
     * Passes the shown nickname as the starting value. startActivity is used, so no result comes
     * back through onActivityResult.
     */
    private void openEditNickname() {
        Intent it = new Intent(this, EditNicknameActivity.class);
        it.putExtra("nickname", nicknameTextView.getText().toString());
        startActivity(it);
    }

    /**
     * Passes the shown number under the mobile key.
     */
    private void openBindMobile() {
        Intent it = new Intent(this, BindMobileActivity.class);
        it.putExtra("mobile", mobileTextView.getText().toString());
        startActivity(it);
    }

    /**
     * The WeChat and QQ screens both receive the shown nickname under the same nickname key.
     */
    private void openBindWechat() {
        Intent it = new Intent(this, BindWechatActivity.class);
        it.putExtra("nickname", wechatTextView.getText().toString());
        startActivity(it);
    }

    private void openBindQQ() {
        Intent it = new Intent(this, BindQQActivity.class);
        it.putExtra("nickname", qqTextView.getText().toString());
        startActivity(it);
    }

    private void openChangePassword() {
        Intent it = new Intent(this, ChangePwdOneActivity.class);
        startActivity(it);
    }

    /**
     * Preselects the row whose label equals the stored sex. Row 0 is used when sex is empty or
     * matches no label in R.array.sex.
     */
    private void showSexDialog() {
        String[] sexItems = getResources().getStringArray(R.array.sex);

        int selectedIndex = 0;
        if (!TextUtils.isEmpty(userBasicInfo.sex)) {
            for (int i = 0; i < sexItems.length; i++) {
                if (sexItems[i].equals(userBasicInfo.sex)) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        new AlertDialog.Builder(this)
                .setTitle(R.string.sex)
                .setSingleChoiceItems(sexItems, selectedIndex, new SexChoiceListener(this, sexItems))
                .show();
    }

    /**
     * Opens the picker at the stored birthday, or at today when the text is empty. If parsing
     * fails, the calendar keeps the current time from getInstance, so the picker also opens at
     * today.
     */
    private void showBirthdayDialog() {
        String birthdayText = birthdayTextView.getText().toString();

        Calendar c = Calendar.getInstance(Locale.CHINA);
        if (birthdayText.isEmpty()) {
            c.setTime(new Date());
        } else {
            // Numeric fields parse without a fixed width, so the unpadded 1990-3-7 written by
            // BirthdayDateSetListener reads back as 7 March 1990.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                c.setTime(sdf.parse(birthdayText));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so no adjustment is made
        // here.
        new DatePickerDialog(this, new BirthdayDateSetListener(this),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Does nothing until districts have loaded.
     */
    private void showAreaDialog() {
        if (districts.size() == 0) {
            return;
        }

        // Names are collected in list order, so row i of the dialog is districts.get(i).
        List<String> names = new ArrayList<String>();
        for (DistrictModel m : districts) {
            names.add(m.name);
        }
        String[] areaItems = names.toArray(new String[0]);

        String areaName = areaTextView.getText().toString();
        // There is no break, so the last matching name wins. With no match, selectedAreaIndex
        // keeps its previous value, which is 0 the first time.
        for (int i = 0; i < areaItems.length; i++) {
            if (areaName.equals(areaItems[i])) {
                selectedAreaIndex = i;
            }
        }

        // Tapping a row only records its index through AreaChoiceListener. Only the OK button
        // applies and submits the choice.
        new AlertDialog.Builder(this)
                .setTitle(R.string.area)
                .setSingleChoiceItems(areaItems, selectedAreaIndex, new AreaChoiceListener(this))
                .setNegativeButton(R.string.cancel, new DialogCancelListener(this))
                .setPositiveButton(R.string.ok, new AreaConfirmListener(this, areaItems))
                .show();
    }

    /**
     * Preselects entries by splitting the loaded model's hobby string on commas, so a,b gives two
     * entries. A choice made in this session changes that string only if a later onSuccess
     * replaces userBasicInfo.
     */
    private void openHobbySelect() {
        List<String> selectedItemNames = null;
        if (!TextUtils.isEmpty(userBasicInfo.hobby)) {
            String[] tempNames = userBasicInfo.hobby.split(",");
            selectedItemNames = Arrays.asList(tempNames);
        }

        Intent it = new Intent(this, SelectSportsTypeActivity.class);
        // The same limit of 10 is sent as max_select and is also formatted into the tip string.
        final int maxCount = 10;
        it.putExtra("multi_select", true);
        it.putExtra("max_select", maxCount);
        it.putExtra("tip", String.format(getString(R.string.please_select_sports_hobby_tip_format), maxCount));
        // init_selected is left out when the stored hobby is empty.
        if (selectedItemNames != null && !selectedItemNames.isEmpty()) {
            it.putStringArrayListExtra("init_selected", new ArrayList(selectedItemNames));
        }
        startActivity(it);
    }

    private void openEditOneWordBrief() {
        Intent it = new Intent(this, EditOneWordBriefActivity.class);
        it.putExtra("brief", oneWordTextView.getText().toString());
        startActivity(it);
    }

    /**
     * Joins the chosen sports into parallel comma lists. For example, models (id 3, Run) and (id
     * 7, Swim) give the names Run,Swim and the ids 3,7. The names are shown, and the ids are kept
     * as the view's tag and sent to the server. A null or empty list changes nothing.
     */
    @Subscriber(tag = "select_sports_type_result")
    private void selectSportsTypeResult(List<SportTypeModel> models) {
        if (models == null || models.size() <= 0) {
            return;
        }

        StringBuilder nameSB = new StringBuilder();
        StringBuilder idSB = new StringBuilder();

        for (SportTypeModel m : models) {
            if (nameSB.length() != 0) {
                nameSB.append(",");
                idSB.append(",");
            }
            nameSB.append(m.name);
            idSB.append(m.id);
        }
        hobbyTextView.setText(nameSB.toString());
        hobbyTextView.setTag(idSB.toString());

        UpdateUserBasicInfoApi api = new UpdateUserBasicInfoApi();
        api.callback = this;
        api.setUserId(SessionManager.getInstance(getApplication()).getUserId());
        api.setToken(SessionManager.getInstance(getApplicationContext()).getToken());
        api.setHobby(idSB.toString());
        api.submit();
    }
}
