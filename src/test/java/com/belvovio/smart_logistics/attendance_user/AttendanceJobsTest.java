/*
 * Signs in as the admin, then opens attendance screens by their labels and checks which piece ends
 * up on top and which seeded shift and application texts it shows.
 */
package com.belvovio.smart_logistics.attendance_user;

import static org.junit.Assert.assertTrue;

import com.belvovio.smart_logistics.AppHarness;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.attendance_approve.main.ui.AttendanceApproveMainPiece;
import com.belvovio.smart_logistics.attendance_user.main.ui.AttendanceUserMainPiece;
import com.belvovio.smart_logistics.attendance_user.my_apply.ui.AttendanceMyApplyPiece;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the app's start: my attendance, my applications, attendance approval. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {

    /**
     * A new harness is built for each test, because JUnit makes a new instance per test method, so
     * no screen or session carries over.
     */
    private final AppHarness app = new AppHarness();

    @Before
    public void start() throws Exception {
        app.start();
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void myAttendanceShowsTheShiftAndMyApplications() {
        // openFunction hands back the piece it opened, so the instanceof check shows that the
        // label led to the rider's attendance screen.
        assertTrue(app.openFunction("我的考勤") instanceof AttendanceUserMainPiece);
        assertTrue(app.shows("上班 09:00"));
        app.click(R.id.tv_attendance_user_main_myapply);
        assertTrue(app.top() instanceof AttendanceMyApplyPiece);
        // The collected texts serve as the failure message, so a missing application reports what
        // was actually on screen.
        assertTrue(app.texts().toString(), app.texts().toString().contains("月底盘点"));
    }

    @Test
    public void approverSeesThePendingLeaveAndWhatTheyHandled() {
        app.openFunction("审批");
        // In the approvals hub, modules are listed by name, and the attendance module opens the
        // approval main piece.
        app.clickText("考勤");
        assertTrue(app.top() instanceof AttendanceApproveMainPiece);
        assertTrue(app.shows("李员工提交的请假申请"));
        assertTrue(app.shows("请假类型：事假"));
        assertTrue(app.shows("王管理提交的加班申请"));
    }
}
