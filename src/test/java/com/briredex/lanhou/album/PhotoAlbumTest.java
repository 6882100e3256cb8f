/*
 * Drives the club photo album screens under Robolectric against the server's Store. Each test
 * signs in, seeds a club and albums through Albums, walks in from the club screen, acts, and then
 * checks both what the grids show and what the Store holds. The helpers at the bottom build on one
 * another: detail() opens the list through albums(), and loaded() waits using grid() and
 * photosOf(). VideoAlbumTest reuses grid() and loaded(), because grid() also finds the video
 * grid's id.
 */
package com.briredex.lanhou.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.view.View;

import com.briredex.lanhou.library.job.ThumbnailJob;
import com.briredex.lanhou.library.photoview.PhotoPreviewActivity;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.activity.album.CreatePhotoAlbumActivity;
import com.briredex.lanhou.activity.activity.album.PhotoAlbumActivity;
import com.briredex.lanhou.activity.activity.album.PhotoAlbumDetailActivity;
import com.briredex.lanhou.activity.activity.album.PhotoAlbumEditAlbumActivity;
import com.briredex.lanhou.activity.activity.album.PhotoAlbumPutPhotoActivity;
import com.briredex.lanhou.sdk.model.activity.ActivityPhotoModel;
import com.briredex.lanhou.activity.club.detail.ClubDetailActivity;
import com.briredex.lanhou.library.widget.PullToRefreshStickyGridHeadersGridView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A club's photo albums. */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumTest {

    /**
     * JUnit applies this rule around each test method, and it must be a public field for the
     * runner to find it.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Unwraps the screen's pull-to-refresh wrapper to the GridView inside it. It tries the photo
     * grid's id first and the video grid's id second. If a screen has neither id, the call on the
     * null cast throws a NullPointerException.
     */
    static GridView grid(android.app.Activity a) {
        View grid = a.findViewById(R.id.activity_photo_album_gridView);
        if (grid == null) grid = a.findViewById(R.id.activity_video_album_gridView);
        return (GridView) ((PullToRefreshStickyGridHeadersGridView) grid).getRefreshableView();
    }

    @Test
    public void browseAlbumsAndViewPhoto() throws Exception {
        // The club is seeded for uid + 1 rather than for the signed-in user, unlike the other
        // tests, which pass uid itself.
        long uid = StandIn.signIn("13909000001");
        Store.Club k = Albums.club(uid + 1);
        Albums.album(k, false, "春游", Albums.file("placeholder.png"), Albums.file("venue.png"));
        Albums.album(k, false, "秋游", Albums.file("banner.png"));
        ClubDetailActivity club = Albums.clubDetail(k.id);
        PhotoAlbumActivity albums = Albums.open(club, club.findViewById(R.id.activity_club_detail_photos_layout), PhotoAlbumActivity.class);
        // Three photos are expected, one for each file seeded across the two albums.
        GridView grid = loaded(albums, 3);
        assertEquals(3, photosOf(grid));
        // the newest album comes first: 秋游 (1 photo), then 春游 (2 photos, newest first)
        grid.performItemClick(grid.getChildAt(9), 9, 9);
        // Adapter position 9 counts the header filler slots too. The preview's counter reading 2/3
        // shows that the tapped photo is the second of the three photos across both albums.
        PhotoPreviewActivity preview = next(albums, PhotoPreviewActivity.class);
        assertTrue(texts(preview.getWindow().getDecorView()).startsWith("2/3\n"));

        // the second header is 春游's: its manage link opens the album
        View header = ((StickyGridHeadersGridView) grid).getHeaderAt(6);
        assertEquals("春游", text(header, R.id.section_album_view_title_textView));
        PhotoAlbumDetailActivity detail = Albums.open(albums, header.findViewById(R.id.section_album_view_management_textView), PhotoAlbumDetailActivity.class);
        GridView photos = loaded(detail, 2);
        // Position 3 of the detail grid holds venue.png, the later of 春游's two files, so this
        // screen also lists the newest first.
        assertEquals(Albums.file("venue.png"), ((ActivityPhotoModel) photos.getAdapter().getItem(3)).image);
    }

    @Test
    public void createAlbumFromPickerAndCamera() throws Exception {
        long uid = StandIn.signIn("13909000002");
        Store.Club k = Albums.club(uid);
        ClubDetailActivity club = Albums.clubDetail(k.id);
        PhotoAlbumActivity albums = Albums.open(club, club.findViewById(R.id.activity_club_detail_photos_layout), PhotoAlbumActivity.class);
        // The create action starts CreatePhotoAlbumActivity, and next() reads that start.
        tap(albums, albums.getString(R.string.create_activity_photo_album));
        CreatePhotoAlbumActivity create = next(albums, CreatePhotoAlbumActivity.class);
        GridView grid = (GridView) create.findViewById(R.id.activity_create_photo_gridView);
        File picked = Albums.png("picked.png");

        // Position 0 is tapped while no photo has been added yet. choose(1) takes the second
        // option of the dialog this raises, which starts the photo picker.
        grid.performItemClick(null, 0, 0);
        Albums.choose(1);
        IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(PhotoSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is capped at 20 photos through the key_max extra. Without that extra the
        // default of 0 would come back and fail the check.
        assertEquals(20, pick.intent.getIntExtra("key_max", 0));
        ArrayList<PhotoModel> photos = new ArrayList<>();
        photos.add(new PhotoModel(picked.getPath()));
        // Feeds the result back as a one-photo list under the photos extra, the key the screen
        // reads.
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        // The grid count runs one ahead of the photos. One picked photo gives a count of 2, and at
        // the end three photos give 4 while the album stores 3.
        until(() -> grid.getAdapter().getCount() == 2);

        // Position 1, just past the picked photo, is tapped this time, and choose(0) takes the
        // camera option.
        grid.performItemClick(null, 1, 1);
        Albums.choose(0);
        IntentForResult camera = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera writes its picture to the file of the MediaStore row it was given
        try (Cursor row = create.getContentResolver().query((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
            row.moveToFirst();
            // The DATA column gives the file path behind the output Uri. Its parent directory is
            // created first so that writing placeholder.png's bytes there as the shot does not
            // fail on a missing directory.
            Path shot = Paths.get(row.getString(0));
            Files.createDirectories(shot.getParent());
            Files.write(shot, store().files.get("placeholder.png"));
        }
        // The camera returns an empty Intent, so the screen has to take the picture from the
        // output Uri it handed out.
        shadowOf(create).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        until(() -> grid.getAdapter().getCount() == 3);
        // The picked file arrives a second time as a thumbnail from a background thread, which
        // brings the grid from 3 to 4.
        thumbnailFromJobThread(create, grid, picked.getPath());

        ((EditText) create.findViewById(R.id.activity_create_photo_name_editText)).setText("新相册");
        tap(create, create.getString(R.string.done));
        // Only once the screen is finishing is the Store read for the new album.
        until(create::isFinishing);
        Store.Album made = null;
        // Scans every album for this club's id. The last match wins, and this club has no other
        // album.
        for (Store.Album a : store().albums.values()) if (a.cid == k.id) made = a;
        assertEquals("新相册", made.name);
        assertEquals(3, made.items.size());
        // Item 1 is the camera shot, so its uploaded bytes must equal placeholder.png's. The
        // replaceAll strips everything up to the last slash, leaving the file name the Store keys
        // files by.
        assertArrayEquals(store().files.get("placeholder.png"), store().files.get(made.items.get(1).url.replaceAll(".*/", "")));
    }

    @Test
    public void uploadPhotoToAlbum() throws Exception {
        // The album starts with one photo, so two uploads should leave it at 3.
        Store.Album album = Albums.album(Albums.club(StandIn.signIn("13909000003")), false, "旧相册", Albums.file("venue.png"));
        PhotoAlbumDetailActivity detail = detail(album);
        // menu() opens the manage dialog, and its put_photo entry starts the upload screen.
        PhotoAlbumPutPhotoActivity put = Albums.open(detail, menu(detail).findViewById(R.id.put_photo), PhotoAlbumPutPhotoActivity.class);
        GridView grid = (GridView) put.findViewById(R.id.activity_create_photo_gridView);
        grid.performItemClick(null, 0, 0);
        Albums.choose(1);
        IntentForResult pick = shadowOf(put).getNextStartedActivityForResult();
        ArrayList<PhotoModel> photos = new ArrayList<>();
        photos.add(new PhotoModel(Albums.png("new.png").getPath()));
        shadowOf(put).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
        until(() -> grid.getAdapter().getCount() == 2);
        // more.png is the second photo to upload. It arrives through the job-thread callback and
        // takes the grid from 2 to 3.
        thumbnailFromJobThread(put, grid, Albums.png("more.png").getPath());
        tap(put, put.getString(R.string.done));
        // The screen reports how many files it uploaded, two here, and the test waits for that
        // before it finishes.
        until(() -> shows(put, "成功上传2个文件"));
        until(put::isFinishing);
        assertEquals(3, album.items.size());
    }

    @Test
    public void renameDeleteItemsAndDeleteAlbum() throws Exception {
        Store.Album album = Albums.album(Albums.club(StandIn.signIn("13909000004")), false, "旧名",
                Albums.file("venue.png"), Albums.file("banner.png"), Albums.file("notice.png"));
        PhotoAlbumDetailActivity detail = detail(album);

        PhotoAlbumEditAlbumActivity edit = Albums.open(detail, menu(detail).findViewById(R.id.edit_album), PhotoAlbumEditAlbumActivity.class);
        ((EditText) edit.findViewById(R.id.activity_create_photo_name_editText)).setText("新名");
        // The rename is sent on btn_ok. Once the screen is finishing, the Store's album already
        // carries the new name.
        edit.findViewById(R.id.btn_ok).performClick();
        until(edit::isFinishing);
        assertEquals("新名", album.name);

        // manage mode: tick the newest photo and delete it
        menu(detail).findViewById(R.id.manage_photos).performClick();
        GridView grid = grid(detail);
        // Position 3 holds notice.png, because the three files were seeded oldest first and are
        // listed newest first.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        View delete = detail.findViewById(R.id.delete_album_item);
        // The delete button shows only while a photo is ticked, and it is hidden again once the
        // delete is done.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        until(() -> photosOf(grid) == 2);
        assertEquals(2, album.items.size());
        // venue.png is still first in the Store's list, so only notice.png went and the order was
        // kept.
        assertEquals(Albums.file("venue.png"), album.items.get(0).url);
        assertEquals(View.GONE, delete.getVisibility());

        menu(detail).findViewById(R.id.delete_album).performClick();
        // choose(0) confirms the delete-album prompt. The screen finishing and the album's id
        // being gone from the Store show that the delete went through.
        Albums.choose(0);
        until(detail::isFinishing);
        assertNull(store().albums.get(album.id));
    }

    @Test
    public void tickingEveryLoadedPhotoDeletesTheAlbumOnlyOnceAllPagesAreIn() throws Exception {
        // Eleven copies of one file make one more than the ten a page holds, so the first page
        // leaves one photo unloaded.
        String[] urls = new String[11];
        Arrays.fill(urls, Albums.file("venue.png"));
        Store.Album album = Albums.album(Albums.club(StandIn.signIn("13909000006")), false, "大相册", urls);
        PhotoAlbumDetailActivity detail = detail(album);
        GridView grid = grid(detail);
        assertEquals(10, photosOf(grid));

        // the ten photos of the first page go; the eleventh, not loaded yet, and the album stay
        menu(detail).findViewById(R.id.manage_photos).performClick();
        tickAll(grid);
        detail.findViewById(R.id.delete_album_item).performClick();
        until(() -> photosOf(grid) == 0);
        assertEquals(1, album.items.size());
        // One photo is still on the server, so the album is kept and the screen stays open.
        assertFalse(detail.isFinishing());

        // refreshed, then pulled up to an empty page, every photo is in: ticking them all deletes
        // the album
        detail.onPullDownToRefresh(null);
        // The pull down reloads the first page, which now holds only the remaining photo.
        until(() -> photosOf(grid) == 1);
        // The pull up asks for the next page, which is empty, and settle() lets that reply land
        // before the photos are ticked again.
        detail.onPullUpToRefresh(null);
        settle();
        menu(detail).findViewById(R.id.manage_photos).performClick();
        tickAll(grid);
        detail.findViewById(R.id.delete_album_item).performClick();
        until(detail::isFinishing);
        assertNull(store().albums.get(album.id));
    }

    /** A thumbnail reported on a job thread: the list the grid reads grows only on the main thread. */
    static void thumbnailFromJobThread(ThumbnailJob.ThumbnailCallback screen, GridView grid, String path) throws Exception {
        int count = grid.getAdapter().getCount();
        // The callback runs on a new thread that is joined, so it has returned before the first
        // check. The count must still be unchanged there, because the add is posted to the main
        // looper. idle() then runs that post, and it must add exactly one item.
        Thread job = new Thread(() -> screen.onThumbnailReady(path));
        job.start();
        job.join();
        assertEquals(count, grid.getAdapter().getCount());
        idle();
        assertEquals(count + 1, grid.getAdapter().getCount());
    }

    /** Ticks every photo of the album grid in manage mode. */
    static void tickAll(GridView grid) {
        // Null items are slots with no photo and are skipped. Passing getChildAt(i) as the view
        // relies on the grid's first visible position being 0, so that child index and adapter
        // position agree.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i) != null) grid.performItemClick(grid.getChildAt(i), i, i);
        }
    }

    @Test
    public void failuresShowTheirReason() throws Exception {
        long uid = StandIn.signIn("13909000005");
        Store.Club k = Albums.club(uid);
        // create: a name first, then at least one photo
        CreatePhotoAlbumActivity create = next(albums(k), CreatePhotoAlbumActivity.class);
        // With no name set, done shows the empty-name message; the photo check comes only after a
        // name is given.
        tap(create, create.getString(R.string.done));
        assertTrue(shows(create, create.getString(R.string.album_name_can_not_be_empty)));
        ((EditText) create.findViewById(R.id.activity_create_photo_name_editText)).setText("空相册");
        tap(create, create.getString(R.string.done));
        assertTrue(shows(create, create.getString(R.string.please_select_upload_photos)));

        // rename an album someone has deleted meanwhile: the server's message shows, the screen stays
        Store.Album album = Albums.album(k, false, "相册", Albums.file("venue.png"));
        PhotoAlbumDetailActivity detail = detail(album);
        PhotoAlbumEditAlbumActivity edit = Albums.open(detail, menu(detail).findViewById(R.id.edit_album), PhotoAlbumEditAlbumActivity.class);
        // The album is removed while its edit screen is open, so the server refuses the rename.
        // The Store is locked for the change.
        synchronized (store()) {
            store().albums.remove(album.id);
        }
        ((EditText) edit.findViewById(R.id.activity_create_photo_name_editText)).setText("新名");
        edit.findViewById(R.id.btn_ok).performClick();
        until(() -> shows(edit, "相册不存在"));
        // idle(2000) gives the screen time to close if it were going to; after a failed rename it
        // must still be open.
        idle(2000);
        assertFalse(edit.isFinishing());
    }

    /** The club's photo albums screen as its creator opens it from the club screen, with its create action pressed. */
    static PhotoAlbumActivity albums(Store.Club k) throws Exception {
        ClubDetailActivity club = Albums.clubDetail(k.id);
        PhotoAlbumActivity albums = Albums.open(club, club.findViewById(R.id.activity_club_detail_photos_layout), PhotoAlbumActivity.class);
        tap(albums, albums.getString(R.string.create_activity_photo_album));
        return albums;
    }

    /** The album's screen, opened by its creator from the club's photo albums (the album's manage link). */
    static PhotoAlbumDetailActivity detail(Store.Album album) throws Exception {
        PhotoAlbumActivity albums = albums(store().clubs.get(album.cid));
        // Drops the create screen's start that albums() queued, so it is not read in place of the
        // detail screen's start.
        shadowOf(albums).getNextStartedActivity();
        // Waits for all of the album's items on the list. In these tests the club holds only this
        // album, so header 0 is this album's header.
        GridView grid = loaded(albums, album.items.size());
        View header = ((StickyGridHeadersGridView) grid).getHeaderAt(0);
        PhotoAlbumDetailActivity detail = Albums.open(albums, header.findViewById(R.id.section_album_view_management_textView), PhotoAlbumDetailActivity.class);
        // a page holds ten
        loaded(detail, Math.min(album.items.size(), 10));
        return detail;
    }

    /** Presses the detail screen's manage action; returns its menu. */
    static View menu(PhotoAlbumDetailActivity detail) {
        tap(detail, detail.getString(R.string.management));
        // The dialog is found through its cancel button. getRootView climbs to the dialog window's
        // root, where the menu entries are looked up by id.
        return ShadowDialog.getLatestDialog().findViewById(R.id.cancel).getRootView();
    }

    /** The album grid of the screen once its first page (at least n items) has come. */
    static GridView loaded(android.app.Activity a, int n) throws Exception {
        GridView grid = grid(a);
        // Runs the main looper for 300 ms before polling. waitFor then polls until the adapter
        // exists and holds at least n photos, and the final idle() runs whatever the load posted
        // afterwards.
        idle(300);
        StandIn.waitFor(() -> grid.getAdapter() != null && photosOf(grid) >= n);
        idle();
        return grid;
    }

    static int photosOf(GridView grid) {
        // Only non-null items are counted, because the adapter also holds null entries for slots
        // without a photo, so getCount() alone overstates.
        int n = 0;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) if (grid.getAdapter().getItem(i) != null) n++;
        return n;
    }
}
