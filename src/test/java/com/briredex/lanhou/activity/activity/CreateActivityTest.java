/*
 * Robolectric tests drive the activity-creation form against the server Store that the StandIn
 * rule provides. The first test fills every field through the form's own pickers and checks the
 * record the server saved. The second test presses done again and again to step through the form's
 * validation messages one at a time, then shows the server's refusal. openForm reaches the form
 * from the activities tab's action menu, as a user does, and fill sets the three text fields.
 * Saved records are found by the signed-in user's id while holding the Store's monitor, which the
 * act helper also locks when it writes.
 */
package com.briredex.lanhou.activity.activity;

import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.activity.create.CreateActivityActivity;
import com.briredex.lanhou.activity.home.HomeActivity;
import com.briredex.lanhou.adapter.AddressAdapter;
import com.briredex.lanhou.sdk.model.common.SportTypeModel;

import org.simple.eventbus.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static com.briredex.lanhou.activity.activity.Screens.*;
import static org.junit.Assert.*;

/** Create an activity from the activities tab's "+" menu. */
@RunWith(RobolectricTestRunner.class)
public class CreateActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Opens the home screen on the activities tab, runs the tab's first action item and clicks the
     * first entry of the popup list. next then builds the activity that the click asked for, of
     * the expected form class.
     */
    private CreateActivityActivity openForm() {
        HomeActivity home = homeOnActivities();
        action(activityTab(home).getActivity(), 0);
        popupList().performItemClick(null, 0, 0);
        return next(home, CreateActivityActivity.class);
    }

    /**
     * Only the name and the people count vary. The validation test passes an empty name with "100"
     * people, so the count check passes while the name check still fails.
     */
    private void fill(CreateActivityActivity form, String name, String people) {
        ((EditText) view(form, R.id.activity_create_activity_name_editText)).setText(name);
        ((EditText) view(form, R.id.activity_create_activity_people_editText)).setText(people);
        ((EditText) view(form, R.id.activity_create_activity_description_editText)).setText("带水");
    }

    @Test
    public void createsActivityWithTypeDateAndAddress() throws Exception {
        // signIn returns the account id, which actOf later matches against the stored record's
        // uid.
        long uid = StandIn.signIn("13908000101");
        CreateActivityActivity form = openForm();
        fill(form, "周末跑步", "12");

        view(form, R.id.activity_create_activity_type_layout).performClick();
        // pickType selects the type by its label. The label then shows in the type TextView, which
        // the next line checks.
        pickType(form, "篮球");
        assertEquals("篮球", text(form, R.id.activity_create_activity_type_textView));

        view(form, R.id.activity_create_activity_datetime_layout).performClick();
        // Lets the main looper run so that the date dialog is really shown before
        // ShadowDialog.getLatestDialog reads it.
        idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Tomorrow keeps the date in the future, which the validation test shows the form
        // requires. Calendar carries into the next month or year, so adding one day on the last
        // day of a month is still valid.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePicker date = find(picker.getWindow().getDecorView(), DatePicker.class);
        // Calendar.MONTH is zero-based, as DatePicker.updateDate expects, so the value passes
        // through without adjustment.
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        view(form, R.id.activity_create_activity_adderss_layout).performClick();
        // The address picker finishing shows that choosing a place closed it and handed the choice
        // back to the form.
        assertTrue(pickAddress(form).isFinishing());

        view(form, R.id.activity_create_activity_done_button).performClick();
        // Saving happens in the background, so the test polls until a record with this uid exists
        // and then fetches it once more for the checks.
        StandIn.waitFor(() -> actOf(uid) != null);
        Store.Act act = actOf(uid);
        assertEquals("周末跑步", act.name);
        // tid 3 is the same id that the validation test posts for the 篮球 type.
        assertEquals(3, act.tid);
        assertEquals(12, act.maxnun);
        assertEquals("带水", act.information);
        // %tF formats the calendar as yyyy-MM-dd, so only the date part of activetime is compared
        // and the time of day is ignored.
        assertTrue(act.activetime.startsWith(String.format("%tF", tomorrow)));
        // A delta of 0 makes this an exact comparison: any nonzero latitude shows that the chosen
        // address's coordinates were sent.
        assertNotEquals(0.0, act.latitude, 0);
        StandIn.waitFor(() -> hud(form).contains("活动创建成功"));
        // Runs the work that is delayed after the success message, after which the form must be
        // finishing.
        idle(2000);
        assertTrue(form.isFinishing());
    }

    @Test
    public void formChecksInOrderAndShowsTheServersRefusal() throws Exception {
        long uid = StandIn.signIn("13908000102");
        // The form is built directly rather than through the menu, because only validation and the
        // server reply matter here. setup runs it through create, start and resume.
        CreateActivityActivity form = org.robolectric.Robolectric.buildActivity(CreateActivityActivity.class).setup().get();
        View done = view(form, R.id.activity_create_activity_done_button);
        // With several fields wrong, the last one's message shows.
        String[] expected = {
                form.getString(R.string.most_number_of_people_error),
                String.format(form.getString(R.string.not_empty_format), form.getString(R.string.activity_name)),
                form.getString(R.string.port_type_can_not_be_empty),
                form.getString(R.string.choose_sport_date),
                form.getString(R.string.port_date_is_wrong),
                form.getString(R.string.address_can_not_be_empty)};
        // fix[i] corrects the field behind expected[i]. Each click shows the message of the last
        // failing check, so the messages come in reverse check order: the people count first, the
        // address last. The two arrays must stay paired index by index.
        Runnable[] fix = {
                () -> fill(form, "", "100"),
                () -> fill(form, "篮球", "10"),
                () -> {
                    // The type chooser screen is skipped by posting a one-element list under the
                    // tag its result uses. The id matches the tid the first test expects for this
                    // type.
                    SportTypeModel type = new SportTypeModel();
                    type.id = 3;
                    type.name = "篮球";
                    EventBus.getDefault().post(java.util.Collections.singletonList(type), "select_sports_type_result");
                },
                () -> ((TextView) view(form, R.id.activity_edit_activity_datetime_textView)).setText("2020-01-01 08:00"),
                () -> ((TextView) view(form, R.id.activity_edit_activity_datetime_textView)).setText("2039-01-01 08:00"),
                () -> {
                    // An Address carrying only its text, posted under the address result tag, is
                    // enough to clear the address check.
                    AddressAdapter.Address place = new AddressAdapter.Address();
                    place.address = "体育场";
                    EventBus.getDefault().post(place, "select_address_result");
                }};
        // Each round clicks done, compares the message shown and then applies the fix for that
        // message before the next click.
        for (int i = 0; i < expected.length; i++) {
            done.performClick();
            idle();
            // The first two characters of the HUD text are dropped, so only the message string
            // itself is compared.
            assertEquals(expected[i], hud(form).substring(2));
            fix[i].run();
            idle();
        }
        // Complete now, but the session has expired on the server: its reason shows, the form stays.
        store().tokens.values().remove(uid);
        // The line above removes one server token entry mapped to this uid. The app still holds
        // its session while the server rejects it, and every field is now valid, so the request
        // reaches the server.
        done.performClick();
        StandIn.waitFor(() -> hud(form).contains("登录已失效"));
        // No record was stored, and the form stays open so the user can submit again.
        assertNull(actOf(uid));
        assertFalse(form.isFinishing());
    }

    /**
     * Scans every stored activity and returns the first one created by this uid, or null. Each
     * test signs in its own account, so at most one match is expected.
     */
    private static Store.Act actOf(long uid) {
        synchronized (store()) {
            for (Store.Act a : store().acts.values()) if (a.uid == uid) return a;
        }
        return null;
    }
}
