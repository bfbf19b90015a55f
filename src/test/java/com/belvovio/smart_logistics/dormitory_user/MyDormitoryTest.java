package com.belvovio.smart_logistics.dormitory_user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.AppHarness;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.lock.UserLockManagerPiece;
import com.belvovio.smart_logistics.dormitory_user.apply.DormitoryApplyPiece;
import com.belvovio.smart_logistics.dormitory_user.apply_detail.DormitoryApplyDetailPiece;
import com.belvovio.smart_logistics.dormitory_user.apply_detail.DormitoryShowIdcardPiece;
import com.belvovio.smart_logistics.dormitory_user.hostel_detail.ui.CheckOutApplyDetailPiece;
import com.belvovio.smart_logistics.dormitory_user.hostel_detail.ui.CheckOutApplyPiece;
import com.belvovio.smart_logistics.dormitory_user.hostel_detail.ui.HostelDetailPiece;
import com.belvovio.smart_logistics.dormitory_user.hostel_detail.ui.HosteDetailMorePiece;
import com.belvovio.smart_logistics.dormitory_user.hostel_detail.ui.UserBedDetailPiece;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.Store;

/**
 * My dormitory from the home tab: no stay yet leads to the application form, checked field by
 * field (ID-card photos when the setting asks for them); a stay shows its dormitory, room and
 * bed, and asks to check out from the bed's detail (the approver seeing its day and ID number);
 * an allotted bed with a deposit is checked into from its detail, and an exchange with family asked
 * for, shown with its step (to the approver too) and refused, shown with its reason and family once
 * handled, the stay keeping its own family flag, and one keeping a stay's family photo asked for and
 * cancelled; a whole apartment is checked into from its own.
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
        app.clickText("整租");
        app.type(R.id.piece_dormitory_apply_remark, "靠近仓库");
        app.click(R.id.piece_dormitory_apply_apply);
        assertTrue(app.top() instanceof DormitoryApplyDetailPiece);
        List<JsonObject> mine = app.server.store().where("hostelApplies", "hostelApplyUserId", "1002");
        assertEquals(1, mine.size());
        assertEquals("南山生活区", Store.text(mine.get(0), "hostelAreaName"));
        assertEquals("靠近仓库", Store.text(mine.get(0), "hostelApplyRemark"));
        assertEquals("1", Store.text(mine.get(0), "hostelApplyStatus"));
        assertEquals("1", Store.text(mine.get(0), "hostelApplyInfoMode"));

        // The pending application is withdrawn from its detail.
        app.clickText("取消申请");
        app.click(R.id.tv_confirm_piece_ok);
        assertEquals("6", Store.text(app.server.store().find("hostelApplies", "hostelApplyUserId", "1002"), "hostelApplyStatus"));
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
        assertFalse(app.shows("取消调换"));
        app.click(R.id.tv_hostel_detail_tuisu);
        assertTrue(app.top() instanceof CheckOutApplyPiece);
        app.click(R.id.tv_checkout_apply_submit);
        assertEquals("请选择退宿日期", app.lastToast());
        app.click(R.id.ll_checkout_apply_datetime);
        confirmPicker();
        String day = app.text(R.id.tv_checkout_apply_datetime);
        app.click(R.id.tv_checkout_apply_submit);
        assertEquals("请输入退宿原因", app.lastToast());
        app.type(R.id.et_checkout_apply_reason, "调往外地");
        app.click(R.id.tv_checkout_apply_submit);
        app.click(R.id.tv_confirm_piece_ok);

        assertEquals("退宿申请提交成功", app.lastToast());
        assertEquals("退宿中", app.text(R.id.piece_dormitory_user_main_status));
        JsonObject out = app.server.store().where("hostelApplyOuts", "hostelApplyId", id).get(0);
        assertEquals("调往外地", Store.text(out, "hostelApplyRemark"));

        // The bed's detail now offers the check-out's detail instead.
        app.click(R.id.piece_dormitory_user_main_layout);
        app.click(R.id.tv_hostel_detail_checkout);
        assertTrue(app.top() instanceof CheckOutApplyDetailPiece);
        assertEquals("调往外地", app.text(R.id.et_checkout_apply_detail_reason));

        // The approver's detail shows the day asked and the stay's ID number.
        app.switchUser(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        openDormitoryApprovals();
        app.clickText("退宿申请");
        app.clickText("姓名：李员工");
        assertEquals(day, app.text(R.id.date_value));
        assertEquals("440305199001011234", app.text(R.id.shenfenzheng_value));
    }

    @Test
    public void anAllottedBedWithADepositIsCheckedIntoThenAnExchangeWithFamilyIsAskedShownAndRefused() throws Exception {
        // The administrator's own stay, so the same user also sees the exchange in the approvals hub.
        JsonObject stay = stay(3);
        stay.addProperty("hostelApplyUserId", "1001");
        stay.addProperty("hostelApplyUserName", "王管理");
        stay.addProperty("hostelApplyUserNumber", "11010519491231002X");
        stay.addProperty("hostelApplyUserCompany", "示范物流有限公司");
        String id = Store.text(app.server.store().add("hostelApplies", "hostelApplyId", stay), "hostelApplyId");
        // The exchange form then asks for no area, only the check-in day.
        app.server.store().find("hostelConfigs", "configKey", "HOSTEL_AREA_STATE").addProperty("configValue", "0");
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
        app.openFunction("我的宿舍");
        app.click(R.id.piece_dormitory_user_main_layout);
        app.click(R.id.tv_hostel_detail_checkin_rent);
        app.click(R.id.tv_confirm_piece_ok);
        assertEquals("已入住", app.text(R.id.piece_dormitory_user_main_status));

        openExchangeForm();
        app.click(R.id.piece_dormitory_apply_rental_form);
        app.click(R.id.piece_dormitory_apply_rental_family);
        photo(R.id.iv_dormitory_apply_familypic);
        app.click(R.id.piece_dormitory_apply_apply);
        assertEquals("调换中", app.text(R.id.piece_dormitory_user_main_status));
        openExchangeDetail();
        assertEquals("带家属", app.text(R.id.piece_dormitory_apply_detail_rental_personnel));
        assertEquals("11010519491231002X", app.text(R.id.piece_dormitory_apply_detail_user_id_card));
        app.assertLoaded(((RecyclerView) app.view(R.id.rv_dormitory_apply_detail_familyimg)).getChildAt(0).findViewById(R.id.iv_repair_workorder_repairimg));
        assertTrue(app.shows("提交调宿申请"));
        for (int i = 0; i < 3; i++) {
            app.click(R.id.layout_header_back);
        }

        // The approver's detail of the exchange, refused, then among the handled ones.
        openDormitoryApprovals();
        app.clickText("调宿申请");
        app.clickText("姓名：王管理");
        assertEquals("示范物流有限公司", app.text(R.id.company_value));
        assertEquals("整房", app.text(R.id.zuway_value));
        assertEquals("带家属", app.text(R.id.zupoeple_value));
        app.assertLoaded(((RecyclerView) app.view(R.id.rv_dormitory_transfer_detail_familyimg)).getChildAt(0).findViewById(R.id.iv_repair_workorder_repairimg));
        app.click(R.id.cancel_bt);
        app.type(R.id.content, "床位已满");
        app.click(R.id.single_bt);
        // Each tab's page has its own 已处理: the one in view.
        List<View> handled = new ArrayList<>();
        AppHarness.collect(app.view(R.id.piece_dormitory_approval_main_viewPager), RadioButton.class, handled);
        for (View choice : handled) {
            if (choice.getId() == R.id.yi && choice.getGlobalVisibleRect(new Rect())) {
                AppHarness.tappable(choice).performClick();
            }
        }
        app.settle();
        app.clickText("姓名：王管理");
        assertTrue(app.showsPart("拒绝原因：床位已满"));
        assertEquals("带家属", app.text(R.id.zupoeple_value));
        app.assertLoaded(((RecyclerView) app.view(R.id.rv_dormitory_transfer_detail_familyimg)).getChildAt(0).findViewById(R.id.iv_repair_workorder_repairimg));
        for (int i = 0; i < 3; i++) {
            app.click(R.id.layout_header_back);
        }

        app.openFunction("我的宿舍");
        assertEquals("已入住", app.text(R.id.piece_dormitory_user_main_status));
        // The stay is again 本人 without the refused exchange's photo, as the next 调换 shows.
        app.click(R.id.piece_dormitory_user_main_layout);
        app.click(R.id.tv_hostel_detail_diaohuan);
        assertTrue(app.<RadioButton>view(R.id.piece_dormitory_apply_rental_personnel).isChecked());
        assertFalse(app.view(R.id.ll_dormitory_apply_familypic).isShown());

        // On a stay with that family photo, an exchange keeping it stores the photo's name alone.
        String photo = Store.text(app.server.store().find("hostelApplyExchanges", "hostelApplyId", id), "datumImgUrl");
        stay.addProperty("hostelApplyOtherLive", true);
        stay.addProperty("datumImgUrl", photo);
        app.click(R.id.layout_header_back);
        app.click(R.id.layout_header_back);
        openExchangeForm();
        app.click(R.id.piece_dormitory_apply_apply);
        assertEquals(photo, Store.text(app.server.store().where("hostelApplyExchanges", "hostelApplyId", id).get(1), "datumImgUrl"));
        // It is cancelled from its detail.
        openExchangeDetail();
        app.clickText("取消申请");
        app.click(R.id.tv_confirm_piece_ok);
        assertEquals("6", Store.text(app.server.store().where("hostelApplyExchanges", "hostelApplyId", id).get(1), "hostelApplyExchangeStatus"));
        assertEquals("已入住", app.text(R.id.piece_dormitory_user_main_status));
    }

    @Test
    public void aWholeApartmentAllottedToTheUserShowsItsDetailAndIsCheckedInto() {
        JsonObject stay = stay(3);
        stay.addProperty("hostelApplyInfoMode", 1);
        stay.addProperty("hostelInfoId", 2);
        stay.addProperty("hostelInfoRoomNo", "102");
        for (String bedField : new String[]{"roomInfoId", "roomInfoName", "bedInfoId", "bedInfoName"}) {
            stay.remove(bedField);
        }
        app.server.store().add("hostelApplies", "hostelApplyId", stay);

        app.loginAs(AppHarness.STAFF, AppHarness.STAFF_PASSWORD);
        app.openFunction("我的宿舍");
        app.click(R.id.piece_dormitory_user_main_layout);
        assertTrue(app.top() instanceof HostelDetailPiece);
        assertEquals("2 室 1 厅 1 卫 ", app.text(R.id.tv_hostel_detail_housetype));
        app.click(R.id.layout_header_textbtn);
        assertTrue(app.top() instanceof HosteDetailMorePiece);
        assertEquals("整套公寓", app.text(R.id.et_hostel_detail_more_desc));
        app.click(R.id.layout_header_back);

        // With a deposit to pay, the paid layout's button checks in.
        app.click(R.id.tv_hostel_detail_checkin_rent);
        app.click(R.id.tv_confirm_piece_ok);
        assertEquals("入住成功", app.lastToast());
        assertEquals("4", Store.text(app.server.store().find("hostelApplies", "hostelApplyUserId", "1002"), "hostelApplyStatus"));
        assertEquals("已入住", app.text(R.id.piece_dormitory_user_main_status));
    }

    @Test
    public void idCardPhotosAreAskedForWhenTheSettingWantsThem() throws Exception {
        app.server.store().find("hostelConfigs", "configKey", "HOSTEL_APPLY_ID_CARD_STATE").addProperty("configValue", "1");
        app.server.store().find("hostelConfigs", "configKey", "HOSTEL_AREA_STATE").addProperty("configValue", "0");
        app.server.store().find("hostelConfigs", "configKey", "CHECK_IN_TIME_STATE").addProperty("configValue", "0");
        app.loginAs(AppHarness.STAFF, AppHarness.STAFF_PASSWORD);
        app.openFunction("我的宿舍");
        app.click(R.id.piece_dormitory_user_apply);
        app.click(R.id.piece_dormitory_apply_duration);
        submitExpecting("请上传身份证人像面");
        photo(R.id.iv_dormitory_apply_idcard_front);
        app.assertLoaded(app.view(R.id.iv_dormitory_apply_idcard_front));
        submitExpecting("请上传身份证国徽面");
        photo(R.id.iv_dormitory_apply_idcard_back);
        app.click(R.id.piece_dormitory_apply_apply);

        assertTrue(app.top() instanceof DormitoryApplyDetailPiece);
        app.click(R.id.ll_dormitory_apply_detail_idcard);
        assertTrue(app.top() instanceof DormitoryShowIdcardPiece);
    }

    @Test
    public void flowStepsAreColouredByWhatTheirStatusMeans() {
        // A stay passed and waiting for its bed: submitted (blue), then to allot (in progress, yellow).
        JsonObject waiting = app.server.store().find("hostelApplies", "hostelApplyId", "3");
        waiting.addProperty("hostelApplyUserId", "1002");
        waiting.addProperty("hostelApplyDepartureTime", 1766500000000L);
        waiting.add("flowVoList", steps("hostelApplyFlow", 1, 2));
        app.loginAs(AppHarness.STAFF, AppHarness.STAFF_PASSWORD);
        app.openFunction("我的宿舍");
        app.click(R.id.piece_dormitory_user_apply_detail);
        assertEquals(Arrays.asList(R.mipmap.ic_follow_blue, R.mipmap.ic_follow_yellow), icons(R.id.piece_dormitory_apply_detail_workflow));
        app.click(R.id.layout_header_back);
        app.click(R.id.layout_header_back);

        // The same for an exchange asked for from the stay the user has once that one is cancelled,
        // then passed and waiting for its bed.
        waiting.addProperty("hostelApplyStatus", 6);
        String stay = staysInRoom101();
        app.server.store().find("hostelApplies", "hostelApplyId", stay).addProperty("hostelApplyUserNumber", "11010519491231002X");
        app.server.store().find("hostelConfigs", "configKey", "HOSTEL_AREA_STATE").addProperty("configValue", "0");
        app.openFunction("我的宿舍");
        openExchangeForm();
        app.click(R.id.piece_dormitory_apply_apply);
        JsonObject exchange = app.server.store().find("hostelApplyExchanges", "hostelApplyExchangeUserId", "1002");
        exchange.addProperty("hostelApplyExchangeStatus", 2);
        exchange.add("exchangeFlowVoList", steps("hostelApplyExchangeFlow", 1, 2));
        app.click(R.id.layout_header_back);
        app.openFunction("我的宿舍");
        openExchangeDetail();
        assertEquals(Arrays.asList(R.mipmap.ic_follow_blue, R.mipmap.ic_follow_yellow), icons(R.id.piece_dormitory_apply_detail_workflow));
        for (int i = 0; i < 3; i++) {
            app.click(R.id.layout_header_back);
        }

        // A check-out approved (in progress, yellow) and then noted in a step with no status, shown
        // newest first with that step's icon left as it is.
        app.server.store().find("hostelApplies", "hostelApplyId", stay).addProperty("hostelApplyStatus", 8);
        app.server.store().find("hostelApplies", "hostelApplyId", "1").addProperty("hostelApplyUserId", "1002");
        JsonObject out = app.server.store().find("hostelApplyOuts", "hostelApplyOutId", "1");
        out.addProperty("hostelApplyOutStatus", 5);
        out.addProperty("hostelApplyDepartureTime", 1766500000000L);
        out.add("outFlowVoList", steps("hostelApplyOutFlow", 1, 5, 0));
        out.getAsJsonArray("outFlowVoList").get(2).getAsJsonObject().remove("hostelApplyOutFlowStatus");
        app.openFunction("我的宿舍");
        app.click(R.id.piece_dormitory_user_main_layout);
        app.click(R.id.tv_hostel_detail_checkout);
        assertEquals(Arrays.asList(R.drawable.placeholder_icon, R.mipmap.ic_follow_yellow, R.mipmap.ic_follow_blue),
                icons(R.id.rv_checkout_apply_detail_workflow));
    }

    /** Steps of the kind's flow with these statuses, each a minute after the last. */
    private static JsonArray steps(String kind, int... statuses) {
        JsonArray steps = new JsonArray();
        for (int i = 0; i < statuses.length; i++) {
            JsonObject step = new JsonObject();
            step.addProperty(kind + "Title", "第" + (i + 1) + "步");
            step.addProperty(kind + "Status", statuses[i]);
            step.addProperty("businessTime", 1765700000000L + i * 60000L);
            steps.add(step);
        }
        return steps;
    }

    /** The status icons of a flow list's rows, top to bottom. */
    private List<Integer> icons(int listId) {
        RecyclerView list = app.view(listId);
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView icon = list.getChildAt(i).findViewById(R.id.iv_repair_workorder_orderfollow_item_icon);
            icons.add(Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        return icons;
    }

    /** Takes a photo for the form's image view, through the photo type chooser. */
    private void photo(int imageView) throws Exception {
        app.click(imageView);
        app.click(R.id.tv_chose_type_takephoto);
        File file = File.createTempFile("idcard", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        AppContext.takePhotoInputPort.takePhoto(file.getPath());
        app.settle();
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
        return Store.text(app.server.store().add("hostelApplies", "hostelApplyId", stay(4)), "hostelApplyId");
    }

    /** A stay of STAFF in the status, on bed 2 of room 101. */
    private static JsonObject stay(int status) {
        JsonObject stay = new JsonObject();
        stay.addProperty("hostelApplyUserId", "1002");
        stay.addProperty("hostelApplyUserName", "李员工");
        stay.addProperty("hostelApplyUserNumber", "440305199001011234");
        stay.addProperty("hostelApplyStatus", status);
        stay.addProperty("hostelApplyInfoMode", 2);
        stay.addProperty("hostelApplyOtherLive", false);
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
        return stay;
    }

    private void submitExpecting(String toast) {
        app.click(R.id.piece_dormitory_apply_apply);
        assertEquals(toast, app.lastToast());
    }

    /** From 我的宿舍, opens the stay's 调换 form and picks its check-in day and duration. */
    private void openExchangeForm() {
        app.click(R.id.piece_dormitory_user_main_layout);
        app.click(R.id.tv_hostel_detail_diaohuan);
        app.click(R.id.piece_dormitory_apply_checkin_date_layout);
        confirmPicker();
        app.click(R.id.piece_dormitory_apply_duration);
    }

    /** From 我的宿舍, opens the stay's waiting exchange's detail. */
    private void openExchangeDetail() {
        app.click(R.id.piece_dormitory_user_main_layout);
        app.click(R.id.tv_hostel_detail_exchange);
    }

    /** From the home tab, opens 审批 → 宿舍. */
    private void openDormitoryApprovals() {
        app.openFunction("审批");
        RecyclerView modules = app.view(R.id.rv_approval_main);
        for (int i = 0; i < modules.getChildCount(); i++) {
            if ("宿舍".contentEquals(((TextView) modules.getChildAt(i).findViewById(R.id.tv_approval_main_module_name)).getText())) {
                AppHarness.tappable(modules.getChildAt(i).findViewById(R.id.cl_approval_main_module_item)).performClick();
            }
        }
        app.settle();
    }

    /** Confirms the wheel picker shown over the pieces, on the entries it opened on. */
    private void confirmPicker() {
        View ok = find(app.activity().getWindow().getDecorView(), "确定");
        while (!ok.isClickable()) {
            ok = (View) ok.getParent();
        }
        AppHarness.tappable(ok).performClick();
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
