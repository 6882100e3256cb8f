/*
 * Shows the venue event slots picked on the previous screen and submits them as one order.
 * onCreate gets an ItemGroup from ASFObjectStore using the key passed in the intent. initViews
 * then fills one preset row per slot, shows the date with its weekday and the summed price, and
 * keeps that sum in totalAmount. Submitting sends a CreateVenuesSpaceOrderRequest carrying the
 * slots as a JSON array. On success it opens either the payment screen or, for a zero total, the
 * completion screen, posts the venue id under the "venue_order_success" tag, and finishes.
 */
package com.briredex.lanhou.activity.venue.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.library.data.model.ItemGroup;
import com.briredex.lanhou.library.data.model.ItemInfo;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.venue.CreateVenuesSpaceOrderRequest;
import com.briredex.library.helper.DateHelper;
import com.briredex.library.store.ASFObjectStore;
import com.briredex.library.widget.TitleBar;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 确认场地活动预订单
 */
public class VenueConfirmEventOrderActivity extends BaseActivity implements View.OnClickListener , CreateVenuesSpaceOrderRequest.CreateVenuesSpaceOrderCallback{

    /**
     * Filled in onCreate: title is the venue name, id the venue id, date the booking day and items
     * the chosen slots. If the store returns null, initViews returns before touching the layout.
     */
    private ItemGroup eventOrder;
    /**
     * Four preset row containers taken from the layout and indexed by item position, so the group
     * must hold at most four items; the selection screen stops the user at four.
     */
    private List<View> spaceViews = new ArrayList<View>();
    private List<View> dividerViews = new ArrayList<View>();
    /**
     * Sum of the item prices computed in initViews. submitOrder sends it as the order price, and
     * onSuccess uses it to choose between the payment and completion screens.
     */
    private BigDecimal totalAmount;

    private void initTitleBar(){
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.confirm_order);
        titleBar.setLeftClickListener(new ConfirmEventOrderFinishListener(this));
    }

    private void initViews(){
        if(eventOrder==null){
            return;
        }

        TextView typeTextView = (TextView) findViewById(R.id.activity_venue_confirm_event_order_type_textView);
        TextView nameTextView = (TextView) findViewById(R.id.activity_venue_confirm_event_order_name_textView);

        spaceViews.add(findViewById(R.id.activity_venue_confirm_event_order_space_1_view));
        spaceViews.add(findViewById(R.id.activity_venue_confirm_event_order_space_2_view));
        spaceViews.add(findViewById(R.id.activity_venue_confirm_event_order_space_3_view));
        spaceViews.add(findViewById(R.id.activity_venue_confirm_event_order_space_4_view));

        dividerViews.add(findViewById(R.id.activity_venue_confirm_event_order_devide_1_view));
        dividerViews.add(findViewById(R.id.activity_venue_confirm_event_order_devide_2_view));
        dividerViews.add(findViewById(R.id.activity_venue_confirm_event_order_devide_3_view));
        dividerViews.add(findViewById(R.id.activity_venue_confirm_event_order_devide_4_view));

        TextView datetimeTextView = (TextView) findViewById(R.id.activity_venue_confirm_event_order_datetime_textView);
        TextView amountTextView = (TextView) findViewById(R.id.activity_venue_confirm_event_order_amount_textView);
        TextView payTextView = (TextView) findViewById(R.id.activity_venue_confirm_event_order_pay_textView);
        TextView mobileTextView = (TextView) findViewById(R.id.activity_venue_confirm_event_order_mobile_textView);

        Button submitButton = (Button) findViewById(R.id.activity_venue_confirm_event_order_submit_button);
        submitButton.setEnabled(true);
        submitButton.setOnClickListener(this);

        nameTextView.setText(eventOrder.title);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String dateText = format.format(eventOrder.date);

        datetimeTextView.setText(String.format("%s(%s)", dateText, DateHelper.getWeek(this, eventOrder.date)));

        // Prices are parsed from each item's content string and summed as BigDecimal so decimals
        // add exactly; for example "50" and "30.5" give 80.5.
        BigDecimal amount = new BigDecimal(0);
        List<ItemInfo> items = eventOrder.items;
        for (int i = 0; i < items.size(); i++) {
            ViewGroup spaceView = (ViewGroup) spaceViews.get(i);
            View dividerView = dividerViews.get(i);

            spaceView.setVisibility(View.VISIBLE);

            ItemInfo item = items.get(i);

            // Each row's children are matched by tag. Tag "1" gets the space name, kept in
            // imagePath, and tag "2" gets start-end plus price, e.g. "09:00-10:00  50元".
            for(int j=0; j<spaceView.getChildCount(); j++){
                View childView = spaceView.getChildAt(j);
                if("1".equals(childView.getTag())){
                    ((TextView)childView).setText(item.imagePath);
                }else if("2".equals(childView.getTag())){
                    ((TextView)childView).setText(String.format("%s-%s  %s元", item.title, item.url, item.content));
                }
                // The divider for this row is shown inside the child loop, so it appears only when
                // the row has at least one child.
                dividerView.setVisibility(View.VISIBLE);
            }

            // new BigDecimal throws NumberFormatException if content is not a numeric string.
            amount = amount.add(new BigDecimal(item.content));
        }

        amountTextView.setText(amount.toString()+ getString(R.string.yuan));
        payTextView.setText(amount.toString()+getString(R.string.yuan));
        this.totalAmount = amount;

        mobileTextView.setText(String.format(getString(R.string.your_phone_number), SessionManager.getInstance(getApplicationContext()).getMobile()));
    }

    private void submitOrder(){
        SessionManager sessionManager = SessionManager.getInstance(getApplicationContext());

        CreateVenuesSpaceOrderRequest request = new CreateVenuesSpaceOrderRequest();
        request.callback = this;
        request.uid = sessionManager.getUserId();
        request.vid = eventOrder.id;
        request.mobile = sessionManager.getMobile();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String dateText = format.format(eventOrder.date);

        // Only the day is sent as yyyy-MM-dd; the hours of each slot travel inside orderInfo.
        request.orderTime = dateText;
        request.message = "";
        request.price = totalAmount.doubleValue();

        // Each slot becomes one JSON object, for example
        // {"space_id":3,"space_name":"A","spectime":"09:00","endtime":"10:00","price":50.0}.
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < eventOrder.items.size(); i++) {
            ItemInfo item = eventOrder.items.get(i);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("space_id", item.id);
                jsonObject.put("space_name", item.imagePath);
                jsonObject.put("spectime", item.title);
                jsonObject.put("endtime", item.url);
                jsonObject.put("price", new BigDecimal(item.content).doubleValue());
            } catch (JSONException e) {
                // A failed put is only logged, and the partly filled object is still added to the
                // array.
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }

        request.orderInfo = jsonArray.toString();

        // This activity is the callback, so the result comes back through onSuccess or onFailure;
        // those dismiss or replace the masked HUD shown next.
        request.execute();

        SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    // CallBack
    @Override
    public void onFailure(String message) {
        // Skips UI work when the activity is already closing by the time the response arrives.
        if(!isFinishing()) {
            SVProgressHUD.showErrorWithStatus(this, message);
        }
    }

    @Override
    public void onSuccess(String orderNo, String message) {
        if(!isFinishing()) {
            SVProgressHUD.dismiss(this);

            // A total of exactly zero skips payment and goes straight to the completion screen.
            if(totalAmount.floatValue() == 0){
                Intent intent = new Intent(this, VenueOrderPayCompleteActivity.class);
                startActivity(intent);
            }else {
                //到订单支付
                Intent intent = new Intent(this, VenueOrderPayActivity.class);
                intent.putExtra("orderNo", orderNo);
                // The BigDecimal total is passed as a Serializable extra together with the order
                // number and venue name.
                intent.putExtra("price", totalAmount);
                intent.putExtra("venueName", eventOrder.title);
                startActivity(intent);
            }

            // VenueOrderEventActivity subscribes to this tag and clears its grid selection, so the
            // booked slots are not left selected.
            EventBus.getDefault().post(eventOrder.id, "venue_order_success");

            // Closes this screen so that Back from the next screen does not return to an order
            // that was already submitted.
            finish();
        }
    }

    // View.OnClickListener
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_venue_confirm_event_order_submit_button:
                submitOrder();
                break;
        }
    }

    // Lifecyles
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_venue_confirm_event_order);

        String key = getIntent().getStringExtra("venueEventKey");
        // The key was produced by pushWeak in VenueOrderEventActivity.goToConfirm; a null result
        // leaves eventOrder null and initViews does nothing.
        eventOrder = (ItemGroup) ASFObjectStore.getDefault().pop(key);

        initTitleBar();
        initViews();
    }
}
