// Part of the backend's stand-in (the company's logistics server can't be had): the paths of the
// vehicle dossier (cars with their keep, review and insurance records), of express parcels and of
// the laundry (rooms, their config and clothes modules, the wallet, orders of users and of the
// laundry operators, income). Records are the seed's "dossierCars", "dossierKeeps",
// "dossierReviews", "dossierInsurs", "expressOrders", "laundryRooms", "laundryConfigs",
// "laundryModules", "laundryWallets" and "laundryOrders".
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class ServiceOrderPaths {

    private static final long DAY = 24L * 3600 * 1000;
    /** Seconds an unpaid laundry order stays payable. */
    private static final int PAY_SECONDS = 15 * 60;

    private final StandInServer server;
    private int uploads;

    ServiceOrderPaths(StandInServer server) {
        this.server = server;
        server.route("dossier/api/v1/carDossier/dossierList", this::dossiers);
        server.route("dossier/api/v1/carDossier/dossierDetail", call -> dossier(call.require("dossierCarId")));
        server.route("dossier/api/v1/carDossierKeep/keepList", call -> records(call, "dossierKeeps", "keepDate"));
        server.route("dossier/api/v1/carDossierReview/reviewList", call -> records(call, "dossierReviews", "reviewDate"));
        server.route("dossier/api/v1/carDossierInsur/insurList", call -> records(call, "dossierInsurs", "insurStartDate"));
        server.route("dossier/api/v1/carDossierKeep/addKeep", call -> addRecord(call, "dossierKeeps", "dossierCarKeepId",
                new String[]{"keepDate", "keepFee", "mileageNum"}));
        server.route("dossier/api/v1/carDossierReview/addReview", call -> addRecord(call, "dossierReviews", "dossierCarReviewId",
                new String[]{"reviewDate", "reviewEndDate"}));
        server.route("dossier/api/v1/carDossier/uploadImg", this::upload);
        server.route("dossier/api/v1/carDossierInsur/addInsur", call -> addRecord(call, "dossierInsurs", "dossierCarInsurId",
                new String[]{"insurStartDate", "insurEndDate", "insurFee"}));
        server.route("delivery/api/v1/order/myTakeList", call -> express(call, "takeUserId"));
        server.route("delivery/api/v1/order/myStoreList", call -> express(call, "storeUserId"));
        server.route("delivery/api/v1/order/myTakeListCount", call -> String.valueOf(untaken(call).size()));
        server.route("delivery/api/v1/app/order/detail", call -> expressOrder(store().get("expressOrders", "orderId", call.require("orderId"))));
        server.route("laundry/api/v1/hqLaundryWashingRoom/list", this::rooms);
        server.route("laundry/api/v1/hqLaundryConfig/detail", call -> store().get("laundryConfigs", "washingRoomId", call.require("washingRoomId")));
        server.route("laundry/api/v1/hqLaundryModule/detail", call -> store().get("laundryModules", "washingRoomId", call.require("washingRoomId")));
        server.route("hqbase/api/v2/supplierUser/getWalletInfo", this::wallet);
        server.route("laundry/api/v1/hqLaundryOrder/order", this::addOrder);
        server.route("laundry/api/v1/hqLaundryOrder/pay", this::pay);
        server.route("laundry/api/v1/hqLaundryOrder/list", this::userOrders);
        server.route("laundry/api/v1/hqLaundryOrder/detail", call -> order(call.require("orderId")));
        server.route("laundry/api/v1/hqLaundryOrder/cancel", this::cancel);
        server.route("laundry/api/v1/hqLaundryOrder/refund", call -> refund(call, "用户申请退款"));
        server.route("laundry/api/v1/hqLaundryOrder/refundForLaundryman", call -> refund(call, call.require("refundReason")));
        server.route("laundry/api/v1/hqLaundryOrder/listForLaundryman", this::operatorOrders);
        server.route("laundry/api/v1/hqLaundryOrder/recieve", call -> receive(call.require("orderId"), call));
        server.route("laundry/api/v1/hqLaundryOrder/batchRecieve", call -> each(call, id -> receive(id, call)));
        server.route("laundry/api/v1/hqLaundryOrder/notifyUser", call -> notifyUser(call.require("orderId"), call));
        server.route("laundry/api/v1/hqLaundryOrder/batchNotifyUser", call -> each(call, id -> notifyUser(id, call)));
        server.route("laundry/api/v1/hqLaundryOrder/changeTime", this::changeTime);
        server.route("laundry/api/v1/hqLaundryOrder/finished", this::finish);
        server.route("laundry/api/v1/hqLaundryOrder/washingRoomForIncome", call -> store().list("laundryRooms"));
        server.route("laundry/api/v1/hqLaundryOrder/income", this::income);
    }

    private Store store() {
        return server.store();
    }

    private static String param(Call call, String name) {
        String value = call.params.get(name);
        return value == null || value.isEmpty() || "null".equals(value) ? null : value;
    }

    private static long number(JsonObject record, String field) {
        return RepairPaths.longNumber(Store.text(record, field), 0);
    }

    private static boolean flag(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value != null && value.isJsonPrimitive() && value.getAsBoolean();
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows, String field) {
        rows.sort(Comparator.comparingLong((JsonObject row) -> number(row, field)).reversed());
        return rows;
    }

    // ---- vehicle dossier ----

    /** 1 expires within 30 days, 2 expired, 3 normal; 0 when no date is known. */
    private static int dateStatus(long end) {
        long now = System.currentTimeMillis();
        return end == 0 ? 0 : end < now ? 2 : end - now <= 30 * DAY ? 1 : 3;
    }

    private JsonObject dossier(String id) throws ApiError {
        JsonObject car = store().get("dossierCars", "dossierCarId", id);
        JsonObject keep = latest("dossierKeeps", id, "keepDate");
        JsonObject review = latest("dossierReviews", id, "reviewDate");
        JsonObject insur = latest("dossierInsurs", id, "insurStartDate");
        car.add("keepRecordVo", keep);
        car.add("reviewRecordVo", review);
        car.add("insurRecordVo", insur);
        if (keep != null) {
            car.addProperty("keepDate", number(keep, "keepDate"));
        }
        if (review != null) {
            car.addProperty("reviewDate", number(review, "reviewDate"));
            car.addProperty("reviewEndDate", number(review, "reviewEndDate"));
        }
        if (insur != null) {
            car.addProperty("insurEndDate", number(insur, "insurEndDate"));
        }
        car.addProperty("reviewStatus", dateStatus(number(car, "reviewEndDate")));
        car.addProperty("insurStatus", dateStatus(number(car, "insurEndDate")));
        return car;
    }

    private JsonObject latest(String collection, String carId, String dateField) {
        List<JsonObject> rows = newestFirst(store().where(collection, "dossierCarId", carId), dateField);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private Object dossiers(Call call) throws ApiError {
        String brand = param(call, "brand");
        String carNo = param(call, "carNo");
        String carType = param(call, "carType");
        int insur = RepairPaths.number(param(call, "insurStatus"), 0);
        int review = RepairPaths.number(param(call, "reviewStatus"), 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : store().list("dossierCars")) {
            JsonObject car = dossier(Store.text(element.getAsJsonObject(), "dossierCarId"));
            if ((brand == null || String.valueOf(Store.text(car, "brand")).contains(brand))
                    && (carNo == null || String.valueOf(Store.text(car, "carNo")).contains(carNo))
                    && (carType == null || carType.equals(Store.text(car, "carType")))
                    && (insur <= 0 || insur == number(car, "insurStatus"))
                    && (review <= 0 || review == number(car, "reviewStatus"))) {
                rows.add(car);
            }
        }
        return RepairPaths.page(rows, call);
    }

    private Object records(Call call, String collection, String dateField) throws ApiError {
        String carId = call.require("dossierCarId");
        return RepairPaths.page(newestFirst(store().where(collection, "dossierCarId", carId), dateField), call);
    }

    /**
     * A policy or review photo: its url is under the users' directory (files/), as the records
     * keep it; its path is the whole address the form shows it from.
     */
    private Object upload(Call call) throws ApiError {
        Call.Upload file = call.files.get("file");
        if (file == null || file.content.length == 0) {
            throw ApiError.fail("请选择图片");
        }
        JsonObject picture = new JsonObject();
        picture.addProperty("url", "dossier/" + (++uploads) + "-" + file.fileName);
        picture.addProperty("path", server.baseUrl() + "files/" + Store.text(picture, "url"));
        return picture;
    }

    private Object addRecord(Call call, String collection, String idField, String[] numbers) throws ApiError {
        String carId = call.require("dossierCarId");
        store().get("dossierCars", "dossierCarId", carId);
        JsonObject record = new JsonObject();
        record.addProperty("dossierCarId", Long.parseLong(carId));
        for (String field : numbers) {
            record.addProperty(field, RepairPaths.longNumber(call.params.get(field), 0));
        }
        for (String field : Arrays.asList("keepAddress", "picUrl", "insurName", "remark")) {
            record.addProperty(field, param(call, field) == null ? "" : param(call, field));
        }
        record.addProperty("createTime", System.currentTimeMillis());
        store().add(collection, idField, record);
        return "新增成功";
    }

    // ---- express ----

    /** The order with its shown status: 1 waiting, 2 taken, 3 past its deadline. */
    private static JsonObject expressOrder(JsonObject order) {
        int status = (int) number(order, "deliveryStatus");
        long deadline = number(order, "deadlineTime");
        order.addProperty("showStatus", status == 2 ? 2 : deadline != 0 && deadline < System.currentTimeMillis() ? 3 : 1);
        return order;
    }

    private List<JsonObject> untaken(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : store().where("expressOrders", "takeUserId", Store.text(call.user, "userId"))) {
            if (number(order, "deliveryStatus") == 1) {
                rows.add(order);
            }
        }
        return rows;
    }

    private Object express(Call call, String owner) {
        String status = param(call, "deliveryStatus");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : store().where("expressOrders", owner, Store.text(call.user, "userId"))) {
            if (status == null || status.equals(Store.text(order, "deliveryStatus"))) {
                rows.add(expressOrder(order));
            }
        }
        return RepairPaths.page(newestFirst(rows, "storeTime"), call);
    }

    // ---- laundry ----

    private Object rooms(Call call) {
        String status = param(call, "status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement room : store().list("laundryRooms")) {
            if (status == null || status.equals(Store.text(room.getAsJsonObject(), "status"))) {
                rows.add(room.getAsJsonObject());
            }
        }
        return RepairPaths.page(rows, call);
    }

    /** The caller's wallet; a user without a wallet record has an empty one. */
    private Object wallet(Call call) {
        JsonObject wallet = store().find("laundryWallets", "supplierUserId", Store.text(call.user, "userId"));
        if (wallet == null) {
            wallet = new JsonObject();
            wallet.addProperty("supplierUserId", Store.text(call.user, "userId"));
            wallet.addProperty("supplierUserName", Store.text(call.user, "userName"));
            wallet.addProperty("mobile", Store.text(call.user, "mobile"));
            wallet.addProperty("money", 0);
            wallet.addProperty("cashBalance", 0);
        }
        return wallet;
    }

    /** The order with the seconds left to pay it; an unpaid one past its time is cancelled. */
    private JsonObject order(String orderId) throws ApiError {
        JsonObject order = store().get("laundryOrders", "orderId", orderId);
        long left = PAY_SECONDS - (System.currentTimeMillis() - number(order, "orderCreateTime")) / 1000;
        if (number(order, "payStatus") == 1 && number(order, "washingStatus") == 1 && left <= 0) {
            order.addProperty("washingStatus", 6);
            progress(order, "订单超时未支付，已自动取消");
        }
        order.addProperty("availableTime", Math.max(0, left));
        return order;
    }

    private static void progress(JsonObject order, String description) {
        JsonObject step = new JsonObject();
        JsonArray steps = order.getAsJsonArray("progresses");
        step.addProperty("progressId", Store.text(order, "orderId") + "-" + (steps.size() + 1));
        step.addProperty("orderId", Store.text(order, "orderId"));
        step.addProperty("finishTime", System.currentTimeMillis());
        step.addProperty("description", description);
        steps.add(step);
    }

    private Object addOrder(Call call) throws ApiError {
        JsonObject room = store().get("laundryRooms", "id", call.require("washingRoomId"));
        JsonArray details = RepairPaths.indexed(call, "details");
        if (details.size() == 0) {
            throw ApiError.fail("请选择衣物");
        }
        boolean receive = "1".equals(call.params.get("receiveEnable"));
        boolean deliver = "1".equals(call.params.get("deliverEnable"));
        if (receive && param(call, "receiveAddress") == null || deliver && param(call, "deliverAddress") == null) {
            throw ApiError.fail("请选择地址");
        }
        long now = System.currentTimeMillis();
        JsonObject order = new JsonObject();
        order.addProperty("orderId", "LD" + now);
        for (String field : Arrays.asList("userName", "userMobile", "washingRoomName", "washingRoomAddress", "moduleName",
                "receiveAddress", "deliverAddress", "receiveCustomerName", "receiveCustomerMobile",
                "deliverCustomerName", "deliverCustomerMobile")) {
            if (param(call, field) != null) {
                order.addProperty(field, param(call, field));
            }
        }
        order.addProperty("userId", Store.text(call.user, "userId"));
        order.addProperty("userCode", Store.text(call.user, "userCode"));
        order.add("orgName", AssetPaths.org(call.user).get("orgName"));
        order.add("washingRoomId", room.get("id"));
        order.addProperty("moduleId", RepairPaths.number(call.params.get("moduleId"), 0));
        order.addProperty("receiveEnable", receive);
        order.addProperty("deliverEnable", deliver);
        order.addProperty("expectedReceiveTime", RepairPaths.longNumber(call.params.get("expectedReceiveTime"), 0));
        int washing = 0;
        for (JsonElement element : details) {
            JsonObject detail = element.getAsJsonObject();
            int price = RepairPaths.number(Store.text(detail, "price"), 0);
            int num = RepairPaths.number(Store.text(detail, "num"), 0);
            for (String field : Arrays.asList("moduleId", "childModuleId", "clothesId")) {
                detail.addProperty(field, RepairPaths.number(Store.text(detail, field), 0));
            }
            detail.addProperty("price", price);
            detail.addProperty("num", num);
            detail.addProperty("amount", price * num);
            detail.addProperty("orderId", Store.text(order, "orderId"));
            washing += price * num;
        }
        int receiveAmount = receive ? RepairPaths.number(call.params.get("receiveAmount"), 0) : 0;
        int deliverAmount = deliver ? RepairPaths.number(call.params.get("deliverAmount"), 0) : 0;
        order.add("details", details);
        order.addProperty("washingAmount", washing);
        order.addProperty("receiveAmount", receiveAmount);
        order.addProperty("deliverAmount", deliverAmount);
        order.addProperty("totalAmount", washing + receiveAmount + deliverAmount);
        order.addProperty("orderCreateTime", now);
        order.addProperty("payStatus", 1);
        order.addProperty("washingStatus", 1);
        order.addProperty("refundStatus", 1);
        order.add("progresses", new JsonArray());
        progress(order, "用户下单");
        store().add("laundryOrders", "orderId", order);
        return order(Store.text(order, "orderId"));
    }

    private JsonObject owned(Call call) throws ApiError {
        JsonObject order = order(call.require("orderId"));
        if (!Store.text(call.user, "userId").equals(Store.text(order, "userId"))) {
            throw ApiError.fail("不是您的订单");
        }
        return order;
    }

    /** Pays from the wallet's cash balance. */
    private Object pay(Call call) throws ApiError {
        JsonObject order = owned(call);
        if (number(order, "payStatus") == 2) {
            throw ApiError.fail("订单已支付");
        }
        if (number(order, "washingStatus") >= 5) {
            throw ApiError.fail("订单已取消");
        }
        JsonObject wallet = store().get("laundryWallets", "supplierUserId", Store.text(call.user, "userId"));
        long total = number(order, "totalAmount");
        if (number(wallet, "cashBalance") < total) {
            throw ApiError.fail("账户余额不足");
        }
        wallet.addProperty("cashBalance", number(wallet, "cashBalance") - total);
        wallet.addProperty("money", number(wallet, "money") - total);
        order.addProperty("payStatus", 2);
        order.addProperty("payTime", System.currentTimeMillis());
        progress(order, "用户已支付");
        return null;
    }

    private Object cancel(Call call) throws ApiError {
        JsonObject order = owned(call);
        if (number(order, "washingStatus") != 1) {
            throw ApiError.fail("当前订单状态不能取消");
        }
        if (number(order, "payStatus") == 2) {
            throw ApiError.fail("订单已支付，请申请退款");
        }
        order.addProperty("washingStatus", 5);
        progress(order, "用户取消订单");
        return null;
    }

    /** Refunds a paid order not yet received into the owner's wallet and cancels it. */
    private Object refund(Call call, String reason) throws ApiError {
        JsonObject order = order(call.require("orderId"));
        if (number(order, "payStatus") != 2 || number(order, "refundStatus") == 2) {
            throw ApiError.fail("订单未支付或已退款");
        }
        if (number(order, "washingStatus") != 1) {
            throw ApiError.fail("衣物已收取，不能退款");
        }
        JsonObject wallet = store().find("laundryWallets", "supplierUserId", Store.text(order, "userId"));
        if (wallet != null) {
            wallet.addProperty("cashBalance", number(wallet, "cashBalance") + number(order, "totalAmount"));
            wallet.addProperty("money", number(wallet, "money") + number(order, "totalAmount"));
        }
        order.addProperty("refundStatus", 2);
        order.addProperty("refundReason", reason);
        order.addProperty("refundTime", System.currentTimeMillis());
        order.addProperty("washingStatus", 5);
        progress(order, "订单已退款：" + reason);
        return null;
    }

    private Object userOrders(Call call) throws ApiError {
        String orderId = param(call, "orderId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store().where("laundryOrders", "userId", Store.text(call.user, "userId"))) {
            JsonObject order = order(Store.text(row, "orderId"));
            if ((orderId == null || orderId.equals(Store.text(order, "orderId")))
                    && matches(call, order, "payStatus") && matches(call, order, "washingStatus")
                    && matches(call, order, "refundStatus")) {
                rows.add(order);
            }
        }
        return RepairPaths.page(newestFirst(rows, "orderCreateTime"), call);
    }

    private static boolean matches(Call call, JsonObject order, String field) {
        String wanted = param(call, field);
        return wanted == null || wanted.equals(Store.text(order, field));
    }

    private static boolean contains(Call call, JsonObject order, String field) {
        String wanted = param(call, field);
        return wanted == null || String.valueOf(Store.text(order, field)).contains(wanted);
    }

    /**
     * type 1: paid orders waiting to be received; 2: received, to be sent back; 3: finished or
     * cancelled; 4: paid orders not refunded (for income).
     */
    private Object operatorOrders(Call call) throws ApiError {
        int type = RepairPaths.number(param(call, "type"), 0);
        long start = RepairPaths.longNumber(param(call, "startTime"), 0);
        long end = RepairPaths.longNumber(param(call, "endTime"), Long.MAX_VALUE);
        long expected = RepairPaths.longNumber(param(call, "expectedTime"), 0);
        int available = RepairPaths.number(param(call, "availableTime"), 0);
        long now = System.currentTimeMillis();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : store().list("laundryOrders")) {
            JsonObject order = order(Store.text(element.getAsJsonObject(), "orderId"));
            long status = number(order, "washingStatus");
            boolean paid = number(order, "payStatus") == 2;
            boolean inType = type == 1 ? paid && status == 1 : type == 2 ? status == 2 || status == 3
                    : type == 3 ? status >= 4 : type != 4 || paid && number(order, "refundStatus") != 2;
            long due = number(order, "expectedTime");
            boolean inTime = available == 0 || (available < 0 ? due != 0 && due < now
                    : due >= now && due - now <= available * 60_000L);
            long created = number(order, "orderCreateTime");
            if (inType && inTime && created >= start && created <= end
                    && (!"1".equals(call.params.get("onlyReceive")) || flag(order, "receiveEnable"))
                    && (!"1".equals(call.params.get("onlyDeliver")) || flag(order, "deliverEnable"))
                    && (expected == 0 || due != 0 && due <= expected)
                    && matches(call, order, "washingRoomId") && contains(call, order, "userCode")
                    && contains(call, order, "userName") && contains(call, order, "userMobile")) {
                rows.add(order);
            }
        }
        return RepairPaths.page(newestFirst(rows, "orderCreateTime"), call);
    }

    private interface OrderStep {
        void run(String orderId) throws ApiError;
    }

    private Object each(Call call, OrderStep step) throws ApiError {
        for (String id : call.require("orderIds").split(",")) {
            if (!id.trim().isEmpty()) {
                step.run(id.trim());
            }
        }
        return null;
    }

    private JsonObject operated(String orderId, Call call, Predicate<Long> allowed, String message) throws ApiError {
        JsonObject order = order(orderId);
        if (number(order, "payStatus") != 2 || !allowed.test(number(order, "washingStatus"))) {
            throw ApiError.fail(message);
        }
        order.addProperty("washingUserId", Store.text(call.user, "userId"));
        order.addProperty("washingUserName", Store.text(call.user, "userName"));
        order.addProperty("washingUserMobile", Store.text(call.user, "mobile"));
        return order;
    }

    /** Receiving sets when the wash should be done: the room's days of washing after now. */
    private Object receive(String orderId, Call call) throws ApiError {
        JsonObject order = operated(orderId, call, status -> status == 1, "订单" + orderId + "不是待收衣状态");
        long now = System.currentTimeMillis();
        JsonObject config = store().find("laundryConfigs", "washingRoomId", Store.text(order, "washingRoomId"));
        long days = 1;
        if (config != null && config.has("timeConfigVos") && config.getAsJsonArray("timeConfigVos").size() > 0) {
            days = Math.max(1, number(config.getAsJsonArray("timeConfigVos").get(0).getAsJsonObject(), "costDay"));
        }
        order.addProperty("washingStatus", 2);
        order.addProperty("receiveTime", now);
        order.addProperty("expectedTime", now + days * DAY);
        progress(order, "洗衣房已收衣");
        return null;
    }

    private Object notifyUser(String orderId, Call call) throws ApiError {
        JsonObject order = operated(orderId, call, status -> status == 2 || status == 3, "订单" + orderId + "不是待送衣状态");
        long time = RepairPaths.longNumber(param(call, "time"), 0);
        order.addProperty("washingStatus", 3);
        order.addProperty("notifyTime", System.currentTimeMillis());
        if (time != 0) {
            order.addProperty("expectedDeliverTime", time);
        }
        progress(order, flag(order, "deliverEnable") ? "衣物已洗好，等待送衣" : "衣物已洗好，请到洗衣房取衣");
        return null;
    }

    private Object changeTime(Call call) throws ApiError {
        JsonObject order = operated(call.require("orderId"), call, status -> status == 2 || status == 3, "当前订单状态不能修改时间");
        order.addProperty("expectedTime", RepairPaths.longNumber(call.require("time"), 0));
        order.addProperty("changeExpectedNotifyTime", System.currentTimeMillis());
        progress(order, "洗衣房修改了预计完成时间");
        return null;
    }

    private Object finish(Call call) throws ApiError {
        JsonObject order = operated(call.require("orderId"), call, status -> status == 2 || status == 3, "当前订单状态不能完成");
        order.addProperty("washingStatus", 4);
        order.addProperty("finishTime", System.currentTimeMillis());
        progress(order, "订单已完成");
        return null;
    }

    /** Paid, not refunded orders of the room created in the range, summed per module and child. */
    private Object income(Call call) throws ApiError {
        long start = RepairPaths.longNumber(param(call, "startTime"), 0);
        long end = RepairPaths.longNumber(param(call, "endTime"), Long.MAX_VALUE);
        String room = param(call, "washingRoomId");
        long income = 0;
        long service = 0;
        int count = 0;
        Map<String, JsonObject> modules = new LinkedHashMap<>();
        for (JsonElement element : store().list("laundryOrders")) {
            JsonObject order = element.getAsJsonObject();
            long created = number(order, "orderCreateTime");
            if (number(order, "payStatus") != 2 || number(order, "refundStatus") == 2 || created < start || created > end
                    || room != null && !"0".equals(room) && !room.equals(Store.text(order, "washingRoomId"))) {
                continue;
            }
            income += number(order, "totalAmount");
            service += number(order, "receiveAmount") + number(order, "deliverAmount");
            count++;
            for (JsonElement detailElement : order.getAsJsonArray("details")) {
                JsonObject detail = detailElement.getAsJsonObject();
                JsonObject module = modules.computeIfAbsent(Store.text(detail, "moduleId"), id -> {
                    JsonObject added = new JsonObject();
                    added.addProperty("moduleId", RepairPaths.number(id, 0));
                    added.addProperty("name", Store.text(detail, "moduleName"));
                    added.addProperty("washingRoomName", Store.text(order, "washingRoomName"));
                    added.add("incomeChileModuleList", new JsonArray());
                    return added;
                });
                sum(module, number(detail, "amount"));
                JsonObject child = null;
                for (JsonElement other : module.getAsJsonArray("incomeChileModuleList")) {
                    if (Store.text(other.getAsJsonObject(), "childModuleId").equals(Store.text(detail, "childModuleId"))) {
                        child = other.getAsJsonObject();
                    }
                }
                if (child == null) {
                    child = new JsonObject();
                    child.addProperty("childModuleId", number(detail, "childModuleId"));
                    child.addProperty("name", Store.text(detail, "childModuleName"));
                    module.getAsJsonArray("incomeChileModuleList").add(child);
                }
                sum(child, number(detail, "amount"));
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("income", income);
        result.addProperty("serviceIncome", service);
        result.addProperty("incomeCount", count);
        JsonArray list = new JsonArray();
        modules.values().forEach(list::add);
        result.add("incomeModuleList", list);
        return result;
    }

    private static void sum(JsonObject row, long amount) {
        row.addProperty("income", number(row, "income") + amount);
        row.addProperty("incomeCount", number(row, "incomeCount") + 1);
    }
}
