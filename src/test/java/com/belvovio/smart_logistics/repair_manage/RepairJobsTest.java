/*
 * Drives the app end to end through AppHarness: each test opens a function, taps and types through
 * its screens, then checks both the toasts shown and the records left in the server's store. Tests
 * change server behaviour mid-flow by saving a route's handler, routing a failing or empty one in
 * its place, and routing the saved handler back, which shows how a screen recovers on its next
 * request. Helpers at the end supply what hardware would give: a QR frame for the scanner
 * singleton, a JPEG file as a taken photo, and taps on wheels, stars and list rows found by
 * walking the view tree.
 */
package com.belvovio.smart_logistics.repair_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.AppHarness;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.appraise_manage.ui.AppraiseAddPiece;
import com.belvovio.smart_logistics.repair_manage.repair_main.ui.RepairMainPicec;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_detail.ui.ShowRepairImgPiece;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.ui.MyTakePhotoActivity;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.ui.RepairWorkorderAddPiece;
import com.belvovio.smart_logistics.repairaudit_manage.repairaudit_main.ui.RepairAuditMainPiece;
import com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.ui.ShowServiceAppraisePiece;
import com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder_detail.ui.RepairAuditWorkorderDetailPiece;
import com.belvovio.smart_logistics.repairsolve_manage.repairsolve_main.ui.RepairSolveMainPiece;
import com.belvovio.smart_logistics.service_supervise.ui.ServiceSuperviseMainPiece;
import com.belvovio.smart_logistics.widget.CustomToastPiece;
import com.belvovio.smart_logistics.work_order.AgentWorkOrderContainerPiece;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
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
import java.util.Arrays;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * Repair orders, their audit and solving, agent work orders and service supervision, each from
 * login through the function list (or the home tab) to its screens, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairJobsTest {

    /**
     * JUnit builds a new instance for every test, so each test starts and stops its own harness
     * and server store.
     */
    private final AppHarness app = new AppHarness();

    /**
     * Every test begins logged in as the admin; the agent work order test relies on this, since an
     * order handed to user 1002 stays out of the admin's list.
     */
    @Before
    public void start() throws Exception {
        app.start();
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
    }

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Finds the record whose idField equals id and returns one field as text, so status codes are
     * compared as strings such as "7".
     */
    private String serverField(String collection, String idField, String id, String field) {
        JsonObject record = app.server.store().find(collection, idField, id);
        return Store.text(record, field);
    }

    @Test
    public void repairApplicationChecksFieldsThenAddsOrderWithPhoto() throws Exception {
        assertTrue(app.openFunction("报修申请") instanceof RepairMainPicec);
        // failPath returns the handler it replaces, so the config request made while the add
        // screen opens fails, and routing the saved handler back right after lets a later request
        // succeed.
        StandInServer.Handler config = app.failPath("repair/api/v1/repairParamConfig/get");
        app.click(R.id.fab_repair_workorder_piece);
        assertTrue(String.valueOf(app.top()), app.top() instanceof RepairWorkorderAddPiece);
        app.server.route("repair/api/v1/repairParamConfig/get", config);
        // Submit checks run in a fixed order (area, type, config, description, phone), so each
        // step below clears one check and the toast names the next.
        app.click(R.id.tv_repair_workorder_add_piece_submit);
        assertEquals("请选择报修区域", app.lastToast());

        app.click(R.id.ll_repair_workorder_add_piece_areaname);
        app.clickText("展开");
        app.clickText("A栋");
        app.click(R.id.tv_select_area_submit);
        app.click(R.id.tv_repair_workorder_add_piece_submit);
        assertEquals("请选择报修类型", app.lastToast());

        app.click(R.id.ll_repair_workorder_add_piece_repairtype);
        app.clickText("水管漏水");
        app.click(R.id.tv_select_multilevel_tree_dialog_ok);
        app.click(R.id.tv_repair_workorder_add_piece_submit);
        // The config fetch that failed on opening blocks this submit; with the handler restored,
        // the next submit gets past config and stops at the missing description.
        assertEquals("正在获取报修参数配置，请稍后重试", app.lastToast());
        app.click(R.id.tv_repair_workorder_add_piece_submit);
        assertEquals("请填写报修描述", app.lastToast());

        app.type(R.id.et_repair_workorder_add_piece_desc, "卫生间水管漏水");
        // "123" is refused as a contact number; the admin account name, typed next, is accepted.
        app.type(R.id.et_repair_workorder_add_piece_userphone, "123");
        app.click(R.id.tv_repair_workorder_add_piece_submit);
        assertEquals("提报人联系方式不正确！", app.lastToast());

        app.type(R.id.et_repair_workorder_add_piece_userphone, AppHarness.ADMIN);
        app.click(R.id.iv_repair_workorder_add_piece_addimg);
        app.click(R.id.tv_chose_type_takephoto);
        // The camera screen is checked only as the last started intent; the photo itself reaches
        // the form through takePhotoInputPort.
        assertEquals(MyTakePhotoActivity.class.getName(),
                app.started.get(app.started.size() - 1).getComponent().getClassName());
        // What the camera screen hands back once a photo is taken.
        AppContext.takePhotoInputPort.takePhoto(photo().getPath());
        app.settle();
        app.assertLoaded(app.view(R.id.iv_repair_workorder_add_piece_photo));
        // The header image button starts scanning; the frame fed next carries an asset detail
        // path, and the stored order later shows that asset's code ZC10001 as its device code.
        app.click(R.id.layout_header_imgbtn);
        showCode("{\"type\":\"data\",\"value\":\"asset/api/v1/hqAssetInfo/detail?assetId=1\"}");
        app.click(R.id.tv_repair_workorder_add_piece_submit);
        assertEquals("已提交", app.lastToast());
        assertTrue(String.valueOf(app.top()), app.top() instanceof RepairMainPicec);
        assertTrue(app.shows("卫生间水管漏水"));
        // The new order is found on the server by its description; area, one photo and the scanned
        // device code must all have been sent with it.
        JsonObject added = app.server.store().find("repairOrders", "repairDesc", "卫生间水管漏水");
        assertEquals("A栋", Store.text(added, "repairAreaName"));
        assertEquals(1, added.getAsJsonArray("repairImgVoList").size());
        assertEquals("ZC10001", Store.text(added, "repairDeviceCode"));
        app.clickText("卫生间水管漏水");
        app.assertLoaded(app.view(R.id.iv_repair_workorder_repairimg));
    }

    @Test
    public void applicantConfirmsRepairAndAppraisesIt() {
        app.openFunction("报修申请");
        // WO1003 sits under "已维修"; confirming it stores status 7, and the appraisal below then
        // moves it to status 10.
        app.clickText("已维修");
        app.clickText("会议室门锁损坏");
        app.click(R.id.tv_repair_workorder_detail_submit);
        app.click(R.id.tv_confirm_piece_ok);
        assertEquals("7", serverField("repairOrders", "orderId", "WO1003", "orderStatus"));
        app.clickText("去评价");
        assertTrue(String.valueOf(app.top()), app.top() instanceof AppraiseAddPiece);

        app.click(R.id.tv_appraise_add_submit);
        assertEquals("请对“服务态度”打分评价", app.lastToast());
        // Each appraisal type row has its own fifth-star icon, so all of them are tapped; after
        // that the scoring check passes and the next refusal is for the missing content.
        clickAll(app.top().getView(), R.id.iv_add_appraise_type_item_star5);
        app.click(R.id.tv_appraise_add_submit);
        assertEquals("请输入评价内容", app.lastToast());
        app.type(R.id.et_appraise_add_content, "修得很快");
        app.click(R.id.tv_appraise_add_submit);
        app.afterToast();
        // The appraisal is stored apart from the order, keyed by the order id as businessId.
        JsonObject appraisal = app.server.store().find("appraisals", "businessId", "WO1003");
        assertEquals("修得很快", Store.text(appraisal, "commentContent"));
        assertEquals("10", serverField("repairOrders", "orderId", "WO1003", "orderStatus"));
        assertTrue(app.shows("修得很快"));
    }

    @Test
    public void applicantUrgesOnceThenCancelsOpenOrder() {
        app.openFunction("报修申请");
        app.clickText("受理中");
        app.clickText("投影仪插座没电");
        // The first urge succeeds; the second on the same order is refused and reported as a
        // failed operation.
        app.clickText("催单");
        assertEquals("已催单", app.lastToast());
        app.clickText("催单");
        assertEquals("提交工单操作数据失败：已催单，请耐心等待", app.lastToast());
        // Cancelling goes through the confirm dialog; WO1002 is then stored with status 8 and the
        // screen returns to the order list.
        app.clickText("撤销");
        app.click(R.id.tv_confirm_piece_ok);
        assertEquals("已撤销", app.lastToast());
        assertEquals("8", serverField("repairOrders", "orderId", "WO1002", "orderStatus"));
        assertTrue(app.top() instanceof RepairMainPicec);
    }

    @Test
    public void repairAuditPassesOrderThenAssignsWorker() {
        assertTrue(app.openFunction("报修审核") instanceof RepairAuditMainPiece);
        app.clickText("[水管漏水]水龙头一直滴水");
        // Passing needs a note in the dialog: the first tap with none is refused, the second moves
        // WO1001 to status 3.
        app.clickText("通过");
        app.click(R.id.single_bt);
        assertEquals("请填写备注", app.lastToast());
        app.type(R.id.content, "同意维修");
        app.click(R.id.single_bt);
        assertEquals("3", serverField("repairOrders", "orderId", "WO1001", "orderStatus"));

        app.clickText("[水管漏水]水龙头一直滴水");
        app.clickText("分配维修员");
        // The worker list handler is saved and replaced by one answering an empty array, so
        // choosing rb_need shows no 李员工; with the handler routed back, choosing rb_notneed shows
        // him again.
        StandInServer.Handler workers = app.server.handler("repair/api/v1/repairUser/assignUserList");
        app.server.route("repair/api/v1/repairUser/assignUserList", call -> new JsonArray());
        app.click(R.id.rb_need);
        assertFalse(app.shows("姓名：李员工\n电话：13800000002"));
        app.server.route("repair/api/v1/repairUser/assignUserList", workers);
        app.click(R.id.rb_notneed);
        // The header text button submits the assignment; without a chosen worker it is refused,
        // and after choosing 李员工 and confirming, WO1001 reaches status 4 with solveUserId 1002.
        app.click(R.id.layout_header_textbtn);
        assertEquals("请选择维修员", app.lastToast());
        app.clickText("姓名：李员工\n电话：13800000002");
        app.click(R.id.layout_header_textbtn);
        app.click(R.id.tv_confirm_piece_ok);
        assertEquals("已分配维修员", app.lastToast());
        assertEquals("4", serverField("repairOrders", "orderId", "WO1001", "orderStatus"));
        assertEquals("1002", serverField("repairOrders", "orderId", "WO1001", "solveUserId"));
    }

    @Test
    public void repairSolveTakesOrderThenFinishesWithPicture() throws Exception {
        assertTrue(app.openFunction("报修服务") instanceof RepairSolveMainPiece);
        app.clickText("[电路故障]投影仪插座没电");
        // Taking the order is confirmed in a dialog and moves WO1002 to status 5; the order is
        // then opened again from the list to finish it.
        app.clickText("接单");
        app.click(R.id.tv_confirm_piece_ok);
        assertEquals("5", serverField("repairOrders", "orderId", "WO1002", "orderStatus"));

        app.clickText("[电路故障]投影仪插座没电");
        app.type(R.id.et_repair_workorder_detail_desc, "更换了插座");
        app.click(R.id.iv_repair_workorder_detail_addimg);
        // The gallery choice delivers its file through takePhotoInputPort as well, the same call
        // the camera path uses.
        app.click(R.id.tv_chose_type_selphoto);
        AppContext.takePhotoInputPort.takePhoto(photo().getPath());
        app.settle();
        // Finishing stores status 6, the typed text as solveMethod and the one picture in
        // solveImgVoList.
        app.clickText("完成维修");
        app.click(R.id.tv_confirm_piece_ok);
        assertEquals("已完成", app.lastToast());
        JsonObject order = app.server.store().find("repairOrders", "orderId", "WO1002");
        assertEquals("6", Store.text(order, "orderStatus"));
        assertEquals("更换了插座", Store.text(order, "solveMethod"));
        assertEquals(1, order.getAsJsonArray("solveImgVoList").size());
    }

    @Test
    public void finishedOrdersShowTheirAppraisalAndPictures() {
        app.openFunction("报修审核");
        app.clickText("已处理");
        app.clickText("[电路故障]走廊灯不亮");
        // In the audit view a finished order shows its appraisal, the admin's reply and the rating
        // label, and offers neither urge nor cancel.
        assertTrue(String.valueOf(app.top()), app.top() instanceof RepairAuditWorkorderDetailPiece);
        assertTrue(app.shows("灯修好了，很亮") && app.shows("王管理回复：感谢评价") && app.shows("超赞"));
        assertFalse(app.shows("催单") || app.shows("撤销"));
        // Tapping the first picture opens it full screen; closing it and going back returns to the
        // list.
        clickFirstRow(R.id.rv_repair_workorder_detail_img);
        assertTrue(String.valueOf(app.top()), app.top() instanceof ShowRepairImgPiece);
        app.click(R.id.iv_repair_img_close);
        app.click(R.id.layout_header_back);
        // Appraised the old way (stars on the order), so no appraisal section.
        app.clickText("[门窗维修]窗户关不严");
        assertEquals(View.GONE, app.view(R.id.cl_repair_workorder_detail_appraise).getVisibility());
        app.click(R.id.layout_header_back);
        // Two backs leave the list and then the audit function, so the next function opens from
        // the home screen.
        app.click(R.id.layout_header_back);

        app.openFunction("报修服务");
        // In the solve view the same finished order shows its pictures but no appraisal button;
        // the star-appraised order offers "查看评价" instead, which shows its rating and text.
        app.clickText("已完成");
        app.clickText("[电路故障]走廊灯不亮");
        assertTrue(app.shows("灯修好了，很亮") && app.shows("维修图片"));
        assertFalse(app.shows("查看评价"));
        app.click(R.id.layout_header_back);
        app.clickText("[门窗维修]窗户关不严");
        app.clickText("查看评价");
        assertTrue(String.valueOf(app.top()), app.top() instanceof ShowServiceAppraisePiece);
        assertEquals("满意", app.text(R.id.tv_show_service_appraise_piece_manyidu));
        assertEquals("维修及时", app.text(R.id.et_show_service_appraise_piece_content));
    }

    /** Taps the first row of a list of the top piece. */
    private void clickFirstRow(int list) {
        // The first attached row is tapped, so the list must already be laid out; an empty list
        // fails with its own message instead of deeper in the tap.
        RecyclerView rows = app.view(list);
        assertTrue("empty list", rows.getChildCount() > 0);
        AppHarness.tappable(rows.getChildAt(0)).performClick();
        app.settle();
    }

    @Test
    public void agentWorkOrderFiltersByNameNeedsFeedbackThenIsSolved() {
        // A deep copy of order 1 is added as order 3 under user 1002, so order 1 itself is
        // unchanged and the list check can show that orders handed to another executor are left
        // out.
        JsonObject others = app.server.store().find("anomalyWorkOrders", "errorRecordId", "1").deepCopy();
        others.addProperty("errorRecordId", 3);
        others.addProperty("errorName", "消防栓漏水");
        others.addProperty("errorExecutorUserId", "1002");
        app.server.store().list("anomalyWorkOrders").add(others);
        assertTrue(app.openFunction("巡检异常处理") instanceof AgentWorkOrderContainerPiece);
        // A name that matches nothing keeps the container open with its empty-list text; reset
        // then clears the name and brings the admin's orders back.
        app.click(R.id.tv_filter);
        app.type(R.id.et_inspection_filter_name, "空调");
        app.click(R.id.tv_inspection_filter_ok);
        assertTrue(app.top() instanceof AgentWorkOrderContainerPiece);
        assertTrue(app.shows("暂无工单") && !app.shows("灭火器过期"));
        app.click(R.id.tv_filter);
        app.click(R.id.tv_inspection_filter_reset);
        app.click(R.id.tv_inspection_filter_ok);
        // An order handed to another user is in their list, not in this one.
        assertFalse(app.shows("消防栓漏水"));
        app.clickText("灭火器过期");
        // Solving needs feedback text; with it and a confirmation, order 1 is stored with status 3
        // and the feedback as errorExecutorDescribe.
        app.click(R.id.tv_detail_bottom_right);
        assertEquals("请输入处理反馈", app.lastToast());
        app.type(R.id.et_detail_content, "已更换灭火器");
        app.click(R.id.tv_detail_bottom_right);
        app.click(R.id.tv_confirm_piece_ok);
        assertEquals("3", serverField("anomalyWorkOrders", "errorRecordId", "1", "errorStatus"));
        assertEquals("已更换灭火器", serverField("anomalyWorkOrders", "errorRecordId", "1", "errorExecutorDescribe"));
    }

    @Test
    public void serviceSupervisionAddsALikeAndRepliesToIt() {
        // Service supervision is opened from the home tab, not from the function list.
        app.click(R.id.rl_service_supervision);
        assertTrue(String.valueOf(app.top()), app.top() instanceof ServiceSuperviseMainPiece);
        assertTrue(app.shows("帮忙搬运会议物资，非常热心"));
        app.clickText("新增");
        app.click(R.id.tv_servicesup_add_submit);
        assertEquals("请选择员工", app.lastToast());
        app.click(R.id.ll_servicesup_add_type);
        // Wheel position 2 is what the stored record later shows as businessType "3".
        pick(2);
        app.click(R.id.tv_servicesup_add_submit);
        assertEquals("请输入描述", app.lastToast());
        app.type(R.id.et_servicesup_add_des, "食堂阿姨很耐心");
        // Tapping the "处理及时" label selects it, and it is stored as configName.
        app.clickText("处理及时");
        app.click(R.id.tv_servicesup_add_submit);
        app.afterToast();
        JsonObject added = app.server.store().find("supervises", "superviseContent", "食堂阿姨很耐心");
        assertEquals("3", Store.text(added, "businessType"));
        assertEquals("处理及时", Store.text(added, "configName"));
        assertTrue(app.top() instanceof ServiceSuperviseMainPiece);

        // The reply changes the same store object that added refers to, so its fields are read
        // again without a new lookup; the reply sets superviseStatus to 2.
        app.clickText("食堂阿姨很耐心");
        app.click(R.id.tv_servicesup_detail_submit);
        assertEquals("请输入回复内容", app.lastToast());
        app.type(R.id.et_servicesup_detail_replycontent, "感谢反馈");
        app.click(R.id.tv_servicesup_detail_submit);
        assertEquals("感谢反馈", Store.text(added, "replyContent"));
        assertEquals("2", Store.text(added, "superviseStatus"));
        assertTrue(app.shows("王管理回复：感谢反馈"));
    }

    @Test
    public void serviceSupervisionAsksForAFailedPageAgain() {
        // Eleven copies of the first record, each with its own id and text, make 12 records with
        // the one already stored, as the final count confirms: page 1 shows 10 and page 2 the
        // other 2.
        JsonArray supervises = app.server.store().list("supervises");
        for (int i = 1; i <= 11; i++) {
            JsonObject more = supervises.get(0).getAsJsonObject().deepCopy();
            more.addProperty("superviseId", 100 + i);
            more.addProperty("superviseContent", "第" + i + "条");
            supervises.add(more);
        }
        app.click(R.id.rl_service_supervision);
        RecyclerView rows = app.view(R.id.rv_servicesup_like_list);
        assertEquals(10, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());
        // The next-page request fails during the first swipe; with the handler routed back, the
        // list reaches 12 only if the second swipe asks for page 2 again rather than moving on to
        // an empty page 3.
        StandInServer.Handler list = app.failPath("interact/api/v1/app/supervise/list");
        // Dragging up by half the list's height scrolls it toward its end so more rows are asked
        // for.
        app.swipe(rows, 0, -rows.getHeight() / 2f);
        app.server.route("interact/api/v1/app/supervise/list", list);
        app.swipe(rows, 0, -rows.getHeight() / 2f);
        assertEquals(12, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());
    }

    /** Turns the shown option wheel to the item and confirms. */
    private void pick(int item) {
        // The wheel and its 确定 button are both looked up from the activity's decor view, and a
        // missing one fails with its own message.
        NumberPicker wheel = AppHarness.findWheel(app.activity().getWindow().getDecorView());
        assertTrue("no option wheel", wheel != null);
        wheel.setValue(item);
        View ok = findClickable(app.activity().getWindow().getDecorView(), "确定");
        assertTrue("no 确定", ok != null);
        AppHarness.tappable(ok).performClick();
        app.settle();
    }

    /**
     * Depth-first search for a visible TextView with click listeners whose whole text equals text;
     * children are tried last to first, so a view drawn later wins over an earlier one with the
     * same text, and a hidden parent hides its whole subtree.
     */
    private static View findClickable(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = findClickable(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps every view with the id in the tree, parent before children and in child order, so each
     * repeated row gets its own tap; visibility is not checked.
     */
    private static void clickAll(View view, int id) {
        if (view.getId() == id) {
            AppHarness.tappable(view).performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickAll(((ViewGroup) view).getChildAt(i), id);
            }
        }
    }

    /**
     * Paints text as a QR code into an NV21 preview frame and hands it to the scanner singleton
     * the way a camera preview frame would arrive.
     */
    private void showCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        // NV21 holds a full-size luminance plane followed by interleaved chroma at a quarter size
        // for each of two channels, so a 400x400 matrix needs 160000 + 80000 = 240000 bytes.
        byte[] frame = new byte[matrix.getWidth() * matrix.getHeight() * 3 / 2];
        // 128 in the chroma bytes means no colour; the luminance bytes are all overwritten by the
        // loop below.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Dark modules become luminance 0 and light ones 255, giving a plain
                // black-and-white code.
                frame[y * matrix.getWidth() + x] = matrix.get(x, y) ? 0 : (byte) 255;
            }
        }
        CameraDecode.getInstance().onPreview(frame, matrix.getWidth(), matrix.getHeight(), ImageFormat.NV21);
        app.settle();
    }

    /**
     * Writes a blank 20x20 bitmap as JPEG at quality 80 to a new temp file, so the photo path
     * points at a real decodable image; nothing here deletes the file.
     */
    private static File photo() throws Exception {
        File file = File.createTempFile("repair", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }
}
