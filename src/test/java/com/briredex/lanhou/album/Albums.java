package com.briredex.lanhou.album;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.club.detail.ClubDetailActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the album tests: a club on the stand-in server, its albums, and the screens the app opens. */
class Albums {

    private static long nextId = 1390900000L;

    /** A club created by uid on the server. */
    static Store.Club club(long uid) {
        synchronized (store()) {
            Store.Club k = new Store.Club();
            k.id = nextId++;
            k.uid = uid;
            k.name = "部落" + k.id;
            k.members.add(uid);
            store().clubs.put(k.id, k);
            return k;
        }
    }

    /** An album of the club holding the given item urls (in upload order). */
    static Store.Album album(Store.Club k, boolean video, String name, String... urls) {
        synchronized (store()) {
            Store.Album a = new Store.Album();
            a.id = nextId++;
            a.cid = k.id;
            a.uid = k.uid;
            a.video = video;
            a.name = name;
            a.dateline = "2024-05-01 10:00:00";
            for (String url : urls) {
                Store.Item i = new Store.Item();
                i.id = nextId++;
                i.album = a.id;
                i.url = url;
                i.dateline = a.dateline;
                a.items.add(i);
            }
            store().albums.put(a.id, a);
            return a;
        }
    }

    static String file(String name) {
        return StandIn.server().baseUrl() + "files/" + name;
    }

    /** The club screen, loaded from the server. */
    static ClubDetailActivity clubDetail(long cid) throws Exception {
        Intent intent = new Intent().putExtra("cid", cid);
        ClubDetailActivity club = Robolectric.buildActivity(ClubDetailActivity.class, intent).setup().get();
        StandIn.waitFor(() -> club.findViewById(R.id.activity_club_detail_photos_layout).hasOnClickListeners());
        return club;
    }

    /** Clicks the view and starts the activity the click asked for, checking its class. */
    static <T extends Activity> T open(Activity from, View clicked, Class<T> expected) {
        clicked.performClick();
        return next(from, expected);
    }

    /** Picks an item of the list dialog showing now. */
    static void choose(int item) {
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        idle();
    }

    /** A PNG file in the app's cache (the server's seeded placeholder bytes). */
    static File png(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), store().files.get("placeholder.png"));
        return f;
    }

    /** A video file made by ffmpeg from its test pattern: raw frames (about 11.5 MB a second) when big, else MPEG-4. */
    static File video(String name, boolean big) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=640x480:rate=25",
                "-t", "1", "-pix_fmt", "yuv420p", "-c:v", big ? "rawvideo" : "mpeg4", f.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        return f;
    }

    /** The MediaStore row of the video, as a gallery or the camera hands it back (its file copied where the row says). */
    static Uri videoRow(Activity a, File video) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, video.getName());
        values.put(MediaStore.Video.Media.SIZE, video.length());
        Uri uri = a.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor row = a.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            Path data = Paths.get(row.getString(0));
            Files.createDirectories(data.getParent());
            Files.copy(video.toPath(), data);
        }
        return uri;
    }
}
