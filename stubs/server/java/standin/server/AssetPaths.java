// Part of the backend's stand-in (the company's logistics server can't be had): the asset paths of
// asset receive, my allot and asset info. Assets are the seed's "assets" (an AssetInfoDto each),
// asset types "assetTypes" (a tree of AssetTypeDto), standard assets "assetStandards", their extra
// properties "assetExtProps", warning settings "assetWarnConfigs". What the app adds goes to
// "assetApplies" (MyAssetReceiveDto), "assetReceives" (receive or out-storage records),
// "assetBorrows" (borrow records), "assetRepairs" and "assetLogs" (an asset's operation log).
// An application starts an approval task (ApprovalPaths); once approved it waits for allotment.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Registers the asset user's routes on the server in its constructor and holds the static helpers
 * that AssetAdminPaths also calls: paging in reverse store order, filtering, parsing numbers and
 * times with fallbacks, copying the parameters that were sent, and writing log entries. Handlers
 * change the store's records in place. Receive, return to storage, borrow and return move an
 * asset's status between IDLE, USING and BORROWED, and each of these writes a line to assetLogs. A
 * receive or borrow made for an application marks that application allotted and gives it the new
 * record's id.
 */
class AssetPaths {

    static final int IDLE = 0;
    static final int USING = 1;
    static final int BORROWED = 2;
    static final int REPAIRING = 3;

    private final StandInServer server;

    AssetPaths(StandInServer server) {
        this.server = server;
        server.route("asset/api/v1/hqAssetType/treeList", this::typeTree);
        server.route("asset/api/v2/hqAssetStandardInfo/list", call -> byType(call, "assetStandards"));
        server.route("asset/api/v1/hqAssetStandardInfoExtProp/list", call -> byType(call, "assetExtProps"));
        server.route("asset/api/v1/hqAssetWarnConfig/list", call -> server.store().list("assetWarnConfigs"));
        server.route("asset/api/v1/hqAssetInfo/list", this::assetList);
        server.route("asset/api/v1/hqAssetInfo/detail", this::assetDetail);
        server.route("asset/api/v1/hqAssetInfo/uploadAssetPic", call -> uploadPicture(call, "asset/"));
        server.route("asset/api/v1/hqAssetReceiveApply/addApply", this::addApply);
        server.route("asset/api/v1/hqAssetReceiveApply/myApply", this::myApplies);
        server.route("asset/api/v1/hqAssetReceiveApply/notifyUser", this::notifyApprover);
        server.route("asset/api/v1/hqAssetRecordApplyInfo/list", this::allotList);
        server.route("asset/api/v1/hqAssetOperRecordReceive/add", this::addReceive);
        server.route("asset/api/v1/hqAssetOperRecordReceive/detail",
                call -> withAssets(server.store().get("assetReceives", "recordId", call.require("recordId"))));
        server.route("asset/api/v1/hqAssetOperRecordBorrow/add", this::addBorrow);
        server.route("asset/api/v1/hqAssetOperRecordBorrow/detail",
                call -> withAssets(server.store().get("assetBorrows", "recordId", call.require("recordId"))));
        server.route("asset/api/v1/hqAssetOperRecordBorrow/remand", this::returnBorrows);
        server.route("asset/api/v1/hqAssetOperRecordBorrow/asset/remand", this::returnOneAsset);
        server.route("asset/api/v1/operRecordRepair/add", this::addRepair);
        server.route("asset/api/v1/operRecordRepair/uploadImg", call -> uploadPicture(call, "repair/"));
        server.route("asset/api/v1/hqAssetOperLog/list", this::assetLog);
    }

    // ---- shared by the asset, asset administration and approval paths ----

    /**
     * One page of the records, newest first, as the app's CommonPagingInfo lists read it:
     * start is the page number (from 1), limit the page size (0: all, as the material list asks).
     */
    static JsonObject page(Call call, List<JsonObject> records) {
        int pageNum = Math.max(1, number(call.params.get("start"), 1));
        int limit = number(call.params.get("limit"), 10);
        int pageSize = limit > 0 ? limit : Math.max(1, records.size());
        List<JsonObject> newestFirst = new ArrayList<>(records);
        java.util.Collections.reverse(newestFirst);
        JsonArray list = new JsonArray();
        int from = (pageNum - 1) * pageSize;
        for (int i = from; i < Math.min(newestFirst.size(), from + pageSize); i++) {
            list.add(newestFirst.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("pageNum", pageNum);
        page.addProperty("total", newestFirst.size());
        page.addProperty("isFirstPage", pageNum == 1);
        page.addProperty("hasNextPage", from + pageSize < newestFirst.size());
        page.addProperty("isLastPage", from + pageSize >= newestFirst.size());
        return page;
    }

    static List<JsonObject> filter(JsonArray records, Predicate<JsonObject> keep) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonElement record : records) {
            if (keep.test(record.getAsJsonObject())) {
                kept.add(record.getAsJsonObject());
            }
        }
        return kept;
    }

    static int number(String text, int otherwise) {
        try {
            return text == null || text.isEmpty() ? otherwise : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /**
     * A time as the app sends it (milliseconds or "yyyy-MM-dd[ HH:mm[:ss]]"); now when absent.
     */
    static long time(String text) {
        long time = parseTime(text, false);
        return time < 0 ? System.currentTimeMillis() : time;
    }

    static boolean blank(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * True when the filter is not given or the field holds it (contains it when partial).
     */
    static boolean matches(JsonObject record, String field, String filter, boolean partial) {
        if (blank(filter)) {
            return true;
        }
        String value = Store.text(record, field);
        return value != null && (partial ? value.contains(filter) : value.equals(filter));
    }

    /**
     * True when the record's time field lies within the given "yyyy-MM-dd[ HH:mm[:ss]]" bounds
     * (either may be absent; an end date alone counts to that day's end).
     */
    static boolean within(JsonObject record, String field, String startTime, String endTime) {
        String value = Store.text(record, field);
        long time = value == null ? 0 : (long) Double.parseDouble(value);
        long start = parseTime(startTime, false);
        long end = parseTime(endTime, true);
        return (start < 0 || time >= start) && (end < 0 || time <= end);
    }

    private static long parseTime(String text, boolean dayEnd) {
        if (blank(text)) {
            return -1;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(pattern);
                format.setLenient(false);
                long time = format.parse(text.trim()).getTime();
                return dayEnd && pattern.length() == 10 ? time + 86_399_999L : time;
            } catch (java.text.ParseException e) {
                // Try the next form.
            }
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The user's organisation record (zysSupplierUserVo) with the company and department.
     */
    static JsonObject org(JsonObject user) {
        JsonElement vo = user.get("zysSupplierUserVo");
        return vo != null && vo.isJsonObject() ? vo.getAsJsonObject() : new JsonObject();
    }

    /**
     * Copies the named parameters that were sent onto the record.
     */
    static void copy(Call call, JsonObject record, String... names) {
        for (String name : names) {
            String value = call.params.get(name);
            if (value != null) {
                record.addProperty(name, value);
            }
        }
    }

    /**
     * The items of an indexed list parameter, e.g. imgList[0].picUrl, as records by index.
     */
    static List<JsonObject> indexed(Call call, String listName) {
        List<JsonObject> items = new ArrayList<>();
        String prefix = listName + "[";
        for (Map.Entry<String, String> param : call.params.entrySet()) {
            String key = param.getKey();
            int close = key.indexOf("].");
            if (key.startsWith(prefix) && close > prefix.length()) {
                int index = number(key.substring(prefix.length(), close), -1);
                if (index < 0) {
                    continue;
                }
                while (items.size() <= index) {
                    items.add(new JsonObject());
                }
                items.get(index).addProperty(key.substring(close + 2), param.getValue());
            }
        }
        items.removeIf(item -> item.size() == 0);
        return items;
    }

    /**
     * The assets named by a comma-separated id list; an unknown id is the error the app shows.
     */
    static List<JsonObject> assets(Store store, String assetIds) throws ApiError {
        List<JsonObject> found = new ArrayList<>();
        if (!blank(assetIds)) {
            for (String id : assetIds.split(",")) {
                if (!id.trim().isEmpty()) {
                    found.add(store.get("assets", "assetId", id.trim()));
                }
            }
        }
        return found;
    }

    /**
     * A line in the asset's operation log (operType as the app's log screen names it).
     */
    static void log(Store store, JsonObject asset, int operType, JsonObject user, String content) {
        JsonObject entry = new JsonObject();
        entry.addProperty("assetId", Store.text(asset, "assetId"));
        entry.addProperty("assetCode", Store.text(asset, "assetCode"));
        entry.addProperty("assetName", Store.text(asset, "assetName"));
        entry.addProperty("operType", operType);
        entry.addProperty("signed", false);
        entry.addProperty("createUserName", Store.text(user, "userName"));
        entry.addProperty("handlerTime", System.currentTimeMillis());
        entry.addProperty("handlerContent", content);
        store.add("assetLogs", "logId", entry);
    }

    /**
     * A copy of an operation record with its assets (assetIds) as assetInfoList.
     */
    JsonObject withAssets(JsonObject record) throws ApiError {
        JsonObject copy = record.deepCopy();
        JsonArray list = new JsonArray();
        for (JsonObject asset : assets(server.store(), Store.text(record, "assetIds"))) {
            list.add(asset);
        }
        copy.add("assetInfoList", list);
        return copy;
    }

    // ---- paths ----

    private Object typeTree(Call call) {
        String status = call.params.get("typeStatus");
        JsonArray tree = new JsonArray();
        for (JsonObject type : filter(server.store().list("assetTypes"), t -> matches(t, "typeStatus", status, false))) {
            tree.add(type);
        }
        return tree;
    }

    private Object byType(Call call, String collection) {
        String typeId = call.params.get("assetTypeId");
        JsonArray list = new JsonArray();
        for (JsonObject record : filter(server.store().list(collection), r -> matches(r, "assetTypeId", typeId, false))) {
            list.add(record);
        }
        return list;
    }

    private Object assetList(Call call) {
        Map<String, String> p = call.params;
        List<JsonObject> found = filter(server.store().list("assets"), a ->
                matches(a, "assetStatus", p.get("status"), false)
                        && matches(a, "ownerCompId", p.get("ownerCompId"), false)
                        && matches(a, "assetTypeId", p.get("assetTypeId"), false)
                        && matches(a, "assetSource", p.get("assetSource"), false)
                        && matches(a, "assetCode", p.get("assetCode"), true)
                        && matches(a, "assetName", p.get("assetName"), true)
                        && matches(a, "assetSn", p.get("assetSn"), true)
                        && within(a, "createTime", p.get("createTimeStart"), p.get("createTimeEnd")));
        return page(call, found);
    }

    private Object assetDetail(Call call) throws ApiError {
        JsonObject asset = server.store().get("assets", "assetId", call.require("assetId")).deepCopy();
        if (!asset.has("assetInfoExtPropList")) {
            asset.add("assetInfoExtPropList", new JsonArray());
        }
        return asset;
    }

    private Object uploadPicture(Call call, String folder) throws ApiError {
        if (call.files.isEmpty()) {
            throw ApiError.fail("请选择图片");
        }
        Call.Upload upload = call.files.values().iterator().next();
        JsonObject picture = new JsonObject();
        picture.addProperty("url", folder + System.currentTimeMillis() + "-" + upload.fileName);
        picture.addProperty("path", server.baseUrl() + "files/" + Store.text(picture, "url"));
        return picture;
    }

    private Object addApply(Call call) throws ApiError {
        String content = call.require("applyContent");
        int applyType = number(call.require("applyType"), 0);
        if (applyType != 1 && applyType != 2) {
            throw ApiError.fail("申请类型错误");
        }
        JsonObject user = call.user;
        JsonObject org = org(user);
        JsonObject apply = new JsonObject();
        apply.addProperty("applyType", applyType);
        apply.addProperty("applyContent", content);
        apply.addProperty("applyTime", time(call.params.get("applyTime")));
        apply.addProperty("createTime", System.currentTimeMillis());
        apply.addProperty("userId", Store.text(user, "userId"));
        apply.addProperty("userName", Store.text(user, "userName"));
        apply.add("userCompId", org.get("companyId"));
        apply.add("userCompName", org.get("companyName"));
        apply.add("userDeptId", org.get("orgId"));
        apply.add("userDeptName", org.get("orgName"));
        apply.addProperty("applyStatus", 0);
        server.store().add("assetApplies", "id", apply);
        String category = applyType == 1 ? "ASSET_USE_APPLY" : "ASSET_BORROW_APPLY";
        ApprovalPaths.startFlow(server.store(), category, "assetApplies", "id", apply, user);
        return null;
    }

    private Object myApplies(Call call) {
        Map<String, String> p = call.params;
        String userId = Store.text(call.user, "userId");
        String flowStatus = p.get("flowStatus");
        List<JsonObject> found = filter(server.store().list("assetApplies"), a ->
                userId.equals(Store.text(a, "userId"))
                        && matches(a, "applyType", p.get("applyType"), false)
                        && matches(a, "flowStatus", flowStatus, false)
                        && matches(a, "applyContent", p.get("flowComment"), true));
        return page(call, found);
    }

    private Object notifyApprover(Call call) throws ApiError {
        JsonObject apply = server.store().get("assetApplies", "id", call.require("infoId"));
        if (number(Store.text(apply, "flowStatus"), 0) != ApprovalPaths.APPROVING) {
            throw ApiError.fail("该申请已审批，无需提醒");
        }
        apply.addProperty("notifyTime", System.currentTimeMillis());
        System.out.println("Notice to approvers of " + Store.text(apply, "flowTaskName") + ": apply " + Store.text(apply, "id"));
        return null;
    }

    /**
     * Approved applications, waiting for allotment (applyStatus 0) or allotted (1), of an applicant
     * whose name holds the userName given.
     */
    private Object allotList(Call call) {
        Map<String, String> p = call.params;
        List<JsonObject> found = filter(server.store().list("assetApplies"), a ->
                number(Store.text(a, "flowStatus"), 0) == ApprovalPaths.PASSED
                        && matches(a, "applyType", p.get("applyType"), false)
                        && matches(a, "applyStatus", p.get("applyStatus"), false)
                        && matches(a, "userName", p.get("userName"), true));
        return page(call, found);
    }

    /**
     * Hands assets to a user (receive, or out-storage by the administrator): they become in use.
     * A return to storage (operType TK) names no user and takes assets in use back: they become
     * idle with no user.
     */
    private Object addReceive(Call call) throws ApiError {
        List<JsonObject> assets = assets(server.store(), call.require("assetIds"));
        boolean toStorage = "TK".equals(call.params.get("operType"));
        if (!toStorage) {
            call.require("userId");
        }
        for (JsonObject asset : assets) {
            if (number(Store.text(asset, "assetStatus"), 0) != (toStorage ? USING : IDLE)) {
                throw ApiError.fail((toStorage ? "资产不是在用状态：" : "资产不是闲置状态：") + Store.text(asset, "assetName"));
            }
        }
        JsonObject applyInfo = blank(call.params.get("applyInfoId")) ? null
                : server.store().get("assetApplies", "id", call.params.get("applyInfoId"));
        JsonObject record = new JsonObject();
        copy(call, record, "operType", "userId", "userName", "userCompId", "userCompCode", "userCompName", "userDeptId",
                "userDeptName", "userDeptCode", "userAreaId", "userAddress", "remark", "assetIds", "applyInfoId");
        record.addProperty("operTime", time(call.params.get("operTime")));
        record.addProperty("handlerId", blank(call.params.get("handlerId")) ? Store.text(call.user, "userId") : call.params.get("handlerId"));
        record.addProperty("handlerName", blank(call.params.get("handlerName")) ? Store.text(call.user, "userName") : call.params.get("handlerName"));
        record.addProperty("handlerTime", System.currentTimeMillis());
        record.addProperty("flowEnabled", false);
        record.addProperty("signed", false);
        record.addProperty("recordId", "R" + (server.store().list("assetReceives").size() + 1001));
        nameArea(record, false);
        server.store().add("assetReceives", "recordId", record);
        for (JsonObject asset : assets) {
            if (toStorage) {
                asset.addProperty("assetStatus", IDLE);
                for (String field : new String[]{"userId", "userName", "userCompId", "userCompName", "userDeptId", "userDeptName"}) {
                    asset.remove(field);
                }
                copy(call, asset, "userAreaId", "userAddress");
                withoutBlankNumbers(asset);
                nameArea(asset, true);
                log(server.store(), asset, 12, call.user, "退库");
                continue;
            }
            asset.addProperty("assetStatus", USING);
            copy(call, asset, "userId", "userName", "userCompId", "userCompName", "userDeptId", "userDeptName", "userAreaId", "userAddress");
            withoutBlankNumbers(asset);
            nameArea(asset, true);
            log(server.store(), asset, 1, call.user, "领用给" + Store.text(record, "userName"));
        }
        if (applyInfo != null) {
            applyInfo.addProperty("recordId", Store.text(record, "recordId"));
            applyInfo.addProperty("applyStatus", 1);
        }
        return null;
    }

    /**
     * Names the area that the record's userAreaId names, from the areas: its name, and for an
     * asset also its full name after its parents' (e.g. 总部园区/A栋); no such area, no names.
     */
    void nameArea(JsonObject record, boolean asset) {
        record.remove("userAreaName");
        record.remove("userAreaFullName");
        JsonObject area = server.store().find("areas", "areaId", Store.text(record, "userAreaId"));
        if (area == null) {
            return;
        }
        record.add("userAreaName", area.get("areaName"));
        String fullName = Store.text(area, "areaName");
        while ((area = server.store().find("areas", "areaId", Store.text(area, "parentId"))) != null) {
            fullName = Store.text(area, "areaName") + "/" + fullName;
        }
        if (asset) {
            record.addProperty("userAreaFullName", fullName);
        }
    }

    /**
     * The asset's area, company and department ids, posted empty when none was chosen, are left
     * absent: the app reads them as numbers.
     */
    private static void withoutBlankNumbers(JsonObject asset) {
        for (String field : new String[]{"userAreaId", "userCompId", "userDeptId"}) {
            if ("".equals(Store.text(asset, field))) {
                asset.remove(field);
            }
        }
    }

    private Object addBorrow(Call call) throws ApiError {
        List<JsonObject> assets = assets(server.store(), call.require("assetIds"));
        call.require("userId");
        for (JsonObject asset : assets) {
            if (number(Store.text(asset, "assetStatus"), 0) != IDLE) {
                throw ApiError.fail("资产不是闲置状态：" + Store.text(asset, "assetName"));
            }
        }
        JsonObject applyInfo = blank(call.params.get("applyInfoId")) ? null
                : server.store().get("assetApplies", "id", call.params.get("applyInfoId"));
        JsonObject record = new JsonObject();
        copy(call, record, "userId", "userName", "userCompId", "userCompName", "userDeptId", "userDeptName",
                "userAreaId", "userAreaName", "userAddress", "remark", "assetIds", "applyInfoId");
        record.addProperty("borrowTime", time(call.params.get("borrowTime")));
        record.addProperty("esReturnTime", time(call.params.get("esReturnTime")));
        record.addProperty("borrowHandlerId", Store.text(call.user, "userId"));
        record.addProperty("borrowHandlerName", Store.text(call.user, "userName"));
        record.addProperty("borrowHandlerTime", System.currentTimeMillis());
        record.addProperty("borrowStatus", 1);
        record.addProperty("flowEnabled", false);
        record.addProperty("signed", false);
        record.addProperty("recordId", "B" + (server.store().list("assetBorrows").size() + 1001));
        server.store().add("assetBorrows", "recordId", record);
        for (JsonObject asset : assets) {
            asset.addProperty("assetStatus", BORROWED);
            copy(call, asset, "userId", "userName");
            log(server.store(), asset, 2, call.user, "借给" + Store.text(record, "userName"));
        }
        if (applyInfo != null) {
            applyInfo.addProperty("recordId", Store.text(record, "recordId"));
            applyInfo.addProperty("applyStatus", 1);
        }
        return null;
    }

    private Object returnBorrows(Call call) throws ApiError {
        for (String recordId : call.require("recordIds").split(",")) {
            JsonObject record = server.store().get("assetBorrows", "recordId", recordId.trim());
            for (JsonObject asset : assets(server.store(), Store.text(record, "assetIds"))) {
                returnAsset(call, asset);
            }
            finishBorrow(call, record);
        }
        return null;
    }

    private Object returnOneAsset(Call call) throws ApiError {
        JsonObject record = server.store().get("assetBorrows", "recordId", call.require("recordId"));
        String assetId = call.require("assetId");
        String assetIds = Store.text(record, "assetIds");
        if (assetIds == null || !("," + assetIds + ",").contains("," + assetId + ",")) {
            throw ApiError.fail("该资产不在此借用单中");
        }
        JsonObject asset = server.store().get("assets", "assetId", assetId);
        returnAsset(call, asset);
        boolean allBack = true;
        for (JsonObject other : assets(server.store(), assetIds)) {
            allBack &= number(Store.text(other, "assetStatus"), 0) != BORROWED;
        }
        if (allBack) {
            finishBorrow(call, record);
        }
        return null;
    }

    private void returnAsset(Call call, JsonObject asset) throws ApiError {
        if (number(Store.text(asset, "assetStatus"), 0) != BORROWED) {
            throw ApiError.fail("资产已归还：" + Store.text(asset, "assetName"));
        }
        asset.addProperty("assetStatus", IDLE);
        asset.remove("userId");
        asset.remove("userName");
        log(server.store(), asset, 3, call.user, "归还");
    }

    private void finishBorrow(Call call, JsonObject record) {
        record.addProperty("borrowStatus", 2);
        record.addProperty("returnTime", time(call.params.get("returnTime")));
        record.addProperty("returnHandlerId", blank(call.params.get("returnHandlerId")) ? Store.text(call.user, "userId") : call.params.get("returnHandlerId"));
        record.addProperty("returnHandlerName", blank(call.params.get("returnHandlerName")) ? Store.text(call.user, "userName") : call.params.get("returnHandlerName"));
        record.addProperty("returnHandlerTime", System.currentTimeMillis());
    }

    private Object addRepair(Call call) throws ApiError {
        // The asset is reported from the user's asset list (the Mine feature's "userAssets") or
        // from the asset records.
        List<JsonObject> assets = new ArrayList<>();
        for (String id : call.require("assetIds").split(",")) {
            JsonObject asset = server.store().find("userAssets", "assetId", id.trim());
            assets.add(asset != null ? asset : server.store().get("assets", "assetId", id.trim()));
        }
        call.require("repairContent");
        JsonObject repair = new JsonObject();
        copy(call, repair, "assetIds", "applicantId", "applicantName", "repairTime", "repairCost", "repairContent", "remark");
        JsonArray images = new JsonArray();
        for (JsonObject image : indexed(call, "imgList")) {
            images.add(image);
        }
        repair.add("imgList", images);
        repair.addProperty("createTime", System.currentTimeMillis());
        server.store().add("assetRepairs", "repairId", repair);
        for (JsonObject asset : assets) {
            asset.add("repairImgList", images.deepCopy());
            log(server.store(), asset, 4, call.user, "报修：" + call.params.get("repairContent"));
        }
        return null;
    }

    private Object assetLog(Call call) throws ApiError {
        String assetId = call.require("assetId");
        JsonArray list = new JsonArray();
        for (JsonObject entry : filter(server.store().list("assetLogs"), e -> assetId.equals(Store.text(e, "assetId")))) {
            list.add(entry);
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        return reply;
    }
}
