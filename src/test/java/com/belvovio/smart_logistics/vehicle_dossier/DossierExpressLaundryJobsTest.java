/*
 * Drives the real app screens from login through the vehicle dossier list, the express parcel
 * lists and the laundry user and operator screens. Each test seeds or edits rows in
 * app.server.store(), acts on the UI through AppHarness, and reads results back from the views,
 * toasts or the same store rows. The store objects are live, so a JsonObject fetched before an
 * action shows the server's changes afterwards. Some tests swap a server route for a failing one
 * and then restore the saved handler to check paging retries.
 */
package com.belvovio.smart_logistics.vehicle_dossier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvovio.smart_logistics.AppHarness;
import com.belvovio.smart_logistics.meeting_manage.MeetingSteps;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.express_service.ui.ExpressServiceMainPiece;
import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.ui.DossierFilterPiece;
import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.ui.VehicleDossierMainPiece;
import com.belvovio.smart_logistics.washing_operator.washing_operator_main.ui.WashingOperatorMainPiece;
import com.belvovio.smart_logistics.washing_user.washing_user_main.ui.WashingUserMainPiece;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.ui.OrderPayPiece;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.ui.OrderPayResultPiece;
import com.belvovio.smart_logistics.webview.DynamicWebViewPager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/** From the app's start: vehicle dossier, express parcels, laundry user and operator. */
@RunWith(RobolectricTestRunner.class)
public class DossierExpressLaundryJobsTest {

    /**
     * JUnit makes a new instance of the class for each test method, so every test gets its own
     * harness and its own server data.
     */
    private final AppHarness app = new AppHarness();

    @Before
    public void start() throws Exception {
        // Each test starts from an app that is already logged in as the admin user. The laundry
        // tests rely on this account, whose wallet row has supplierUserId 1001.
        app.start();
        app.loginAs(AppHarness.ADMIN, AppHarness.ADMIN_PASSWORD);
    }

    @After
    public void stop() {
        // An @After method runs even when the test fails, so the harness started in start is
        // always stopped.
        app.stop();
    }

    @Test
    public void dossierListShowsTheCarsAndFiltersByPlate() {
        // openFunction returns the piece it opened, and the instanceof check pins which screen the
        // function label leads to.
        assertTrue(app.openFunction("车辆档案") instanceof VehicleDossierMainPiece);
        assertTrue(app.shows("车牌号：粤B12345"));
        assertTrue(app.shows("车牌号：粤B67890"));
        app.click(R.id.tv_vehicle_dossier_filter);
        assertTrue(app.top() instanceof DossierFilterPiece);
        // The partial plate "67890" matches only the second car. The filter piece closes on OK and
        // the main list reloads with that filter.
        app.type(R.id.et_dossier_filter_carno, "67890");
        app.click(R.id.tv_dossier_filter_ok);
        assertTrue(app.top() instanceof VehicleDossierMainPiece);
        assertFalse(app.shows("车牌号：粤B12345"));
        assertTrue(app.shows("车牌号：粤B67890"));
    }

    @Test
    public void expressTakeListShowsMyParcelsAndOnlyUntakenOnesWhenAsked() {
        assertTrue(app.openFunction("快递服务") instanceof ExpressServiceMainPiece);
        // The assertion message dumps every visible text, so a failure shows what the list held
        // instead.
        assertTrue(app.texts().toString(), app.shows("一号楼快递柜 A03号格"));
        assertTrue(app.shows("一号楼快递柜 B01号格"));
        // With the pending-only switch on, B01 drops out while A03 stays, so in the seeded data
        // only A03 is still waiting to be taken.
        app.clickText("只看待取件");
        assertTrue(app.shows("一号楼快递柜 A03号格"));
        assertFalse(app.shows("一号楼快递柜 B01号格"));
        app.clickText("我的存件");
        assertTrue(app.shows("二号楼快递柜 C02号格"));
        assertTrue(app.shows("取件人：李员工"));
    }

    @Test
    public void aPageOfParcelsThatFailedToLoadComesOnTheNextPullUp() {
        // Nine newer parcels push the oldest one, B01, to the second page of ten.
        JsonObject parcel = app.server.store().find("expressOrders", "orderId", "EX202612140001");
        for (int i = 1; i <= 9; i++) {
            JsonObject newer = parcel.deepCopy();
            // Each copy gets its own orderId, the key field passed to add, and its own grid D01 to
            // D09 so the rows can be told apart.
            newer.addProperty("orderId", "EX-NEW" + i);
            newer.addProperty("gridName", "D0" + i);
            newer.addProperty("storeTime", 1797300000000L + i);
            app.server.store().add("expressOrders", "orderId", newer);
        }
        app.openFunction("快递服务");
        assertFalse(app.shows("一号楼快递柜 B01号格"));
        // The list view is looked up once so the pull-up lambda can ask it whether it can still
        // scroll down.
        View list = app.view(R.id.rv_express_order_list);
        // Swipes the list up to its end and on, which asks for the next page.
        Runnable pullUp = () -> {
            // Swipes at most five times while the list can still move down. The final swipe past
            // the end triggers the load of the next page. The cap stops the loop if the end is
            // never reached.
            for (int i = 0; i < 5 && list.canScrollVertically(1); i++) {
                app.swipe(list, 0, -300);
            }
            app.swipe(list, 0, -300);
        };
        // Keeps the handler that failPath returns, so the real route can be put back after the
        // failure is seen.
        StandInServer.Handler takeList = app.failPath("delivery/api/v1/order/myTakeList");
        pullUp.run();
        // The failed page request surfaces only as this toast, and the rows already shown stay.
        assertEquals("网络异常", app.lastToast());
        app.server.route("delivery/api/v1/order/myTakeList", takeList);
        // This first pull after restoring the route asks again for the page that failed.
        pullUp.run();
        // Scrolls on to the rows of the page just loaded.
        pullUp.run();
        assertTrue(app.shows("一号楼快递柜 B01号格"));
    }

    @Test
    public void laundryOrderIsPaidFromTheWalletOnlyWhenTheBalanceCoversIt() {
        // A copy of the seeded order, marked unpaid (payStatus 1) and created now, so it has not
        // yet run past its time to pay.
        JsonObject order = app.server.store().find("laundryOrders", "orderId", "LD202612130001").deepCopy();
        order.addProperty("orderId", "LD-UNPAID");
        order.addProperty("payStatus", 1);
        order.addProperty("orderCreateTime", System.currentTimeMillis());
        // Appended straight to the list, unlike the keyed add used for parcels.
        app.server.store().list("laundryOrders").add(order);
        JsonObject wallet = app.server.store().find("laundryWallets", "supplierUserId", "1001");
        // The payment below takes 10000 down to 7000, so the order costs 3000, and 1000 cannot
        // cover it.
        wallet.addProperty("cashBalance", 1000);

        assertTrue(app.openFunction("洗衣服务") instanceof WashingUserMainPiece);
        assertTrue(app.shows("一号洗衣房"));
        app.clickText("我的订单");
        app.clickText("去支付");
        assertTrue(app.top() instanceof OrderPayPiece);
        // Before any tap, the submit button already reads as insufficient balance, and tapping it
        // only shows the recharge toast.
        assertEquals("账户余额不足", app.text(R.id.tv_order_pay_submit));
        app.click(R.id.tv_order_pay_submit);
        assertEquals("账户余额不足，请充值", app.lastToast());
        // Recharging goes on in the company's web page, paid through WeChat: no WeChat app
        // answers here, so the order stays unpaid.
        app.click(R.id.tv_order_pay_chongzhi);
        assertTrue(app.top() instanceof DynamicWebViewPager);
        // Opening the recharge page leaves the order unpaid, because the store row still holds
        // payStatus 1.
        assertEquals(1, order.get("payStatus").getAsInt());

        // Closes the web page and lets the app settle before the balance is raised, so the next
        // tap sees the new balance.
        app.top().remove();
        app.settle();
        wallet.addProperty("cashBalance", 10000);
        app.clickText("去支付");
        app.click(R.id.tv_order_pay_submit);
        assertTrue(app.top() instanceof OrderPayResultPiece);
        assertEquals(2, order.get("payStatus").getAsInt());
        // 10000 − 3000 = 7000 is left, and payStatus 2 marks the order as paid.
        assertEquals(7000, wallet.get("cashBalance").getAsInt());
    }

    @Test
    public void anUnpaidLaundryOrderIsCancelledAfterConfirmation() {
        JsonObject order = app.server.store().find("laundryOrders", "orderId", "LD202612130001").deepCopy();
        order.addProperty("orderId", "LD-UNPAID");
        order.addProperty("payStatus", 1);
        order.addProperty("orderCreateTime", System.currentTimeMillis());
        app.server.store().list("laundryOrders").add(order);

        app.openFunction("洗衣服务");
        app.clickText("我的订单");
        // The first 取消 shown belongs to the unpaid copy, which was just created and is listed
        // first.
        app.clickText("取消");
        assertTrue(app.shows("确定取消该订单吗？"));
        app.clickText("确定");
        // Cancelling sets washingStatus to 5. payStatus stays 1 because nothing was paid, so
        // nothing is refunded.
        assertEquals(5, order.get("washingStatus").getAsInt());
        assertEquals(1, order.get("payStatus").getAsInt());
        // The paid one is refunded to the wallet.
        app.clickText("取消");
        app.clickText("确定");
        assertEquals("订单已取消", app.lastToast());
        assertEquals(2, app.server.store().find("laundryOrders", "orderId", "LD202612130001").get("refundStatus").getAsInt());
        // The refund of the seeded paid order leaves the wallet at 13000.
        assertEquals(13000, app.server.store().find("laundryWallets", "supplierUserId", "1001").get("cashBalance").getAsInt());
    }

    @Test
    public void operatorReceivesAPaidOrder() {
        app.clickText("全部");
        List<View> entries = new ArrayList<>();
        // "洗衣服务" appears twice under all functions, and the last match is the operator's entry.
        find(app.top().getView(), "洗衣服务", entries);
        View entry = entries.get(entries.size() - 1);
        // The label itself is not clickable, so the walk climbs to the first clickable ancestor,
        // which holds the click listener.
        while (!entry.isClickable()) {
            entry = (View) entry.getParent();
        }
        AppHarness.tappable(entry).performClick();
        app.settle();
        assertTrue(app.top() instanceof WashingOperatorMainPiece);
        assertTrue(app.shows("确认收衣"));
        app.clickText("确认收衣");
        app.clickText("确定");
        // Confirming the pickup moves the seeded order to washingStatus 2.
        assertEquals(2, app.server.store().find("laundryOrders", "orderId", "LD202612130001").get("washingStatus").getAsInt());
    }

    /**
     * Walks the tree depth first and collects TextViews whose text equals the given one. A view
     * that is not VISIBLE is skipped with its whole subtree, so labels on hidden pages are never
     * returned. contentEquals compares any CharSequence, so styled text matches too.
     */
    private static void find(View view, String text, List<View> found) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }
}
