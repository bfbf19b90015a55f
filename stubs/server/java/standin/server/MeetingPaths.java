// Part of the backend's stand-in (the company's logistics server can't be had): the meeting paths.
// Rooms (seed "meetingRooms", a MeetingRoomDto each), room types, facilities and service items;
// locks and occupations of a room ("meetingRoomRecords": recordType 0 locks whole days, 1 occupies
// a time of each day); meetings ("meetings") and their days ("meetingDetails", one per day a meeting
// takes place, with each member's confirmation and sign-in). A booking of a room that needs
// approval waits (status 1) until an approver (a user of the room, or anyone when it lists none)
// passes it (2) or refuses it (5); 3 and 4 follow from the clock. Also the organisation, area and
// member lists these screens pick from ("organisations", "areas", the account "users").
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class MeetingPaths {

    private static final String ROOMS = "meetingRooms";
    private static final String RECORDS = "meetingRoomRecords";
    private static final String MEETINGS = "meetings";
    private static final String DETAILS = "meetingDetails";
    private static final int WAITING = 1, APPROVED = 2, RUNNING = 3, ENDED = 4, CANCELLED = 5;
    private static final Pattern INDEXED = Pattern.compile("(\\w+)\\[(\\d+)]\\.(\\w+)");

    private final StandInServer server;
    private final Store store;
    /**
     * Uploaded files by the name they were given: what downloadFile sends back.
     */
    private final Map<String, byte[]> files = new HashMap<>();

    MeetingPaths(StandInServer server) {
        this.server = server;
        this.store = server.store();
        String m = "meeting/api/v1/";
        server.route(m + "room/roomList", this::roomList);
        server.route(m + "room/detail", call -> room(call.require("roomId")));
        server.route(m + "room/add", call -> saveRoom(call, true));
        server.route(m + "room/update", call -> saveRoom(call, false));
        server.route(m + "room/del", this::deleteRoom);
        server.route(m + "room/editStatus", this::toggleRoomStatus);
        server.route(m + "room/settings", this::roomSettings);
        server.route(m + "roomType/list", call -> store.list("meetingRoomTypes"));
        server.route(m + "roomImg/uploadImg", this::uploadImage);
        server.route(m + "roomRecord/roomLockList", call -> recordList(call, 0));
        server.route(m + "roomRecord/roomOccupyList", call -> recordList(call, 1));
        server.route(m + "roomRecord/roomLockAdd", call -> addRecord(call, 0));
        server.route(m + "roomRecord/roomOccupyAdd", call -> addRecord(call, 1));
        server.route(m + "roomRecord/del", this::deleteRecords);
        server.route(m + "resource/list", call -> store.list("meetingResources"));
        server.route(m + "serviceItem/itemList", call -> page(call, new ArrayList<>(objects(store.list("meetingServiceItems")))));
        server.route(m + "meeting/list", this::availableRooms);
        server.route(m + "meeting/add", call -> saveMeeting(call, true));
        server.route(m + "meeting/update", call -> saveMeeting(call, false));
        server.route(m + "meeting/uploadFile", this::uploadFile);
        server.route(m + "meeting/downloadFile", this::downloadFile);
        server.route(m + "meeting/myRecordList", call -> meetingList(call,
                meeting -> userId(call).equals(Store.text(meeting, "reserveUserId"))));
        server.route(m + "meeting/approveList", call -> meetingList(call,
                meeting -> status(meeting) == WAITING && mayApprove(call, meeting)));
        server.route(m + "meeting/passList", call -> meetingList(call,
                meeting -> userId(call).equals(Store.text(meeting, "approveUserId"))));
        server.route(m + "meeting/myAttendList", this::myAttendList);
        server.route(m + "meeting/detail", call -> meetingView(store.get(MEETINGS, "meetingId", call.require("meetingId"))));
        server.route(m + "meeting/myDetail", this::myDetail);
        server.route(m + "meeting/approve", this::approve);
        server.route(m + "meeting/confirmAttend", this::confirmAttend);
        server.route(m + "meeting/saveSummary", this::saveSummary);
        server.route(m + "roomCheckIn/getQrCode", this::qrCode);
        server.route(m + "roomCheckIn/signList", this::signList);
        server.route(m + "roomCheckIn/codeEnter", this::signIn);
        String b = "hqbase/api/v1/";
        server.route(b + "supplierUser/memberList", this::memberList);
        server.route(b + "supplierUser/list", this::supplierUserList);
        server.route(b + "supplier/organise/getCompany", call -> orgTree(0, org -> intOf(org, "orgType") == 1));
        server.route(b + "supplier/organise/getRootOrgByCompany", this::orgsOfCompany);
        server.route(b + "supplier/organise/getOrganises", call -> orgTree(0, org -> true));
        server.route(b + "area/list", call -> areaTree("0"));
    }

    // ---- rooms ----

    private Object roomList(Call call) {
        String name = param(call, "roomName");
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonObject room : objects(store.list(ROOMS))) {
            if (name == null || Store.text(room, "roomName").contains(name)) {
                rooms.add(roomView(room));
            }
        }
        return page(call, rooms);
    }

    private JsonObject room(String roomId) throws ApiError {
        return roomView(store.get(ROOMS, "roomId", roomId));
    }

    /**
     * The room with today's lock and occupation flags.
     */
    private JsonObject roomView(JsonObject room) {
        JsonObject view = room.deepCopy();
        long today = dayStart(LocalDate.now());
        view.addProperty("roomLock", !records(intOf(room, "roomId"), 0, today).isEmpty());
        view.addProperty("roomOccupy", !records(intOf(room, "roomId"), 1, today).isEmpty());
        return view;
    }

    private Object saveRoom(Call call, boolean add) throws ApiError {
        String roomName = call.require("roomName");
        JsonObject room = add ? new JsonObject() : store.get(ROOMS, "roomId", call.require("roomId"));
        room.addProperty("roomName", roomName);
        room.addProperty("typeId", number(call.require("typeId")));
        room.addProperty("typeName", call.params.get("typeName"));
        room.addProperty("capacityNum", number(call.require("capacityNum")));
        for (String field : new String[]{"fromCompId", "orgId", "areaId"}) {
            String value = param(call, field);
            room.addProperty(field, value == null ? null : number(value));
        }
        for (String field : new String[]{"fromCompName", "orgName", "areaName"}) {
            room.addProperty(field, param(call, field));
        }
        room.add("roomImgList", indexed(call, "roomImgList"));
        room.add("roomUserList", indexed(call, "roomUserList"));
        JsonArray resources = new JsonArray();
        for (JsonObject chosen : objects(indexed(call, "roomResourceList"))) {
            JsonObject resource = store.get("meetingResources", "resourceId", Store.text(chosen, "resourceId")).deepCopy();
            resources.add(resource);
        }
        room.add("roomResourceList", resources);
        if (add) {
            room.addProperty("roomStatus", true);
            room.addProperty("roomVerify", false);
            room.addProperty("openTime", 480);
            room.addProperty("closeTime", 1080);
            room.addProperty("freeOpenTime", 480);
            room.addProperty("freeCloseTime", 1080);
            room.addProperty("meetingFlag", false);
            store.add(ROOMS, "roomId", room);
        }
        int roomId = intOf(room, "roomId");
        for (String list : new String[]{"roomImgList", "roomUserList", "roomResourceList"}) {
            for (JsonObject item : objects(room.getAsJsonArray(list))) {
                item.addProperty("roomId", roomId);
                if (list.equals("roomImgList")) {
                    item.addProperty("directory", server.baseUrl() + "files/");
                }
            }
        }
        return null;
    }

    private Object deleteRoom(Call call) throws ApiError {
        String roomId = call.require("roomId");
        for (JsonObject meeting : store.where(MEETINGS, "roomId", roomId)) {
            int status = status(meeting);
            if (status == WAITING || status == APPROVED || status == RUNNING) {
                throw ApiError.fail("会议室还有未结束的会议，不能删除");
            }
        }
        store.delete(ROOMS, "roomId", roomId);
        for (JsonObject record : store.where(RECORDS, "roomId", roomId)) {
            store.delete(RECORDS, "roomRecordId", Store.text(record, "roomRecordId"));
        }
        return null;
    }

    private Object toggleRoomStatus(Call call) throws ApiError {
        JsonObject room = store.get(ROOMS, "roomId", call.require("roomId"));
        room.addProperty("roomStatus", !bool(room, "roomStatus"));
        return null;
    }

    private Object roomSettings(Call call) throws ApiError {
        JsonObject room = store.get(ROOMS, "roomId", call.require("roomId"));
        int open = number(call.require("openTime")), close = number(call.require("closeTime"));
        int freeOpen = number(call.require("freeOpenTime")), freeClose = number(call.require("freeCloseTime"));
        if (open >= close || freeOpen >= freeClose) {
            throw ApiError.fail("结束时间须晚于开始时间");
        }
        room.addProperty("openTime", open);
        room.addProperty("closeTime", close);
        room.addProperty("freeOpenTime", freeOpen);
        room.addProperty("freeCloseTime", freeClose);
        room.addProperty("auditTimeId", param(call, "auditTimeId"));
        room.addProperty("auditTimeName", param(call, "auditTimeName"));
        String verify = call.require("roomVerify");
        room.addProperty("roomVerify", verify.equals("1") || verify.equals("true"));
        return null;
    }

    private Object uploadImage(Call call) throws ApiError {
        String name = keep(call);
        JsonObject reply = new JsonObject();
        reply.addProperty("url", name);
        reply.addProperty("path", server.baseUrl() + "files/" + name);
        return reply;
    }

    // ---- locks and occupations ----

    private Object recordList(Call call, int type) throws ApiError {
        String roomId = call.require("roomId");
        Long from = day(param(call, "startDate")), to = day(param(call, "endDate"));
        String text = param(call, type == 0 ? "recordRemark" : "meetingTitle");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : store.where(RECORDS, "roomId", roomId)) {
            if (intOf(record, "recordType") != type
                    || (to != null && longOf(record, "startDate") > to)
                    || (from != null && longOf(record, "endDate") < from)
                    || (text != null && !String.valueOf(Store.text(record, type == 0 ? "recordRemark" : "meetingTitle")).contains(text))) {
                continue;
            }
            found.add(record);
        }
        return page(call, found);
    }

    /**
     * A lock or occupation over meetings of the room asks first (errCode 100); confirmed, those
     * meetings are cancelled.
     */
    private Object addRecord(Call call, int type) throws ApiError {
        JsonObject room = store.get(ROOMS, "roomId", call.require("roomId"));
        Long from = day(call.require("startDate")), to = day(call.require("endDate"));
        if (from == null || to == null || from > to) {
            throw ApiError.fail("结束日期不能早于开始日期");
        }
        JsonObject record = new JsonObject();
        record.addProperty("recordType", type);
        record.addProperty("roomId", intOf(room, "roomId"));
        record.addProperty("roomName", Store.text(room, "roomName"));
        record.addProperty("spaceNum", intOf(room, "capacityNum"));
        record.addProperty("startDate", from);
        record.addProperty("endDate", to);
        record.addProperty("recordRemark", param(call, "recordRemark"));
        int start = 0, end = 24 * 60;
        if (type == 1) {
            record.addProperty("meetingTitle", call.require("meetingTitle"));
            record.addProperty("userId", param(call, "userId"));
            record.addProperty("userName", param(call, "userName"));
            start = number(call.require("startTime"));
            end = number(call.require("endTime"));
            if (start >= end) {
                throw ApiError.fail("结束时间须晚于开始时间");
            }
            record.addProperty("startTime", start);
            record.addProperty("endTime", end);
        }
        Set<String> hit = new HashSet<>();
        for (JsonObject detail : store.where(DETAILS, "roomId", Store.text(room, "roomId"))) {
            long date = longOf(detail, "date");
            JsonObject meeting = store.find(MEETINGS, "meetingId", Store.text(detail, "meetingId"));
            if (date >= from && date <= to && meeting != null && isActive(meeting)
                    && intOf(detail, "startTime") < end && intOf(detail, "endTime") > start) {
                hit.add(Store.text(meeting, "meetingId"));
            }
        }
        if (!hit.isEmpty() && !"true".equals(call.params.get("confirm"))) {
            throw new ApiError(500, "100", "该时间段内有" + hit.size() + "个会议，提交后这些会议将被取消，是否继续？");
        }
        for (String meetingId : hit) {
            JsonObject meeting = store.get(MEETINGS, "meetingId", meetingId);
            meeting.addProperty("meetingStatus", CANCELLED);
            flow(meeting, CANCELLED, "会议已取消", "会议室" + (type == 0 ? "锁定" : "占用") + "，会议取消");
        }
        store.add(RECORDS, "roomRecordId", record);
        return null;
    }

    private Object deleteRecords(Call call) throws ApiError {
        String roomId = call.require("roomId");
        for (String id : call.require("roomRecordIds").split(",")) {
            JsonObject record = store.get(RECORDS, "roomRecordId", id.trim());
            if (!roomId.equals(Store.text(record, "roomId"))) {
                throw ApiError.fail("记录不属于该会议室：" + id);
            }
            store.delete(RECORDS, "roomRecordId", id.trim());
        }
        return null;
    }

    /**
     * The room's records of the type covering the day.
     */
    private List<JsonObject> records(int roomId, int type, long day) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : store.where(RECORDS, "roomId", String.valueOf(roomId))) {
            if (intOf(record, "recordType") == type && longOf(record, "startDate") <= day && longOf(record, "endDate") >= day) {
                found.add(record);
            }
        }
        return found;
    }

    // ---- booking ----

    /**
     * The open rooms that fit the filters on the date, each with what takes its time that day; a
     * time asked for leaves out the rooms taken then.
     */
    private Object availableRooms(Call call) throws ApiError {
        Long date = day(call.require("meetingDate"));
        if (date == null) {
            throw ApiError.fail("日期格式不正确");
        }
        String name = param(call, "roomName"), area = param(call, "areaId"), capacity = param(call, "capacityNum");
        String resourceIds = param(call, "resourceIds");
        int start = number(orElse(param(call, "startTime"), "0")), end = number(orElse(param(call, "endTime"), "0"));
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonObject room : objects(store.list(ROOMS))) {
            if (!bool(room, "roomStatus")
                    || (name != null && !Store.text(room, "roomName").contains(name))
                    || (area != null && !area.equals(Store.text(room, "areaId")))
                    || (capacity != null && intOf(room, "capacityNum") < number(capacity))
                    || (resourceIds != null && !hasResources(room, resourceIds))) {
                continue;
            }
            int roomId = intOf(room, "roomId");
            JsonArray taken = new JsonArray();
            boolean meetingFlag = false, meetingClash = false, occupyClash = false;
            for (JsonObject detail : store.where(DETAILS, "roomId", String.valueOf(roomId))) {
                JsonObject meeting = store.find(MEETINGS, "meetingId", Store.text(detail, "meetingId"));
                if (longOf(detail, "date") == date && meeting != null && isActive(meeting)) {
                    meetingFlag = true;
                    meetingClash |= overlaps(detail, start, end);
                    taken.add(slot(detail, meeting));
                }
            }
            List<JsonObject> occupied = records(roomId, 1, date);
            for (JsonObject record : occupied) {
                occupyClash |= overlaps(record, start, end);
                JsonObject slot = record.deepCopy();
                slot.addProperty("meetingName", Store.text(record, "meetingTitle"));
                taken.add(slot);
            }
            boolean locked = !records(roomId, 0, date).isEmpty();
            if (end > start && (meetingClash || occupyClash || locked)) {
                continue;
            }
            JsonObject vo = new JsonObject();
            vo.addProperty("roomId", roomId);
            vo.addProperty("startDate", date);
            vo.addProperty("endDate", date);
            vo.addProperty("lockFlag", locked);
            vo.addProperty("occupyFlag", !occupied.isEmpty());
            vo.addProperty("meetingFlag", meetingFlag);
            vo.addProperty("meetingTimeFlag", meetingClash);
            vo.addProperty("occupyTimeFlag", occupyClash);
            vo.add("recordDetailVoList", taken);
            JsonObject view = room.deepCopy();
            view.add("recordDetailVo", vo);
            rooms.add(view);
        }
        return rooms;
    }

    private boolean hasResources(JsonObject room, String resourceIds) {
        Set<String> has = new HashSet<>();
        for (JsonObject resource : objects(room.getAsJsonArray("roomResourceList"))) {
            has.add(Store.text(resource, "resourceId"));
        }
        for (String id : resourceIds.split(",")) {
            if (!id.trim().isEmpty() && !has.contains(id.trim())) {
                return false;
            }
        }
        return true;
    }

    private Object saveMeeting(Call call, boolean add) throws ApiError {
        JsonObject room = store.get(ROOMS, "roomId", call.require("roomId"));
        if (!bool(room, "roomStatus")) {
            throw ApiError.fail("会议室已停用");
        }
        String meetingName = call.require("meetingName");
        Long from = day(call.require("startDate"));
        Long to = day(orElse(param(call, "endDate"), call.params.get("startDate")));
        int start = number(call.require("startTime")), end = number(call.require("endTime"));
        int cycle = number(orElse(param(call, "meetingCycle"), "0"));
        int cycleType = number(orElse(param(call, "meetingCycleType"), "0"));
        if (from == null || to == null || (cycle != 0 && to < from)) {
            throw ApiError.fail("会议日期不正确");
        }
        if (start >= end) {
            throw ApiError.fail("结束时间须晚于开始时间");
        }
        List<Long> days = meetingDays(from, cycle == 0 ? from : to, cycle, cycleType);
        if (days.isEmpty()) {
            throw ApiError.fail("所选日期内没有会议日");
        }
        JsonObject meeting = add ? new JsonObject() : store.get(MEETINGS, "meetingId", call.require("meetingId"));
        String meetingId = add ? null : Store.text(meeting, "meetingId");
        for (long date : days) {
            checkFree(room, date, start, end, meetingId);
        }
        meeting.addProperty("roomId", intOf(room, "roomId"));
        meeting.addProperty("roomName", Store.text(room, "roomName"));
        meeting.addProperty("meetingName", meetingName);
        meeting.addProperty("meetingCycle", cycle);
        meeting.addProperty("meetingCycleType", cycleType);
        meeting.addProperty("startDate", days.get(0));
        meeting.addProperty("endDate", days.get(days.size() - 1));
        meeting.addProperty("startTime", start);
        meeting.addProperty("endTime", end);
        if (add) {
            meeting.addProperty("reserveUserId", userId(call));
            meeting.addProperty("reserveUserName", Store.text(call.user, "userName"));
        }
        for (String field : new String[]{"contactUserName", "contactUserPhone", "useOrgName", "hostUserId",
                "meetingRemark", "meetingFileName", "meetingFileUrl"}) {
            meeting.addProperty(field, param(call, field));
        }
        // Kept as sent, "" when no way of notice was chosen: the edit screen reads it back.
        meeting.addProperty("noticeType", orElse(call.params.get("noticeType"), ""));
        String useOrgId = param(call, "useOrgId");
        meeting.addProperty("useOrgId", useOrgId == null ? 0 : number(useOrgId));
        meeting.addProperty("meetingPublic", "1".equals(call.params.get("meetingPublic")));
        meeting.addProperty("qrCodeFlag", "true".equals(call.params.get("qrCodeFlag")));
        meeting.addProperty("signEnable", "1".equals(call.params.get("signEnable")));
        meeting.addProperty("signTimeLength", number(orElse(param(call, "signTimeLength"), "0")));
        JsonArray users = new JsonArray();
        for (JsonObject member : objects(indexed(call, "userList"))) {
            member.addProperty("confirmFlag", false);
            member.addProperty("checkIn", false);
            users.add(member);
        }
        meeting.add("userList", users);
        JsonArray services = new JsonArray();
        for (JsonObject chosen : objects(indexed(call, "serviceItemVoList"))) {
            services.add(store.get("meetingServiceItems", "serviceItemId", Store.text(chosen, "serviceItemId")).deepCopy());
        }
        meeting.add("serviceItemVoList", services);
        boolean verify = bool(room, "roomVerify");
        meeting.addProperty("meetingStatus", verify ? WAITING : APPROVED);
        meeting.remove("approveUserId");
        meeting.remove("approveUserName");
        if (add) {
            meeting.add("flowList", new JsonArray());
            store.add(MEETINGS, "meetingId", meeting);
        } else {
            for (JsonObject detail : store.where(DETAILS, "meetingId", meetingId)) {
                store.delete(DETAILS, "roomRecordDetailId", Store.text(detail, "roomRecordDetailId"));
            }
        }
        flow(meeting, WAITING, add ? "提交预订" : "修改预订", Store.text(call.user, "userName"));
        if (!verify) {
            flow(meeting, APPROVED, "无需审批", "");
        }
        for (long date : days) {
            JsonObject detail = new JsonObject();
            detail.addProperty("meetingId", intOf(meeting, "meetingId"));
            detail.addProperty("roomId", intOf(room, "roomId"));
            detail.addProperty("date", date);
            detail.addProperty("startTime", start);
            detail.addProperty("endTime", end);
            detail.add("userList", users.deepCopy());
            store.add(DETAILS, "roomRecordDetailId", detail);
        }
        return null;
    }

    private void checkFree(JsonObject room, long date, int start, int end, String meetingId) throws ApiError {
        int roomId = intOf(room, "roomId");
        String day = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(date), ZoneId.systemDefault()).toLocalDate().toString();
        if (!records(roomId, 0, date).isEmpty()) {
            throw ApiError.fail("会议室在" + day + "已锁定");
        }
        for (JsonObject record : records(roomId, 1, date)) {
            if (overlaps(record, start, end)) {
                throw ApiError.fail("会议室在" + day + "该时间段已被占用");
            }
        }
        for (JsonObject detail : store.where(DETAILS, "roomId", String.valueOf(roomId))) {
            JsonObject other = store.find(MEETINGS, "meetingId", Store.text(detail, "meetingId"));
            if (longOf(detail, "date") == date && other != null && isActive(other)
                    && !Store.text(other, "meetingId").equals(meetingId) && overlaps(detail, start, end)) {
                throw ApiError.fail("会议室在" + day + "该时间段已被预订");
            }
        }
    }

    /**
     * The days from..to a meeting takes place: once (0), every day (1), on a weekday 1-7 (2) or on
     * a day of the month (3).
     */
    private static List<Long> meetingDays(long from, long to, int cycle, int cycleType) {
        List<Long> days = new ArrayList<>();
        for (LocalDate date = localDate(from); !date.isAfter(localDate(to)); date = date.plusDays(1)) {
            if (cycle == 0 || cycle == 1 || (cycle == 2 && date.getDayOfWeek().getValue() == cycleType)
                    || (cycle == 3 && date.getDayOfMonth() == cycleType)) {
                days.add(dayStart(date));
            }
        }
        return days;
    }

    private Object uploadFile(Call call) throws ApiError {
        String name = keep(call);
        JsonObject reply = new JsonObject();
        reply.addProperty("fileName", call.files.get("file").fileName);
        reply.addProperty("url", name);
        return reply;
    }

    private Object downloadFile(Call call) throws ApiError {
        byte[] content = files.get(call.require("url"));
        if (content == null) {
            throw ApiError.fail("文件不存在");
        }
        return content;
    }

    /**
     * Keeps the uploaded "file" part under a new name, returned.
     */
    private String keep(Call call) throws ApiError {
        Call.Upload upload = call.files.get("file");
        if (upload == null) {
            throw ApiError.fail("缺少文件");
        }
        String name = (files.size() + 1) + "_" + upload.fileName;
        files.put(name, upload.content);
        return name;
    }

    // ---- lists and details ----

    private Object meetingList(Call call, Predicate<JsonObject> which) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject meeting : objects(store.list(MEETINGS))) {
            if (which.test(meeting) && matches(call, meeting, longOf(meeting, "startDate"), longOf(meeting, "endDate"), status(meeting))) {
                found.add(meetingView(meeting));
            }
        }
        found.sort((a, b) -> Long.compare(longOf(b, "startDate"), longOf(a, "startDate")));
        return page(call, found);
    }

    /**
     * The filters every meeting list takes: a date range, statuses ("0" or none for all) and a
     * part of the meeting's name.
     */
    private boolean matches(Call call, JsonObject meeting, long first, long last, int status) {
        Long from = day(param(call, "startDate")), to = day(param(call, "endDate"));
        String name = param(call, "meetingName"), statuses = param(call, "statusIds");
        if ((from != null && last < from) || (to != null && first > to)) {
            return false;
        }
        if (name != null && !Store.text(meeting, "meetingName").contains(name)) {
            return false;
        }
        return statuses == null || statuses.equals("0")
                || Arrays.asList(statuses.split(",")).contains(String.valueOf(status));
    }

    private Object myAttendList(Call call) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject detail : objects(store.list(DETAILS))) {
            JsonObject meeting = store.find(MEETINGS, "meetingId", Store.text(detail, "meetingId"));
            if (meeting == null || member(detail, userId(call)) == null) {
                continue;
            }
            int status = status(meeting, detail);
            if (matches(call, meeting, longOf(detail, "date"), longOf(detail, "date"), status)) {
                found.add(detailView(meeting, detail));
            }
        }
        found.sort((a, b) -> Long.compare(longOf(b, "startDate"), longOf(a, "startDate")));
        return page(call, found);
    }

    private JsonObject meetingView(JsonObject meeting) {
        JsonObject view = meeting.deepCopy();
        view.addProperty("meetingStatus", status(meeting));
        JsonObject room = store.find(ROOMS, "roomId", Store.text(meeting, "roomId"));
        if (room != null) {
            view.add("hqMeetingRoomVo", room.deepCopy());
        }
        JsonArray days = new JsonArray();
        for (JsonObject detail : store.where(DETAILS, "meetingId", Store.text(meeting, "meetingId"))) {
            days.add(slot(detail, meeting));
        }
        view.add("recordDetailList", days);
        return view;
    }

    /**
     * One day of a meeting as its member sees it.
     */
    private JsonObject detailView(JsonObject meeting, JsonObject detail) {
        JsonObject view = meetingView(meeting);
        view.add("roomRecordDetailId", detail.get("roomRecordDetailId"));
        view.add("startDate", detail.get("date"));
        view.add("endDate", detail.get("date"));
        view.addProperty("meetingStatus", status(meeting, detail));
        view.add("userList", detail.get("userList").deepCopy());
        view.add("meetingSummaryUrl", detail.get("meetingSummaryUrl"));
        view.add("meetingSummaryName", detail.get("meetingSummaryName"));
        return view;
    }

    private Object myDetail(Call call) throws ApiError {
        JsonObject detail = store.get(DETAILS, "roomRecordDetailId", call.require("roomRecordDetailId"));
        return detailView(store.get(MEETINGS, "meetingId", Store.text(detail, "meetingId")), detail);
    }

    private JsonObject slot(JsonObject detail, JsonObject meeting) {
        JsonObject slot = new JsonObject();
        slot.add("roomRecordDetailId", detail.get("roomRecordDetailId"));
        slot.add("roomId", detail.get("roomId"));
        slot.add("meetingId", detail.get("meetingId"));
        slot.add("meetingName", meeting.get("meetingName"));
        slot.add("reserveUserId", meeting.get("reserveUserId"));
        slot.add("reserveUserName", meeting.get("reserveUserName"));
        slot.add("startDate", detail.get("date"));
        slot.add("endDate", detail.get("date"));
        slot.add("startTime", detail.get("startTime"));
        slot.add("endTime", detail.get("endTime"));
        slot.addProperty("meetingStatus", status(meeting, detail));
        slot.addProperty("meetingFlag", true);
        return slot;
    }

    private Object approve(Call call) throws ApiError {
        JsonObject meeting = store.get(MEETINGS, "meetingId", call.require("meetingId"));
        if (status(meeting) != WAITING) {
            throw ApiError.fail("该会议不在待审核状态");
        }
        if (!mayApprove(call, meeting)) {
            throw ApiError.fail("无权审批该会议");
        }
        boolean pass = "true".equals(call.require("approvePass"));
        String reason = param(call, "reason");
        if (!pass && reason == null) {
            throw ApiError.fail("请填写拒绝原因");
        }
        meeting.addProperty("meetingStatus", pass ? APPROVED : CANCELLED);
        meeting.addProperty("approveUserId", userId(call));
        meeting.addProperty("approveUserName", Store.text(call.user, "userName"));
        flow(meeting, pass ? APPROVED : CANCELLED, pass ? "审批通过" : "审批拒绝",
                pass ? Store.text(call.user, "userName") : "拒绝原因：" + reason);
        return null;
    }

    private boolean mayApprove(Call call, JsonObject meeting) {
        JsonObject room = store.find(ROOMS, "roomId", Store.text(meeting, "roomId"));
        JsonArray approvers = room == null ? null : room.getAsJsonArray("roomUserList");
        if (approvers == null || approvers.size() == 0) {
            return true;
        }
        for (JsonObject approver : objects(approvers)) {
            if (userId(call).equals(Store.text(approver, "userId"))) {
                return true;
            }
        }
        return false;
    }

    private Object confirmAttend(Call call) throws ApiError {
        JsonObject detail = store.get(DETAILS, "roomRecordDetailId", call.require("roomRecordDetailId"));
        JsonObject member = member(detail, userId(call));
        if (member == null) {
            throw ApiError.fail("不是该会议的参会人");
        }
        boolean attend = "true".equals(call.require("confirmFlag"));
        member.addProperty("confirmFlag", attend);
        // One who can't attend names who attends instead.
        String substitute = param(call, "userId");
        if (!attend && substitute != null && member(detail, substitute) == null) {
            JsonObject stand = new JsonObject();
            stand.addProperty("userId", substitute);
            stand.addProperty("userName", param(call, "userName"));
            stand.addProperty("confirmFlag", false);
            stand.addProperty("checkIn", false);
            detail.getAsJsonArray("userList").add(stand);
        }
        return null;
    }

    private Object saveSummary(Call call) throws ApiError {
        JsonObject detail = store.get(DETAILS, "roomRecordDetailId", call.require("roomRecordDetailId"));
        detail.addProperty("meetingSummaryUrl", call.require("meetingSummaryUrl"));
        detail.addProperty("meetingSummaryName", param(call, "meetingSummaryName"));
        return null;
    }

    // ---- sign-in ----

    /**
     * The code a meeting's room shows: scanned, the app posts its value (a path of this server).
     */
    private Object qrCode(Call call) throws ApiError {
        JsonObject meeting = store.get(MEETINGS, "meetingId", call.require("meetingId"));
        JsonObject code = new JsonObject();
        code.addProperty("type", "request");
        code.addProperty("value", "meeting/api/v1/roomCheckIn/signList?meetingId=" + Store.text(meeting, "meetingId"));
        JsonObject reply = new JsonObject();
        reply.addProperty("codeUrl", code.toString());
        JsonArray list = new JsonArray();
        list.add(reply);
        return list;
    }

    /**
     * The meeting's days of today the caller may sign in to.
     */
    private Object signList(Call call) throws ApiError {
        JsonObject meeting = store.get(MEETINGS, "meetingId", call.require("meetingId"));
        long today = dayStart(LocalDate.now());
        JsonArray list = new JsonArray();
        for (JsonObject detail : store.where(DETAILS, "meetingId", Store.text(meeting, "meetingId"))) {
            if (longOf(detail, "date") == today && member(detail, userId(call)) != null) {
                JsonObject record = slot(detail, meeting);
                record.add("roomName", meeting.get("roomName"));
                record.add("contactUserName", meeting.get("contactUserName"));
                record.add("contactUserPhone", meeting.get("contactUserPhone"));
                record.add("signTimeLength", meeting.get("signTimeLength"));
                record.add("meetingPublic", meeting.get("meetingPublic"));
                record.add("meetingVo", meetingView(meeting));
                list.add(record);
            }
        }
        if (list.size() == 0) {
            throw ApiError.fail("今天没有您需要签到的该会议");
        }
        return list;
    }

    private Object signIn(Call call) throws ApiError {
        JsonObject detail = store.get(DETAILS, "roomRecordDetailId", call.require("roomRecordDetailId"));
        JsonObject meeting = store.get(MEETINGS, "meetingId", Store.text(detail, "meetingId"));
        JsonObject member = member(detail, orElse(param(call, "userId"), userId(call)));
        if (member == null) {
            throw ApiError.fail("不是该会议的参会人");
        }
        int status = status(meeting, detail);
        if (status != APPROVED && status != RUNNING) {
            throw ApiError.fail("会议当前不能签到");
        }
        member.addProperty("checkIn", true);
        member.addProperty("userSignUrl", param(call, "userSignUrl"));
        return "签到成功";
    }

    // ---- organisations, areas and people ----

    private Object orgsOfCompany(Call call) {
        String companyId = param(call, "companyId");
        if (companyId == null) {
            companyId = Store.text(call.user.getAsJsonObject("zysSupplierUserVo"), "companyId");
        }
        return orgTree(number(companyId), org -> intOf(org, "orgType") != 1);
    }

    /**
     * The organisations under the parent that pass the filter, each with its own (orgList).
     */
    private JsonArray orgTree(int parentId, Predicate<JsonObject> which) {
        JsonArray tree = new JsonArray();
        for (JsonObject org : objects(store.list("organisations"))) {
            if (intOf(org, "parentId") == parentId && which.test(org)) {
                JsonObject node = org.deepCopy();
                node.add("orgList", orgTree(intOf(org, "orgId"), which));
                tree.add(node);
            }
        }
        return tree;
    }

    private JsonArray areaTree(String parentId) {
        JsonArray tree = new JsonArray();
        for (JsonObject area : store.where("areas", "parentId", parentId)) {
            JsonObject node = area.deepCopy();
            node.add("areaVos", areaTree(Store.text(area, "areaId")));
            tree.add(node);
        }
        return tree;
    }

    /**
     * Members by ids (comma separated), by organisation (and its sub-organisations), by a part of
     * the name, or all.
     */
    private Object memberList(Call call) {
        String ids = param(call, "userIds"), orgId = param(call, "orgId"), name = param(call, "userName");
        List<String> wanted = ids == null ? null : Arrays.asList(ids.split(","));
        JsonArray found = new JsonArray();
        for (JsonObject user : objects(store.list("users"))) {
            if ((wanted == null || wanted.contains(Store.text(user, "userId")))
                    && (orgId == null || inOrg(user, number(orgId)))
                    && (name == null || Store.text(user, "userName").contains(name))) {
                found.add(memberOf(user));
            }
        }
        return found;
    }

    private Object supplierUserList(Call call) {
        String companyId = param(call, "companyId"), orgId = param(call, "orgId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject user : objects(store.list("users"))) {
            JsonObject vo = user.getAsJsonObject("zysSupplierUserVo");
            if ((companyId == null || companyId.equals(Store.text(vo, "companyId")))
                    && (orgId == null || inOrg(user, number(orgId)))) {
                found.add(memberOf(user));
            }
        }
        return page(call, found);
    }

    private boolean inOrg(JsonObject user, int orgId) {
        JsonObject vo = user.getAsJsonObject("zysSupplierUserVo");
        JsonObject org = vo == null ? null : store.find("organisations", "orgId", Store.text(vo, "orgId"));
        while (org != null) {
            if (intOf(org, "orgId") == orgId) {
                return true;
            }
            org = store.find("organisations", "orgId", Store.text(org, "parentId"));
        }
        return false;
    }

    private static JsonObject memberOf(JsonObject user) {
        JsonObject vo = user.getAsJsonObject("zysSupplierUserVo");
        JsonObject member = new JsonObject();
        for (String field : new String[]{"userId", "userName", "userCode", "mobile"}) {
            member.add(field, user.get(field));
        }
        if (vo != null) {
            for (String field : new String[]{"orgName", "companyName", "faceImageUrl"}) {
                member.add(field, vo.get(field));
            }
        }
        return member;
    }

    // ---- helpers ----

    /**
     * The meeting's status now: a passed meeting runs from its first day's start to its last
     * day's end.
     */
    private int status(JsonObject meeting) {
        int status = intOf(meeting, "meetingStatus");
        if (status != APPROVED) {
            return status;
        }
        return byClock(longOf(meeting, "startDate"), longOf(meeting, "endDate"), intOf(meeting, "startTime"), intOf(meeting, "endTime"));
    }

    private int status(JsonObject meeting, JsonObject detail) {
        int status = intOf(meeting, "meetingStatus");
        if (status != APPROVED) {
            return status;
        }
        long date = longOf(detail, "date");
        return byClock(date, date, intOf(detail, "startTime"), intOf(detail, "endTime"));
    }

    private static int byClock(long firstDay, long lastDay, int start, int end) {
        long now = System.currentTimeMillis();
        if (now < firstDay + start * 60_000L) {
            return APPROVED;
        }
        return now < lastDay + end * 60_000L ? RUNNING : ENDED;
    }

    private boolean isActive(JsonObject meeting) {
        int status = intOf(meeting, "meetingStatus");
        return status == WAITING || status == APPROVED;
    }

    private static void flow(JsonObject meeting, int status, String title, String record) {
        JsonObject flow = new JsonObject();
        flow.addProperty("meetingStatus", status);
        flow.addProperty("flowTitle", title);
        flow.addProperty("flowRecord", record);
        flow.addProperty("recordTime", System.currentTimeMillis());
        meeting.getAsJsonArray("flowList").add(flow);
    }

    private static JsonObject member(JsonObject detail, String userId) {
        for (JsonObject member : objects(detail.getAsJsonArray("userList"))) {
            if (userId.equals(Store.text(member, "userId"))) {
                return member;
            }
        }
        return null;
    }

    private static boolean overlaps(JsonObject record, int start, int end) {
        return end > start && intOf(record, "startTime") < end && intOf(record, "endTime") > start;
    }

    /**
     * Lists sent as indexed fields (name[0].field=...) as records in index order.
     */
    private static JsonArray indexed(Call call, String name) {
        Map<Integer, JsonObject> items = new java.util.TreeMap<>();
        for (Map.Entry<String, String> param : call.params.entrySet()) {
            Matcher matcher = INDEXED.matcher(param.getKey());
            if (matcher.matches() && matcher.group(1).equals(name)) {
                items.computeIfAbsent(Integer.parseInt(matcher.group(2)), i -> new JsonObject())
                        .addProperty(matcher.group(3), param.getValue());
            }
        }
        JsonArray list = new JsonArray();
        items.values().forEach(list::add);
        return list;
    }

    /**
     * One page (start = page number from 1, limit = rows) in the app's paging envelope.
     */
    private static JsonObject page(Call call, List<JsonObject> rows) {
        int pageNum = Math.max(1, number(orElse(call.params.get("start"), "1")));
        int limit = Math.max(1, number(orElse(call.params.get("limit"), "10")));
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * limit; i < Math.min(rows.size(), pageNum * limit); i++) {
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

    /**
     * A parameter with a value: the app sends "null" or "" for one it has not.
     */
    private static String param(Call call, String name) {
        String value = call.params.get(name);
        return value == null || value.isEmpty() || value.equals("null") ? null : value;
    }

    private static String orElse(String value, String other) {
        return value == null ? other : value;
    }

    private static int number(String value) throws NumberFormatException {
        return Integer.parseInt(value.trim());
    }

    private static String userId(Call call) {
        return Store.text(call.user, "userId");
    }

    /**
     * A "yyyy-MM-dd" day (or its longer forms) as the epoch millisecond of its start; null when it
     * is none.
     */
    private static Long day(String text) {
        if (text == null || text.isEmpty() || text.equals("null")) {
            return null;
        }
        try {
            return dayStart(LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static long dayStart(LocalDate date) {
        return date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static LocalDate localDate(long millis) {
        return java.time.Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static int intOf(JsonObject record, String field) {
        String text = Store.text(record, field);
        return text == null || text.isEmpty() ? 0 : (int) Double.parseDouble(text);
    }

    private static long longOf(JsonObject record, String field) {
        String text = Store.text(record, field);
        return text == null || text.isEmpty() ? 0 : Long.parseLong(text);
    }

    private static boolean bool(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value != null && value.isJsonPrimitive() && value.getAsBoolean();
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }
}
