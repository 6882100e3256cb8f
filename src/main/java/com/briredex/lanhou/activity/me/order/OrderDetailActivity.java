/*
 * Shows one venue order fetched by id and lets the user open the venue or its map, dial its
 * contact, or pay while it is unpaid. onCreate reads the oid extra and starts
 * GetMyVenuesOrderDetailRequest behind a progress layout. onSuccess stores the order and bindOrder
 * fills the page, while onFailure shows the error text. The click handlers read the stored order,
 * so they depend on a successful load. A pay_success event sets a flag that makes the next
 * onResume fetch the order again.
 */
package com.briredex.lanhou.activity.me.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.github.androidprogresslayout.ProgressLayout;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.activity.venue.VenueDetailActivity;
import com.briredex.lanhou.activity.venue.VenueMapActivity;
import com.briredex.lanhou.activity.venue.order.VenueOrderPayActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.venue.GetMyVenuesOrderDetailRequest;
import com.briredex.lanhou.sdk.model.venue.VenueSpaceOrderInfoModel;
import com.briredex.lanhou.sdk.model.venue.VenueSpaceOrderModel;
import com.briredex.library.widget.TitleBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener,
        GetMyVenuesOrderDetailRequest.GetMyVenuesOrderDetailCallback {
    private ProgressLayout progressLayout;
    /**
     * Set in bindOrder and passed to the pay page, so openPayPage relies on an order having been
     * bound.
     */
    private BigDecimal price;
    /**
     * Package-private so CallVenueConfirmListener can read the contact; null until the first
     * successful load.
     */
    VenueSpaceOrderModel order;
    /**
     * Read from the oid extra, and 0 when that extra is absent.
     */
    private long orderId;
    /**
     * Four row slots and four dividers, added in matching order by initViews, so index i in each
     * list belongs to the same booked space.
     */
    private List<View> spaceViews = new ArrayList<>();
    private List<View> dividerViews = new ArrayList<>();
    /**
     * Set by pay_success and consumed in onResume to reload the order once.
     */
    private boolean paySuccess;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.order_details);
        titleBar.setLeftClickListener(new OrderDetailCloseListener(this));
    }

    private void initViews() {
        this.progressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        this.spaceViews.add(findViewById(R.id.activity_order_detail_order_space_1_view));
        this.spaceViews.add(findViewById(R.id.activity_order_detail_order_space_2_view));
        this.spaceViews.add(findViewById(R.id.activity_order_detail_order_space_3_view));
        this.spaceViews.add(findViewById(R.id.activity_order_detail_order_space_4_view));
        this.dividerViews.add(findViewById(R.id.activity_order_detail_order_devide_1_view));
        this.dividerViews.add(findViewById(R.id.activity_order_detail_order_devide_2_view));
        this.dividerViews.add(findViewById(R.id.activity_order_detail_order_devide_3_view));
        this.dividerViews.add(findViewById(R.id.activity_order_detail_order_devide_4_view));
    }

    /**
     * Does nothing until an order is loaded. Each text view that opens something also gets this
     * activity as its click listener.
     */
    private void bindOrder() {
        if (this.order != null) {
            TextView textView = (TextView) findViewById(R.id.activity_order_detail_venue_name_textView);
            textView.setText(this.order.venues_name);
            textView.setOnClickListener(this);
            textView = (TextView) findViewById(R.id.activity_order_detail_venue_address_textView);
            // The address parts are joined with no separator, e.g. A, B and C give ABC.
            textView.setText(this.order.city + this.order.district + this.order.area);
            textView.setOnClickListener(this);
            textView = (TextView) findViewById(R.id.activity_order_detail_venue_contact_textView);
            textView.setText(this.order.contact);
            textView.setOnClickListener(this);
            textView = (TextView) findViewById(R.id.activity_order_detail_order_datetime_textView);
            textView.setText(this.order.order_time);
            List<VenueSpaceOrderInfoModel> infos = this.order.orderinfoList;
            // The i-th booked space fills slot i and shows divider i; the other slots are left
            // untouched.
            for (int i = 0; i < infos.size(); i++) {
                ViewGroup view = (ViewGroup) this.spaceViews.get(i);
                View divider = this.dividerViews.get(i);
                view.setVisibility(View.VISIBLE);
                VenueSpaceOrderInfoModel info = infos.get(i);
                // child views are tagged "1" for the space name and "2" for time and price
                for (int j = 0; j < view.getChildCount(); j++) {
                    // The time child reads start-end, two spaces, price and the yuan label, e.g.
                    // 09:00, 10:00 and 50 give "09:00-10:00  50" followed by that label.
                    View card = view.getChildAt(j);
                    if ("1".equals(card.getTag())) {
                        ((TextView) card).setText(info.space_name);
                    } else if ("2".equals(card.getTag())) {
                        ((TextView) card).setText(String.format("%s-%s  %s%s", info.spectime, info.endtime, info.price, getString(R.string.yuan)));
                    }
                    divider.setVisibility(View.VISIBLE);
                }
            }
            // The price is kept as a BigDecimal for openPayPage, and the amount line is its string
            // form plus the yuan label.
            this.price = new BigDecimal(this.order.price);
            ((TextView) findViewById(R.id.activity_order_detail_order_amount_textView)).setText(this.price.toString() + getString(R.string.yuan));
            ((TextView) findViewById(R.id.activity_order_detail_code_textView)).setText(this.order.code);
            ((TextView) findViewById(R.id.activity_order_detail_order_number_textView)).setText(this.order.order_no);
            ((TextView) findViewById(R.id.activity_order_detail_order_place_time_textView)).setText(this.order.dateline);
            TextView statusView = (TextView) findViewById(R.id.activity_order_detail_order_order_status_textView);
            // Status 0 is shown as unpaid and wires and reveals the pay button, then returns
            // early. Every other status shows paid and hides the button.
            if (this.order.status == 0) {
                statusView.setText(R.string.unpaid);
                Button button = (Button) findViewById(R.id.activity_order_detail_venue_pay_button);
                button.setOnClickListener(this);
                button.setVisibility(View.VISIBLE);
                return;
            }
            statusView.setText(R.string.paid);
            findViewById(R.id.activity_order_detail_venue_pay_button).setVisibility(View.GONE);
        }
    }

    /**
     * Runs at start and again after a payment, each time with a new request object. The progress
     * layout covers the page until onSuccess or onFailure replaces it.
     */
    private void loadOrder() {
        GetMyVenuesOrderDetailRequest request = new GetMyVenuesOrderDetailRequest();
        request.callback = this;
        request.uid = SessionManager.getInstance(getApplicationContext()).getUserId();
        request.orderId = this.orderId;
        request.execute();
        this.progressLayout.showProgress();
    }

    private void openVenueDetail() {
        Intent intent = new Intent(this, VenueDetailActivity.class);
        intent.putExtra("vid", this.order.vid);
        startActivity(intent);
    }

    /**
     * Each coordinate stays 0 unless it parses. A failure on latitude skips longitude too, while
     * "31.2" with "abc" gives 31.2 and 0.0.
     */
    private void openVenueMap() {
        double lat = 0.0d;
        double lng = 0.0d;
        try {
            lat = Double.valueOf(this.order.latitude).doubleValue();
            lng = Double.valueOf(this.order.longitude).doubleValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, VenueMapActivity.class);
        intent.putExtra("latitude", lat);
        intent.putExtra("longitude", lng);
        startActivity(intent);
    }

    /**
     * An empty contact shows no dialog; otherwise the dialog displays the number and confirming
     * hands over to CallVenueConfirmListener.
     */
    private void callVenue() {
        if (!TextUtils.isEmpty(this.order.contact)) {
            new AlertDialog.Builder(this).setMessage(this.order.contact).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.call, new CallVenueConfirmListener(this)).show();
        }
    }

    /**
     * Uses the BigDecimal built in bindOrder; the pay button that leads here is wired only there.
     */
    private void openPayPage() {
        Intent intent = new Intent(this, VenueOrderPayActivity.class);
        intent.putExtra("orderNo", this.order.order_no);
        intent.putExtra("price", this.price);
        intent.putExtra("venueName", this.order.venues_name);
        startActivity(intent);
    }

    /**
     * EventBus delivers this for pay_success; the string is ignored and the reload waits for
     * onResume.
     */
    @Subscriber(tag = "pay_success")
    private void venueOrderPaySuccess(String nonce) {
        this.paySuccess = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        this.orderId = getIntent().getLongExtra("oid", 0);
        initTitleBar();
        initViews();
        loadOrder();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ignored once finishing. The order is stored and bound before the progress layout reveals the
     * content.
     */
    @Override
    public void onSuccess(VenueSpaceOrderModel response) {
        if (!isFinishing()) {
            this.order = response;
            bindOrder();
            this.progressLayout.showContent();
        }
    }

    /**
     * The error replaces the progress indicator.
     */
    @Override
    public void onFailure(String error) {
        if (!isFinishing()) {
            this.progressLayout.showErrorText(error);
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the views wired in bindOrder by their id; any other id is ignored.
        switch (v.getId()) {
            case R.id.activity_order_detail_venue_name_textView:
                openVenueDetail();
                return;
            case R.id.activity_order_detail_venue_address_textView:
                openVenueMap();
                return;
            case R.id.activity_order_detail_venue_contact_textView:
                callVenue();
                return;
            case R.id.activity_order_detail_venue_pay_button:
                openPayPage();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A finished payment triggers one fresh load, so the status and pay button reflect what
        // the server now returns.
        if (this.paySuccess) {
            this.paySuccess = false;
            loadOrder();
        }
    }
}
