/*
 * Lists venue bookings, one row per VenueSpaceOrderModel, showing venue name, payment status,
 * start time, booked spaces, price and consumption code. Rows are recycled through a holder kept
 * in the view's tag. Both action buttons share this adapter as their click listener. Each button
 * carries its row position as a tag, and onClick turns that back into an index for
 * OrderActionListener.
 */
package com.briredex.lanhou.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.sdk.model.venue.VenueSpaceOrderInfoModel;
import com.briredex.lanhou.sdk.model.venue.VenueSpaceOrderModel;
import com.briredex.library.helper.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class VenueOrderAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;

    /**
     * Fixed at construction, and null gives an empty list.
     */
    private List<VenueSpaceOrderModel> orders;

    /**
     * May be null, in which case button clicks do nothing.
     */
    private OrderActionListener listener;

    public VenueOrderAdapter(Context context, List<VenueSpaceOrderModel> orders, OrderActionListener listener) {
        this.context = context;
        this.orders = orders;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return orders != null ? orders.size() : 0;
    }

    /**
     * Orders are not exposed as items; button clicks report the row index instead.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        VenueOrderViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_my_order, viewGroup, false);

            holder = new VenueOrderViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.item_my_order_venue_name_textView);
            holder.statusView = (TextView) view.findViewById(R.id.item_my_order_venue_pay_status_textView);
            holder.startTimeView = (TextView) view.findViewById(R.id.item_my_order_venue_starttime_textView);
            holder.reservationView = (TextView) view.findViewById(R.id.item_my_order_venue_reservation_textView);
            holder.amountView = (TextView) view.findViewById(R.id.item_my_order_venue_amount_textView);
            holder.codeView = (TextView) view.findViewById(R.id.item_my_order_venue_code_textView);
            holder.actionLayout = view.findViewById(R.id.item_my_order_action_layout);
            holder.firstButton = (Button) view.findViewById(R.id.item_my_order_action_1_button);
            holder.secondButton = (Button) view.findViewById(R.id.item_my_order_action_2_button);
            view.setTag(holder);
        } else {
            holder = (VenueOrderViewHolder) view.getTag();
        }

        VenueSpaceOrderModel order = orders.get(i);

        holder.nameView.setText(order.venues_name);

        // Status 0 shows the action buttons and 1 hides them. Any other status clears the text and
        // hides actionLayout as well.
        if (order.status == 0) {
            holder.statusView.setText(R.string.unpaid);
            holder.actionLayout.setVisibility(View.VISIBLE);
        } else if (order.status == 1) {
            holder.statusView.setText(R.string.paid);
            holder.actionLayout.setVisibility(View.GONE);
        } else {
            holder.statusView.setText("");
            holder.actionLayout.setVisibility(View.GONE);
        }

        holder.startTimeView.setText(order.order_time);
        // The price is followed directly by the yuan string, so price 50 gives "50" plus that
        // text.
        holder.amountView.setText(order.price + context.getString(R.string.yuan));

        // Collects each booked space's name in orderinfoList order and hands the list, with a
        // comma separator, to StringHelper.listToString for reservationView.
        List<String> spaces = new ArrayList<>();
        for (VenueSpaceOrderInfoModel space : order.orderinfoList) {
            spaces.add(space.space_name);
        }

        holder.reservationView.setText(StringHelper.listToString(spaces, ","));
        //consumption code， if code is empty, show no consumption code.
        if (TextUtils.isEmpty(order.code)) {
            holder.codeView.setText(context.getString(R.string.no_verification_code));
        } else {
            holder.codeView.setText(order.code);
        }

        // Listeners and tags are set on every bind, even when actionLayout is hidden, because a
        // recycled row may move to another position or status.
        holder.firstButton.setOnClickListener(this);
        holder.firstButton.setTag(i);

        holder.secondButton.setOnClickListener(this);
        holder.secondButton.setTag(i);

        return view;
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer position set in getView. toString and Integer.valueOf turn it
        // back into an int, so row 3 reports 3.
        int index = Integer.valueOf(view.getTag().toString());
        // Only the two action buttons register this listener, and any other id falls through and
        // does nothing.
        switch (view.getId()) {
            case R.id.item_my_order_action_1_button:
                if (listener != null) {
                    listener.onFirstButtonClick(index);
                }
                break;

            case R.id.item_my_order_action_2_button:
                if (listener != null) {
                    listener.onSecondButtonClick(index);
                }
                break;
        }
    }

    /**
     * Holds the row's views so a recycled row skips the findViewById calls.
     */
    class VenueOrderViewHolder {
        TextView nameView;
        TextView statusView;
        TextView startTimeView;
        TextView reservationView;
        TextView amountView;
        TextView codeView;
        View actionLayout;
        Button firstButton;
        Button secondButton;
    }

    /**
     * Both methods receive the position in orders of the row whose button was tapped; what each
     * button means is up to the implementer.
     */
    public interface OrderActionListener {
        void onFirstButtonClick(int i);
        void onSecondButtonClick(int i);
    }
}
