// Part of the backend's stand-in (the company's logistics server can't be had): the inspection
// paths (config, the user's teams, team members, stations and their QR binding, forms with their
// stations and items, start, save, sign-in and face check, submit, review, appraisal, transfer,
// stop and nullify, anomalies with their handling records, summaries and trend charts, uploads),
// the face-upload setting and the face engine's sync (the user's record with company and shop,
// "faceSupplierConfig", the company's users as faces by their "faceUpdateTime"). Records are the
// seed's "inspectionConfigs", "inspectionEntities", "inspectionStations", "inspectionForms" (each
// with its stations and their items), "inspectionFormRecords", "inspectionErrorRecords",
// "supplierConfigs", and the anomalies in "anomalyWorkOrders" (shared with the work-order paths).
// A seed form's times are given as dayOffset (days from today) and startHour, a record's as
// dayOffset.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class InspectionPaths {

    private static final String FORMS = "inspectionForms";
    private static final String RECORDS = "inspectionFormRecords";
    private static final String ERRORS = "anomalyWorkOrders";
    private static final String ERROR_RECORDS = "inspectionErrorRecords";
    private static final String STATIONS = "inspectionStations";
    private static final long HOUR = 3600_000L;
    private static final Pattern ITEM_KEY = Pattern.compile("hqPatrolItemsVoList\\[(\\d+)]\\.(\\w+)(?:\\[(\\d+)]\\.(\\w+))?");
    private static final Pattern ERROR_FILE_KEY = Pattern.compile("errorFileList\\[(\\d+)]\\.(\\w+)");

    private final StandInServer server;
    private int uploads;

    InspectionPaths(StandInServer server) {
        this.server = server;
        long today = dayStart(0);
        for (JsonElement element : store().list(FORMS)) {
            JsonObject form = element.getAsJsonObject();
            long start = today + form.get("dayOffset").getAsLong() * 24 * HOUR + form.get("startHour").getAsLong() * HOUR;
            form.addProperty("formStartTime", start);
            form.addProperty("formEndTime", start + form.get("formTimeLimit").getAsLong() * HOUR);
            form.addProperty("createTime", start - HOUR);
        }
        for (JsonElement element : store().list(RECORDS)) {
            JsonObject record = element.getAsJsonObject();
            record.addProperty("createTime", today + record.get("dayOffset").getAsLong() * 24 * HOUR + 9 * HOUR);
        }
        server.route("hqpatrol/api/v1/HqPatrolConfig/getConfigList", call -> store().list("inspectionConfigs"));
        server.route("hqpatrol/api/v1/HqPatrolEntity/getPatrolUserInfo", this::patrolUserInfo);
        server.route("hqpatrol/api/v1/HqPatrolEntity/phoneList", call -> store().list("inspectionEntities"));
        server.route("hqpatrol/api/v1/HqPatrolEntityUser/list", this::entityUsers);
        server.route("hqpatrol/api/v1/HqPatrolEntityUser/getAnomalyHandlerList", this::anomalyHandlers);
        server.route("hqpatrol/api/v1/HqPatrolDestin/noQRCodelist", this::stations);
        server.route("hqpatrol/api/v1/HqPatrolDestin/detail", call -> store().get(STATIONS, "destinId", call.require("destinId")));
        server.route("hqpatrol/api/v1/HqPatrolDestin/updateQRCode", this::bindStation);
        server.route("hqpatrol/api/v1/HqPatrolForm/phoneFormList", this::forms);
        server.route("hqpatrol/api/v1/HqPatrolForm/phoneDetail", call -> formView(form(call.require("id"))));
        server.route("hqpatrol/api/v1/HqPatrolFormRecord/getFormRecordList", call -> store().where(RECORDS, "formId", call.require("formId")));
        server.route("hqpatrol/api/v1/HqPatrolForm/startExecute", this::start);
        server.route("hqpatrol/api/v1/HqPatrolDestin/saveDestin", this::saveStation);
        server.route("hqpatrol/api/v1/HqPatrolDestin/phoneUpdateStatus", this::signStation);
        server.route("hqpatrol/api/v1/HqPatrolForm/submitForm", this::submit);
        server.route("hqpatrol/api/v1/HqPatrolForm/changeUser", this::transfer);
        server.route("hqpatrol/api/v1/HqPatrolForm/finishForm", this::stop);
        server.route("hqpatrol/api/v1/HqPatrolForm/formInvalid", this::nullify);
        server.route("hqpatrol/api/v1/HqPatrolForm/formReviewPass", this::pass);
        server.route("hqpatrol/api/v1/HqPatrolForm/formAgain", this::recheck);
        server.route("hqpatrol/api/v1/HqPatrolForm/formAppraise", this::appraise);
        server.route("hqpatrol/api/v1/HqPatrolForm/phoneFormSum", this::sum);
        server.route("hqpatrol/api/v1/HqPatrolForm/dataAnalysis", this::chart);
        server.route("hqpatrol/api/v1/HqPatrolDataFile/uploadFile", this::upload);
        server.route("hqpatrol/api/v1/itemsErrprRecordApp/addError", this::addError);
        server.route("hqpatrol/api/v1/itemsErrprRecordApp/errorPageInfo", this::errors);
        server.route("hqpatrol/api/v1/itemsErrprRecordApp/errorRecordDetail", this::errorDetail);
        server.route("hqpatrol/api/v1/HqPatrolItemsErrorHandleRecord/errorHandleRecordList", call -> store().where(ERROR_RECORDS, "errorRecordId", call.require("errorRecordId")));
        server.route("hqpatrol/api/v1/itemsErrprRecordApp/allotHandler", this::allot);
        server.route("hqpatrol/api/v1/itemsErrprRecord/cancelError", this::cancelError);
        server.route("hqbase/api/v1/getSupplierConfigByType", call -> store().get("supplierConfigs", "type", call.require("type")));
        StandInServer.Handler userInfo = server.handler("hqbase/api/v1/auth/getUser");
        server.route("hqbase/api/v1/auth/getUser", call -> faceUser(call, userInfo));
        server.route("hqbase/api/v1/supplier/config/get", call -> store().value("faceSupplierConfig"));
        server.route("hqbase/api/v3/terminal/syncUser", this::syncFaces);
    }

    private Store store() {
        return server.store();
    }

    private static long dayStart(int offset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c.getTimeInMillis();
    }

    private static String userId(Call call) {
        return Store.text(call.user, "userId");
    }

    private static String userName(Call call) {
        return Store.text(call.user, "userName");
    }

    private static boolean given(String value) {
        return value != null && !value.isEmpty() && !"null".equals(value);
    }

    private static boolean flag(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value != null && value.isJsonPrimitive() && value.getAsBoolean();
    }

    private static int intOf(JsonObject record, String field) {
        return RepairPaths.number(Store.text(record, field), 0);
    }

    private static long longOf(JsonObject record, String field) {
        return RepairPaths.longNumber(Store.text(record, field), 0);
    }

    private boolean configOn(String key) {
        JsonObject config = store().find("inspectionConfigs", "configKey", key);
        return config != null && "1".equals(Store.text(config, "configVal"));
    }

    // ---- the face engine's sync of the company's faces ----

    private JsonObject company(Call call) throws ApiError {
        return store().get("companies", "meSupplierCode", Store.text(call.user, "supplierCode"));
    }

    /**
     * The user's record (as login reads it) with the company (supplier) and shop the face engine
     * reads from it before it syncs.
     */
    private Object faceUser(Call call, StandInServer.Handler userInfo) throws ApiError {
        JsonObject user = (JsonObject) userInfo.handle(call);
        user.addProperty("supplierId", Store.text(company(call), "meSupplierId"));
        user.addProperty("shopId", Store.text(company(call), "meSupplierId"));
        return user;
    }

    /**
     * The company's users as faces (no features: the engine here extracts none), those changed
     * after updateTime first, at most limit of them.
     */
    private Object syncFaces(Call call) throws ApiError {
        long after = RepairPaths.longNumber(call.params.get("updateTime"), 0);
        int limit = RepairPaths.number(call.params.get("limit"), 100);
        JsonArray faces = new JsonArray();
        for (JsonObject user : store().where("users", "supplierCode", Store.text(call.user, "supplierCode"))) {
            JsonObject vo = user.getAsJsonObject("zysSupplierUserVo");
            long changed = longOf(user, "faceUpdateTime");
            if (changed <= after || faces.size() >= limit) {
                continue;
            }
            JsonObject face = new JsonObject();
            face.addProperty("userId", Store.text(vo, "userId"));
            face.addProperty("userName", Store.text(vo, "userName"));
            face.addProperty("userNumber", Store.text(vo, "userCode"));
            face.addProperty("mobile", Store.text(vo, "mobile"));
            face.addProperty("orgName", Store.text(vo, "orgName"));
            face.addProperty("sex", Store.text(vo, "sex"));
            face.addProperty("faceImageUrl", Store.text(vo, "faceImageUrl"));
            face.addProperty("userStatus", "1");
            face.addProperty("updateTime", changed);
            faces.add(face);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("supplierId", Store.text(company(call), "meSupplierId"));
        reply.addProperty("counts", faces.size());
        reply.add("supplierUserList", faces);
        return reply;
    }

    // ---- teams and stations ----

    /**
     * The teams the caller leads.
     */
    private Object patrolUserInfo(Call call) {
        JsonArray led = new JsonArray();
        for (JsonObject entity : store().where("inspectionEntities", "entityLeadingCadreId", userId(call))) {
            led.add(entity.get("entityId"));
        }
        JsonObject info = new JsonObject();
        info.add("entityIdList", led);
        info.addProperty("entityLeader", led.size() > 0);
        return info;
    }

    private Object entityUsers(Call call) throws ApiError {
        JsonObject entity = store().get("inspectionEntities", "entityId", call.require("entityId"));
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement user : entity.getAsJsonArray("users")) {
            users.add(user.getAsJsonObject());
        }
        return RepairPaths.page(users, call);
    }

    /**
     * Every team member once, with the mobile the handler list shows.
     */
    private Object anomalyHandlers(Call call) {
        List<JsonObject> handlers = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JsonElement entity : store().list("inspectionEntities")) {
            for (JsonElement element : entity.getAsJsonObject().getAsJsonArray("users")) {
                JsonObject user = element.getAsJsonObject().deepCopy();
                if (!seen.contains(Store.text(user, "userId"))) {
                    seen.add(Store.text(user, "userId"));
                    user.add("mobile", user.get("userPhone"));
                    handlers.add(user);
                }
            }
        }
        return handlers;
    }

    private Object stations(Call call) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : store().list(STATIONS)) {
            JsonObject station = element.getAsJsonObject();
            if ((!given(call.params.get("destinEntityId")) || call.params.get("destinEntityId").equals(Store.text(station, "destinEntityId")))
                    && (!given(call.params.get("orgId")) || call.params.get("orgId").equals(Store.text(station, "orgId")))) {
                found.add(station);
            }
        }
        return found;
    }

    /**
     * Binds the scanned QR code, or unbinds when none is sent. A code already bound elsewhere is refused.
     */
    private Object bindStation(Call call) throws ApiError {
        JsonObject station = store().get(STATIONS, "destinId", call.require("destinId"));
        String code = call.params.get("destinRqCode");
        if (given(code)) {
            JsonObject other = store().find(STATIONS, "destinRqCode", code);
            if (other != null && other != station) {
                throw ApiError.fail("该二维码已绑定巡检点：" + Store.text(other, "destinName"));
            }
        }
        station.addProperty("destinRqCode", given(code) ? code : "");
        return null;
    }

    // ---- forms ----

    private JsonObject form(String formId) throws ApiError {
        return store().get(FORMS, "formId", formId);
    }

    /**
     * A copy of the form with each station's current record and anomaly.
     */
    private JsonObject formView(JsonObject form) {
        JsonObject view = form.deepCopy();
        for (JsonElement element : view.getAsJsonArray("hqPatrolFormDestinVoList")) {
            JsonObject inForm = element.getAsJsonObject();
            JsonObject station = store().find(STATIONS, "destinId", Store.text(inForm, "destinId"));
            if (station != null) {
                inForm.add("hqPatrolDestinVo", station);
                inForm.add("destinName", station.get("destinName"));
            }
            JsonObject error = store().find(ERRORS, "formDestinId", Store.text(inForm, "formDestinId"));
            if (error != null) {
                inForm.add("hqPatrolItemsErrorRecordVo", error);
            }
        }
        return view;
    }

    private Object forms(Call call) {
        Map<String, String> p = call.params;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : store().list(FORMS)) {
            JsonObject form = element.getAsJsonObject();
            long start = longOf(form, "formStartTime");
            if ((given(p.get("startTime")) && start < Long.parseLong(p.get("startTime")))
                    || (given(p.get("endTime")) && start >= Long.parseLong(p.get("endTime")))
                    || (given(p.get("userId")) && !p.get("userId").equals(Store.text(form, "formEntityUserId")))
                    || (given(p.get("formName")) && !Store.text(form, "formName").contains(p.get("formName")))
                    || (given(p.get("formStatus")) && !p.get("formStatus").equals(Store.text(form, "formStatus")))
                    || (given(p.get("formReviewStatus")) && !p.get("formReviewStatus").equals(Store.text(form, "formReviewStatus")))
                    || (given(p.get("formIsMiss")) && flag(form, "formIsMiss") != "1".equals(p.get("formIsMiss")))
                    || (given(p.get("formIsDisorder")) && flag(form, "formIsDisorder") != "1".equals(p.get("formIsDisorder")))
                    || (given(p.get("formIsTimeout")) && flag(form, "formIsTimeout") != "1".equals(p.get("formIsTimeout")))) {
                continue;
            }
            found.add(0, formView(form));
        }
        return RepairPaths.page(found, call);
    }

    private void record(JsonObject form, int status, String reason, Call call) {
        JsonObject record = new JsonObject();
        record.add("formId", form.get("formId"));
        record.add("formPlanId", form.get("formPlanId"));
        record.addProperty("recordStatus", status);
        record.addProperty("recordReason", reason == null ? "" : reason);
        record.addProperty("createUserName", userName(call));
        record.addProperty("createTime", System.currentTimeMillis());
        store().add(RECORDS, "recordId", record);
    }

    private JsonObject formInStatus(Call call, String idParam, String wrongStatus, int... statuses) throws ApiError {
        JsonObject form = form(call.require(idParam));
        int status = intOf(form, "formStatus");
        for (int allowed : statuses) {
            if (status == allowed) {
                return form;
            }
        }
        throw ApiError.fail(wrongStatus);
    }

    private Object start(Call call) throws ApiError {
        JsonObject form = formInStatus(call, "formId", "巡检单不是未执行状态", 1);
        if (!userId(call).equals(Store.text(form, "formEntityUserId"))) {
            throw ApiError.fail("只有巡检人可以开始巡检");
        }
        long now = System.currentTimeMillis();
        form.addProperty("formStatus", 2);
        form.addProperty("formActualStarttime", now);
        record(form, 1, "", call);
        return now;
    }

    /**
     * The form's station with that id, and the form as second element.
     */
    private JsonObject[] stationInForm(String formDestinId) throws ApiError {
        for (JsonElement element : store().list(FORMS)) {
            for (JsonElement station : element.getAsJsonObject().getAsJsonArray("hqPatrolFormDestinVoList")) {
                if (formDestinId.equals(Store.text(station.getAsJsonObject(), "formDestinId"))) {
                    return new JsonObject[]{station.getAsJsonObject(), element.getAsJsonObject()};
                }
            }
        }
        throw ApiError.fail("巡检点不存在：" + formDestinId);
    }

    private Object signStation(Call call) throws ApiError {
        JsonObject[] found = stationInForm(call.require("formDestinId"));
        if (intOf(found[1], "formStatus") != 2) {
            throw ApiError.fail("巡检单不在执行中");
        }
        if ("1".equals(call.params.get("destinSigned"))) {
            found[0].addProperty("destinSigned", true);
        }
        if ("1".equals(call.params.get("destinIdverified"))) {
            found[0].addProperty("destinIdverified", true);
        }
        return null;
    }

    /**
     * Stores the items' results and files; the station is done, and anomalous when an item is marked
     * abnormal or its value is out of range.
     */
    private Object saveStation(Call call) throws ApiError {
        JsonObject[] found = stationInForm(call.require("formDestinId"));
        JsonObject station = found[0];
        if (intOf(found[1], "formStatus") != 2) {
            throw ApiError.fail("巡检单不在执行中");
        }
        JsonArray items = station.getAsJsonArray("hqPatrolItemsVoList");
        JsonObject[] sent = new JsonObject[items.size()];
        for (Map.Entry<String, String> param : call.params.entrySet()) {
            Matcher key = ITEM_KEY.matcher(param.getKey());
            if (!key.matches() || Integer.parseInt(key.group(1)) >= sent.length) {
                continue;
            }
            int i = Integer.parseInt(key.group(1));
            if (sent[i] == null) {
                sent[i] = new JsonObject();
                sent[i].add("formItemsFilesVo", new JsonArray());
            }
            if (key.group(3) == null) {
                sent[i].addProperty(key.group(2), param.getValue());
            } else {
                JsonArray files = sent[i].getAsJsonArray("formItemsFilesVo");
                int j = Integer.parseInt(key.group(3));
                while (files.size() <= j) {
                    files.add(new JsonObject());
                }
                files.get(j).getAsJsonObject().addProperty(key.group(4), param.getValue());
            }
        }
        boolean anomaly = false;
        for (JsonObject values : sent) {
            if (values == null) {
                continue;
            }
            JsonObject item = null;
            for (JsonElement element : items) {
                if (Store.text(element.getAsJsonObject(), "formDestinItemsId").equals(values.get("formDestinItemsId").getAsString())) {
                    item = element.getAsJsonObject();
                }
            }
            if (item == null) {
                throw ApiError.fail("巡检项不存在：" + values.get("formDestinItemsId").getAsString());
            }
            int status = RepairPaths.number(Store.text(values, "formItemsStatus"), 0);
            String value = Store.text(values, "formItemsValue");
            item.addProperty("formItemsStatus", status);
            item.addProperty("formItemsValue", given(value) ? value : "");
            item.addProperty("formItemsDescription", Store.text(values, "formItemsDescription"));
            item.add("formItemsFilesVo", values.get("formItemsFilesVo"));
            anomaly |= status == 2;
            if (intOf(item, "itemsType") == 2 && given(value)) {
                try {
                    double measured = Double.parseDouble(value);
                    anomaly |= measured < item.get("itemsRangeStart").getAsDouble() || measured > item.get("itemsRangeEnd").getAsDouble();
                } catch (NumberFormatException e) {
                    throw ApiError.fail(Store.text(item, "itemsName") + "的数值不正确：" + value);
                }
            }
        }
        station.addProperty("destinSigned", "1".equals(call.params.get("destinSigned")) || flag(station, "destinSigned"));
        station.addProperty("destinIdverified", "1".equals(call.params.get("destinIdverified")) || flag(station, "destinIdverified"));
        station.addProperty("destinIsAnomaly", anomaly || store().find(ERRORS, "formDestinId", Store.text(station, "formDestinId")) != null);
        station.addProperty("destinStatus", 3);
        station.addProperty("updateTime", System.currentTimeMillis());
        return null;
    }

    /**
     * Ends the run: a form with a station left undone is missed, one with an anomaly or a miss ends
     * abnormally; review follows the company's config.
     */
    private Object submit(Call call) throws ApiError {
        JsonObject form = formInStatus(call, "formId", "巡检单不在执行中", 2);
        boolean miss = false;
        boolean anomaly = false;
        for (JsonElement element : form.getAsJsonArray("hqPatrolFormDestinVoList")) {
            miss |= intOf(element.getAsJsonObject(), "destinStatus") != 3;
            anomaly |= flag(element.getAsJsonObject(), "destinIsAnomaly");
        }
        long now = System.currentTimeMillis();
        int status = miss || anomaly ? 5 : 4;
        boolean review = configOn("FORM_REVIEW") && configOn(status == 5 ? "ANOMALY_CLOSE_REVIEW" : "NORMAL_CLOSE_REVIEW");
        form.addProperty("formStatus", status);
        form.addProperty("formReviewStatus", review ? 2 : 1);
        form.addProperty("formIsMiss", miss);
        form.addProperty("formIsTimeout", now > longOf(form, "formEndTime"));
        form.addProperty("formActualEndtime", now);
        record(form, 2, "", call);
        return null;
    }

    private Object transfer(Call call) throws ApiError {
        JsonObject form = formInStatus(call, "formId", "只有未执行或执行中的巡检单可以转办", 1, 2);
        String to = call.require("formEntityUserId");
        form.addProperty("formEntityUserId", to);
        form.addProperty("formEntityUserName", call.require("formEntityUserName"));
        record(form, 6, "转办给" + call.params.get("formEntityUserName"), call);
        return null;
    }

    private Object stop(Call call) throws ApiError {
        JsonObject form = formInStatus(call, "formId", "只有执行中的巡检单可以终止", 2);
        String reason = call.require("recordReason");
        boolean review = configOn("FORM_REVIEW") && configOn("ANOMALY_CLOSE_REVIEW");
        form.addProperty("formStatus", 6);
        form.addProperty("formReviewStatus", review ? 2 : 1);
        form.addProperty("anomalyCloseReason", reason);
        form.addProperty("formActualEndtime", System.currentTimeMillis());
        record(form, 5, reason, call);
        return null;
    }

    private Object nullify(Call call) throws ApiError {
        JsonObject form = formInStatus(call, "formId", "只有未执行的巡检单可以作废", 1);
        String reason = call.require("reason");
        form.addProperty("formStatus", 7);
        record(form, 8, reason, call);
        return null;
    }

    private JsonObject waitingReview(Call call) throws ApiError {
        JsonObject form = form(call.require("formId"));
        if (intOf(form, "formReviewStatus") != 2) {
            throw ApiError.fail("巡检单不是待复核状态");
        }
        return form;
    }

    private Object pass(Call call) throws ApiError {
        JsonObject form = waitingReview(call);
        form.addProperty("formReviewStatus", 3);
        record(form, 3, call.params.get("reason"), call);
        return null;
    }

    /**
     * Sends the form back to its inspector: running again, its stations to do once more.
     */
    private Object recheck(Call call) throws ApiError {
        JsonObject form = waitingReview(call);
        String reason = call.require("reason");
        form.addProperty("formStatus", 2);
        form.addProperty("formReviewStatus", 1);
        for (JsonElement station : form.getAsJsonArray("hqPatrolFormDestinVoList")) {
            station.getAsJsonObject().addProperty("destinStatus", 2);
        }
        record(form, 4, reason, call);
        return null;
    }

    private Object appraise(Call call) throws ApiError {
        JsonObject form = formInStatus(call, "formId", "巡检单尚未完成", 4, 5, 6);
        if (flag(form, "formScoreStatus")) {
            throw ApiError.fail("该巡检单已评分");
        }
        int score = RepairPaths.number(call.require("score"), -1);
        if (score < 0) {
            throw ApiError.fail("评分不正确：" + call.params.get("score"));
        }
        form.addProperty("formScore", score);
        form.addProperty("formScoreDescribe", given(call.params.get("describe")) ? call.params.get("describe") : "");
        form.addProperty("formScoreStatus", true);
        record(form, 7, score + "分", call);
        return null;
    }

    // ---- summaries ----

    private List<JsonObject> formsBetween(long start, long end, String userId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : store().list(FORMS)) {
            JsonObject form = element.getAsJsonObject();
            long time = longOf(form, "formStartTime");
            if (time >= start && time < end && (!given(userId) || userId.equals(Store.text(form, "formEntityUserId")))) {
                found.add(form);
            }
        }
        return found;
    }

    private Object sum(Call call) throws ApiError {
        List<JsonObject> forms = formsBetween(Long.parseLong(call.require("startTime")), Long.parseLong(call.require("endTime")), call.params.get("userId"));
        int done = 0, review = 0, stations = 0, missed = 0, timeout = 0, scored = 0, errors = 0, unallotted = 0, unsolved = 0, closed = 0;
        double scores = 0;
        for (JsonObject form : forms) {
            int status = intOf(form, "formStatus");
            boolean finished = status >= 4 && status <= 6;
            done += finished ? 1 : 0;
            review += intOf(form, "formReviewStatus") == 2 ? 1 : 0;
            timeout += flag(form, "formIsTimeout") ? 1 : 0;
            if (flag(form, "formScoreStatus")) {
                scored++;
                scores += intOf(form, "formScore");
            }
            for (JsonElement station : form.getAsJsonArray("hqPatrolFormDestinVoList")) {
                stations++;
                missed += finished && intOf(station.getAsJsonObject(), "destinStatus") != 3 ? 1 : 0;
            }
            for (JsonObject error : store().where(ERRORS, "formId", Store.text(form, "formId"))) {
                int errorStatus = intOf(error, "errorStatus");
                errors++;
                unallotted += errorStatus == 1 ? 1 : 0;
                unsolved += errorStatus == 1 || errorStatus == 2 ? 1 : 0;
                closed += errorStatus == 3 || errorStatus == 0 ? 1 : 0;
            }
        }
        JsonObject sum = new JsonObject();
        sum.addProperty("xjdAllSumNumber", forms.size());
        sum.addProperty("xjwcSumNumber", done);
        sum.addProperty("dfhSumNumber", review);
        sum.addProperty("xcdSumNumber", stations);
        sum.addProperty("lcdSumNumber", missed);
        sum.addProperty("csxcSumNumber", timeout);
        sum.addProperty("ycxSumNumber", errors);
        sum.addProperty("dfpycxSumNumber", unallotted);
        sum.addProperty("ycxwjjSumNumber", unsolved);
        sum.addProperty("ycgdSumNumber", closed);
        sum.addProperty("formScoreAve", scored == 0 ? 0 : scores / scored);
        return sum;
    }

    /**
     * One point per day of this week (1), per day of this month (2) or per month of this year (3).
     */
    private Object chart(Call call) throws ApiError {
        int type = RepairPaths.number(call.require("analysisType"), 0);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart(0));
        int field;
        if (type == 1) {
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            field = Calendar.DAY_OF_MONTH;
        } else if (type == 2) {
            c.set(Calendar.DAY_OF_MONTH, 1);
            field = Calendar.DAY_OF_MONTH;
        } else if (type == 3) {
            c.set(Calendar.DAY_OF_YEAR, 1);
            field = Calendar.MONTH;
        } else {
            throw ApiError.fail("统计类型不正确：" + call.params.get("analysisType"));
        }
        int points = type == 1 ? 7 : type == 2 ? c.getActualMaximum(Calendar.DAY_OF_MONTH) : 12;
        JsonArray chart = new JsonArray();
        for (int i = 0; i < points; i++) {
            long start = c.getTimeInMillis();
            c.add(field, 1);
            int all = 0, complete = 0, miss = 0, disorder = 0, timeout = 0, anomaly = 0;
            for (JsonObject form : formsBetween(start, c.getTimeInMillis(), null)) {
                int status = intOf(form, "formStatus");
                all++;
                complete += status == 4 ? 1 : 0;
                anomaly += status == 5 || status == 6 ? 1 : 0;
                miss += flag(form, "formIsMiss") ? 1 : 0;
                disorder += flag(form, "formIsDisorder") ? 1 : 0;
                timeout += flag(form, "formIsTimeout") ? 1 : 0;
            }
            JsonObject point = new JsonObject();
            point.addProperty("sort", i + 1);
            point.addProperty("allNumber", all);
            point.addProperty("completeNumber", complete);
            point.addProperty("missNumber", miss);
            point.addProperty("disorderNumber", disorder);
            point.addProperty("timeoutNumber", timeout);
            point.addProperty("anomalyNumber", anomaly);
            chart.add(point);
        }
        return chart;
    }

    private Object upload(Call call) throws ApiError {
        Call.Upload file = call.files.get("file");
        if (file == null || file.content.length == 0) {
            throw ApiError.fail("请选择文件");
        }
        String name = "patrol-" + (++uploads) + "-" + file.fileName;
        JsonObject uploaded = new JsonObject();
        uploaded.addProperty("dataFileUrl", server.baseUrl() + "files/" + name);
        uploaded.addProperty("dataFileName", file.fileName);
        return uploaded;
    }

    // ---- anomalies ----

    private void errorRecord(JsonObject error, int status, String reason, Call call) {
        JsonObject record = new JsonObject();
        record.add("errorRecordId", error.get("errorRecordId"));
        record.addProperty("errorRecordStatus", status);
        record.addProperty("errorRecordReason", reason == null ? "" : reason);
        record.addProperty("createUserName", userName(call));
        record.addProperty("createTime", System.currentTimeMillis());
        store().add(ERROR_RECORDS, "handleRecordId", record);
    }

    /**
     * Reports (or, with errorRecordId, edits) the anomaly of a running form's station; the station
     * becomes anomalous. Answers the anomaly's id.
     */
    private Object addError(Call call) throws ApiError {
        JsonObject[] found = stationInForm(call.require("formDestinId"));
        JsonObject form = found[1];
        if (intOf(form, "formStatus") != 2) {
            throw ApiError.fail("巡检单不在执行中");
        }
        String name = given(call.params.get("errorName")) ? call.params.get("errorName") : "";
        String describe = call.require("errorDescribe");
        int grade = RepairPaths.number(call.params.get("errorGrade"), 0);
        if (grade < 1 || grade > 3) {
            throw ApiError.fail("请选择风险等级");
        }
        JsonArray files = new JsonArray();
        for (Map.Entry<String, String> param : call.params.entrySet()) {
            Matcher key = ERROR_FILE_KEY.matcher(param.getKey());
            if (key.matches() && given(param.getValue())) {
                int i = Integer.parseInt(key.group(1));
                while (files.size() <= i) {
                    files.add(new JsonObject());
                }
                files.get(i).getAsJsonObject().addProperty(key.group(2), param.getValue());
            }
        }
        JsonObject error = given(call.params.get("errorRecordId")) ? store().get(ERRORS, "errorRecordId", call.params.get("errorRecordId")) : new JsonObject();
        boolean isNew = !error.has("errorRecordId");
        error.addProperty("formId", intOf(form, "formId"));
        error.add("formName", form.get("formName"));
        error.add("formNumber", form.get("formNumber"));
        error.add("formTimeLimit", form.get("formTimeLimit"));
        error.add("supplierId", form.get("supplierId"));
        error.addProperty("formDestinId", intOf(found[0], "formDestinId"));
        error.addProperty("entityId", RepairPaths.number(call.params.get("entityId"), 0));
        error.add("entityName", form.get("formEntityName"));
        error.add("destinName", store().get(STATIONS, "destinId", Store.text(found[0], "destinId")).get("destinName"));
        error.addProperty("errorName", name);
        error.addProperty("errorGrade", grade);
        error.addProperty("errorDescribe", describe);
        error.add("errorFileList", files);
        if (isNew) {
            long now = System.currentTimeMillis();
            error.addProperty("errorStatus", 1);
            error.addProperty("createUserId", userId(call));
            error.addProperty("createUserName", userName(call));
            error.addProperty("createTime", now);
            error.addProperty("startTime", now);
            error.addProperty("endTime", now + longOf(form, "formTimeLimit") * HOUR);
            error.add("errorHandleFileVoList", new JsonArray());
            store().add(ERRORS, "errorRecordId", error);
            errorRecord(error, 1, "", call);
        }
        found[0].addProperty("destinIsAnomaly", true);
        return error.get("errorRecordId").getAsLong();
    }

    private Object errors(Call call) {
        Map<String, String> p = call.params;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : store().list(ERRORS)) {
            JsonObject error = element.getAsJsonObject();
            long created = longOf(error, "createTime");
            if ((given(p.get("startTime")) && created < Long.parseLong(p.get("startTime")))
                    || (given(p.get("endTime")) && created >= Long.parseLong(p.get("endTime")))
                    || (given(p.get("errorName")) && !Store.text(error, "errorName").contains(p.get("errorName")))
                    || (given(p.get("createUserId")) && !p.get("createUserId").equals(Store.text(error, "createUserId")))
                    || (given(p.get("errorStatus")) && !p.get("errorStatus").equals(Store.text(error, "errorStatus")))) {
                continue;
            }
            found.add(0, error);
        }
        return RepairPaths.page(found, call);
    }

    private Object errorDetail(Call call) throws ApiError {
        JsonObject error = store().find(ERRORS, "formDestinId", call.require("formDestinId"));
        if (error == null) {
            throw ApiError.fail("该巡检点没有异常记录");
        }
        return error;
    }

    private Object allot(Call call) throws ApiError {
        JsonObject error = store().get(ERRORS, "errorRecordId", call.require("errorRecordId"));
        int status = intOf(error, "errorStatus");
        if (status != 1 && status != 2) {
            throw ApiError.fail("该异常已关闭");
        }
        String name = call.require("userName");
        error.addProperty("errorExecutorUserId", call.require("userId"));
        error.addProperty("errorExecutorUserName", name);
        error.addProperty("errorStatus", 2);
        errorRecord(error, "1".equals(call.params.get("typeFlag")) ? 2 : 4, name, call);
        return null;
    }

    private Object cancelError(Call call) throws ApiError {
        JsonObject error = store().get(ERRORS, "errorRecordId", call.require("errorRecordId"));
        String reason = call.require("reason");
        if (intOf(error, "errorStatus") == 0 || intOf(error, "errorStatus") == 3) {
            throw ApiError.fail("该异常已关闭");
        }
        error.addProperty("errorStatus", 0);
        errorRecord(error, 5, reason, call);
        return null;
    }
}
