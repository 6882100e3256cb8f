/*
 * Form for creating a club: the user picks an avatar, a sport type and an address, types a name
 * and a brief, and submits them as one CreateClubRequest. The avatar arrives through
 * onActivityResult, where a picked photo (request 0) or the image at imageUri (request 1) is sent
 * to CropImage (request 2), and the cropped bitmap is kept. Sport type and address are chosen in
 * screens started without a request code and come back through tagged EventBus subscribers, so the
 * activity registers in onCreate and unregisters in onDestroy. On success, dismissing the HUD
 * closes the screen.
 */
package com.briredex.lanhou.activity.club.create;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.activity.common.SelectAddressActivity;
import com.briredex.lanhou.activity.common.SelectSportsTypeActivity;
import com.briredex.lanhou.adapter.AddressAdapter.Address;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.api.club.CreateClubRequest;
import com.briredex.lanhou.sdk.api.club.CreateClubRequest.CreateClubCallback;
import com.briredex.lanhou.sdk.model.common.SportTypeModel;
import com.briredex.library.widget.TitleBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.photoselector.model.PhotoModel;
import com.photoselector.util.CommonUtils;

import eu.janmuller.android.simplecropimage.CropImage;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CreateClubActivity extends BaseActivity implements View.OnClickListener,
        SVProgressHUD.SVProgressHUDListener,
        CreateClubCallback {

    private RoundedImageView avatarImageView;
    private Bitmap avatarBitmap;
    private EditText nameEditText, briefEditText;
    private TextView addressTextView;
    /**
     * Package-visible, unlike the other views; its text holds the chosen type's name and its tag
     * holds the type id that createClub sends.
     */
    TextView typeTextView;
    private Address addressModel;

    /**
     * Read for request code 1 but not assigned in this class; it has package access, and while it
     * is null that result is ignored.
     */
    Uri imageUri;

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.create_club);
        titleBar.setLeftClickListener(new CreateClubFinishListener(this));
    }

    /**
     * Every caller passes request code 2, so the cropped result always lands in the last branch of
     * onActivityResult.
     */
    private void cropImage(String filePath, int requestCode) {
        Intent cropIntent = new Intent(this, CropImage.class);
        // indicate image path
        cropIntent.putExtra("image-path", filePath);
        // set crop properties here
        cropIntent.putExtra("scale", true);
        // return the cropped bitmap in the result data
        cropIntent.putExtra("return-data", true);
        // Equal aspect values give a square crop; with outputX and outputY of 250 and return-data
        // set, onActivityResult reads a 250 by 250 bitmap from the "data" extra.
        cropIntent.putExtra("aspectX", 3);
        cropIntent.putExtra("aspectY", 3);
        // indicate output X and Y
        cropIntent.putExtra("outputX", 250);
        cropIntent.putExtra("outputY", 250);
        startActivityForResult(cropIntent, requestCode);
    }

    /**
     * 初始化相关视图
     */
    private void initViews() {
        nameEditText = (EditText) findViewById(R.id.activity_create_club_name_editText);
        // The length filter and the hint use the same number, 20 for the name and 100 for the
        // brief, so change both together.
        nameEditText.setHint(String.format(getString(R.string.most_chars_format), 20));
        nameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        briefEditText = (EditText) findViewById(R.id.activity_create_club_brief_editText);
        briefEditText.setHint(String.format(getString(R.string.most_chars_format), 100));
        briefEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});

        addressTextView = (TextView) findViewById(R.id.activity_create_club_address_textView);

        findViewById(R.id.activity_create_club_type_layout).setOnClickListener(this);

        findViewById(R.id.activity_create_club_done_button).setOnClickListener(this);
        findViewById(R.id.activity_create_club_adderss_layout).setOnClickListener(this);
        // 头像
        avatarImageView = (RoundedImageView) findViewById(R.id.activity_create_club_avatar_imageView);
        avatarImageView.setOnClickListener(this);

        typeTextView = (TextView) findViewById(R.id.activity_create_club_type_textView);
    }

    /**
     * 选择运动类型
     */
    private void selectSportsType() {
        Intent intent = new Intent(this, SelectSportsTypeActivity.class);
        intent.putExtra("tip", getString(R.string.please_select_club_type));
        // A CreateClubTextList built from this activity goes in as init_selected; since this is a
        // plain startActivity, the choice returns through selectSportsTypeResult, not
        // onActivityResult.
        intent.putStringArrayListExtra("init_selected", new CreateClubTextList(this));

        startActivity(intent);
    }

    /**
     * 选择地址
     */
    private void selectAddress() {
        Intent intent = new Intent(this, SelectAddressActivity.class);
        startActivity(intent);
    }

    /**
     * 创建俱乐部
     */
    private void createClub() {
        // Checks run in a fixed order (avatar, name, type, address, brief), and only the first
        // failure is shown; the request is built only when all pass.
        if (avatarBitmap == null) {
            SVProgressHUD.showErrorWithStatus(this, getString(R.string.put_avatar));
        } else if (TextUtils.isEmpty(nameEditText.getText().toString())) {
            SVProgressHUD.showErrorWithStatus(this,
                    getString(R.string.club_name_cna_not_be_empty));
        } else if (TextUtils.isEmpty(typeTextView.getText().toString())) {
            SVProgressHUD.showErrorWithStatus(this, getString(R.string.type_can_not_be_empty));
        } else if (TextUtils.isEmpty(addressTextView.getText().toString())) {
            SVProgressHUD.showErrorWithStatus(this, getString(R.string.address_can_not_be_empty));
        } else if (TextUtils.isEmpty(briefEditText.getText().toString())) {
            SVProgressHUD.showErrorWithStatus(this, getString(R.string.brief_can_not_be_empty));
        } else {
            CreateClubRequest request = new CreateClubRequest();
            request.callback = this;
            request.userId = SessionManager.getInstance(getApplicationContext()).getUserId();
            // The tag set in selectSportsTypeResult becomes an int through its string form; for
            // example, a tag of 7 becomes "7" and then 7.
            request.typeId = Integer.valueOf(String.valueOf(typeTextView.getTag()));
            request.name = nameEditText.getText().toString();
            request.information = briefEditText.getText().toString();
            request.photo = avatarBitmap;
            // addressModel is set in the same step that fills the address text in
            // selectAddressResult.
            request.city = addressModel.cityCode;
            request.area = addressModel.address;
            request.latitude = addressModel.latitude;
            request.longitude = addressModel.longitude;
            request.token = SessionManager.getInstance(getApplicationContext()).getToken();

            request.submit();
            // Shown after submit; onSuccess and onFailure replace it with a status message.
            SVProgressHUD.showWithMaskType(this,
                    SVProgressHUD.SVProgressHUDMaskType.Clear);
        }
    }

    /**
     * 显示图片来源对话框
     */
    private void showPhotoSourceDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.photo_source)
                .setItems(R.array.photo_source, new CreateClubPhotoListener(this)).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * 接收位置选择结果
     *
     * @param result result.
     */
    @Subscriber(tag = "select_address_result")
    private void selectAddressResult(Address result) {
        if (result != null) {
            addressModel = result;
            addressTextView.setText(result.address);
        }
    }

    /**
     * 接收运动类型选择结果
     *
     * @param result result.
     */
    @Subscriber(tag = "select_sports_type_result")
    private void selectSportsTypeResult(List<SportTypeModel> result) {
        // Only the first selected type is used; a null or empty list keeps the current choice.
        if (result != null && result.size() > 0) {
            SportTypeModel sportType = result.get(0);
            typeTextView.setText(sportType.name);
            typeTextView.setTag(sportType.id);
            typeTextView.setVisibility(View.VISIBLE);
        }
    }

	/*
     * CreateClubCallback 接口
	 */

    @Override
    public void onSuccess(String msg) {
        // Nothing is shown once the activity is finishing. The listener is set after the success
        // HUD, so its dismissal reaches onSVProgressHUDDismissed and closes the screen, while a
        // failure keeps the form open.
        if (!isFinishing()) {
            SVProgressHUD.showSuccessWithStatus(this, msg);
            SVProgressHUD.setListener(this, this);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (!isFinishing()) {
            SVProgressHUD.showErrorWithStatus(this, msg);
        }
    }

	/*
	 * Activity 接口
	 */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                Bundle bundle = data.getExtras();
                // The picker returns a serializable "photos" list, and only the first photo's path
                // is cropped.
                if (bundle != null && bundle.containsKey("photos")) {
                    List<PhotoModel> photos = (ArrayList<PhotoModel>) bundle
                            .getSerializable("photos");
                    if (photos != null && !photos.isEmpty()) {
                        cropImage(photos.get(0).getOriginalPath(), 2);
                    }
                }
            } else if (requestCode == 1) {
                if (imageUri != null) {
                    // The file path is resolved from imageUri through CommonUtils.query and
                    // wrapped in a PhotoModel before cropping.
                    String filePath = CommonUtils.query(getApplicationContext(), imageUri);
                    cropImage(new PhotoModel(filePath).getOriginalPath(), 2);
                }
            } else if (requestCode == 2) {
                Bundle bundle = data.getExtras();
                if (bundle != null && bundle.containsKey("data")) {
                    // The cropped bitmap replaces any earlier avatar and is what createClub's
                    // first check and request.photo use.
                    avatarBitmap = (Bitmap) bundle.getParcelable("data");
                    avatarImageView.setImageBitmap(avatarBitmap);
                    // A corner radius of the full width is more than half of it, so the avatar is
                    // rounded as far as its shape allows.
                    avatarImageView.setCornerRadius(avatarImageView.getWidth());
                }
            }

        }

    }

    /*
     * OnClickListener 接口
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_create_club_avatar_imageView:
                showPhotoSourceDialog();
                break;
            case R.id.activity_create_club_type_layout:
                selectSportsType();
                break;
            case R.id.activity_create_club_adderss_layout:
                selectAddress();
                break;
            case R.id.activity_create_club_done_button:
                createClub();
                break;
            default:
                break;
        }

    }

	/*
	 * Activity 接口
	 */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_club);
        initTitleBar();
        initViews();
        // Registered after initViews because the subscribers write into typeTextView and
        // addressTextView.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

	/*
	 * SVProgressHUDListener 接口
	 */

    @Override
    public void onSVProgressHUDDismissed() {
        // The isFinishing check prevents a second finish, which would also call
        // ActivityStackHelper.popActivity a second time through BaseActivity.finish.
        if (!isFinishing()) {
            this.finish();
        }
    }

}
