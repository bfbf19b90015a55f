/*
 * Covers the screens reached before login: finding the company by its six-digit code, the hidden
 * screen for changing the server address, and the login settings for switching company and for the
 * VPN account. Every test starts the harness, accepts consent, skips the guide and launches, so
 * the company search is the first screen. Results are checked on screen and in what the app saved:
 * the base URL preference, read by baseUrlSetting(), and the address the HTTP client holds.
 */
package com.belvovio.smart_logistics.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import com.belvovio.smart_logistics.AppHarness;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.login.change_baseurl.ui.ChangeBaseUrlPiece;
import com.belvovio.smart_logistics.login.search_company.ui.SearchCompanyPiece;
import com.belvovio.smart_logistics.login.ui.LoginPiece;
import com.belvovio.smart_logistics.main.child_piece.setting.login_setting.LoginSettingPiece;
import com.belvovio.smart_logistics.main.child_piece.setting.login_setting.VpnSettingPiece;
import com.melvenex.http.all.singleton.HttpTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Before login: the company search by code, the hidden server address change, and the login
 * settings (switch company, VPN account).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSettingsTest {

    private final AppHarness app = new AppHarness();

    /**
     * The order matters: consent and the guide are handled before launch, so the launch lands on
     * the company search instead of the guide.
     */
    @Before
    public void start() throws Exception {
        app.start();
        app.consentAndSkipGuide();
        app.launch();
    }

    @After
    public void stop() {
        app.stop();
    }

    private String baseUrlSetting() {
        // An empty default means a URL that was never saved can't equal the server's address by
        // chance.
        return AppHarness.prefs("url_config").getString("url", "");
    }

    @Test
    public void companySearchFindsTheCompanyByItsCodeAndOpensLogin() {
        assertTrue(app.top() instanceof SearchCompanyPiece);
        // The select button stays hidden until a code matches a company.
        assertFalse(app.view(R.id.select_btn).isShown());
        assertEquals("请输入企业码", app.<TextView>view(R.id.company_num).getHint().toString());
        // A five-digit code is not sent; it only brings up the prompt asking for six digits. A
        // six-digit code that is unknown gets both a toast and the reminder text.
        app.type(R.id.company_num, "10000");
        assertEquals("请输入6位企业码", app.text(R.id.remind));
        app.type(R.id.company_num, "999999");
        assertEquals("未找到该企业", app.lastToast());
        assertEquals("未找到该企业信息", app.text(R.id.remind));

        app.type(R.id.company_num, AppHarness.COMPANY_CODE);
        assertEquals("示范物流有限公司", app.text(R.id.company_name));
        app.click(R.id.select_btn);
        assertTrue(app.top() instanceof LoginPiece);
        assertEquals("当前企业：示范物流有限公司", app.text(R.id.tv_companyname));
        // Picking the company saves the server's base URL as the app's address.
        assertEquals(app.server.baseUrl(), baseUrlSetting());
    }

    @Test
    public void theServerAddressChangesAfterFiveTopAndFourBottomTaps() {
        app.chooseCompany(AppHarness.COMPANY_CODE);
        // The hidden entry needs 5 taps on the top area and then 4 on the bottom one. The screen
        // it opens is filled in with the current address.
        for (int i = 0; i < 5; i++) {
            app.click(R.id.view_changebaseurl_top);
        }
        for (int i = 0; i < 4; i++) {
            app.click(R.id.view_changebaseurl_bottom);
        }
        assertTrue(app.top() instanceof ChangeBaseUrlPiece);
        assertEquals(app.server.baseUrl(), app.text(R.id.et_change_baseurl_url));

        // An address without a scheme is rejected with a toast.
        app.type(R.id.et_change_baseurl_url, "logistics.internal");
        app.click(R.id.tv_change_baseurl_submit);
        assertEquals("输入的域名有误,请检查!", app.lastToast());
        app.type(R.id.et_change_baseurl_url, "http://10.0.0.2:8080");
        app.click(R.id.tv_change_baseurl_submit);
        assertEquals("修改成功", app.lastToast());
        assertTrue(app.top() instanceof LoginPiece);
        assertEquals("http://10.0.0.2:8080/", baseUrlSetting());
        assertEquals("http://10.0.0.2:8080/", HttpTools.getInstance().getHttpTool().getBaseUrl());
    }

    @Test
    public void loginSettingsSwitchTheCompanyAfterConfirming() {
        app.chooseCompany(AppHarness.COMPANY_CODE);
        app.click(R.id.iv_change_company);
        assertTrue(app.top() instanceof LoginSettingPiece);
        app.click(R.id.ll_login_setting_piece_change_code);
        app.clickText("我要切换");
        assertTrue(app.top() instanceof SearchCompanyPiece);
        // After the switch is confirmed, the login and settings pieces are removed from the stack,
        // not just covered, so back can't return to the old company's login.
        assertFalse(app.pieces().stream().anyMatch(piece -> piece instanceof LoginPiece || piece instanceof LoginSettingPiece));
    }

    @Test
    public void theVpnAccountIsKeptOnlyWhenTheVpnAcceptsIt() {
        // Company 100002 is used for this test; with it, the VPN login fails and reports that it
        // cannot connect to vpn.example.com.
        app.chooseCompany("100002");
        app.click(R.id.iv_change_company);
        app.click(R.id.ll_login_setting_piece_vpn);
        assertTrue(app.top() instanceof VpnSettingPiece);
        app.type(R.id.vpn_account, "zhang");
        app.type(R.id.vpn_pwd, "secret");
        // The password starts masked; its eye shows it.
        TextView pwd = app.view(R.id.vpn_pwd);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        app.click(R.id.vpn_pwd_is_visible);
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        app.click(R.id.vpn_save);
        // The actual toast is passed as the assertion message, so a failure shows the text that
        // was received.
        assertTrue(app.lastToast(), app.lastToast().startsWith("VPN登录结果:无法连接VPN服务器 vpn.example.com"));
        assertTrue(app.top() instanceof VpnSettingPiece);
        // A failed VPN login keeps the user on the screen and stores no account, so the saved
        // account stays empty.
        assertEquals("", AppHarness.prefs("zys_reserve").getString("vpn_account", ""));
    }
}
