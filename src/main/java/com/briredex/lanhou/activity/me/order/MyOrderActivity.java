/*
 * Lists the user's venue orders in a pull-to-refresh list and lets the user cancel or pay each
 * one. A single GetMyVenuesOrderRequest, prepared after the views exist, serves both pull
 * directions. Its onRefresh and onLoadMore callbacks replace or extend the orders list that the
 * adapter displays. Cancelling goes through a confirmation dialog to DeleteVenuesOrderRequest,
 * whose success removes that order locally. A pay_success event only sets a flag, and the next
 * onResume turns it into a fresh refresh.
 */
package com.briredex.lanhou.activity.me.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.activity.venue.order.VenueOrderPayActivity;
import com.briredex.lanhou.adapter.VenueOrderAdapter;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.venue.DeleteVenuesOrderRequest;
import com.briredex.lanhou.sdk.venue.GetMyVenuesOrderRequest;
import com.briredex.lanhou.sdk.model.venue.VenueSpaceOrderModel;
import com.briredex.library.helper.DensityHelper;
import com.briredex.library.widget.TitleBar;
import com.kanak.emptylayout.EmptyLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The activity is its own listener for item clicks, both pull directions, the adapter's two
 * buttons and both requests' callbacks, so every result comes back to this instance.
 */
public class MyOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, VenueOrderAdapter.OrderActionListener,
        DeleteVenuesOrderRequest.DeleteVenuesOrderCallback, GetMyVenuesOrderRequest.GetMyVenuesOrderCallback {
    /**
     * Package-private so the posted refresh tasks can call setRefreshing on it.
     */
    PullToRefreshListView listView;
    private EmptyLayout emptyLayout;
    /**
     * Built once in loadOrders and reused by both pull handlers; it is null before loadOrders
     * runs.
     */
    private GetMyVenuesOrderRequest orderRequest;
    private VenueOrderAdapter adapter;
    /**
     * Handed to the adapter at construction; every change here is followed by
     * notifyDataSetChanged.
     */
    private List<VenueSpaceOrderModel> orders = new ArrayList<>();
    /**
     * Set by the pay_success event and cleared in onResume, so one payment causes one refresh.
     */
    private boolean paySuccess;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.my_orders);
        titleBar.setLeftClickListener(new MyOrderCloseListener(this));
    }

    /**
     * Starts the delete and masks the screen. The order leaves the list only when onSuccess
     * receives its id; a failure leaves it in place.
     */
    void cancelOrder(long orderId) {
        DeleteVenuesOrderRequest request = new DeleteVenuesOrderRequest();
        request.callback = this;
        request.id = orderId;
        request.execute();
        SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    private void initViews() {
        this.listView = (PullToRefreshListView) findViewById(R.id.activity_my_order_listView);
        // BOTH enables the pull-down handler, which calls refresh, and the pull-up handler, which
        // calls loadNextPage.
        this.listView.setMode(PullToRefreshBase.Mode.BOTH);
        this.listView.setOnRefreshListener(this);
        // The activity is passed as the action listener, so the adapter's two buttons come back as
        // onFirstButtonClick and onSecondButtonClick.
        this.adapter = new VenueOrderAdapter(this, this.orders, this);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        this.listView.getRefreshableView().setDividerHeight(DensityHelper.dip2px(this, 10.0f));
        this.emptyLayout = new EmptyLayout(this, this.listView.getRefreshableView());
        this.emptyLayout.setEmptyMessage(getString(R.string.no_order));
    }

    /**
     * EventBus delivers this for the pay_success tag; the string is ignored and the reload waits
     * for onResume.
     */
    @Subscriber(tag = "pay_success")
    private void venueOrderPaySuccess(String nonce) {
        this.paySuccess = true;
    }

    /**
     * Only prepares the request. The first fetch starts 300 ms later, when the posted task calls
     * setRefreshing and the list turns that into onPullDownToRefresh.
     */
    private void loadOrders() {
        this.orderRequest = new GetMyVenuesOrderRequest();
        this.orderRequest.callback = this;
        this.orderRequest.uid = SessionManager.getInstance(getApplication()).getUserId();
        new Handler().postDelayed(new MyOrderInitialRefreshTask(this), 300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initTitleBar();
        initViews();
        loadOrders();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // list positions are shifted by one for the pull-to-refresh header
        VenueSpaceOrderModel order = this.orders.get(position - 1);
        // The detail page gets only the order id under oid and loads the rest itself.
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("oid", order.id);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.orderRequest.refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.orderRequest.loadNextPage();
    }

    @Override
    public void onFirstButtonClick(int position) {
        // Adapter positions are used directly, without the header shift in onItemClick. A position
        // at or past the list size does nothing.
        if (position < this.orders.size()) {
            long orderId = this.orders.get(position).id;
            // The dialog keeps the id rather than the position, so the confirmed order is the one
            // that was clicked even if the list changes meanwhile.
            new AlertDialog.Builder(this).setTitle(R.string.prompt).setMessage(R.string.confirm_cancel_order).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok, new CancelOrderConfirmListener(this, orderId)).show();
        }
    }

    @Override
    public void onSecondButtonClick(int position) {
        if (position < this.orders.size()) {
            VenueSpaceOrderModel order = this.orders.get(position);
            Intent intent = new Intent(this, VenueOrderPayActivity.class);
            intent.putExtra("orderNo", order.order_no);
            intent.putExtra("price", new BigDecimal(order.price));
            intent.putExtra("venueName", order.venues_name);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag before posting means a later resume without a new payment does not
        // refresh again.
        if (this.paySuccess) {
            this.paySuccess = false;
            new Handler().postDelayed(new MyOrderRefreshTask(this), 0);
        }
    }

    @Override
    public void onSuccess(long orderId, String message) {
        if (!isFinishing()) {
            SVProgressHUD.showSuccessWithStatus(this, message);
            // The loop breaks right after removing, which keeps the for-each from iterating over a
            // modified list. An id with no match leaves the list unchanged.
            for (VenueSpaceOrderModel order : this.orders) {
                if (order.id == orderId) {
                    this.orders.remove(order);
                    this.adapter.notifyDataSetChanged();
                    break;
                }
            }
            if (this.orders.isEmpty()) {
                this.emptyLayout.showEmpty();
            }
        }
    }

    /**
     * Existing rows stay on failure. The empty view appears only when nothing is loaded, and a
     * running pull indicator is stopped.
     */
    @Override
    public void onFailure(String error) {
        if (!isFinishing()) {
            if (this.orders.isEmpty()) {
                this.emptyLayout.showEmpty();
            }
            if (this.listView.isRefreshing()) {
                this.listView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onRefresh(List<VenueSpaceOrderModel> orders) {
        if (!isFinishing()) {
            // A refresh replaces the whole list, while onLoadMore appends. An empty result shows
            // the empty view.
            this.orders.clear();
            this.orders.addAll(orders);
            this.adapter.notifyDataSetChanged();
            if (this.orders.isEmpty()) {
                this.emptyLayout.showEmpty();
            }
            if (this.listView.isRefreshing()) {
                this.listView.onRefreshComplete();
            }
        }
    }

    /**
     * Appends without checking for emptiness, so an empty page keeps the current rows and view
     * state.
     */
    @Override
    public void onLoadMore(List<VenueSpaceOrderModel> orders) {
        if (!isFinishing()) {
            this.orders.addAll(orders);
            this.adapter.notifyDataSetChanged();
            if (this.listView.isRefreshing()) {
                this.listView.onRefreshComplete();
            }
        }
    }

    /**
     * A failed cancel only shows the error; the order stays listed.
     */
    @Override
    public void onDeleteFailure(String error) {
        if (!isFinishing()) {
            SVProgressHUD.showErrorWithStatus(this, error);
        }
    }
}
