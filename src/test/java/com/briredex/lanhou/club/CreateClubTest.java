package com.briredex.lanhou.club;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.club.create.CreateClubActivity;
import com.briredex.lanhou.activity.me.MeActivity;
import com.briredex.lanhou.activity.me.create.ICreateActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Me → I create → create a club with avatar (picked, cropped), name, type, address and brief. */
@RunWith(RobolectricTestRunner.class)
public class CreateClubTest {

    /**
     * JUnit applies this rule around each test method.
     */
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void createsClubFromMe() throws Exception {
        // The returned uid is later used to find the created club by its owner.
        long uid = StandIn.signIn("13910000001");
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        me.findViewById(R.id.activity_me_create_textView).performClick();
        ICreateActivity icreate = next(me, ICreateActivity.class);
        icreate.findViewById(R.id.activity_icreate_create_club_textView).performClick();
        CreateClubActivity create = next(icreate, CreateClubActivity.class);
        // The image picker shows its placeholder, and Done comes after the fields.
        ImageView avatar = (ImageView) create.findViewById(R.id.activity_create_club_avatar_imageView);
        // No image has been picked yet, so this drawable is the placeholder.
        assertNotNull(avatar.getDrawable());
        ViewGroup form = (ViewGroup) avatar.getParent();
        // Done must be the last child of the form that also holds the avatar, so its index equals
        // the child count minus one.
        assertEquals(form.getChildCount() - 1, form.indexOfChild(create.findViewById(R.id.activity_create_club_done_button)));

        // With nothing filled in, the avatar is the first field checked.
        create.findViewById(R.id.activity_create_club_done_button).performClick();
        assertEquals("\u2715 " + create.getString(R.string.put_avatar), hud(create));
        // avatar: album → picked photo → crop
        pickAvatar(create, R.id.activity_create_club_avatar_imageView);

        create.findViewById(R.id.activity_create_club_done_button).performClick();
        // Once an avatar exists, an empty name is the next error.
        assertEquals("\u2715 " + create.getString(R.string.club_name_cna_not_be_empty), hud(create));
        ((EditText) create.findViewById(R.id.activity_create_club_name_editText)).setText("晨跑部落");
        create.findViewById(R.id.activity_create_club_done_button).performClick();
        // With a name set, the type is reported next, before the address.
        assertEquals("\u2715 " + create.getString(R.string.type_can_not_be_empty), hud(create));
        ((EditText) create.findViewById(R.id.activity_create_club_brief_editText)).setText("每天早上六点");

        create.findViewById(R.id.activity_create_club_type_layout).performClick();
        // Picking this type later shows up as tid 2 in the stored club.
        pickType(create, "骑行");
        assertEquals("骑行", text(create, R.id.activity_create_club_type_textView));

        create.findViewById(R.id.activity_create_club_adderss_layout).performClick();
        pickAddress(create);

        create.findViewById(R.id.activity_create_club_done_button).performClick();
        // The create request answers asynchronously, so this waits for either HUD mark rather than
        // reading the HUD at once.
        assertEquals("\u2713 部落创建成功", Clubs.hudResult(create));
        // Lets the delayed finish run after the success HUD.
        idle(2000);
        assertTrue(create.isFinishing());
        Store.Club club = null;
        // Any club whose owner is this uid matches, and the last match in iteration order wins; if
        // none matches, club stays null and the next line throws.
        for (Store.Club k : store().clubs.values()) if (k.uid == uid) club = k;
        assertEquals("晨跑部落", club.name);
        assertEquals("每天早上六点", club.information);
        assertEquals(2, club.tid);
        // The cropped avatar is stored on the club as a path ending in .png.
        assertTrue(club.image.endsWith(".png"));
    }
}
