/*
 * Walks the app as a new user in one Robolectric test, saving a numbered screenshot at each screen
 * in turn. The order is consent, guide, company search, login, home cards, main home, the mine
 * tab, and the logout confirmation. Each step finds views by id on the screen the previous step
 * left on top, so steps cannot be reordered or skipped. Native graphics mode makes the screenshots
 * real renders.
 */
package com.belvovio.smart_logistics;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README, "Start"): mvn -B test -Dtest=StartApp
 * Starts the backend stand-in, runs the app from its launcher activity with the base-URL setting
 * pointed at the stand-in, goes where a new user goes (consent, guide, company search, login, the
 * main tabs) and leaves a screenshot of each screen in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // start returns the harness itself, so it is built and started in one expression.
        AppHarness app = new AppHarness().start();
        // Fixed qualifiers give every screenshot the same size and density: 360 by 760 dp at
        // xhdpi.
        RuntimeEnvironment.setQualifiers("w360dp-h760dp-xhdpi");
        // Prints the base URL the test server listens on, so the app's requests can be traced.
        System.out.println("Backend stand-in at " + app.server.baseUrl());
        try {
            app.launch();
            app.screenshot("1-privacy-consent");
            // Same order the consent screen requires: tick the box, then agree.
            AppHarness.tappable(app.activity().findViewById(R.id.privacy_policy_check)).performClick();
            AppHarness.tappable(app.activity().findViewById(R.id.piece_auth_privacy_policy_agree)).performClick();
            app.settle();
            app.screenshot("2-guide");
            ((ViewPager) ((ViewGroup) app.view(R.id.banner_guide_foreground)).getChildAt(0)).setCurrentItem(4);
            // Lets the page change take effect so the enter button is shown before it is clicked.
            app.settle();
            app.click(R.id.tv_guide_enter);
            app.type(R.id.company_num, AppHarness.COMPANY_CODE);
            app.screenshot("3-company-search");
            app.click(R.id.select_btn);
            app.type(R.id.et_login_piece_phone, AppHarness.ADMIN);
            app.type(R.id.et_login_piece_password, AppHarness.ADMIN_PASSWORD);
            // The login screen's privacy box is ticked before the screenshot and the login click.
            app.click(R.id.pager_login_privacy_policy_check);
            app.screenshot("4-login");
            app.click(R.id.tv_login_piece_login_btn);
            app.screenshot("5-home-cards");
            // Screenshot 5 is taken with the cards still up; closeCards comes between it and the
            // main home screenshot.
            app.closeCards();
            app.screenshot("6-main-home");
            app.click(R.id.bottom_navigation_item_action_myself);
            app.screenshot("7-main-mine");
            app.click(R.id.ll_mine_piece_setting);
            app.click(R.id.ll_setting_piece_logout);
            app.screenshot("8-logout-confirm");
        } finally {
            // Stops the harness even when a step throws, so the server does not outlive the test.
            app.stop();
        }
    }
}
