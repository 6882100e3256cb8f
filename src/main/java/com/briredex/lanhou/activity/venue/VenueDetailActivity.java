/*
 * Shows one venue's details, fetched by the id passed in the "vid" extra. onCreate builds the
 * title bar and progress layout, then starts a GetVenueDetailRequest whose callback is this
 * activity; while it runs the progress view is shown. On success the model is stored in detail and
 * showDetail fills the photo banner, text fields and listeners, then the content is revealed; on
 * failure the message replaces the spinner. The stored detail is later read by the address and
 * book clicks, the banner item click and ContactLongClickListener, so all of these assume a
 * successful load.
 */
package com.briredex.lanhou.activity.venue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.OnItemClickListener;
import com.github.androidprogresslayout.ProgressLayout;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.activity.venue.order.VenueOrderEventActivity;
import com.briredex.lanhou.library.photoview.PhotoData;
import com.briredex.lanhou.library.photoview.PhotoPreviewActivity;
import com.briredex.lanhou.sdk.venue.GetVenueDetailRequest;
import com.briredex.lanhou.sdk.model.venue.VenueDetailModel;
import com.briredex.lanhou.sdk.model.venue.VenuePhotoModel;
import com.briredex.library.widget.TitleBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VenueDetailActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener, GetVenueDetailRequest.GetVenueDetailCallback {

    private ProgressLayout progressLayout;
    private ConvenientBanner banner;
    /**
     * Taken from the "vid" extra, defaulting to 0 when absent.
     */
    private long venueId;
    /**
     * Null until onSuccess; package-visible so the contact listeners in this package can read the
     * contact.
     */
    VenueDetailModel detail;

    /**
     * Banner page holder: createView must run before UpdateUI, since showPhoto draws into the
     * image view it creates.
     */
    public class PhotoHolder implements CBPageAdapter.Holder {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Object data) {
            final VenuePhotoModel model = (VenuePhotoModel) data;
            showPhoto(context, position, model);
        }

        public void showPhoto(final Context context, final int position, final VenuePhotoModel model) {
            // The placeholder is set first so a recycled page never briefly shows the previous
            // photo while the thumbnail loads.
            imageView.setImageResource(R.mipmap.ic_default_venue);
            // The same placeholder covers the loading, empty-URI and failure cases.
            ImageLoader.getInstance().displayImage(model.image_thumbnail_1, imageView, new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.ic_default_venue)
                    .showImageForEmptyUri(R.mipmap.ic_default_venue)
                    .showImageOnFail(R.mipmap.ic_default_venue)
                    .build());
        }

    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar
        ) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.venue_information);
        titleBar.setLeftClickListener(new BackClickListener(this));
    }

    private void initProgressLayout() {
        progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
    }

    /**
     * The callback and venue id must be set before execute, because the request reports back
     * through the callback field.
     */
    private void loadDetail() {
        GetVenueDetailRequest request = new GetVenueDetailRequest();
        request.callback = this;
        request.venueId = venueId;
        request.execute();
        progressLayout.showProgress();
    }

    /**
     * Safe to reach with a null detail only in that it then does nothing; every view it touches is
     * looked up again on each call.
     */
    private void showDetail() {
        if (detail != null) {
            // With no photos the banner stays in its layout default and the "none" image is left
            // showing; with at least one photo the banner is shown and that image hidden.
            if (detail.photos != null && !detail.photos.isEmpty()) {
                banner = (ConvenientBanner) findViewById(R.id.activity_venue_detail_photos_banner);
                banner.setPages(new PhotoHolderCreator(this), detail.photos).setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
                banner.setOnItemClickListener(this);
                banner.setVisibility(View.VISIBLE);
                findViewById(R.id.activity_venue_detail_none_imageView).setVisibility(View.GONE);
            }
            ((TextView) findViewById(R.id.activity_venue_detail_name_textView)).setText(detail.name);
            ((TextView) findViewById(R.id.activity_venue_detail_address_textView)).setText(detail.area);
            ((TextView) findViewById(R.id.activity_venue_detail_brief_textView)).setText(detail.information);
            TextView contactTextView = (TextView) findViewById(R.id.activity_venue_detail_contact_textView);
            contactTextView.setText(detail.contact);
            contactTextView.setOnLongClickListener(new ContactLongClickListener(this));
            findViewById(R.id.activity_venue_detail_address_layout).setOnClickListener(this);
            // The book button is shown and wired only when can_order equals 0; any other value
            // leaves it in its layout default state.
            if (detail.can_order == 0) {
                Button bookButton = (Button) findViewById(R.id.activity_venue_detail_book_button);
                bookButton.setVisibility(View.VISIBLE);
                bookButton.setOnClickListener(this);
            }
        }
    }

    /**
     * Coordinates are stored as strings on the model and parsed here.
     */
    private void openMap() {
        double latitude = 0.0;
        double longitude = 0.0;
        // If either value fails to parse, the exception is printed and the unparsed ones stay 0.0;
        // for example latitude "31.2" with longitude "abc" sends 31.2 and 0.0, which
        // VenueMapActivity treats as no location and so shows no marker.
        try {
            latitude = Double.valueOf(detail.latitude);
            longitude = Double.valueOf(detail.longitude);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, VenueMapActivity.class);
        intent.putExtra("latitude", Double.valueOf(latitude));
        intent.putExtra("longitude", Double.valueOf(longitude));
        startActivity(intent);
    }

    private void openOrder() {
        Intent intent = new Intent(this, VenueOrderEventActivity.class);
        // The receiving activity gets the venue id under "vid" and the name under "venueName".
        intent.putExtra("vid", detail.id);
        intent.putExtra("venueName", detail.name);
        startActivity(intent);
    }

    @Override
    public void onSuccess(VenueDetailModel model) {
        // Results arriving after the activity started finishing are ignored, so views are not
        // updated on a closing screen.
        if (!isFinishing()) {
            detail = model;
            showDetail();
            progressLayout.showContent();
        }
    }

    @Override
    public void onFailure(String message) {
        if (!isFinishing()) {
            progressLayout.showErrorText(message);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_venue_detail_address_layout:
                openMap();
                break;
            case R.id.activity_venue_detail_book_button:
                openOrder();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue_detail);
        // Read before loadDetail, which sends this id with the request.
        venueId = getIntent().getLongExtra("vid", 0);
        initTitleBar();
        initProgressLayout();
        loadDetail();
    }

    /**
     * Builds a preview list from the full-size image field of every photo, not the thumbnails the
     * banner shows, and opens the preview at the tapped banner position.
     */
    @Override
    public void onItemClick(int position) {
        ArrayList<PhotoData> photoDatas = new ArrayList<PhotoData>();
        for (VenuePhotoModel model : detail.photos) {
            PhotoData photoData = new PhotoData();
            photoData.setPath(model.image);
            photoDatas.add(photoData);
        }
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        intent.putExtra("photos", photoDatas);
        intent.putExtra("position", position);
        startActivity(intent);
    }

}
