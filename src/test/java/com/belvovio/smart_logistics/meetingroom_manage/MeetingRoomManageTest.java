/*
 * Drives the admin's meeting-room screens, reached from 会议室管理, and checks each change in the
 * server's meetingRooms and meetingRoomRecords collections. Setup logs in as the admin and waits
 * for the room list. Most tests then open 第一会议室, whose record room() reads as roomId "1". Forms
 * are submitted incomplete first, so each validation toast is checked in turn before the form is
 * completed. Times are stored as minutes after midnight, so 20:00 is stored as 1200.
 */
package com.belvovio.smart_logistics.meetingroom_manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import android.view.View;
import android.widget.TextView;

import com.belvovio.smart_logistics.AppHarness;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.meeting_manage.MeetingSteps;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_add.ui.MeetingRoomAddPiece;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_detail.ui.MeetingRoomDetailPiece;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_lock.ui.MeetingRoomLockAddPiece;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.ui.MeetingRoomMainPiece;
import com.google.gson.JsonObject;
import com.yanzhenjie.recyclerview.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.SwipeMenuView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import standin.server.Store;

/**
 * Meeting-room management from the home tab: the rooms list, a room's detail, its edit, its
 * status and the locking of its days.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingRoomManageTest {
    private final AppHarness app = new AppHarness();

    @Before
    public void start() throws Exception {
        app.start();
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        assertTrue(app.openFunction("会议室管理") instanceof MeetingRoomMainPiece);
        assertTrue(app.shows("第一会议室"));
    }

    private void openRoom() {
        app.clickText("第一会议室");
        assertTrue(app.top() instanceof MeetingRoomDetailPiece);
    }

    @After
    public void stop() {
        app.stop();
    }

    private JsonObject room() {
        return app.server.store().find("meetingRooms", "roomId", "1");
    }

    @Test
    public void aRoomIsRenamedFromItsDetail() {
        openRoom();
        // On a room's detail, the header image button opens MeetingRoomAddPiece for editing this
        // room.
        app.click(R.id.layout_header_imgbtn);
        assertTrue(app.top() instanceof MeetingRoomAddPiece);
        // A cleared name is refused, and the stored name stays as it was.
        app.type(R.id.et_meetingroom_add_roomname, "");
        app.click(R.id.tv_meetingroom_add_submit);
        assertEquals("请输入会议室名称", app.lastToast());
        assertEquals("第一会议室", Store.text(room(), "roomName"));

        app.type(R.id.et_meetingroom_add_roomname, "一号会议室");
        app.click(R.id.tv_meetingroom_add_submit);
        assertEquals("一号会议室", Store.text(room(), "roomName"));
        // Renaming keeps the room's area, which stays "2".
        assertEquals("2", Store.text(room(), "areaId"));
    }

    @Test
    public void aRoomIsStoppedAfterConfirming() {
        openRoom();
        app.click(R.id.tv_meetingroom_detail_startorstop);
        // The stop takes effect only after the dialog's 确定, which sets roomStatus to false.
        app.clickText("确定");
        assertFalse(room().get("roomStatus").getAsBoolean());
    }

    @Test
    public void settingsCheckTheOpeningHours() {
        openRoom();
        app.click(R.id.ll_meetingroom_detail_setting);
        // A closing time of 08:00 is refused because it doesn't come after the opening time.
        MeetingSteps.pick(app, R.id.ll_meetingroom_setting_closetime, "08:00");
        app.click(R.id.tv_meetingroom_setting_submit);
        assertEquals("关闭时间不能小于等于开始时间", app.lastToast());

        MeetingSteps.pick(app, R.id.ll_meetingroom_setting_closetime, "20:00");
        // The verify switch is set directly on the view rather than tapped.
        app.<android.widget.CompoundButton>view(R.id.switch_meetingroom_setting_verify).setChecked(true);
        app.click(R.id.tv_meetingroom_setting_submit);
        assertEquals("修改会议室设置成功", app.lastToast());
        // 20:00 is stored as 20 × 60 = 1200.
        assertEquals("1200", Store.text(room(), "closeTime"));
        assertTrue(room().get("roomVerify").getAsBoolean());
    }

    @Test
    public void aDayIsLockedAndListed() {
        openRoom();
        app.click(R.id.ll_meetingroom_detail_lock);
        app.clickText("添加锁定");
        assertTrue(app.top() instanceof MeetingRoomLockAddPiece);
        // Submitting before any date is chosen names the start date first.
        app.click(R.id.tv_meetingroom_lock_add_submit);
        assertEquals("请选择开始日期", app.lastToast());

        app.click(R.id.ll_meetingroom_lock_add_startdate);
        // Each date picker is confirmed on the entry it opens on.
        MeetingSteps.confirm(app);
        app.click(R.id.ll_meetingroom_lock_add_enddate);
        MeetingSteps.confirm(app);
        app.type(R.id.et_meetingroom_lock_add_content, "设备检修");
        app.click(R.id.tv_meetingroom_lock_add_submit);
        // One record is stored for room 1, and the typed reason shows in the list.
        assertEquals(1, app.server.store().where("meetingRoomRecords", "roomId", "1").size());
        assertTrue(app.shows("设备检修"));
    }

    @Test
    public void lockingOverAMeetingCancelsItOnceConfirmed() throws Exception {
        openRoom();
        // Booked after the detail opens but before the lock list, for today from 10:00 to 11:00;
        // the warning proves it falls inside the default dates chosen below.
        MeetingSteps.book(app, AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD, "1", "部门例会",
                LocalDate.now().toString(), 600, 660, "1002", "李员工");
        app.click(R.id.ll_meetingroom_detail_lock);
        app.clickText("添加锁定");
        app.click(R.id.ll_meetingroom_lock_add_startdate);
        MeetingSteps.confirm(app);
        app.click(R.id.ll_meetingroom_lock_add_enddate);
        MeetingSteps.confirm(app);
        app.click(R.id.tv_meetingroom_lock_add_submit);
        // Submitting over a meeting only warns with the count, and nothing is stored until the
        // dialog is confirmed.
        assertTrue(app.shows("该时间段内有1个会议，提交后这些会议将被取消，是否继续？"));
        assertTrue(app.server.store().list("meetingRoomRecords").size() == 0);

        app.clickText("确定");
        // Once confirmed, the meeting's status becomes "5" and the lock is stored.
        assertEquals("5", Store.text(app.server.store().find("meetings", "meetingName", "部门例会"), "meetingStatus"));
        assertEquals(1, app.server.store().list("meetingRoomRecords").size());
    }

    @Test
    public void aRoomIsAddedWithTypeAreaAndResource() {
        app.click(R.id.layout_header_imgbtn);
        assertTrue(app.top() instanceof MeetingRoomAddPiece);
        // The add form checks name, then type, then area, each with its own toast; the capacity is
        // typed along with the name.
        app.click(R.id.tv_meetingroom_add_submit);
        assertEquals("请输入会议室名称", app.lastToast());
        app.type(R.id.et_meetingroom_add_roomname, "三号会议室");
        app.type(R.id.et_meetingroom_add_usernum, "12");
        app.click(R.id.tv_meetingroom_add_submit);
        assertEquals("请选择会议室类型", app.lastToast());
        MeetingSteps.pick(app, R.id.ll_meetingroom_add_roomtype, "视频会议室");
        app.click(R.id.tv_meetingroom_add_submit);
        assertEquals("请选择所在办公区", app.lastToast());
        app.click(R.id.ll_meetingroom_add_roomarea);
        // The area is picked in a tree dialog and confirmed with its OK button.
        app.clickText("B栋");
        app.click(R.id.tv_select_multilevel_tree_dialog_ok);
        app.click(R.id.ll_meetingroom_add_resource);
        app.clickText("白板");
        app.click(R.id.tv_select_facility_dialog_determine);
        app.click(R.id.tv_meetingroom_add_submit);

        JsonObject room = app.server.store().find("meetingRooms", "roomName", "三号会议室");
        // The picks are stored by id: 视频会议室 as typeId "2" and B栋 as areaId "3", with 白板 in
        // roomResourceList.
        assertEquals("2", Store.text(room, "typeId"));
        assertEquals("3", Store.text(room, "areaId"));
        assertEquals("12", Store.text(room, "capacityNum"));
        assertTrue(room.get("roomResourceList").toString().contains("白板"));
        assertTrue(app.top() instanceof MeetingRoomMainPiece);
        assertTrue(app.shows("三号会议室"));
    }

    @Test
    public void aTimeIsOccupiedOnceTheFormIsComplete() {
        openRoom();
        app.click(R.id.ll_meetingroom_detail_occupy);
        app.clickText("添加占用");
        // The occupy form checks title, then start date, then start time.
        app.click(R.id.tv_meetingroom_occupy_add_submit);
        assertEquals("请输入会议主题", app.lastToast());
        app.type(R.id.et_meetingroom_occupy_add_meetingtitle, "董事会");
        app.click(R.id.tv_meetingroom_occupy_add_submit);
        assertEquals("请选择开始日期", app.lastToast());
        app.click(R.id.ll_meetingroom_occupy_add_startdate);
        MeetingSteps.confirm(app);
        app.click(R.id.ll_meetingroom_occupy_add_enddate);
        MeetingSteps.confirm(app);
        app.click(R.id.tv_meetingroom_occupy_add_submit);
        assertEquals("请选择开始时间", app.lastToast());
        // Only the hour wheels are turned, to 9 and 10, and the minutes stay where each picker
        // opens, which is why the test checks the 60-minute gap rather than the times.
        MeetingSteps.hour(app, R.id.ll_meetingroom_occupy_add_starttime, 9);
        MeetingSteps.hour(app, R.id.ll_meetingroom_occupy_add_endtime, 10);
        app.click(R.id.tv_meetingroom_occupy_add_submit);

        assertEquals("添加占用成功", app.lastToast());
        JsonObject record = app.server.store().find("meetingRoomRecords", "meetingTitle", "董事会");
        assertEquals(60, record.get("endTime").getAsInt() - record.get("startTime").getAsInt());
        assertTrue(app.shows("董事会"));
    }

    @Test
    public void aRoomIsDeletedFromItsRowMenuOnceConfirmed() {
        View row = MeetingSteps.find(app.view(R.id.rv_meetingroom_main_piece), TextView.class,
                v -> "多功能厅".contentEquals(v.getText()));
        // Climbs from the room's name to its SwipeMenuLayout row.
        while (!(row instanceof SwipeMenuLayout)) {
            row = (View) row.getParent();
        }
        // A 250-pixel drag to the left opens the row's menu. The menu view that has children holds
        // the delete button as its first child.
        app.swipe(row, -250, 0);
        AppHarness.tappable(MeetingSteps.find(row, SwipeMenuView.class, menu -> menu.getChildCount() > 0).getChildAt(0)).performClick();
        app.settle();
        assertTrue(app.shows("确定删除该会议室吗？"));
        app.clickText("确定");
        // The deleted room is roomId "3", and the other rooms stay listed.
        assertNull(app.server.store().find("meetingRooms", "roomId", "3"));
        assertFalse(app.shows("多功能厅"));
        assertTrue(app.shows("第一会议室"));
    }
}
