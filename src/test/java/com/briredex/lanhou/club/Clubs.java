package com.briredex.lanhou.club;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.AdapterView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.common.SelectAddressActivity;
import com.briredex.lanhou.activity.common.SelectSportsTypeActivity;
import com.briredex.lanhou.sdk.model.common.SportTypeModel;

import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import eu.janmuller.android.simplecropimage.CropImage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the club tests: follow the screens the app starts, press title-bar actions, read HUDs, seed clubs. */
final class Clubs {

    private Clubs() {
    }

    /** The screen `from` started last, which must be `cls`, built from that very Intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Clicks the i-th action button of the screen's TitleBar. */
    static void action(Activity activity, int i) {
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.title_bar);
        ((ViewGroup) bar.getChildAt(2)).getChildAt(i).performClick();
    }

    /** The text of the SVProgressHUD showing over the activity ("✓ status", "✕ status"), or "" when none. */
    static String hud(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View last = decor.getChildAt(decor.getChildCount() - 1);
        if (decor.getChildCount() < 2 || !(last instanceof ViewGroup)) return "";
        StringBuilder text = new StringBuilder();
        ViewGroup box = (ViewGroup) ((ViewGroup) last).getChildAt(0);
        for (int i = 0; box != null && i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof TextView) text.append(i > 0 ? " " : "").append(((TextView) box.getChildAt(i)).getText());
        }
        return text.toString();
    }

    /** Waits until the activity's HUD shows a result (✓ or ✕) and returns its text. */
    static String hudResult(Activity activity) throws Exception {
        StandIn.waitFor(() -> hud(activity).startsWith("\u2713") || hud(activity).startsWith("\u2715"));
        return hud(activity);
    }

    /** Sets a screen's avatar as a user does: tap it, choose the album, pick a photo, crop it. */
    static void pickAvatar(Activity screen, int avatarId) throws Exception {
        screen.findViewById(avatarId).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PhotoSelectorActivity.class.getName(), pick.getComponent().getClassName());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "club.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<PhotoModel> photos = new ArrayList<>();
        photos.add(new PhotoModel(photo.getPath()));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        Intent cropIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        CropImage crop = Robolectric.buildActivity(CropImage.class, cropIntent).setup().get();
        shadowOf(screen).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** In the sports type screen the caller just opened: picks the type named, confirms. */
    static void pickType(Activity caller, String name) throws Exception {
        SelectSportsTypeActivity types = next(caller, SelectSportsTypeActivity.class);
        AdapterView<?> grid = (AdapterView<?>) types.findViewById(R.id.activity_select_sports_type_gridView);
        StandIn.waitFor(() -> grid.getAdapter().getCount() > 2);
        int position = 0;
        while (!(grid.getAdapter().getItem(position) instanceof SportTypeModel)
                || !name.equals(((SportTypeModel) grid.getAdapter().getItem(position)).name)) position++;
        grid.performItemClick(null, position, 0);
        types.findViewById(R.id.footer_select_sport_type_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In the address screen the caller just opened: picks the first place found, confirms. */
    static void pickAddress(Activity caller) throws Exception {
        SelectAddressActivity address = next(caller, SelectAddressActivity.class);
        AdapterView<?> places = (AdapterView<?>) address.findViewById(R.id.activity_select_address_listView);
        StandIn.waitFor(() -> places.getAdapter().getCount() > 0);
        places.performItemClick(null, 0, 0);
        action(address, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A club on the server created by `owner`, with the other members given. */
    static Store.Club club(long owner, String name, long... members) {
        Store store = StandIn.server().store();
        synchronized (store) {
            Store.Club k = new Store.Club();
            k.id = 900000 + store.clubs.size() + store.users.size() * 100;
            while (store.clubs.containsKey(k.id)) k.id++;
            k.uid = owner;
            k.tid = 1;
            k.name = name;
            k.information = name + "的简介";
            k.members.add(owner);
            for (long m : members) k.members.add(m);
            store.clubs.put(k.id, k);
            return k;
        }
    }
}
