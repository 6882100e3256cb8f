package com.briredex.lanhou.account;

import android.content.Intent;
import android.webkit.WebView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.launcher.RegisterActivity;
import com.briredex.lanhou.activity.launcher.UserAgreementActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.briredex.lanhou.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Read the user agreement, opened from the register screen. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void registerOpensTheAgreementPage() throws Exception {
        RegisterActivity reg = RegisterTest.openRegister();
        Intent intent = click(reg, R.id.register_agreement_button);
        assertEquals(UserAgreementActivity.class.getName(), intent.getComponent().getClassName());
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, intent).setup().get();

        WebView web = (WebView) agreement.findViewById(R.id.activity_user_agreement_webView);
        // The shadow records the URL the screen asked to load; the test fetches the page itself
        // below.
        String url = shadowOf(web).getLastLoadedUrl();
        // The page the WebView loads is the one the stand-in serves.
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, http.getResponseCode());
        try (InputStream in = http.getInputStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(store().pages.get("mobile/agreement.html"), page);
        }
        // tap matches only a shown, clickable TextView with exactly this text, and fails if there
        // is none.
        tap(agreement, "\u2039");
        assertTrue(agreement.isFinishing());
    }
}
