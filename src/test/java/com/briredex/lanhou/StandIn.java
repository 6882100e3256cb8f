package com.briredex.lanhou;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.rules.ExternalResource;

import java.io.FileOutputStream;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.crypto.HashUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;

import standin.server.StandInServer;
import standin.server.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test rule (one per test): starts the stand-in backend (stubs/standin) once for the whole run,
 * on ports 80 and 443 of this machine; the JVM's hosts file (pom.xml) points every host the app
 * names at it.
 */
public class StandIn extends ExternalResource {

    private static StandInServer server;

    @Override
    protected synchronized void before() throws Throwable {
        if (server == null) {
            server = StandInServer.start(80);
            server.startHttps(443, System.getProperty("standin.keystore"), "changeit");
        }
        // Each test runs a new application, as a new process would: no screen of an earlier test
        // is still subscribed to the event bus.
        ((List<?>) ReflectionHelpers.getField(EventBus.getDefault(), "subscriptions")).clear();
        // Nor is one still listening to the session, which lives as long as the JVM: each would load
        // the profile again on every sign-in, and those bursts of parallel requests widen a race in
        // loopj 1.4.8, whose request threads share one HttpContext ("No wrapped connection").
        ((Collection<?>) ReflectionHelpers.getField(SessionManager.getInstance(RuntimeEnvironment.getApplication()), "listeners")).clear();
    }

    public static StandInServer server() {
        return server;
    }

    /**
     * A new account on the stand-in backend (password "secret12"), logged in on this device the way
     * the login screen finishes (SessionManager.onLogin). Returns its uid.
     */
    public static long signIn(String mobile) throws Exception {
        Store.User user = server.store().signUp(mobile, HashUtil.hash("secret12"));
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).onLogin(user.id, user.token);
        // The session's own loads (profile, settings, IM token, notices) have landed.
        waitFor(() -> server.quietFor(200));
        return user.id;
    }

    /** Lets the main looper run (async HTTP answers land there) until the condition holds, or fails after 20 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Draws the activity's window into a PNG file (480x800). */
    public static void screenshot(Activity activity, String file) throws Exception {
        View view = activity.getWindow().getDecorView();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
