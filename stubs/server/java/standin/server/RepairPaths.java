// Part of the backend's stand-in (the company's logistics server can't be had): the paths of
// repairs (application, audit, assignment, solving, appraisal of the service), of comments
// (appraisal config, add, detail, page list), of service supervision (likes and suggestions,
// ups and downs, replies) and of the inspection anomaly work orders. Records are the seed's
// "repairTypes", "repairParamConfig", "repairWorkers", "repairOrders", "appraiseConfigs",
// "appraisals", "superviseConfigs", "supervises" and "anomalyWorkOrders".
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class RepairPaths {

    private static final Pattern LIST_KEY = Pattern.compile("(\\w+)\\[(\\d+)]\\.(\\w+)");

    private final StandInServer server;
    private int uploads;

    RepairPaths(StandInServer server) {
        this.server = server;
        server.route("repair/api/v1/repairUser/getTypeList", call -> store().list("repairTypes"));
        server.route("repair/api/v1/repairParamConfig/get", call -> store().value("repairParamConfig"));
        server.route("repair/api/v1/orderImg/upload", this::upload);
        server.route("interact/api/v1/uploadImg", this::upload);
        server.route("repair/api/v1/workOrder/add", this::addOrder);
        server.route("repair/api/v1/workOrder/detail", call -> store().get("repairOrders", "orderId", call.require("orderId")));
        server.route("repair/api/v1/workOrder/repair/repairList", call -> orders(call, "repairUserId"));
        server.route("repair/api/v1/workOrder/manage/pendingList", call -> orders(call, null));
        server.route("repair/api/v1/workOrder/manage/solvedList", call -> orders(call, null));
        server.route("repair/api/v1/workOrder/solve/pendingList", call -> orders(call, "solveUserId"));
        server.route("repair/api/v1/workOrder/solve/solvedList", call -> orders(call, "solveUserId"));
        server.route("repair/api/v1/workOrder/operate", this::operate);
        server.route("repair/api/v1/workOrder/solve/operate", this::operate);
        server.route("repair/api/v1/repairUser/assignUserList", call -> store().list("repairWorkers"));
        server.route("repair/api/v1/workOrder/handAssign", this::handAssign);
        server.route("repair/api/v1/workOrder/appraise", this::appraiseOrder);
        server.route("interact/api/v1/comment/app/configList", call -> store().where("appraiseConfigs", "configType", call.require("configType")));
        server.route("interact/api/v1/comment/app/add", this::addAppraisal);
        server.route("interact/api/v1/comment/app/detail", this::appraisalDetail);
        server.route("interact/api/v1/comment/app/pageList", this::appraisals);
        server.route("interact/api/v1/app/superviseConfig/list", call -> store().where("superviseConfigs", "configType", call.require("configType")));
        server.route("interact/api/v1/superviseUser/appUserList", this::serviceUsers);
        server.route("interact/api/v1/app/supervise/add", this::addSupervise);
        server.route("interact/api/v1/app/supervise/list", this::supervises);
        server.route("interact/api/v1/app/supervise/detail", call -> withMyVote(store().get("supervises", "superviseId", call.require("id")), call));
        server.route("interact/api/v1/app/supervise/upDown", this::upDown);
        server.route("interact/api/v1/app/supervise/cancelUpDown", this::cancelUpDown);
        server.route("interact/api/v1/app/supervise/superviseCount", this::superviseCount);
        server.route("interact/api/v1/superviseReply/add", this::reply);
        server.route("interact/api/v1/supervise/updateStatus", this::superviseStatus);
        server.route("hqpatrol/api/v1/itemsErrprRecordApp/getAnomalyWorkOrderList", this::anomalyOrders);
        server.route("hqpatrol/api/v1/itemsErrprRecordApp/submitAnomalyHandle", this::handleAnomaly);
    }

    private Store store() {
        return server.store();
    }

    /**
     * One page of rows (start is the page number from 1) in the CommonPagingInfo form: list, pageNum,
     * total, isFirstPage, isLastPage, hasNextPage.
     */
    static JsonObject page(List<JsonObject> rows, Call call) {
        int pageNum = Math.max(1, number(call.params.get("start"), 1));
        int limit = number(call.params.get("limit"), 10);
        // A limit of 0 asks for every row on one page.
        limit = limit > 0 ? limit : Math.max(1, rows.size());
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * limit; i < rows.size() && i < pageNum * limit; i++) {
            list.add(rows.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("pageNum", pageNum);
        page.addProperty("total", rows.size());
        page.addProperty("isFirstPage", pageNum == 1);
        page.addProperty("isLastPage", pageNum * limit >= rows.size());
        page.addProperty("hasNextPage", pageNum * limit < rows.size());
        return page;
    }

    static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static long longNumber(String text, long otherwise) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /**
     * The indexed params name[i].field as records in index order, e.g. imgVoList[0].imgUrl.
     */
    static JsonArray indexed(Call call, String name) {
        JsonArray items = new JsonArray();
        for (Map.Entry<String, String> param : call.params.entrySet()) {
            Matcher key = LIST_KEY.matcher(param.getKey());
            if (key.matches() && key.group(1).equals(name)) {
                int index = Integer.parseInt(key.group(2));
                while (items.size() <= index) {
                    items.add(new JsonObject());
                }
                items.get(index).getAsJsonObject().addProperty(key.group(3), param.getValue());
            }
        }
        return items;
    }

    /**
     * The posted images name[i].imgUrl as records, each under the directory its upload is kept in.
     */
    private JsonArray images(Call call, String name) {
        JsonArray images = indexed(call, name);
        for (JsonElement image : images) {
            image.getAsJsonObject().addProperty("directory", server.baseUrl() + "files/");
        }
        return images;
    }

    /**
     * The params as a record without the indexed ones and without the text "null" the app sends
     * for an unset number.
     */
    private static JsonObject plainRecord(Call call) {
        JsonObject record = new JsonObject();
        for (Map.Entry<String, String> param : call.params.entrySet()) {
            if (!param.getKey().contains("[") && !"null".equals(param.getValue())) {
                record.addProperty(param.getKey(), param.getValue());
            }
        }
        return record;
    }

    private static String userId(Call call) {
        return Store.text(call.user, "userId");
    }

    private static JsonObject userVo(Call call) {
        JsonElement vo = call.user.get("zysSupplierUserVo");
        return vo != null && vo.isJsonObject() ? vo.getAsJsonObject() : call.user;
    }

    private Object upload(Call call) throws ApiError {
        Call.Upload file = call.files.get("file");
        if (file == null || file.content.length == 0) {
            throw ApiError.fail("请选择图片");
        }
        String name = "upload-" + (++uploads) + "-" + file.fileName;
        JsonObject image = new JsonObject();
        image.addProperty("url", name);
        image.addProperty("path", server.baseUrl() + "files/" + name);
        return image;
    }

    // ---- repairs ----

    private Object addOrder(Call call) throws ApiError {
        call.require("repairTypeId");
        call.require("repairAreaId");
        JsonObject order = plainRecord(call);
        order.addProperty("orderId", "WO" + System.currentTimeMillis());
        order.addProperty("orderStatus", 1);
        order.addProperty("repairTime", System.currentTimeMillis());
        if (!order.has("repairUserId")) {
            order.addProperty("repairUserId", userId(call));
        }
        JsonObject vo = userVo(call);
        order.add("repairUserOrgId", vo.get("orgId"));
        order.add("repairUserOrgName", vo.get("orgName"));
        order.addProperty("urgeFlag", false);
        order.addProperty("delayFlag", false);
        order.addProperty("deleteFlag", false);
        JsonArray images = images(call, "repairImgVoList");
        for (JsonElement image : images) {
            image.getAsJsonObject().addProperty("imgType", 1);
        }
        order.add("repairImgVoList", images);
        order.add("solveImgVoList", new JsonArray());
        order.add("orderFlowVoList", new JsonArray());
        flow(order, call, "用户报修", Store.text(order, "repairDesc"));
        return store().add("repairOrders", "orderId", order).get("orderId").getAsString();
    }

    /**
     * The orders whose status is one of statusStr's (or is orderStatus), newest first; owner names
     * the field that must be the caller's id (the applicant's or the repairer's), null for all.
     */
    private Object orders(Call call, String owner) {
        String statuses = call.params.get("statusStr");
        String status = call.params.get("orderStatus");
        if (status != null && !status.isEmpty() && !"null".equals(status) && !"-1".equals(status)) {
            statuses = status;
        }
        List<String> wanted = statuses == null || statuses.isEmpty() || "null".equals(statuses) || "-1".equals(statuses)
                ? null : Arrays.asList(statuses.split(","));
        String orderId = call.params.get("orderId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : store().list("repairOrders")) {
            JsonObject order = element.getAsJsonObject();
            boolean mine = owner == null || userId(call).equals(Store.text(order, owner));
            boolean inStatus = wanted == null || wanted.contains(Store.text(order, "orderStatus"));
            boolean idMatches = orderId == null || orderId.isEmpty() || "null".equals(orderId)
                    || Store.text(order, "orderId").contains(orderId);
            if (mine && inStatus && idMatches) {
                rows.add(0, order);
            }
        }
        return page(rows, call);
    }

    /**
     * Moves the order on by the operation: PASS to distribution, REFUSE to not passed, taking to
     * be repaired, refusing back to distribution, FINISH to be confirmed, the user's confirmation
     * to repaired, cancel to cancelled, END to done; urge, delay and remarks keep the status.
     */
    private Object operate(Call call) throws ApiError {
        JsonObject order = store().get("repairOrders", "orderId", call.require("orderId"));
        int type = number(call.require("operateType"), 0);
        int status = order.get("orderStatus").getAsInt();
        String title;
        switch (type) {
            case 2: status = need(status, 1, 3); title = "审核通过"; break;
            case 3: status = need(status, 1, 2); title = "审核未通过"; break;
            case 7: status = need(status, 4, 5); title = "工单接单"; break;
            case 19: status = need(status, 4, 3); title = "工单拒接";
                order.remove("solveUserId"); order.remove("solveUserName"); order.remove("solveUserPhone"); break;
            case 10: status = need(status, 5, 6); title = "完成维修";
                order.add("solveImgVoList", images(call, "solveImgVoList")); break;
            case 15: status = need(status, 6, 7); title = "用户确认"; break;
            case 16:
                if (status > 5) {
                    throw ApiError.fail("工单已维修，不能撤销");
                }
                status = 8; title = "用户撤销"; break;
            case 11: status = 10; title = "工单完结"; break;
            case 20:
                if (order.has("urgeFlag") && order.get("urgeFlag").getAsBoolean()) {
                    throw ApiError.fail("已催单，请耐心等待");
                }
                order.addProperty("urgeFlag", true); title = "用户催单"; break;
            case 14: order.addProperty("delayFlag", true); order.addProperty("delayDesc", call.params.get("delayDesc")); title = "工单延期"; break;
            case 13: title = "工单备注"; break;
            default: throw ApiError.fail("不支持的操作：" + type);
        }
        order.addProperty("orderStatus", status);
        order.addProperty("operateType", type);
        if (call.params.get("repairDesc") != null && type == 10) {
            order.addProperty("solveMethod", call.params.get("repairDesc"));
        }
        flow(order, call, title, call.params.get(type == 14 ? "delayDesc" : "repairDesc"));
        return null;
    }

    private static int need(int status, int from, int to) throws ApiError {
        if (status != from) {
            throw ApiError.fail("工单状态已变更，请刷新");
        }
        return to;
    }

    private void flow(JsonObject order, Call call, String title, String record) {
        JsonArray flows = order.getAsJsonArray("orderFlowVoList");
        JsonObject flow = new JsonObject();
        flow.addProperty("orderFlowId", flows.size() + 1);
        flow.addProperty("orderFlowTitle", title);
        flow.addProperty("orderFlowRecord", record == null ? "" : record);
        flow.addProperty("orderId", Store.text(order, "orderId"));
        flow.addProperty("flowUserId", userId(call));
        flow.addProperty("flowUserName", Store.text(call.user, "userName"));
        flow.addProperty("updateTime", System.currentTimeMillis());
        flow.add("orderStatus", order.get("orderStatus"));
        flows.add(flow);
    }

    private Object handAssign(Call call) throws ApiError {
        JsonObject order = store().get("repairOrders", "orderId", call.require("orderId"));
        JsonObject worker = store().get("repairWorkers", "repairUserId", call.require("solveUserId"));
        int status = order.get("orderStatus").getAsInt();
        if (status != 3 && status != 4) {
            throw ApiError.fail("工单状态已变更，请刷新");
        }
        order.addProperty("orderStatus", 4);
        order.add("solveUserId", worker.get("repairUserId"));
        order.add("solveUserName", worker.get("repairUserName"));
        order.add("solveUserPhone", worker.get("repairUserPhone"));
        flow(order, call, "手动派单", "派给" + Store.text(worker, "repairUserName"));
        return null;
    }

    private Object appraiseOrder(Call call) throws ApiError {
        JsonObject order = store().get("repairOrders", "orderId", call.require("orderId"));
        order.addProperty("solveAppraise", number(call.require("solveAppraise"), 0));
        order.addProperty("solveAppraiseDesc", call.params.get("solveAppraiseDesc"));
        order.addProperty("orderStatus", 10);
        flow(order, call, "用户评价", call.params.get("solveAppraiseDesc"));
        return null;
    }

    // ---- comments (appraisals) ----

    private Object addAppraisal(Call call) throws ApiError {
        String configType = call.require("configType");
        String businessId = call.require("businessId");
        if (!appraisalsOf(configType, businessId).isEmpty()) {
            throw ApiError.fail("已评价过");
        }
        JsonObject appraisal = plainRecord(call);
        appraisal.addProperty("anonymityEnable", "1".equals(call.params.get("anonymityEnable")));
        appraisal.addProperty("userId", userId(call));
        appraisal.addProperty("userName", Store.text(call.user, "userName"));
        appraisal.addProperty("createUserId", userId(call));
        appraisal.addProperty("createUserName", Store.text(call.user, "userName"));
        appraisal.add("orgName", userVo(call).get("orgName"));
        appraisal.addProperty("createTime", System.currentTimeMillis());
        appraisal.addProperty("publishTime", System.currentTimeMillis());
        appraisal.addProperty("commentStatus", 1);
        appraisal.add("imgVoList", indexed(call, "imgVoList"));
        appraisal.add("itemsVoList", indexed(call, "itemsVoList"));
        appraisal.add("replyVoList", new JsonArray());
        store().add("appraisals", "commentId", appraisal);
        if ("1".equals(configType)) {
            JsonObject order = store().find("repairOrders", "orderId", businessId);
            if (order != null) {
                order.addProperty("orderStatus", 10);
            }
        }
        return Store.text(appraisal, "commentId");
    }

    private List<JsonObject> appraisalsOf(String configType, String businessId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject appraisal : store().where("appraisals", "configType", configType)) {
            if (businessId == null || businessId.equals(Store.text(appraisal, "businessId"))) {
                found.add(appraisal);
            }
        }
        return found;
    }

    private Object appraisalDetail(Call call) throws ApiError {
        List<JsonObject> found = appraisalsOf(call.require("configType"), call.require("businessId"));
        // No appraisal yet: data null, which the app takes as "none".
        return found.isEmpty() ? null : found.get(0);
    }

    private Object appraisals(Call call) throws ApiError {
        String batch = call.params.get("businessBatchId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject appraisal : appraisalsOf(call.require("configType"), null)) {
            if (batch == null || batch.isEmpty() || "null".equals(batch) || batch.equals(Store.text(appraisal, "businessBatchId"))) {
                rows.add(0, appraisal);
            }
        }
        return page(rows, call);
    }

    // ---- service supervision ----

    private Object serviceUsers(Call call) {
        JsonArray users = new JsonArray();
        for (JsonElement user : store().list("users")) {
            JsonElement vo = user.getAsJsonObject().get("zysSupplierUserVo");
            if (vo != null && vo.isJsonObject()) {
                users.add(vo);
            }
        }
        return users;
    }

    private Object addSupervise(Call call) throws ApiError {
        JsonObject config = store().get("superviseConfigs", "configId", call.require("configId"));
        String businessType = call.require("businessType");
        if (call.params.getOrDefault("superviseContent", "").trim().isEmpty()) {
            throw ApiError.fail("请填写描述");
        }
        JsonObject supervise = plainRecord(call);
        supervise.addProperty("anonymityEnable", "1".equals(call.params.get("anonymityEnable")));
        supervise.addProperty("businessType", number(businessType, 1));
        if ("1".equals(businessType)) {
            // An employee answers for themselves, in their department.
            JsonObject employee = AssetPaths.org(store().get("users", "userId", call.require("businessId")));
            supervise.add("dutyUserId", employee.get("userId"));
            supervise.add("dutyUserName", employee.get("userName"));
            supervise.add("dutyOrgId", employee.get("orgId"));
            supervise.add("dutyOrgName", employee.get("orgName"));
        }
        supervise.add("configType", config.get("configType"));
        supervise.add("configName", config.get("configName"));
        supervise.add("configImgUrl", config.get("configImgUrl"));
        supervise.addProperty("publishUserId", userId(call));
        supervise.addProperty("publishUserName", Store.text(call.user, "userName"));
        supervise.addProperty("createUserId", userId(call));
        supervise.addProperty("createUserName", Store.text(call.user, "userName"));
        supervise.addProperty("createTime", System.currentTimeMillis());
        supervise.addProperty("publishTime", System.currentTimeMillis());
        supervise.addProperty("superviseStatus", 1);
        supervise.addProperty("upNum", 0);
        supervise.addProperty("downNum", 0);
        supervise.addProperty("upOrDownType", 0);
        supervise.add("upDownUsers", new JsonObject());
        supervise.add("replyVoList", new JsonArray());
        supervise.add("imgVoList", indexed(call, "imgVoList"));
        store().add("supervises", "superviseId", supervise);
        return Store.text(supervise, "superviseId");
    }

    private Object supervises(Call call) {
        String businessType = call.params.get("businessType");
        String businessId = call.params.get("businessId");
        String configType = call.params.get("configType");
        String status = call.params.get("superviseStatus");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : store().list("supervises")) {
            JsonObject supervise = element.getAsJsonObject();
            if ((businessType == null || businessType.equals(Store.text(supervise, "businessType")))
                    && (businessId == null || businessId.equals(Store.text(supervise, "businessId")))
                    && (configType == null || "0".equals(configType) || configType.equals(Store.text(supervise, "configType")))
                    && (status == null || status.equals(Store.text(supervise, "superviseStatus")))) {
                rows.add(0, withMyVote(supervise, call));
            }
        }
        return page(rows, call);
    }

    /**
     * A copy with upOrDownType set to the caller's own vote (0 none, 1 up, 2 down).
     */
    private static JsonObject withMyVote(JsonObject supervise, Call call) {
        JsonObject copy = supervise.deepCopy();
        JsonElement vote = votes(supervise).get(userId(call));
        copy.addProperty("upOrDownType", vote == null ? 0 : vote.getAsInt());
        copy.remove("upDownUsers");
        return copy;
    }

    private static JsonObject votes(JsonObject supervise) {
        if (!supervise.has("upDownUsers")) {
            supervise.add("upDownUsers", new JsonObject());
        }
        return supervise.getAsJsonObject("upDownUsers");
    }

    private Object upDown(Call call) throws ApiError {
        JsonObject supervise = store().get("supervises", "superviseId", call.require("id"));
        int type = number(call.require("upDownType"), 0);
        if (type != 1 && type != 2) {
            throw ApiError.fail("不支持的操作：" + type);
        }
        cancelVote(supervise, call);
        votes(supervise).addProperty(userId(call), type);
        String counter = type == 1 ? "upNum" : "downNum";
        supervise.addProperty(counter, supervise.get(counter).getAsInt() + 1);
        return null;
    }

    private Object cancelUpDown(Call call) throws ApiError {
        cancelVote(store().get("supervises", "superviseId", call.require("id")), call);
        return null;
    }

    private static void cancelVote(JsonObject supervise, Call call) {
        JsonElement vote = votes(supervise).remove(userId(call));
        if (vote != null) {
            String counter = vote.getAsInt() == 1 ? "upNum" : "downNum";
            supervise.addProperty(counter, Math.max(0, supervise.get(counter).getAsInt() - 1));
        }
    }

    private Object superviseCount(Call call) throws ApiError {
        String businessType = call.require("businessType");
        String businessId = call.params.get("businessId");
        int up = 0;
        int down = 0;
        for (JsonObject supervise : store().where("supervises", "businessType", businessType)) {
            if (businessId == null || businessId.equals(Store.text(supervise, "businessId"))) {
                up += supervise.get("upNum").getAsInt();
                down += supervise.get("downNum").getAsInt();
            }
        }
        JsonObject count = new JsonObject();
        count.addProperty("upNum", up);
        count.addProperty("downNum", down);
        return count;
    }

    private Object reply(Call call) throws ApiError {
        JsonObject supervise = store().get("supervises", "superviseId", call.require("id"));
        String content = call.require("content");
        JsonObject reply = new JsonObject();
        JsonArray replies = supervise.getAsJsonArray("replyVoList");
        reply.addProperty("replyId", replies.size() + 1);
        reply.add("superviseId", supervise.get("superviseId"));
        reply.addProperty("replyContent", content);
        reply.addProperty("replyTime", System.currentTimeMillis());
        reply.addProperty("replyUserId", userId(call));
        reply.addProperty("replyUserName", Store.text(call.user, "userName"));
        reply.add("replyOrgName", userVo(call).get("orgName"));
        reply.addProperty("replyStatus", 2);
        replies.add(reply);
        supervise.addProperty("replyContent", content);
        supervise.addProperty("replyTime", System.currentTimeMillis());
        supervise.addProperty("replyUserId", userId(call));
        supervise.addProperty("replyUserName", Store.text(call.user, "userName"));
        supervise.addProperty("superviseStatus", 2);
        return null;
    }

    private Object superviseStatus(Call call) throws ApiError {
        JsonObject supervise = store().get("supervises", "superviseId", call.require("id"));
        supervise.addProperty("superviseStatus", number(call.require("status"), 1));
        return null;
    }

    // ---- inspection anomaly work orders ----

    /**
     * The anomalies handed to the caller (allotted or transferred to them), by name, status and
     * time.
     */
    private Object anomalyOrders(Call call) {
        String name = call.params.get("errorName");
        String status = call.params.get("errorStatus");
        long from = longNumber(call.params.get("startTime"), 0);
        long to = longNumber(call.params.get("endTime"), Long.MAX_VALUE);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : store().list("anomalyWorkOrders")) {
            JsonObject order = element.getAsJsonObject();
            long created = order.get("createTime").getAsLong();
            if (userId(call).equals(Store.text(order, "errorExecutorUserId"))
                    && (name == null || Store.text(order, "errorName").contains(name))
                    && (status == null || status.equals(Store.text(order, "errorStatus")))
                    && created >= from && created <= to) {
                rows.add(order);
            }
        }
        return page(rows, call);
    }

    private Object handleAnomaly(Call call) throws ApiError {
        JsonObject order = store().get("anomalyWorkOrders", "errorRecordId", call.require("errorRecordId"));
        if (order.get("errorStatus").getAsInt() == 3) {
            throw ApiError.fail("该工单已处理");
        }
        String describe = call.require("errorExecutorDescribe");
        order.addProperty("errorExecutorDescribe", describe);
        order.addProperty("errorStatus", 3);
        order.addProperty("errorSolveTime", System.currentTimeMillis());
        order.addProperty("errorExecutorUserId", userId(call));
        order.addProperty("errorExecutorUserName", Store.text(call.user, "userName"));
        order.add("errorHandleFileVoList", indexed(call, "errorHandleFileVoList"));
        return null;
    }
}
