/*
 * Drives the dormitory allotment screen and the approvals hub under Robolectric. Each test logs in
 * as the administrator, taps through pieces with AppHarness, and then checks both the screen and
 * the records that the server's Store holds afterwards. The paging tests add copies of a seeded
 * record before logging in, so the first list load already includes them. Failure cases swap a
 * route's handler with failPath and put the returned handler back with route. The private helpers
 * tap list rows by laid-out position and open the hub's dormitory module.
 */
package com.belvovio.smart_logistics.dormitory_approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvovio.smart_logistics.AppHarness;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui.ApplyDormitoryListPiece;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui.part.ApprovalDetailPiece;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui.part.chuangwei.ApprovalBedDetailPiece;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui.whole.ApprovalWholeDormitoryDetailPiece;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.ui.whole.ApprovalWholeDormitoryMorePiece;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.ui.DormitoryApprovalMainPiece;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.ui.DormitoryTransferDetailPiece;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.ui.DormotoryReturnDetailPiece;
import com.belvovio.smart_logistics.dormitory_approval2.left.ApplyDetailPiece;
import com.belvovio.smart_logistics.dormitory_approval2.main.DormitoryApproval2MainPiece;
import com.belvovio.smart_logistics.dormitory_approval2.mid.ExchangeDetailPiece;
import com.belvovio.smart_logistics.dormitory_approval2.right.OutDetailPiece;
import com.belvovio.tabview.adapter.TabViewPagerAdapter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * Dormitory allot (home tab) and the dormitory approvals of the approvals hub, on the seed's
 * stays: 刘新员 waits for approval, 孙待分 for a bed, 吴整租 for an apartment, 陈住宿 checks out,
 * 周调宿 asks to move.
 */
@RunWith(RobolectricTestRunner.class)
public class DormitoryAllotTest {
    /**
     * JUnit 4 builds a new instance of the class for each test method, so each test gets its own
     * harness, started in start and stopped in stop.
     */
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
    public void allotListsStaysWaitingForABedAndApprovesACheckOut() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        // openFunction returns the piece it opened. The list holds stays waiting for a bed and
        // leaves out the one still waiting for approval.
        assertTrue(app.openFunction("宿舍分配") instanceof DormitoryApprovalMainPiece);
        assertTrue(app.shows("孙待分"));
        assertTrue(app.shows("待分配"));
        assertFalse(app.shows("刘新员"));

        app.clickText("退宿申请");
        // A refresh that fails keeps the rows shown, and tapping one still opens it.
        StandInServer.Handler outList = app.failPath("hostel/api/v1/applyOut/outList");
        // The check-out page is entry 2 of the pager adapter's data list. Pulling its refresh
        // layout down by 300 starts a reload that meets the failing route and shows the error
        // toast.
        ViewPager pages = app.view(R.id.piece_dormitory_approval_main_viewPager);
        app.swipe(((TabViewPagerAdapter) pages.getAdapter()).getDataList().get(2).getView().findViewById(R.id.srl_dormitory_transfer_piece), 0, 300);
        assertEquals("网络异常", app.lastToast());
        // The saved handler is routed back before the tap, so the detail load and the approval
        // calls that follow succeed.
        app.server.route("hostel/api/v1/applyOut/outList", outList);
        app.clickText("姓名：陈住宿");
        assertTrue(app.top() instanceof DormotoryReturnDetailPiece);
        assertTrue(app.shows("离职退宿"));
        assertTrue(app.shows("提交退宿申请"));
        app.click(R.id.confirm_bt);
        app.click(R.id.tv_confirm_piece_ok);
        // The confirm button and then the dialog's OK send the approval, after which the stored
        // check-out's status reads "5".
        assertEquals("5", Store.text(app.server.store().find("hostelApplyOuts", "hostelApplyOutId", "1"), "hostelApplyOutStatus"));
    }

    @Test
    public void checkOutsLoadPageByPage() {
        // Ten newer check-outs push 陈住宿's to the second page.
        JsonObject out = app.server.store().find("hostelApplyOuts", "hostelApplyOutId", "1");
        // Adds ten copies of check-out 1 with ids 101 to 110 and distinct names. With the seed's
        // record that makes eleven check-outs.
        for (int i = 1; i <= 10; i++) {
            JsonObject newer = out.deepCopy();
            newer.addProperty("hostelApplyOutId", 100 + i);
            newer.addProperty("hostelApplyOutUserName", "退宿" + i);
            app.server.store().add("hostelApplyOuts", "hostelApplyOutId", newer);
        }
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.openFunction("宿舍分配");
        app.clickText("退宿申请");
        ViewPager pages = app.view(R.id.piece_dormitory_approval_main_viewPager);
        RecyclerView list = ((TabViewPagerAdapter) pages.getAdapter()).getDataList().get(2).getView().findViewById(R.id.rv_dormitory_transfer_piece);
        // The first page: ten check-outs and the list's footer.
        assertEquals(11, list.getAdapter().getItemCount());
        // At most eight upward swipes of 300 each, stopping as soon as the row shows. If the
        // second page never comes, the loop ends and the assertion below fails instead of spinning
        // forever.
        for (int i = 0; i < 8 && !app.shows("姓名：陈住宿"); i++) {
            app.swipe(list, 0, -300);
        }
        // The second page adds 陈住宿's alone.
        assertEquals(12, list.getAdapter().getItemCount());
        assertTrue(app.shows("姓名：陈住宿"));
    }

    @Test
    public void partAllotGivesTheChosenBedToTheStay() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.openFunction("宿舍分配");
        app.clickText("孙待分");
        assertTrue(app.top() instanceof ApprovalDetailPiece);
        // Starts a bed allotment for the opened stay. The next taps pick the first dormitory, then
        // its first room.
        app.click(R.id.single_bt);
        row(R.id.dormitory_recycler, 0);
        assertTrue(app.shows("房间:主卧"));
        row(R.id.room_recycler, 0);
        // The room's information names its area.
        app.click(R.id.layout_header_textbtn);
        assertTrue(app.showsPart("南山区-南山生活区-1号楼"));
        app.click(R.id.layout_header_back);
        row(R.id.bed_recycler, 0);
        assertTrue(app.top() instanceof ApprovalBedDetailPiece);
        // The button on the bed detail that confirms the allotment; the dialog's OK then sends it.
        app.click(R.id.approval_bed_detail_piece_approval_bed_detail_piece_scan);
        app.click(R.id.tv_confirm_piece_ok);

        assertTrue(app.top() instanceof DormitoryApprovalMainPiece);
        assertFalse(app.shows("孙待分"));
        JsonObject stay = app.server.store().find("hostelApplies", "hostelApplyUserName", "孙待分");
        assertEquals("3", Store.text(stay, "hostelApplyStatus"));
        assertEquals("2号床", Store.text(stay, "bedInfoName"));

        // The allotted stay now waits for its confirmation in the approvals hub.
        app.click(R.id.layout_header_back);
        // The session is still logged in, so hub opens the approvals function without
        // openFunction's login step of openHub.
        hub();
        app.clickText("宿舍确认");
        assertTrue(app.shows("待入住"));
    }

    @Test
    public void wholeAllotGivesTheApartmentToAWholeRentStay() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.openFunction("宿舍分配");
        app.clickText("吴整租");
        app.click(R.id.single_bt);
        // A whole-rent stay is offered whole apartments only.
        assertTrue(app.shows("南山生活区-1号楼-1单元-102"));
        assertFalse(app.shows("南山生活区-1号楼-1单元-101"));
        // The filter narrows the list by room number.
        filterByRoom("101");
        assertTrue(app.shows("暂无数据"));
        filterByRoom("102");
        assertTrue(app.shows("南山生活区-1号楼-1单元-102"));
        // Reset: each reload's first page replaces the rows, so each dormitory is listed once.
        app.click(R.id.tv_filter);
        app.click(R.id.tv_filter_reset);
        app.click(R.id.tv_filter_ok);
        // Lets the filter panel finish sliding out, as in filterByRoom, before the list is
        // counted.
        app.advance(1000);
        // After filtering by 102 the list holds one row. If the reset's reload appended instead of
        // replacing, the count would be 2 rather than 1.
        assertEquals(1, ((RecyclerView) app.view(R.id.dormitory_recycler)).getAdapter().getItemCount());
        row(R.id.dormitory_recycler, 0);
        assertTrue(app.top() instanceof ApprovalWholeDormitoryDetailPiece);
        app.click(R.id.layout_header_textbtn);
        assertTrue(app.top() instanceof ApprovalWholeDormitoryMorePiece);
        assertTrue(app.shows("60.00m²"));
        app.click(R.id.layout_header_back);
        // The confirm button of the whole-apartment detail, followed by the dialog's OK.
        app.click(R.id.approval_whole_dormitory_piece_scan);
        app.click(R.id.tv_confirm_piece_ok);

        assertTrue(app.top() instanceof DormitoryApprovalMainPiece);
        JsonObject stay = app.server.store().find("hostelApplies", "hostelApplyUserName", "吴整租");
        assertEquals("3", Store.text(stay, "hostelApplyStatus"));
        assertEquals("102", Store.text(stay, "hostelInfoRoomNo"));
    }

    @Test
    public void hubApprovalPassesTheApplicationToAllotment() {
        openHub();
        assertTrue(app.top() instanceof DormitoryApproval2MainPiece);
        assertTrue(app.shows("刘新员"));
        assertFalse(app.shows("孙待分"));
        // The station row reads 岗位 until a station is chosen, then the chosen one.
        assertEquals("岗位", app.text(R.id.tv_status));
        app.click(R.id.cl_status);
        // pickWheel(1) takes the wheel's second entry, which the station row then shows as 总部.
        app.pickWheel(1);
        // Reads the first child of the station row's layout to get the shown station name.
        assertEquals("总部", ((TextView) app.<ViewGroup>view(R.id.cl_status).getChildAt(0)).getText().toString());
        // The hub's application list; its first laid-out row is the application waiting for
        // approval.
        row(R.id.rv_asset_admin_instorage_piece, 0);
        assertTrue(app.top() instanceof ApplyDetailPiece);

        app.click(R.id.confirm_bt);
        app.click(R.id.tv_confirm_piece_ok);
        assertEquals("2", Store.text(app.server.store().find("hostelApplies", "hostelApplyId", "2"), "hostelApplyStatus"));
        // String.valueOf turns a missing toast into "null", so the check also passes when no toast
        // was shown.
        assertFalse(String.valueOf(app.lastToast()).startsWith("数据解析失败"));
    }

    @Test
    public void hubReloadsTheFirstPageAfterAnApprovalOnTheSecond() {
        // Ten newer applications push 刘新员's to the second page.
        JsonObject stay = app.server.store().find("hostelApplies", "hostelApplyId", "2");
        // Ten copies of application 2 with ids 101 to 110, so the list needs a second page.
        for (int i = 1; i <= 10; i++) {
            JsonObject newer = stay.deepCopy();
            newer.addProperty("hostelApplyId", 100 + i);
            newer.addProperty("hostelApplyUserName", "新员" + i);
            app.server.store().add("hostelApplies", "hostelApplyId", newer);
        }
        openHub();
        RecyclerView list = app.view(R.id.rv_asset_admin_instorage_piece);
        for (int i = 0; i < 8 && !app.shows("刘新员"); i++) {
            app.swipe(list, 0, -300);
        }
        app.clickText("刘新员");
        assertTrue(app.top() instanceof ApplyDetailPiece);
        app.click(R.id.confirm_bt);
        app.click(R.id.tv_confirm_piece_ok);
        // Back from the detail to the hub's list. The reload after an approval gives ten rows plus
        // the footer: 11, not the 12 that were shown before it.
        app.click(R.id.layout_header_back);
        // The first page again: the ten waiting applications and the list's footer.
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void hubRefusesACheckOutOnlyWithAReason() {
        openHub();
        app.clickText("退宿申请");
        // 陈住宿's check-out is of her stay's station: choosing 总部 in its page's station row keeps it.
        ViewPager pages = app.view(R.id.piece_dormitory_approval_main_viewPager);
        // Each pager page has its own cl_status row, so the row is taken from the check-out page's
        // view instead of by id across the whole screen.
        AppHarness.tappable(((TabViewPagerAdapter) pages.getAdapter()).getDataList().get(2).getView().findViewById(R.id.cl_status)).performClick();
        app.settle();
        app.pickWheel(1);
        app.clickText("姓名：陈住宿");
        assertTrue(app.top() instanceof OutDetailPiece);
        assertEquals("总部", app.text(R.id.gangwei_value));
        assertEquals("W2001", app.text(R.id.shenfenzheng_value));
        // The cancel button opens the refusal input. Its single_bt with an empty reason only shows
        // the toast, and with a reason it sends the refusal, which stores status "4".
        app.click(R.id.cancel_bt);
        app.click(R.id.single_bt);
        assertEquals("请输入拒绝理由", app.lastToast());
        app.type(R.id.content, "床位尚未清理");
        app.click(R.id.single_bt);
        assertEquals("4", Store.text(app.server.store().find("hostelApplyOuts", "hostelApplyOutId", "1"), "hostelApplyOutStatus"));
    }

    @Test
    public void hubPassesAnExchangeWhichThenWaitsForATransfer() {
        openHub();
        app.clickText("调宿申请");
        app.clickText("姓名：周调宿");
        assertTrue(app.top() instanceof ExchangeDetailPiece);
        assertTrue(app.shows("提交调宿申请"));
        assertTrue(app.shows("广东省-深圳市-南山区-南山生活区-1号楼-1单元-101-房间:次卧-床位:3号床"));
        assertTrue(app.shows("宝安生活区"));
        app.click(R.id.confirm_bt);
        app.click(R.id.tv_confirm_piece_ok);
        // The exchange's stored status becomes "2" once the hub passes it.
        assertEquals("2", Store.text(app.server.store().find("hostelApplyExchanges", "hostelApplyExchangeId", "1"), "hostelApplyExchangeStatus"));

        // The passed exchange waits in the allotment's transfer tab for a bed of the wished area.
        app.click(R.id.layout_header_back);
        // Three backs leave the exchange detail and the hub screens, so openFunction can reach the
        // allotment function.
        app.click(R.id.layout_header_back);
        app.click(R.id.layout_header_back);
        app.openFunction("宿舍分配");
        app.clickText("调宿申请");
        app.clickText("姓名：周调宿");
        assertTrue(app.top() instanceof DormitoryTransferDetailPiece);
        // Starting the transfer's allotment opens the dormitory list for the wished area. That
        // list is empty here.
        app.click(R.id.single_bt);
        // The seed has no dormitory in that area yet.
        assertTrue(app.top() instanceof ApplyDormitoryListPiece);
        assertTrue(app.shows("宝安生活区"));
        assertTrue(app.shows("暂无数据"));
    }

    /**
     * Opens the filter, types a room number and confirms it. Then it waits for the panel and
     * checks that the dormitory list is on top again.
     */
    private void filterByRoom(String room) {
        app.click(R.id.tv_filter);
        app.type(R.id.et_room_name, room);
        app.click(R.id.tv_filter_ok);
        // The filter panel slides out before it hands back its choice.
        app.advance(1000);
        assertTrue(app.top() instanceof ApplyDormitoryListPiece);
    }

    /**
     * Taps the laid-out child at index, which is a position among the views on screen, not an
     * adapter position. It then settles so the opened piece is on top.
     */
    private void row(int listId, int index) {
        RecyclerView list = app.view(listId);
        AppHarness.tappable(list.getChildAt(index)).performClick();
        app.settle();
    }

    private void openHub() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        hub();
    }

    /**
     * Every module row whose name reads 宿舍 gets its item layout clicked, and there is no break. If
     * none matches, nothing is clicked and the caller's later checks fail.
     */
    private void hub() {
        app.openFunction("审批");
        // The hub's module row: its click target is the row's item layout, beside the name.
        RecyclerView modules = app.view(R.id.rv_approval_main);
        for (int i = 0; i < modules.getChildCount(); i++) {
            View row = modules.getChildAt(i);
            if ("宿舍".contentEquals(((TextView) row.findViewById(R.id.tv_approval_main_module_name)).getText())) {
                AppHarness.tappable(row.findViewById(R.id.cl_approval_main_module_item)).performClick();
            }
        }
        app.settle();
    }
}
