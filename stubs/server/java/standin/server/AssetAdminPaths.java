// Part of the backend's stand-in (the company's logistics server can't be had): the asset
// administrator's paths: transfers between companies ("assetTransfers", an AdminAllotDto each plus
// assetIds still to confirm, confirmedIds and returnedIds; transStatus 1 transferring, 2 done,
// 3 withdrawn), the borrow list, stock checks
// ("assetChecks", an AssetAdminStockDto each; checkStatus 1 checking, 2 done) with their results
// ("assetCheckResults", an AssetStockResultDto each; 1 to check, 2 checked, 3 surplus, 4 loss),
// in-storage (adding an asset) and the out-storage list (the receive records of AssetPaths). A
// transfer's detail lists its assets as detailList lines; the asset list of AssetPaths also takes
// several statuses at once ("0,1"), as the asset pickers ask.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Registers the administrator's routes on the server in its constructor; each handler then reads
 * the call's string parameters and reads or changes the store's JSON records in place, mostly
 * through AssetPaths' static helpers for paging, filtering, copying parameters and logging. The
 * asset list route is replaced by a wrapper around the handler already routed under that path, so
 * AssetPaths must have routed its paths before this constructor runs. A transfer keeps its assets
 * as comma-separated ids and moves them from assetIds to confirmedIds or returnedIds through
 * leave, which also sets the transfer's status. Saving a new stock check creates one result per
 * asset in its scope, and saving, restatusing or deleting results recounts the check's totals.
 */
class AssetAdminPaths {

    private static final String TRANSFER = "asset/api/v1/hqAssetOperRecordTransfer/";
    private static final String CHECK = "asset/api/v1/hqAssetOperRecordCheck/";
    private static final String RESULT = "asset/api/v1/hqAssetOperRecordCheckResult/";
    private static final String[] ASSET_FIELDS = {"assetTypeId", "assetTypeName", "standardAssetId", "assetName", "assetCode",
            "assetSn", "assetBrand", "assetSpec", "assetUnit", "assetServiceLife", "assetPicUrl", "assetSource", "userAreaId",
            "userAreaName", "userAddress", "assetRemark", "keeperId", "keeperName", "ownerCompId", "ownerCompName",
            "ownerCompCode", "assetPrice", "repSupplierName", "repContacts", "repContactsTel", "repExpireDate", "repRemark",
            "userId", "userName", "userCompId", "userCompCode", "userCompName", "userDeptId", "userDeptCode", "userDeptName"};

    private final StandInServer server;
    private final AssetPaths assets;

    AssetAdminPaths(StandInServer server, AssetPaths assets) {
        this.server = server;
        this.assets = assets;
        server.route(TRANSFER + "list", this::transfers);
        server.route(TRANSFER + "add", this::addTransfer);
        server.route(TRANSFER + "detail", this::transferDetail);
        server.route(TRANSFER + "retract", this::withdrawTransfers);
        server.route(TRANSFER + "transferConfirmation", this::confirmTransfer);
        server.route(TRANSFER + "transferReturn", this::returnTransferAssets);
        server.route("asset/api/v1/hqAssetOperRecordBorrow/list", this::borrows);
        server.route(CHECK + "list", this::checks);
        server.route(CHECK + "save", this::saveCheck);
        server.route(CHECK + "delete", this::deleteCheck);
        server.route(CHECK + "submitCheckResult", this::submitCheck);
        server.route(RESULT + "list", this::results);
        server.route(RESULT + "save", this::saveResult);
        server.route(RESULT + "changeStatus", this::changeResultStatus);
        server.route(RESULT + "delete", this::deleteResults);
        server.route("asset/api/v1/hqAssetInfo/add", this::addAsset);
        server.route("asset/api/v1/hqAssetOperRecordReceive/list", this::receives);
        StandInServer.Handler assetList = server.handler("asset/api/v1/hqAssetInfo/list");
        server.route("asset/api/v1/hqAssetInfo/list", call -> assetsOfStatuses(call, assetList));
    }

    /**
     * The asset pickers ask for several statuses at once ("0,1"): the assets of any of them.
     */
    private Object assetsOfStatuses(Call call, StandInServer.Handler assetList) throws ApiError {
        String status = call.params.get("status");
        if (status == null || !status.contains(",")) {
            return assetList.handle(call);
        }
        List<String> wanted = Arrays.asList(status.split(","));
        Map<String, String> p = call.params;
        String start = p.get("start");
        String limit = p.get("limit");
        p.remove("status");
        p.put("start", "1");
        p.put("limit", String.valueOf(Integer.MAX_VALUE));
        JsonArray all = ((JsonObject) assetList.handle(call)).getAsJsonArray("list");
        p.put("status", status);
        p.put("start", start == null ? "1" : start);
        p.put("limit", limit == null ? "10" : limit);
        List<JsonObject> oldestFirst = new java.util.ArrayList<>();
        for (JsonElement asset : all) {
            if (wanted.contains(Store.text(asset.getAsJsonObject(), "assetStatus"))) {
                oldestFirst.add(0, asset.getAsJsonObject());
            }
        }
        return AssetPaths.page(call, oldestFirst);
    }

    private Store store() {
        return server.store();
    }

    private Object transfers(Call call) {
        Map<String, String> p = call.params;
        return AssetPaths.page(call, AssetPaths.filter(store().list("assetTransfers"), t ->
                AssetPaths.matches(t, "transStatus", p.get("transStatus"), false)
                        && AssetPaths.within(t, "createTime", p.get("startTime"), p.get("endTime"))));
    }

    private Object addTransfer(Call call) throws ApiError {
        List<JsonObject> moving = AssetPaths.assets(store(), call.require("assetIds"));
        call.require("transInCompId");
        for (JsonObject asset : moving) {
            if (AssetPaths.number(Store.text(asset, "assetStatus"), 0) != AssetPaths.IDLE) {
                throw ApiError.fail("资产不是闲置状态：" + Store.text(asset, "assetName"));
            }
        }
        JsonObject transfer = new JsonObject();
        AssetPaths.copy(call, transfer, "transInHandlerId", "transInHandlerName", "transOutCompId", "transOutCompName",
                "transInCompId", "transInCompName", "transOutRemark", "assetIds");
        transfer.addProperty("recordId", "T" + (store().list("assetTransfers").size() + 1001));
        transfer.addProperty("transOutHandlerId", Store.text(call.user, "userId"));
        transfer.addProperty("transOutHandlerName", Store.text(call.user, "userName"));
        transfer.addProperty("transStatus", 1);
        transfer.addProperty("createTime", System.currentTimeMillis());
        transfer.addProperty("updateTime", System.currentTimeMillis());
        store().add("assetTransfers", "recordId", transfer);
        for (JsonObject asset : moving) {
            asset.addProperty("assetStatus", 4);
            AssetPaths.log(store(), asset, 5, call.user, "调拨至" + call.params.get("transInCompName"));
        }
        return null;
    }

    /**
     * The transfer with its assets and a detailList line each (assetTransStatus 1 to confirm,
     * 2 withdrawn, 3 confirmed, 4 sent back).
     */
    private Object transferDetail(Call call) throws ApiError {
        JsonObject transfer = store().get("assetTransfers", "recordId", call.require("recordId"));
        JsonObject shown = assets.withAssets(transfer);
        int status = AssetPaths.number(Store.text(transfer, "transStatus"), 0);
        JsonArray details = new JsonArray();
        addDetails(details, transfer, "assetIds", status == 1 ? 1 : status == 2 ? 3 : 2);
        addDetails(details, transfer, "confirmedIds", 3);
        addDetails(details, transfer, "returnedIds", 4);
        shown.add("detailList", details);
        return shown;
    }

    private void addDetails(JsonArray details, JsonObject transfer, String idsField, int assetTransStatus) throws ApiError {
        for (JsonObject asset : AssetPaths.assets(store(), Store.text(transfer, idsField))) {
            JsonObject detail = new JsonObject();
            for (String field : new String[]{"assetId", "assetCode", "assetName", "assetSpec", "standardAssetId", "ownerCompName",
                    "userId", "userName", "userAreaId", "userAreaName", "userAddress"}) {
                if (asset.has(field)) {
                    detail.add(field, asset.get(field));
                }
            }
            detail.addProperty("recordId", Store.text(transfer, "recordId"));
            detail.addProperty("assetTransStatus", assetTransStatus);
            details.add(detail);
        }
    }

    private JsonObject openTransfer(String recordId) throws ApiError {
        JsonObject transfer = store().get("assetTransfers", "recordId", recordId);
        if (AssetPaths.number(Store.text(transfer, "transStatus"), 0) != 1) {
            throw ApiError.fail("调拨单已完成或已撤回");
        }
        return transfer;
    }

    private Object withdrawTransfers(Call call) throws ApiError {
        for (String recordId : call.require("recordIds").split(",")) {
            JsonObject transfer = openTransfer(recordId.trim());
            for (JsonObject asset : AssetPaths.assets(store(), Store.text(transfer, "assetIds"))) {
                asset.addProperty("assetStatus", AssetPaths.IDLE);
            }
            transfer.addProperty("transStatus", 3);
            transfer.addProperty("updateTime", System.currentTimeMillis());
        }
        return null;
    }

    /**
     * The receiving company takes the listed assets (each with its new user and place); the others
     * stay to confirm.
     */
    private Object confirmTransfer(Call call) throws ApiError {
        JsonObject transfer = openTransfer(call.require("recordId"));
        List<JsonObject> details = AssetPaths.indexed(call, "transferDetailList");
        if (details.isEmpty()) {
            throw ApiError.fail("请选择调入资产");
        }
        List<String> ids = Arrays.asList(Store.text(transfer, "assetIds").split(","));
        for (JsonObject detail : details) {
            if (!ids.contains(Store.text(detail, "assetId"))) {
                throw ApiError.fail("资产不在此调拨单中：" + Store.text(detail, "assetId"));
            }
        }
        for (JsonObject detail : details) {
            JsonObject asset = store().get("assets", "assetId", Store.text(detail, "assetId"));
            for (Map.Entry<String, JsonElement> field : detail.entrySet()) {
                String value = field.getValue().getAsString();
                // The app sends "null" for a department it doesn't know.
                if (!field.getKey().equals("assetId") && !value.isEmpty() && !value.equals("null")) {
                    asset.add(field.getKey(), field.getValue());
                }
            }
            assets.nameArea(asset, true);
            asset.addProperty("ownerCompId", Store.text(transfer, "transInCompId"));
            asset.addProperty("ownerCompName", Store.text(transfer, "transInCompName"));
            asset.addProperty("assetStatus", AssetPaths.IDLE);
            AssetPaths.log(store(), asset, 5, call.user, "调入" + Store.text(transfer, "transInCompName"));
        }
        AssetPaths.copy(call, transfer, "transInRemark");
        transfer.addProperty("transInHandlerId", Store.text(call.user, "userId"));
        transfer.addProperty("transInHandlerName", Store.text(call.user, "userName"));
        List<String> confirmed = new ArrayList<>();
        details.forEach(detail -> confirmed.add(Store.text(detail, "assetId")));
        leave(transfer, confirmed, "confirmedIds");
        return null;
    }

    /**
     * Moves the assets from those still to confirm to the field (confirmedIds or returnedIds). With
     * none left to confirm the transfer ends: done when any was confirmed, else withdrawn.
     */
    private static void leave(JsonObject transfer, List<String> ids, String field) {
        StringBuilder kept = new StringBuilder();
        StringBuilder moved = new StringBuilder(AssetPaths.blank(Store.text(transfer, field)) ? "" : Store.text(transfer, field));
        for (String id : Store.text(transfer, "assetIds").split(",")) {
            StringBuilder to = ids.contains(id) ? moved : kept;
            to.append(to.length() == 0 ? "" : ",").append(id);
        }
        transfer.addProperty("assetIds", kept.toString());
        transfer.addProperty(field, moved.toString());
        transfer.addProperty("transStatus", kept.length() > 0 ? 1 : AssetPaths.blank(Store.text(transfer, "confirmedIds")) ? 3 : 2);
        transfer.addProperty("updateTime", System.currentTimeMillis());
    }

    /**
     * The receiving side sends assets back: they leave the transfer and are idle again.
     */
    private Object returnTransferAssets(Call call) throws ApiError {
        JsonObject transfer = openTransfer(call.require("recordId"));
        List<String> back = Arrays.asList(call.require("assetIds").split(","));
        for (String id : Store.text(transfer, "assetIds").split(",")) {
            if (back.contains(id)) {
                JsonObject asset = store().get("assets", "assetId", id);
                asset.addProperty("assetStatus", AssetPaths.IDLE);
                AssetPaths.log(store(), asset, 5, call.user, "调拨打回");
            }
        }
        leave(transfer, back, "returnedIds");
        return null;
    }

    private Object borrows(Call call) throws ApiError {
        Map<String, String> p = call.params;
        JsonArray list = new JsonArray();
        for (JsonObject borrow : AssetPaths.filter(store().list("assetBorrows"), b ->
                AssetPaths.matches(b, "userName", p.get("userName"), true)
                        && AssetPaths.matches(b, "userAreaName", p.get("areaName"), true)
                        && AssetPaths.matches(b, "borrowStatus", p.get("borrowStatus"), false)
                        && AssetPaths.within(b, "borrowTime", p.get("startTime"), p.get("endTime")))) {
            list.add(assets.withAssets(borrow));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        return page;
    }

    private Object checks(Call call) {
        Map<String, String> p = call.params;
        return AssetPaths.page(call, AssetPaths.filter(store().list("assetChecks"), c ->
                AssetPaths.matches(c, "createUserName", p.get("createUserName"), true)
                        && AssetPaths.matches(c, "checkName", p.get("checkName"), true)
                        && AssetPaths.matches(c, "checkStatus", p.get("checkStatus"), false)
                        && AssetPaths.within(c, "createTime", p.get("startTime"), p.get("endTime"))));
    }

    /**
     * Without recordId a new check of the assets its scope names; with one, a change of its
     * status or its checkers.
     */
    private Object saveCheck(Call call) throws ApiError {
        String recordId = call.params.get("recordId");
        if (!AssetPaths.blank(recordId)) {
            JsonObject check = store().get("assetChecks", "recordId", recordId);
            AssetPaths.copy(call, check, "checkStatus", "checkUserIds", "checkUserNames");
            if ("2".equals(call.params.get("checkStatus"))) {
                check.addProperty("finishTime", System.currentTimeMillis());
            }
            check.addProperty("updateTime", System.currentTimeMillis());
            return null;
        }
        JsonObject check = new JsonObject();
        check.addProperty("checkName", call.require("checkName"));
        AssetPaths.copy(call, check, "remark", "checkUserIds", "checkUserNames", "userDeptIds", "userDeptNames",
                "userCompIds", "userCompNames", "ownerCompIds", "ownerCompNames", "assetTypeIds", "assetTypeNames", "areaIds",
                "areaNames", "keeperIds", "keeperNames");
        check.addProperty("purchaseDateStart", AssetPaths.blank(call.params.get("purchaseDateStart")) ? 0 : AssetPaths.time(call.params.get("purchaseDateStart")));
        check.addProperty("purchaseDateEnd", AssetPaths.blank(call.params.get("purchaseDateEnd")) ? 0 : AssetPaths.time(call.params.get("purchaseDateEnd")));
        check.addProperty("checkStatus", "1");
        check.addProperty("createTime", System.currentTimeMillis());
        check.addProperty("startTime", System.currentTimeMillis());
        check.addProperty("createUserId", Store.text(call.user, "userId"));
        check.addProperty("createUserName", Store.text(call.user, "userName"));
        check.addProperty("recordId", "C" + (store().list("assetChecks").size() + 1001));
        store().add("assetChecks", "recordId", check);
        for (JsonElement element : store().list("assets")) {
            JsonObject asset = element.getAsJsonObject();
            if (inScope(check, asset)) {
                JsonObject result = new JsonObject();
                for (String field : new String[]{"assetId", "standardAssetId", "assetCode", "assetName", "assetSource",
                        "ownerCompId", "ownerCompName", "keeperId", "keeperName", "userId", "userName", "userCompId",
                        "userCompName", "userDeptId", "userDeptName", "userAreaId", "userAreaName", "userAddress", "assetBrand",
                        "assetSpec", "assetUnit", "assetPicUrl", "assetRemark", "assetSn", "assetTypeId"}) {
                    if (asset.has(field)) {
                        result.add(field, asset.get(field));
                    }
                }
                result.addProperty("recordId", Store.text(check, "recordId"));
                result.addProperty("checkStatus", "1");
                result.addProperty("createTime", System.currentTimeMillis());
                store().add("assetCheckResults", "resultId", result);
            }
        }
        count(check);
        return null;
    }

    private static boolean inScope(JsonObject check, JsonObject asset) {
        return AssetPaths.number(Store.text(asset, "assetStatus"), 0) >= 0
                && among(check, "ownerCompIds", asset, "ownerCompId") && among(check, "userCompIds", asset, "userCompId")
                && among(check, "userDeptIds", asset, "userDeptId") && among(check, "assetTypeIds", asset, "assetTypeId")
                && among(check, "areaIds", asset, "userAreaId") && among(check, "keeperIds", asset, "keeperId");
    }

    private static boolean among(JsonObject check, String idsField, JsonObject asset, String field) {
        String ids = Store.text(check, idsField);
        return AssetPaths.blank(ids) || Arrays.asList(ids.split(",")).contains(Store.text(asset, field));
    }

    /**
     * The check's counts of results still to check, surplus, loss and cleared.
     */
    private void count(JsonObject check) {
        int[] counts = new int[5];
        for (JsonObject result : store().where("assetCheckResults", "recordId", Store.text(check, "recordId"))) {
            int status = AssetPaths.number(Store.text(result, "checkStatus"), 0);
            if (status >= 1 && status <= 4) {
                counts[status]++;
            }
        }
        check.addProperty("checkCountWaiting", String.valueOf(counts[1]));
        check.addProperty("checkCountIncrease", String.valueOf(counts[3]));
        check.addProperty("checkCountDecrease", String.valueOf(counts[4]));
        check.addProperty("checkCountClear", String.valueOf(counts[2]));
    }

    private JsonObject openCheck(String recordId) throws ApiError {
        JsonObject check = store().get("assetChecks", "recordId", recordId);
        if (!"1".equals(Store.text(check, "checkStatus"))) {
            throw ApiError.fail("盘点已结束");
        }
        return check;
    }

    private Object deleteCheck(Call call) throws ApiError {
        String recordId = call.require("recordId");
        store().delete("assetChecks", "recordId", recordId);
        java.util.Iterator<JsonElement> results = store().list("assetCheckResults").iterator();
        while (results.hasNext()) {
            if (recordId.equals(Store.text(results.next().getAsJsonObject(), "recordId"))) {
                results.remove();
            }
        }
        return null;
    }

    /**
     * Ends the check: losses are cleared when autoClean, changed places and users are written to
     * the assets when autoAlter, surplus assets are taken into stock when autoTransIn.
     */
    private Object submitCheck(Call call) throws ApiError {
        JsonObject check = openCheck(call.require("recordId"));
        boolean transIn = "1".equals(call.params.get("autoTransIn")) || "true".equals(call.params.get("autoTransIn"));
        boolean alter = "1".equals(call.params.get("autoAlter")) || "true".equals(call.params.get("autoAlter"));
        boolean clean = "1".equals(call.params.get("autoClean")) || "true".equals(call.params.get("autoClean"));
        for (JsonObject result : store().where("assetCheckResults", "recordId", Store.text(check, "recordId"))) {
            String status = Store.text(result, "checkStatus");
            JsonObject asset = store().find("assets", "assetId", Store.text(result, "assetId"));
            if ("4".equals(status) && clean && asset != null) {
                asset.addProperty("assetStatus", -1);
                AssetPaths.log(store(), asset, 6, call.user, "盘亏报废");
            } else if ("2".equals(status) && alter && asset != null) {
                for (Map.Entry<String, JsonElement> field : result.deepCopy().entrySet()) {
                    if (field.getKey().startsWith("modifyUser")) {
                        asset.add("user" + field.getKey().substring("modifyUser".length()), field.getValue());
                    }
                }
            } else if ("3".equals(status) && transIn && asset == null) {
                JsonObject added = result.deepCopy();
                added.remove("resultId");
                added.remove("recordId");
                added.remove("checkStatus");
                added.addProperty("assetStatus", AssetPaths.IDLE);
                added.addProperty("assetSource", 6);
                added.addProperty("createTime", System.currentTimeMillis());
                store().add("assets", "assetId", added);
                result.addProperty("assetId", Store.text(added, "assetId"));
            }
            result.addProperty("checkSubmitFlag", "1");
        }
        check.addProperty("checkStatus", "2");
        check.addProperty("finishTime", System.currentTimeMillis());
        AssetPaths.copy(call, check, "autoTransIn", "autoAlter", "autoClean");
        return null;
    }

    private Object results(Call call) throws ApiError {
        String recordId = call.require("recordId");
        String status = call.params.get("checkStatus");
        return AssetPaths.page(call, AssetPaths.filter(store().list("assetCheckResults"), r ->
                recordId.equals(Store.text(r, "recordId")) && AssetPaths.matches(r, "checkStatus", status, false)));
    }

    private List<JsonObject> results(String recordId, String resultIds) throws ApiError {
        List<JsonObject> found = new java.util.ArrayList<>();
        for (String id : resultIds.split(",")) {
            JsonObject result = store().get("assetCheckResults", "resultId", id.trim());
            if (!recordId.equals(Store.text(result, "recordId"))) {
                throw ApiError.fail("盘点结果不属于此盘点：" + id);
            }
            found.add(result);
        }
        return found;
    }

    /**
     * With resultIds: the results are checked, with the user and place found; without: a surplus
     * asset found in the check (create surplus).
     */
    private Object saveResult(Call call) throws ApiError {
        JsonObject check = openCheck(call.require("recordId"));
        String resultIds = call.params.get("resultIds");
        if (!AssetPaths.blank(resultIds)) {
            for (JsonObject result : results(Store.text(check, "recordId"), resultIds)) {
                AssetPaths.copy(call, result, "modifyUserAreaId", "modifyUserAreaName", "modifyUserAddress", "modifyUserId",
                        "modifyUserName", "modifyUserCompId", "modifyUserCompCode", "modifyUserCompName", "modifyUserDeptId",
                        "modifyUserDeptCode");
                result.addProperty("checkStatus", "2");
                result.addProperty("checkUserId", Store.text(call.user, "userId"));
                result.addProperty("checkUserName", Store.text(call.user, "userName"));
                result.addProperty("updateTime", System.currentTimeMillis());
            }
        } else {
            JsonObject result = new JsonObject();
            result.addProperty("assetName", call.require("assetName"));
            AssetPaths.copy(call, result, ASSET_FIELDS);
            result.addProperty("recordId", Store.text(check, "recordId"));
            result.addProperty("checkStatus", "3");
            result.addProperty("checkUserId", Store.text(call.user, "userId"));
            result.addProperty("checkUserName", Store.text(call.user, "userName"));
            result.addProperty("createTime", System.currentTimeMillis());
            store().add("assetCheckResults", "resultId", result);
        }
        count(check);
        return null;
    }

    private Object changeResultStatus(Call call) throws ApiError {
        JsonObject check = openCheck(call.require("recordId"));
        String status = call.require("checkStatus");
        for (JsonObject result : results(Store.text(check, "recordId"), call.require("resultIds"))) {
            result.addProperty("checkStatus", status);
            result.addProperty("updateTime", System.currentTimeMillis());
        }
        count(check);
        return null;
    }

    private Object deleteResults(Call call) throws ApiError {
        JsonObject check = openCheck(call.require("recordId"));
        for (JsonObject result : results(Store.text(check, "recordId"), call.require("resultIds"))) {
            store().delete("assetCheckResults", "resultId", Store.text(result, "resultId"));
        }
        count(check);
        return null;
    }

    /**
     * In-storage: a new idle asset (or, with assetId, the asset's changed fields).
     */
    private Object addAsset(Call call) throws ApiError {
        call.require("assetName");
        call.require("assetTypeId");
        JsonObject asset = AssetPaths.blank(call.params.get("assetId")) ? new JsonObject()
                : store().get("assets", "assetId", call.params.get("assetId"));
        AssetPaths.copy(call, asset, ASSET_FIELDS);
        if (!AssetPaths.blank(call.params.get("purchaseDate"))) {
            asset.addProperty("purchaseDate", AssetPaths.time(call.params.get("purchaseDate")));
        }
        JsonArray props = new JsonArray();
        for (JsonObject prop : AssetPaths.indexed(call, "assetInfoExtPropList")) {
            props.add(prop);
        }
        asset.add("assetInfoExtPropList", props);
        if (!asset.has("assetId")) {
            asset.addProperty("assetStatus", AssetPaths.IDLE);
            asset.addProperty("createTime", System.currentTimeMillis());
            asset.addProperty("createUserName", Store.text(call.user, "userName"));
            if (AssetPaths.blank(Store.text(asset, "assetCode"))) {
                asset.addProperty("assetCode", "ZC" + (store().list("assets").size() + 10001));
            }
            store().add("assets", "assetId", asset);
            asset.addProperty("assetId", Store.text(asset, "assetId"));
            AssetPaths.log(store(), asset, 0, call.user, "入库");
        }
        return null;
    }

    /**
     * Fields the app posted empty (no department, no area) come back absent, as the app reads
     * them as numbers; the same in the record's assets.
     */
    private static JsonObject withoutBlanks(JsonObject record) {
        for (String field : new java.util.ArrayList<>(record.keySet())) {
            JsonElement value = record.get(field);
            if (value.isJsonPrimitive() && value.getAsString().isEmpty()) {
                record.remove(field);
            } else if (value.isJsonArray()) {
                for (JsonElement item : value.getAsJsonArray()) {
                    if (item.isJsonObject()) {
                        withoutBlanks(item.getAsJsonObject());
                    }
                }
            }
        }
        return record;
    }

    private Object receives(Call call) throws ApiError {
        Map<String, String> p = call.params;
        List<JsonObject> found = AssetPaths.filter(store().list("assetReceives"), r ->
                AssetPaths.matches(r, "handlerName", p.get("handlerName"), true)
                        && AssetPaths.matches(r, "userName", p.get("userName"), true)
                        && AssetPaths.matches(r, "operType", p.get("operType"), false)
                        && AssetPaths.within(r, "operTime", p.get("startTime"), p.get("endTime")));
        JsonObject page = AssetPaths.page(call, found);
        JsonArray withAssets = new JsonArray();
        for (JsonElement record : page.getAsJsonArray("list")) {
            withAssets.add(withoutBlanks(assets.withAssets(record.getAsJsonObject()).deepCopy()));
        }
        page.add("list", withAssets);
        return page;
    }
}
