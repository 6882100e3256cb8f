package com.briredex.lanhou;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.activity.common.SelectAddressActivity;
import com.briredex.lanhou.activity.common.SelectSportsTypeActivity;
import com.briredex.lanhou.activity.home.HomeActivity;
import com.briredex.lanhou.activity.me.settings.SettingsActivity;
import com.briredex.lanhou.sdk.model.common.SportTypeModel;

import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import eu.janmuller.android.simplecropimage.CropImage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the tests of every area: follow the screens the app starts, find and tap what they show, read HUDs. */
public final class Screens {

    private Screens() {
    }

    /** The stand-in server's data. */
    public static Store store() {
        return StandIn.server().store();
    }

    /** A new account on the server (not signed in here) with this nickname. */
    public static Store.User user(String mobile, String name) {
        Store.User u = store().signUp(mobile, "x");
        u.username = name;
        return u;
    }

    /** Makes the two users friends of each other on the server. */
    public static void befriend(long a, long b) {
        store().friends.computeIfAbsent(a, x -> new HashMap<>()).put(b, "");
        store().friends.computeIfAbsent(b, x -> new HashMap<>()).put(a, "");
    }

    /**
     * Runs the main looper, its clock going on, until the app has settled: no request to the
     * backend for 300 ms (delayed loads have been sent and their answers have landed).
     */
    public static void settle() throws Exception {
        StandIn.waitFor(() -> {
            idle(100);
            Thread.sleep(50);
            idle();
            return StandIn.server().quietFor(300);
        });
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, moving its clock on by the given milliseconds (delayed loads, HUDs that dismiss). */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** StandIn.waitFor with the main looper's clock going on 100 ms a round (HUDs dismiss after a delay). */
    public static void until(Callable<Boolean> condition) throws Exception {
        StandIn.waitFor(() -> {
            idle(100);
            return condition.call();
        });
    }

    /** The home screen opened on this tab. */
    public static HomeActivity home(int tab) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        idle();
        return home;
    }

    /** Starts the screen that `from` started last of the given class (checking there is one), built from that Intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper, then returns the Intent of the screen `from` started next (null if none). */
    public static Intent started(Activity from) {
        idle();
        return shadowOf(from).getNextStartedActivity();
    }

    /** Clicks the view and returns the Intent of the screen it started (null if none). */
    public static Intent click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        return started(activity);
    }

    public static View view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The text of the activity's TextView with this id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id under the view. */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The texts of the TextViews under the view, each followed by a newline. */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    /** The first view of this type under the view, depth first, or null. */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first shown TextView under the view whose text is exactly this, or null. */
    public static TextView findText(View v, String text) {
        return findText(v, text, false);
    }

    private static TextView findText(View v, String text, boolean clickable) {
        if (v instanceof TextView && v.isShown() && (!clickable || v.hasOnClickListeners())
                && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text, clickable);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Whether the activity's window (the screen or a HUD over it) shows exactly this text. */
    public static boolean shows(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    /** Clicks the clickable text of the window that reads exactly this (a title-bar action, say). */
    public static void tap(Activity activity, String text) {
        TextView view = findText(activity.getWindow().getDecorView(), text, true);
        if (view == null) throw new AssertionError("nothing to tap shows " + text);
        view.performClick();
    }

    /** The text of the SVProgressHUD showing over the activity ("✓ status", "✕ status", "i status"), or "" when none. */
    public static String hud(Activity activity) {
        if (!SVProgressHUD.isShowing(activity)) return "";
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup box = (ViewGroup) ((ViewGroup) decor.getChildAt(decor.getChildCount() - 1)).getChildAt(0);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof TextView) text.append(i > 0 ? " " : "").append(((TextView) box.getChildAt(i)).getText());
        }
        return text.toString();
    }

    /** The i-th action button of a TitleBar (its row of actions is its last child). */
    public static View titleAction(View titleBar, int i) {
        ViewGroup bar = (ViewGroup) titleBar;
        return ((ViewGroup) bar.getChildAt(bar.getChildCount() - 1)).getChildAt(i);
    }

    /** Clicks the i-th action button of the screen's TitleBar. */
    public static void action(Activity activity, int i) {
        titleAction(activity.findViewById(R.id.title_bar), i).performClick();
    }

    /** The list (or grid) shown by the latest popup window. */
    public static AbsListView popupList() {
        return (AbsListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The list position of the settings header with this id, or -1. */
    public static int row(SettingsActivity settings, int headerId) {
        ListAdapter adapter = settings.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((PreferenceActivity.Header) adapter.getItem(i)).id == headerId) return i;
        }
        return -1;
    }

    /**
     * Sets a screen's avatar as a user does: tap it, choose the album, pick a red photo, crop it.
     * Returns the Intent that opened the photo picker.
     */
    public static Intent pickAvatar(Activity screen, int avatarId) throws Exception {
        screen.findViewById(avatarId).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PhotoSelectorActivity.class.getName(), pick.getComponent().getClassName());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        Bitmap source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<PhotoModel> photos = new ArrayList<>();
        photos.add(new PhotoModel(photo.getPath()));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        Intent cropIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        CropImage crop = Robolectric.buildActivity(CropImage.class, cropIntent).setup().get();
        shadowOf(screen).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        return pick;
    }

    /** In the sports type screen the caller just opened: picks the type named, confirms. */
    public static void pickType(Activity caller, String name) throws Exception {
        SelectSportsTypeActivity types = next(caller, SelectSportsTypeActivity.class);
        AdapterView<?> grid = (AdapterView<?>) types.findViewById(R.id.activity_select_sports_type_gridView);
        StandIn.waitFor(() -> grid.getAdapter().getCount() > 2);
        int position = 0;
        while (!(grid.getAdapter().getItem(position) instanceof SportTypeModel)
                || !name.equals(((SportTypeModel) grid.getAdapter().getItem(position)).name)) position++;
        grid.performItemClick(null, position, 0);
        types.findViewById(R.id.footer_select_sport_type_button).performClick();
        idle();
    }

    /** In the address screen the caller just opened: picks the first place found, confirms. */
    public static SelectAddressActivity pickAddress(Activity caller) throws Exception {
        SelectAddressActivity address = next(caller, SelectAddressActivity.class);
        AdapterView<?> places = (AdapterView<?>) address.findViewById(R.id.activity_select_address_listView);
        StandIn.waitFor(() -> places.getAdapter().getCount() > 0);
        places.performItemClick(null, 0, 0);
        action(address, 0);
        idle();
        return address;
    }
}
