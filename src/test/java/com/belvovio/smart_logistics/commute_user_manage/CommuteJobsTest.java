/*
 * Runs the commuter-bus screens end to end as both rider and driver, checking screen text, toasts
 * and the records in the test server's store after each step. The helpers walk view trees: collect
 * gathers visible TextViews with exact text, views gathers views by id, clickNth climbs from a
 * found label to a clickable ancestor, and pick turns the option wheel shown in the window. Every
 * tap is followed by app.settle, so the next lookup sees the updated screen. The tests rely on
 * seeded lines, stations, departures and cars.
 */
package com.belvovio.smart_logistics.commute_user_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belvovio.smart_logistics.AppHarness;
import com.belvovio.smart_logistics.meeting_manage.MeetingSteps;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.commute_driver_manage.anomaly.ui.ShowAnomalyPiece;
import com.belvovio.smart_logistics.commute_driver_manage.driver_main.ui.CommuteDriverMainPiece;
import com.belvovio.smart_logistics.commute_driver_manage.driver_route.ui.CommuteDriverRoutePiece;
import com.belvovio.smart_logistics.commute_user_manage.commute_main.ui.CommuteUserMainPicec;
import com.belvovio.smart_logistics.commute_user_manage.commute_scanticket.ui.CommuteScanTicketPiece;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.ui.CommuteLineDetailPiece;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.ui.CommuteLineEnrollPiece;
import com.belvovio.smart_logistics.widget.CustomToastPiece;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.server.Store;

/**
 * Commuter buses: the rider enrolls on a line's departure, boards with the ticket and appraises
 * the trip; the driver starts a trip, reports an anomaly and ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommuteJobsTest {

    private final AppHarness app = new AppHarness();

    @Before
    public void start() throws Exception {
        app.start();
        // Every test runs as the admin account, and the store lookups below read that account's
        // seeded and new records.
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
    }

    @After
    public void stop() {
        app.stop();
    }

    /** Taps the nth shown view with this text (the rider's and the driver's entries share one). */
    private void clickNth(String text, int n) {
        // Matches are gathered in depth-first order from the top piece's root, so n counts them in
        // layout order.
        List<View> found = new ArrayList<>();
        collect(app.top().getView(), text, found);
        // Fewer than n+1 visible matches make get throw, and the test fails at this point.
        View view = found.get(n);
        // A label is often not clickable itself, so the loop climbs to the first clickable
        // ancestor that owns the listener; at the root it stops and the label itself is tapped.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        AppHarness.tappable(view).performClick();
        app.settle();
    }

    /** The shown views with this text in a list of the top piece. */
    private List<View> inList(int list, String text) {
        List<View> found = new ArrayList<>();
        // The search is limited to the list's subtree, so the same text elsewhere on the screen is
        // not counted.
        collect(app.view(list), text, found);
        return found;
    }

    private static void collect(View view, String text, List<View> found) {
        // A view that is not VISIBLE drops its whole subtree, so text in collapsed sections or
        // hidden tabs never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // This is an exact character match against the shown CharSequence, not a substring search.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    @Test
    public void riderEnrollsOnDeparture() {
        // The full function list shows two entries with the same label: the rider's first and the
        // driver's second.
        app.clickText("全部");
        clickNth("通勤车", 0);
        assertTrue(String.valueOf(app.top()), app.top() instanceof CommuteUserMainPicec);
        assertTrue(app.shows("1号线 园区-地铁站"));
        // Before any enrollment, the rider's common-ways list holds only its single empty-state
        // row.
        assertEquals(1, inList(R.id.rv_commute_commonway_piece, "暂无数据").size());
        clickNth("报名", 0);
        app.click(R.id.tv_commute_line_enroll_preday);
        // Stepping back from today is refused with a toast, and the date stays on today.
        assertEquals("发车日期不能小于今日", app.lastToast());
        // Tomorrow, so that the day's last departure is still open whenever the test runs.
        app.click(R.id.tv_commute_line_enroll_aftday);
        app.click(R.id.tv_commute_line_enroll_submit);
        // Submitting before choosing a boarding station is refused with a toast, and the form
        // stays open.
        assertEquals("请选择上车站点", app.lastToast());
        app.clickText("23:50");
        app.clickText("科技路口");
        app.click(R.id.tv_commute_line_enroll_submit);
        // Submit only opens a confirm dialog; its OK button sends the enrollment.
        app.click(R.id.tv_confirm_piece_ok);
        assertEquals("报名成功！", app.lastToast());
        // The new enrollment is found by userId 1001, and the chosen station has been saved as id
        // 102.
        JsonObject ticket = app.server.store().find("commuteEnrolls", "userId", "1001");
        assertEquals("102", Store.text(ticket, "commuteStationId"));
        // The line enrolled on is now a common way of the rider's, to enroll on again from there.
        app.clickText("常用线路");
        assertEquals(1, inList(R.id.rv_commute_commonway_piece, "1号线 园区-地铁站").size());
        assertEquals(1, inList(R.id.rv_commute_commonway_piece, "园区东门").size());
        // The list's own enroll button is tapped, because the lookup is limited to the common-ways
        // list.
        AppHarness.tappable(inList(R.id.rv_commute_commonway_piece, "报名").get(0)).performClick();
        app.settle();
        assertTrue(String.valueOf(app.top()), app.top() instanceof CommuteLineEnrollPiece);
        app.click(R.id.layout_header_back);
        app.clickText("车票");
        assertTrue(app.shows("1号线 园区-地铁站(去程)"));
        app.clickText("检票");
        app.clickText("确认上车");
        assertEquals("提交成功！", app.lastToast());
        assertEquals("2", Store.text(ticket, "commuteEnrollStatus"));

        // The boarded trip is now history, with its detail and appraisal.
        app.clickText("历史行程");
        app.clickText("1号线 园区-地铁站(去程)");
        assertTrue(app.shows("车辆：粤B12345"));
        app.click(R.id.tv_commute_history_detail_appraise);
        // The stars repeat once per appraisal item, so every fifth star is found by id across the
        // whole piece and tapped, giving each item the top mark.
        for (View star : views(app.top().getView(), R.id.iv_add_appraise_type_item_star5)) {
            AppHarness.tappable(star).performClick();
        }
        app.type(R.id.et_appraise_add_content, "司机开得很稳");
        app.click(R.id.tv_appraise_add_submit);
        JsonObject appraisal = app.server.store().find("appraisals", "commentContent", "司机开得很稳");
        assertEquals("3", Store.text(appraisal, "configType"));
        // The appraisal is tied to the boarded ticket because its businessId equals the
        // enrollment's id.
        assertEquals(Store.text(ticket, "commuteEnrollId"), Store.text(appraisal, "businessId"));
    }

    /**
     * Unlike collect, this ignores visibility and returns matches in pre-order, merging each
     * child's list into a new one.
     */
    private static List<View> views(View view, int id) {
        List<View> found = new ArrayList<>();
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }

    @Test
    public void riderSeesLineStationsAndTicketCode() {
        app.clickText("通勤车");
        app.clickText("详情");
        assertTrue(app.top() instanceof CommuteLineDetailPiece);
        app.clickText("途经站点");
        // Both must be shown: the stop's name and its time.
        assertTrue(app.shows("园区西门") && app.shows("23:55"));
        app.click(R.id.layout_header_back);
        app.clickText("扫码乘车");
        assertTrue(app.top() instanceof CommuteScanTicketPiece);
        assertTrue(app.shows("王管理") && app.shows("A1001"));
    }

    @Test
    public void driverStartsTripReportsAnomalyAndEndsTrip() throws Exception {
        app.clickText("全部");
        // Index 1 is the second entry with this label, the driver's.
        clickNth("通勤车", 1);
        assertTrue(String.valueOf(app.top()), app.top() instanceof CommuteDriverMainPiece);
        clickNth("1号线 园区-地铁站", 0);
        app.click(R.id.ll_commute_dirver_linedetail_carnum);
        // The second car on the wheel is chosen, and the route below shows that car's plate and
        // seat count.
        pick(1);
        app.click(R.id.tv_commute_dirver_linedetail_submit);
        app.click(R.id.tv_confirm_piece_ok);
        assertEquals("开始行程成功", app.lastToast());
        // The route shows the car chosen for the trip.
        assertEquals("粤B67890", app.text(R.id.tv_commute_driver_route_carnum));
        assertEquals("30", app.text(R.id.tv_commute_driver_route_seat));
        // Starting the trip writes a new status on departure record 1.
        assertEquals("2", Store.text(app.server.store().find("commuteDates", "commuteDateId", "1"), "commuteStatus"));
        app.clickText("异常上报");
        app.click(R.id.tv_add_anomaly_submit);
        // Validation runs in order: the anomaly type first, then the expected delay once "late" is
        // chosen.
        assertEquals("请选择异常类型", app.lastToast());
        app.click(R.id.ll_add_anomaly_type);
        pick(0);
        app.click(R.id.rb_add_anomaly_lateyes);
        app.click(R.id.tv_add_anomaly_submit);
        assertEquals("请输入预计迟到时间", app.lastToast());
        app.type(R.id.et_add_anomaly_latetime, "15");
        app.click(R.id.tv_add_anomaly_submit);
        assertEquals("异常数据提交成功", app.lastToast());
        JsonObject anomaly = app.server.store().find("commuteAnomalies", "commuteDateId", "1");
        assertEquals("15", Store.text(anomaly, "anomalyLateTime"));
        // Reported once at this station: the button now shows the report.
        app.clickText("异常上报");
        assertTrue(app.top() instanceof ShowAnomalyPiece);
        assertTrue(app.shows("堵车") && app.shows("15分钟"));
        app.click(R.id.layout_header_back);

        app.click(R.id.tv_commute_driver_route_laststation);
        // From the first station, going back is refused with a toast piece that sits on top of the
        // route.
        assertTrue(app.shows("当前已是始发站"));
        // The toast piece closes itself after about three seconds.
        for (int i = 0; i < 50 && app.top() instanceof CustomToastPiece; i++) {
            Thread.sleep(100);
            app.settle();
        }
        // Three next-station steps, each confirmed, take the trip from the first station to its
        // end, where the trip is closed.
        for (int station = 0; station < 3; station++) {
            app.click(R.id.tv_commute_driver_route_nextstation);
            app.click(R.id.tv_confirm_piece_ok);
        }
        assertEquals("行程已结束", app.lastToast());
        assertEquals("3", Store.text(app.server.store().find("commuteDates", "commuteDateId", "1"), "commuteStatus"));
    }

    @Test
    public void driverRouteWhoseRecordsFailedToLoadStaysOpenOnAnomalyReport() {
        // With the route's record list failing to load, the route must still open, and tapping
        // anomaly report must leave it on top.
        app.failPath("vehicle/api/v1/commuteDateRecord/recordList");
        app.clickText("全部");
        clickNth("通勤车", 1);
        clickNth("1号线 园区-地铁站", 0);
        app.click(R.id.ll_commute_dirver_linedetail_carnum);
        pick(1);
        app.click(R.id.tv_commute_dirver_linedetail_submit);
        app.click(R.id.tv_confirm_piece_ok);
        assertTrue(app.top() instanceof CommuteDriverRoutePiece);
        app.clickText("异常上报");
        assertTrue(app.top() instanceof CommuteDriverRoutePiece);
    }

    /** Turns the shown option wheel to the item and confirms. */
    private void pick(int item) {
        // The wheel sits in a dialog on the activity's window, so the search starts at the decor
        // view rather than the top piece.
        View window = app.activity().getWindow().getDecorView();
        NumberPicker wheel = AppHarness.findWheel(window);
        assertTrue("no option wheel", wheel != null);
        // The wheel's position is set directly, and the choice is taken when the confirm button
        // below is pressed.
        wheel.setValue(item);
        List<View> ok = new ArrayList<>();
        collect(window, "确定", ok);
        // The last confirm label in tree order is tapped; if none is shown, get throws.
        AppHarness.tappable(ok.get(ok.size() - 1)).performClick();
        app.settle();
    }

}
