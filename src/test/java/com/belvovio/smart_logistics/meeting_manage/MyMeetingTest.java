/*
 * Checks a meeting member's answers and a booker's minutes upload through the 我的会议 tab, with
 * bookings made beforehand through the server. open logs in and walks to a meeting's detail.
 * member reads the first member entry of the first meeting detail record, which is where the
 * answers are stored. One test also wraps the server's handler for the attend list to see what the
 * app asks for.
 */
package com.belvovio.smart_logistics.meeting_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.belvovio.smart_logistics.AppHarness;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.ui.MyMeetingDetailsPiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.ui.MeetingMainPiece;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * My meetings: a member opens a meeting booked for them and answers whether they attend; the
 * booker of an ended meeting uploads its minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMeetingTest {
    private final AppHarness app = new AppHarness();

    @Before
    public void start() throws Exception {
        app.start();
    }

    @After
    public void stop() {
        app.stop();
    }

    /** Logs in and opens the meeting from the "我的会议" tab. */
    private void open(String mobile, String password, String name) {
        app.loginAs(mobile, password);
        assertTrue(app.openFunction("会议室预约") instanceof MeetingMainPiece);
        app.clickText("我的会议");
        MeetingSteps.clickIn(app, R.id.rv_my_meeting_piece, name);
        assertTrue(app.top() instanceof MyMeetingDetailsPiece);
    }

    private JsonObject member() {
        // Each test books a single meeting, so index 0 is that meeting's detail record and
        // userList[0] its booked member.
        JsonObject detail = app.server.store().list("meetingDetails").get(0).getAsJsonObject();
        return detail.getAsJsonArray("userList").get(0).getAsJsonObject();
    }

    @Test
    public void aMemberConfirmsAttending() throws Exception {
        // Tomorrow from 840 to 900, that is 14:00 to 15:00, with 李员工 (1002) as the only member.
        MeetingSteps.book(app, AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD, "1", "季度总结会",
                LocalDate.now().plusDays(1).toString(), 840, 900, "1002", "李员工");
        app.loginAs(AppHarness.STAFF, AppHarness.STAFF_PASSWORD);
        app.openFunction("会议室预约");
        app.clickText("我的会议");
        String path = "meeting/api/v1/meeting/myAttendList";
        // The route is wrapped, not replaced: each call records its meetingName parameter and then
        // goes to the earlier handler, so the list still loads.
        StandInServer.Handler old = app.server.handler(path);
        List<String> names = new ArrayList<>();
        app.server.route(path, call -> {
            names.add(call.params.get("meetingName"));
            return old.handle(call);
        });
        // A pull reloads the list while no search text was typed: it asks for no name.
        app.swipe(app.view(R.id.rv_my_meeting_piece), 0, 400);
        // An empty string, not null: the parameter is sent but left blank.
        assertEquals("", names.get(names.size() - 1));
        MeetingSteps.clickIn(app, R.id.rv_my_meeting_piece, "季度总结会");
        // Confirming attendance sets confirmFlag on the member's stored entry.
        app.click(R.id.tv_my_meeting_details_determine_participate);
        assertEquals("提交参会结果成功", app.lastToast());
        assertTrue(member().get("confirmFlag").getAsBoolean());
    }

    @Test
    public void aMemberWhoCannotComeNamesASubstitute() throws Exception {
        MeetingSteps.book(app, AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD, "1", "季度总结会",
                LocalDate.now().plusDays(1).toString(), 840, 900, "1002", "李员工");
        open(AppHarness.STAFF, AppHarness.STAFF_PASSWORD, "季度总结会");
        app.click(R.id.tv_my_meeting_details_unable_participate);
        // Declaring absence asks for confirmation, and without a substitute it is refused after
        // 确定.
        app.clickText("确定");
        assertEquals("无法参会情况，请先选择替代参会人", app.lastToast());

        app.clickText("添加参会人");
        app.type(R.id.et_meeting_select_organization_piece_search_content, "王");
        app.click(R.id.btn_meeting_select_organization_piece_search);
        app.clickText("王管理");
        // The header button is pressed twice to confirm 王管理 and get back to the detail.
        app.click(R.id.layout_header_textbtn);
        app.click(R.id.layout_header_textbtn);
        assertTrue(app.top() instanceof MyMeetingDetailsPiece);
        app.click(R.id.tv_my_meeting_details_unable_participate);
        app.clickText("确定");
        assertEquals("提交参会结果成功", app.lastToast());
        JsonObject detail = app.server.store().list("meetingDetails").get(0).getAsJsonObject();
        // The substitute is added to the meeting's member list, and the first entry's confirmFlag
        // is false.
        assertTrue(detail.get("userList").toString().contains("王管理"));
        assertFalse(member().get("confirmFlag").getAsBoolean());
    }

    @Test
    public void theBookerUploadsTheMinutesOfAnEndedMeeting() throws Exception {
        MeetingSteps.book(app, AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD, "1", "晨会",
                LocalDate.now().toString(), 0, 1, "1001", "王管理");
        open(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD, "晨会");
        // The upload link is matched by its exact text, leading space included.
        app.clickText(" + 上传附件（可选）");
        Intent picker = app.started.get(app.started.size() - 1);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        File minutes = new File(app.activity().getFilesDir(), "纪要.txt");
        Files.write(minutes.toPath(), "会议决定".getBytes(StandardCharsets.UTF_8));
        // The chosen file is handed back as the chooser's result, and the upload follows with no
        // further tap.
        shadowOf(app.activity()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(minutes)));
        app.settle();
        assertEquals("上传会议纪要成功", app.lastToast());
        JsonObject detail = app.server.store().list("meetingDetails").get(0).getAsJsonObject();
        assertEquals("纪要.txt", Store.text(detail, "meetingSummaryName"));
    }
}
