package com.briredex.lanhou.album;

import android.os.Looper;
import android.widget.GridView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briredex.lanhou.library.photoview.PhotoPreviewActivity;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.activity.album.PhotoAlbumActivity;
import com.briredex.lanhou.activity.activity.album.PhotoAlbumDetailActivity;
import com.briredex.lanhou.sdk.model.activity.ActivityPhotoModel;
import com.briredex.lanhou.activity.club.detail.ClubDetailActivity;
import com.briredex.lanhou.library.widget.PullToRefreshStickyGridHeadersGridView;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 25-28: a club's photo albums. */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumTest {

    @ClassRule
    public static StandIn standIn = new StandIn();

    static GridView grid(android.app.Activity a) {
        return (GridView) ((PullToRefreshStickyGridHeadersGridView) a.findViewById(R.id.activity_photo_album_gridView)).getRefreshableView();
    }

    @Test
    public void browseAlbumsAndViewPhoto() throws Exception {
        long uid = StandIn.signIn("13909000001");
        Store.Club k = Albums.club(uid + 1);
        Albums.album(k, false, "春游", Albums.file("placeholder.png"), Albums.file("venue.png"));
        Albums.album(k, false, "秋游", Albums.file("banner.png"));
        ClubDetailActivity club = Albums.clubDetail(k.id);
        PhotoAlbumActivity albums = Albums.open(club, club.findViewById(R.id.activity_club_detail_photos_layout), PhotoAlbumActivity.class);
        GridView grid = loaded(albums, 3);
        assertEquals(3, photosOf(grid));
        // the newest album comes first: 秋游 (1 photo), then 春游 (2 photos, newest first)
        grid.performItemClick(grid.getChildAt(9), 9, 9);
        PhotoPreviewActivity preview = Albums.next(albums, PhotoPreviewActivity.class);
        assertEquals("2/3", texts(preview.getWindow().getDecorView()).get(0));

        // the second header is 春游's: its manage link opens the album
        View header = ((StickyGridHeadersGridView) grid).getHeaderAt(6);
        assertEquals("春游", ((TextView) header.findViewById(R.id.section_album_view_title_textView)).getText().toString());
        PhotoAlbumDetailActivity detail = Albums.open(albums, header.findViewById(R.id.section_album_view_management_textView), PhotoAlbumDetailActivity.class);
        GridView photos = loaded(detail, 2);
        assertEquals(Albums.file("venue.png"), ((ActivityPhotoModel) photos.getAdapter().getItem(3)).image);
    }

    /** The album grid of the screen once its first page (at least n items) has come. */
    static GridView loaded(android.app.Activity a, int n) throws Exception {
        GridView grid = grid(a);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        StandIn.waitFor(() -> grid.getAdapter() != null && photosOf(grid) >= n);
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    static int photosOf(GridView grid) {
        int n = 0;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) if (grid.getAdapter().getItem(i) != null) n++;
        return n;
    }

    static java.util.List<String> texts(View v) {
        java.util.List<String> l = new java.util.ArrayList<>();
        if (v instanceof TextView) l.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) l.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return l;
    }
}
