package com.belvovio.smart_logistics.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.AppHarness;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.SplashActivity;
import com.belvovio.smart_logistics.jpush.PushService;
import com.belvovio.smart_logistics.login.ui.LoginPiece;
import com.belvovio.smart_logistics.main.MainPiece;
import com.belvovio.smart_logistics.main.child_piece.setting.login_setting.VpnSettingPiece;
import com.belvovio.smart_logistics.webview.ui.SelectPiece;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.jpush.android.api.JPushInterface;
import standin.server.Store;

/**
 * The web functions (page loaded with its token, closing itself, reporting a dead token), a push
 * message reaching the app, and the VPN login through the SDK's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPushVpnTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh harness. start() must
     * run before any other harness call, and stop() runs after each test even when the test fails.
     */
    private final AppHarness app = new AppHarness();

    @Before public void start() throws Exception { app.start(); }
    @After public void stop() { app.stop(); }

    /** What the page does to call the app: it navigates to the bridge scheme. */
    private void pageCalls(WebView web, String function) {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "js2android://" + Uri.encode("{\"functionName\":\"" + function + "\"}"));
        app.settle();
    }

    private String openedUrl() {
        // Reads the URL last passed to loadUrl on the WebView with id WV_Id, so that web screen
        // must be showing when this is called.
        return shadowOf(app.<WebView>view(R.id.WV_Id)).getLastLoadedUrl();
    }

    private String lastMkbToken() {
        // The newest mkb token is the last entry of the server's list; with none issued yet,
        // get(-1) throws.
        JsonArray tokens = app.server.store().list("mkbUserTokens");
        return Store.text(tokens.get(tokens.size() - 1).getAsJsonObject(), "token");
    }

    @Test
    public void mealOrderOpensWithTheTokenTheServerIssuedAndClosesFromThePage() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        // The harness's default company has no welfare mall; the next test reaches the mall
        // through company 223336.
        assertFalse(app.shows("福利商城"));
        assertTrue(app.openFunction("订餐") instanceof DynamicWebViewPager);
        // The full URL is the base URL, then reserve/#/loading, the company code as supplierCode,
        // the token the server has just issued, and the fixed orderSource=55&client=APP.
        assertEquals(app.server.baseUrl() + "reserve/#/loading?supplierCode=" + AppHarness.COMPANY_CODE
                + "&mkbToken=" + lastMkbToken() + "&orderSource=55&client=APP", openedUrl());
        // The page itself asks to close through the bridge, and the web screen leaves the top.
        pageCalls(app.<WebView>view(R.id.WV_Id), "app_back");
        assertFalse(app.top() instanceof DynamicWebViewPager);
    }

    /** The welfare mall is open to the companies it names only; it asks for a token of its own. */
    @Test
    public void welfareMallOfACompanyWithTheShopOpensItsShopScene() {
        // Steps through consent, launch and company choice by hand instead of loginAs, so that the
        // company chosen is 223336, which offers the mall.
        app.consentAndSkipGuide();
        app.launch();
        app.chooseCompany("223336");
        app.logIn(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.closeCards();
        assertTrue(app.openFunction("福利商城") instanceof DynamicWebViewPager);
        assertEquals("福利商城", app.text(R.id.layout_header_title));
        // Only the end of the URL is checked, and the assertion message is the URL itself, so a
        // failure shows it. The token is again the newest mkb token, followed by the shop-scene
        // routerAddress.
        assertTrue(openedUrl(), openedUrl().endsWith("&mkbToken=" + lastMkbToken() + "&orderSource=55&client=APP&routerAddress=shopSceneYonghui"));
    }

    @Test
    public void visitorPageReportingItsTokenDeadLogsOutAndDropsThePushAlias() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        assertTrue(app.openFunction("访客预约") instanceof DynamicWebViewPager);
        WebView web = app.<WebView>view(R.id.WV_Id);
        // Only the prefix is checked: the page opens with type=layout and some mkbToken.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(app.server.baseUrl() + "mobile/#/loading?type=layout&mkbToken="));

        // A dead token reported by the page logs the user out straight to the login screen.
        pageCalls(web, "tokenFail");
        assertTrue(app.top() instanceof LoginPiece);
        // Logged out, the device's push alias (the user's mobile) is dropped.
        JsonArray dropped = app.server.store().list("droppedPushAliases");
        // The first alias dropped is the admin's login name.
        assertEquals(AppHarness.ADMIN, Store.text(dropped.get(0).getAsJsonObject(), "alias"));
    }

    /** Official car, car application and "I am driver" pages get the login token; back closes them. */
    @Test
    public void carPagesOpenWithTheUsersToken() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        // The login token is read back from the smart_logistics preferences under Authorization.
        // With none stored it would be "", and the URLs below would carry an empty mkbToken.
        String token = AppHarness.prefs("smart_logistics").getString("Authorization", "");
        // Each row holds the function's label and its path. Every path already contains a ?, so
        // the &mkbToken=... appended below continues its query.
        String[][] pages = {{"公车预约", "mobile/#/loading?type=publicCarApplyList"},
                {"用车申请", "mobile/#/useCarApplyList?type=layout"}, {"我是司机", "mobile/#/iAmDriverList?type=layout"}};
        for (String[] page : pages) {
            assertTrue(page[0], app.openFunction(page[0]) instanceof DynamicWebViewPager);
            // Unlike the meal order, these pages carry the login token as mkbToken and add
            // isShowTitle=1.
            assertEquals(app.server.baseUrl() + page[1] + "&mkbToken=" + token + "&orderSource=55&client=APP&isShowTitle=1", openedUrl());
            // Here the page is closed with the app's own header back button, not from the page.
            app.click(R.id.layout_header_back);
            assertFalse(app.top() instanceof DynamicWebViewPager);
        }
    }

    /** A page's file input offers camera or gallery (SelectPiece); cancelling hands the page nothing. */
    @Test
    public void pageFileInputOffersCameraOrGallery() {
        // The camera permission is granted before the page opens, so the chooser below is tested
        // with the permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.openFunction("访客预约");
        WebView web = app.<WebView>view(R.id.WV_Id);
        List<Uri[]> handed = new ArrayList<>();
        // Plays the page's file input. handed::add is the callback, so each value the app hands
        // back is appended to handed; the params argument is null.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, handed::add, null);
        app.settle();
        assertTrue(app.top() instanceof SelectPiece);
        app.click(R.id.piece_select_cancel);
        // Cancel hands back exactly one value, null, so the page's input is answered with nothing
        // chosen.
        assertEquals(1, handed.size());
        assertNull(handed.get(0));

        shadowOf(web).getWebChromeClient().onShowFileChooser(web, handed::add, null);
        app.settle();
        // Choosing the gallery starts an ACTION_PICK intent, the newest entry in app.started.
        app.click(R.id.piece_select_choose);
        assertEquals(Intent.ACTION_PICK, app.started.get(app.started.size() - 1).getAction());
    }

    @Test
    public void pushedMessageShowsANotificationThatOpensTheApp() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        Context context = RuntimeEnvironment.getApplication();
        Intent message = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "会议提醒")
                .putExtra(JPushInterface.EXTRA_ALERT, "您预约的会议将于10:00开始");
        // create() runs first, then startCommand(0, 1) passes flags 0 and start id 1 and delivers
        // the JPush intent to the service's onStartCommand.
        Robolectric.buildService(PushService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted, and its text is the alert.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("您预约的会议将于10:00开始", notification.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent of its content PendingIntent shows that a tap opens SplashActivity.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void vpnLoginOfACompanyWithAVpnReportsTheUnreachableGateway() {
        app.consentAndSkipGuide();
        app.launch();
        // Company 100002 has a VPN configured, and its address and vendor fill the settings
        // screen.
        app.chooseCompany("100002");
        assertTrue(app.top() instanceof LoginPiece);
        // The VPN settings are reached from the login screen through the company-change button,
        // then the VPN row.
        app.click(R.id.iv_change_company);
        app.click(R.id.ll_login_setting_piece_vpn);
        assertTrue(app.top() instanceof VpnSettingPiece);
        assertEquals("vpn.example.com", app.text(R.id.vpn_address));
        assertEquals("奇安信", app.text(R.id.vpn_company));

        app.type(R.id.vpn_account, "zhangsan");
        app.type(R.id.vpn_pwd, "secret");
        app.click(R.id.vpn_save);
        // This test sets no network of its own, and the login reports the gateway at port 443
        // unreachable; the settings screen stays open.
        assertEquals("VPN登录结果:无法连接VPN服务器 vpn.example.com:443", app.lastToast());
        assertTrue(app.top() instanceof VpnSettingPiece);
    }

    @Test
    public void onWifiTheVpnSettingFindsTheServerReachableAndKeepsTheAccount() {
        // Wi-Fi is set before launch, so the start already sees it.
        network(ConnectivityManager.TYPE_WIFI);
        app.consentAndSkipGuide();
        app.launch();
        app.chooseCompany("100002");
        // On Wi-Fi the start pings the VPN's server first: let it answer.
        app.advance(1000);
        app.click(R.id.iv_change_company);
        app.click(R.id.ll_login_setting_piece_vpn);
        app.type(R.id.vpn_account, "zhangsan");
        app.type(R.id.vpn_pwd, "secret");
        app.click(R.id.vpn_save);
        // The login also answers on the harness clock; one second lets it finish.
        app.advance(1000);
        assertEquals("已连接华远办公网", app.lastToast());
        // On success the settings screen closes and the account is kept in the company info.
        assertFalse(app.top() instanceof VpnSettingPiece);
        assertEquals("zhangsan", AppContext.companyInfo.getVpnAccount());
    }

    /**
     * Sets the active network the app reads. A negative type means no network at all (null); any
     * other type gives a connected, available network of that type with subtype 0.
     */
    private static void network(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** With the VPN account kept, a change of network and a return to the app log in to the VPN again. */
    @Test
    public void keptVpnAccountReconnectsOnNetworkChangeAndOnResume() {
        network(ConnectivityManager.TYPE_WIFI);
        app.consentAndSkipGuide();
        app.launch();
        app.chooseCompany("100002");
        // On Wi-Fi the start pings the VPN's server first: let it answer.
        app.advance(1000);
        app.click(R.id.iv_change_company);
        app.click(R.id.ll_login_setting_piece_vpn);
        app.type(R.id.vpn_account, "zhangsan");
        app.type(R.id.vpn_pwd, "secret");
        app.click(R.id.vpn_save);
        app.advance(1000);
        // Goes back to the login screen, then logs in normally to the main screen with the VPN
        // account still kept.
        app.click(R.id.layout_header_back);
        app.logIn(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.closeCards();
        assertTrue(app.top() instanceof MainPiece);

        Context context = RuntimeEnvironment.getApplication();
        // Registering for network changes delivers the current state at once; the app skips that one.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Losing the network is reported as a toast.
        network(-1);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.settle();
        assertEquals("网络已断开", app.lastToast());
        // Coming back on mobile data tries the kept account at once; here the gateway is
        // unreachable, as in the first VPN test.
        network(ConnectivityManager.TYPE_MOBILE);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.settle();
        assertEquals("VPN登录结果:无法连接VPN服务器 vpn.example.com:443", app.lastToast());

        network(ConnectivityManager.TYPE_WIFI);
        // Pausing and resuming the activity stands for a return to the app. On Wi-Fi the reconnect
        // succeeds once the clock has moved one second.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(app.activity());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(app.activity());
        app.advance(1000);
        assertEquals("已连接华远办公网", app.lastToast());
    }
}
