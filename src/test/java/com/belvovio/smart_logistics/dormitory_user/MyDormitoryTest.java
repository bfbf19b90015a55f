package com.belvovio.smart_logistics.dormitory_user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belvovio.smart_logistics.AppHarness;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.lock.UserLockManagerPiece;
import com.belvovio.smart_logistics.dormitory_user.apply.DormitoryApplyPiece;
import com.belvovio.smart_logistics.dormitory_user.apply_detail.DormitoryApplyDetailPiece;
import com.belvovio.smart_logistics.dormitory_user.hostel_detail.ui.CheckOutApplyPiece;
import com.belvovio.smart_logistics.dormitory_user.hostel_detail.ui.UserBedDetailPiece;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.Store;

/**
 * My dormitory from the home tab: no stay yet leads to the application form, checked field by
 * field; a stay shows its dormitory, room and bed, and asks to check out from the bed's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDormitoryTest {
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
    public void applicationFormChecksItsFieldsThenSendsTheApplication() {
        app.loginAs(AppHarness.STAFF, AppHarness.STAFF_PASSWORD);
        app.openFunction("我的宿舍");
        assertTrue(app.shows("您还未申请宿舍"));

        // The convention of the seed has no document, so the form opens at once.
        app.click(R.id.piece_dormitory_user_apply);
        assertTrue(app.top() instanceof DormitoryApplyPiece);
        assertEquals("李员工", app.text(R.id.piece_dormitory_apply_user_name));
        app.type(R.id.piece_dormitory_apply_user_id_card, "12345");
        submitExpecting("请输入有效身份证号");
        app.type(R.id.piece_dormitory_apply_user_id_card, "");
        submitExpecting("请选择所在区域");
        // The regions load on the first tap; the second opens the picker.
        app.click(R.id.piece_dormitory_apply_region_layout);
        assertEquals("正在获取可用区域,请稍候", app.lastToast());
        app.click(R.id.piece_dormitory_apply_region_layout);
        confirmPicker();
        assertEquals("广东省-深圳市-南山区", app.text(R.id.piece_dormitory_apply_region));
        submitExpecting("请选择宿舍区");
        app.click(R.id.piece_dormitory_apply_dormitory_area_layout);
        confirmPicker();
        submitExpecting("请选择入住日期");
        app.click(R.id.piece_dormitory_apply_checkin_date_layout);
        confirmPicker();
        submitExpecting("请选择退宿日期");

        app.click(R.id.piece_dormitory_apply_duration);
        app.type(R.id.piece_dormitory_apply_remark, "靠近仓库");
        app.click(R.id.piece_dormitory_apply_apply);
        assertTrue(app.top() instanceof DormitoryApplyDetailPiece);
        List<JsonObject> mine = app.server.store().where("hostelApplies", "hostelApplyUserId", "1002");
        assertEquals(1, mine.size());
        assertEquals("南山生活区", Store.text(mine.get(0), "hostelAreaName"));
        assertEquals("靠近仓库", Store.text(mine.get(0), "hostelApplyRemark"));
        assertEquals("1", Store.text(mine.get(0), "hostelApplyStatus"));
    }

    @Test
    public void aStayShowsItsBedAndAsksToCheckOut() {
        String id = staysInRoom101();

        app.loginAs(AppHarness.STAFF, AppHarness.STAFF_PASSWORD);
        app.openFunction("我的宿舍");
        assertEquals("已入住", app.text(R.id.piece_dormitory_user_main_status));
        assertEquals("广东省-深圳市-南山区-南山生活区-1号楼-1单元-101", app.text(R.id.piece_dormitory_user_main_address));
        assertEquals("房间:主卧", app.text(R.id.piece_dormitory_user_main_address_room_info));
        assertEquals("床位:2号床", app.text(R.id.piece_dormitory_user_main_address_bed_info));

        app.click(R.id.piece_dormitory_user_main_layout);
        assertTrue(app.top() instanceof UserBedDetailPiece);
        app.click(R.id.tv_hostel_detail_tuisu);
        assertTrue(app.top() instanceof CheckOutApplyPiece);
        app.click(R.id.tv_checkout_apply_submit);
        assertEquals("请选择退宿日期", app.lastToast());
        app.click(R.id.ll_checkout_apply_datetime);
        confirmPicker();
        app.click(R.id.tv_checkout_apply_submit);
        assertEquals("请输入退宿原因", app.lastToast());
        app.type(R.id.et_checkout_apply_reason, "调往外地");
        app.click(R.id.tv_checkout_apply_submit);
        app.click(R.id.tv_confirm_piece_ok);

        assertEquals("退宿申请提交成功", app.lastToast());
        assertEquals("退宿中", app.text(R.id.piece_dormitory_user_main_status));
        JsonObject out = app.server.store().where("hostelApplyOuts", "hostelApplyId", id).get(0);
        assertEquals("调往外地", Store.text(out, "hostelApplyRemark"));
    }

    @Test
    public void aResidentAuthorisesTheirCardAndResetsTheDoorPassword() {
        staysInRoom101();
        app.loginAs(AppHarness.STAFF, AppHarness.STAFF_PASSWORD);
        app.openFunction("我的宿舍");
        app.click(R.id.piece_dormitory_lock_layout1);
        assertTrue(app.top() instanceof UserLockManagerPiece);
        app.click(R.id.auth);
        assertEquals("授权成功", app.lastToast());
        app.click(R.id.open);
        assertEquals("门锁开启成功", app.lastToast());

        app.click(R.id.reset);
        app.click(R.id.confirm_bt);
        assertEquals("请填写新密码", app.lastToast());
        app.type(R.id.input_text, "246810");
        app.click(R.id.confirm_bt);
        assertEquals("密码重置成功", app.lastToast());
        assertEquals("246810", Store.text(app.server.store().find("doorLocks", "lockCode", "DL0001"), "rushPwd"));
    }

    /** STAFF living in bed 2 of room 101 (whose door has lock DL0001); the stay's id. */
    private String staysInRoom101() {
        JsonObject stay = new JsonObject();
        stay.addProperty("hostelApplyUserId", "1002");
        stay.addProperty("hostelApplyUserName", "李员工");
        stay.addProperty("hostelApplyStatus", 4);
        stay.addProperty("hostelApplyInfoMode", 2);
        stay.addProperty("hostelInfoId", 1);
        stay.addProperty("provinceName", "广东省");
        stay.addProperty("cityName", "深圳市");
        stay.addProperty("districtName", "南山区");
        stay.addProperty("hostelAreaName", "南山生活区");
        stay.addProperty("hostelHouseName", "1号楼");
        stay.addProperty("hostelInfoUnitNo", "1");
        stay.addProperty("hostelInfoRoomNo", "101");
        stay.addProperty("roomInfoId", 1);
        stay.addProperty("roomInfoName", "主卧");
        stay.addProperty("bedInfoId", "2");
        stay.addProperty("bedInfoName", "2号床");
        return Store.text(app.server.store().add("hostelApplies", "hostelApplyId", stay), "hostelApplyId");
    }

    private void submitExpecting(String toast) {
        app.click(R.id.piece_dormitory_apply_apply);
        assertEquals(toast, app.lastToast());
    }

    /** Confirms the wheel picker shown over the pieces, on the entries it opened on. */
    private void confirmPicker() {
        View ok = find(app.activity().getWindow().getDecorView(), "确定");
        while (!ok.isClickable()) {
            ok = (View) ok.getParent();
        }
        ok.performClick();
        app.settle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? view : null;
    }
}
