/*
 * Walks further app flows end to end: dossier detail and its keep, review and insurance records,
 * express parcel detail, laundry reservation, payment and appraisal, and the laundry operator's
 * order handling and income. Every test uses its own AppHarness, logged in as admin, and a server
 * store that it seeds or edits before opening a function. Assertions read the UI, the last toast,
 * and the store rows, which the server changes in place. openOperator, pause and clickAll are
 * shared helpers. pause lets real time pass for screens whose countdowns run on another thread.
 */
package com.belvovio.smart_logistics.vehicle_dossier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.AppHarness;
import com.belvovio.smart_logistics.meeting_manage.MeetingSteps;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.express_service.ui.ExpressOrderDetailPiece;
import com.belvovio.smart_logistics.vehicle_dossier.insure_record.ui.ShowInsurePicPiece;
import com.belvovio.smart_logistics.vehicle_dossier.keep_record.ui.KeepRecordListPiece;
import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.ui.VehicleDossierDetailPiece;
import com.belvovio.smart_logistics.appraise_manage.ui.AppraiseAddPiece;
import com.belvovio.smart_logistics.washing_operator.washing_operator_income.ui.OperatorIncomePiece;
import com.belvovio.smart_logistics.washing_operator.washing_operator_main.ui.WashingOperatorMainPiece;
import com.belvovio.smart_logistics.washing_operator.washing_operator_receive.ui.OperatorOrderDetailPiece;
import com.belvovio.smart_logistics.washing_user.washing_user_myorder.user_order_detail.ui.UserOrderDetailPiece;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.ui.CreateOrderPiece;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.ui.OrderPayPiece;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.ui.ReserveMainPiece;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.List;

/** Dossier detail and its records, express detail, laundry reserve and appraise. */
@RunWith(RobolectricTestRunner.class)
public class DossierRecordsAndLaundryOrderTest {

    /**
     * JUnit builds a new instance for each test, so each test gets a fresh harness with its own
     * server data.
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
    public void dossierDetailShowsTheCarAndAKeepRecordIsAdded() {
        // The kept record was entered without a fee.
        app.server.store().find("dossierKeeps", "keepAddress", "丰田4S店（科技园店）").remove("keepFee");
        app.openFunction("车辆档案");
        app.clickText("车牌号：粤B12345");
        assertTrue(app.top() instanceof VehicleDossierDetailPiece);
        assertEquals("粤B12345", app.text(R.id.tv_dossier_detail_carno));
        assertEquals("5座", app.text(R.id.tv_dossier_detail_seatnum));
        app.clickText("保养记录");
        assertTrue(app.top() instanceof KeepRecordListPiece);
        assertTrue(app.shows("丰田4S店（科技园店）"));
        assertEquals("--", app.text(R.id.tv_keep_record_item_keepfee));
        app.clickText("新增保养记录");
        app.clickText("提交");
        // The form checks the date before anything else. The mileage is typed next, yet the fee is
        // still reported missing, so the fee is checked after the date.
        assertEquals("请选择保养日期", app.lastToast());
        app.click(R.id.tv_add_keep_keepdate);
        // Accepts the date picker's preset value.
        app.clickLastInWindow("确定");
        app.type(R.id.et_add_keep_milenum, "32000");
        app.clickText("提交");
        assertEquals("请输入保养费用", app.lastToast());
        app.type(R.id.et_add_keep_keepfee, "12.5");
        app.type(R.id.et_add_keep_address, "城南修理厂");
        app.clickText("提交");
        assertTrue(app.top() instanceof KeepRecordListPiece);
        assertTrue(app.shows("城南修理厂"));
        JsonObject kept = app.server.store().find("dossierKeeps", "keepAddress", "城南修理厂");
        // The fee typed as 12.5 is stored in hundredths, 12.5 × 100 = 1250, while the mileage is
        // stored as typed.
        assertEquals(1250, kept.get("keepFee").getAsInt());
        assertEquals(32000, kept.get("mileageNum").getAsInt());
    }

    @Test
    public void aKeepRecordPageThatFailedToLoadIsLoadedOnTheNextPull() {
        // Ten copies, each one more day earlier than the seed (86400000 ms is one day), make 11
        // records. With ten rows per page, the oldest one needs a second page.
        JsonObject seed = app.server.store().find("dossierKeeps", "keepAddress", "丰田4S店（科技园店）");
        for (int i = 1; i <= 10; i++) {
            JsonObject older = seed.deepCopy();
            // The copies get ids 101 to 110, so each is a separate record.
            older.addProperty("dossierCarKeepId", 100 + i);
            older.addProperty("keepDate", seed.get("keepDate").getAsLong() - i * 86400000L);
            app.server.store().list("dossierKeeps").add(older);
        }
        app.openFunction("车辆档案");
        app.clickText("车牌号：粤B12345");
        app.clickText("保养记录");
        RecyclerView rows = app.view(R.id.rv_keep_record);
        String path = "dossier/api/v1/carDossierKeep/keepList";
        // Keeps the real keep-list handler to restore it after the failing request.
        StandInServer.Handler keepList = app.failPath(path);
        String failed = "获取保养记录失败：网络异常";
        // Swipes up on the refresh layout at most five times and stops as soon as the failure
        // toast shows. The cap ends the loop if the list never asks for more.
        for (int i = 0; i < 5 && !failed.equals(app.lastToast()); i++) {
            app.swipe(app.view(R.id.srl_keep_record), 0, -400);
        }
        assertEquals(failed, app.lastToast());
        app.server.route(path, keepList);
        // One more swipe after restoring the route loads the page that failed.
        app.swipe(app.view(R.id.srl_keep_record), 0, -400);
        // The 11 records and the footer.
        assertEquals(12, rows.getAdapter().getItemCount());
    }

    @Test
    public void dossierListFiltersByCarType() {
        app.openFunction("车辆档案");
        app.click(R.id.tv_vehicle_dossier_cartype);
        // The wheel turn below is undone by the opposite turn further down, which brings back the
        // list with both cars.
        app.turnWheel(1, 0, 4);
        app.clickLastInWindow("确定");
        assertEquals("货车、大中型客车", app.text(R.id.tv_vehicle_dossier_cartype));
        assertTrue(app.shows("车辆种类：货车、大中型客车"));
        // Picking the truck type hides the passenger car 粤B12345.
        assertFalse(app.shows("车牌号：粤B12345"));
        app.click(R.id.tv_vehicle_dossier_cartype);
        app.turnWheel(1, 0, -4);
        app.clickLastInWindow("确定");
        assertTrue(app.shows("车牌号：粤B12345"));
        assertTrue(app.shows("车牌号：粤B67890"));
    }

    @Test
    public void aReviewRecordNeedsItsEndAfterItsDate() {
        // The car has had no review: it has no review end date.
        app.server.store().find("dossierCars", "carNo", "粤B67890").remove("reviewEndDate");
        app.openFunction("车辆档案");
        app.clickText("车牌号：粤B67890");
        assertEquals("--", app.text(R.id.tv_dossier_detail_reviewdate));
        app.clickText("年审记录");
        app.clickText("新增年审记录");
        app.clickText("提交");
        // One message covers both dates, so either one missing blocks the submit.
        assertEquals("请选择年审日期/到期日期", app.lastToast());
        app.click(R.id.tv_add_review_reviewdate);
        app.clickLastInWindow("确定");
        app.click(R.id.tv_add_review_reviewenddate);
        // Turning the end-date wheel back makes the end date come before the review date, which
        // the submit rejects.
        app.turnWheel(3, 0, -1);
        app.clickLastInWindow("确定");
        app.clickText("提交");
        assertEquals("年审到期日期必须大于年审日期", app.lastToast());
        app.click(R.id.tv_add_review_reviewdate);
        app.clickLastInWindow("确定");
        app.clickText("提交");
        assertEquals("提交年审记录成功！", app.lastToast());
        // where returns every matching row. Car id 2 is 粤B67890, so exactly one review record was
        // added.
        assertEquals(1, app.server.store().where("dossierReviews", "dossierCarId", "2").size());
    }

    @Test
    public void anInsuranceRecordIsAddedAndItsPicturesShown() {
        app.openFunction("车辆档案");
        app.clickText("车牌号：粤B67890");
        app.clickText("保险记录");
        app.clickText("查看详情");
        // A record without a policy picture opens no picture screen and shows this toast instead.
        assertEquals("未上传保单信息", app.lastToast());
        app.clickText("新增保险记录");
        app.click(R.id.tv_add_insure_startdate);
        app.clickLastInWindow("确定");
        app.clickText("提交");
        // After the start date is set, the fee is the next required field.
        assertEquals("请输入保险费用", app.lastToast());
        app.type(R.id.et_add_insure_fee, "3000");
        app.click(R.id.iv_add_insure_addpic);
        app.click(R.id.tv_chose_type_takephoto);
        // Hands a picture from the project's resources to the photo port as if the camera had
        // taken it. The settle call then lets the app take it in.
        AppContext.takePhotoInputPort.takePhoto("src/main/res/mipmap-xhdpi/banner3.png");
        app.settle();
        app.clickText("提交");
        assertEquals("提交保险记录成功！", app.lastToast());
        // The fee 3000 is stored as 300000, in hundredths, and is matched here as a string.
        JsonObject added = app.server.store().find("dossierInsurs", "insurFee", "300000");
        assertEquals("2", added.get("dossierCarId").getAsString());
        // The record is tied to car 2, and the uploaded picture's path starts with "dossier/".
        assertTrue(added.get("picUrl").getAsString().startsWith("dossier/"));

        app.top().remove();
        app.settle();
        // The new policy runs a year from today, so its end date leaves the expired colour.
        assertEquals(0xFF333333, ((TextView) app.view(R.id.tv_dossier_detail_insurenddate)).getCurrentTextColor());
        app.clickText("保险记录");
        app.clickText("查看详情");
        assertTrue(app.top() instanceof ShowInsurePicPiece);
        // The record added above carries exactly one picture.
        assertEquals(1, ((RecyclerView) app.view(R.id.rv_show_insure_pic)).getAdapter().getItemCount());
    }

    @Test
    public void expressDetailShowsTheParcel() {
        app.openFunction("快递服务");
        // This is the seeded parcel EX202612140001, listed under the take list.
        app.clickText("一号楼快递柜 A03号格");
        assertTrue(app.top() instanceof ExpressOrderDetailPiece);
        assertEquals("待取件", app.text(R.id.tv_express_order_detail_status));
        assertEquals("EX202612140001", app.text(R.id.tv_express_order_detail_ordercode));
        assertEquals("李员工", app.text(R.id.tv_express_order_detail_storeusername));
    }

    @Test
    public void laundryIsReservedByTypeThroughTheCartAndOrderedWithAPickupAddress() {
        // The order's time slots run from the coming hour to 23:30 of the device's day: the test
        // puts the device where it is 11 o'clock now, so that there are slots whenever it runs.
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // For example, at 03 UTC the zone is "GMT+8", and at 20 UTC it is "GMT-9". %+d always
        // writes the sign, and the offsets stay between +11 and -12.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 11 - utcHour)));
        try {
            app.openFunction("洗衣服务");
            app.clickText("干洗");
            assertTrue(app.top() instanceof ReserveMainPiece);
            app.click(R.id.tv_reserve_main_next);
            assertEquals("您还未选择衣物", app.lastToast());
            app.clickText("羽绒服");
            // Two down coats, then the trousers category and one pair of trousers, give the
            // estimate of 75.00.
            app.clickText("羽绒服");
            app.clickText("裤装");
            app.clickText("西裤");
            assertEquals("预估价格￥75.00", app.text(R.id.tv_reserve_main_money));
            // The cart icon toggles the cart detail: the first tap opens it and the second closes
            // it.
            app.click(R.id.iv_reserve_main_shop);
            assertTrue(app.top().getView().findViewById(R.id.rv_shop_cart_detail) != null);
            app.click(R.id.iv_reserve_main_shop);
            app.click(R.id.tv_reserve_main_next);
            assertTrue(app.top() instanceof CreateOrderPiece);

            app.click(R.id.tv_create_order_pay);
            assertEquals("请选择预计送洗时间", app.lastToast());
            app.click(R.id.tv_create_order_receiveaddr);
            // The header button accepts the preset pickup address, 301室.
            app.click(R.id.layout_header_textbtn);
            assertEquals("301室", app.text(R.id.tv_create_order_receiveaddr));
            app.click(R.id.tv_create_order_pay);
            // Once the address is set, the next missing field is the pickup time, which is checked
            // before payment opens.
            assertEquals("请选择预计上门收衣时间", app.lastToast());
            app.click(R.id.tv_create_order_sendtime);
            app.clickLastInWindow("确定");
            app.click(R.id.tv_create_order_pay);
            assertTrue(app.top() instanceof OrderPayPiece);
        } finally {
            TimeZone.setDefault(zone);
        }
        // The new order is found by its address. 75.00 is stored as 7500, and the two down coats
        // share one detail line, so there are 2 lines.
        JsonObject order = app.server.store().find("laundryOrders", "receiveAddress", "301室");
        assertEquals(7500, order.get("washingAmount").getAsInt());
        assertEquals(7500, order.get("totalAmount").getAsInt());
        assertEquals(2, order.getAsJsonArray("details").size());
    }

    @Test
    public void aDeliveredLaundryOrderIsAppraised() {
        // A delivered copy (washingStatus 4) named 洗鞋, so its row can be clicked by that text
        // apart from the seeded order.
        JsonObject order = app.server.store().find("laundryOrders", "orderId", "LD202612130001").deepCopy();
        order.addProperty("orderId", "LD-DONE");
        order.addProperty("moduleName", "洗鞋");
        order.addProperty("washingStatus", 4);
        order.addProperty("finishTime", System.currentTimeMillis());
        app.server.store().list("laundryOrders").add(order);

        app.openFunction("洗衣服务");
        app.clickText("我的订单");
        app.clickText("洗鞋");
        assertTrue(app.top() instanceof UserOrderDetailPiece);
        app.clickText("评价");
        assertTrue(app.top() instanceof AppraiseAddPiece);
        // Clicks the fifth star on every appraisal type row, giving each one full marks.
        clickAll(app.top().getView(), R.id.iv_add_appraise_type_item_star5);
        app.type(R.id.et_appraise_add_content, "洗得很干净");
        app.click(R.id.tv_appraise_add_submit);
        // Polls at most 80 times 100 ms, about 8 seconds, for the screen to return to the order
        // detail after the submit.
        for (int i = 0; i < 80 && !(app.top() instanceof UserOrderDetailPiece); i++) {
            pause();
            app.settle();
        }
        assertEquals("洗得很干净", app.server.store().find("appraisals", "businessId", "LD-DONE").get("commentContent").getAsString());
        assertTrue(String.valueOf(app.pieces()), app.top() instanceof UserOrderDetailPiece);
        assertTrue(app.shows("洗得很干净"));
    }

    @Test
    public void anOrderPaidFromItsDetailStaysOpenPastItsTimeToPay() {
        // Ten seconds are left to pay the order (the server gives 15 minutes).
        long created = System.currentTimeMillis() - (15 * 60 - 10) * 1000L;
        JsonObject order = app.server.store().find("laundryOrders", "orderId", "LD202612130001").deepCopy();
        order.addProperty("orderId", "LD-UNPAID");
        order.addProperty("moduleName", "洗鞋");
        order.addProperty("payStatus", 1);
        order.addProperty("orderCreateTime", created);
        app.server.store().list("laundryOrders").add(order);

        app.openFunction("洗衣服务");
        app.clickText("我的订单");
        app.clickText("洗鞋");
        app.click(R.id.tv_user_order_detail_pay);
        app.click(R.id.tv_order_pay_submit);
        // Goes back from the payment screen to the order detail that must stay open.
        app.click(R.id.layout_header_back);
        // The payment went through before the deadline, so payStatus is 2.
        assertEquals(2, order.get("payStatus").getAsInt());
        // Waits in real time until 903 seconds after creation, 3 seconds past the deadline,
        // settling the app every 100 ms.
        while (System.currentTimeMillis() < created + (15 * 60 + 3) * 1000L) {
            pause();
            app.settle();
        }
        assertTrue(String.valueOf(app.pieces()), app.top() instanceof UserOrderDetailPiece);
        assertFalse("订单已超时".equals(app.lastToast()));
    }

    @Test
    public void operatorNotifiesTheUserOfADeliveryAndFinishesTheOrder() {
        openOperator();
        app.clickText("待送衣（取衣）");
        JsonObject order = app.server.store().find("laundryOrders", "orderId", "LD202612120002");
        // Accepting the preset time is rejected as not later than now. The wheel turn next picks a
        // later time.
        app.click(R.id.tv_send_order_item_changetime);
        app.clickLastInWindow("确定");
        assertEquals("不能早于当前时间", app.lastToast());
        app.click(R.id.tv_send_order_item_changetime);
        app.turnWheel(5, 3, 2);
        app.clickLastInWindow("确定");
        assertEquals("变更清洗完毕时间成功", app.lastToast());
        assertTrue(order.get("expectedTime").getAsLong() > System.currentTimeMillis());
        // After the time has been changed once, the change-time link no longer shows on the row.
        assertFalse(app.shows("修改时间"));

        app.clickText("通知用户上门送衣");
        app.clickLastInWindow("确定");
        assertEquals("不能早于当前时间", app.lastToast());
        app.clickText("通知用户上门送衣");
        app.turnWheel(5, 3, 2);
        app.clickLastInWindow("确定");
        // Notifying the user moves the order to washingStatus 3 and stores a delivery time later
        // than now.
        assertEquals(3, order.get("washingStatus").getAsInt());
        assertTrue(order.get("expectedDeliverTime").getAsLong() > System.currentTimeMillis());

        app.clickText("用户已收衣");
        assertTrue(app.shows("用户是否已收衣？"));
        app.click(R.id.tv_confirm_piece_ok);
        // Confirming that the user received the clothes sets washingStatus 4 and removes the
        // button from the row.
        assertEquals(4, order.get("washingStatus").getAsInt());
        assertFalse(app.shows("用户已收衣"));
        app.clickText("已完成");
        // The finished list was loaded beside the page before; a pull brings the order in.
        app.swipe(app.view(R.id.srl_operator_finished), 0, 300);
        assertTrue(app.texts().toString(), app.shows("李员工  13800000002"));
    }

    @Test
    public void operatorNotifiesTheCheckedOrdersAtOnce() {
        openOperator();
        app.clickText("待送衣（取衣）");
        // The batch notice first requires at least one checked order.
        app.click(R.id.tv_operator_send_batchnotify);
        assertEquals("请至少选择1个订单", app.lastToast());
        app.click(R.id.ll_send_order_item_select);
        app.click(R.id.tv_operator_send_batchnotify);
        app.click(R.id.tv_batch_notify_user_submit);
        // In the batch dialog, the delivery time must be picked before submitting.
        assertEquals("请选择上门送衣时间", app.lastToast());
        app.click(R.id.tv_batch_notify_user_sendtime);
        app.turnWheel(5, 3, 2);
        app.clickLastInWindow("确定");
        app.click(R.id.tv_batch_notify_user_submit);
        app.click(R.id.tv_confirm_piece_ok);
        assertEquals("批量通知成功", app.lastToast());
        assertEquals(3, app.server.store().find("laundryOrders", "orderId", "LD202612120002").get("washingStatus").getAsInt());
    }

    @Test
    public void operatorIncomeOfTodayCountsThePaidOrders() {
        // A paid copy created today, and a refunded copy of it. The income counts only the copy
        // that was not refunded: one order, 30.00, with a service fee of 5.00.
        JsonObject order = app.server.store().find("laundryOrders", "orderId", "LD202612130001").deepCopy();
        order.addProperty("orderId", "LD-TODAY");
        order.addProperty("orderCreateTime", System.currentTimeMillis());
        app.server.store().list("laundryOrders").add(order);
        JsonObject refunded = order.deepCopy();
        refunded.addProperty("orderId", "LD-REFUNDED");
        refunded.addProperty("refundStatus", 2);
        app.server.store().list("laundryOrders").add(refunded);
        openOperator();
        // The header text button on the operator's main screen opens the income page.
        app.click(R.id.layout_header_textbtn);
        assertTrue(app.top() instanceof OperatorIncomePiece);
        app.click(R.id.tv_income_today);
        assertEquals("30.00", app.text(R.id.tv_income_totalmoney));
        assertEquals("收入笔数：共1笔  服务费：￥5.00", app.text(R.id.tv_income_totalcount));
        app.click(R.id.tv_income_orderdetail);
        assertTrue(app.shows("王管理-后勤管理部 13800000001") && !app.shows("LD-REFUNDED"));
    }

    @Test
    public void operatorCancelsAnOrderFromItsDetailAndTheUserIsRefunded() {
        openOperator();
        app.clickText("生活区3栋201");
        assertTrue(app.top() instanceof OperatorOrderDetailPiece);
        app.click(R.id.tv_operator_order_detail_button1);
        // An empty cancel reason is rejected before any request is sent.
        app.click(R.id.single_bt);
        assertEquals("请输入取消原因", app.lastToast());
        app.type(R.id.content, "洗衣机故障");
        app.click(R.id.single_bt);
        assertEquals("取消订单成功", app.lastToast());
        JsonObject order = app.server.store().find("laundryOrders", "orderId", "LD202612130001");
        assertEquals(2, order.get("refundStatus").getAsInt());
        assertEquals("洗衣机故障", order.get("refundReason").getAsString());
        // The cancelled paid order is refunded to the user's wallet, which ends at 13000.
        assertEquals(13000, app.server.store().find("laundryWallets", "supplierUserId", "1001").get("cashBalance").getAsInt());
    }

    @Test
    public void anOrderCancelledFromTheSecondPageLeavesTheOrdersToReceive() {
        // Ten copies, each a minute newer than the seed, push the seed to 11th place, onto the
        // second page of ten.
        JsonObject seed = app.server.store().find("laundryOrders", "orderId", "LD202612130001");
        for (int i = 1; i <= 10; i++) {
            JsonObject newer = seed.deepCopy();
            newer.addProperty("orderId", "LD-NEWER" + i);
            newer.addProperty("receiveAddress", "生活区6栋" + (100 + i));
            newer.addProperty("orderCreateTime", seed.get("orderCreateTime").getAsLong() + i * 60000L);
            app.server.store().list("laundryOrders").add(newer);
        }
        openOperator();
        RecyclerView rows = app.view(R.id.rv_operator_receive);
        // The oldest order is the 11th: scrolled down to, on the second page.
        for (int i = 0; i < 8 && !app.shows("生活区3栋201"); i++) {
            app.swipe(app.view(R.id.srl_operator_receive), 0, -400);
        }
        app.clickText("生活区3栋201");
        app.click(R.id.tv_operator_order_detail_button1);
        app.type(R.id.content, "洗衣机故障");
        app.click(R.id.single_bt);
        app.click(R.id.layout_header_back);
        assertTrue(app.top() instanceof WashingOperatorMainPiece);
        // After the cancel, the list holds the ten other orders, 11 − 1, and not the cancelled
        // one.
        assertEquals(10, rows.getAdapter().getItemCount());
        assertFalse(app.shows("生活区3栋201"));
    }

    @Test
    public void operatorFiltersTheOrdersToReceiveByUserName() {
        // A second order to receive, placed by another user at another address.
        JsonObject other = app.server.store().find("laundryOrders", "orderId", "LD202612130001").deepCopy();
        other.addProperty("orderId", "LD-OTHER");
        other.addProperty("userName", "李员工");
        other.addProperty("receiveAddress", "生活区5栋102");
        app.server.store().list("laundryOrders").add(other);
        openOperator();
        assertTrue(app.shows("生活区5栋102"));
        app.click(R.id.tv_operator_receive_filter);
        // The name filter "王" keeps the admin's order at 3栋201 and drops 李员工's.
        app.type(R.id.et_washing_operator_filter_username, "王");
        app.click(R.id.tv_washing_operator_filter_ok);
        assertTrue(app.top() instanceof WashingOperatorMainPiece);
        assertTrue(app.shows("生活区3栋201"));
        assertFalse(app.shows("生活区5栋102"));
    }

    /** The second "洗衣服务" of all functions is the operator's. */
    private void openOperator() {
        // Collects every TextView on the all-functions page and keeps only the "洗衣服务" labels. The
        // walk then climbs from the last label to its first clickable ancestor.
        app.clickText("全部");
        List<View> entries = new ArrayList<>();
        AppHarness.collect(app.top().getView(), TextView.class, entries);
        entries.removeIf(view -> !"洗衣服务".contentEquals(((TextView) view).getText()));
        View entry = entries.get(entries.size() - 1);
        while (!entry.isClickable()) {
            entry = (View) entry.getParent();
        }
        AppHarness.tappable(entry).performClick();
        app.settle();
        assertTrue(app.top() instanceof WashingOperatorMainPiece);
    }

    /** Real time passes: the toast piece counts down on a pool thread. */
    private static void pause() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that sleep cleared, so the caller can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Clicks, depth first, every view in the tree with the given id, the root included, whether or
     * not it is visible.
     */
    private static void clickAll(View view, int id) {
        if (view.getId() == id) {
            AppHarness.tappable(view).performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickAll(((ViewGroup) view).getChildAt(i), id);
            }
        }
    }

}
