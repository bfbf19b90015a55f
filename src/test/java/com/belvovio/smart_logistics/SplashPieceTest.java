/*
 * Checks where the launch piece routes once consent is already stored. With nothing else kept, the
 * guide shows and leads to company search. A kept company leads to LoginPiece and a kept login to
 * MainPiece. A company with a VPN and kept VPN credentials tries the VPN first, and when that
 * fails it shows VpnSettingPiece with the failure as a toast.
 */
package com.belvovio.smart_logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.belvovio.smart_logistics.login.search_company.ui.SearchCompanyPiece;
import com.belvovio.smart_logistics.login.ui.LoginPiece;
import com.belvovio.smart_logistics.main.MainPiece;
import com.belvovio.smart_logistics.main.child_piece.setting.login_setting.VpnSettingPiece;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The launch piece: first-run guide, then company search, login or the main piece by what is
 * kept, and the VPN login when the kept company has a VPN.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashPieceTest {

    private final AppHarness app = new AppHarness();

    @Before
    public void start() throws Exception {
        app.start();
        // commit writes synchronously, so the consent flag is stored before any test launches the
        // app.
        AppHarness.prefs("app_config").edit().putBoolean("app_config_is_auth", true).commit();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void theGuideShowsItsPagesAndEntersCompanySearch() {
        app.launch();
        assertTrue(app.top() instanceof SplashPiece);
        ViewPager pages = (ViewPager) ((ViewGroup) app.view(R.id.banner_guide_foreground)).getChildAt(0);
        assertEquals(5, pages.getAdapter().getCount());
        // The enter button stays hidden while the guide is on its first page.
        assertEquals(View.GONE, app.view(R.id.tv_guide_enter).getVisibility());

        // Index 4 is the last of the five pages, counting from 0. The test expects reaching it to
        // reveal tv_guide_enter.
        pages.setCurrentItem(4);
        app.settle();
        app.click(R.id.tv_guide_enter);
        assertTrue(app.top() instanceof SearchCompanyPiece);
    }

    @Test
    public void aKeptCompanyOpensLoginAndAKeptUserTheMainPiece() {
        app.consentAndSkipGuide();
        app.launch();
        // Only consent and the skipped guide are kept at this point, so the launch lands on
        // company search.
        assertTrue(app.top() instanceof SearchCompanyPiece);
        app.chooseCompany(AppHarness.COMPANY_CODE);

        // The chosen company is now kept, so a fresh launch goes to login.
        app.relaunch();
        assertTrue(app.top() instanceof LoginPiece);

        app.loginAs(AppHarness.STAFF, AppHarness.STAFF_PASSWORD);
        // With a kept login as well, the launch skips login and opens the main piece.
        app.relaunch();
        assertTrue(app.top() instanceof MainPiece);
    }

    @Test
    public void aCompanyWithAVpnLogsInToItFirstAndShowsTheVpnSettingsWhenRefused() {
        app.consentAndSkipGuide();
        app.launch();
        // A code other than COMPANY_CODE, which this test expects to have a VPN.
        app.chooseCompany("100002");
        // The VPN account and password go into "zys_reserve" before the relaunch, so the launch
        // has credentials to try.
        AppHarness.prefs("zys_reserve").edit().putString("vpn_account", "zhang").putString("vpn_pwd", "secret").commit();

        app.relaunch();
        assertTrue(app.top() instanceof VpnSettingPiece);
        // Passing the toast as the message makes a failure print the actual text.
        assertTrue(app.lastToast(), app.lastToast().startsWith("VPN验证结果:无法连接VPN服务器 vpn.example.com"));
    }
}
