/*
 * Drives the mine tab and the screens it leads to under Robolectric, with a fresh AppHarness
 * started and stopped around each test. Most tests reach the tab through mineTab and act on real
 * views. They then check toasts, the piece on top, and the rows in the test server's store, so
 * each feature is proven both on screen and on the server side. Camera results, face capture, QR
 * decoding and device storage come from Robolectric shadows and ZXing rather than hardware.
 */
package com.belvovio.smart_logistics.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvovio.smart_logistics.AppHarness;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetInfoDto;
import com.belvovio.smart_logistics.face.FaceLivenessExpActivity;
import com.belvovio.smart_logistics.login.ui.LoginPiece;
import com.belvovio.smart_logistics.main.child_piece.address.dto.AddressDto;
import com.belvovio.smart_logistics.main.child_piece.address.ui.AddEditAddressPiece;
import com.belvovio.smart_logistics.main.child_piece.address.ui.AddressMainPiece;
import com.belvovio.smart_logistics.main.child_piece.changepwd.ui.ChangePwdPiece;
import com.belvovio.smart_logistics.main.child_piece.checkUpdate.ui.CheckUpdateDialog;
import com.belvovio.smart_logistics.main.child_piece.myassets.ui.MyAssetsDetailPiece;
import com.belvovio.smart_logistics.main.child_piece.myqrcode.ui.MyQrcodePiece;
import com.belvovio.smart_logistics.main.child_piece.setting.ui.FeedbackPiece;
import com.belvovio.smart_logistics.main.child_piece.setting.ui.SettingPiece;
import com.belvovio.smart_logistics.main.child_piece.userinfo.ui.FaceCollectPiece;
import com.belvovio.smart_logistics.main.child_piece.userinfo.ui.UserInfoPiece;
import com.belvovio.smart_logistics.webview.ui.WebViewPiece;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class MineTabJobsTest {

    private final AppHarness app = new AppHarness();

    @Before
    public void setUp() throws Exception {
        app.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Logs in, then taps the main piece's mine tab button.
     */
    private void mineTab(String mobile, String password) {
        app.loginAs(mobile, password);
        app.click(R.id.bottom_navigation_item_action_myself);
    }

    @Test
    public void mineTabShowsTheUserAndLogoutGoesBackToLogin() throws Exception {
        // The staff user's wallet row is deleted first, and opening the mine tab must then give no
        // balance-failure toast. String.valueOf turns a missing toast into "null", so the check
        // also passes when no toast was shown.
        app.server.store().delete("laundryWallets", "supplierUserId", "1002");
        mineTab(AppHarness.STAFF, AppHarness.STAFF_PASSWORD);
        assertEquals("李员工", app.text(R.id.tv_mine_piece_username));
        assertFalse(String.valueOf(app.lastToast()).startsWith("获取账户余额失败"));
        app.click(R.id.ll_mine_piece_setting);
        app.click(R.id.ll_setting_piece_logout);
        // A tap on the dimmed 修改密码 under the confirm (a swipe of no length) opens nothing.
        app.swipe(app.activity().findViewById(R.id.ll_setting_piece_changepwd), 0, 0);
        assertFalse(app.top() instanceof ChangePwdPiece);
        // Only the confirm's OK ends the session and shows LoginPiece.
        app.click(R.id.tv_confirm_piece_ok);
        assertTrue(app.top() instanceof LoginPiece);
    }

    @Test
    public void changePasswordChecksItsFieldsAndTheServerKeepsTheNewOne() {
        mineTab(AppHarness.STAFF, AppHarness.STAFF_PASSWORD);
        app.click(R.id.ll_mine_piece_setting);
        app.click(R.id.ll_setting_piece_changepwd);
        assertTrue(app.top() instanceof ChangePwdPiece);
        // Both new passwords start masked; the eye shows its own.
        TextView newPwd = app.view(R.id.et_changepwd_piece_newpwd);
        assertTrue(newPwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(app.<TextView>view(R.id.et_changepwd_piece_newpwdagain).getTransformationMethod() instanceof PasswordTransformationMethod);
        app.click(R.id.iv_changepwd_piece_newpwd_eye);
        assertFalse(newPwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The screen checks run in a fixed order, each stopping at the first failure: empty new
        // password, empty repeat, then a mismatch. Typing replaces a field's text, so each later
        // step sets both fields again.
        app.click(R.id.tv_changepwd_piece_submit);
        assertEquals("请输入新密码", app.lastToast());
        app.type(R.id.et_changepwd_piece_newpwd, "newpass1");
        app.click(R.id.tv_changepwd_piece_submit);
        assertEquals("请再次输入新密码", app.lastToast());
        app.type(R.id.et_changepwd_piece_newpwdagain, "newpass2");
        app.click(R.id.tv_changepwd_piece_submit);
        assertEquals("密码不一致，请重新输入", app.lastToast());
        app.type(R.id.et_changepwd_piece_newpwd, "abc");
        app.type(R.id.et_changepwd_piece_newpwdagain, "abc");
        app.click(R.id.tv_changepwd_piece_submit);
        // The six-character minimum is not checked on the screen: "abc" passes both local checks,
        // and the toast carries the server's message after the 修改密码失败： prefix.
        assertEquals("修改密码失败：密码长度不能少于6位", app.lastToast());

        app.type(R.id.et_changepwd_piece_newpwd, "newpass1");
        app.type(R.id.et_changepwd_piece_newpwdagain, "newpass1");
        app.click(R.id.tv_changepwd_piece_submit);
        assertEquals("密码修改成功", app.lastToast());
        // The store's row for user 1002 keeps the new password exactly as typed.
        assertEquals("newpass1", Store.text(app.server.store().find("users", "userId", "1002"), "password"));
    }

    @Test
    public void aNewerVersionIsOfferedAtStartUnlessRefusedAndItsDownloadMustBeThisApp() throws Exception {
        app.loginAs(AppHarness.STAFF, AppHarness.STAFF_PASSWORD);
        // With the update host routed through app.routeHost, a relaunch offers version 1.1.25 in a
        // CheckUpdateDialog at start.
        app.routeHost("cms.update-service.example:30020");
        app.relaunch();
        app.closeCards();
        assertTrue(app.top() instanceof CheckUpdateDialog);
        assertEquals("检查到新版本 ver.1.1.25，确定要立即更新吗？", app.text(R.id.tv_update_content));
        // The no-more-update choice lasts across a relaunch, which then reaches MainPiece
        // directly, yet a check from settings still offers the dialog.
        app.click(R.id.check_update_dialog_no_more_update);
        app.relaunch();
        app.closeCards();
        assertTrue(app.top() instanceof MainPiece);

        app.click(R.id.bottom_navigation_item_action_myself);
        app.click(R.id.ll_mine_piece_setting);
        app.click(R.id.ll_setting_piece_update);
        assertTrue(app.top() instanceof CheckUpdateDialog);
        // Room for the package on the device; the stand-in's file is no package of this app.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
        app.click(R.id.bt_update_commit);
        // Real time is let pass here, not only the clock: up to 100 polls of 50 ms each, about
        // five seconds, settling each time until the 下载失败 toast appears.
        for (int i = 0; i < 100 && !"下载失败".equals(app.lastToast()); i++) {
            Thread.sleep(50);
            app.settle();
        }
        assertEquals("下载失败", app.lastToast());
        // After the failure, the confirm layout is visible again.
        assertEquals(View.VISIBLE, app.view(R.id.ll_confirm).getVisibility());
    }

    @Test
    public void addressesAreAddedWithTheirAreaEditedAndDeleted() {
        mineTab(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.click(R.id.ll_mine_piece_address);
        // The swipe list wraps the address adapter; the hidden mobile is masked.
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<AddressDto, ?> list = (BaseQuickAdapter<AddressDto, ?>)
                ((SwipeRecyclerView) app.view(R.id.rv_address_main)).getOriginAdapter();
        assertEquals(1, list.getData().size());
        assertTrue(app.shows("A栋 301室") && app.shows("王管理  先生  ******"));
        app.click(R.id.tv_address_main_add);
        assertTrue(app.top() instanceof AddEditAddressPiece);
        // On submit, the area is checked first, then the detail, then the phone number. The area
        // picker refuses to submit with nothing chosen. 1380000, with seven digits, is refused,
        // and the eleven-digit 13900000003 is accepted.
        app.click(R.id.tv_addedit_address_submit);
        assertEquals("请选择地址区域", app.lastToast());
        app.click(R.id.tv_addedit_address_area);
        app.click(R.id.tv_select_area_submit);
        assertEquals("请至少选择一条数据", app.lastToast());
        app.clickText("B栋");
        app.click(R.id.tv_select_area_submit);
        app.click(R.id.tv_addedit_address_submit);
        assertEquals("请输入详细地址", app.lastToast());
        app.type(R.id.et_addedit_address_detail, "205室");
        app.type(R.id.et_addedit_address_phone, "1380000");
        app.click(R.id.tv_addedit_address_submit);
        assertEquals("请输入正确手机号", app.lastToast());
        app.type(R.id.et_addedit_address_phone, "13900000003");
        app.click(R.id.tv_addedit_address_submit);
        assertTrue(app.top() instanceof AddressMainPiece);
        // The new row shows its number in full, unlike the first row.
        assertTrue(app.shows("B栋 205室") && app.shows("王管理  女士  13900000003"));

        RecyclerView rows = app.view(R.id.rv_address_main);
        // Row 1 is the new address. Its arrow reopens the form with the saved area, so retyping
        // only the detail gives B栋 206室.
        AppHarness.tappable(rows.getChildAt(1).findViewById(R.id.iv_address_item_arrow)).performClick();
        app.settle();
        app.type(R.id.et_addedit_address_detail, "206室");
        app.click(R.id.tv_addedit_address_submit);
        assertTrue(app.shows("B栋 206室"));

        // The row's swipe menu holds the delete button.
        app.swipe(rows.getChildAt(1), -200, 0);
        ViewGroup menu = rows.getChildAt(1).findViewById(R.id.swipe_right);
        AppHarness.tappable(menu.getChildAt(0)).performClick();
        app.settle();
        // Deleting asks for confirmation first. Afterwards the store holds one address for user
        // 1001 again, and the row is gone from the screen.
        assertEquals("确定删除该地址吗？", app.text(R.id.tv_confirm_piece_content));
        app.click(R.id.tv_confirm_piece_ok);
        assertEquals("删除成功", app.lastToast());
        assertEquals(1, app.server.store().where("userAddresses", "userId", "1001").size());
        assertTrue(!app.shows("B栋 206室"));
    }

    @Test
    public void myAssetsListsOnlyTheUsersAssetsAndOpensOne() {
        mineTab(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.click(R.id.ll_mine_piece_myasset);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<AssetInfoDto, ?> list = (BaseQuickAdapter<AssetInfoDto, ?>)
                ((RecyclerView) app.view(R.id.rv_my_assets)).getAdapter();
        // Only this user's two assets are listed, with 台式电脑 first. The detail of 打印机 labels its
        // user field 借用人 and shows serial SN0102.
        assertEquals(2, list.getData().size());
        assertEquals("台式电脑", list.getData().get(0).getAssetName());
        app.clickText("打印机");
        assertTrue(app.top() instanceof MyAssetsDetailPiece);
        assertEquals("借用人", app.text(R.id.tv_my_assets_detail_username_title));
        assertEquals("SN0102", app.text(R.id.tv_my_assets_detail_assetsn));
    }

    @Test
    public void aDrawnSignatureIsConfirmedUploadedAndKept() throws Exception {
        mineTab(AppHarness.STAFF, AppHarness.STAFF_PASSWORD);
        app.click(R.id.ll_mine_piece_user_info);
        assertTrue(app.top() instanceof UserInfoPiece);
        assertEquals("李员工", app.text(R.id.tv_userinfo_piece_username));
        // Saving before anything is drawn only gives the 请签名 toast.
        app.click(R.id.tv_userinfo_piece_save);
        assertEquals("请签名", app.lastToast());
        View pad = app.view(R.id.sign_userinfo_piece);
        // One stroke is drawn by a down, a move and an up event that share the same down time,
        // from (10, 10) to (80, 40) over 100 ms.
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 80, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 80, 40, 0));
        // Save asks for confirmation. After OK, the sign-again button shows and save is hidden,
        // the user's stored signImgUrl is filled, and the image view has loaded the picture.
        app.click(R.id.tv_userinfo_piece_save);
        app.click(R.id.tv_confirm_piece_ok);
        assertEquals("签名保存成功", app.lastToast());
        assertEquals(View.VISIBLE, app.view(R.id.tv_userinfo_piece_signagain).getVisibility());
        assertTrue(!app.view(R.id.tv_userinfo_piece_save).isShown());
        JsonObject me = app.server.store().find("users", "userId", "1002").getAsJsonObject("zysSupplierUserVo");
        assertTrue(!Store.text(me, "signImgUrl").isEmpty());
        app.assertLoaded(app.view(R.id.iv_userinfo_piece_signimg));
    }

    @Test
    public void aFacePhotoIsTakenUploadedAndItsUrlSaved() {
        // Camera permission is granted before the face capture starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        mineTab(AppHarness.STAFF, AppHarness.STAFF_PASSWORD);
        assertEquals("未人脸认证", app.text(R.id.tv_mine_faceauth));
        app.click(R.id.ll_mine_piece_user_info);
        app.click(R.id.ll_userinfo_pic);
        // The photo row starts FaceLivenessExpActivity, found as the last intent in app.started.
        // Robolectric then builds that activity with the same intent.
        Intent collect = app.started.get(app.started.size() - 1);
        assertEquals(FaceLivenessExpActivity.class.getName(), collect.getComponent().getClassName());

        // The face SDK's stand-in asks the camera for one photo: the user takes it.
        FaceLivenessExpActivity face = Robolectric.buildActivity(FaceLivenessExpActivity.class, collect).setup().get();
        Intent camera = shadowOf(face).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 120 by 160 bitmap comes back as the data extra with RESULT_OK, the form in which
        // ACTION_IMAGE_CAPTURE returns a thumbnail.
        Bitmap photo = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        shadowOf(face).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        app.settle();
        assertTrue(app.top() instanceof FaceCollectPiece);
        // Upload returns to UserInfoPiece with a success toast, and the store gains face apply row
        // 2 with flowStatus 1.
        app.click(R.id.ll_upload);
        assertEquals("人脸图片上传成功", app.lastToast());
        assertTrue(app.top() instanceof UserInfoPiece);
        JsonObject me = app.server.store().find("users", "userId", "1002").getAsJsonObject("zysSupplierUserVo");
        // The photo waits for approval (审批 → 人脸): the face image stays as it was.
        assertEquals("", Store.text(me, "faceImageUrl"));
        assertEquals("1", Store.text(app.server.store().find("faceApplies", "id", "2"), "flowStatus"));
    }

    @Test
    public void myQrCodeShowsTheUsersSupervisionCode() throws Exception {
        app.loginAs(AppHarness.STAFF, AppHarness.STAFF_PASSWORD);
        RecyclerView quick = app.view(R.id.rv_home_piece_quickfunction);
        // For the staff user, the first quick-function slot opens MyQrcodePiece.
        AppHarness.tappable(quick.getChildAt(0)).performClick();
        app.settle();
        assertTrue(app.top() instanceof MyQrcodePiece);
        // The shown bitmap is decoded back from its ARGB pixels with ZXing. The text must be the
        // supervise_user JSON for user 1002, the same form showCode sends to open the supervision
        // form.
        Bitmap code = ((BitmapDrawable) app.<ImageView>view(R.id.tv_myqrcode_img).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("{\"type\":\"supervise_user\",\"value\":\"1002\"}", text);
    }

    @Test
    public void settingsGiveFeedbackOfFifteenCharactersClearTheCacheAndShowThePrivacyPage() {
        mineTab(AppHarness.STAFF, AppHarness.STAFF_PASSWORD);
        app.click(R.id.ll_mine_piece_setting);
        app.click(R.id.ll_setting_piece_idea);
        assertTrue(app.top() instanceof FeedbackPiece);
        // The first text has fourteen characters and is refused with the fifteen-character
        // minimum. The second has exactly fifteen and is accepted.
        app.type(R.id.et_feedback_suggest, "十四个字的意见还不够长不够长");
        app.click(R.id.tv_feedback_submit);
        assertEquals("请至少输入15个字", app.lastToast());
        app.type(R.id.et_feedback_suggest, "希望增加夜间模式晚上看屏幕太亮");
        app.click(R.id.tv_feedback_submit);
        // The success toast and the return to SettingPiece come only after two seconds of clock.
        // Clearing the cache likewise needs three seconds after confirming.
        app.advance(2_000);
        assertEquals("提交成功", app.lastToast());
        assertTrue(app.top() instanceof SettingPiece);

        app.click(R.id.ll_setting_piece_clear);
        app.click(R.id.tv_confirm_piece_ok);
        app.advance(3_000);
        assertEquals("清理成功", app.lastToast());
        // The privacy row opens a WebViewPiece whose page shows 隐私政策.
        app.click(R.id.ll_setting_piece_privacy);
        assertTrue(app.top() instanceof WebViewPiece);
        assertTrue(app.shows("隐私政策"));
    }
}
