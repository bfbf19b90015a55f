/*
 * Checks the bottom navigation of the main piece after an admin login: the tab buttons swap what
 * the screen shows, and the middle action opens the scanner on top.
 */
package com.belvovio.smart_logistics.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvovio.smart_logistics.AppHarness;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.qrcode_scan.ui.QrcodeScanPiece;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main piece after login: home and mine tabs, and the scan button between them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPieceTest {

    private final AppHarness app = new AppHarness();

    @Before
    public void start() throws Exception {
        app.start();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void tabsSwitchBetweenHomeAndMineAndScanOpensTheScanner() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        assertTrue(app.top() instanceof MainPiece);
        assertTrue(app.shows("全部"));

        // The mine tab shows the admin's name and hides the home tab's 全部 entry, which comes back
        // with the home tab.
        app.click(R.id.bottom_navigation_item_action_myself);
        assertTrue(app.shows("王管理"));
        assertFalse(app.shows("全部"));

        app.click(R.id.bottom_navigation_item_action_home);
        assertTrue(app.shows("全部"));

        app.click(R.id.bottom_navigation_item_action_feature);
        assertTrue(app.top() instanceof QrcodeScanPiece);
    }
}
