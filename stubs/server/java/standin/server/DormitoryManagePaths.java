// Part of the backend's stand-in (the company's logistics server can't be had): dormitory
// management. Areas, buildings, dormitories, rooms, beds, house parents, dormitory classes, room
// item specials, pictures, and door locks with their gateways and passwords. Records are the
// seed's hostelAreas, hostelHouses, hostelInfos, hostelRooms, hostelBeds, hostelClasses,
// hostelGoodsUniques, doorLocks and doorLockGateways, each in the field names of the app's dto;
// house parents are the "users" holding the house parent's action. Lists are paged by start (the
// page number, from 1) and limit, and filtered by every sent parameter that names a field of the
// records.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class DormitoryManagePaths {

    private static final String API = "hostel/api/v1/";
    private static final Pattern INDEXED = Pattern.compile("([A-Za-z]+)\\[(\\d+)]\\.([A-Za-z]+)");
    private static final Pattern WHOLE_NUMBER = Pattern.compile("-?(0|[1-9]\\d{0,17})");
    private static final Pattern DAY = Pattern.compile("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}(:\\d{2})?)?");
    /**
     * Parameters that steer a list rather than name a field.
     */
    private static final Set<String> NOT_FILTERS = new HashSet<>(Arrays.asList("start", "limit", "screenType"));
    /**
     * The action (function id) of house parents.
     */
    private static final int HOUSE_PARENT = 57;

    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();

    DormitoryManagePaths(StandInServer server) {
        this.server = server;
        crud("hostel/", "Area", "hostelAreas", "hostelAreaId");
        crud("hostel/", "House", "hostelHouses", "hostelHouseId");
        server.route(API + "hostel/areaList", call -> page(call, server.store().list("hostelAreas")));
        server.route(API + "hostel/houseList", call -> page(call, server.store().list("hostelHouses")));
        server.route(API + "hostel/region", call -> server.store().list("hostelAreas"));
        server.route(API + "hostel/addUser", this::addHouseParent);
        server.route(API + "hostel/updateUser", call -> houseParent(call, store().get("users", "userId", call.require("hostelUserId"))));
        server.route(API + "hostel/delUser", this::dropHouseParent);
        server.route(API + "hostel/goodsUniqueList", call -> page(call, store().list("hostelGoodsUniques")));
        server.route(API + "hostelClass/classList", call -> page(call, store().list("hostelClasses")));
        server.route("hqbase/api/v2/supplierUser/listByActions", this::usersByActions);

        server.route(API + "hostelInfo/list", call -> page(call, store().list("hostelInfos")));
        server.route(API + "hostelInfo/detail", call -> hostelDetail(call.require("hostelInfoId")));
        server.route(API + "hostelInfo/add", call -> saveHostel(call, false));
        server.route(API + "hostelInfo/update", call -> saveHostel(call, true));
        server.route(API + "hostelInfo/del", call -> delete(call, "hostelInfos", "hostelInfoId"));
        server.route(API + "hostelInfo/infoStatusTrue", call -> lock(call, "hostelInfos", "hostelInfoId", "hostelInfoLock"));

        server.route(API + "hostelRoom/list", call -> page(call, store().list("hostelRooms")));
        server.route(API + "hostelRoom/detail", call -> store().get("hostelRooms", "roomInfoId", call.require("roomInfoId")));
        server.route(API + "hostelRoom/add", call -> store().add("hostelRooms", "roomInfoId", fromParams(call)));
        server.route(API + "hostelRoom/update", call -> store().update("hostelRooms", "roomInfoId", fromParams(call)));
        server.route(API + "hostelRoom/del", call -> delete(call, "hostelRooms", "roomInfoId"));
        server.route(API + "hostelRoom/roomStatusTrue", call -> lock(call, "hostelRooms", "roomInfoId", "roomInfoLock"));

        server.route(API + "hostelBed/list", call -> page(call, store().list("hostelBeds")));
        server.route(API + "hostelBed/detail", call -> bedDetail(call.require("bedInfoId")));
        server.route(API + "hostelBed/add", call -> store().add("hostelBeds", "bedInfoId", fromParams(call)));
        server.route(API + "hostelBed/update", call -> store().update("hostelBeds", "bedInfoId", fromParams(call)));
        server.route(API + "hostelBed/del", call -> delete(call, "hostelBeds", "bedInfoId"));
        server.route(API + "hostelBed/bedStatusTrue", call -> lock(call, "hostelBeds", "bedInfoId", "bedInfoLock"));
        server.route(API + "hostelImg/upload", this::upload);

        server.route(API + "doorLock/list", call -> locks(call.params.get("lockCodes")));
        server.route(API + "doorLock/batchDoorLock", call -> locks(call.require("lockCodes")));
        server.route(API + "doorLock/gatewayList", call -> store().list("doorLockGateways"));
        server.route(API + "doorLock/getDecode", this::decodeQrcode);
        server.route(API + "doorLock/bindingHostel", call -> bindLock(call.require("hostelInfoId"), call.require("lockCode"),
                call.params.get("gatewayCode"), call.params.get("gatewayName")));
        server.route(API + "doorLock/unbundlingDoorLock", this::unbindLock);
        server.route(API + "doorLock/remoteUnlocking", this::remoteUnlock);
        server.route(API + "doorLockKey/addRoomCard", this::addRoomCard);
        server.route(API + "doorLockKey/getRushPwd", this::getRushPassword);
        server.route(API + "doorLockKey/sendRushPwd", this::sendRushPassword);
        server.route(API + "doorLockKey/updatePwd", this::updatePassword);
        server.route(API + "doorLockKey/delRushPwd", this::destroyPassword);
    }

    private Store store() {
        return server.store();
    }

    /**
     * add<Name>, update<Name> and del<Name> of one collection.
     */
    private void crud(String folder, String name, String collection, String idField) {
        server.route(API + folder + "add" + name, call -> store().add(collection, idField, fromParams(call)));
        server.route(API + folder + "update" + name, call -> store().update(collection, idField, fromParams(call)));
        server.route(API + folder + "del" + name, call -> delete(call, collection, idField));
    }

    private Object delete(Call call, String collection, String idField) throws ApiError {
        store().delete(collection, idField, call.require(idField));
        return null;
    }

    /**
     * Sets a record's lock (disabled) flag, sent as 1 or 0.
     */
    private Object lock(Call call, String collection, String idField, String flag) throws ApiError {
        JsonObject record = store().get(collection, idField, call.require(idField));
        record.addProperty(flag, "1".equals(call.require(flag)));
        return null;
    }

    /**
     * The records the call's filters let through, as one page: {"list": [...], "total": n} with
     * the page's pageNum, isFirstPage, isLastPage and hasNextPage.
     * "xStatuss" filters field xStatus by a comma-separated set; a field ending in Name or No
     * matches by part; other fields by their text (a flag also by 1 or 0). Empty and "null" values
     * filter nothing.
     */
    static JsonObject page(Call call, JsonArray records) {
        JsonArray found = new JsonArray();
        for (JsonElement element : records) {
            if (matches(element.getAsJsonObject(), call.params)) {
                found.add(element);
            }
        }
        // No limit, or 0, asks for every record.
        int limit = number(call.params.get("limit"), 0);
        limit = limit > 0 ? limit : Math.max(1, found.size());
        int start = Math.max(1, number(call.params.get("start"), 1));
        JsonArray list = new JsonArray();
        for (int i = (start - 1) * limit; i < found.size() && i < start * limit; i++) {
            list.add(found.get(i));
        }
        JsonObject page = HomePaths.paging(found.size(), start, limit);
        page.add("list", list);
        return page;
    }

    static boolean matches(JsonObject record, Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            String name = param.getKey();
            String value = param.getValue();
            if (NOT_FILTERS.contains(name) || value == null || value.isEmpty() || "null".equals(value)) {
                continue;
            }
            if (name.endsWith("Statuss")) {
                String status = Store.text(record, name.substring(0, name.length() - 1));
                if (!Arrays.asList(value.split(",")).contains(status)) {
                    return false;
                }
            } else if (record.has(name)) {
                String text = Store.text(record, name);
                if ("1".equals(value) || "0".equals(value)) {
                    // Flags are sent as 1 or 0.
                    JsonElement field = record.get(name);
                    if (field.isJsonPrimitive() && field.getAsJsonPrimitive().isBoolean()) {
                        value = "1".equals(value) ? "true" : "false";
                    }
                }
                boolean byPart = name.endsWith("Name") || name.endsWith("No");
                if (text == null || (byPart ? !text.contains(value) : !text.equals(value))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /**
     * The sent fields as a record: indexed keys like imgInfoVoList[0].imgInfoUrl become lists of
     * objects, "true"/"false" booleans, whole numbers numbers, dates epoch milliseconds; "null"
     * values are left out.
     */
    static JsonObject fromParams(Call call) {
        JsonObject record = new JsonObject();
        Map<String, Map<Integer, JsonObject>> lists = new TreeMap<>();
        for (Map.Entry<String, String> param : call.params.entrySet()) {
            if ("null".equals(param.getValue())) {
                continue;
            }
            Matcher indexed = INDEXED.matcher(param.getKey());
            if (indexed.matches()) {
                lists.computeIfAbsent(indexed.group(1), name -> new TreeMap<>())
                        .computeIfAbsent(Integer.parseInt(indexed.group(2)), index -> new JsonObject())
                        .add(indexed.group(3), value(param.getValue()));
            } else {
                record.add(param.getKey(), value(param.getValue()));
            }
        }
        for (Map.Entry<String, Map<Integer, JsonObject>> list : lists.entrySet()) {
            JsonArray items = new JsonArray();
            list.getValue().values().forEach(items::add);
            record.add(list.getKey(), items);
        }
        return record;
    }

    private static JsonElement value(String text) {
        JsonObject holder = new JsonObject();
        if ("true".equals(text) || "false".equals(text)) {
            holder.addProperty("v", Boolean.parseBoolean(text));
        } else if (WHOLE_NUMBER.matcher(text).matches()) {
            holder.addProperty("v", Long.parseLong(text));
        } else if (DAY.matcher(text).matches()) {
            // Dates travel as yyyy-MM-dd (with a time or not); the records hold epoch milliseconds.
            try {
                String pattern = "yyyy-MM-dd HH:mm:ss".substring(0, text.length());
                holder.addProperty("v", new SimpleDateFormat(pattern).parse(text).getTime());
            } catch (ParseException e) {
                holder.addProperty("v", text);
            }
        } else {
            holder.addProperty("v", text);
        }
        return holder.get("v");
    }

    /**
     * The users holding any of the sent function ids, as the app's supplier-user records; with a
     * userName, only those whose name contains it.
     */
    private Object usersByActions(Call call) throws ApiError {
        List<String> actions = Arrays.asList(call.require("actionIds").split(","));
        String name = call.params.get("userName");
        JsonArray users = new JsonArray();
        for (JsonElement element : store().list("users")) {
            JsonObject user = element.getAsJsonObject();
            JsonElement permissions = user.get("permissionList");
            if (permissions == null || !permissions.isJsonArray()
                    || (name != null && !String.valueOf(Store.text(user.getAsJsonObject("zysSupplierUserVo"), "userName")).contains(name))) {
                continue;
            }
            for (JsonElement permission : permissions.getAsJsonArray()) {
                if (actions.contains(permission.getAsString())) {
                    users.add(user.get("zysSupplierUserVo"));
                    break;
                }
            }
        }
        return users;
    }

    /**
     * A house parent is a user holding the house parent's action (the one the house-parent lists
     * ask for): adding one adds such a user, with the next free user id.
     */
    private Object addHouseParent(Call call) {
        JsonObject user = new JsonObject();
        JsonArray permissions = new JsonArray();
        permissions.add(HOUSE_PARENT);
        user.add("permissionList", permissions);
        store().add("users", "userId", user);
        String userId = Store.text(user, "userId");
        user.addProperty("userId", userId);
        JsonObject vo = new JsonObject();
        vo.addProperty("userId", userId);
        user.add("zysSupplierUserVo", vo);
        return houseParent(call, user);
    }

    /**
     * Sets the house parent's sent fields on the user, in the names of the supplier-user record.
     */
    private Object houseParent(Call call, JsonObject user) {
        JsonObject vo = user.getAsJsonObject("zysSupplierUserVo");
        String[][] names = {{"hostelUserName", "userName"}, {"hostelUserMobile", "mobile"}, {"hostelUserSex", "sex"},
                {"hostelUserTelephone", "telephone"}, {"hostelUserImgUrl", "faceImageUrl"}, {"directory", "directory"}};
        for (String[] name : names) {
            String value = call.params.get(name[0]);
            if (value != null && !"null".equals(value)) {
                vo.add(name[1], "sex".equals(name[1]) ? value(value) : new JsonPrimitive(value));
            }
        }
        user.add("userName", vo.get("userName"));
        user.add("mobile", vo.get("mobile"));
        return null;
    }

    /**
     * The user is no longer a house parent: they lose the house parent's action.
     */
    private Object dropHouseParent(Call call) throws ApiError {
        JsonObject user = store().get("users", "userId", call.require("hostelUserId"));
        user.getAsJsonArray("permissionList").remove(new JsonPrimitive(HOUSE_PARENT));
        return null;
    }

    /**
     * The dormitory with the locks bound to it and the house parents of its building.
     */
    JsonObject hostelDetail(String hostelInfoId) throws ApiError {
        JsonObject hostel = store().get("hostelInfos", "hostelInfoId", hostelInfoId).deepCopy();
        JsonArray locks = new JsonArray();
        store().where("doorLocks", "hostelInfoId", hostelInfoId).forEach(locks::add);
        hostel.add("doorlockVoList", locks);
        JsonObject house = store().find("hostelHouses", "hostelHouseId", Store.text(hostel, "hostelHouseId"));
        if (house != null && house.has("houseUserList")) {
            hostel.add("houseUserList", house.get("houseUserList"));
        }
        return hostel;
    }

    /**
     * Adds or updates a dormitory; a sent lockCode binds that lock to it.
     */
    private Object saveHostel(Call call, boolean update) throws ApiError {
        JsonObject record = fromParams(call);
        String lockCode = call.params.get("lockCode");
        String gatewayCode = call.params.get("gatewayCode");
        String gatewayName = call.params.get("gatewayName");
        record.remove("lockCode");
        record.remove("gatewayCode");
        record.remove("gatewayName");
        JsonObject hostel = update ? store().update("hostelInfos", "hostelInfoId", record) : store().add("hostelInfos", "hostelInfoId", record);
        String id = Store.text(hostel, "hostelInfoId");
        if (lockCode != null && !lockCode.isEmpty() && !"null".equals(lockCode)) {
            bindLock(id, lockCode, gatewayCode, gatewayName);
        }
        return hostelDetail(id);
    }

    /**
     * The bed with the stays on it that hold it (allotted, living, checking out or exchanging).
     */
    JsonObject bedDetail(String bedInfoId) throws ApiError {
        JsonObject bed = store().get("hostelBeds", "bedInfoId", bedInfoId).deepCopy();
        JsonArray applies = new JsonArray();
        for (JsonObject apply : store().where("hostelApplies", "bedInfoId", bedInfoId)) {
            if (Arrays.asList("3", "4", "7", "9").contains(Store.text(apply, "hostelApplyStatus"))) {
                applies.add(apply);
            }
        }
        bed.add("applyVoList", applies);
        return bed;
    }

    private Object upload(Call call) throws ApiError {
        if (call.files.isEmpty()) {
            throw ApiError.fail("请选择图片");
        }
        Call.Upload file = call.files.values().iterator().next();
        String url = "hostel/" + System.currentTimeMillis() + "-" + file.fileName;
        JsonObject uploaded = new JsonObject();
        uploaded.addProperty("path", server.baseUrl() + "files/" + url);
        uploaded.addProperty("url", url);
        return uploaded;
    }

    /**
     * The lock records of the comma-separated codes (each code a lock the app found), or all of
     * them without codes. A code the server has no record of is listed unbound.
     */
    private Object locks(String lockCodes) {
        if (lockCodes == null || lockCodes.isEmpty()) {
            return store().list("doorLocks");
        }
        JsonArray locks = new JsonArray();
        for (String code : lockCodes.split(",")) {
            JsonObject lock = store().find("doorLocks", "lockCode", code);
            if (lock == null) {
                lock = new JsonObject();
                lock.addProperty("lockCode", code);
                lock.addProperty("bindingStatus", false);
            }
            locks.add(lock);
        }
        return locks;
    }

    private Object decodeQrcode(Call call) throws ApiError {
        JsonObject lock = store().find("doorLocks", "lockQrcode", call.require("lockQrcode"));
        if (lock == null) {
            throw ApiError.fail("无效的门锁二维码");
        }
        // The app hands the whole reply on as the lock's code: plain text, not a JSON string.
        byte[] code = Store.text(lock, "lockCode").getBytes(StandardCharsets.UTF_8);
        return new Call.Upload("lockCode.txt", "text/plain; charset=utf-8", code);
    }

    private JsonObject bindLock(String hostelInfoId, String lockCode, String gatewayCode, String gatewayName) throws ApiError {
        JsonObject hostel = store().get("hostelInfos", "hostelInfoId", hostelInfoId);
        JsonObject lock = store().find("doorLocks", "lockCode", lockCode);
        if (lock == null) {
            lock = new JsonObject();
            lock.addProperty("lockCode", lockCode);
            store().add("doorLocks", "lockId", lock);
        } else if (lock.has("bindingStatus") && lock.get("bindingStatus").getAsBoolean()
                && !hostelInfoId.equals(Store.text(lock, "hostelInfoId"))) {
            throw ApiError.fail("门锁已绑定其他宿舍");
        }
        lock.addProperty("bindingStatus", true);
        lock.addProperty("bindingTime", System.currentTimeMillis());
        lock.add("hostelInfoId", hostel.get("hostelInfoId"));
        lock.addProperty("hostelInfoName", Store.text(hostel, "hostelInfoRoomNo"));
        for (String field : new String[]{"hostelAreaId", "hostelAreaName", "hostelHouseId", "hostelHouseName"}) {
            if (hostel.has(field)) {
                lock.add(field, hostel.get(field));
            }
        }
        if (gatewayCode != null && !gatewayCode.isEmpty() && !"null".equals(gatewayCode)) {
            lock.addProperty("gatewayCode", gatewayCode);
            lock.addProperty("gatewayName", gatewayName);
            lock.addProperty("onlineStatus", true);
        }
        return lock;
    }

    private Object unbindLock(Call call) throws ApiError {
        JsonObject lock = store().get("doorLocks", "lockId", call.require("lockId"));
        lock.addProperty("bindingStatus", false);
        lock.remove("hostelInfoId");
        lock.remove("hostelInfoName");
        lock.remove("rushPwd");
        return "解绑成功";
    }

    private Object remoteUnlock(Call call) throws ApiError {
        JsonObject lock = store().get("doorLocks", "lockCode", call.require("lockCode"));
        if (!lock.has("onlineStatus") || !lock.get("onlineStatus").getAsBoolean()) {
            throw ApiError.fail("门锁未连接网关，无法远程开锁");
        }
        return "开锁成功";
    }

    private Object addRoomCard(Call call) throws ApiError {
        JsonObject lock = store().get("doorLocks", "lockCode", call.require("lockCode"));
        if (!lock.has("bindingStatus") || !lock.get("bindingStatus").getAsBoolean()) {
            throw ApiError.fail("门锁未绑定房间");
        }
        long cards = lock.has("roomCardCount") ? lock.get("roomCardCount").getAsLong() : 0;
        lock.addProperty("roomCardCount", cards + 1);
        return "请在门锁上刷卡完成绑定";
    }

    /**
     * A new six-digit emergency password, valid from keyStartTime to keyEndTime.
     */
    private Object getRushPassword(Call call) throws ApiError {
        JsonObject lock = lockOf(call);
        String password = String.format("%06d", random.nextInt(1_000_000));
        lock.addProperty("rushPwd", password);
        lock.add("keyStartTime", value(call.require("keyStartTime")));
        lock.add("keyEndTime", value(call.require("keyEndTime")));
        return password;
    }

    private Object sendRushPassword(Call call) throws ApiError {
        JsonObject lock = lockOf(call);
        if (Store.text(lock, "rushPwd") == null) {
            throw ApiError.fail("该门锁还没有紧急密码");
        }
        System.out.println("SMS: emergency password of lock " + Store.text(lock, "lockCode") + " sent");
        return "发送成功";
    }

    private Object updatePassword(Call call) throws ApiError {
        lockOf(call).addProperty("rushPwd", call.require("passWord"));
        return "重置成功";
    }

    private Object destroyPassword(Call call) throws ApiError {
        JsonObject lock = store().get("doorLocks", "lockCode", call.require("lockCode"));
        if (!call.require("passWord").equals(Store.text(lock, "rushPwd"))) {
            throw ApiError.fail("密码不存在或已销毁");
        }
        lock.remove("rushPwd");
        lock.remove("keyStartTime");
        lock.remove("keyEndTime");
        return "销毁成功";
    }

    private JsonObject lockOf(Call call) throws ApiError {
        String lockId = call.params.get("lockId");
        if (lockId != null && !lockId.isEmpty() && !"null".equals(lockId)) {
            return store().get("doorLocks", "lockId", lockId);
        }
        return store().get("doorLocks", "lockCode", call.require("lockCode"));
    }
}
