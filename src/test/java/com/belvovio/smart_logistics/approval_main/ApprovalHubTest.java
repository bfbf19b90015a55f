/*
 * Tests the approvals hub, consumable and face approval, and consumable receive against the test
 * server's store. Each test logs in, moves through pieces with text and id clicks, and checks what
 * is shown. It also reads the store directly to confirm what the app wrote, such as the flowStatus
 * values "1", "2", "3" and "5" after each action. Paging is tested by swapping the pending-list
 * route between a failing handler and the original one.
 */
package com.belvovio.smart_logistics.approval_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvovio.smart_logistics.AppHarness;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.approval_main.ui.ApprovalMainPiece;
import com.belvovio.smart_logistics.attendance_approve.main.ui.AttendanceApproveMainPiece;
import com.belvovio.smart_logistics.consumable_approval.ui.ConsumableApprovalDetailPiece;
import com.belvovio.smart_logistics.consumable_approval.ui.ConsumableApprovalMainPiece;
import com.belvovio.smart_logistics.consumable_receive.ui.ConsumableReceiveApplyPiece;
import com.belvovio.smart_logistics.consumable_receive.ui.ConsumableReceiveDetailPiece;
import com.belvovio.smart_logistics.dormitory_approval2.main.DormitoryApproval2MainPiece;
import com.belvovio.smart_logistics.face_approval.ui.FaceApprovalDetailPiece;
import com.belvovio.smart_logistics.face_approval.ui.FaceApprovalMainPiece;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * The approvals hub with consumable and face approval, and consumable receive.
 */
@RunWith(RobolectricTestRunner.class)
public class ApprovalHubTest {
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
    public void theHubShowsTheApprovalsTheUserMayDo() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        // openFunction returns the piece it opened, so the hub's type is checked right away.
        assertTrue(app.openFunction("审批") instanceof ApprovalMainPiece);
        assertTrue(app.texts().containsAll(Arrays.asList("资产", "宿舍", "考勤", "耗材", "人脸")));
        app.clickText("宿舍");
        assertTrue(app.top() instanceof DormitoryApproval2MainPiece);
        // Back returns to the hub, where the next entry can be clicked.
        app.click(R.id.layout_header_back);
        app.clickText("考勤");
        assertTrue(app.top() instanceof AttendanceApproveMainPiece);
    }

    @Test
    public void aPendingAttendancePageThatFailedIsAskedForAgain() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        // Six newer copies of 李员工's leave make eleven pending applications: two pages.
        for (int i = 1; i <= 6; i++) {
            // The copy is deep so that changing it leaves record "1" in the store untouched. Its
            // id is removed so the copies do not carry record 1's id.
            JsonObject copy = app.server.store().find("attendApplies", "applyRecordId", "1").deepCopy();
            copy.remove("applyRecordId");
            // With i from 1 to 6, the dates run from 1797400000001 to 1797400000006.
            copy.addProperty("submitDate", 1797400000000L + i);
            app.server.store().add("attendApplies", "applyRecordId", copy);
        }
        String path = "hqattendance/api/v1/applyRecord/pendingList";
        // failPath returns the handler it replaced; route puts it back later.
        StandInServer.Handler pending = app.failPath(path);
        app.openFunction("审批");
        app.clickText("考勤");
        RecyclerView list = app.view(R.id.rv_approving_list);
        // A load-more pulled after the first page failed ends at once, so paging works after a refresh.
        app.swipe(list, 0, -list.getHeight() / 2f);
        assertEquals("没有更多数据了", app.lastToast());
        app.server.route(path, pending);
        // With the route restored, dragging down refreshes and loads a first page of 10.
        app.swipe(list, 0, list.getHeight() / 2f);
        assertEquals(10, list.getAdapter().getItemCount());
        app.failPath(path);
        app.swipe(list, 0, -list.getHeight() / 2f);
        // A failed second page leaves the first 10 in place.
        assertEquals(10, list.getAdapter().getItemCount());
        app.server.route(path, pending);
        app.swipe(list, 0, -list.getHeight() / 2f);
        // The retry adds the one remaining application: 10 + 1 = 11.
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void aConsumableApplicationIsApproved() {
        approver();
        app.openFunction("审批");
        app.clickText("耗材");
        assertTrue(app.top() instanceof ConsumableApprovalMainPiece);
        app.clickText("李员工提交的耗材领用");
        assertTrue(app.top() instanceof ConsumableApprovalDetailPiece);
        assertTrue(app.shows("签字笔10支"));
        app.click(R.id.tv_consumable_approval_detail_refuse);
        // Refusing requires a suggestion; agreeing below goes through without one.
        assertEquals("请输入审批建议", app.lastToast());
        app.click(R.id.tv_consumable_approval_detail_agree);
        afterToast();

        assertEquals("2", Store.text(app.server.store().find("consumeApplies", "id", "2"), "flowStatus"));
        // After approval, the list shows the other application's material.
        assertTrue(app.showsPart("A4纸5包"));
        app.clickText("已处理");
        app.clickText("物料：A4纸5包");
        assertTrue(app.shows("审批通过"));
        // An application already handled shows no agree button.
        assertFalse(app.view(R.id.tv_consumable_approval_detail_agree).isShown());
    }

    @Test
    public void aFacePhotoIsRefused() {
        approver();
        app.openFunction("审批");
        app.clickText("人脸");
        assertTrue(app.top() instanceof FaceApprovalMainPiece);
        app.clickText("李员工提交的人脸照片");
        assertTrue(app.top() instanceof FaceApprovalDetailPiece);
        app.type(R.id.et_face_approval_detail_suggest, "照片不清晰");
        app.click(R.id.tv_face_approval_detail_refuse);

        JsonObject face = app.server.store().find("faceApplies", "id", "1");
        assertEquals("3", Store.text(face, "flowStatus"));
        assertEquals("照片不清晰", Store.text(face, "flowComment"));
    }

    @Test
    public void aConsumableApplicationIsSentToTheChosenKeeper() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.openFunction("耗材领用");
        app.clickText("申请领用");
        assertTrue(app.top() instanceof ConsumableReceiveApplyPiece);
        app.click(R.id.tv_consumable_receive_apply_receivedate);
        // Accepts the picker's default; the keeper picker below is accepted the same way.
        app.clickInWindow("确定");
        app.click(R.id.tv_consumable_receive_apply_warehouseuser);
        app.clickInWindow("确定");
        // Submit stays disabled until content is typed, even with date and keeper chosen.
        assertFalse(app.view(R.id.tv_consumable_receive_apply_submit).isEnabled());
        app.type(R.id.et_consumable_receive_apply_content, "洗手液2瓶");
        app.click(R.id.tv_consumable_receive_apply_submit);
        afterToast();

        JsonObject apply = app.server.store().find("consumeApplies", "applyContent", "洗手液2瓶");
        // The handler stored is the keeper the picker's default gave.
        assertEquals("王管理", Store.text(apply, "handlerName"));
        assertEquals("1", Store.text(apply, "flowStatus"));
        assertTrue(app.showsPart("洗手液2瓶"));
    }

    @Test
    public void anApplicantWithdrawsAPassedApplicationNotYetAllotted() {
        app.loginAs(AppHarness.STAFF, AppHarness.STAFF_PASSWORD);
        app.openFunction("耗材领用");
        app.clickText("签字笔10支");
        assertTrue(app.top() instanceof ConsumableReceiveDetailPiece);
        // The first application offers no withdraw button; the one passed but not yet allotted
        // does.
        assertFalse(app.view(R.id.tv_consumable_receive_detail_cancel).isShown());
        app.click(R.id.layout_header_back);
        app.clickText("A4纸5包");
        assertTrue(app.shows("审批通过，待分配"));
        app.click(R.id.tv_consumable_receive_detail_cancel);
        app.click(R.id.tv_confirm_piece_ok);

        assertEquals("5", Store.text(app.server.store().find("consumeApplies", "id", "1"), "flowStatus"));

        // The approver sees the withdrawn application as such, with nothing left to approve.
        afterToast();
        // Switching to the administrator checks the same record from the approver's side.
        app.switchUser(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.openFunction("审批");
        app.clickText("耗材");
        app.clickText("已处理");
        app.clickText("物料：A4纸5包");
        assertTrue(app.shows("已撤销"));
        assertFalse(app.view(R.id.tv_consumable_approval_detail_agree).isShown());
    }

    /** The administrator, with a signature kept on the server so approving needs no drawing. */
    private void approver() {
        ((JsonObject) app.server.store().find("users", "userId", "1001").get("zysSupplierUserVo"))
                .addProperty("signImgUrl", "sign/1001.png");
        // Logs in only after the signature is stored, so the session sees it.
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
    }

    /** Waits out the success toast piece (it closes on its own timer) so the screen under it is on top. */
    private void afterToast() {
        // Checks at most 50 times, 100 ms apart, about 5 seconds in all. After that it goes on
        // even if the toast is still on top.
        for (int i = 0; i < 50 && app.top() instanceof com.belvovio.smart_logistics.widget.CustomToastPiece; i++) {
            try {
                // A real sleep lets wall-clock time pass for the toast's timer, and settle then
                // runs what has come due.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the interruption is not lost to the caller.
                Thread.currentThread().interrupt();
            }
            app.settle();
        }
    }

}
