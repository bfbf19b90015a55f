// Part of the backend's stand-in (the company's logistics server can't be had): the paths of
// attendance: clock-in records by day and their statistics, the rules (leave, annual leave,
// overtime, missed clock-in), applications (leave, overtime, business trip, missed clock-in,
// replace-team) and their approval. Records are the seed's "attendClockConfigs",
// "attendArranges" (each user's clock configs on working days), "attendRecords" (clock-ins, dated
// by daysAgo from the server's start and minute of the day, no minute when missing),
// "attendHolidayRules", "attendAnnualRule", "attendExtraRule", "attendPatchRule",
// "attendApprovers" (user ids) and "attendApplies".
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves attendance paths from the shared store, registering one handler per path. On construction
 * it turns each seeded clock-in record's daysAgo and minute into an arrangeDate day start and an
 * attendRecordTime stamp, which is 0 when no minute is given. Record queries filter attendRecords
 * by user, day range and clock status, then sort by day and clockType; the summaries count late,
 * early and missing rows, and expect two clock-ins per clock config on each weekday. An
 * application is stored by newApply before fill checks the call's fields, and it is deleted again
 * when fill throws; each submission, change or decision then appends a step to recordFlowList. An
 * update keeps the former version in historyApplyRecordList, sets the status back to approving and
 * gives it a new flowTaskId. complete needs the caller listed in attendApprovers and the current
 * flowTaskId of an approving application, and agreeing to a missed clock-in (type 2) sets its
 * record's status to 1 and its time to the applied start.
 */
class AttendancePaths {

    private static final long DAY = 24L * 3600 * 1000;
    private static final int LATE = 2;
    private static final int EARLY = 3;
    private static final int MISSING = 5;
    private static final int APPROVING = 1;
    private static final int PASSED = 2;
    private static final int REFUSED = 3;

    private final StandInServer server;

    AttendancePaths(StandInServer server) {
        this.server = server;
        long today = dayStart(System.currentTimeMillis());
        for (JsonElement element : store().list("attendRecords")) {
            JsonObject record = element.getAsJsonObject();
            if (record.has("daysAgo")) {
                long day = dayStart(today - record.remove("daysAgo").getAsLong() * DAY + DAY / 2);
                record.addProperty("arrangeDate", day);
                JsonElement minute = record.remove("minute");
                record.addProperty("attendRecordTime", minute == null ? 0 : day + minute.getAsLong() * 60_000);
            }
        }
        server.route("hqattendance/api/v1/record/statusRecord", this::statusRecord);
        server.route("hqattendance/api/v1/app/clockConfig/detail", call -> store().get("attendClockConfigs", "clockConfigId", call.require("clockConfigId")));
        server.route("hqattendance/api/v1/record/recordDetailList", call -> dayRecords(call, false));
        server.route("hqattendance/api/v1/record/notRecordList", call -> dayRecords(call, true));
        server.route("hqattendance/api/v1/record/updateRecordClock", this::updateRecords);
        server.route("hqattendance/api/v1/app/record/lateList", call -> monthRecords(call, LATE));
        server.route("hqattendance/api/v1/app/record/earlyList", call -> monthRecords(call, EARLY));
        server.route("hqattendance/api/v1/record/recordCount", this::recordCount);
        server.route("hqattendance/api/v1/arrangeRecord/getRecordByUserId", this::arranges);
        server.route("hqattendance/api/v1/holidayRule/getHolidayRule", call -> store().list("attendHolidayRules"));
        server.route("hqattendance/api/v1/annualRule/getAnnualRule", call -> store().value("attendAnnualRule"));
        server.route("hqattendance/api/v1/extraRule/getExtraRule", call -> store().value("attendExtraRule"));
        server.route("hqattendance/api/v1/patchRule/getPatchRule", call -> store().value("attendPatchRule"));
        server.route("hqattendance/api/v1/applyRecord/user/count", this::applyCount);
        server.route("hqattendance/api/v1/arrange/holiday/applyLength", this::applyLength);
        server.route("hqattendance/api/v1/apply/holidayApply", call -> apply(call, 1));
        server.route("hqattendance/api/v1/apply/extraApply", call -> apply(call, 3));
        server.route("hqattendance/api/v1/apply/annualApply", call -> apply(call, 5));
        server.route("hqattendance/api/v1/apply/exchangeApply", call -> apply(call, 6));
        server.route("hqattendance/api/v1/apply/replaceApply", call -> apply(call, 7));
        server.route("hqattendance/api/v1/apply/tripApply", call -> apply(call, 4));
        server.route("hqattendance/api/v1/apply/patchApply", this::patchApply);
        server.route("hqattendance/api/v1/apply/updateHolidayApply", this::update);
        server.route("hqattendance/api/v1/apply/updateTripApply", this::update);
        server.route("hqattendance/api/v1/applyRecord/myList", this::myApplies);
        server.route("hqattendance/api/v1/applyRecord/detail", call -> store().get("attendApplies", "applyRecordId", call.require("applyRecordId")));
        server.route("hqattendance/api/v1/applyRecord/pendingList", this::pending);
        server.route("hqattendance/api/v1/applyRecord/handleList", this::handled);
        server.route("hqattendance/api/v1/flow/taskComplete", this::complete);
    }

    private Store store() {
        return server.store();
    }

    private static long dayStart(long stamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(stamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static boolean workday(long day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(day);
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        return weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY;
    }

    private static long date(String text, String pattern) throws ApiError {
        try {
            return new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            throw ApiError.fail("日期格式错误：" + text);
        }
    }

    private static long number(JsonObject record, String field) {
        return RepairPaths.longNumber(Store.text(record, field), 0);
    }

    private static String userId(Call call) {
        return Store.text(call.user, "userId");
    }

    private static JsonObject userVo(JsonObject user) {
        JsonElement vo = user.get("zysSupplierUserVo");
        return vo != null && vo.isJsonObject() ? vo.getAsJsonObject() : user;
    }

    // ---- clock-in records ----

    private List<JsonObject> configsOf(String userId) {
        List<JsonObject> configs = new ArrayList<>();
        JsonObject arrange = store().find("attendArranges", "userId", userId);
        if (arrange != null) {
            for (String id : Store.text(arrange, "clockConfigIds").split(",")) {
                JsonObject config = store().find("attendClockConfigs", "clockConfigId", id.trim());
                if (config != null) {
                    configs.add(config);
                }
            }
        }
        return configs;
    }

    private List<JsonObject> records(String userId, long from, long to, int status) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : store().list("attendRecords")) {
            JsonObject record = element.getAsJsonObject();
            long day = number(record, "arrangeDate");
            if ((userId == null || userId.equals(Store.text(record, "supplierUserId"))) && day >= from && day <= to
                    && (status == 0 || status == number(record, "attendRecordClockStatus"))) {
                rows.add(record);
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject row) -> number(row, "arrangeDate"))
                .thenComparingLong(row -> number(row, "clockType")));
        return rows;
    }

    /** Per day of the range up to today: the user's clock configs, records and applications. */
    private Object statusRecord(Call call) throws ApiError {
        String user = call.require("userId");
        long from = dayStart(date(call.require("startDate"), "yyyy-MM-dd HH:mm:ss"));
        long to = Math.min(date(call.require("endDate"), "yyyy-MM-dd HH:mm:ss"), System.currentTimeMillis());
        JsonArray days = new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        for (long day = from; day <= to; day = dayStart(day + DAY + DAY / 2)) {
            JsonObject result = new JsonObject();
            result.addProperty("everyDate", format.format(day));
            JsonArray configs = new JsonArray();
            if (workday(day)) {
                configsOf(user).forEach(configs::add);
            }
            JsonArray records = new JsonArray();
            records(user, day, day, 0).forEach(records::add);
            JsonArray applies = new JsonArray();
            for (JsonObject apply : store().where("attendApplies", "applyUserId", user)) {
                if (number(apply, "applyRecordStartDate") < day + DAY && number(apply, "applyRecordEndDate") >= day) {
                    applies.add(apply);
                }
            }
            result.add("configVoList", configs);
            result.add("recordVoList", records);
            result.add("applyRecordVoList", applies);
            days.add(result);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("lateNum", records(user, from, to, LATE).size());
        reply.addProperty("earlyNum", records(user, from, to, EARLY).size());
        reply.addProperty("waitPatchNum", records(user, from, to, MISSING).size());
        reply.add("resultList", days);
        return reply;
    }

    private Object dayRecords(Call call, boolean missing) throws ApiError {
        long day = dayStart(date(call.require("arrangeDate"), "yyyy-MM-dd"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : records(null, day, day, 0)) {
            if ((number(record, "attendRecordClockStatus") == MISSING) == missing) {
                rows.add(record);
            }
        }
        return RepairPaths.page(rows, call);
    }

    private Object monthRecords(Call call, int status) throws ApiError {
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(date(call.require("arrangeDate"), "yyyy-MM-dd"));
        month.set(Calendar.DAY_OF_MONTH, 1);
        long from = dayStart(month.getTimeInMillis());
        month.add(Calendar.MONTH, 1);
        List<JsonObject> rows = records(userId(call), from, month.getTimeInMillis() - 1, status);
        return RepairPaths.page(status == LATE ? lateRanking(rows, from, month.getTimeInMillis() - 1) : rows, call);
    }

    /** One row a user: the month's late clock-ins counted, the mean work time of its full days (seconds). */
    private List<JsonObject> lateRanking(List<JsonObject> late, long from, long to) {
        Map<String, JsonObject> users = new LinkedHashMap<>();
        for (JsonObject record : late) {
            JsonObject user = users.get(Store.text(record, "supplierUserId"));
            if (user == null) {
                user = record.deepCopy();
                user.addProperty("lateNum", 0);
                users.put(Store.text(record, "supplierUserId"), user);
            }
            user.addProperty("lateNum", number(user, "lateNum") + 1);
        }
        for (JsonObject user : users.values()) {
            long total = 0;
            int days = 0;
            List<JsonObject> all = records(Store.text(user, "supplierUserId"), from, to, 0);
            for (JsonObject in : all) {
                for (JsonObject out : all) {
                    if (number(in, "clockType") == 1 && number(out, "clockType") == 2 && number(in, "attendRecordTime") > 0
                            && number(out, "attendRecordTime") > 0 && number(in, "arrangeDate") == number(out, "arrangeDate")) {
                        total += number(out, "attendRecordTime") - number(in, "attendRecordTime");
                        days++;
                    }
                }
            }
            user.addProperty("workHour", days == 0 ? 0 : total / days / 1000);
        }
        return new ArrayList<>(users.values());
    }

    private Object updateRecords(Call call) throws ApiError {
        JsonArray changes = RepairPaths.indexed(call, "recordList");
        if (changes.size() == 0) {
            throw ApiError.fail("没有要修改的打卡记录");
        }
        JsonArray updated = new JsonArray();
        for (JsonElement element : changes) {
            JsonObject change = element.getAsJsonObject();
            JsonObject record = store().get("attendRecords", "attendRecordId", Store.text(change, "attendRecordId"));
            record.addProperty("attendRecordClockStatus", number(change, "attendRecordClockStatus"));
            record.addProperty("attendRecordTime", number(change, "attendRecordTime"));
            updated.add(record);
        }
        JsonObject reply = new JsonObject();
        reply.add("list", updated);
        return reply;
    }

    private Object recordCount(Call call) throws ApiError {
        long from = dayStart(RepairPaths.longNumber(call.require("startDate"), 0));
        long to = Math.min(RepairPaths.longNumber(call.require("endDate"), 0), System.currentTimeMillis());
        int due = 0;
        for (long day = from; day <= to; day = dayStart(day + DAY + DAY / 2)) {
            due += workday(day) ? configsOf(userId(call)).size() * 2 : 0;
        }
        int actual = 0;
        for (JsonObject record : records(userId(call), from, to, 0)) {
            actual += number(record, "attendRecordTime") != 0 ? 1 : 0;
        }
        JsonObject count = new JsonObject();
        count.addProperty("dueNum", due);
        count.addProperty("actualNum", actual);
        count.addProperty("waitPatchNum", records(userId(call), from, to, MISSING).size());
        count.addProperty("lateNum", records(userId(call), from, to, LATE).size());
        count.addProperty("earlyNum", records(userId(call), from, to, EARLY).size());
        return count;
    }

    /** The user's shift on that day (none on a rest day), for a replace-team application. */
    private Object arranges(Call call) throws ApiError {
        String user = call.require("userId");
        long day = dayStart(RepairPaths.longNumber(call.require("dateTime"), 0));
        JsonArray rows = new JsonArray();
        JsonObject arrange = store().find("attendArranges", "userId", user);
        JsonObject target = store().find("users", "userId", user);
        if (arrange != null && workday(day)) {
            JsonObject row = arrange.deepCopy();
            row.addProperty("arrangeDate", day);
            row.addProperty("arrangeRecordId", day / DAY);
            row.addProperty("status", 1);
            if (target != null) {
                row.add("orgId", userVo(target).get("orgId"));
                row.add("orgName", userVo(target).get("orgName"));
            }
            JsonArray configs = new JsonArray();
            configsOf(user).forEach(configs::add);
            row.add("configVoList", configs);
            rows.add(row);
        }
        return rows;
    }

    // ---- rules and lengths ----

    private Object applyCount(Call call) throws ApiError {
        String type = call.require("applyType");
        long from = RepairPaths.longNumber(call.require("startDate"), 0);
        long to = RepairPaths.longNumber(call.require("endDate"), Long.MAX_VALUE);
        int count = 0;
        long length = 0;
        boolean exchange = "6".equals(type);
        for (JsonObject apply : store().where("attendApplies", "applyUserId", userId(call))) {
            long start = number(apply, "applyRecordStartDate");
            // 换休 (6) answers what is left, whenever asked: the passed overtime (3) less the 换休 not refused.
            if (exchange && number(apply, "applyRecordType") == 3 && number(apply, "applyRecordStatus") == PASSED) {
                length += number(apply, "applyRecordCount");
            } else if (type.equals(Store.text(apply, "applyRecordType")) && number(apply, "applyRecordStatus") != REFUSED
                    && (exchange || start >= from && start <= to)) {
                count++;
                length += exchange ? -number(apply, "applyRecordCount") : number(apply, "applyRecordCount");
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("count", count);
        reply.addProperty("timeLength", length);
        return reply;
    }

    /**
     * Seconds of leave between the two stamps: whole working days for a rule counted in days
     * (unit 2), else the time itself, working days only. 换休 (applyType 6) has no rule: by the time.
     */
    private Object applyLength(Call call) throws ApiError {
        JsonObject rule = "6".equals(call.params.get("applyType")) ? new JsonObject()
                : store().get("attendHolidayRules", "holidayRuleId", call.require("holidayRuleId"));
        long start = RepairPaths.longNumber(call.require("startDate"), 0);
        long end = RepairPaths.longNumber(call.require("endDate"), 0);
        if (end <= start && number(rule, "holidayRuleUnit") != 2 || end < start) {
            throw ApiError.fail("结束时间须晚于开始时间");
        }
        long length = 0;
        for (long day = dayStart(start); day <= end; day = dayStart(day + DAY + DAY / 2)) {
            if (workday(day)) {
                length += number(rule, "holidayRuleUnit") == 2 ? 86400
                        : (Math.min(end, day + DAY) - Math.max(start, day)) / 1000;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("timeLength", length);
        reply.addProperty("startDate", start);
        reply.addProperty("endDate", end);
        reply.add("holidayRuleId", rule.get("holidayRuleId"));
        return reply;
    }

    // ---- applications ----

    private static JsonObject flow(JsonObject apply, JsonObject user, int status, String title, String reason) {
        JsonObject vo = userVo(user);
        JsonObject step = new JsonObject();
        JsonArray steps = apply.getAsJsonArray("recordFlowList");
        step.addProperty("applyRecordFlowId", steps.size() + 1);
        step.add("applyRecordId", apply.get("applyRecordId"));
        step.addProperty("applyFlowStatus", status);
        step.addProperty("applyFlowTitle", title);
        step.addProperty("applyFlowReason", reason);
        step.addProperty("flowUserId", Store.text(user, "userId"));
        step.addProperty("flowUserName", Store.text(user, "userName"));
        step.add("flowUserOrgId", vo.get("orgId"));
        step.add("flowUserOrgName", vo.get("orgName"));
        step.addProperty("createTime", System.currentTimeMillis());
        steps.add(step);
        return step;
    }

    /** The application's fields from the call: times, reason, sub type, trip routes, replacement. */
    private void fill(JsonObject apply, Call call) throws ApiError {
        String reason = call.params.get("applyRecordReason");
        if (reason == null || reason.trim().isEmpty() || "null".equals(reason)) {
            throw ApiError.fail("请填写申请事由");
        }
        apply.addProperty("applyRecordReason", reason);
        for (String field : new String[]{"applyRecordStartDate", "applyRecordEndDate", "applyRecordCount", "applyRecordTypeSubId"}) {
            if (call.params.containsKey(field)) {
                apply.addProperty(field, RepairPaths.longNumber(call.params.get(field), 0));
            }
        }
        if (call.params.containsKey("applyRecordTypeSubName")) {
            apply.addProperty("applyRecordTypeSubName", call.params.get("applyRecordTypeSubName"));
        }
        JsonArray routes = RepairPaths.indexed(call, "recordDetailList");
        if (number(apply, "applyRecordType") == 4) {
            if (routes.size() == 0) {
                throw ApiError.fail("请添加行程");
            }
            long start = Long.MAX_VALUE;
            long end = 0;
            long count = 0;
            for (int i = 0; i < routes.size(); i++) {
                JsonObject route = routes.get(i).getAsJsonObject();
                route.addProperty("applyRecordDetailId", i + 1);
                route.add("applyRecordId", apply.get("applyRecordId"));
                for (String field : new String[]{"applyRecordDetailType", "applyRecordDetailStartDate", "applyRecordDetailEndDate", "applyRecordDetailCount"}) {
                    route.addProperty(field, number(route, field));
                }
                start = Math.min(start, number(route, "applyRecordDetailStartDate"));
                end = Math.max(end, number(route, "applyRecordDetailEndDate"));
                count += number(route, "applyRecordDetailCount");
                JsonArray partners = new JsonArray();
                String ids = Store.text(route, "userIds");
                for (String id : ids == null ? new String[0] : ids.split(",")) {
                    JsonObject partner = store().find("users", "userId", id.trim());
                    if (partner != null) {
                        JsonObject together = new JsonObject();
                        together.addProperty("applyRecordTogetherId", partners.size() + 1);
                        together.add("applyRecordDetailId", route.get("applyRecordDetailId"));
                        together.add("applyRecordId", apply.get("applyRecordId"));
                        together.addProperty("togetherUserId", id.trim());
                        together.addProperty("togetherUserName", Store.text(partner, "userName"));
                        together.addProperty("togetherUserMobile", Store.text(partner, "mobile"));
                        together.add("togetherUserOrgId", userVo(partner).get("orgId"));
                        together.add("togetherUserOrgName", userVo(partner).get("orgName"));
                        partners.add(together);
                    }
                }
                route.add("recordTogetherList", partners);
            }
            apply.add("recordDetailList", routes);
            apply.addProperty("applyRecordStartDate", start);
            apply.addProperty("applyRecordEndDate", end);
            apply.addProperty("applyRecordCount", count);
        }
        if (call.params.containsKey("applyReplaceVo.userId")) {
            String user = call.params.get("applyReplaceVo.userId");
            JsonObject replaced = store().get("users", "userId", user);
            JsonObject replace = new JsonObject();
            replace.add("applyRecordId", apply.get("applyRecordId"));
            replace.addProperty("userId", user);
            replace.addProperty("userName", Store.text(replaced, "userName"));
            replace.add("orgId", userVo(replaced).get("orgId"));
            replace.addProperty("replaceDate", number(apply, "applyRecordStartDate"));
            replace.addProperty("replaceStatus", 1);
            replace.addProperty("arrangeId", RepairPaths.longNumber(call.params.get("applyReplaceVo.arrangeId"), 0));
            String configId = call.params.get("applyReplaceVo.clockConfigId");
            replace.addProperty("clockConfigId", RepairPaths.longNumber(configId, 0));
            replace.add("clockConfigVo", store().find("attendClockConfigs", "clockConfigId", configId));
            apply.add("applyReplaceVo", replace);
            // A replacement covers the one day chosen: the app sends no end.
            apply.addProperty("applyRecordEndDate", number(apply, "applyRecordStartDate"));
        }
        if (number(apply, "applyRecordType") != 2 && number(apply, "applyRecordEndDate") < number(apply, "applyRecordStartDate")) {
            throw ApiError.fail("结束时间须晚于开始时间");
        }
        if (number(apply, "applyRecordType") == 1) {
            apply.add("holidayRuleVo", store().get("attendHolidayRules", "holidayRuleId", Store.text(apply, "applyRecordTypeSubId")));
        }
    }

    private JsonObject newApply(Call call, int type) {
        JsonObject vo = userVo(call.user);
        JsonObject apply = new JsonObject();
        long now = System.currentTimeMillis();
        apply.addProperty("applyRecordType", type);
        apply.addProperty("applyRecordStatus", APPROVING);
        apply.addProperty("applyUserId", userId(call));
        apply.addProperty("applyUserName", Store.text(call.user, "userName"));
        apply.add("applyUserOrgId", vo.get("orgId"));
        apply.add("applyUserOrgName", vo.get("orgName"));
        apply.addProperty("category", "attendance");
        apply.addProperty("createTime", now);
        apply.addProperty("submitDate", now);
        apply.add("recordFlowList", new JsonArray());
        store().add("attendApplies", "applyRecordId", apply);
        String id = Store.text(apply, "applyRecordId");
        apply.addProperty("flowProcDefId", "attendance");
        apply.addProperty("flowProcInsId", "P" + id);
        apply.addProperty("flowTaskId", "T" + id + "-1");
        apply.addProperty("flowTaskName", "审批");
        return apply;
    }

    private Object apply(Call call, int type) throws ApiError {
        JsonObject apply = newApply(call, type);
        try {
            fill(apply, call);
        } catch (ApiError e) {
            store().delete("attendApplies", "applyRecordId", Store.text(apply, "applyRecordId"));
            throw e;
        }
        flow(apply, call.user, 0, "提交申请", Store.text(apply, "applyRecordReason"));
        return "提交成功";
    }

    /**
     * A missed clock-in application, within the month's allowance of the patch rule, maybe tied
     * to an overtime application.
     */
    private Object patchApply(Call call) throws ApiError {
        JsonObject record = store().get("attendRecords", "attendRecordId", call.require("attendRecordId"));
        JsonElement rule = store().value("attendPatchRule");
        long monthStart = dayStart(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(monthStart);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int used = 0;
        for (JsonObject apply : store().where("attendApplies", "applyUserId", userId(call))) {
            if (number(apply, "applyRecordType") == 2 && number(apply, "applyRecordStatus") != REFUSED
                    && number(apply, "createTime") >= calendar.getTimeInMillis()) {
                used++;
            }
        }
        if (rule != null && rule.isJsonObject() && used >= number(rule.getAsJsonObject(), "patchRuleNum")) {
            throw ApiError.fail("本月补卡次数已用完");
        }
        JsonObject apply = newApply(call, 2);
        try {
            fill(apply, call);
        } catch (ApiError e) {
            store().delete("attendApplies", "applyRecordId", Store.text(apply, "applyRecordId"));
            throw e;
        }
        apply.addProperty("attendRecordId", Store.text(record, "attendRecordId"));
        apply.addProperty("applyRecordEndDate", number(apply, "applyRecordStartDate"));
        // Tied to an overtime application (subRecordId): the detail shows it from the history.
        if (call.params.containsKey("subRecordId")) {
            JsonArray history = new JsonArray();
            history.add(store().get("attendApplies", "applyRecordId", call.params.get("subRecordId")).deepCopy());
            apply.add("historyApplyRecordList", history);
        }
        flow(apply, call.user, 0, "提交申请", Store.text(apply, "applyRecordReason"));
        return "提交成功";
    }

    /** Changes the caller's application; the former version stays in its history and it is approved anew. */
    private Object update(Call call) throws ApiError {
        JsonObject apply = store().get("attendApplies", "applyRecordId", call.require("applyRecordId"));
        if (!userId(call).equals(Store.text(apply, "applyUserId"))) {
            throw ApiError.fail("只能修改自己的申请");
        }
        JsonObject former = apply.deepCopy();
        former.remove("historyApplyRecordList");
        fill(apply, call);
        JsonArray history = apply.has("historyApplyRecordList") ? apply.getAsJsonArray("historyApplyRecordList") : new JsonArray();
        history.add(former);
        apply.add("historyApplyRecordList", history);
        apply.addProperty("applyRecordStatus", APPROVING);
        apply.addProperty("submitDate", System.currentTimeMillis());
        apply.addProperty("flowTaskId", "T" + Store.text(apply, "applyRecordId") + "-" + (history.size() + 1));
        flow(apply, call.user, 0, "修改申请", Store.text(apply, "applyRecordReason"));
        return "提交成功";
    }

    private static boolean matches(Call call, JsonObject apply, String field) {
        String wanted = call.params.get(field);
        return wanted == null || wanted.isEmpty() || "-1".equals(wanted) || wanted.equals(Store.text(apply, field));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort(Comparator.comparingLong((JsonObject row) -> number(row, "submitDate")).reversed());
        return rows;
    }

    private Object myApplies(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject apply : store().where("attendApplies", "applyUserId", userId(call))) {
            if (matches(call, apply, "applyRecordType") && matches(call, apply, "applyRecordStatus")) {
                rows.add(apply);
            }
        }
        return RepairPaths.page(newestFirst(rows), call);
    }

    private boolean approver(Call call) {
        JsonElement approvers = store().value("attendApprovers");
        if (approvers != null && approvers.isJsonArray()) {
            for (JsonElement id : approvers.getAsJsonArray()) {
                if (id.getAsString().equals(userId(call))) {
                    return true;
                }
            }
        }
        return false;
    }

    private Object pending(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : store().list("attendApplies")) {
            JsonObject apply = element.getAsJsonObject();
            if (approver(call) && number(apply, "applyRecordStatus") == APPROVING && matches(call, apply, "applyRecordType")) {
                rows.add(apply);
            }
        }
        return RepairPaths.page(newestFirst(rows), call);
    }

    private Object handled(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : store().list("attendApplies")) {
            JsonObject apply = element.getAsJsonObject();
            boolean mine = false;
            for (JsonElement step : apply.getAsJsonArray("recordFlowList")) {
                mine |= number(step.getAsJsonObject(), "applyFlowStatus") != 0
                        && userId(call).equals(Store.text(step.getAsJsonObject(), "flowUserId"));
            }
            if (mine && matches(call, apply, "applyRecordType")) {
                rows.add(apply);
            }
        }
        return RepairPaths.page(newestFirst(rows), call);
    }

    /**
     * Agrees (approvalType 1) or refuses (0) the application's current task. An agreed missed
     * clock-in makes its record normal at the applied time.
     */
    private Object complete(Call call) throws ApiError {
        JsonObject apply = store().get("attendApplies", "applyRecordId", call.require("bussinessId"));
        if (!approver(call)) {
            throw ApiError.fail("您没有审批权限");
        }
        if (number(apply, "applyRecordStatus") != APPROVING || !call.require("flowTaskId").equals(Store.text(apply, "flowTaskId"))) {
            throw ApiError.fail("该申请已处理");
        }
        boolean agree = "1".equals(call.require("approvalType"));
        String comment = call.params.get("comment");
        if (!agree && (comment == null || comment.trim().isEmpty())) {
            throw ApiError.fail("请填写拒绝原因");
        }
        long now = System.currentTimeMillis();
        apply.addProperty("applyRecordStatus", agree ? PASSED : REFUSED);
        apply.addProperty(agree ? "passDate" : "backDate", now);
        apply.addProperty("completeDate", now);
        if (!agree) {
            apply.addProperty("applyRecordReject", comment);
        }
        // The approver's signature and comment (a refusal's reason or an agreement's suggestion),
        // as the step shows them.
        JsonObject step = flow(apply, call.user, agree ? PASSED : REFUSED, agree ? "审批通过" : "审批拒绝", comment);
        step.addProperty("flowUserSign", call.params.get("signImgUrl"));
        step.addProperty("applyFlowReject", comment);
        if (agree && number(apply, "applyRecordType") == 2) {
            JsonObject record = store().find("attendRecords", "attendRecordId", Store.text(apply, "attendRecordId"));
            if (record != null) {
                record.addProperty("attendRecordClockStatus", 1);
                record.addProperty("attendRecordTime", number(apply, "applyRecordStartDate"));
            }
        }
        return null;
    }
}
