/*
 * Drives the app under Robolectric from a fresh start and login, covering attendance applications
 * and their approval. Each test checks what the screens show and what the server store holds
 * afterwards. Tests often read or edit seed JSON records in the store before opening a screen.
 * They navigate through the harness by function name, visible text and view ids, and assert on the
 * piece on top. Private helpers move seed clock-ins to today, find calendar day cells, pick wheel
 * entries, draw a signature and wait for the status toast that follows each submit to close.
 */
package com.belvovio.smart_logistics.attendance_user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvovio.smart_logistics.AppHarness;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_approve.approve_detail.ui.BusinesstripApproveDetailPiece;
import com.belvovio.smart_logistics.attendance_approve.approve_detail.ui.BusinesstripHandlePiece;
import com.belvovio.smart_logistics.attendance_approve.approve_detail.ui.OvertimeApproveDetailPiece;
import com.belvovio.smart_logistics.attendance_approve.approve_detail.ui.ReplaceTeamApproveDetailPiece;
import com.belvovio.smart_logistics.attendance_approve.approve_detail.ui.ReplenishApproveDetailPiece;
import com.belvovio.smart_logistics.attendance_approve.approve_detail.ui.VacateApproveDetailPiece;
import com.belvovio.smart_logistics.attendance_approve.main.ui.AttendanceApproveMainPiece;
import com.belvovio.smart_logistics.attendance_user.businesstrip_apply.ui.BusinesstripApplyPiece;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.ui.ClockinDetailChangePiece;
import com.belvovio.smart_logistics.attendance_user.clockin_detail.ui.ClockinDetailMainPiece;
import com.belvovio.smart_logistics.attendance_user.clockin_statis.ui.ClockinStatisMainPiece;
import com.belvovio.smart_logistics.attendance_user.my_apply.ui.BusinesstripApplyDetailPiece;
import com.belvovio.smart_logistics.attendance_user.my_apply.ui.BusinesstripDetailPiece;
import com.belvovio.smart_logistics.attendance_user.my_apply.ui.BusinesstripPartnerListPiece;
import com.belvovio.smart_logistics.attendance_user.my_apply.ui.OvertimeApplyDetailPiece;
import com.belvovio.smart_logistics.attendance_user.my_apply.ui.ReplaceTeamApplyDetailPiece;
import com.belvovio.smart_logistics.attendance_user.my_apply.ui.ReplenishApplyDetailPiece;
import com.belvovio.smart_logistics.attendance_user.my_apply.ui.VacateApplyDetailPiece;
import com.belvovio.smart_logistics.attendance_user.overtime_apply.ui.OvertimeApplyPiece;
import com.belvovio.smart_logistics.attendance_user.replaceteam_apply.ui.ReplaceTeamApplyPiece;
import com.belvovio.smart_logistics.attendance_user.replenish_main.ui.ChooseReplenishTypePiece;
import com.belvovio.smart_logistics.attendance_user.replenish_main.ui.ReplenishApplyPiece;
import com.belvovio.smart_logistics.attendance_user.replenish_main.ui.ReplenishMainPiece;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.ui.VacateApplyEditPiece;
import com.belvovio.smart_logistics.attendance_user.vacate_apply.ui.VacateApplyPiece;
import com.belvovio.smart_logistics.widget.CustomToastPiece;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import standin.server.StandInServer;

/**
 * Attendance applications (leave, overtime, business trips, shift swaps, missed clock-ins) and
 * their approval, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceApplicationsTest {

    /**
     * JUnit 4 creates a new test instance for each test method, so each test gets its own harness;
     * its server field is the store the assertions read and the tests sometimes edit before
     * acting.
     */
    private final AppHarness app = new AppHarness();

    @Before
    public void start() throws Exception {
        // Starting has to come before logging in. Each test then begins in the admin's session,
        // which is why new applications carry applyUserId 1001 and appear under 王管理 in the lists.
        app.start();
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
    }

    @After
    public void stop() {
        // @After runs whether the test passed or failed, so the harness is stopped either way.
        app.stop();
    }

    @Test
    public void approverAgreesToTheLeaveFromTheHubTileWithASignature() {
        app.openFunction("审批");
        app.clickText("考勤");
        // The approval hub tile leads to the main approval list, where items are tapped by their
        // visible titles.
        assertTrue(app.top() instanceof AttendanceApproveMainPiece);
        app.clickText("李员工提交的请假申请");
        assertTrue(app.top() instanceof VacateApproveDetailPiece);
        assertEquals("事假", app.text(R.id.tv_vacate_approve_detail_typename));
        assertEquals("4.00小时", app.text(R.id.tv_vacate_approve_detail_gongshi));
        // Refusing with no suggestion and agreeing with no signature are both turned back by
        // toasts. Only the agree made after sign goes through.
        app.click(R.id.tv_vacate_approve_detail_refuse);
        assertEquals("请输入审批建议", app.lastToast());
        app.click(R.id.tv_vacate_approve_detail_agree);
        assertEquals("请签名", app.lastToast());
        sign(app.view(R.id.sign_vacate_approve_detail));
        app.click(R.id.tv_vacate_approve_detail_agree);
        assertEquals("审批成功", app.lastToast());
        // Seed leave 1 holds status 2 after an agree. Its second flow step must carry the
        // signImgUrl stored for user 1001, the signed-in approver.
        JsonObject leave = app.server.store().find("attendApplies", "applyRecordId", "1");
        assertEquals(2, leave.get("applyRecordStatus").getAsInt());
        JsonObject step = leave.getAsJsonArray("recordFlowList").get(1).getAsJsonObject();
        assertEquals(app.server.store().find("users", "userId", "1001").getAsJsonObject("zysSupplierUserVo").get("signImgUrl"),
                step.get("flowUserSign"));
        // After a successful approval the app returns to the list, and the handled item is no
        // longer shown there.
        assertTrue(app.top() instanceof AttendanceApproveMainPiece);
        assertFalse(app.shows("李员工提交的请假申请"));
    }

    @Test
    public void overtimeIsAppliedForAndShownInMyApplications() {
        app.openFunction("我的考勤");
        app.clickText("加班");
        assertTrue(app.top() instanceof OvertimeApplyPiece);
        app.click(R.id.tv_overtime_apply_starttime);
        app.clickLastInWindow("确定");
        app.click(R.id.tv_overtime_apply_endtime);
        // The end wheel is turned so the period reads 3.0 hours. The store then holds it in
        // seconds: 3.0 × 3600 = 10800.
        app.turnWheel(5, 3, 3);
        app.clickLastInWindow("确定");
        assertEquals("3.0", app.text(R.id.tv_overtime_apply_gongshi));
        // Submit stays disabled while the reason field is empty.
        assertFalse(app.view(R.id.tv_overtime_apply_submit).isEnabled());
        app.type(R.id.et_overtime_apply_reason, "系统升级");
        app.click(R.id.tv_overtime_apply_submit);
        afterToast();
        JsonObject apply = app.server.store().find("attendApplies", "applyRecordReason", "系统升级");
        assertEquals(10800, apply.get("applyRecordCount").getAsInt());
        app.click(R.id.tv_attendance_user_main_myapply);
        app.clickText("王管理提交的加班申请");
        assertTrue(app.top() instanceof OvertimeApplyDetailPiece);
        assertTrue(app.texts().toString(), app.texts().toString().contains("系统升级"));
    }

    @Test
    public void overtimeAsksForItsRuleAgainWhenTheFirstRequestFailed() {
        // The handler returned by failPath is kept and routed back onto the same path just before
        // submitting. This way the rule request made while the form is filled fails, and a later
        // one can succeed.
        String path = "hqattendance/api/v1/extraRule/getExtraRule";
        StandInServer.Handler rule = app.failPath(path);
        app.openFunction("我的考勤");
        app.clickText("加班");
        app.click(R.id.tv_overtime_apply_starttime);
        app.clickLastInWindow("确定");
        app.click(R.id.tv_overtime_apply_endtime);
        app.turnWheel(5, 3, 3);
        app.clickLastInWindow("确定");
        app.type(R.id.et_overtime_apply_reason, "服务器迁移");
        app.server.route(path, rule);
        // The first submit leaves the form on top instead of finishing. The second submit, made
        // after the route is restored, stores the same 10800 seconds as the plain overtime test.
        app.click(R.id.tv_overtime_apply_submit);
        assertTrue(app.top() instanceof OvertimeApplyPiece);
        app.click(R.id.tv_overtime_apply_submit);
        afterToast();
        JsonObject apply = app.server.store().find("attendApplies", "applyRecordReason", "服务器迁移");
        assertEquals(10800, apply.get("applyRecordCount").getAsInt());
    }

    @Test
    public void replaceTeamNeedsAShiftOfTheDayAndTheColleague() {
        app.openFunction("我的考勤");
        app.clickText("替班");
        assertTrue(app.top() instanceof ReplaceTeamApplyPiece);
        // The colleague is chosen in the organisation picker by searching 李 and ticking 李员工.
        app.click(R.id.tv_replaceteam_apply_replaceuser);
        app.type(R.id.et_meeting_select_organization_piece_search_content, "李");
        app.click(R.id.btn_meeting_select_organization_piece_search);
        app.clickText("李员工");
        app.click(R.id.layout_header_textbtn);
        // The header button may need a second press before the form is back on top; the check lets
        // the test pass whichever way the picker closes.
        if (!(app.top() instanceof ReplaceTeamApplyPiece)) {
            app.click(R.id.layout_header_textbtn);
        }
        assertEquals("李员工", app.text(R.id.tv_replaceteam_apply_replaceuser));
        // The shifts are on working days: the next one from today.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        app.click(R.id.tv_replaceteam_apply_replacetime);
        // Saturday gives an offset of 2 and Sunday an offset of 1, both landing on Monday. Any
        // weekday keeps 0, which is today itself.
        app.turnWheel(3, 2, day == Calendar.SATURDAY ? 2 : day == Calendar.SUNDAY ? 1 : 0);
        app.clickLastInWindow("确定");
        app.type(R.id.et_replaceteam_apply_reason, "临时出差");
        // Even with colleague, date and reason set, submit stays disabled until a shift of that
        // day is ticked.
        assertFalse(app.view(R.id.tv_replaceteam_apply_submit).isEnabled());
        app.clickText("白班 (09:00~18:00)");
        assertTrue(app.view(R.id.tv_replaceteam_apply_submit).isEnabled());
        app.click(R.id.tv_replaceteam_apply_submit);
        afterToast();
        JsonObject apply = app.server.store().find("attendApplies", "applyRecordReason", "临时出差");
        // applyReplaceVo carries the chosen colleague's id, 1002 for 李员工. The store holds type 7
        // for a shift swap.
        assertEquals("1002", apply.getAsJsonObject("applyReplaceVo").get("userId").getAsString());
        assertEquals(7, apply.get("applyRecordType").getAsInt());
        app.click(R.id.tv_attendance_user_main_myapply);
        app.clickText("王管理提交的替班申请");
        assertTrue(app.top() instanceof ReplaceTeamApplyDetailPiece);
        assertEquals("李员工", app.text(R.id.tv_replaceteam_apply_detail_replaceusername));
        assertEquals("审批中", app.text(R.id.tv_replaceteam_apply_detail_status));
    }

    @Test
    public void aPassedLeaveOfMineIsChangedAndGoesBackToApproval() {
        app.openFunction("我的考勤");
        // Seed application 7 is the admin's passed leave. Its detail offers the button that opens
        // the edit piece, with the former 4.00 hours filled in.
        app.click(R.id.tv_attendance_user_main_myapply);
        app.clickText("王管理提交的请假申请");
        assertTrue(app.top() instanceof VacateApplyDetailPiece);
        assertEquals("审批通过", app.text(R.id.tv_vacate_apply_detail_status));
        assertEquals("4.00小时", app.text(R.id.tv_vacate_apply_detail_worktime));
        app.click(R.id.tv_vacate_apply_detail_button);
        assertTrue(app.top() instanceof VacateApplyEditPiece);
        assertEquals("4.00小时", app.text(R.id.tv_vacate_apply_edit_gongshi));
        // On a device that writes decimal commas the length shown is still read back on submit.
        Locale locale = Locale.getDefault();
        // Locale.GERMANY writes decimals with commas. The previous default is saved first and
        // restored after the submit.
        Locale.setDefault(Locale.GERMANY);
        app.click(R.id.tv_vacate_apply_edit_starttime_edit);
        // Confirming the end picker unchanged makes the end equal to the start. The edit piece
        // rejects that with a toast and keeps submit disabled.
        app.clickLastInWindow("确定");
        app.click(R.id.tv_vacate_apply_edit_endtime_edit);
        app.clickLastInWindow("确定");
        assertEquals("结束时间不能小于等于开始时间", app.lastToast());
        assertFalse(app.view(R.id.tv_vacate_apply_edit_submit).isEnabled());
        app.click(R.id.tv_vacate_apply_edit_endtime_edit);
        app.turnWheel(5, 2, 3);
        app.clickLastInWindow("确定");
        app.type(R.id.et_vacate_apply_edit_reason_edit, "改期体检");
        // The hours are read before submitting, because the edit piece closes once the submit goes
        // through.
        String hours = app.text(R.id.tv_vacate_apply_edit_gongshi_edit);
        app.click(R.id.tv_vacate_apply_edit_submit);
        afterToast();
        Locale.setDefault(locale);
        assertTrue(app.top() instanceof VacateApplyDetailPiece);
        assertEquals("审批中", app.text(R.id.tv_vacate_apply_detail_status));
        // After resubmitting, neither re-edit prompt is shown and the status has gone back to 审批中.
        assertFalse(app.shows("重新编辑") || app.shows("申请已通过，可重新编辑"));
        assertEquals("改期体检", app.text(R.id.tv_vacate_apply_detail_reason));
        JsonObject apply = app.server.store().find("attendApplies", "applyRecordId", "7");
        // Float.parseFloat ignores the locale, so this holds only if the figure shown was written
        // with a dot or as a whole number. For example, 3.00 gives (int)(3.00 × 3600) = 10800
        // seconds.
        assertEquals((int) (Float.parseFloat(hours) * 60 * 60), apply.get("applyRecordCount").getAsInt());
        // The changed record keeps its former version in historyApplyRecordList, and that first
        // entry still holds the old reason.
        assertEquals("体检", apply.getAsJsonArray("historyApplyRecordList").get(0).getAsJsonObject()
                .get("applyRecordReason").getAsString());
    }

    @Test
    public void aPassedTripOfMineShowsItsPartnersAndIsChangedKeepingTheFormerOne() {
        app.openFunction("我的考勤");
        app.click(R.id.tv_attendance_user_main_myapply);
        app.clickText("王管理提交的出差申请");
        assertTrue(app.top() instanceof BusinesstripApplyDetailPiece);
        assertEquals("北京培训", app.text(R.id.tv_businesstrip_apply_detail_reason));
        // The detail links to a route page and from there to the partner list. The two header
        // backs below return to the application detail.
        app.click(R.id.ll_businesstrip_apply_detail_businesstrip);
        assertTrue(app.top() instanceof BusinesstripDetailPiece);
        assertEquals("1人", app.text(R.id.tv_businesstrip_detail_item_partner));
        app.click(R.id.ll_businesstrip_detail_item_partner);
        assertTrue(app.top() instanceof BusinesstripPartnerListPiece);
        assertEquals("李员工", app.text(R.id.tv_businesstrip_partner_item_name));
        assertEquals("综合办公室", app.text(R.id.tv_businesstrip_partner_item_org));
        app.click(R.id.layout_header_back);
        app.click(R.id.layout_header_back);
        // Re-editing opens the apply form with the old route filled in, here with destination 北京.
        app.click(R.id.tv_businesstrip_apply_detail_button);
        assertTrue(app.top() instanceof BusinesstripApplyPiece);
        assertEquals("北京", app.text(R.id.et_businesstrip_apply_item_endcity));
        app.type(R.id.et_businesstrip_apply_reason, "北京培训延期");
        app.click(R.id.tv_businesstrip_apply_submit);
        afterToast();
        assertTrue(app.top() instanceof BusinesstripApplyDetailPiece);
        assertEquals("审批中", app.text(R.id.tv_businesstrip_apply_detail_status));
        // After resubmitting, the detail shows the former reason next to the new one, and the
        // first route of record 8 still lists partner 1002.
        assertEquals("北京培训", app.text(R.id.tv_businesstrip_apply_detail_oldreason));
        JsonObject route = app.server.store().find("attendApplies", "applyRecordId", "8")
                .getAsJsonArray("recordDetailList").get(0).getAsJsonObject();
        assertEquals("1002", route.getAsJsonArray("recordTogetherList").get(0).getAsJsonObject()
                .get("togetherUserId").getAsString());
    }

    @Test
    public void approverSeesTheDetailOfEachKindOfApplication() {
        app.openFunction("审批");
        app.clickText("考勤");
        app.clickText("李员工提交的加班申请");
        assertTrue(app.top() instanceof OvertimeApproveDetailPiece);
        assertEquals("设备检修", app.text(R.id.tv_overtime_approve_detail_reason));
        // Each detail is left with the header back button, so the next item can be tapped in the
        // same list.
        app.click(R.id.layout_header_back);
        app.clickText("李员工提交的补卡申请");
        assertTrue(app.top() instanceof ReplenishApproveDetailPiece);
        assertEquals("忘带工牌", app.text(R.id.tv_replenish_approve_detail_reason));
        app.click(R.id.layout_header_back);
        app.clickText("李员工提交的替班申请");
        assertTrue(app.top() instanceof ReplaceTeamApproveDetailPiece);
        assertEquals("王管理", app.text(R.id.tv_replaceteam_approve_detail_replaceusername));
        assertEquals("白班 (09:00~18:00)", app.text(R.id.tv_replaceteam_approve_detail_arrangename));
    }

    @Test
    public void aBusinessTripIsAppliedForWithARouteAndAPartner() {
        app.openFunction("我的考勤");
        app.clickText("出差");
        assertTrue(app.top() instanceof BusinesstripApplyPiece);
        // Submitting an empty form reports the first gap in route 1. Fields are then filled one at
        // a time, and each submit reports the next missing one: start time, destination city, then
        // the trip reason.
        app.click(R.id.tv_businesstrip_apply_submit);
        assertEquals("行程明细1请选择开始时间", app.lastToast());
        app.click(R.id.tv_businesstrip_apply_item_startdate);
        app.clickLastInWindow("确定");
        app.click(R.id.tv_businesstrip_apply_item_enddate);
        app.turnWheel(3, 2, 2);
        app.clickLastInWindow("确定");
        app.type(R.id.et_businesstrip_apply_item_startcity, "深圳");
        app.click(R.id.tv_businesstrip_apply_submit);
        assertEquals("行程明细1请填写目的城市", app.lastToast());
        app.type(R.id.et_businesstrip_apply_item_endcity, "上海");
        app.clickText("飞机");
        app.click(R.id.tv_businesstrip_apply_submit);
        assertEquals("请填写出差事由", app.lastToast());

        RecyclerView partners = app.view(R.id.rv_businesstrip_apply_item);
        // The last child of rv_businesstrip_apply_item is what opens the organisation picker.
        // settle lets the picker come up before the search is typed.
        AppHarness.tappable(partners.getChildAt(partners.getChildCount() - 1)).performClick();
        app.settle();
        app.type(R.id.et_meeting_select_organization_piece_search_content, "李");
        app.click(R.id.btn_meeting_select_organization_piece_search);
        app.clickText("李员工");
        app.click(R.id.layout_header_textbtn);
        if (!(app.top() instanceof BusinesstripApplyPiece)) {
            app.click(R.id.layout_header_textbtn);
        }
        app.type(R.id.et_businesstrip_apply_reason, "上海展会");
        app.click(R.id.tv_businesstrip_apply_submit);
        afterToast();
        JsonObject apply = app.server.store().find("attendApplies", "applyRecordReason", "上海展会");
        JsonObject route = apply.getAsJsonArray("recordDetailList").get(0).getAsJsonObject();
        assertEquals("上海", route.get("applyRecordDetailDestn").getAsString());
        assertEquals("飞机", route.get("applyRecordDetailTool").getAsString());
        // applyRecordDetailCount is in seconds: 3 × 86400 = 259200, which is three days.
        assertEquals(3 * 86400, route.get("applyRecordDetailCount").getAsInt());
        assertEquals("李员工", route.getAsJsonArray("recordTogetherList").get(0).getAsJsonObject()
                .get("togetherUserName").getAsString());
    }

    @Test
    public void approverRefusesABusinessTripWithAReasonAndASignature() {
        app.openFunction("审批");
        app.clickText("考勤");
        app.clickText("李员工提交的出差申请");
        assertTrue(app.top() instanceof BusinesstripApproveDetailPiece);
        assertTrue(app.shows("广州客户回访"));
        // Refusing a trip opens a separate handle piece. It asks first for a suggestion, then for
        // a signature, before it accepts the submit.
        app.click(R.id.tv_businesstrip_approve_detail_refuse);
        assertTrue(app.top() instanceof BusinesstripHandlePiece);
        app.click(R.id.tv_businesstrip_handle_submit);
        assertEquals("请输入审批建议", app.lastToast());
        app.type(R.id.et_businesstrip_handle_suggest, "行程过长");
        app.click(R.id.tv_businesstrip_handle_submit);
        assertEquals("请签名", app.lastToast());
        sign(app.view(R.id.sign_businesstrip_handle));
        app.click(R.id.tv_businesstrip_handle_submit);
        assertEquals("审批成功", app.lastToast());
        JsonObject apply = app.server.store().find("attendApplies", "applyRecordId", "3");
        // A refusal leaves status 3, against 2 after an agree in the leave approval test. The
        // typed suggestion is stored as applyRecordReject.
        assertEquals(3, apply.get("applyRecordStatus").getAsInt());
        assertEquals("行程过长", apply.get("applyRecordReject").getAsString());
        // The refused step shows the approver's reason.
        app.clickText("已处理");
        app.clickText("李员工提交的出差申请");
        assertTrue(app.shows("拒绝理由：行程过长"));
    }

    @Test
    public void aMissedClockInOfTodayIsReplenished() {
        toToday("R6");

        app.openFunction("我的考勤");
        app.clickText("补卡");
        assertTrue(app.top() instanceof ReplenishMainPiece);
        // Here 申请补卡 goes straight to the apply form. In the next test, where an overtime falls on
        // the same day, it first shows a type chooser.
        app.clickText("申请补卡");
        assertTrue(app.top() instanceof ReplenishApplyPiece);
        assertFalse(app.view(R.id.tv_replenish_apply_submit).isEnabled());
        app.click(R.id.tv_replenish_apply_replenishtime);
        app.clickLastInWindow("确定");
        app.type(R.id.et_replenish_apply_reason, "忘记打卡");
        app.click(R.id.tv_replenish_apply_submit);
        afterToast();
        JsonObject apply = app.server.store().find("attendApplies", "applyRecordReason", "忘记打卡");
        // The new application is tied to attendance record R6 with sub type 22. The main screen
        // then marks the day 已申请补卡.
        assertEquals("R6", apply.get("attendRecordId").getAsString());
        assertEquals(22, apply.get("applyRecordTypeSubId").getAsInt());
        assertTrue(app.top() instanceof ReplenishMainPiece);
        assertTrue(app.shows("已申请补卡"));
    }

    @Test
    public void aMissedClockInIsReplenishedAgainstTheDaysOvertime() {
        toToday("R6");
        // toToday has just set arrangeDate to local midnight. Adding 19 × 3600000 and 22 × 3600000
        // ms therefore places seed overtime 2 from 19:00 to 22:00 on R6's day.
        JsonObject overtime = app.server.store().find("attendApplies", "applyRecordId", "2");
        long day = app.server.store().find("attendRecords", "attendRecordId", "R6").get("arrangeDate").getAsLong();
        overtime.addProperty("applyRecordStartDate", day + 19 * 3600_000L);
        overtime.addProperty("applyRecordEndDate", day + 22 * 3600_000L);

        app.openFunction("我的考勤");
        app.clickText("补卡");
        app.clickText("申请补卡");
        // With that overtime on the day, the chooser appears. Its overtime option carries the
        // overtime's reason 月底盘点 into the form.
        assertTrue(app.top() instanceof ChooseReplenishTypePiece);
        app.click(R.id.tv_choose_type_overtimereplenish);
        assertTrue(app.top() instanceof ReplenishApplyPiece);
        assertEquals("月底盘点", app.text(R.id.tv_replenish_apply_overtimereason));
        app.click(R.id.tv_replenish_apply_replenishtime);
        app.clickLastInWindow("确定");
        app.type(R.id.et_replenish_apply_reason, "加班忘打卡");
        app.click(R.id.tv_replenish_apply_submit);
        afterToast();
        JsonObject apply = app.server.store().find("attendApplies", "applyRecordReason", "加班忘打卡");
        // Sub type 24 marks a replenish made against overtime, unlike 22 for a plain missed
        // clock-in.
        assertEquals(24, apply.get("applyRecordTypeSubId").getAsInt());
        app.click(R.id.layout_header_back);
        app.click(R.id.tv_attendance_user_main_myapply);
        app.clickText("王管理提交的补卡申请");
        assertTrue(app.top() instanceof ReplenishApplyDetailPiece);
        assertEquals("加班忘打卡", app.text(R.id.tv_replenish_apply_detail_reason));
        assertEquals("月底盘点", app.text(R.id.tv_replenish_apply_detail_overtimereason));
    }

    @Test
    public void aRestDayShowsItsOwnTripAndNotTheLeaveOfTheDayBefore() {
        // Last month: my leave (体检) on a Wednesday, my trip (北京培训) on that week's Saturday, nothing on its Sunday.
        Calendar wednesday = Calendar.getInstance();
        // Starting from day 8 and stepping forward puts Wednesday on day 8 to 14. The Saturday and
        // Sunday after it, at most day 17 and 18, therefore stay in the same month.
        wednesday.add(Calendar.MONTH, -1);
        wednesday.set(Calendar.DAY_OF_MONTH, 8);
        while (wednesday.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY) {
            wednesday.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Only the hour is set to 9; the current minutes are left as they are. The leave then
        // spans 4 hours, and the trip starts 3 × 86400000 ms later, on Saturday, for 8 hours.
        wednesday.set(Calendar.HOUR_OF_DAY, 9);
        long start = wednesday.getTimeInMillis();
        JsonObject leave = app.server.store().find("attendApplies", "applyRecordId", "7");
        leave.addProperty("applyRecordStartDate", start);
        leave.addProperty("applyRecordEndDate", start + 4 * 3600_000L);
        JsonObject trip = app.server.store().find("attendApplies", "applyRecordId", "8");
        trip.addProperty("applyRecordStartDate", start + 3 * 86400_000L);
        trip.addProperty("applyRecordEndDate", start + 3 * 86400_000L + 8 * 3600_000L);

        app.openFunction("我的考勤");
        app.clickText("补卡");
        // The swipe starts on day 15's cell. The taps below find their days only once the calendar
        // shows the month the seeded dates were moved into.
        app.swipe(dayCell(15), 300, 0);
        int day = wednesday.get(Calendar.DAY_OF_MONTH);
        tapDay(day);
        assertEquals("请假", app.text(R.id.tv_replenish_main_typename));
        // Sunday (day + 4) has nothing: it reads 休息 and the leave panel is hidden, so Wednesday's
        // leave is not carried onto it. Saturday (day + 3) then shows its trip with the panel
        // visible.
        tapDay(day + 4);
        assertTrue(app.shows("休息"));
        assertEquals(View.GONE, app.view(R.id.cl_replenish_main_qingjia).getVisibility());
        tapDay(day + 3);
        assertEquals("出差", app.text(R.id.tv_replenish_main_typename));
        assertTrue(app.view(R.id.cl_replenish_main_qingjia).isShown());
    }

    /** Taps the day of the month shown in the attendance calendar. */
    private void tapDay(int day) {
        // settle after the click lets the screen refresh for the chosen day before the caller
        // reads it.
        AppHarness.tappable(dayCell(day)).performClick();
        app.settle();
    }

    /**
     * Collects every TextView under the calendar view and returns the first one tagged with a
     * calendar-library day whose day of month matches. The month is not compared, so the first
     * match in traversal order wins. If none matches, an AssertionError fails the test at once.
     */
    private View dayCell(int day) {
        List<View> cells = new ArrayList<>();
        AppHarness.collect(app.view(R.id.cv_replenish_main), TextView.class, cells);
        for (View cell : cells) {
            if (cell.getTag() instanceof com.haibin.calendarview.Calendar
                    && ((com.haibin.calendarview.Calendar) cell.getTag()).getDay() == day) {
                return cell;
            }
        }
        throw new AssertionError("no day " + day + " in the calendar");
    }

    @Test
    public void statisticsShowTheMonthsLateAndEarlyClockIns() {
        // R3 and R4 are moved to today so they fall in the month the statistics open on. The
        // screen then shows 17:30, and the late tab counts 1次.
        toToday("R3");
        toToday("R4");
        app.openFunction("我的考勤");
        app.clickText("补卡");
        app.click(R.id.ll_replenish_main_statis);
        assertTrue(app.top() instanceof ClockinStatisMainPiece);
        assertTrue(app.shows("17:30"));
        app.clickText("迟到统计");
        assertTrue(app.shows("1次"));
    }

    @Test
    public void aMissedClockOutIsChangedToLeavingEarlyFromTheDaysDetail() {
        toToday("R6");
        app.openFunction("我的考勤");
        app.clickText("补卡");
        app.click(R.id.ll_replenish_main_times);
        assertTrue(app.top() instanceof ClockinDetailMainPiece);
        app.clickText("未打卡(1)");
        assertTrue(app.shows("缺卡"));
        app.clickText("王管理-后勤管理部");
        app.click(R.id.tv_clockin_detail_replenish_offdutybutton);
        assertTrue(app.top() instanceof ClockinDetailChangePiece);
        // The change piece checks three things in order: a status must be chosen, a minute count
        // must be typed for 早退, and that count must be greater than 0. Only then is the change
        // sent.
        app.click(R.id.tv_clockin_detail_change_submit);
        assertEquals("请选择状态", app.lastToast());
        app.click(R.id.tv_clockin_detail_change_status);
        pick("早退");
        app.click(R.id.tv_clockin_detail_change_submit);
        assertEquals("请输入早退分钟数", app.lastToast());
        app.type(R.id.et_clockin_detail_change_minute, "0");
        app.click(R.id.tv_clockin_detail_change_submit);
        assertEquals("早退分钟数必须大于0", app.lastToast());
        app.type(R.id.et_clockin_detail_change_minute, "30");
        app.click(R.id.tv_clockin_detail_change_submit);
        assertEquals("变更成功", app.lastToast());
        // After the change to 早退 with 30 minutes, R6 stores clock status 3.
        assertEquals(3, app.server.store().find("attendRecords", "attendRecordId", "R6").get("attendRecordClockStatus").getAsInt());
    }

    @Test
    public void leaveByTheHourNeedsATypeAnEndAfterItsStartAndAReason() {
        app.openFunction("我的考勤");
        app.clickText("请假");
        assertTrue(app.top() instanceof VacateApplyPiece);
        // Opening the start time before a leave type is chosen is refused with a toast.
        app.click(R.id.tv_vacate_apply_starttime);
        assertEquals("请选择请假类型", app.lastToast());
        app.click(R.id.tv_vacate_apply_typename);
        pick("事假（按小时）");
        assertEquals("工时（小时）", app.text(R.id.tv_vacate_apply_gongshitype));
        // chooseTimes(0) makes the end equal to the start, which is refused. chooseTimes(3) then
        // gives a valid period.
        chooseTimes(0);
        assertEquals("结束时间不能小于等于开始时间", app.lastToast());
        chooseTimes(3);
        assertFalse(app.view(R.id.tv_vacate_apply_submit).isEnabled());
        app.type(R.id.et_vacate_apply_reason, "回家办事");
        assertTrue(app.view(R.id.tv_vacate_apply_submit).isEnabled());
        String hours = app.text(R.id.tv_vacate_apply_gongshi);
        app.click(R.id.tv_vacate_apply_submit);
        afterToast();
        JsonObject apply = app.server.store().find("attendApplies", "applyRecordReason", "回家办事");
        assertEquals("1001", apply.get("applyUserId").getAsString());
        // For example, 3.00 hours on screen gives (int)(3.00 × 60 × 60) = 10800 seconds stored.
        assertEquals((int) (Float.parseFloat(hours) * 60 * 60), apply.get("applyRecordCount").getAsInt());

        // 换休 draws on the passed overtime (月底盘点), made four days long to hold the three days asked.
        app.server.store().find("attendApplies", "applyRecordId", "2").addProperty("applyRecordCount", 4 * 86400);
        app.clickText("请假");
        app.click(R.id.tv_vacate_apply_typename);
        pick("换休（按小时）");
        // The balance is shown in hours: 4 × 86400 = 345600 seconds, and 345600 / 3600 = 96,
        // written with two decimals.
        assertEquals("您剩余休假时长96.00小时", app.text(R.id.tv_vacate_apply_count));
        chooseTimes(3);
        app.type(R.id.et_vacate_apply_reason, "调休");
        app.click(R.id.tv_vacate_apply_submit);
        afterToast();
        // The store holds type 6 for this kind of leave.
        assertEquals(6, app.server.store().find("attendApplies", "applyRecordReason", "调休").get("applyRecordType").getAsInt());
    }

    /** Picks now as the leave's start and the same time DAYS later as its end. */
    private void chooseTimes(int days) {
        app.click(R.id.tv_vacate_apply_starttime);
        app.clickLastInWindow("确定");
        app.click(R.id.tv_vacate_apply_endtime);
        app.turnWheel(5, 2, days);
        app.clickLastInWindow("确定");
    }

    /**
     * Moves a seed clock-in of some days back to today (its minute kept): the attendance screens
     * open on today, whatever the month.
     */
    private void toToday(String recordId) {
        JsonObject record = app.server.store().find("attendRecords", "attendRecordId", recordId);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // shift is the distance from the record's arranged date to today's local midnight. Adding
        // it keeps the time of day: an arrangeDate two days back with a clock-in at 08:58 that day
        // becomes 08:58 today.
        long shift = today.getTimeInMillis() - record.get("arrangeDate").getAsLong();
        record.addProperty("arrangeDate", today.getTimeInMillis());
        long time = record.get("attendRecordTime").getAsLong();
        // A time of 0 stands for a record with no clock-in, so it stays 0 instead of being
        // shifted.
        record.addProperty("attendRecordTime", time == 0 ? 0 : time + shift);
    }

    /**
     * Draws one short stroke on the signature pad: down at (5, 5), a move to (40, 30), and up
     * there, with event times 10 ms apart on one down time. The pad thus holds a drawing before
     * agree or submit is pressed.
     */
    private static void sign(View pad) {
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 40, 30, 0));
    }

    @Test
    public void annualLeaveTakenInOneBlockUsesAllTheDaysLeft() {
        app.openFunction("我的考勤");
        app.clickText("请假");
        app.click(R.id.tv_vacate_apply_typename);
        pick("年休（按天）");
        assertEquals("不允许断开使用", app.text(R.id.tv_vacate_apply_yearvacatetype));
        assertEquals("您剩余休假时长5天", app.text(R.id.tv_vacate_apply_count));
        // For this type the end time field is disabled, and the length is filled in from the start
        // alone using the remaining 5 days.
        assertFalse(app.view(R.id.tv_vacate_apply_endtime).isEnabled());
        app.click(R.id.tv_vacate_apply_starttime);
        app.clickLastInWindow("确定");
        assertEquals("5", app.text(R.id.tv_vacate_apply_gongshi));
        app.type(R.id.et_vacate_apply_reason, "回乡探亲");
        app.click(R.id.tv_vacate_apply_submit);
        JsonObject apply = app.server.store().find("attendApplies", "applyRecordReason", "回乡探亲");
        assertEquals(5, apply.get("applyRecordType").getAsInt());
        // 5 days are stored as 5 × 86400 = 432000 seconds, while end minus start rounds to 4 days.
        // The five days therefore count both the first and the last day.
        assertEquals(5 * 86400, apply.get("applyRecordCount").getAsInt());
        assertEquals(4, Math.round((apply.get("applyRecordEndDate").getAsLong()
                - apply.get("applyRecordStartDate").getAsLong()) / 86400000.0));
    }

    /** Confirms the entry of the option wheel shown. */
    private void pick(String entry) {
        List<View> wheels = new ArrayList<>();
        // Only the first NumberPicker found under the window's decor view is used, so a single
        // wheel dialog must be open.
        AppHarness.collect(app.activity().getWindow().getDecorView(), NumberPicker.class, wheels);
        NumberPicker wheel = (NumberPicker) wheels.get(0);
        // setValue takes the entry's position in the displayed values, which selects that entry
        // when the wheel's minimum is 0. If the wanted entry is absent, the assertion message
        // lists the available ones.
        int index = Arrays.asList(wheel.getDisplayedValues()).indexOf(entry);
        assertTrue(Arrays.toString(wheel.getDisplayedValues()), index >= 0);
        wheel.setValue(index);
        app.clickLastInWindow("确定");
    }

    /** Real time passes: the toast piece counts down on a pool thread. */
    private static void pause() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // An interrupt cuts the sleep short, and the flag is set again so the caller can still
            // see it.
            Thread.currentThread().interrupt();
        }
    }

    /** Waits for the status toast piece to close itself. */
    private void afterToast() {
        // Polls until the last piece is no longer a CustomToastPiece, pausing 100 ms and settling
        // between checks. The cap of 80 rounds bounds the wait at about 8 s, after which the
        // method returns without failing.
        for (int i = 0; i < 80 && app.pieces().get(app.pieces().size() - 1) instanceof CustomToastPiece; i++) {
            pause();
            app.settle();
        }
    }
}
