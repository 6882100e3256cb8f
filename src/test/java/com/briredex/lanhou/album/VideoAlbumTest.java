/*
 * Checks the club video album screens the way PhotoAlbumTest checks the photo ones: seed a club
 * and an album in the Store, walk in from the club screen's videos entry, act, then check both the
 * Store and the screen. It reuses PhotoAlbumTest's loaded() and grid(). play() checks that a
 * tapped item opens VideoActivity on the right url and starts once the player reports ready. The
 * create test feeds a video over 10 MiB and expects the Store to receive a copy under a tenth of
 * its size.
 */
package com.briredex.lanhou.album;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.activity.album.CreateVideoAlbumActivity;
import com.briredex.lanhou.activity.activity.album.VideoAlbumActivity;
import com.briredex.lanhou.activity.activity.album.VideoAlbumDetailActivity;
import com.briredex.lanhou.activity.activity.album.VideoAlbumEditAlbumActivity;
import com.briredex.lanhou.activity.activity.album.VideoAlbumPutVideoActivity;
import com.briredex.lanhou.activity.club.detail.ClubDetailActivity;
import com.briredex.lanhou.activity.common.VideoActivity;
import com.briredex.lanhou.library.video.FullScreenVideoView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static com.briredex.lanhou.album.PhotoAlbumTest.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A club's video albums. */
@RunWith(RobolectricTestRunner.class)
public class VideoAlbumTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void browseAlbumsAndPlayVideo() throws Exception {
        Store.Club k = Albums.club(StandIn.signIn("13909000011"));
        Albums.album(k, true, "比赛", Albums.file("a.mp4"), Albums.file("b.mp4"));
        VideoAlbumActivity albums = albums(k);
        GridView grid = loaded(albums, 2);
        // Position 4 of the list screen plays a.mp4, the first seeded file.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        play(albums, Albums.file("a.mp4"));

        View header = ((StickyGridHeadersGridView) grid).getHeaderAt(0);
        VideoAlbumDetailActivity detail = Albums.open(albums, header.findViewById(R.id.section_album_view_management_textView), VideoAlbumDetailActivity.class);
        GridView videos = loaded(detail, 2);
        videos.performItemClick(videos.getChildAt(3), 3, 3);
        play(detail, Albums.file("b.mp4"));
    }

    @Test
    public void createAlbumWithCompressedVideo() throws Exception {
        Store.Club k = Albums.club(StandIn.signIn("13909000012"));
        VideoAlbumActivity albums = albums(k);
        tap(albums, albums.getString(R.string.create_activity_video_album));
        CreateVideoAlbumActivity create = next(albums, CreateVideoAlbumActivity.class);
        GridView grid = (GridView) create.findViewById(R.id.activity_create_video_gridView);
        // Position 0 raises the source dialog, and choose(1) takes the option that starts
        // ACTION_PICK.
        grid.performItemClick(null, 0, 0);
        Albums.choose(1);
        IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File big = Albums.video("big.avi", true);
        // 10 << 20 is 10,485,760 bytes, or 10 MiB. The test needs a file above that size for the
        // compression message to appear.
        assertTrue(big.length() > 10 << 20);
        // The pick result carries, as its data, the MediaStore row Uri that Albums.videoRow makes
        // for the file.
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Albums.videoRow(create, big)));
        assertTrue(shows(create, create.getString(R.string.video_compression_please_later)));
        // Done is tapped only after the progress HUD has gone, which marks the end of compression.
        until(() -> !SVProgressHUD.isShowing(create));

        ((EditText) create.findViewById(R.id.activity_create_video_name_editText)).setText("集锦");
        tap(create, create.getString(R.string.done));
        until(create::isFinishing);
        Store.Album made = null;
        for (Store.Album a : store().albums.values()) if (a.cid == k.id) made = a;
        assertEquals("集锦", made.name);
        assertTrue(made.video);
        byte[] uploaded = store().files.get(made.items.get(0).url.replaceAll(".*/", ""));
        // The uploaded file must be non-empty and shorter than a tenth of the original, which
        // shows a compressed copy was sent.
        assertTrue(uploaded.length > 0 && uploaded.length < big.length() / 10);
    }

    @Test
    public void addRecordedVideoRenameAndDeleteAll() throws Exception {
        Store.Club k = Albums.club(StandIn.signIn("13909000013"));
        Store.Album album = Albums.album(k, true, "训练", Albums.file("a.mp4"));
        // Waits for the one seeded video before returning.
        VideoAlbumDetailActivity detail = detail(k, 1);

        VideoAlbumPutVideoActivity put = Albums.open(detail, menu(detail).findViewById(R.id.put_photo), VideoAlbumPutVideoActivity.class);
        ((GridView) put.findViewById(R.id.activity_create_video_gridView)).performItemClick(null, 0, 0);
        // choose(0) takes the recorder option, which starts ACTION_VIDEO_CAPTURE.
        Albums.choose(0);
        IntentForResult record = shadowOf(put).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.intent.getAction());
        File clip = Albums.video("clip.mp4", false);
        shadowOf(put).receiveResult(record.intent, Activity.RESULT_OK, new Intent().setData(Albums.videoRow(put, clip)));
        tap(put, put.getString(R.string.done));
        until(put::isFinishing);
        assertEquals(2, album.items.size());
        // The uploaded byte count equals the clip's length, so the recorded clip was sent
        // unchanged.
        assertEquals(clip.length(), store().files.get(album.items.get(1).url.replaceAll(".*/", "")).length);

        VideoAlbumEditAlbumActivity edit = Albums.open(detail, menu(detail).findViewById(R.id.edit_album), VideoAlbumEditAlbumActivity.class);
        ((EditText) edit.findViewById(R.id.activity_create_photo_name_editText)).setText("新训练");
        edit.findViewById(R.id.btn_ok).performClick();
        until(edit::isFinishing);
        assertEquals("新训练", album.name);

        // ticking every video (one a day: the old one and today's) deletes the whole album, once a
        // pull up has come back empty; before that, only the ticked videos would go
        detail = detail(k, 2);
        detail.onPullUpToRefresh(null);
        settle();
        menu(detail).findViewById(R.id.manage_photos).performClick();
        GridView grid = PhotoAlbumTest.grid(detail);
        // Positions 3 and 9 are the two videos, one in each day's section.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        grid.performItemClick(grid.getChildAt(9), 9, 9);
        detail.findViewById(R.id.delete_album_item).performClick();
        until(detail::isFinishing);
        assertNull(store().albums.get(album.id));
    }

    static VideoAlbumActivity albums(Store.Club k) throws Exception {
        ClubDetailActivity club = Albums.clubDetail(k.id);
        // Taps the club screen's videos entry rather than the photos one.
        return Albums.open(club, club.findViewById(R.id.activity_club_detail_videos_layout), VideoAlbumActivity.class);
    }

    /** The club's only video album, opened by its creator through its manage link. */
    static VideoAlbumDetailActivity detail(Store.Club k, int items) throws Exception {
        VideoAlbumActivity albums = albums(k);
        // The list must hold the expected number of videos before header 0 is read, since the
        // club's only album owns that header.
        GridView grid = loaded(albums, items);
        View header = ((StickyGridHeadersGridView) grid).getHeaderAt(0);
        VideoAlbumDetailActivity detail = Albums.open(albums, header.findViewById(R.id.section_album_view_management_textView), VideoAlbumDetailActivity.class);
        loaded(detail, items);
        return detail;
    }

    static View menu(VideoAlbumDetailActivity detail) {
        tap(detail, detail.getString(R.string.management));
        return ShadowDialog.getLatestDialog().findViewById(R.id.cancel).getRootView();
    }

    /** The video screen the click opened: it plays the url once the player is ready. */
    static void play(Activity from, String url) {
        // Reads the VideoActivity the tap started and checks its view was given the url. It then
        // fires the prepared callback by hand with a new MediaPlayer, after which playback must be
        // in the started state and the progress bar hidden.
        VideoActivity video = next(from, VideoActivity.class);
        FullScreenVideoView view = (FullScreenVideoView) video.findViewById(R.id.activity_video_viewView);
        assertEquals(url, shadowOf(view).getVideoURIString());
        shadowOf(view).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        assertEquals(View.GONE, video.findViewById(R.id.activity_video_progressBar).getVisibility());
    }
}
