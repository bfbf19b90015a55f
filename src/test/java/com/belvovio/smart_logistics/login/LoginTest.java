/*
 * Covers login by password and by SMS code, what the app keeps once logged in, certification of an
 * uncertified user, and the return to login when the server no longer accepts the token. Tests
 * that need the login screen itself use openLogin (consent, launch, choose the company), while
 * loginAs in the harness performs a full login. token() reads the saved authorization header, and
 * the server's session table maps a token back to a user id, which ties what the app saved to what
 * the server issued.
 */
package com.belvovio.smart_logistics.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.belvovio.smart_logistics.AppHarness;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.login.gateway.dto.UserInfoDto;
import com.belvovio.smart_logistics.login.ui.LoginPiece;
import com.belvovio.smart_logistics.main.MainPiece;
import com.belvovio.smart_logistics.user_certification.ui.UserCertificationPiece;
import com.belvovio.smart_logistics.user_certification.ui.UserCertificationSuccessPiece;
import com.belvovio.smart_logistics.util.UserInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Login by password and by SMS code against the backend stand-in, the user info and token it
 * keeps, certification when the reply asks for it, and the way back to login when the token is
 * no longer accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final AppHarness app = new AppHarness();

    @Before
    public void start() throws Exception {
        app.start();
    }

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Asserting the login piece makes a failed launch or company choice show up here.
     */
    private void openLogin() {
        app.consentAndSkipGuide();
        app.launch();
        app.chooseCompany(AppHarness.COMPANY_CODE);
        assertTrue(app.top() instanceof LoginPiece);
    }

    private String token() {
        // An empty default lets the tests tell a cleared token from a saved one.
        return AppHarness.prefs("smart_logistics").getString("Authorization", "");
    }

    @Test
    public void passwordLoginKeepsTheUserAndTheToken() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        assertTrue(app.top() instanceof MainPiece);
        assertEquals("登录成功", app.lastToast());
        UserInfoDto user = UserInfoUtil.getUserInfo(RuntimeEnvironment.getApplication());
        assertEquals("王管理", user.getZysSupplierUserVo().getUserName());
        // The saved token resolves on the server to the admin's id, 1001. The password itself is
        // not kept in preferences.
        assertEquals("1001", app.server.sessions().userOf(token()));
        assertEquals("", AppHarness.prefs("smart_logistics").getString("LoginPassword", ""));
    }

    @Test
    public void aWrongPasswordGetsTheServersMessage() {
        openLogin();
        app.type(R.id.et_login_piece_phone, AppHarness.ADMIN);
        app.type(R.id.et_login_piece_password, "admin124");
        app.click(R.id.tv_login_piece_login_btn);
        // The privacy box starts unchecked, and the app checks it before any request is sent. Only
        // after it is ticked does the server's wrong-password message come back.
        assertEquals("请阅读并同意隐私政策", app.lastToast());
        app.click(R.id.pager_login_privacy_policy_check);
        app.click(R.id.tv_login_piece_login_btn);
        assertEquals("密码错误", app.lastToast());
        assertTrue(app.top() instanceof LoginPiece);
    }

    @Test
    public void anEmptyPhoneNumberIsAskedFor() {
        openLogin();
        assertEquals("请输入手机号", app.<TextView>view(R.id.et_login_piece_phone).getHint().toString());
        assertEquals("请输入密码", app.<TextView>view(R.id.et_login_piece_password).getHint().toString());
        // An empty phone number is caught before any request, with a toast matching the field's
        // hint.
        app.type(R.id.et_login_piece_phone, "");
        app.type(R.id.et_login_piece_password, AppHarness.ADMIN_PASSWORD);
        app.click(R.id.tv_login_piece_login_btn);
        assertEquals("请输入手机号", app.lastToast());
        assertTrue(app.top() instanceof LoginPiece);
    }

    @Test
    public void smsCodeLoginCountsDownBeforeAnotherCode() {
        openLogin();
        // Switching to SMS login relabels the toggle so that it offers password login, and shows
        // the code field.
        app.click(R.id.tv_login_piece_type);
        assertEquals("使用密码登录", app.text(R.id.tv_login_piece_type));
        assertEquals("请输入验证码", app.<TextView>view(R.id.et_login_piece_captcha).getHint().toString());
        app.type(R.id.et_login_piece_phone, "13800000009");
        app.click(R.id.tv_login_piece_get_captcha);
        // An unregistered number gets the server's failure toast. Within 3 s the button is back to
        // its plain label and can be tapped again.
        assertEquals("请求验证码失败，该手机号未注册", app.lastToast());
        app.advance(3_000);
        assertEquals("获取验证码", app.text(R.id.tv_login_piece_get_captcha));
        assertTrue(app.view(R.id.tv_login_piece_get_captcha).isClickable());
        app.type(R.id.et_login_piece_phone, AppHarness.STAFF);
        app.click(R.id.tv_login_piece_get_captcha);
        // For a registered number, the button shows a countdown and is disabled. After 60 s it is
        // restored.
        assertTrue(app.text(R.id.tv_login_piece_get_captcha).startsWith("重新获取("));
        assertFalse(app.view(R.id.tv_login_piece_get_captcha).isClickable());
        app.advance(60_000);
        assertEquals("获取验证码", app.text(R.id.tv_login_piece_get_captcha));

        // The code the server issued for this number is typed in, so the login succeeds only if
        // the code request reached the server.
        app.type(R.id.et_login_piece_captcha, app.server.smsCode(AppHarness.STAFF));
        app.click(R.id.pager_login_privacy_policy_check);
        app.click(R.id.tv_login_piece_login_btn);
        assertTrue(app.top() instanceof MainPiece);
    }

    @Test
    public void anUncertifiedUserCertifiesAfterAgreeing() {
        // The user is marked uncertified in the Store before logging in, so the login reply sends
        // the app to certification.
        app.server.store().find("users", "mobile", AppHarness.STAFF).addProperty("authed", false);
        app.loginAs(AppHarness.STAFF, AppHarness.STAFF_PASSWORD);
        assertTrue(app.top() instanceof UserCertificationPiece);
        assertEquals("李员工", app.text(R.id.tv_user_certification_piece_name));

        // Certification is refused until the privacy agreement is ticked. Once it is, the server
        // marks the user as certified.
        app.click(R.id.tv_user_certification_piece_submit_certification);
        assertEquals("请先勾选同意用户信息隐私协议", app.lastToast());
        app.click(R.id.checkbox_user_certification_piece_privacy_agreement);
        app.click(R.id.tv_user_certification_piece_submit_certification);
        assertTrue(app.top() instanceof UserCertificationSuccessPiece);
        assertTrue(app.server.store().find("users", "mobile", AppHarness.STAFF).get("authed").getAsBoolean());
    }

    @Test
    public void anExpiredTokenLeadsBackToLogin() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        // Dropping the session on the server makes the next request fail authorization. Opening
        // any function triggers such a request; the app then returns to login and clears both the
        // saved user and the token.
        app.server.sessions().drop(token());
        app.openFunction("会议室预约");
        assertTrue(app.top() instanceof LoginPiece);
        assertNull(UserInfoUtil.getUserInfo(RuntimeEnvironment.getApplication()));
        assertEquals("", token());
    }
}
