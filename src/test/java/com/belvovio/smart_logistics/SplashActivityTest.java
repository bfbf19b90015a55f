/*
 * Drives the privacy consent screen through AppHarness under Robolectric, starting each test from
 * a fresh launch. Each test acts on the consent views, then checks three things: which activity is
 * on top, which intents were recorded in app.started, and the "app_config_is_auth" flag in the
 * "app_config" preferences. Agreeing must follow the ticked box, and a later relaunch must skip
 * straight to MainActivity. The two links in the tip text must start WebViewActivity in text
 * order.
 */
package com.belvovio.smart_logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.belvovio.smart_logistics.webview.ui.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The privacy consent a new user meets at the app's launch.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * JUnit builds a new test instance per test method, so each test gets its own harness and
     * nothing carries over except what start and stop leave behind.
     */
    private final AppHarness app = new AppHarness();

    @Before
    public void start() throws Exception {
        // Runs before every test; if it throws, the test fails before any step runs.
        app.start();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void agreeNeedsTheTickedBoxAndIsAskedOnlyOnce() {
        app.launch();
        Activity splash = app.activity();
        View agree = splash.findViewById(R.id.piece_auth_privacy_policy_agree);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.activity_splash_layout).getVisibility());
        // Agree starts disabled, so the box has to be ticked before the click on it can do
        // anything.
        assertFalse(agree.isEnabled());

        // The box is ticked before agree is clicked; the reverse order would click a disabled
        // view.
        AppHarness.tappable(splash.findViewById(R.id.privacy_policy_check)).performClick();
        AppHarness.tappable(agree).performClick();
        // Lets posted work run so the finish and the next activity take effect before the checks
        // below.
        app.settle();
        assertTrue(splash.isFinishing());
        assertTrue(app.activity() instanceof MainActivity);
        // The default is false, so true here can only mean consent was written.
        assertTrue(AppHarness.prefs("app_config").getBoolean("app_config_is_auth", false));

        app.relaunch();
        assertTrue(app.activity() instanceof MainActivity);
        // The last entry is the newest start, so this is the activity the relaunch went to.
        assertEquals(MainActivity.class.getName(), app.started.get(app.started.size() - 1).getComponent().getClassName());
    }

    @Test
    public void disagreeClosesTheAppAndStoresNothing() {
        app.launch();
        Activity splash = app.activity();
        AppHarness.tappable(splash.findViewById(R.id.piece_auth_privacy_policy_disagree)).performClick();
        app.settle();
        assertTrue(splash.isFinishing());
        // Nothing was started and the splash is finishing, so disagreeing leaves the app without
        // opening any other screen.
        assertTrue(app.started.isEmpty());
        assertFalse(AppHarness.prefs("app_config").getBoolean("app_config_is_auth", false));
    }

    @Test
    public void theTwoLinksOpenTheirPages() {
        app.launch();
        TextView tip = app.activity().findViewById(R.id.tv_privacy_tip);
        Spanned text = (Spanned) tip.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The spans are ordered by where they begin in the text, so index i lines up with
        // titles[i] and urls[i] below.
        Arrays.sort(links, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        for (ClickableSpan link : links) {
            link.onClick(tip);
        }
        app.settle();
        // One intent per click, kept in click order.
        assertEquals(2, app.started.size());
        String[] titles = {"隐私政策", "用户协议"};
        String[] urls = {"http://demo.logistics.example/privacy.html", "http://demo.logistics.example/user.html"};
        for (int i = 0; i < 2; i++) {
            Intent intent = app.started.get(i);
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(titles[i], intent.getStringExtra("title"));
            assertEquals(urls[i], intent.getStringExtra("url"));
            // The link's own text, with the 《》 brackets removed, must match the page title it
            // opens.
            assertEquals(titles[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString()
                    .replaceAll("[《》]", ""));
        }
    }
}
