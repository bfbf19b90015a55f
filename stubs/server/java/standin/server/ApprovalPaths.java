// Part of the backend's stand-in (the company's logistics server can't be had): the approvals hub's
// workflow for assets, consumables and face photos, consumable receive and consumable allot.
// An application starts a task in "workflowTasks" (an AssetApprovalDto each, plus the collection
// and id of the record it approves); the flow's steps go to "workflowLogs" (a FlowDto each, by
// process instance). flowStatus: 1 approving, 2 passed, 3 refused, 5 cancelled. Consumable
// applications are "consumeApplies" (ConsumableApplyDto); warehouses "warehouses", their keepers
// "warehouseUsers", material types "materialTypes", stock "materialStocks" (MaterialDto), stock-outs
// "stockOuts". Face photos waiting for approval are "faceApplies" (userId, path, url).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

class ApprovalPaths {

    static final int APPROVING = 1;
    static final int PASSED = 2;
    static final int REFUSED = 3;
    static final int CANCELLED = 5;

    private static final String TASKS = "workflowTasks";

    private final StandInServer server;

    ApprovalPaths(StandInServer server) {
        this.server = server;
        // The dormitory feature answers these lists for its own categories; this adds the others.
        extend("workflow/api/v1/workflow/task/todoList", call -> tasks(call, true));
        extend("workflow/api/v1/workflow/task/historicList", call -> tasks(call, false));
        server.route("workflow/api/v1/workflow/process/diagramList", this::flowSteps);
        server.route("asset/api/v1/hqAssetReceiveApply/taskComplete", call -> complete(call, "ASSET_"));
        server.route("consume/api/v1/flow/taskComplete", call -> complete(call, "CONSUME_"));
        server.route("hqbase/api/v1/workflow/taskComplete", call -> complete(call, "USER_UPLOAD_PIC_"));
        routeIfFree("hqbase/api/v1/auth/getSupplierUser", this::supplierUser);
        routeIfFree("hqbase/api/v1/supplierUser/signImgUpload", this::uploadSign);

        server.route("consume/api/v2/warehouseUser/listForUser", call -> server.store().list("warehouseUsers"));
        server.route("consume/api/v1/hqConsumeApply/apply", this::applyConsume);
        server.route("consume/api/v1/hqConsumeApply/myList", call -> AssetPaths.page(call, AssetPaths.filter(
                server.store().list("consumeApplies"), a -> Store.text(call.user, "userId").equals(Store.text(a, "userId")))));
        server.route("consume/api/v1/hqConsumeApply/cancel", this::cancelConsume);
        server.route("consume/api/v1/hqConsumeApply/list", this::consumeAllotList);
        server.route("consume/api/v1/warehouse/listAll", call -> server.store().list("warehouses"));
        server.route("consume/api/v1/materialType/listAll", call -> server.store().list("materialTypes"));
        server.route("consume/api/v1/stock/list", this::stock);
        server.route("consume/api/v1/stockOut/submit", this::stockOut);
        server.route("consume/api/v1/stockOut/view", call -> server.store().get("stockOuts", "stockOutId", call.require("stockOutId")));
    }

    private void extend(String path, StandInServer.Handler mine) {
        StandInServer.Handler before = server.handler(path);
        server.route(path, call -> {
            String category = call.params.get("category");
            boolean ours = category != null && (category.startsWith("ASSET_") || category.startsWith("CONSUME_")
                    || category.startsWith("USER_UPLOAD_PIC_"));
            return ours || before == null ? mine.handle(call) : before.handle(call);
        });
    }

    private void routeIfFree(String path, StandInServer.Handler handler) {
        if (server.handler(path) == null) {
            server.route(path, handler);
        }
    }

    /**
     * Puts the record in its approval flow: a task for the approvers and the flow's first step.
     */
    static void startFlow(Store store, String category, String collection, String idField, JsonObject record, JsonObject user) {
        String id = Store.text(record, idField);
        String procInsId = category + "-" + id;
        record.addProperty("flowStatus", APPROVING);
        record.addProperty("flowProcDefId", category + ":1");
        record.addProperty("flowProcInsId", procInsId);
        record.addProperty("flowTaskId", "T-" + procInsId);
        record.addProperty("flowTaskName", "部门审批");
        JsonObject vars = new JsonObject();
        JsonObject org = AssetPaths.org(user);
        vars.addProperty("flowType", category);
        vars.addProperty("userName", Store.text(user, "userName"));
        vars.add("userCompName", org.get("companyName"));
        vars.add("userDeptName", org.get("orgName"));
        vars.add("applyTime", record.get("applyTime"));
        vars.add("applyContent", record.get("applyContent"));
        vars.add("path", record.get("path"));
        vars.add("url", record.get("url"));
        JsonObject task = new JsonObject();
        task.addProperty("taskId", "T-" + procInsId);
        task.addProperty("taskName", "部门审批");
        task.addProperty("taskDefKey", "approve");
        task.addProperty("processInsId", procInsId);
        task.addProperty("processDefId", category + ":1");
        task.addProperty("businessKey", id);
        task.addProperty("category", category);
        task.addProperty("startUserId", Store.text(user, "userId"));
        task.addProperty("startUserName", Store.text(user, "userName"));
        task.addProperty("createTime", System.currentTimeMillis());
        task.addProperty("processCreateime", System.currentTimeMillis());
        task.addProperty("flowStatus", APPROVING);
        task.addProperty("processIsFinished", "false");
        task.addProperty("collection", collection);
        task.addProperty("idField", idField);
        task.add("vars", vars);
        store.add(TASKS, "taskId", task);
        step(store, procInsId, Store.text(user, "userName"), "提交申请", APPROVING, "");
    }

    private static void step(Store store, String procInsId, String userName, String comment, int flowStatus, String signImgUrl) {
        JsonObject step = new JsonObject();
        step.addProperty("procInsId", procInsId);
        step.addProperty("activeId", "step" + (store.where("workflowLogs", "procInsId", procInsId).size() + 1));
        step.addProperty("userName", userName);
        step.addProperty("comment", comment);
        step.addProperty("flowStatus", flowStatus);
        step.addProperty("completeTime", System.currentTimeMillis());
        step.addProperty("signImgUrl", signImgUrl);
        store.add("workflowLogs", "logId", step);
    }

    /**
     * The category's tasks waiting for an approver (todo), or those the caller has done.
     */
    private Object tasks(Call call, boolean todo) throws ApiError {
        String category = call.require("category");
        String userId = Store.text(call.user, "userId");
        return AssetPaths.page(call, AssetPaths.filter(server.store().list(TASKS), t -> category.equals(Store.text(t, "category"))
                && (todo ? AssetPaths.number(Store.text(t, "flowStatus"), 0) == APPROVING
                : userId.equals(Store.text(t, "assignee")))));
    }

    private Object flowSteps(Call call) throws ApiError {
        JsonArray steps = new JsonArray();
        for (JsonObject step : server.store().where("workflowLogs", "procInsId", call.require("procInsId"))) {
            steps.add(step);
        }
        return steps;
    }

    /**
     * Approves (approvalType 1) or refuses (0) a task of this path's module; the record it
     * approves takes the result.
     */
    private Object complete(Call call, String categoryPrefix) throws ApiError {
        JsonObject task = server.store().get(TASKS, "taskId", call.require("flowTaskId"));
        String category = Store.text(task, "category");
        if (category == null || !category.startsWith(categoryPrefix)) {
            throw ApiError.fail("审批任务不属于此业务");
        }
        if (AssetPaths.number(Store.text(task, "flowStatus"), 0) != APPROVING) {
            throw ApiError.fail("该申请已处理");
        }
        String approvalType = call.require("approvalType");
        boolean agree = "1".equals(approvalType);
        String comment = call.params.get("comment");
        int status = agree ? PASSED : REFUSED;
        long now = System.currentTimeMillis();
        task.addProperty("flowStatus", status);
        task.addProperty("assignee", Store.text(call.user, "userId"));
        task.addProperty("assigneeName", Store.text(call.user, "userName"));
        task.addProperty("completeTime", now);
        task.addProperty("processIsFinished", "true");
        task.addProperty("status", agree ? "pass" : "refuse");
        step(server.store(), Store.text(task, "processInsId"), Store.text(call.user, "userName"),
                AssetPaths.blank(comment) ? (agree ? "同意" : "拒绝") : comment, status, call.params.get("signImgUrl"));
        JsonObject record = server.store().find(Store.text(task, "collection"), Store.text(task, "idField"), Store.text(task, "businessKey"));
        if (record != null) {
            record.addProperty("flowStatus", status);
            record.addProperty("flowComment", comment);
            record.addProperty("handlerId", Store.text(call.user, "userId"));
            record.addProperty("handlerName", Store.text(call.user, "userName"));
            record.addProperty("handlerTime", now);
            record.addProperty("completeDate", now);
            record.addProperty(agree ? "passDate" : "backDate", now);
            if (agree && "faceApplies".equals(Store.text(task, "collection"))) {
                JsonObject user = server.store().find("users", "userId", Store.text(record, "userId"));
                if (user != null) {
                    AssetPaths.org(user).addProperty("faceImageUrl", Store.text(record, "url"));
                }
            }
        }
        return null;
    }

    private Object supplierUser(Call call) throws ApiError {
        String userId = call.params.get("userId");
        JsonObject user = AssetPaths.blank(userId) ? call.user : server.store().get("users", "userId", userId);
        return AssetPaths.org(user);
    }

    private Object uploadSign(Call call) throws ApiError {
        if (call.files.isEmpty()) {
            throw ApiError.fail("请先签名");
        }
        String url = "sign/" + System.currentTimeMillis() + "-" + call.files.values().iterator().next().fileName;
        AssetPaths.org(call.user).addProperty("signImgUrl", url);
        JsonObject uploaded = new JsonObject();
        uploaded.addProperty("path", server.baseUrl() + "files/");
        uploaded.addProperty("url", url);
        return uploaded;
    }

    private Object applyConsume(Call call) throws ApiError {
        String content = call.require("applyContent");
        String handlerId = call.require("handlerId");
        JsonObject handler = server.store().find("warehouseUsers", "userId", handlerId);
        if (handler == null) {
            throw ApiError.fail("仓库管理员不存在");
        }
        JsonObject org = AssetPaths.org(call.user);
        JsonObject apply = new JsonObject();
        apply.addProperty("applyContent", content);
        apply.addProperty("applyTime", AssetPaths.time(call.params.get("applyTime")));
        apply.addProperty("createTime", System.currentTimeMillis());
        apply.addProperty("handlerId", handlerId);
        apply.addProperty("handlerName", Store.text(handler, "userName"));
        apply.addProperty("userId", Store.text(call.user, "userId"));
        apply.addProperty("userName", Store.text(call.user, "userName"));
        apply.add("userCompId", org.get("companyId"));
        apply.add("userCompName", org.get("companyName"));
        apply.add("userDeptId", org.get("orgId"));
        apply.add("userDeptName", org.get("orgName"));
        apply.addProperty("applyStatus", false);
        server.store().add("consumeApplies", "id", apply);
        startFlow(server.store(), "CONSUME_USE_APPLY", "consumeApplies", "id", apply, call.user);
        return null;
    }

    private Object cancelConsume(Call call) throws ApiError {
        JsonObject apply = server.store().get("consumeApplies", "id", call.require("id"));
        if (!Store.text(call.user, "userId").equals(Store.text(apply, "userId"))) {
            throw ApiError.fail("只能撤销自己的申请");
        }
        int flowStatus = AssetPaths.number(Store.text(apply, "flowStatus"), 0);
        // Withdrawn while approving, or once passed as long as nothing was allotted.
        if (flowStatus != APPROVING && (flowStatus != PASSED || apply.get("applyStatus").getAsBoolean())) {
            throw ApiError.fail("该申请已处理，不能撤销");
        }
        apply.addProperty("flowStatus", CANCELLED);
        JsonObject task = server.store().find(TASKS, "taskId", Store.text(apply, "flowTaskId"));
        if (task != null) {
            task.addProperty("flowStatus", CANCELLED);
        }
        step(server.store(), Store.text(apply, "flowProcInsId"), Store.text(call.user, "userName"), "撤销申请", CANCELLED, "");
        return null;
    }

    /**
     * Approved consumable applications, waiting for allotment (applyStatus 0) or allotted (1).
     */
    private Object consumeAllotList(Call call) {
        String applyStatus = call.params.get("applyStatus");
        return AssetPaths.page(call, AssetPaths.filter(server.store().list("consumeApplies"), a ->
                AssetPaths.number(Store.text(a, "flowStatus"), 0) == PASSED
                        && (AssetPaths.blank(applyStatus) || ("1".equals(applyStatus) == a.get("applyStatus").getAsBoolean()))));
    }

    private Object stock(Call call) {
        String warehouseId = call.params.get("warehouseId");
        String typeId = call.params.get("materialTypeId");
        return AssetPaths.page(call, AssetPaths.filter(server.store().list("materialStocks"), m ->
                AssetPaths.matches(m, "warehouseId", warehouseId, false) && AssetPaths.matches(m, "materialTypeId", typeId, false)));
    }

    /**
     * Issues the materials of an approved application from one warehouse: the stock goes down and
     * the application counts as allotted.
     */
    private Object stockOut(Call call) throws ApiError {
        JsonObject apply = server.store().get("consumeApplies", "id", call.require("applyId"));
        if (AssetPaths.number(Store.text(apply, "flowStatus"), 0) != PASSED) {
            throw ApiError.fail("申请未审批通过");
        }
        if (apply.get("applyStatus").getAsBoolean()) {
            throw ApiError.fail("该申请已分配");
        }
        String warehouseId = call.require("warehouseId");
        List<JsonObject> materials = AssetPaths.indexed(call, "materials");
        if (materials.isEmpty()) {
            throw ApiError.fail("请添加物料");
        }
        for (JsonObject material : materials) {
            JsonObject stock = stockOf(warehouseId, Store.text(material, "materialId"));
            int count = AssetPaths.number(Store.text(material, "stockOutNum"), 0);
            if (count <= 0) {
                throw ApiError.fail("请填写分配数量：" + Store.text(material, "materialName"));
            }
            if (stock == null || stock.get("stockTotalNum").getAsInt() < count) {
                throw ApiError.fail("库存不足：" + Store.text(material, "materialName"));
            }
        }
        JsonArray issued = new JsonArray();
        for (JsonObject material : materials) {
            JsonObject stock = stockOf(warehouseId, Store.text(material, "materialId"));
            int count = AssetPaths.number(Store.text(material, "stockOutNum"), 0);
            stock.addProperty("stockTotalNum", stock.get("stockTotalNum").getAsInt() - count);
            JsonObject line = stock.deepCopy();
            line.addProperty("stockOutNum", count);
            issued.add(line);
        }
        JsonObject stockOut = new JsonObject();
        AssetPaths.copy(call, stockOut, "applyId", "warehouseId", "warehouseName", "receiveUserId", "receiveUserName", "useDate");
        stockOut.add("materials", issued);
        stockOut.addProperty("stockOutId", "S" + (server.store().list("stockOuts").size() + 1001));
        server.store().add("stockOuts", "stockOutId", stockOut);
        apply.addProperty("applyStatus", true);
        apply.addProperty("recordId", Store.text(stockOut, "stockOutId"));
        return null;
    }

    private JsonObject stockOf(String warehouseId, String materialId) {
        for (JsonElement element : server.store().list("materialStocks")) {
            JsonObject stock = element.getAsJsonObject();
            if (warehouseId.equals(Store.text(stock, "warehouseId")) && materialId != null && materialId.equals(Store.text(stock, "materialId"))) {
                return stock;
            }
        }
        return null;
    }
}
