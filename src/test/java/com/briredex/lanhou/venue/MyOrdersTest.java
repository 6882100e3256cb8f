/*
 * Robolectric tests of the orders list and the order-detail screen, run against the server whose
 * data sits in store(). order() writes an order straight into the shared store. openMyOrders()
 * reaches the list through the Me screen, and list() and row() read order rows past the list's
 * header. The first test follows one unpaid order through the list, its detail, the call and map
 * actions, pay and cancel. The second test pays an order on the server while the list still shows
 * it unpaid, then checks that both screens show it paid after the pay-success event and a resume.
 * signIn and venue come from VenueBookingTest.
 */
package com.briredex.lanhou.venue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.me.MeActivity;
import com.briredex.lanhou.activity.me.order.MyOrderActivity;
import com.briredex.lanhou.activity.me.order.OrderDetailActivity;
import com.briredex.lanhou.activity.venue.VenueMapActivity;
import com.briredex.lanhou.activity.venue.order.VenueOrderPayActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.simple.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static com.briredex.lanhou.venue.VenueBookingTest.signIn;
import static com.briredex.lanhou.venue.VenueBookingTest.venue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders — list, cancel, pay an unpaid one, view its detail, call the venue, open its map. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    /**
     * Each test runs under the StandIn rule, which also supplies the static waitFor and signIn
     * helpers used below.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /** An order of the signed-in user at the venue, for the given spaces at 08:00 tomorrow. */
    static Store.Order order(long id, long uid, Store.Venue v, int status, Store.Space... spaces) {
        Store.Order o = new Store.Order();
        // order_no is "LH" plus the id, and code is "6" plus the id modulo 100000, with no leading
        // zeros. For example, 91200011 % 100000 = 11, so that order gets LH91200011 and code 611.
        o.id = id; o.uid = uid; o.vid = v.id; o.status = status; o.order_no = "LH" + id; o.code = "6" + (id % 100000);
        // order_time is computed from tomorrow(), so it follows the clock, while dateline is a
        // fixed string.
        o.order_time = VenueBookingTest.tomorrow(); o.dateline = "2026-01-01 10:00:00";
        // orderinfo is JSON text built next to the structured slots list, and both hold one
        // 08:00-09:00 slot per space.
        StringBuilder info = new StringBuilder("[");
        BigDecimal total = BigDecimal.ZERO;
        for (Store.Space sp : spaces) {
            Map<String, Object> slot = new HashMap<>();
            slot.put("space_id", sp.id); slot.put("space_name", sp.name); slot.put("spectime", "08:00"); slot.put("endtime", "09:00");
            o.slots.add(slot);
            // A comma is added only once something follows the opening bracket. price goes in
            // unquoted, so it is a JSON number.
            info.append(info.length() > 1 ? "," : "").append(String.format(
                    "{\"space_id\":%d,\"space_name\":\"%s\",\"spectime\":\"08:00\",\"endtime\":\"09:00\",\"price\":%s}", sp.id, sp.name, sp.price));
            // The sum is done in BigDecimal from the price strings, so scale is kept: two spaces
            // at "50.00" give 100.00, which toPlainString prints as "100.00". With no spaces the
            // total stays ZERO and orderinfo is "[]".
            total = total.add(new BigDecimal(sp.price));
        }
        o.orderinfo = info.append("]").toString();
        o.price = total.toPlainString();
        // The order is put under the store's own monitor, and an order already stored under the
        // same id is replaced.
        synchronized (store()) { store().orders.put(o.id, o); }
        return o;
    }

    static MyOrderActivity openMyOrders() throws Exception {
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        // The list is opened the way a user opens it, by tapping the Me screen's order entry.
        me.findViewById(R.id.activity_me_order_textView).performClick();
        // started(me) is the intent that tap launched, so the list screen gets exactly the extras
        // the Me screen sent.
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, started(me)).setup().get();
        idle(300);   // the first load is posted 300 ms on
        return orders;
    }

    /**
     * The pull-to-refresh wrapper holds the real ListView, and adapters and item clicks are used
     * on that inner view.
     */
    static ListView list(MyOrderActivity orders) {
        return ((PullToRefreshListView) orders.findViewById(R.id.activity_my_order_listView)).getRefreshableView();
    }

    /** Row i of the orders (the list's own header comes first). */
    static View row(ListView list, int i) {
        // The header takes adapter position 0, so order i sits at i + 1. The view is built fresh
        // with no recycled view, so it is bound as the adapter stands at call time.
        return list.getAdapter().getView(i + 1, null, list);
    }

    @Test
    public void listDetailCallMapPayAndCancel() throws Exception {
        signIn("13912000011");
        // The user id is read back from the session so the seeded orders belong to the signed-in
        // user.
        long uid = com.briredex.lanhou.manager.unread.SessionManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getUserId();
        Store.Venue v = venue("西湖体育馆");
        // Status 0 is unpaid and status 1 is paid. The unpaid order takes the first two spaces and
        // the paid one the third.
        Store.Order unpaid = order(91200011L, uid, v, 0, v.spaces.get(0), v.spaces.get(1));
        order(91200012L, uid, v, 1, v.spaces.get(2));
        MyOrderActivity orders = openMyOrders();
        ListView list = list(orders);
        // The load is asynchronous, so the test polls until header, both orders and footer are in.
        StandIn.waitFor(() -> list.getAdapter().getCount() == 4);   // header, two orders, footer

        // The paid order is listed first and the unpaid one second.
        View paidRow = row(list, 0), unpaidRow = row(list, 1);
        assertEquals(orders.getString(R.string.paid), text(paidRow, R.id.item_my_order_venue_pay_status_textView));
        assertEquals(View.GONE, paidRow.findViewById(R.id.item_my_order_action_layout).getVisibility());
        assertEquals(orders.getString(R.string.unpaid), text(unpaidRow, R.id.item_my_order_venue_pay_status_textView));
        // The reservation text joins the booked space names with commas, in slot order.
        assertEquals("1号场,2号场", text(unpaidRow, R.id.item_my_order_venue_reservation_textView));
        assertEquals(unpaid.code, text(unpaidRow, R.id.item_my_order_venue_code_textView));

        // The detail of the unpaid order: its venue, slots and a pay button.
        list.performItemClick(unpaidRow, 2, 0);
        // The item click at position 2 (header plus index 1) starts the detail, which is built
        // here from the intent the list sent.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, started(orders)).setup().get();
        TextView name = (TextView) detail.findViewById(R.id.activity_order_detail_venue_name_textView);
        // The detail fills in from a server call, so the name is awaited before the other fields
        // are read.
        StandIn.waitFor(() -> name.getText().length() > 0);
        assertEquals(v.name, name.getText().toString());
        // The address is city, district and area joined with no separator.
        assertEquals(v.city + v.district + v.area, text(detail, R.id.activity_order_detail_venue_address_textView));
        assertEquals(unpaid.order_no, text(detail, R.id.activity_order_detail_order_number_textView));
        // The amount is the order's total of 100.00 for its two slots, followed by the currency
        // suffix.
        assertEquals("100.00" + detail.getString(R.string.yuan), text(detail, R.id.activity_order_detail_order_amount_textView));
        assertTrue(shows(detail, "08:00-09:00  50.0" + detail.getString(R.string.yuan)));
        assertEquals(orders.getString(R.string.unpaid), text(detail, R.id.activity_order_detail_order_order_status_textView));

        // Tapping the name starts a screen keyed by the venue id.
        name.performClick();
        assertEquals(v.id, started(detail).getLongExtra("vid", 0));
        detail.findViewById(R.id.activity_order_detail_venue_address_textView).performClick();
        Intent map = started(detail);
        assertEquals(VenueMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(v.latitude, map.getDoubleExtra("latitude", 0), 1e-6);
        // The contact asks first: the dialog's message is the number, and only its positive button
        // starts the call.
        detail.findViewById(R.id.activity_order_detail_venue_contact_textView).performClick();
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(v.contact, shadowOf(call).getMessage().toString());
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() runs what the click posted, so the call intent is recorded before started() reads
        // it.
        idle();
        Intent dial = started(detail);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + v.contact, dial.getData().toString());
        detail.findViewById(R.id.activity_order_detail_venue_pay_button).performClick();
        Intent pay = started(detail);
        assertEquals(VenueOrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid.order_no, pay.getStringExtra("orderNo"));
        // BigDecimal.equals also compares scale, so the price extra must be exactly 100.00; 100 or
        // 100.0 would fail.
        assertEquals(new BigDecimal("100.00"), pay.getSerializableExtra("price"));

        // From the list: pay opens the pay screen for that order; cancel asks, then the server cancels it.
        unpaidRow.findViewById(R.id.item_my_order_action_2_button).performClick();
        // The row's second action button is pay, and it starts the pay screen with that order's
        // number.
        assertEquals(unpaid.order_no, started(orders).getStringExtra("orderNo"));
        // The first action button is cancel, and it needs the dialog's positive button before the
        // request goes out.
        unpaidRow.findViewById(R.id.item_my_order_action_1_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Three entries means the cancelled order has left the list after its reload, and the
        // store now holds it at status 3.
        StandIn.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(3, unpaid.status);
        // The one order row left is the paid one.
        assertEquals(orders.getString(R.string.paid), text(row(list, 0), R.id.item_my_order_venue_pay_status_textView));
    }

    @Test
    public void anOrderPaidMeanwhileCannotBeCancelledAndShowsPaidAfterPayment() throws Exception {
        signIn("13912000012");
        long uid = com.briredex.lanhou.manager.unread.SessionManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getUserId();
        Store.Venue v = venue("滨江羽毛球中心");
        Store.Order o = order(91200013L, uid, v, 0, v.spaces.get(0));
        // The controller is kept so the list can be paused and resumed later. This time the screen
        // is built directly, not through the Me screen.
        ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class).setup();
        MyOrderActivity orders = controller.get();
        idle(300);
        ListView list = list(orders);
        // Three entries are the header, this one order and the footer.
        StandIn.waitFor(() -> list.getAdapter().getCount() == 3);
        // The detail is opened directly by order id and stays open while the order is paid.
        ActivityController<OrderDetailActivity> detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("oid", o.id)).setup();
        View payButton = detail.get().findViewById(R.id.activity_order_detail_venue_pay_button);
        // A visible pay button means the detail has loaded the order as unpaid.
        StandIn.waitFor(() -> payButton.getVisibility() == View.VISIBLE);

        // The payment webhook marks it paid; cancelling the row still shown as unpaid is refused.
        store().chargeSucceeded(o.order_no);
        row(list, 0).findViewById(R.id.item_my_order_action_1_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> shows(orders, "只能取消未支付的订单"));
        // After the refusal the list keeps its three entries, and the store keeps status 1 from
        // the webhook rather than 3.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(1, o.status);

        // The pay screen's success event: back on the list, it reloads and shows the order paid.
        controller.pause();
        // The event is posted while the list is paused, with the order number as payload and
        // "pay_success" as tag. idle() delivers it before the resume.
        EventBus.getDefault().post(o.order_no, "pay_success");
        idle();
        controller.resume();
        StandIn.waitFor(() -> orderStatus(list).equals(orders.getString(R.string.paid)));
        // The order's detail, open under the pay screen, reloads it paid and offers no more payment.
        detail.pause().resume();
        StandIn.waitFor(() -> text(detail.get(), R.id.activity_order_detail_order_order_status_textView).equals(orders.getString(R.string.paid)));
        // This is the pay button fetched before payment, and it is now hidden.
        assertEquals(View.GONE, payButton.getVisibility());

        // An order that isn't there: the detail shows the server's message.
        OrderDetailActivity missing = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("oid", 91200019L)).setup().get();
        StandIn.waitFor(() -> shows(missing, "订单不存在"));
    }

    /**
     * Returns the first order row's status text, or "" while only header and footer are present,
     * so a poll can run during a reload without binding a missing row.
     */
    static String orderStatus(ListView list) {
        return list.getAdapter().getCount() < 3 ? "" : text(row(list, 0), R.id.item_my_order_venue_pay_status_textView);
    }
}
