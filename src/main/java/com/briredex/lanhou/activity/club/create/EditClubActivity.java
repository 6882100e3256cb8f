/*
 * Screen for editing an existing club's avatar, name, brief, sports type and address. Each row
 * opens an editor or selector. The avatar comes back through onActivityResult, and the other
 * fields come back as EventBus events tagged by the child screens. Every result updates its view
 * at once and submits an UpdateClubApi request carrying only the changed field, the club id and
 * the session token. This activity is the listener for all of those requests. onClubUpdated copies
 * the server's answer into club and rebroadcasts it. The club must be loaded in onCreate before
 * any handler runs, since each handler reads club.id.
 */
package com.briredex.lanhou.activity.club.create;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.activity.common.SelectAddressActivity;
import com.briredex.lanhou.activity.common.SelectSportsTypeActivity;
import com.briredex.lanhou.adapter.AddressAdapter;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.api.club.UpdateClubApi;
import com.briredex.lanhou.sdk.model.club.ClubDetailModel;
import com.briredex.lanhou.sdk.model.club.ClubModel;
import com.briredex.lanhou.sdk.model.common.SportTypeModel;
import com.briredex.library.debug.DebugLog;
import com.briredex.library.store.ASFObjectStore;
import com.briredex.library.widget.TitleBar;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.photoselector.model.PhotoModel;
import com.photoselector.util.CommonUtils;

import eu.janmuller.android.simplecropimage.CropImage;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class EditClubActivity extends BaseActivity implements View.OnClickListener, UpdateClubApi.UpdateClubListener {

    /**
     * Popped from ASFObjectStore in onCreate by the "clubKey" extra, or read back from the saved
     * state when the screen is recreated. Every update call reads its id.
     */
    private ClubDetailModel club;
    /**
     * ImageLoader singleton fetched in onCreate; only showClubInfo uses it, to load the avatar.
     */
    private ImageLoader imageLoader;

    private TextView nameTextView;
    private TextView briefTextView;
    private CircleImageView avatarView;
    /**
     * Package-private so EditClubTypeList can read the current type text for the selector's
     * preselection.
     */
    TextView typeTextView;
    private TextView addressTextView;

    /**
     * The title bar's left button closes the screen through EditClubFinishListener.
     */
    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.club_information_management);
        titleBar.setLeftClickListener(new EditClubFinishListener(this));
    }

    /**
     * Set by EditClubPhotoListener to the MediaStore row the camera writes into; read under
     * request code 1 to locate the taken photo. It is not part of the saved instance state.
     */
    Uri photoUri;

    /**
     * Opens the cropper on the image at path with a 3:3 aspect (square) scaled to 250×250. Because
     * of return-data, the cropped bitmap comes back in the "data" extra, which is read under
     * request code 2.
     */
    private void startCropImage(String path, int requestCode) {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", path);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Every editable row and the avatar send their clicks to onClick, which dispatches by view id.
     */
    private void initViews() {
        nameTextView = (TextView) findViewById(R.id.activity_edit_club_name_textView);
        briefTextView = (TextView) findViewById(R.id.activity_edit_club_brief_textView);
        typeTextView = (TextView) findViewById(R.id.activity_edit_club_type_textView);
        addressTextView = (TextView) findViewById(R.id.activity_edit_club_address_textView);

        findViewById(R.id.activity_eidt_club_name_layout).setOnClickListener(this);
        findViewById(R.id.activity_edit_club_type_layout).setOnClickListener(this);
        findViewById(R.id.activity_edit_club_brief_layout).setOnClickListener(this);
        findViewById(R.id.activity_edit_club_adderss_layout).setOnClickListener(this);

        avatarView = (CircleImageView) findViewById(R.id.activity_edit_club_avatar_imageView);
        avatarView.setOnClickListener(this);
    }


    /**
     * Does nothing when club is null. The default avatar shows while loading and for an empty or
     * failed image URI, and the image is cached in memory and on disk.
     */
    private void showClubInfo() {
        if (club != null) {
            imageLoader.displayImage(club.image, avatarView, new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.ic_default_avatar)
                    .showImageForEmptyUri(R.mipmap.ic_default_avatar)
                    .showImageOnFail(R.mipmap.ic_default_avatar)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build());
            nameTextView.setText(club.name);
            briefTextView.setText(club.information);
            typeTextView.setText(club.tname);
            typeTextView.setVisibility(View.VISIBLE);
            addressTextView.setText(club.area);
        }
    }

    /**
     * The current type text is sent as a one-item initial selection. The choice comes back as a
     * "select_sports_type_result" event, not as an activity result.
     */
    private void openSportsTypeSelector() {
        Intent intent = new Intent(this, SelectSportsTypeActivity.class);
        intent.putExtra("tip", getString(R.string.please_select_club_type));
        intent.putStringArrayListExtra("init_selected", new EditClubTypeList(this));
        startActivity(intent);
    }

    /**
     * Prefills the name editor with the displayed name; EditClubNameActivity answers by posting
     * "edit_club_name_result".
     */
    private void openNameEditor() {
        Intent intent = new Intent(this, EditClubNameActivity.class);
        intent.putExtra("clubName", nameTextView.getText().toString());
        startActivity(intent);
    }

    /**
     * Receives the text EditClubBriefActivity posts. The view is updated before the server
     * replies, and only the information field is sent.
     */
    @Subscriber(tag = "edit_club_brief_result")
    private void eidtClubBriefResult(String brief) {
        briefTextView.setText(brief);
        UpdateClubApi api = new UpdateClubApi();
        api.listener = this;
        api.setClubId(club.id);
        api.setInformation(brief);
        api.setToken(SessionManager.getInstance(getApplicationContext()).getToken());
        api.submit();
    }

    /**
     * Receives the validated name from EditClubNameActivity, shows it immediately and submits only
     * the name field.
     */
    @Subscriber(tag = "edit_club_name_result")
    private void eidtClubNameResult(String clubName) {
        nameTextView.setText(clubName);
        UpdateClubApi api = new UpdateClubApi();
        api.listener = this;
        api.setClubId(club.id);
        api.setName(clubName);
        api.setToken(SessionManager.getInstance(getApplicationContext()).getToken());
        api.submit();
    }

    /**
     * Prefills the brief editor with the displayed brief; the edited text returns as
     * "edit_club_brief_result".
     */
    private void openBriefEditor() {
        Intent intent = new Intent(this, EditClubBriefActivity.class);
        intent.putExtra("clubBrief", briefTextView.getText().toString());
        startActivity(intent);
    }

    /**
     * The chosen address returns as a "select_address_result" event.
     */
    private void openAddressSelector() {
        Intent intent = new Intent(this, SelectAddressActivity.class);
        startActivity(intent);
    }

    /**
     * Item positions map to EditClubPhotoListener's which: 0 is the camera and 1 is the album.
     * Cancel just closes the dialog.
     */
    private void showPhotoSourceDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.photo_source)
                .setItems(R.array.photo_source, new EditClubPhotoListener(this))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * A null address is ignored. Otherwise the city code, address text and coordinates are sent in
     * one request.
     */
    @Subscriber(tag = "select_address_result")
    private void selectAddressResult(AddressAdapter.Address address) {
        if (address != null) {
            addressTextView.setText(address.address);

            UpdateClubApi api = new UpdateClubApi();
            api.listener = this;
            api.setClubId(club.id);
            api.setCity(address.cityCode);
            api.setArea(address.address);
            api.setLatitude(address.latitude);
            api.setLongitude(address.longitude);
            api.setToken(SessionManager.getInstance(getApplicationContext()).getToken());
            api.submit();

        }
    }

    /**
     * Only the first selected type is used; a null or empty list changes nothing.
     */
    @Subscriber(tag = "select_sports_type_result")
    private void selectSportsTypeResult(List<SportTypeModel> sportTypeModels) {
        if (sportTypeModels != null && sportTypeModels.size() > 0) {
            SportTypeModel sportType = sportTypeModels.get(0);
            typeTextView.setText(sportType.name);
            typeTextView.setVisibility(View.VISIBLE);

            UpdateClubApi api = new UpdateClubApi();
            api.listener = this;
            api.setClubId(club.id);
            api.setTid(sportType.id);
            api.setToken(SessionManager.getInstance(getApplicationContext()).getToken());
            api.submit();
        }
    }

    /**
     * A null response is ignored. Only name, image, information and tname are copied into club;
     * area is not refreshed. The server model is then posted as "edit_club_result" for other
     * subscribers.
     */
    @Override
    public void onClubUpdated(ClubModel clubModel) {
        if (clubModel != null) {
            club.name = clubModel.name;
            club.image = clubModel.image;
            club.information = clubModel.information;
            club.tname = clubModel.tname;
            EventBus.getDefault().post(clubModel, "edit_club_result");
        }
    }

    /**
     * The error HUD is skipped once the screen is finishing, so nothing is shown over a closing
     * activity.
     */
    @Override
    public void onError(String error) {
        if (!isFinishing()) {
            SVProgressHUD.showErrorWithStatus(this, error);
        }
    }

    /**
     * The avatar flow runs in two steps: an album pick (0) or camera shot (1) leads to a crop (2),
     * and the crop result is uploaded. Results other than RESULT_OK are ignored at every step.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request codes: 0 = picked from album, 1 = taken with camera, 2 = cropped
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                Bundle extras = data.getExtras();
                if (extras != null && extras.containsKey("photos")) {
                    // Only the first photo is cropped; an empty list stops the flow.
                    ArrayList<PhotoModel> photos = (ArrayList<PhotoModel>) extras.getSerializable("photos");
                    if (photos.size() > 0) {
                        DebugLog.v(photos.get(0).getOriginalPath());
                        startCropImage(photos.get(0).getOriginalPath(), 2);
                    }
                }
            } else if (requestCode == 1) {
                if (photoUri != null) {
                    // Builds a PhotoModel from what CommonUtils.query returns for the camera URI,
                    // then crops its original path.
                    PhotoModel photoModel = new PhotoModel(CommonUtils.query(getApplicationContext(), photoUri));
                    DebugLog.v(photoModel.getOriginalPath());
                    startCropImage(photoModel.getOriginalPath(), 2);
                }
            } else if (requestCode == 2) {
                Bundle extras = data.getExtras();
                if (extras != null && extras.containsKey("data")) {
                    // The cropped bitmap is shown right away and sent as the club image.
                    Bitmap resultBitmap = extras.getParcelable("data");
                    avatarView.setImageBitmap(resultBitmap);
                    UpdateClubApi api = new UpdateClubApi();
                    api.listener = this;
                    api.setClubId(club.id);
                    api.setImage(resultBitmap);
                    api.setToken(SessionManager.getInstance(getApplicationContext()).getToken());
                    api.submit();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ids other than the five registered rows fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.activity_edit_club_avatar_imageView:
                showPhotoSourceDialog();
                break;
            case R.id.activity_eidt_club_name_layout:
                openNameEditor();
                break;
            case R.id.activity_edit_club_type_layout:
                openSportsTypeSelector();
                break;
            case R.id.activity_edit_club_adderss_layout:
                openAddressSelector();
                break;
            case R.id.activity_edit_club_brief_layout:
                openBriefEditor();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_club);
        // On a first launch the club is popped from ASFObjectStore by this key. On recreation it
        // is rebuilt from the JSON written in onSaveInstanceState.
        String key = getIntent().getStringExtra("clubKey");
        club = savedInstanceState == null ? (ClubDetailModel) ASFObjectStore.getDefault().pop(key)
                : new Gson().fromJson(savedInstanceState.getString("club"), ClubDetailModel.class);
        imageLoader = ImageLoader.getInstance();

        // Registration must come before any child screen can post a result; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);

        initTitleBar();
        // The views must be bound before showClubInfo writes the club's fields into them.
        initViews();
        showClubInfo();
    }

    /**
     * The store hands the club out once, so a recreated screen (rotation, process death) gets it
     * from here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole club model is stored as JSON under "club", the key onCreate reads back.
        outState.putString("club", new Gson().toJson(club));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity whose views are gone.
        EventBus.getDefault().unregister(this);
    }
}
