/*
 * Exercises meeting booking end to end through the app's screens; any bookings a test needs
 * beforehand are made straight through the server by MeetingSteps.book. Each test checks what the
 * server stored, reading its records by name or position, and what the app then shows. Times
 * travel as minutes after midnight, so 10:00 is 600. Two private helpers turn screens into checks:
 * assertOccupied scrolls a time strip to a slot and tests its colour, and read decodes the QR code
 * image the app draws so its text can be fed back to the scanner.
 */
package com.belvovio.smart_logistics.meeting_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvovio.smart_logistics.AppHarness;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.meeting_manage.meeting_choose.ui.MeetingChoosePiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_details.ui.MeetingReservationDetailsPiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_main.ui.MeetingMainPiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.ui.MeetingReservationPiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_available_list.ui.MeetingReservationAvailableListPiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.ui.MeetingReservationEditPiece;
import com.belvovio.smart_logistics.main.MainPiece;
import com.belvovio.smart_logistics.qrcode_scan.ui.GenerateQrcodePiece;
import com.belvovio.smart_logistics.meeting_manage.meeting_sign.ui.MeetingSignPiece;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;

import standin.server.Store;

/**
 * Meeting reservation from the home tab: today's free rooms, the booking form with its checks,
 * members and host, and the booking kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingReservationTest {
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
    public void aRoomIsBookedWithMembersAndHost() throws Exception {
        // 870 to 930 is 14:30 to 15:30. With half-hour slots, (870 − 480) / 30 gives 13 on the
        // strip that starts at 8:00, and 870 / 30 gives 29 on the form's strip, which starts at
        // midnight.
        MeetingSteps.book(app, AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD, "1", "周会",
                LocalDate.now().toString(), 870, 930, "1002", "李员工");
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        assertTrue(app.openFunction("会议室预约") instanceof MeetingMainPiece);
        app.clickText("新增预订");
        assertTrue(app.top() instanceof MeetingReservationAvailableListPiece);
        // 14:30 is slot 13 of the room's 8:00 to 18:00 strip and slot 29 of the form's day.
        assertOccupied(R.id.recycleview_meeting_reservation_available_list_piece_item, 13, R.id.view_time_interval_adapter_item);
        app.clickText("第一会议室");
        assertTrue(app.top() instanceof MeetingReservationEditPiece);
        // The form's strip draws its slots with a different bar view, hence the other id.
        assertOccupied(R.id.rv_meeting_reservation_edit_piece_time_list, 29, R.id.view_time_interval_adapter_big_item);

        // The form checks theme, times, members and host in that order, and each missing one stops
        // the booking with its own toast; the steps fill them one at a time in the same order.
        app.click(R.id.tv_meeting_reservation_edit_piece_order_now);
        assertEquals("请填写会议室主题", app.lastToast());
        app.type(R.id.et_meeting_reservation_edit_piece_theme, "需求评审");
        // The end is set to 09:00 first so that the later start of 10:00 lies past it.
        MeetingSteps.pick(app, R.id.ll_meeting_reservation_edit_piece_end_time, "09:00");
        // A start past the end moves the end to it, on the form as in what it sends.
        MeetingSteps.pick(app, R.id.ll_meeting_reservation_edit_piece_start_time, "10:00");
        assertEquals("10:00", app.text(R.id.tv_meeting_reservation_edit_piece_end_time));
        app.click(R.id.tv_meeting_reservation_edit_piece_order_now);
        // The start now equals the end, which is refused as well.
        assertEquals("会议开始时间不能大于等于结束时间", app.lastToast());
        MeetingSteps.pick(app, R.id.ll_meeting_reservation_edit_piece_end_time, "11:00");
        app.click(R.id.tv_meeting_reservation_edit_piece_order_now);
        assertEquals("请选择参会人", app.lastToast());

        // Members are searched by "李" and the match is ticked; the header button is pressed twice
        // to confirm the choice and get back to the form.
        app.clickText("添加参会人");
        app.type(R.id.et_meeting_select_organization_piece_search_content, "李");
        app.click(R.id.btn_meeting_select_organization_piece_search);
        app.clickText("李员工");
        app.click(R.id.layout_header_textbtn);
        app.click(R.id.layout_header_textbtn);
        assertTrue(app.top() instanceof MeetingReservationEditPiece);
        app.click(R.id.tv_meeting_reservation_edit_piece_order_now);
        assertEquals("请选择会议主持人", app.lastToast());
        MeetingSteps.pick(app, R.id.ll_meeting_reservation_edit_piece_hostuser, "李员工");
        app.click(R.id.tv_meeting_reservation_edit_piece_order_now);
        assertEquals("预订会议室成功", app.lastToast());

        // The booking is found by its theme. roomId is "1" because 第一会议室 was the room tapped, and
        // the times are the 10:00 and 11:00 picks in minutes.
        JsonObject meeting = app.server.store().find("meetings", "meetingName", "需求评审");
        assertEquals("1", Store.text(meeting, "roomId"));
        assertEquals("600", Store.text(meeting, "startTime"));
        assertEquals("660", Store.text(meeting, "endTime"));
        assertEquals("1002", Store.text(meeting, "hostUserId"));
        assertTrue(meeting.get("userList").toString().contains("李员工"));
        assertTrue(app.top() instanceof MeetingMainPiece);
        assertTrue(app.shows("需求评审"));

        app.clickText("需求评审");
        assertTrue(app.top() instanceof MeetingReservationDetailsPiece);
        assertTrue(app.shows("需求评审"));
    }

    /** The slot's bar in the time strip, swiped to as a user would, is drawn in the occupied colour. */
    private void assertOccupied(int strip, int slot, int bar) {
        RecyclerView list = app.view(strip);
        // Swipes at most 20 times, each a third of the list's width, until the slot's item is laid
        // out. If the first visible position comes before the slot, the drag goes left to reach
        // later items; otherwise it goes right. After 20 misses, the lookup below returns null and
        // the test fails there.
        for (int i = 0; i < 20 && list.getLayoutManager().findViewByPosition(slot) == null; i++) {
            app.swipe(list, list.getChildAdapterPosition(list.getChildAt(0)) < slot ? -list.getWidth() / 3f : list.getWidth() / 3f, 0);
        }
        View shown = AppHarness.tappable(list.getLayoutManager().findViewByPosition(slot).findViewById(bar));
        // The bar's background must be a plain ColorDrawable for the cast; its colour is compared
        // with R.color.occupyTime resolved through the activity.
        assertEquals(app.activity().getColor(R.color.occupyTime), ((ColorDrawable) shown.getBackground()).getColor());
    }

    @Test
    public void freeRoomsAreSearchedByTimeAndFacility() {
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.openFunction("会议室预约");
        app.clickText("新增预订");
        assertTrue(app.shows("第一会议室"));
        // The header text button on the free-room list opens the search form.
        app.click(R.id.layout_header_textbtn);
        assertTrue(app.top() instanceof MeetingReservationPiece);
        MeetingSteps.pick(app, R.id.ll_meeting_reservation_piece_start_time, "10:00");
        // A 10:00 start with a 09:00 end is refused before any search runs.
        MeetingSteps.pick(app, R.id.ll_meeting_reservation_piece_end_time, "09:00");
        app.click(R.id.tv_meeting_reservation_piece_search);
        assertEquals("开始时间必须大于结束时间", app.lastToast());

        MeetingSteps.pick(app, R.id.ll_meeting_reservation_piece_end_time, "11:00");
        // 视频会议设备 is ticked as the facility; with it, the result lists 第二会议室 and leaves out 第一会议室.
        app.click(R.id.ll_meeting_reservation_piece_facility);
        app.clickText("视频会议设备");
        app.click(R.id.tv_select_facility_dialog_determine);
        app.click(R.id.tv_meeting_reservation_piece_search);
        assertTrue(app.top() instanceof MeetingReservationAvailableListPiece);
        assertTrue(app.shows("第二会议室"));
        assertFalse(app.shows("第一会议室"));
    }

    @Test
    public void aBookingIsRenamedAndGetsAnAttachment() throws Exception {
        // The trailing pair sets hostUserId 1002 in the booking, so the edit form already has a
        // host and only the theme and attachment change.
        MeetingSteps.book(app, AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD, "1", "预算会",
                LocalDate.now().plusDays(1).toString(), 600, 660, "1002", "李员工", "hostUserId", "1002");
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.openFunction("会议室预约");
        MeetingSteps.clickIn(app, R.id.rv_meeting_my_reservation_piece, "预算会");
        app.click(R.id.tv_meeting_reservation_details_edit_content);
        assertTrue(app.top() instanceof MeetingReservationEditPiece);
        app.type(R.id.et_meeting_reservation_edit_piece_theme, "年度预算会");
        app.click(R.id.ll_meeting_reservation_edit_piece_upload_attachment);
        // The upload row starts a chooser; the last started intent is that request, which the
        // result below answers.
        Intent picker = app.started.get(app.started.size() - 1);
        File agenda = new File(app.activity().getFilesDir(), "议程.txt");
        // A real file in the app's files directory, so the Uri handed back points at content that
        // exists.
        Files.write(agenda.toPath(), "一、预算".getBytes(StandardCharsets.UTF_8));
        // Robolectric's activity shadow delivers the result as if the chooser had returned this
        // file.
        shadowOf(app.activity()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(agenda)));
        app.settle();
        app.click(R.id.tv_meeting_reservation_edit_piece_order_now);

        // The store holds only this meeting, so index 0 is this booking.
        JsonObject meeting = app.server.store().list("meetings").get(0).getAsJsonObject();
        assertEquals("年度预算会", Store.text(meeting, "meetingName"));
        assertEquals("议程.txt", Store.text(meeting, "meetingFileName"));
        assertTrue(app.top() instanceof MeetingMainPiece);
        assertTrue(app.shows("年度预算会"));
    }

    @Test
    public void theMeetingCodeSignsAMemberIn() throws Exception {
        // 0 to 1439 minutes covers the whole of today, so the meeting is under way whenever the
        // test runs. The trailing pairs set qrCodeFlag and signEnable, and 王管理 (1001) is the only
        // member.
        MeetingSteps.book(app, AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD, "1", "全员大会",
                LocalDate.now().toString(), 0, 1439, "1001", "王管理", "qrCodeFlag", "true", "signEnable", "1");
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.openFunction("会议室预约");
        app.clickText("全员大会");
        app.click(R.id.ll_meeting_reservation_details_qrcode);
        assertTrue(app.top() instanceof GenerateQrcodePiece);
        // The text is kept so it can be shown to the scanner after leaving this screen.
        String code = read(app.<ImageView>view(R.id.iv_generate_qrcode_piece_qrcode));
        // A tap on the dimmed 签到二维码 row under the code (a swipe of no length) closes it.
        app.swipe(app.activity().findViewById(R.id.ll_meeting_reservation_details_qrcode), 0, 0);
        app.click(R.id.layout_header_back);
        app.click(R.id.layout_header_back);
        assertTrue(app.top() instanceof MainPiece);

        app.click(R.id.bottom_navigation_item_action_feature);
        MeetingSteps.scan(app, code);
        assertTrue(app.top() instanceof MeetingSignPiece);
        assertTrue(app.shows("全员大会"));
        // Confirming with an empty pad is refused with 请签名.
        app.click(R.id.tv_meeting_sign_ok);
        assertEquals("请签名", app.lastToast());
        View pad = app.view(R.id.sign_meeting_sing);
        // One stroke, down at (10, 10) and moved to (80, 40) ten milliseconds later, gives the pad
        // a signature to submit.
        pad.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 40, 0));
        app.click(R.id.tv_meeting_sign_ok);
        // The first member of the meeting's detail record is 王管理's entry, which must now be
        // checked in with a stored signature URL.
        JsonObject me = app.server.store().list("meetingDetails").get(0).getAsJsonObject()
                .getAsJsonArray("userList").get(0).getAsJsonObject();
        assertTrue(me.get("checkIn").getAsBoolean());
        assertFalse(Store.text(me, "userSignUrl").isEmpty());
        assertFalse(app.top() instanceof MeetingSignPiece);
    }

    @Test
    public void myReservationsAreFilteredByStatus() throws Exception {
        // Both bookings share tomorrow's 10:00 to 11:00 slot, in rooms 1 and 2, so their status is
        // what separates them in the list.
        String tomorrow = LocalDate.now().plusDays(1).toString();
        MeetingSteps.book(app, AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD, "1", "部门例会", tomorrow, 600, 660, "1002", "李员工");
        // The second room needs approval: this booking waits for it.
        MeetingSteps.book(app, AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD, "2", "项目评审", tomorrow, 600, 660, "1002", "李员工");
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.openFunction("会议室预约");
        filter();
        // Status button 1 keeps only 项目评审, the booking that waits; button 0 then shows both.
        app.click(R.id.statusBtn1);
        app.click(R.id.sureBtn);
        assertTrue(listShows("项目评审"));
        assertFalse(listShows("部门例会"));

        filter();
        app.click(R.id.statusBtn0);
        app.click(R.id.sureBtn);
        assertTrue(listShows("项目评审") && listShows("部门例会"));
    }

    /** Opens the date and status filter of my reservations. */
    private void filter() {
        // The filter control sits inside the reservation list, so it is looked up there rather
        // than across the whole activity.
        AppHarness.tappable(app.view(R.id.rv_meeting_my_reservation_piece).findViewById(R.id.tv_filter)).performClick();
        app.settle();
    }

    private boolean listShows(String text) {
        // Matches a shown TextView whose whole text equals the given one; hidden views don't
        // count.
        return MeetingSteps.find(app.view(R.id.rv_meeting_my_reservation_piece), TextView.class, v -> text.contentEquals(v.getText())) != null;
    }

    @Test
    public void aCodeWithTwoSessionsTodayAsksWhichToSignInTo() throws Exception {
        MeetingSteps.book(app, AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD, "1", "培训会",
                LocalDate.now().toString(), 0, 1439, "1001", "王管理", "qrCodeFlag", "true", "signEnable", "1");
        // A second session of the meeting on the same day.
        JsonObject morning = app.server.store().list("meetingDetails").get(0).getAsJsonObject();
        JsonObject afternoon = morning.deepCopy();
        // The copy loses roomRecordDetailId before it is added under that key, so it doesn't carry
        // the first session's id.
        afternoon.remove("roomRecordDetailId");
        // 720 minutes is 12:00, the time on the row tapped in the chooser.
        afternoon.addProperty("startTime", 720);
        app.server.store().add("meetingDetails", "roomRecordDetailId", afternoon);
        // The scanned text is a JSON object whose value is the sign-list request for the meeting's
        // id, which both sessions share.
        JsonObject code = new JsonObject();
        code.addProperty("type", "request");
        code.addProperty("value", "meeting/api/v1/roomCheckIn/signList?meetingId=" + Store.text(morning, "meetingId"));

        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.click(R.id.bottom_navigation_item_action_feature);
        MeetingSteps.scan(app, code.toString());
        // With two sessions today, the scan leads to a chooser; if it doesn't, the message names
        // the piece on top.
        assertTrue(String.valueOf(app.top()), app.top() instanceof MeetingChoosePiece);
        app.click(R.id.tv_meeting_choose_ok);
        // Confirming before choosing a session is refused.
        assertEquals("请选择您要签到的会议", app.lastToast());
        app.clickText(LocalDate.now() + " 12:00");
        app.click(R.id.tv_meeting_choose_ok);
        assertTrue(String.valueOf(app.top()), app.top() instanceof MeetingSignPiece);
        View pad = app.view(R.id.sign_meeting_sing);
        pad.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 40, 0));
        app.click(R.id.tv_meeting_sign_ok);
        // The signature lands on the 12:00 session only, and the morning one stays unchecked.
        assertTrue(afternoon.getAsJsonArray("userList").get(0).getAsJsonObject().get("checkIn").getAsBoolean());
        assertFalse(morning.getAsJsonArray("userList").get(0).getAsJsonObject().get("checkIn").getAsBoolean());
        // Signing also clears the chooser from the stack of pieces.
        assertFalse(app.pieces().stream().anyMatch(p -> p instanceof MeetingChoosePiece));
    }

    /** The text of the QR code an image shows, as a phone's camera would read it. */
    private static String read(ImageView image) throws Exception {
        // The cast needs the image to hold a BitmapDrawable. Its ARGB pixels feed ZXing's
        // luminance source, and decode throws if no code is found.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
