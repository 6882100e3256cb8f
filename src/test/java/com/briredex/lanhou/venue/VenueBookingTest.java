/*
 * Robolectric tests of booking: picking slots on a venue's grid, confirming the order, then paying
 * through PaymentActivity, with orders and charges checked in store(). slots() walks from the
 * venue detail to tomorrow's tab, and tap() selects grid cells. pay() starts the charge and
 * returns the payment request, and answer() must then get that request to run the payment screen
 * and pass its result back. PaymentActivity answers "cancel" unless a test sets another result,
 * and each test that sets one restores "cancel" in a finally block. venue, signIn and tomorrow are
 * shared with MyOrdersTest.
 */
package com.briredex.lanhou.venue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.launcher.LoginActivity;
import com.briredex.lanhou.activity.me.info.BindingMobileActivity;
import com.briredex.lanhou.activity.venue.VenueDetailActivity;
import com.briredex.lanhou.activity.venue.order.VenueConfirmEventOrderActivity;
import com.briredex.lanhou.activity.venue.order.VenueOrderEventActivity;
import com.briredex.lanhou.activity.venue.order.VenueOrderPayActivity;
import com.briredex.lanhou.activity.venue.order.VenueOrderPayCompleteActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Book venue time slots, confirm, pay through the Ping++ stand-in (unpaid unless a test says otherwise). */
@RunWith(RobolectricTestRunner.class)
public class VenueBookingTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Finds a stored venue by exact name; get() throws if none matches, failing the test at once.
     */
    static Store.Venue venue(String name) {
        return store().venues.values().stream().filter(v -> v.name.equals(name)).findFirst().get();
    }

    static void signIn(String mobile) throws Exception {
        // The session fills in asynchronously, so the helper returns only once its mobile equals
        // the one signed in with.
        StandIn.signIn(mobile);
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        StandIn.waitFor(() -> mobile.equals(session.getMobile()));
    }

    /** The venue's slot screen, opened by its detail screen's "book" button, on tomorrow's tab. */
    static VenueOrderEventActivity slots(Store.Venue v) throws Exception {
        // The detail is opened by venue id, and its book button is tapped only once it is shown.
        VenueDetailActivity detail = Robolectric.buildActivity(VenueDetailActivity.class, new Intent().putExtra("vid", v.id)).setup().get();
        StandIn.waitFor(() -> detail.findViewById(R.id.activity_venue_detail_book_button).isShown());
        detail.findViewById(R.id.activity_venue_detail_book_button).performClick();
        VenueOrderEventActivity event = Robolectric.buildActivity(VenueOrderEventActivity.class, started(detail)).setup().get();
        GridView grid = (GridView) event.findViewById(R.id.activity_venue_order_event_gridView);
        // The first load is done once cells exist and the progress HUD is gone.
        StandIn.waitFor(() -> grid.getAdapter().getCount() > 0 && !com.bigkoo.svprogresshud.SVProgressHUD.isShowing(event));
        settle();   // both of today's loads (first draw and resume) land before tomorrow is chosen
        ((me.xiaopan.psts.PagerSlidingTabStrip) event.findViewById(R.id.activity_venue_order_evnet_psts)).getTab(1).performClick();
        // settle() again so the tomorrow tab's load has landed before any cell is tapped. Orders
        // made this way fall on tomorrow().
        settle();
        return event;
    }

    /** Taps grid cells (row = hour from 08:00, column = space index). */
    static void tap(Activity event, int... cells) {
        GridView grid = (GridView) event.findViewById(R.id.activity_venue_order_event_gridView);
        // Cell index is row times the number of spaces plus the space index. With three spaces,
        // cell 3 is row 1, column 0 (09:00, first space). With two spaces, cell 5 is row 2, column
        // 1 (10:00, second space).
        for (int cell : cells) {
            grid.getAdapter().getView(cell, null, grid);   // binds the cell, as drawing it does
            // Only the position is passed: no view is handed to the click, and the row id is 0.
            grid.performItemClick(null, cell, 0);
        }
        // One idle() after all taps runs the work they posted.
        idle();
    }

    static String tomorrow() {
        // Tomorrow is now plus 86,400,000 ms (24 h), formatted as yyyy-MM-dd in the default time
        // zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
    }

    static Store.Order orderOf(String orderNo) {
        // Returns null when no stored order has that number.
        return store().orders.values().stream().filter(o -> o.order_no.equals(orderNo)).findFirst().orElse(null);
    }

    static Map<String, Object> chargeOf(String orderNo) {
        // Matches a charge by its order_no and throws if none exists. With several charges for one
        // order, whichever the stream meets first is returned.
        return store().charges.values().stream().filter(c -> orderNo.equals(c.get("order_no"))).findFirst().get();
    }

    /** Taps "pay" on the pay screen; returns the payment screen's request once the charge has come back. */
    static IntentForResult pay(VenueOrderPayActivity pay) throws Exception {
        // Submitting asks the server for a charge, and the payment screen is started for result
        // only after it returns, so the helper polls.
        pay.findViewById(R.id.activity_venue_order_pay_submit_button).performClick();
        IntentForResult[] started = new IntentForResult[1];
        // The started-for-result list also holds every plain start before it (request code -1).
        StandIn.waitFor(() -> (started[0] = shadowOf(pay).getNextStartedActivityForResult()) != null && started[0].requestCode == 1);
        // The same start also sits in the plain started list. Taking it off keeps later
        // getNextStartedActivity checks from seeing it.
        shadowOf(pay).getNextStartedActivity();
        return started[0];
    }

    /** Runs the payment screen (the billing stand-in, reached through the name the app starts) and hands its answer back. */
    static void answer(VenueOrderPayActivity pay, IntentForResult request) {
        // The app starts the package's .wxapi.WXPayEntryActivity, and the manifest resolves that
        // name to PaymentActivity as its target.
        assertEquals(pay.getPackageName() + ".wxapi.WXPayEntryActivity", request.intent.getComponent().getClassName());
        assertEquals(PaymentActivity.class.getName(),
                pay.getPackageManager().resolveActivity(request.intent, 0).activityInfo.targetActivity);
        // The payment screen finishes during setup and leaves a result code and result intent.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, request.intent).setup().get();
        assertTrue(payment.isFinishing());
        // That result is delivered to the pay screen for the original request, and idle() lets the
        // pay screen act on it.
        shadowOf(pay).receiveResult(request.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        idle();
    }

    @Test
    public void bookTwoSlotsConfirmAndPay() throws Exception {
        signIn("13912000001");
        Store.Venue v = venue("西湖体育馆");
        VenueOrderEventActivity event = slots(v);
        tap(event, 3, 5);   // 09:00 on the first and the third space
        Button submit = (Button) event.findViewById(R.id.activity_venue_order_event_submit_button);
        // The submit button shows the total of the chosen slots, then the currency and the submit
        // label.
        assertEquals("130.00" + event.getString(R.string.yuan) + " " + event.getString(R.string.submit_order), submit.getText().toString());
        submit.performClick();

        VenueConfirmEventOrderActivity confirm = Robolectric.buildActivity(VenueConfirmEventOrderActivity.class, started(event)).setup().get();
        assertEquals(v.name, text(confirm, R.id.activity_venue_confirm_event_order_name_textView));
        assertEquals("130.00" + confirm.getString(R.string.yuan),
                text(confirm, R.id.activity_venue_confirm_event_order_amount_textView));
        // Confirming creates the order on the server, and the pay screen is started only once that
        // call returns.
        confirm.findViewById(R.id.activity_venue_confirm_event_order_submit_button).performClick();
        Intent[] toPay = new Intent[1];
        StandIn.waitFor(() -> (toPay[0] = shadowOf(confirm).getNextStartedActivity()) != null);
        assertEquals(VenueOrderPayActivity.class.getName(), toPay[0].getComponent().getClassName());
        String orderNo = toPay[0].getStringExtra("orderNo");
        // The created order is found in the store by the number handed to the pay screen.
        Store.Order order = orderOf(orderNo);
        assertEquals(v.id, order.vid);
        assertEquals(tomorrow(), order.order_time);
        assertEquals("130.00", order.price);
        assertEquals(0, order.status);
        List<String> booked = new ArrayList<>();
        // Each slot becomes space name plus time range, in the order the stored order holds them.
        for (Map<String, Object> slot : order.slots) booked.add(slot.get("space_name") + " " + slot.get("spectime") + "-" + slot.get("endtime"));
        assertEquals(List.of("1号场 09:00-10:00", "3号场 09:00-10:00"), booked);

        // The billing stand-in answers unpaid: the order stays unpaid.
        VenueOrderPayActivity pay = Robolectric.buildActivity(VenueOrderPayActivity.class, toPay[0]).setup().get();
        ((CheckBox) pay.findViewById(R.id.activity_venue_order_pay_wx_checkbox)).performClick();
        IntentForResult request = pay(pay);
        Map<String, Object> charge = chargeOf(orderNo);
        // The amount is in hundredths of the currency unit, so 130.00 becomes 13000. The channel
        // matches the checked box.
        assertEquals(13000L, ((Number) charge.get("amount")).longValue());
        assertEquals("wx", charge.get("channel"));
        answer(pay, request);
        // With the default cancel result, a toast reports cancellation and no further screen
        // starts.
        assertEquals(pay.getString(R.string.payment_canceled), ShadowToast.getTextOfLatestToast());
        assertEquals(0, order.status);
        assertNull(shadowOf(pay).getNextStartedActivity());

        // Paid only when the test says so and the payment webhook has marked the order paid.
        PaymentActivity.setResultForTest("success");
        try {
            request = pay(pay);
            // The store's webhook step runs before the result is handed back, and the test
            // requires it to return true.
            assertTrue(store().chargeSucceeded(orderNo));
            answer(pay, request);
        } finally {
            // This reset to the default also runs when an assertion fails, so later tests see
            // cancel again.
            PaymentActivity.setResultForTest("cancel");
        }
        // On success the pay screen starts the complete screen, finishes itself, and the order
        // stands at status 1.
        assertEquals(VenueOrderPayCompleteActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pay.isFinishing());
        assertEquals(1, order.status);
    }

    @Test
    public void submitNeedsLoginAMobileAndASlot() throws Exception {
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        // The checks run in order: login first, then a mobile number, then a chosen slot.
        session.logout();
        VenueOrderEventActivity event = slots(venue("滨江羽毛球中心"));
        Button submit = (Button) event.findViewById(R.id.activity_venue_order_event_submit_button);
        submit.performClick();
        assertEquals(LoginActivity.class.getName(), started(event).getComponent().getClassName());

        signIn("13912000002");
        // A signed-in session with an empty mobile is sent to mobile binding.
        session.setMobile("");
        submit.performClick();
        assertEquals(BindingMobileActivity.class.getName(), started(event).getComponent().getClassName());

        session.setMobile("13912000002");
        submit.performClick();
        // With a login and a mobile but no slot chosen, nothing starts and a dialog asks for a
        // slot.
        assertNull(started(event));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(event.getString(R.string.please_select_venue_event), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void bookedSlotsCapAndASlotTakenMeanwhile() throws Exception {
        signIn("13912000003");
        Store.Venue v = venue("拱墅网球场");
        Store.Order other = new Store.Order();
        // Another order, with uid left at its default, holds 09:00 on the first space tomorrow, so
        // that cell must show as sold.
        other.id = 91200003L; other.vid = v.id; other.order_time = tomorrow(); other.order_no = "LH-91200003"; other.price = "100.00";
        Map<String, Object> slot = new java.util.HashMap<>();
        slot.put("space_id", v.spaces.get(0).id);
        slot.put("spectime", "09:00");
        other.slots.add(slot);
        synchronized (store()) { store().orders.put(other.id, other); }

        VenueOrderEventActivity event = slots(v);
        tap(event, 2);   // 09:00 on the first space: already booked
        assertTrue(shows(event, event.getString(R.string.this_venue_event_has_been_sold)));
        // The selected-slot bar stays hidden, so the sold cell was not added.
        assertEquals(View_GONE, event.findViewById(R.id.activity_venue_order_event_selected_layout).getVisibility());

        tap(event, 1, 3, 5, 7, 9);   // a fifth slot is refused
        assertEquals(event.getString(R.string.too_many_times_your_chosen_venue_event),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The four accepted cells, 1, 3, 5 and 7, are 08:00 to 11:00 on the second space, since
        // each row has two spaces. They total 240.00.
        event.findViewById(R.id.activity_venue_order_event_submit_button).performClick();
        VenueConfirmEventOrderActivity confirm = Robolectric.buildActivity(VenueConfirmEventOrderActivity.class, started(event)).setup().get();
        assertEquals("240.00" + confirm.getString(R.string.yuan),
                text(confirm, R.id.activity_venue_confirm_event_order_amount_textView));

        // Someone else books 10:00 on the second space (cell 5) before this order is submitted.
        Map<String, Object> taken = new java.util.HashMap<>();
        taken.put("space_id", v.spaces.get(1).id);
        taken.put("spectime", "10:00");
        // The slot is added to the existing order under the store's lock, after the confirm screen
        // has taken its slots.
        synchronized (store()) { other.slots.add(taken); }
        // The order count is taken before submitting so the test can show that no order was
        // created.
        int orders = store().orders.size();
        confirm.findViewById(R.id.activity_venue_confirm_event_order_submit_button).performClick();
        // The server rejects the whole submission with its message, so no pay screen starts.
        StandIn.waitFor(() -> shows(confirm, "所选时段已被预订"));
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertEquals(orders, store().orders.size());
    }

    @Test
    public void aZeroTotalSkipsPayment() throws Exception {
        signIn("13912000004");
        // A venue with a single 0.00 space is added for this test alone.
        Store.Venue free = new Store.Venue();
        free.id = 91200004L; free.name = "社区免费球场"; free.contact = "0571-0000"; free.area = "西湖区"; free.city = "杭州市";
        free.latitude = 30.25; free.longitude = 120.13;
        Store.Space space = new Store.Space();
        space.id = 91200005L; space.vid = free.id; space.name = "公益场"; space.price = "0.00";
        free.spaces.add(space);
        synchronized (store()) { store().venues.put(free.id, free); }
        try {
            VenueOrderEventActivity event = slots(free);
            // Cell 0 is 08:00 on the only space.
            tap(event, 0);
            event.findViewById(R.id.activity_venue_order_event_submit_button).performClick();
            VenueConfirmEventOrderActivity confirm = Robolectric.buildActivity(VenueConfirmEventOrderActivity.class, started(event)).setup().get();
            confirm.findViewById(R.id.activity_venue_confirm_event_order_submit_button).performClick();
            Intent[] after = new Intent[1];
            StandIn.waitFor(() -> (after[0] = shadowOf(confirm).getNextStartedActivity()) != null);
            // With a 0.00 total, confirming goes straight to the complete screen and skips the pay
            // screen.
            assertEquals(VenueOrderPayCompleteActivity.class.getName(), after[0].getComponent().getClassName());
            Store.Order order = store().orders.values().stream().filter(o -> o.vid == free.id).findFirst().get();
            assertEquals("0.00", order.price);
        } finally {
            // The venue is removed even if an assertion fails, so the store's venue set goes back
            // to what it held before.
            synchronized (store()) { store().venues.remove(free.id); }
        }
    }

    @Test
    public void payScreenRules() throws Exception {
        signIn("13912000005");
        Store.Order order = new Store.Order();
        // An unpaid order of this user is put straight into the store.
        order.id = 91200006L; order.uid = SessionManager.getInstance(RuntimeEnvironment.getApplication()).getUserId();
        order.vid = venue("西湖体育馆").id; order.order_time = tomorrow(); order.order_no = "LH-91200006"; order.price = "35.10";
        synchronized (store()) { store().orders.put(order.id, order); }
        // The pay screen is started with an order number, a BigDecimal price and a venue name as
        // extras.
        Intent intent = new Intent().putExtra("orderNo", order.order_no).putExtra("price", new BigDecimal("35.10")).putExtra("venueName", "西湖体育馆");
        VenueOrderPayActivity pay = Robolectric.buildActivity(VenueOrderPayActivity.class, intent).setup().get();
        // The shown amount drops the trailing zero, so 35.10 appears as "35.1" plus the currency.
        assertEquals("35.1" + pay.getString(R.string.yuan), text(pay, R.id.activity_venue_order_pay_amount_textView));

        pay.findViewById(R.id.activity_venue_order_pay_submit_button).performClick();   // no channel chosen
        // With no channel checked, submitting only shows a prompt.
        assertTrue(shows(pay, pay.getString(R.string.please_select_payment)));

        CheckBox wx = (CheckBox) pay.findViewById(R.id.activity_venue_order_pay_wx_checkbox);
        CheckBox alipay = (CheckBox) pay.findViewById(R.id.activity_venue_order_pay_alipay_checkbox);
        wx.performClick();
        alipay.performClick();   // one channel at a time
        assertTrue(alipay.isChecked() && !wx.isChecked());

        PaymentActivity.setResultForTest("fail");
        try {
            // pay() sends the charge request, then answer() returns the "fail" result.
            answer(pay, pay(pay));
        } finally {
            PaymentActivity.setResultForTest("cancel");
        }
        // The exact hundredths of the price are charged (float arithmetic made 35.10 into 3509).
        Map<String, Object> charge = chargeOf(order.order_no);
        // The channel is alipay, the box left checked, and 35.10 is charged as 3510 hundredths.
        assertEquals("alipay", charge.get("channel"));
        assertEquals(3510L, ((Number) charge.get("amount")).longValue());
        // A failed payment starts nothing and leaves the order at status 0.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(0, order.status);

        // An order that is no longer pending gets no charge: the server's message shows.
        order.status = 3;
        pay.findViewById(R.id.activity_venue_order_pay_submit_button).performClick();
        StandIn.waitFor(() -> shows(pay, "订单不是待支付状态"));
        // The server refuses before any charge, so no payment screen is started for result.
        assertNull(shadowOf(pay).getNextStartedActivityForResult());
    }

    /**
     * android.view.View is not imported in this file, so its GONE value is kept here for the
     * sold-slot check.
     */
    static final int View_GONE = android.view.View.GONE;
}
