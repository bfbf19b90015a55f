// Part of the backend's stand-in (the company's logistics server can't be had): the commuter bus
// paths. Riders list lines, pick a departure and station, enroll (a ticket), board or refund it,
// and see where a started bus is; drivers list their trips, pick a car or hand over to another
// driver, start the trip, move station by station to its end, and add anomalies. Records are the
// seed's "commuteRoutes" (lines with their outbound stations), "commuteDates" (departures, each
// with its car and driver arrangement), "carInfos", "carDrivers", plus the "commuteEnrolls",
// "commuteRecords" and "commuteAnomalies" the app's calls make.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

class CommutePaths {

    private static final int MINUTE = 60_000;
    /**
     * Minutes a bus takes from one station to the next.
     */
    private static final int MINUTES_PER_STOP = 5;

    private final StandInServer server;

    CommutePaths(StandInServer server) {
        this.server = server;
        server.route("vehicle/api/v1/commuteRoute/list", this::routes);
        server.route("vehicle/api/v1/commuteEnroll/oftenRouteList", this::oftenRoutes);
        server.route("vehicle/api/v1/commuteEnroll/selectLeaveTime", this::leaveTimes);
        server.route("vehicle/api/v1/commuteEnroll/addEnroll", this::enroll);
        server.route("vehicle/api/v1/commuteEnroll/enrollList", this::tickets);
        server.route("vehicle/api/v1/commuteEnroll/ticketStatus", this::ticketStatus);
        server.route("vehicle/api/v1/hqCarLocator/getCurrent", this::carLocations);
        server.route("vehicle/api/v1/commuteDate/driver/routeList", this::driverTrips);
        server.route("vehicle/api/v1/commuteDate/driver/enterRoute", this::startedTrip);
        server.route("vehicle/api/v1/commuteDate/driver/routeStart", this::startTrip);
        server.route("vehicle/api/v1/commuteDate/driver/replace", this::replaceDriver);
        server.route("vehicle/api/v1/hqCarInfo/list", call -> all("carInfos", call.params.get("carNo"), "carNo"));
        server.route("vehicle/api/v1/hqCarDriver/list", call -> all("carDrivers", call.params.get("driverName"), "driverName"));
        server.route("vehicle/api/v1/commuteDateRecord/recordList", call -> records(trip(call)));
        server.route("vehicle/api/v1/commuteDateRecord/next", this::nextStation);
        server.route("vehicle/api/v1/commuteDateRecord/last", this::lastStation);
        server.route("vehicle/api/v1/recordAnomaly/addAnomaly", this::addAnomaly);
        server.route("vehicle/api/v1/recordAnomaly/queryAnomaly", this::anomalies);
    }

    private Store store() {
        return server.store();
    }

    private static boolean given(String value) {
        return value != null && !value.isEmpty() && !"null".equals(value);
    }

    private static boolean contains(JsonObject record, String field, String part) {
        String text = Store.text(record, field);
        return !given(part) || text != null && text.contains(part);
    }

    /**
     * {"list": [...]} of a collection's records whose field contains the given part.
     */
    private JsonObject all(String collection, String part, String field) {
        JsonArray list = new JsonArray();
        for (JsonElement record : store().list(collection)) {
            if (contains(record.getAsJsonObject(), field, part)) {
                list.add(record);
            }
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        return page;
    }

    // ---- riders ----

    private Object routes(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : store().list("commuteRoutes")) {
            JsonObject route = element.getAsJsonObject();
            if (contains(route, "commuteRouteName", call.params.get("commuteRouteName"))
                    && contains(route, "stationName", call.params.get("lineLocation"))
                    && flag(route, "checkMode", call.params.get("checkMode"))
                    && flag(route, "orderMode", call.params.get("orderMode"))) {
                rows.add(route);
            }
        }
        return RepairPaths.page(rows, call);
    }

    private static boolean flag(JsonObject route, String field, String wanted) {
        if (!given(wanted)) {
            return true;
        }
        boolean on = "1".equals(wanted) || "true".equalsIgnoreCase(wanted);
        return route.get(field).getAsBoolean() == on;
    }

    /**
     * The lines the caller has enrolled on, most recent first.
     */
    private Object oftenRoutes(Call call) throws ApiError {
        List<JsonObject> rows = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JsonObject ticket : myTickets(call)) {
            String routeId = Store.text(ticket, "commuteRouteId");
            if (!seen.contains(routeId)) {
                seen.add(routeId);
                JsonObject route = store().get("commuteRoutes", "commuteRouteId", routeId);
                if (contains(route, "commuteRouteName", call.params.get("commuteRouteName"))) {
                    rows.add(route);
                }
            }
        }
        return RepairPaths.page(rows, call);
    }

    /**
     * The line's stations in the trip's direction (dateMode 1 outbound, else return).
     */
    private List<JsonObject> stations(JsonObject route, int dateMode) {
        List<JsonObject> stations = new ArrayList<>();
        for (JsonElement station : route.getAsJsonArray("stationList")) {
            if (dateMode == 1) {
                stations.add(station.getAsJsonObject());
            } else {
                stations.add(0, station.getAsJsonObject());
            }
        }
        return stations;
    }

    private Object leaveTimes(Call call) throws ApiError {
        JsonObject route = store().get("commuteRoutes", "commuteRouteId", call.require("commuteRouteId"));
        String dateMode = call.require("dateMode");
        JsonArray times = new JsonArray();
        for (JsonObject trip : store().where("commuteDates", "commuteRouteId", Store.text(route, "commuteRouteId"))) {
            if (!dateMode.equals(Store.text(trip, "dateMode"))) {
                continue;
            }
            int departure = trip.get("commuteTime").getAsInt();
            JsonArray arrivals = new JsonArray();
            int seq = 1;
            for (JsonObject station : stations(route, trip.get("dateMode").getAsInt())) {
                JsonObject arrival = new JsonObject();
                arrival.addProperty("arrivaltimeId", seq);
                arrival.add("commuteStationId", station.get("commuteStationId"));
                arrival.add("stationName", station.get("stationName"));
                arrival.addProperty("arrivalTime", departure + (seq - 1) * MINUTES_PER_STOP);
                arrival.addProperty("stationSeq", seq++);
                arrival.add("commuteRouteId", route.get("commuteRouteId"));
                arrivals.add(arrival);
            }
            JsonObject time = new JsonObject();
            time.add("commuteDateId", trip.get("commuteDateId"));
            time.addProperty("commuteTime", departure);
            time.add("arrivaltimeConfigVoList", arrivals);
            times.add(time);
        }
        return times;
    }

    /**
     * Midnight of a "yyyy-MM-dd" date (today when none or unreadable), in ms.
     */
    private static long day(String date) {
        Calendar calendar = Calendar.getInstance();
        if (given(date)) {
            try {
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
            } catch (ParseException e) {
                // An unreadable date stands for today.
            }
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private Object enroll(Call call) throws ApiError {
        JsonObject route = store().get("commuteRoutes", "commuteRouteId", call.require("commuteRouteId"));
        JsonObject trip = store().get("commuteDates", "commuteDateId", call.require("commuteDateId"));
        String stationId = call.require("commuteStationId");
        long date = day(call.require("commuteDate"));
        long leave = date + trip.get("commuteTime").getAsLong() * MINUTE;
        if (leave < System.currentTimeMillis()) {
            throw ApiError.fail("该班次已发车，不能报名");
        }
        for (JsonObject ticket : myTickets(call)) {
            if (Store.text(ticket, "commuteDateId").equals(Store.text(trip, "commuteDateId"))
                    && ticket.get("commuteDate").getAsLong() == date && ticket.get("commuteEnrollStatus").getAsInt() == 1) {
                throw ApiError.fail("您已报名该班次");
            }
        }
        JsonObject station = null;
        for (JsonElement element : route.getAsJsonArray("stationList")) {
            if (stationId.equals(Store.text(element.getAsJsonObject(), "commuteStationId"))) {
                station = element.getAsJsonObject();
            }
        }
        if (station == null) {
            throw ApiError.fail("请选择上车站点");
        }
        JsonObject arrange = trip.getAsJsonArray("arrangeResList").get(0).getAsJsonObject();
        JsonObject vo = call.user.getAsJsonObject("zysSupplierUserVo");
        JsonObject ticket = new JsonObject();
        ticket.addProperty("userId", Store.text(call.user, "userId"));
        ticket.addProperty("userName", Store.text(call.user, "userName"));
        ticket.add("orgId", vo.get("orgId"));
        ticket.add("orgName", vo.get("orgName"));
        ticket.addProperty("commuteEnrollStatus", 1);
        ticket.add("commuteRouteId", route.get("commuteRouteId"));
        ticket.add("commuteRouteName", route.get("commuteRouteName"));
        ticket.add("commuteDateId", trip.get("commuteDateId"));
        ticket.add("dateMode", trip.get("dateMode"));
        ticket.add("commuteTime", trip.get("commuteTime"));
        ticket.addProperty("commuteDate", date);
        ticket.addProperty("leaveDate", leave);
        ticket.addProperty("endCheckDate", leave - route.get("dispatchMinutes").getAsLong() * MINUTE);
        ticket.add("commuteStationId", station.get("commuteStationId"));
        ticket.add("stationName", station.get("stationName"));
        ticket.add("intoStationId", station.get("commuteStationId"));
        ticket.add("intoStationName", station.get("stationName"));
        ticket.add("dateArrangeId", arrange.get("commuteDateArrangeId"));
        ticket.add("carInfoId", arrange.get("carInfoId"));
        ticket.add("carNo", arrange.get("carNo"));
        ticket.add("carCommuteNum", arrange.get("carCommuteNum"));
        ticket.add("driverId", arrange.get("driverId"));
        ticket.add("driverName", arrange.get("driverName"));
        ticket.add("mobile", arrange.get("mobile"));
        ticket.add("seatNumber", arrange.get("seatNumber"));
        ticket.add("enrollPrice", trip.get("price"));
        ticket.add("hqCarCommuteRouteVo", route);
        store().add("commuteEnrolls", "commuteEnrollId", ticket);
        return null;
    }

    private List<JsonObject> myTickets(Call call) {
        List<JsonObject> tickets = store().where("commuteEnrolls", "userId", Store.text(call.user, "userId"));
        List<JsonObject> newestFirst = new ArrayList<>();
        for (JsonObject ticket : tickets) {
            newestFirst.add(0, ticket);
        }
        return newestFirst;
    }

    private Object tickets(Call call) {
        String statuses = call.params.get("statusStr");
        List<String> wanted = given(statuses) ? Arrays.asList(statuses.split(",")) : null;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject ticket : myTickets(call)) {
            if ((wanted == null || wanted.contains(Store.text(ticket, "commuteEnrollStatus")))
                    && contains(ticket, "commuteRouteName", call.params.get("commuteRouteName"))) {
                rows.add(ticket);
            }
        }
        return RepairPaths.page(rows, call);
    }

    /**
     * Boards (2) or refunds (3) the caller's valid ticket.
     */
    private Object ticketStatus(Call call) throws ApiError {
        JsonObject ticket = store().get("commuteEnrolls", "commuteEnrollId", call.require("commuteEnrollId"));
        String status = call.require("commuteEnrollStatus");
        if (!Store.text(call.user, "userId").equals(Store.text(ticket, "userId"))) {
            throw ApiError.fail("不是您的车票");
        }
        if (ticket.get("commuteEnrollStatus").getAsInt() != 1) {
            throw ApiError.fail("车票已失效");
        }
        if (!"2".equals(status) && !"3".equals(status)) {
            throw ApiError.fail("不支持的操作：" + status);
        }
        ticket.addProperty("commuteEnrollStatus", Integer.parseInt(status));
        return null;
    }

    /**
     * Where each started bus of the line is: at its current station (the first one not passed),
     * heading for the next.
     */
    private Object carLocations(Call call) throws ApiError {
        JsonArray locations = new JsonArray();
        for (JsonObject trip : store().where("commuteDates", "commuteRouteId", call.require("commuteRouteId"))) {
            if (trip.get("commuteStatus").getAsInt() != 2) {
                continue;
            }
            List<JsonObject> records = tripRecords(trip);
            for (int i = 0; i < records.size(); i++) {
                JsonObject record = records.get(i);
                if (!record.get("passFlag").getAsBoolean()) {
                    JsonObject next = i + 1 < records.size() ? records.get(i + 1) : record;
                    JsonObject location = new JsonObject();
                    location.add("latitude", record.get("stationLatitude"));
                    location.add("longitude", record.get("stationLongitude"));
                    location.addProperty("speed", 0.0);
                    location.addProperty("distance", 0);
                    location.addProperty("reachTime", System.currentTimeMillis() + (long) MINUTES_PER_STOP * MINUTE);
                    location.add("nextStationId", next.get("commuteStationId"));
                    location.add("nextStationName", next.get("stationName"));
                    locations.add(location);
                    break;
                }
            }
        }
        return locations;
    }

    // ---- drivers ----

    private JsonObject arrange(JsonObject trip) {
        return trip.getAsJsonArray("arrangeResList").get(0).getAsJsonObject();
    }

    private boolean drives(JsonObject trip, Call call) {
        JsonObject driver = store().find("carDrivers", "id", Store.text(arrange(trip), "driverId"));
        return driver != null && Store.text(call.user, "userId").equals(Store.text(driver, "userId"));
    }

    /**
     * The trip as a DriverRouteDto for the given day: its line, counts of tickets and boardings.
     */
    private JsonObject driverRoute(JsonObject trip, long date) throws ApiError {
        JsonObject route = store().get("commuteRoutes", "commuteRouteId", Store.text(trip, "commuteRouteId"));
        JsonObject dto = trip.deepCopy();
        dto.add("commuteRouteName", route.get("commuteRouteName"));
        dto.add("stationName", route.get("stationName"));
        dto.add("carCommuteRouteVo", route);
        dto.addProperty("commuteDate", date);
        dto.addProperty("departDate", date + trip.get("commuteTime").getAsLong() * MINUTE);
        int signUp = 0;
        int up = 0;
        for (JsonObject ticket : store().where("commuteEnrolls", "commuteDateId", Store.text(trip, "commuteDateId"))) {
            signUp += ticket.get("commuteEnrollStatus").getAsInt() == 3 ? 0 : 1;
            up += ticket.get("commuteEnrollStatus").getAsInt() == 2 ? 1 : 0;
        }
        dto.addProperty("signUpNum", signUp);
        dto.addProperty("upNum", up);
        return dto;
    }

    private Object driverTrips(Call call) throws ApiError {
        String statuses = call.params.get("statusStr");
        List<String> wanted = given(statuses) ? Arrays.asList(statuses.split(",")) : null;
        long date = day(call.params.get("commuteDate"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : store().list("commuteDates")) {
            JsonObject trip = element.getAsJsonObject();
            if (drives(trip, call) && (wanted == null || wanted.contains(Store.text(trip, "commuteStatus")))) {
                rows.add(driverRoute(trip, date));
            }
        }
        return RepairPaths.page(rows, call);
    }

    /**
     * The caller's started trip, or nothing when none is under way.
     */
    private Object startedTrip(Call call) throws ApiError {
        for (JsonElement element : store().list("commuteDates")) {
            JsonObject trip = element.getAsJsonObject();
            if (drives(trip, call) && trip.get("commuteStatus").getAsInt() == 2) {
                return driverRoute(trip, day(null));
            }
        }
        return null;
    }

    private JsonObject tripOfArrange(String arrangeId) throws ApiError {
        for (JsonElement element : store().list("commuteDates")) {
            JsonObject trip = element.getAsJsonObject();
            if (arrangeId.equals(Store.text(arrange(trip), "commuteDateArrangeId"))) {
                return trip;
            }
        }
        throw ApiError.fail("记录不存在：" + arrangeId);
    }

    private Object startTrip(Call call) throws ApiError {
        JsonObject trip = tripOfArrange(call.require("commuteDateArrangeId"));
        JsonObject car = store().get("carInfos", "id", call.require("carInfoId"));
        if (trip.get("commuteStatus").getAsInt() >= 2) {
            throw ApiError.fail("该行程已发车");
        }
        JsonObject arrange = arrange(trip);
        arrange.add("carInfoId", car.get("id"));
        arrange.add("carNo", car.get("carNo"));
        arrange.add("seatNumber", car.get("seatNumber"));
        arrange.add("carCommuteNum", car.get("carCommuteNum"));
        trip.add("carInfoId", car.get("id"));
        trip.addProperty("commuteStatus", 2);
        JsonObject route = store().get("commuteRoutes", "commuteRouteId", Store.text(trip, "commuteRouteId"));
        removeRecords(trip);
        int seq = 1;
        for (JsonObject station : stations(route, trip.get("dateMode").getAsInt())) {
            JsonObject record = station.deepCopy();
            record.addProperty("stationSeq", seq++);
            record.add("commuteDateId", trip.get("commuteDateId"));
            record.add("commuteDateArrangeId", arrange.get("commuteDateArrangeId"));
            record.addProperty("passFlag", false);
            store().add("commuteRecords", "dateRecordId", record);
        }
        tripRecords(trip).get(0).addProperty("inDateTime", System.currentTimeMillis());
        return null;
    }

    private void removeRecords(JsonObject trip) {
        Iterator<JsonElement> records = store().list("commuteRecords").iterator();
        while (records.hasNext()) {
            if (Store.text(trip, "commuteDateId").equals(Store.text(records.next().getAsJsonObject(), "commuteDateId"))) {
                records.remove();
            }
        }
    }

    private Object replaceDriver(Call call) throws ApiError {
        JsonObject trip = tripOfArrange(call.require("commuteDateArrangeId"));
        JsonObject driver = store().get("carDrivers", "id", call.require("carDriverId"));
        JsonObject arrange = arrange(trip);
        arrange.add("driverId", driver.get("id"));
        arrange.add("driverName", driver.get("driverName"));
        arrange.add("mobile", driver.get("mobile"));
        trip.add("carDriverId", driver.get("id"));
        return null;
    }

    private List<JsonObject> tripRecords(JsonObject trip) {
        return store().where("commuteRecords", "commuteDateId", Store.text(trip, "commuteDateId"));
    }

    private JsonObject trip(Call call) throws ApiError {
        return store().get("commuteDates", "commuteDateId", call.require("commuteDateId"));
    }

    /**
     * The trip's station records with the day's tickets per station (enrolled, boarded).
     */
    private Object records(JsonObject trip) {
        JsonArray list = new JsonArray();
        for (JsonObject record : tripRecords(trip)) {
            JsonObject copy = record.deepCopy();
            int enrolled = 0;
            int boarded = 0;
            for (JsonObject ticket : store().where("commuteEnrolls", "commuteDateId", Store.text(trip, "commuteDateId"))) {
                if (Store.text(record, "commuteStationId").equals(Store.text(ticket, "commuteStationId"))) {
                    int status = ticket.get("commuteEnrollStatus").getAsInt();
                    enrolled += status == 3 ? 0 : 1;
                    boarded += status == 2 ? 1 : 0;
                }
            }
            copy.addProperty("enrollNum", enrolled);
            copy.addProperty("intoNum", boarded);
            list.add(copy);
        }
        return list;
    }

    private JsonObject record(JsonObject trip, String stationId) throws ApiError {
        for (JsonObject record : tripRecords(trip)) {
            if (stationId.equals(Store.text(record, "commuteStationId"))) {
                return record;
            }
        }
        throw ApiError.fail("站点不存在：" + stationId);
    }

    /**
     * Leaves the current station for the next; no next station (the app leaves it out at the last
     * one) or -1 ends the trip.
     */
    private Object nextStation(Call call) throws ApiError {
        JsonObject trip = trip(call);
        if (trip.get("commuteStatus").getAsInt() != 2) {
            throw ApiError.fail("行程未开始或已结束");
        }
        JsonObject current = record(trip, call.require("currentStationId"));
        current.addProperty("passFlag", true);
        current.addProperty("outDateTime", System.currentTimeMillis());
        String next = call.params.get("nextStationId");
        if (next == null || "-1".equals(next)) {
            trip.addProperty("commuteStatus", 3);
        } else {
            record(trip, next).addProperty("inDateTime", System.currentTimeMillis());
        }
        return null;
    }

    /**
     * Goes back to the station before the current one.
     */
    private Object lastStation(Call call) throws ApiError {
        JsonObject trip = trip(call);
        if (trip.get("commuteStatus").getAsInt() != 2) {
            throw ApiError.fail("行程未开始或已结束");
        }
        record(trip, call.require("currentStationId")).remove("inDateTime");
        JsonObject last = record(trip, call.require("lastStationId"));
        last.addProperty("passFlag", false);
        last.remove("outDateTime");
        return null;
    }

    private Object addAnomaly(Call call) throws ApiError {
        JsonObject trip = trip(call);
        if (!given(call.params.get("anomalyContent")) && !given(call.params.get("anomalyName"))) {
            throw ApiError.fail("请选择异常类型");
        }
        JsonObject anomaly = new JsonObject();
        for (String field : new String[]{"anomalyName", "anomalyCode", "anomalyContent", "anomalyImgs", "commuteRouteName", "stationName", "anomalyRemark"}) {
            anomaly.addProperty(field, call.params.get(field));
        }
        for (String field : new String[]{"anomalyLate", "anomalyReach", "sendCars"}) {
            anomaly.addProperty(field, "1".equals(call.params.get(field)));
        }
        for (String field : new String[]{"anomalyLateTime", "commuteRouteId", "commuteDateArrangeId", "commuteDateId", "commuteStationId", "stationMode"}) {
            anomaly.addProperty(field, RepairPaths.number(call.params.get(field), 0));
        }
        JsonObject arrange = arrange(trip);
        anomaly.addProperty("anomalyTime", System.currentTimeMillis());
        anomaly.addProperty("anomalyState", 1);
        anomaly.add("anomalyCarInfoId", arrange.get("carInfoId"));
        anomaly.add("anomalyCarInfoNo", arrange.get("carNo"));
        anomaly.add("anomalyCarDriverId", arrange.get("driverId"));
        anomaly.add("anomalyCarDriverName", arrange.get("driverName"));
        anomaly.add("anomalyCarDriverPhone", arrange.get("mobile"));
        store().add("commuteAnomalies", "anomalyId", anomaly);
        return null;
    }

    private Object anomalies(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject anomaly : store().where("commuteAnomalies", "commuteDateId", call.params.get("commuteDateId"))) {
            String station = call.params.get("commuteStationId");
            if (!given(station) || station.equals(Store.text(anomaly, "commuteStationId"))) {
                list.add(anomaly);
            }
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        return page;
    }
}
