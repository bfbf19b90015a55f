/*
 * Runs the home-tab asset flows under Robolectric: receive and borrow applications, their
 * approval, allotting approved applications with scanned assets, allotting consumables from a
 * warehouse, and a repair report with a photo. Setup only starts the harness. Each test logs in as
 * the administrator or the staff user it needs, and some switch users partway through to see the
 * applicant's side. Outcomes are checked on the screens and in the server store's assetApplies,
 * assetReceives, assetBorrows, stockOuts and assetRepairs records. Helpers feed the app synthetic
 * input: a QR code rendered into a camera preview frame, a small JPEG file, and a touch stroke on
 * the signature pad.
 */
package com.belvovio.smart_logistics.asset_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.AppHarness;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_approval.dto.AssetApprovalDto;
import com.belvovio.smart_logistics.asset_approval.ui.AssetApprovalDetailPiece;
import com.belvovio.smart_logistics.asset_approval.ui.AssetApprovalMainPiece;
import com.belvovio.smart_logistics.asset_manage.asset_main.ui.AssetManagePiece;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.ui.AssetReceiveApplyPiece;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.ui.MyAssetReceiveDetailPiece;
import com.belvovio.smart_logistics.asset_manage.asset_repair.ui.AssetRepairPiece;
import com.belvovio.smart_logistics.asset_myallot.ui.AssetAllotPiece;
import com.belvovio.smart_logistics.asset_myallot.ui.MyAllotMainPiece;
import com.belvovio.smart_logistics.consumable_allot.ui.ConsumableAllotPiece;
import com.belvovio.smart_logistics.main.child_piece.myassets.ui.MyAssetsPiece;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.ui.MyTakePhotoActivity;
import com.belvovio.smart_logistics.widget.CustomToastPiece;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melvenex.canteen.decode_code.singleton.CameraDecode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import standin.server.Store;

/**
 * Asset receive, my allot, consumable allot and asset approval, from the home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetReceiveTest {
    private final AppHarness app = new AppHarness();

    @Before
    public void start() throws Exception {
        // Login is left to each test, because the tests need different users.
        app.start();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aReceiveApplicationIsSentForApprovalAndListed() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        assertTrue(app.openFunction("资产领用") instanceof AssetManagePiece);
        app.clickText("+ 领用申请");
        assertTrue(app.top() instanceof AssetReceiveApplyPiece);
        app.click(R.id.tv_asset_receive_apply_receivedate);
        app.clickInWindow("确定");
        // With only the date chosen, submit stays disabled. Typing the content is what enables it.
        assertFalse(app.view(R.id.tv_asset_receive_apply_submit).isEnabled());
        app.type(R.id.et_asset_receive_apply_content, "  显示器一台 ");
        app.click(R.id.tv_asset_receive_apply_submit);
        app.afterToast();

        // The content was typed with surrounding spaces but is found by its trimmed text, so the
        // app is expected to trim it before sending.
        JsonObject apply = app.server.store().find("assetApplies", "applyContent", "显示器一台");
        // A new application has flowStatus 1. The approval tests below move it to 2 on agreement
        // and to 3 on refusal.
        assertEquals("1", Store.text(apply, "flowStatus"));
        // 1001 is the userId of the administrator, who made the application.
        assertEquals("1001", Store.text(apply, "userId"));
        assertTrue(app.top() instanceof AssetManagePiece);
        assertTrue(app.showsPart("显示器一台"));
    }

    @Test
    public void theApplicantSeesReceiveAndBorrowApplicationsWithTheirFlow() {
        app.loginAs(AppHarness.STAFF, AppHarness.STAFF_PASSWORD);
        app.openFunction("资产领用");
        assertTrue(app.shows("审批通过，待分配"));
        assertTrue(app.shows("审批中"));
        app.clickText("笔记本电脑一台");
        assertTrue(app.top() instanceof MyAssetReceiveDetailPiece);
        // The detail lists the flow's steps, the approver's verdict and the approver's comment.
        assertTrue(app.texts().containsAll(Arrays.asList("提交审批", "王管理（已同意）", "审批建议：同意")));
        app.click(R.id.layout_header_back);

        app.clickText("我的借用");
        assertTrue(app.showsPart("借用打印机一周"));
    }

    @Test
    public void anApproverAgreesWithAStoredSignature() {
        ((JsonObject) app.server.store().find("users", "userId", "1001").get("zysSupplierUserVo"))
                .addProperty("signImgUrl", "sign/1001.png");
        openAssetApproval();
        // The type filter of the waiting list: borrow applications, then receive ones again.
        BaseQuickAdapter<?, ?> waiting = (BaseQuickAdapter<?, ?>) ((RecyclerView) app.view(R.id.rv_asset_approval_list)).getAdapter();
        app.click(R.id.tv_asset_approval_list_applytype);
        app.pickWheel(1);
        assertEquals("借用打印机一周", ((AssetApprovalDto) waiting.getData().get(0)).vars.applyContent);
        assertEquals(1, waiting.getData().size());
        app.click(R.id.tv_asset_approval_list_applytype);
        app.pickWheel(0);
        app.clickText("李员工提交的资产领用");
        assertTrue(app.top() instanceof AssetApprovalDetailPiece);
        assertTrue(app.shows("办公椅一把"));
        app.type(R.id.et_asset_approval_detail_suggest, "同意领用");
        app.click(R.id.tv_asset_approval_detail_agree);

        // Agreeing sets application 3's flowStatus to 2 and stores the typed suggestion as
        // flowComment.
        assertEquals("2", Store.text(app.server.store().find("assetApplies", "id", "3"), "flowStatus"));
        assertEquals("同意领用", Store.text(app.server.store().find("assetApplies", "id", "3"), "flowComment"));
    }

    @Test
    public void refusingNeedsAReasonAndASignatureThenUploadsTheDrawnOne() {
        openAssetApproval();
        app.clickText("李员工提交的资产领用");
        app.click(R.id.tv_asset_approval_detail_refuse);
        // A refusal first needs a suggestion and then a signature.
        assertEquals("请输入审批建议", app.lastToast());
        app.type(R.id.et_asset_approval_detail_suggest, "已有办公椅");
        app.click(R.id.tv_asset_approval_detail_refuse);
        assertEquals("请签名", app.lastToast());
        // A refusal rejected for lack of a signature leaves the application at flowStatus 1.
        assertEquals("1", Store.text(app.server.store().find("assetApplies", "id", "3"), "flowStatus"));

        draw(app.view(R.id.sign_asset_approval_detail));
        app.click(R.id.tv_asset_approval_detail_refuse);
        JsonObject apply = app.server.store().find("assetApplies", "id", "3");
        assertEquals("3", Store.text(apply, "flowStatus"));
        assertEquals("已有办公椅", Store.text(apply, "flowComment"));
        // The drawn signature is uploaded and saved on the approver's user record under a sign/
        // path.
        assertTrue(Store.text(app.server.store().find("users", "userId", "1001").getAsJsonObject("zysSupplierUserVo"),
                "signImgUrl").startsWith("sign/"));
    }

    @Test
    public void anApprovedApplicationIsAllottedWithAScannedIdleAsset() throws Exception {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        assertTrue(app.openFunction("我的分配") instanceof MyAllotMainPiece);
        app.clickText("领用设备：笔记本电脑一台");
        app.click(R.id.tv_my_allot_detail_allot);
        assertTrue(app.top() instanceof AssetAllotPiece);
        assertTrue(app.showsPart("笔记本电脑一台"));
        app.click(R.id.tv_asset_allot_submit);
        // The allot form refuses to submit with no asset added.
        assertEquals("请至少选择一个资产", app.lastToast());

        // Asset 4 is not idle, so the scan is refused on a CustomToastPiece. afterToast dismisses
        // it before the next scan.
        scanAsset("4");
        assertTrue(app.top() instanceof CustomToastPiece);
        assertTrue(app.shows("该资产为非闲置资产\n不允许添加"));
        app.afterToast();
        scanAsset("1");
        assertTrue(app.texts().containsAll(Arrays.asList("电脑", "笔记本电脑")));
        app.click(R.id.tv_asset_allot_submit);
        app.click(R.id.tv_confirm_piece_ok);
        app.afterToast();

        // The receive links to application 1 and goes to user 1002, the applicant. Asset 1 moves
        // to status 1, and the application's applyStatus becomes 1.
        JsonObject receive = app.server.store().find("assetReceives", "applyInfoId", "1");
        assertEquals("1", Store.text(receive, "assetIds"));
        assertEquals("1002", Store.text(receive, "userId"));
        assertEquals("1", Store.text(app.server.store().find("assets", "assetId", "1"), "assetStatus"));
        assertEquals("1", Store.text(app.server.store().find("assetApplies", "id", "1"), "applyStatus"));
        app.clickText("领用设备：笔记本电脑一台");
        expandAndCollapse(R.id.rv_my_allot_detail_assetinfo);
        app.click(R.id.layout_header_back);

        // The status filter: the allotted application is no longer among those waiting.
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) ((RecyclerView) app.view(R.id.rv_my_allot_list)).getAdapter();
        // Before filtering, the list holds two applications. Status entry 1 (待分配) leaves only the
        // borrow application.
        assertEquals(2, list.getData().size());
        app.click(R.id.tv_my_allot_list_allotstatus);
        app.pickWheel(1);
        assertEquals("待分配", app.text(R.id.tv_my_allot_list_allotstatus));
        assertEquals(1, list.getData().size());
        assertTrue(app.shows("借用设备：借用投影仪三天"));
        // The filter's applicant name: 李员工 applied, 王 did not.
        app.click(R.id.tv_my_allot_list_filter);
        app.type(R.id.et_my_allot_filter_username, "王");
        app.click(R.id.tv_my_allot_filter_ok);
        // The name filter applies on top of the status filter: 王 matches no applicant, and 李
        // matches the one remaining.
        assertEquals(0, list.getData().size());
        app.click(R.id.tv_my_allot_list_filter);
        app.type(R.id.et_my_allot_filter_username, "李");
        app.click(R.id.tv_my_allot_filter_ok);
        assertEquals(1, list.getData().size());

        // The applicant sees the allotted application's assets under 展开.
        app.switchUser(AppHarness.STAFF, AppHarness.STAFF_PASSWORD);
        app.openFunction("资产领用");
        app.clickText("笔记本电脑一台");
        expandAndCollapse(R.id.rv_asset_myreceive_detail_assetinfo);
    }

    @Test
    public void aBorrowAllotNeedsAReturnDate() throws Exception {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.openFunction("我的分配");
        app.clickText("借用设备：借用投影仪三天");
        app.click(R.id.tv_my_allot_detail_allot);
        // Asset 3 is scanned into the borrow, and the form then wants a return date before it will
        // submit.
        scanAsset("3");
        app.click(R.id.tv_asset_allot_submit);
        assertEquals("请选择借用归还日期", app.lastToast());
        app.click(R.id.tv_asset_allot_returndate);
        app.clickInWindow("确定");
        app.click(R.id.tv_asset_allot_submit);
        app.click(R.id.tv_confirm_piece_ok);

        // The borrow links to application 4, and asset 3 moves to status 2, against status 1 for a
        // receive.
        JsonObject borrow = app.server.store().find("assetBorrows", "applyInfoId", "4");
        assertEquals("3", Store.text(borrow, "assetIds"));
        assertEquals("2", Store.text(app.server.store().find("assets", "assetId", "3"), "assetStatus"));
    }

    @Test
    public void anApprovedConsumableApplicationIsAllottedFromAWarehouse() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.openFunction("我的分配");
        app.clickText("耗材分配");
        assertTrue(app.showsPart("A4纸5包"));
        app.clickText("领用物料：A4纸5包");
        app.click(R.id.tv_consumable_allot_detail_allot);
        assertTrue(app.top() instanceof ConsumableAllotPiece);
        app.click(R.id.tv_consumable_allot_item_materialtype);
        // Picking a material type before a warehouse is refused with 请选择仓库.
        assertEquals("请选择仓库", app.lastToast());
        app.click(R.id.tv_consumable_allot_submit);
        assertEquals("请至少选择一个物料", app.lastToast());

        app.click(R.id.tv_consumable_allot_warehouse);
        app.pickWheel(0);
        assertEquals("总部仓库", app.text(R.id.tv_consumable_allot_warehouse));
        app.click(R.id.tv_consumable_allot_item_materialtype);
        app.clickText("办公用品");
        app.click(R.id.tv_select_multilevel_tree_dialog_ok);
        app.click(R.id.tv_consumable_allot_item_material);
        app.clickText("名称：A4纸\n编码：WL001\n规格型号：70g");
        app.click(R.id.tv_select_multilevel_tree_dialog_ok);
        app.click(R.id.tv_consumable_allot_submit);
        // An empty count is refused as not above 0, and 101 as more than the stock of A4纸. The
        // count 5 then passes.
        assertEquals("A4纸分配数量必须大于0", app.lastToast());
        app.type(R.id.tv_consumable_allot_item_allotnum, "101");
        app.click(R.id.tv_consumable_allot_submit);
        assertEquals("A4纸分配数量不能大于库存数量", app.lastToast());
        app.type(R.id.tv_consumable_allot_item_allotnum, "5");
        // Two more rows, then the middle one deleted: the last row moves up with its own values.
        allotRow(1, "办公用品", "名称：签字笔\n编码：WL002\n规格型号：0.5mm", "7");
        allotRow(2, "清洁用品", "名称：洗手液\n编码：WL003\n规格型号：500ml", "3");
        // The delete icon is reached through row 1's own view. The confirm dialog's OK then
        // removes that row.
        AppHarness.tappable(allotItem(1).findViewById(R.id.ll_consumable_allot_item_delete)).performClick();
        app.settle();
        app.click(R.id.tv_confirm_piece_ok);
        // After the delete, row 1 shows 洗手液 with its own remaining stock (20) and count (3), not
        // those of the deleted 签字笔.
        assertEquals("洗手液", ((TextView) allotItem(1).findViewById(R.id.tv_consumable_allot_item_material)).getText().toString());
        assertEquals("20", ((TextView) allotItem(1).findViewById(R.id.tv_consumable_allot_item_remain)).getText().toString());
        assertEquals("3", ((TextView) allotItem(1).findViewById(R.id.tv_consumable_allot_item_allotnum)).getText().toString());
        app.click(R.id.tv_consumable_allot_submit);
        app.click(R.id.tv_confirm_piece_ok);
        app.afterToast();

        // The stock-out links to application 1. Only the first material's count is checked here.
        JsonObject stockOut = app.server.store().find("stockOuts", "applyId", "1");
        assertEquals("总部仓库", Store.text(stockOut, "warehouseName"));
        assertEquals("5", Store.text(stockOut.getAsJsonArray("materials").get(0).getAsJsonObject(), "stockOutNum"));
        // Stock 1 falls to 95. With 101 refused as over stock, this matches a starting stock of
        // 100 minus the 5 allotted.
        assertEquals("95", Store.text(app.server.store().find("materialStocks", "stockId", "1"), "stockTotalNum"));
        app.clickText("领用物料：A4纸5包");
        expandAndCollapse(R.id.rv_consumable_allot_detail_assetinfo);

        // The applicant sees the allotted application's materials under 展开.
        app.switchUser(AppHarness.STAFF, AppHarness.STAFF_PASSWORD);
        app.openFunction("耗材领用");
        app.clickText("A4纸5包");
        expandAndCollapse(R.id.rv_consumable_receive_detail_assetinfo);
    }

    private View allotItem(int index) {
        // The child index equals the row's position only while every row is laid out, which holds
        // for these few rows.
        return ((RecyclerView) app.view(R.id.rv_consumable_allot)).getChildAt(index);
    }

    /** Adds a material row to the allotment and picks its type, material and count. */
    private void allotRow(int index, String type, String material, String count) {
        // The row's type and material views are tapped through the row itself, since every row
        // repeats the same ids. The count is set directly on its text view.
        app.click(R.id.tv_consumable_allot_addmaterial);
        AppHarness.tappable(allotItem(index).findViewById(R.id.tv_consumable_allot_item_materialtype)).performClick();
        app.settle();
        app.clickText(type);
        app.click(R.id.tv_select_multilevel_tree_dialog_ok);
        AppHarness.tappable(allotItem(index).findViewById(R.id.tv_consumable_allot_item_material)).performClick();
        app.settle();
        app.clickText(material);
        app.click(R.id.tv_select_multilevel_tree_dialog_ok);
        ((TextView) AppHarness.tappable(allotItem(index).findViewById(R.id.tv_consumable_allot_item_allotnum))).setText(count);
        app.settle();
    }

    @Test
    public void aRepairReportChecksItsDateAndTakesPictures() throws Exception {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.click(R.id.bottom_navigation_item_action_myself);
        app.click(R.id.ll_mine_piece_myasset);
        app.clickText("台式电脑");
        app.click(R.id.tv_my_assets_detail_weixiu);
        assertTrue(app.top() instanceof AssetRepairPiece);
        app.click(R.id.tv_asset_repair_submit);
        assertEquals("请选择维修日期", app.lastToast());

        app.click(R.id.iv_asset_repair_addimg);
        app.click(R.id.tv_chose_type_takephoto);
        // app.started records the launched intents, and the last one must target
        // MyTakePhotoActivity.
        assertEquals(MyTakePhotoActivity.class.getName(),
                app.started.get(app.started.size() - 1).getComponent().getClassName());
        // What the camera screen hands back once a photo is taken: it is uploaded and listed.
        AppContext.takePhotoInputPort.takePhoto(photo().getPath());
        app.settle();
        // The one photo handed back gives one item in the photo list.
        assertEquals(1, ((RecyclerView) app.view(R.id.rv_asset_repair_photos)).getAdapter().getItemCount());

        app.click(R.id.ll_asset_repair_repairdate);
        app.clickInWindow("确定");
        // The date the dialog chose is read back so the stored repairTime can be checked against
        // it.
        String date = app.text(R.id.tv_asset_repair_repairdate);
        app.type(R.id.et_asset_repair_cost, "12.5");
        app.type(R.id.et_asset_repair_content, "屏幕不亮");
        app.click(R.id.tv_asset_repair_submit);
        assertTrue(app.shows("申请维修成功"));
        app.afterToast();
        assertTrue(app.top() instanceof MyAssetsPiece);

        JsonObject repair = app.server.store().find("assetRepairs", "repairContent", "屏幕不亮");
        // 101 is the assetId of the 台式电脑 opened from 我的资产.
        assertEquals("101", Store.text(repair, "assetIds"));
        // repairCost is stored in hundredths: 12.5 becomes 1250.
        assertEquals("1250", Store.text(repair, "repairCost"));
        // repairTime is the chosen date's midnight in the default time zone, as epoch milliseconds
        // in text form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() + "", Store.text(repair, "repairTime"));
        assertTrue(Store.text(repair.getAsJsonArray("imgList").get(0).getAsJsonObject(), "picUrl").startsWith("repair/"));
    }

    /** On an allotted application's detail: a tap on 展开 opens its list under 收起, a tap on 收起 closes it under 展开. */
    private void expandAndCollapse(int list) {
        // Before the first tap, the list is not shown. After 展开 it has laid-out rows, and after 收起
        // it is hidden again.
        assertFalse(app.view(list).isShown());
        app.clickText("展开");
        assertTrue(((RecyclerView) app.view(list)).getChildCount() > 0);
        assertTrue(app.shows("收起") && !app.shows("展开"));
        app.clickText("收起");
        assertFalse(app.view(list).isShown());
        assertTrue(app.shows("展开") && !app.shows("收起"));
    }

    private void openAssetApproval() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.openFunction("审批");
        app.clickText("资产");
        assertTrue(app.top() instanceof AssetApprovalMainPiece);
    }

    /** Shows the asset's QR code (the detail address it carries) to the allot screen's scanner. */
    private void scanAsset(String assetId) throws Exception {
        app.click(R.id.tv_asset_allot_scanaddasset);
        // The payload is JSON whose value is the detail address for this assetId on the server's
        // base address.
        String code = "{\"type\":\"data\",\"value\":\"" + app.server.baseUrl()
                + "asset/api/v1/hqAssetInfo/detail?assetId=" + assetId + "\"}";
        // QRCodeWriter renders the code at no less than the requested 400 by 400 pixels. Width and
        // height are taken from the matrix.
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 400, 400);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // An NV21 frame is a full-size luma plane followed by a half-size interleaved chroma
        // plane: 400 × 400 × 3 / 2 = 240000 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the picture is grey-scale. The loop then overwrites the luma
        // plane.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Dark modules become luma 0 and light ones 255, one byte per pixel in row order.
                frame[y * width + x] = matrix.get(x, y) ? 0 : (byte) 255;
            }
        }
        // The frame goes straight to the decoder's preview callback, as a camera preview would
        // deliver it.
        CameraDecode.getInstance().onPreview(frame, width, height, ImageFormat.NV21);
        app.settle();
    }

    private File photo() throws Exception {
        // A blank 20 by 20 bitmap compressed to JPEG at quality 80 gives a real image file to
        // upload.
        File file = File.createTempFile("repair", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }

    /** A stroke across the signature pad. */
    private void draw(View pad) {
        // One stroke: down at (5, 5), a move to (40, 30) 10 ms later, and up there at 20 ms. All
        // three events share the same down time.
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 40, 30, 0));
    }

}
