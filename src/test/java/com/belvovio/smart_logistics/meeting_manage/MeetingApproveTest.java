/*
 * Drives a pending booking through the admin's approval screens and checks the meeting's stored
 * status after each choice. The setup books as the staff user straight through the server. It then
 * logs in as the admin and opens the booking from the pending list, so each test starts on its
 * approval detail.
 */
package com.belvovio.smart_logistics.meeting_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvovio.smart_logistics.AppHarness;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.ui.EditApproveRefuseReasonPiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.ui.MeetingApproveDetailsPiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.child_piece.approve.ui.MyApproveMainPiece;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import standin.server.Store;

/**
 * Meeting approval: a staff member books the room that needs approval; its approver (the admin)
 * passes or refuses it from the pending list.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingApproveTest {
    private final AppHarness app = new AppHarness();

    @Before
    public void start() throws Exception {
        app.start();
        // Room "2" for tomorrow, 600 to 660 minutes after midnight, that is 10:00 to 11:00.
        MeetingSteps.book(app, AppHarness.STAFF, AppHarness.STAFF_PASSWORD, "2", "项目周会",
                LocalDate.now().plusDays(1).toString(), 600, 660, "1002", "李员工");
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        assertTrue(app.openFunction("会议审批") instanceof MyApproveMainPiece);
        assertTrue(app.shows("项目周会"));
        app.clickText("项目周会");
        assertTrue(app.top() instanceof MeetingApproveDetailsPiece);
    }

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Reads meetingStatus from the server's record of the booking, found by its meeting name.
     */
    private String status() {
        return Store.text(app.server.store().find("meetings", "meetingName", "项目周会"), "meetingStatus");
    }

    @Test
    public void aPendingMeetingIsPassed() {
        app.click(R.id.tv_meeting_approve_details_pass);
        assertEquals("提交审批结果成功", app.lastToast());
        // Passing moves the status from "1" to "2" and drops the meeting from the pending list; it
        // then shows under the 已审批 tab instead.
        assertEquals("2", status());
        assertFalse(app.shows("项目周会"));

        app.click(R.id.layout_header_back);
        app.openFunction("会议审批");
        app.clickText("已审批");
        assertTrue(app.shows("项目周会"));
    }

    @Test
    public void aRefusalNeedsItsReason() {
        app.click(R.id.tv_meeting_approve_details_refuse);
        assertTrue(app.top() instanceof EditApproveRefuseReasonPiece);
        // Submitting with no reason only warns, and the status stays "1".
        app.click(R.id.single_bt);
        assertEquals("请输入拒绝理由", app.lastToast());
        assertEquals("1", status());

        app.type(R.id.content, "会议室另有安排");
        app.click(R.id.single_bt);
        assertEquals("5", status());
        // The reason is looked for anywhere in the stored record's text, not in one named field.
        assertTrue(app.server.store().find("meetings", "meetingName", "项目周会").toString().contains("会议室另有安排"));
    }
}
