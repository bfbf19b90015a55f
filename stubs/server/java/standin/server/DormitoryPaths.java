// Part of the backend's stand-in (the company's logistics server can't be had): a user's dormitory
// stay and its allotment. A stay (the seed's hostelApplies, a UserApply each) goes by status:
// 1 pending, 2 to allot, 3 allotted, 4 living, 5 refused, 6 cancelled, 7 checking out, 8 checked
// out, 9 exchanging. Check-outs (hostelApplyOuts: 1 pending, 5 approved, 4 refused, 2 done) and
// exchanges (hostelApplyExchanges: 1 pending, 2 to allot, 3 allotted, 4 moved, 5 refused,
// 6 cancelled) hang off a stay. Also the check-in convention (hostelClauses), the dormitory
// mode settings (hostelConfigs), the user's stations (userStations) and the approvals hub's task
// lists of the dormitory categories, made from the stays, exchanges and check-outs.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DormitoryPaths {

    private static final String BED = "hostel/api/v2/hostelBed/";
    private static final String OUT = "hostel/api/v1/applyOut/";
    private static final String EXCHANGE = "hostel/api/v1/applyExchange/";
    /**
     * Statuses in which a stay holds its bed.
     */
    private static final List<String> HOLDING = Arrays.asList("3", "4", "7", "9");
    /**
     * Statuses after which a user has no stay and may apply again.
     */
    private static final List<String> ENDED = Arrays.asList("5", "6", "8");
    /**
     * The location fields a stay or exchange takes from its dormitory, room and bed.
     */
    private static final String[] HOSTEL_FIELDS = {"hostelInfoId", "hostelInfoUnitNo", "hostelInfoRoomNo", "hostelAreaId",
            "hostelAreaName", "hostelHouseId", "hostelHouseName", "provinceCode", "provinceName", "cityCode", "cityName",
            "districtCode", "districtName", "stationId", "stationName"};

    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat MINUTE = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private final StandInServer server;
    private final DormitoryManagePaths manage;
    /**
     * hostelApplyExchangeId -> its stay's family flag and papers from before the exchange was asked.
     */
    private final Map<String, JsonObject> staysBefore = new HashMap<>();

    DormitoryPaths(StandInServer server, DormitoryManagePaths manage) {
        this.server = server;
        this.manage = manage;
        server.route("hostel/api/v1/hostelBed/queryUserApply", this::userApply);
        server.route(BED + "addApply", this::addApply);
        server.route(BED + "operationExecution", this::operateApply);
        server.route("hostel/api/v1/hostelBed/applyList", call -> DormitoryManagePaths.page(call, sorted("hostelApplies")));
        server.route("hostel/api/v1/hostelBed/applyDetail", call -> applyDetail(call.require("hostelApplyId")));
        server.route(OUT + "outList", call -> DormitoryManagePaths.page(call, sorted("hostelApplyOuts")));
        server.route(OUT + "outDetail", call -> withApply(store().get("hostelApplyOuts", "hostelApplyOutId", call.require("hostelApplyOutId"))));
        server.route(OUT + "operationExecution", this::operateOut);
        server.route(EXCHANGE + "exchangeList", call -> DormitoryManagePaths.page(call, withApplies(sorted("hostelApplyExchanges"))));
        server.route(EXCHANGE + "exchangeDetail", call -> withApply(store().get("hostelApplyExchanges", "hostelApplyExchangeId",
                call.require("hostelApplyExchangeId"))));
        server.route(EXCHANGE + "operationExecution", this::operateExchange);
        server.route("hostel/api/v2/hostelClause/get", call -> store().get("hostelClauses", "causeType", call.require("causeType")));
        server.route("hostel/api/v2/hostelConfig/getHostelInfoMode", call -> store().list("hostelConfigs"));
        server.route("hqbase/api/v1/supplierUserStation/getUserStationList", call -> store().list("userStations"));
        // The approvals hub's task lists, for the dormitory categories.
        server.route("workflow/api/v1/workflow/task/todoList", call -> tasks(call, true));
        server.route("workflow/api/v1/workflow/task/historicList", call -> tasks(call, false));
    }

    /**
     * One page of the category's tasks waiting for an approver (todo) or done: each a workflow
     * record whose vars are the stay, exchange or check-out with its flowType, filtered by the
     * sent valueMap (userName by part, userCode, applyData as yyyy-MM-dd, stationId).
     */
    private Object tasks(Call call, boolean todo) throws ApiError {
        String category = call.require("category");
        JsonArray tasks = new JsonArray();
        switch (category) {
            case "HOSTEL_APPLY":
                addTasks(tasks, call, category, "hostelApplies", "hostelApplyId", "hostelApplyStatus", "hostelApplyUserName", "hostelApplyTime",
                        todo ? new String[]{"1"} : new String[]{"2", "3", "4", "5", "7", "8", "9"}, 1);
                break;
            case "HOSTEL_EXCHANGE_APPLY":
                addTasks(tasks, call, category, "hostelApplyExchanges", "hostelApplyExchangeId", "hostelApplyExchangeStatus",
                        "hostelApplyExchangeUserName", "hostelApplyExchangeTime", todo ? new String[]{"1"} : new String[]{"2", "3", "4", "5"}, 2);
                break;
            case "HOSTEL_OUT_APPLY":
                addTasks(tasks, call, category, "hostelApplyOuts", "hostelApplyOutId", "hostelApplyOutStatus", "hostelApplyOutUserName",
                        "hostelApplyOutTime", todo ? new String[]{"1", "5"} : new String[]{"2", "4"}, 3);
                break;
            case "HOSTEL_CONFIRM":
                addTasks(tasks, call, category, "hostelApplies", "hostelApplyId", "hostelApplyStatus", "hostelApplyUserName", "hostelApplyTime",
                        todo ? new String[]{"3"} : new String[]{"4", "7", "8"}, 1);
                addTasks(tasks, call, category, "hostelApplyExchanges", "hostelApplyExchangeId", "hostelApplyExchangeStatus",
                        "hostelApplyExchangeUserName", "hostelApplyExchangeTime", todo ? new String[]{"3"} : new String[]{"4"}, 2);
                break;
            default:
                throw ApiError.fail("未知的流程类别：" + category);
        }
        int limit = Math.max(1, parse(call.params.get("limit"), 10));
        int pageNum = Math.max(1, parse(call.params.get("start"), 1));
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * limit; i < tasks.size() && i < pageNum * limit; i++) {
            list.add(tasks.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNum", pageNum);
        page.addProperty("total", tasks.size());
        page.addProperty("isFirstPage", pageNum == 1);
        page.addProperty("isLastPage", pageNum * limit >= tasks.size());
        page.addProperty("hasNextPage", pageNum * limit < tasks.size());
        page.add("list", list);
        return page;
    }

    private void addTasks(JsonArray tasks, Call call, String category, String collection, String idField, String statusField,
                          String userField, String timeField, String[] statuses, int applyType) {
        String userName = valueOf(call, "userName");
        String userCode = valueOf(call, "userCode");
        String day = valueOf(call, "applyData");
        String stationId = valueOf(call, "stationId");
        JsonArray records = sorted(collection);
        for (JsonElement element : records) {
            JsonObject record = element.getAsJsonObject();
            JsonObject apply = "hostelApplies".equals(collection) ? record
                    : store().find("hostelApplies", "hostelApplyId", Store.text(record, "hostelApplyId"));
            String name = Store.text(record, userField);
            String time = Store.text(record, timeField);
            if (!Arrays.asList(statuses).contains(Store.text(record, statusField))
                    || (userName != null && (name == null || !name.contains(userName)))
                    || (userCode != null && (apply == null || !userCode.equals(Store.text(apply, "hostelApplyUserNumber"))))
                    || (day != null && (time == null || !day.equals(DAY.format(new Date(Long.parseLong(time))))))
                    || (stationId != null && !stationId.equals(Store.text(record, "stationId")))) {
                continue;
            }
            // Vars travel as text, as a workflow engine keeps them (the app reads them through a
            // Map<String, Object>, where a number would come back as a decimal).
            JsonObject vars = new JsonObject();
            for (Map.Entry<String, JsonElement> field : record.entrySet()) {
                JsonElement value = field.getValue();
                boolean number = value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber();
                vars.add(field.getKey(), number ? new JsonPrimitive(value.getAsString()) : value.deepCopy());
            }
            vars.addProperty("flowType", category);
            vars.addProperty("applyType", String.valueOf(applyType));
            vars.addProperty("userName", name);
            String sex = Store.text(record, userField.replace("Name", "Sex"));
            if (sex != null) {
                vars.addProperty("userSex", sex);
            }
            vars.addProperty("applyTime", time == null ? "" : MINUTE.format(new Date(Long.parseLong(time))));
            vars.addProperty("applicationArea", String.join("-", text(record, "provinceName"), text(record, "cityName"),
                    text(record, "districtName"), text(record, "hostelAreaName")));
            // The hub reads these dates as text.
            for (String field : new String[]{"hostelApplyEnableTime", "hostelApplyExchangeEnableTime", "hostelApplyOutDepartureTime"}) {
                String stamp = Store.text(record, field);
                if (stamp != null && stamp.matches("\\d+")) {
                    vars.addProperty(field, DAY.format(new Date(Long.parseLong(stamp))));
                }
            }
            JsonObject task = new JsonObject();
            task.addProperty("taskId", category + "-" + Store.text(record, idField));
            task.addProperty("category", category);
            task.addProperty("businessKey", Store.text(record, idField));
            task.addProperty("startUserName", name);
            task.addProperty("createTime", time == null ? 0 : Long.parseLong(time));
            task.add("vars", vars);
            tasks.add(task);
        }
    }

    /**
     * The value the call's valueMap gives the key, or null when it gives none or an empty one.
     */
    private static String valueOf(Call call, String key) {
        for (int i = 0; call.params.containsKey("valueMap[" + i + "].key"); i++) {
            if (key.equals(call.params.get("valueMap[" + i + "].key"))) {
                String value = call.params.get("valueMap[" + i + "].value");
                return blank(value) ? null : value;
            }
        }
        return null;
    }

    private static int parse(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private Store store() {
        return server.store();
    }

    /**
     * The collection, newest first.
     */
    private JsonArray sorted(String collection) {
        JsonArray newest = new JsonArray();
        JsonArray records = store().list(collection);
        for (int i = records.size() - 1; i >= 0; i--) {
            newest.add(records.get(i));
        }
        return newest;
    }

    /**
     * The caller's current stay with its latest exchange and check-out, or nothing when the caller
     * has none.
     */
    private Object userApply(Call call) throws ApiError {
        JsonObject current = null;
        for (JsonObject apply : store().where("hostelApplies", "hostelApplyUserId", Store.text(call.user, "userId"))) {
            if (!ENDED.contains(Store.text(apply, "hostelApplyStatus"))) {
                current = apply;
            }
        }
        return current == null ? null : applyDetail(Store.text(current, "hostelApplyId"));
    }

    private JsonObject applyDetail(String hostelApplyId) throws ApiError {
        JsonObject apply = store().get("hostelApplies", "hostelApplyId", hostelApplyId).deepCopy();
        List<JsonObject> exchanges = store().where("hostelApplyExchanges", "hostelApplyId", hostelApplyId);
        apply.add("applyExchangeVo", exchanges.isEmpty() ? new JsonObject() : exchanges.get(exchanges.size() - 1));
        List<JsonObject> outs = store().where("hostelApplyOuts", "hostelApplyId", hostelApplyId);
        apply.add("applyOutVo", outs.isEmpty() ? new JsonObject() : outs.get(outs.size() - 1));
        return apply;
    }

    /**
     * Exchanges as the transfer list shows them: each with the stay it moves from.
     */
    private JsonArray withApplies(JsonArray records) throws ApiError {
        JsonArray list = new JsonArray();
        for (JsonElement record : records) {
            list.add(withApply(record.getAsJsonObject()));
        }
        return list;
    }

    private JsonObject withApply(JsonObject record) throws ApiError {
        JsonObject detail = record.deepCopy();
        JsonObject apply = store().get("hostelApplies", "hostelApplyId", Store.text(record, "hostelApplyId"));
        if (record.has("hostelApplyExchangeId")) {
            // An exchange's details and list rows read the family flag and papers it asked from
            // applyVo: a copy of its stay with the exchange's own.
            apply = apply.deepCopy();
            apply.remove("hostelApplyOtherLive");
            apply.remove("datumImgUrl");
            copy(record, apply, "hostelApplyOtherLive", "datumImgUrl");
        }
        detail.add("applyVo", apply);
        return detail;
    }

    private Object addApply(Call call) throws ApiError {
        String userId = Store.text(call.user, "userId");
        for (JsonObject apply : store().where("hostelApplies", "hostelApplyUserId", userId)) {
            if (!ENDED.contains(Store.text(apply, "hostelApplyStatus"))) {
                throw ApiError.fail("您已有进行中的宿舍申请");
            }
        }
        JsonObject apply = DormitoryManagePaths.fromParams(call);
        apply.addProperty("hostelApplyUserId", userId);
        // The form sends "with family" as 1 or 0; a stay keeps it as a flag.
        apply.addProperty("hostelApplyOtherLive", "1".equals(call.params.get("hostelApplyOtherLive")));
        if (!apply.has("hostelApplyUserName")) {
            apply.add("hostelApplyUserName", call.user.get("userName"));
        }
        apply.addProperty("hostelApplyStatus", 1);
        apply.addProperty("hostelApplyTime", System.currentTimeMillis());
        apply.add("flowVoList", new JsonArray());
        store().add("hostelApplies", "hostelApplyId", apply);
        flow(apply, call, "提交申请", 1);
        return apply;
    }

    /**
     * A stay's step, by the user (check in, cancel, ask to check out or to exchange) or by an
     * approver (pass, refuse, allot a bed or a whole dormitory).
     */
    private Object operateApply(Call call) throws ApiError {
        JsonObject apply = store().get("hostelApplies", "hostelApplyId", call.require("hostelApplyId"));
        int status = Integer.parseInt(call.require("hostelApplyStatus"));
        if (status == 5 && blank(call.params.get("hostelApplyFailedReason"))) {
            throw ApiError.fail("请填写驳回原因");
        }
        if (allots(call)) {
            place(apply, call);
            status = 3;
        } else if (status == 7) {
            JsonObject out = DormitoryManagePaths.fromParams(call);
            copy(apply, out, HOSTEL_FIELDS);
            copy(apply, out, "roomInfoId", "roomInfoName", "bedInfoId", "bedInfoName");
            out.addProperty("hostelApplyOutStatus", 1);
            out.addProperty("hostelApplyOutTime", System.currentTimeMillis());
            out.add("hostelApplyOutUserId", apply.get("hostelApplyUserId"));
            out.add("hostelApplyOutUserName", apply.get("hostelApplyUserName"));
            out.add("hostelApplyOutUserMobile", apply.get("hostelApplyUserMobile"));
            out.add("hostelApplyOutUserSex", apply.get("hostelApplyUserSex"));
            out.add("hostelApplyOutUserCompany", apply.get("hostelApplyUserCompany"));
            out.add("hostelApplyOutUserDepartment", apply.get("hostelApplyUserDepartment"));
            out.add("hostelApplyOutUserNumber", apply.get("hostelApplyUserNumber"));
            // The check-out's own name of the day the form sends in a stay's, as the approver's screens read it.
            out.add("hostelApplyOutDepartureTime", out.get("hostelApplyDepartureTime"));
            out.remove("hostelApplyStatus");
            store().add("hostelApplyOuts", "hostelApplyOutId", out);
            ownFlow(out, "Out", call, "提交退宿申请", 1);
        } else if (status == 9) {
            JsonObject exchange = DormitoryManagePaths.fromParams(call);
            exchange.remove("hostelApplyStatus");
            // The form sends "with family" as 1 or 0; the exchange keeps it as a flag, as a stay
            // does, and names no dormitory (0) until one is allotted.
            exchange.addProperty("hostelApplyOtherLive", "1".equals(call.params.get("hostelApplyOtherLive")));
            exchange.addProperty("hostelInfoId", 0);
            exchange.addProperty("hostelApplyExchangeStatus", 1);
            exchange.addProperty("hostelApplyExchangeTime", System.currentTimeMillis());
            exchange.add("hostelApplyExchangeUserId", apply.get("hostelApplyUserId"));
            exchange.add("hostelApplyExchangeUserName", apply.get("hostelApplyUserName"));
            exchange.add("hostelApplyExchangeUserMobile", apply.get("hostelApplyUserMobile"));
            exchange.add("hostelApplyExchangeUserSex", apply.get("hostelApplyUserSex"));
            exchange.add("hostelApplyExchangeUserCompany", apply.get("hostelApplyUserCompany"));
            exchange.add("hostelApplyExchangeUserDepartment", apply.get("hostelApplyUserDepartment"));
            copy(apply, exchange, "stationId", "stationName");
            // The exchange's own names of what the form sends in a stay's, as its details read them.
            String[][] names = {{"hostelApplyInfoMode", "hostelApplyExchangeInfoMode"}, {"hostelApplyOtherLive", "hostelApplyExchangeOtherLive"},
                    {"hostelApplyEnableTime", "hostelApplyExchangeEnableTime"}, {"hostelApplyUserNumber", "hostelApplyExchangeUserNumber"},
                    {"hostelApplyDepartureTime", "hostelApplyExchangeDepartureTime"}};
            for (String[] name : names) {
                if (exchange.has(name[0])) {
                    exchange.add(name[1], exchange.get(name[0]));
                }
            }
            store().add("hostelApplyExchanges", "hostelApplyExchangeId", exchange);
            ownFlow(exchange, "Exchange", call, "提交调宿申请", 1);
            // The user's detail reads the papers of an open exchange from its stay, which takes the
            // exchange's family flag and papers; its own are kept until the exchange is moved into,
            // refused or cancelled.
            JsonObject before = new JsonObject();
            copy(apply, before, "hostelApplyOtherLive", "datumImgUrl");
            staysBefore.put(Store.text(exchange, "hostelApplyExchangeId"), before);
            copy(exchange, apply, "hostelApplyOtherLive", "datumImgUrl");
        } else if (status == 2 || ENDED.contains(String.valueOf(status))) {
            release(apply);
        }
        apply.addProperty("hostelApplyStatus", status);
        if (!blank(call.params.get("hostelApplyFailedReason"))) {
            apply.addProperty("hostelApplyFailedReason", call.params.get("hostelApplyFailedReason"));
        }
        flow(apply, call, "状态变更", status);
        // The stay as it now stands: the approvals hub reads an object, the user's side any text.
        return applyDetail(Store.text(apply, "hostelApplyId"));
    }

    private Object operateOut(Call call) throws ApiError {
        JsonObject out = store().get("hostelApplyOuts", "hostelApplyOutId", call.require("hostelApplyOutId"));
        JsonObject apply = store().get("hostelApplies", "hostelApplyId", Store.text(out, "hostelApplyId"));
        int status = Integer.parseInt(call.require("hostelApplyOutStatus"));
        if (status == 4 && blank(call.params.get("hostelApplyFailedReason"))) {
            throw ApiError.fail("请填写驳回原因");
        }
        out.addProperty("hostelApplyOutStatus", status);
        out.addProperty("hostelApplyFailedReason", call.params.get("hostelApplyFailedReason"));
        if (status == 2) {
            release(apply);
            apply.addProperty("hostelApplyStatus", 8);
        } else if (status == 4) {
            apply.addProperty("hostelApplyStatus", 4);
        }
        flow(apply, call, "退宿审批", status);
        ownFlow(out, "Out", call, "退宿审批", status);
        return withApply(out);
    }

    private Object operateExchange(Call call) throws ApiError {
        JsonObject exchange = store().get("hostelApplyExchanges", "hostelApplyExchangeId", call.require("hostelApplyExchangeId"));
        JsonObject apply = store().get("hostelApplies", "hostelApplyId", Store.text(exchange, "hostelApplyId"));
        int status = Integer.parseInt(call.require("hostelApplyExchangeStatus"));
        if (status == 5 && blank(call.params.get("hostelApplyFailedReason"))) {
            throw ApiError.fail("请填写驳回原因");
        }
        if (allots(call)) {
            place(exchange, call);
            status = 3;
        } else if (status == 4) {
            // Moving in: the stay leaves its old bed for the exchanged one.
            release(apply);
            for (String field : new String[]{"roomInfoId", "roomInfoName", "bedInfoId", "bedInfoName"}) {
                apply.remove(field);
            }
            copy(exchange, apply, HOSTEL_FIELDS);
            copy(exchange, apply, "roomInfoId", "roomInfoName", "bedInfoId", "bedInfoName", "hostelApplyInfoMode", "hostelApplyUserNumber");
            apply.addProperty("hostelApplyStatus", 4);
            hold(apply, true);
            staysBefore.remove(Store.text(exchange, "hostelApplyExchangeId"));
        } else if (status == 5 || status == 6) {
            release(exchange);
            apply.addProperty("hostelApplyStatus", 4);
            // The stay takes back its own family flag and papers.
            JsonObject before = staysBefore.remove(Store.text(exchange, "hostelApplyExchangeId"));
            if (before != null) {
                apply.remove("hostelApplyOtherLive");
                apply.remove("datumImgUrl");
                copy(before, apply, "hostelApplyOtherLive", "datumImgUrl");
            }
        }
        exchange.addProperty("hostelApplyExchangeStatus", status);
        if (!blank(call.params.get("hostelApplyFailedReason"))) {
            exchange.addProperty("hostelApplyFailedReason", call.params.get("hostelApplyFailedReason"));
        }
        flow(apply, call, "调宿变更", status);
        ownFlow(exchange, "Exchange", call, "调宿变更", status);
        return withApply(exchange);
    }

    private static boolean allots(Call call) {
        return !blank(call.params.get("bedInfoId")) || !blank(call.params.get("hostelInfoId"));
    }

    /**
     * Allots the sent bed (and its room and dormitory) or the sent whole dormitory.
     */
    private void place(JsonObject target, Call call) throws ApiError {
        String bedInfoId = call.params.get("bedInfoId");
        String hostelInfoId = call.params.get("hostelInfoId");
        JsonObject bed = null;
        if (!blank(bedInfoId)) {
            bed = store().get("hostelBeds", "bedInfoId", bedInfoId);
            if (bed.has("bedInfoApply") && !bed.get("bedInfoApply").getAsBoolean()) {
                throw ApiError.fail("该床位已分配");
            }
            hostelInfoId = Store.text(bed, "hostelInfoId");
            JsonObject room = store().get("hostelRooms", "roomInfoId", Store.text(bed, "roomInfoId"));
            copy(room, target, "roomInfoId", "roomInfoName");
            copy(bed, target, "bedInfoId", "bedInfoName");
        } else {
            target.remove("roomInfoId");
            target.remove("roomInfoName");
            target.remove("bedInfoId");
            target.remove("bedInfoName");
        }
        JsonObject hostel = manage.hostelDetail(hostelInfoId);
        copy(hostel, target, HOSTEL_FIELDS);
        hold(target, true);
    }

    /**
     * Marks the bed (or, for a whole-dormitory stay, the dormitory) the record names as taken or
     * free: its apply flag says whether it is open to allot.
     */
    private void hold(JsonObject record, boolean taken) {
        JsonObject bed = store().find("hostelBeds", "bedInfoId", Store.text(record, "bedInfoId"));
        if (bed != null) {
            bed.addProperty("bedInfoApply", !taken);
            return;
        }
        JsonObject hostel = store().find("hostelInfos", "hostelInfoId", Store.text(record, "hostelInfoId"));
        if (hostel != null) {
            hostel.addProperty("hostelInfoApply", !taken);
        }
    }

    private void release(JsonObject record) {
        String status = Store.text(record, "hostelApplyStatus");
        if (status == null || HOLDING.contains(status) || "3".equals(Store.text(record, "hostelApplyExchangeStatus"))) {
            hold(record, false);
        }
    }

    private void flow(JsonObject apply, Call call, String title, int status) {
        if (!apply.has("flowVoList") || !apply.get("flowVoList").isJsonArray()) {
            apply.add("flowVoList", new JsonArray());
        }
        JsonObject flow = new JsonObject();
        flow.addProperty("hostelApplyFlowTitle", title);
        flow.addProperty("hostelApplyFlowStatus", status);
        flow.addProperty("businessTime", System.currentTimeMillis());
        flow.add("hostelApprovalUserId", call.user.get("userId"));
        flow.add("hostelApprovalUserName", call.user.get("userName"));
        flow.add("hostelApprovalUserMobile", call.user.get("mobile"));
        flow.addProperty("hostelApplyFailedReason", call.params.get("hostelApplyFailedReason"));
        apply.getAsJsonArray("flowVoList").add(flow);
    }

    /**
     * A step of a check-out (kind "Out") or an exchange ("Exchange"), as its detail lists them
     * (outFlowVoList, exchangeFlowVoList).
     */
    private void ownFlow(JsonObject record, String kind, Call call, String title, int status) {
        String steps = kind.toLowerCase() + "FlowVoList";
        if (!record.has(steps) || !record.get(steps).isJsonArray()) {
            record.add(steps, new JsonArray());
        }
        JsonObject flow = new JsonObject();
        flow.add("hostelApply" + kind + "Id", record.get("hostelApply" + kind + "Id"));
        flow.addProperty("hostelApply" + kind + "FlowTitle", title);
        flow.addProperty("hostelApply" + kind + "FlowStatus", status);
        flow.addProperty("businessTime", System.currentTimeMillis());
        flow.add("hostelApprovalUserId", call.user.get("userId"));
        flow.add("hostelApprovalUserName", call.user.get("userName"));
        flow.add("hostelApprovalUserMobile", call.user.get("mobile"));
        flow.addProperty("hostelApplyFailedReason", call.params.get("hostelApplyFailedReason"));
        record.getAsJsonArray(steps).add(flow);
    }

    private static void copy(JsonObject from, JsonObject to, String... fields) {
        for (String field : fields) {
            JsonElement value = from.get(field);
            if (value != null && !value.isJsonNull()) {
                to.add(field, value);
            }
        }
    }

    private static String text(JsonObject record, String field) {
        String text = Store.text(record, field);
        return text == null ? "" : text;
    }

    private static boolean blank(String text) {
        return text == null || text.isEmpty() || "null".equals(text);
    }
}
