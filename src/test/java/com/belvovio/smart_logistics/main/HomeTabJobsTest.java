/*
 * Robolectric tests of the home tab and the screens it leads to: messages, home cards and the
 * schedule, the banner, quick and frequent functions, the asset-loss pop-up card, notices with
 * file download and paging, QR and PDA scanning, and the scanner's camera preview. Each test gets
 * its own AppHarness, logs in (or walks the login screen by hand), acts through views and asserts
 * on pieces, toasts, adapter data and the harness server's store. Two helpers stand in for
 * hardware: showCode renders a QR code into one NV21 preview frame handed to CameraDecode, and
 * surface replays the SurfaceHolder callbacks a window would make. relaunch followed by closeCards
 * checks that edits outlive a restart.
 */
package com.belvovio.smart_logistics.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.AppHarness;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.barcode.interactor.ScannerOutputPort;
import com.belvovio.smart_logistics.main.child_piece.home.ui.AssetLossReasonPiece;
import com.belvovio.smart_logistics.main.child_piece.home.ui.CardContainerPiece;
import com.belvovio.smart_logistics.main.child_piece.function.ui.FunctionEditPiece;
import com.belvovio.smart_logistics.main.child_piece.function.ui.FunctionPiece;
import com.belvovio.smart_logistics.main.child_piece.home.ui.ScheduleListPiece;
import com.belvovio.smart_logistics.main.child_piece.qucik_function.QucikFunctionEditPiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.ui.MeetingMainPiece;
import com.belvovio.smart_logistics.message.MessageDetailPiece;
import com.belvovio.smart_logistics.message.MessageListPiece;
import com.belvovio.smart_logistics.message.respone.MessagesRespone;
import com.belvovio.smart_logistics.notice.get_notice_list.dto.NoticeDto;
import com.belvovio.smart_logistics.notice.ui.NoticeDetailPiece;
import com.belvovio.smart_logistics.notice.ui.NoticeListPiece;
import com.belvovio.smart_logistics.qrcode_scan.ui.QrcodeScanPiece;
import com.belvovio.smart_logistics.service_supervise.ui.ServiceSupAddPiece;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melvenex.canteen.camera.CameraPool;
import com.melvenex.canteen.camera.CameraUtil;
import com.melvenex.canteen.decode_code.singleton.CameraDecode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class HomeTabJobsTest {

    /**
     * A new harness per test instance; start and stop below bracket each test.
     */
    private final AppHarness app = new AppHarness();

    @Before
    public void setUp() throws Exception {
        app.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void messagesListShowsUnreadAndReadAllClearsTheMarks() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        // The unread marker on the home tab is visible right after login, before the list is
        // opened.
        assertEquals(View.VISIBLE, app.view(R.id.red_point).getVisibility());
        app.click(R.id.rl_home_piece_news);
        assertTrue(app.top() instanceof MessageListPiece);
        // Three messages are listed, the first unread (status 1); the adapter reference is kept to
        // check its data again after mark-all.
        BaseQuickAdapter<MessagesRespone.MessageItem, ?> list = adapter(app.view(R.id.message_list_recyclerview));
        assertEquals(3, list.getData().size());
        assertEquals("会议提醒", list.getData().get(0).title);
        assertEquals(1, list.getData().get(0).status);

        app.clickText("报修进度");
        assertTrue(app.top() instanceof MessageDetailPiece);
        assertEquals("您的报修工单已派单，维修人员将尽快上门。", app.text(R.id.content));
        // Opening one message sets its status to 5 in the server store.
        assertEquals(5, app.server.store().find("messages", "messageId", "2").get("status").getAsInt());
        app.click(R.id.layout_header_back);

        // The header text button marks all read; every item in the kept adapter's data must then
        // have status 5.
        app.click(R.id.layout_header_textbtn);
        for (MessagesRespone.MessageItem item : list.getData()) {
            assertEquals(5, item.status);
        }
    }

    @Test
    public void homeCardsOpenTheScheduleOfTodayAndTomorrowAndTheBannerTurns() {
        // A meal card without foods has no day and is left out.
        app.server.store().add("homeCards", "cardId", JsonParser.parseString(
                "{\"service\":\"meal\",\"userId\":\"1001\",\"type\":1,\"sort\":4,\"dayOffset\":0,\"vo\":{\"foods\":[]}}").getAsJsonObject());
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        ViewPager2 banner = app.view(R.id.viewpager_home_piece_ad);
        int shown = banner.getCurrentItem();
        // Ten seconds of scheduled work must turn the banner to a different page than the one
        // shown at login.
        app.advance(10_000);
        assertTrue(shown != banner.getCurrentItem());

        app.click(R.id.ll_card_bg);
        assertTrue(app.top() instanceof ScheduleListPiece);
        // The card opens today's schedule, with the meeting and the asset item but not the repair
        // order, which appears only under tomorrow, where the meeting does not.
        assertTrue(app.shows("主题：周例会") && app.shows("资产名称：笔记本电脑"));
        assertTrue(!app.shows("工单编号：WX0001"));
        app.click(R.id.ll_top_tomorrow);
        assertTrue(app.shows("工单编号：WX0001") && !app.shows("主题：周例会"));
    }

    @Test
    public void quickFunctionsTakeTwoBesideTheQrCodeAndAreKept() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        RecyclerView quick = app.view(R.id.rv_home_piece_quickfunction);
        // Child 1 of the quick-function row is tapped through whatever view inside it is tappable,
        // then settle runs the queued work so the edit piece is on top.
        AppHarness.tappable(quick.getChildAt(1)).performClick();
        app.settle();
        assertTrue(app.top() instanceof QucikFunctionEditPiece);
        app.click(R.id.layout_header_imgbtn);
        RecyclerView all = app.view(R.id.rv_qucik_function_all);
        // Three taps on the first item's status button: the last is refused, with the limit of 3
        // in the toast.
        for (int i = 0; i < 3; i++) {
            AppHarness.tappable(all.getChildAt(0).findViewById(R.id.item_function_status)).performClick();
            app.settle();
        }
        assertEquals("最多3个常用功能", app.lastToast());
        app.click(R.id.tv_qucik_function_submit);

        // After a relaunch the two chosen functions lead the row, and tapping the second opens
        // meeting room booking.
        app.relaunch();
        app.closeCards();
        quick = app.view(R.id.rv_home_piece_quickfunction);
        assertEquals("资产领用", ((TextView) quick.getChildAt(0).findViewById(R.id.tv_quick_home_title)).getText().toString());
        assertEquals("会议室预约", ((TextView) quick.getChildAt(1).findViewById(R.id.tv_quick_home_title)).getText().toString());
        AppHarness.tappable(quick.getChildAt(1)).performClick();
        app.settle();
        assertTrue(app.top() instanceof MeetingMainPiece);
    }

    @Test
    public void frequentFunctionsAreAtMostSevenAndARemovedOneLeavesTheHome() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        assertTrue(app.shows("会议室预约"));
        app.clickText("全部");
        assertTrue(app.top() instanceof FunctionPiece);
        app.click(R.id.edit_function);
        assertTrue(app.top() instanceof FunctionEditPiece);
        RecyclerView all = app.view(R.id.piece_function_all_function_recycler2);
        // With seven frequent functions already chosen, adding another is refused with the limit
        // toast.
        AppHarness.tappable(all.getChildAt(0).findViewById(R.id.item_function_status)).performClick();
        app.settle();
        assertEquals("最多7个常用功能", app.lastToast());
        RecyclerView frequent = app.view(R.id.piece_function_frequently_function_recycler);
        // Removing the first frequent function and confirming returns to the function piece; after
        // a relaunch the home no longer shows the meeting room booking entry but still shows asset
        // requisition.
        AppHarness.tappable(frequent.getChildAt(0).findViewById(R.id.item_function_status)).performClick();
        app.settle();
        app.click(R.id.piece_function_confirm_edit);
        assertTrue(app.top() instanceof FunctionPiece);

        app.relaunch();
        app.closeCards();
        assertTrue(!app.shows("会议室预约") && app.shows("资产领用"));
    }

    @Test
    public void popupAssetLossCardAsksForAReasonAndSubmittingSettlesIt() {
        // Login is done here step by step rather than through loginAs, and the card container is
        // expected on top straight after it.
        app.consentAndSkipGuide();
        app.launch();
        app.chooseCompany(AppHarness.COMPANY_CODE);
        app.type(R.id.et_login_piece_phone, AppHarness.ADMIN);
        app.type(R.id.et_login_piece_password, AppHarness.ADMIN_PASSWORD);
        app.click(R.id.pager_login_privacy_policy_check);
        app.click(R.id.tv_login_piece_login_btn);
        assertTrue(app.top() instanceof CardContainerPiece);
        app.click(R.id.ll_card_bg);
        assertTrue(app.top() instanceof AssetLossReasonPiece);
        assertEquals("笔记本电脑", app.text(R.id.tv_asset_loss_reason_assetname));
        // Submitting with no reason is refused with a toast and leaves the reason piece open.
        app.click(R.id.tv_asset_loss_reason_submit);
        assertEquals("请输入盘亏原因", app.lastToast());

        app.type(R.id.et_asset_loss_reason_reason, "搬迁时遗失");
        app.click(R.id.tv_asset_loss_reason_submit);
        // After a valid reason, no card container or reason piece is left anywhere in the piece
        // stack, and card 3 holds the reason in the store.
        for (Object piece : app.pieces()) {
            assertTrue(!(piece instanceof CardContainerPiece) && !(piece instanceof AssetLossReasonPiece));
        }
        assertEquals("搬迁时遗失", Store.text(app.server.store().find("homeCards", "cardId", "3"), "reason"));
        // Once the toast is gone, the home card opens a schedule that no longer lists the settled
        // asset.
        app.afterToast();
        app.click(R.id.ll_card_bg);
        assertTrue(app.top() instanceof ScheduleListPiece);
        assertTrue(app.shows("主题：周例会") && !app.shows("资产名称：笔记本电脑"));
    }

    @Test
    public void noticesShowInTheTickerAndTheListAndANoticeFileIsDownloaded() throws Exception {
        // Logged in as staff; the ticker's current text must match the title in the notice detail
        // it opens.
        app.loginAs(AppHarness.STAFF, AppHarness.STAFF_PASSWORD);
        TextSwitcher ticker = app.view(R.id.tv_home_piece_notice);
        String shown = ((TextView) ticker.getCurrentView()).getText().toString();
        AppHarness.tappable(ticker).performClick();
        app.settle();
        assertTrue(app.top() instanceof NoticeDetailPiece);
        assertEquals(shown, app.text(R.id.tv_notice_detail_title));
        app.click(R.id.layout_header_back);

        app.click(R.id.tv_announcement);
        assertTrue(app.top() instanceof NoticeListPiece);
        BaseQuickAdapter<NoticeDto, ?> notices = adapter(app.view(R.id.rv_notice_list));
        assertEquals(2, notices.getData().size());
        app.clickText("关于开展消防演练的通知");
        // A file the server no longer has is a failed download, with the server's answer.
        JsonObject stored = app.server.store().find("noticeFiles", "fileUrl", "notice/xfyl.txt");
        // Pointing the stored file at another path makes the download fail, and the toast carries
        // the server's HTTP 500; restoring the path lets the same tap succeed.
        stored.addProperty("fileUrl", "notice/moved.txt");
        app.clickText("消防演练安排.txt");
        assertEquals("下载附件失败：下载文件失败HttpCode：500", app.lastToast());
        stored.addProperty("fileUrl", "notice/xfyl.txt");
        app.clickText("消防演练安排.txt");
        assertEquals("下载附件成功", app.lastToast());
        // The file lands under AppContext.rootDirPath in the Downloads folder and is not empty;
        // its action then reads as a view action, and the last started intent is a chooser.
        File file = new File(AppContext.rootDirPath + "/" + Environment.DIRECTORY_DOWNLOADS, "消防演练安排.txt");
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).length() > 0);
        assertEquals("查看", app.text(R.id.tv_notice_file_item_action));
        assertEquals(Intent.ACTION_CHOOSER, app.started.get(app.started.size() - 1).getAction());
    }

    @Test
    public void aNoticePageThatFailedToLoadComesOnTheNextPull() {
        // Ten added notices, plus the 2 already in the store, make 12; publishTime drops by 1 for
        // each i so their order is fixed. The list's first page shows 10 of them.
        for (int i = 0; i < 10; i++) {
            app.server.store().add("notices", "noticeId", JsonParser.parseString("{\"noticeTitle\":\"通知" + i
                    + "\",\"noticeStatus\":1,\"publishTime\":" + (1765000000000L - i) + ",\"fileVoList\":[],\"scopeVosList\":[]}").getAsJsonObject());
        }
        app.loginAs(AppHarness.STAFF, AppHarness.STAFF_PASSWORD);
        app.click(R.id.tv_announcement);
        BaseQuickAdapter<NoticeDto, ?> notices = adapter(app.view(R.id.rv_notice_list));
        assertEquals(10, notices.getData().size());

        String path = "interact/api/v1/noticeApp/getNotice";
        // failPath makes the notice endpoint fail and returns its handler; pulling up to 5 times
        // stops as soon as the failure toast shows.
        StandInServer.Handler old = app.failPath(path);
        for (int i = 0; i < 5 && !"请求公告数据失败：网络异常".equals(app.lastToast()); i++) {
            app.swipe(app.view(R.id.rv_notice_list), 0, -400);
        }
        assertEquals("请求公告数据失败：网络异常", app.lastToast());
        // With the old handler back, further pulls load the page that failed, taking the list from
        // 10 to 12.
        app.server.route(path, old);
        for (int i = 0; i < 5 && notices.getData().size() == 10; i++) {
            app.swipe(app.view(R.id.rv_notice_list), 0, -400);
        }
        assertEquals(12, notices.getData().size());
    }

    @Test
    public void scanningAServiceCodeOpensSupervisionAndOtherCodesSaySo() throws Exception {
        app.loginAs(AppHarness.STAFF, AppHarness.STAFF_PASSWORD);
        // The bottom feature button opens the scanner; it is pressed again before each code, since
        // each decoded code leaves the scanner.
        app.click(R.id.bottom_navigation_item_action_feature);
        assertTrue(app.top() instanceof QrcodeScanPiece);
        showCode("not a code of ours");
        assertEquals("二维码格式不正确", app.lastToast());

        app.click(R.id.bottom_navigation_item_action_feature);
        // Valid JSON of an unhandled type is named in the toast; a request type whose meeting 99
        // is not found toasts the id and returns to the main piece.
        showCode("{\"type\":\"visitor\",\"value\":\"1\"}");
        assertEquals("类型：visitor 暂无处理", app.lastToast());
        app.click(R.id.bottom_navigation_item_action_feature);
        showCode("{\"type\":\"request\",\"value\":\"meeting/api/v1/roomCheckIn/signList?meetingId=99\"}");
        assertEquals("记录不存在：99", app.lastToast());
        assertTrue(app.top() instanceof MainPiece);

        app.click(R.id.bottom_navigation_item_action_feature);
        // A supervise_user code opens the service supervision form.
        showCode("{\"type\":\"supervise_user\",\"value\":\"1001\"}");
        assertTrue(app.top() instanceof ServiceSupAddPiece);
    }

    @Test
    public void pdaScannerBroadcastReachesTheListeningScreen() {
        app.loginAs(AppHarness.STAFF, AppHarness.STAFF_PASSWORD);
        List<String> heard = new ArrayList<>();
        ScannerOutputPort listener = heard::add;
        // The listener is added to the app-wide scanner port and removed again before the
        // assertion, so later tests do not keep it.
        AppContext.scannerInputPort.addOutput(listener);
        // The scan arrives as a broadcast with the code in the "value" extra; settle lets the
        // receiver run before the port is read.
        Intent scan = new Intent("android.intent.action.SCANRESULT");
        scan.putExtra("value", "ZC0101");
        app.activity().sendBroadcast(scan);
        app.settle();
        AppContext.scannerInputPort.removeOutput(listener);
        assertEquals(Arrays.asList("ZC0101"), heard);
    }

    /**
     * Holds a QR code with that text before the camera: one preview frame goes to the decoder.
     */
    private void showCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                frame[y * width + x] = matrix.get(x, y) ? 0 : (byte) 255;
            }
        }
        // Delivered as a single preview frame; settle then runs whatever the decoder queued, so
        // the toast or piece can be asserted.
        CameraDecode.getInstance().onPreview(frame, width, height, ImageFormat.NV21);
        app.settle();
    }

    @SuppressWarnings("unchecked")
    static <T> BaseQuickAdapter<T, ?> adapter(View recycler) {
        return (BaseQuickAdapter<T, ?>) ((RecyclerView) recycler).getAdapter();
    }

    /** The scanner's preview starts again when its surface comes back (the app left and resumed). */
    @Test
    public void scannerPreviewStartsAgainWhenItsSurfaceComesBack() throws Exception {
        // With camera permission granted, the scanner's SurfaceView is found in the decor view
        // tree and its holder is driven by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        app.loginAs(AppHarness.STAFF, AppHarness.STAFF_PASSWORD);
        app.click(R.id.bottom_navigation_item_action_feature);
        List<View> found = new ArrayList<>();
        AppHarness.collect(app.activity().getWindow().getDecorView(), SurfaceView.class, found);
        SurfaceHolder holder = ((SurfaceView) found.get(0)).getHolder();
        // Created, then destroyed, as when the app leaves; after two seconds the surface is
        // created again, as on return.
        surface(holder, true);
        surface(holder, false);
        // The camera asks for its preview surface again a second later.
        app.advance(2000);
        surface(holder, true);
        // CameraUtil keeps its Camera in a private field, read by reflection from camera 0 of the
        // CameraPool, and the shadow camera must report a running preview.
        Field camera = CameraUtil.class.getDeclaredField("camera");
        camera.setAccessible(true);
        Camera opened = (Camera) camera.get(CameraPool.getInstance().getCamera(0));
        assertTrue(shadowOf(opened).isPreviewing());
    }

    /** What the window does to a SurfaceView's surface: makes it (and sizes it), or takes it away. */
    private void surface(SurfaceHolder holder, boolean shown) {
        // Robolectric's FakeSurfaceHolder exposes the registered callbacks; shown calls created,
        // then changed with format 0 and a 360 by 1470 size, and hidden calls destroyed.
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
            if (shown) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, 0, 360, 1470);
            } else {
                callback.surfaceDestroyed(holder);
            }
        }
    }
}
