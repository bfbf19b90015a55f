// Part of the backend's stand-in (the company's logistics server can't be had): the home tab's
// paths. Messages (the seed's "messages": a MessageItem each plus userId; status 5 is read), notices
// (the seed's "notices": a NoticeDto each with its fileVoList; their files are the seed's
// "noticeFiles", fileUrl -> content text), the home cards of the meal, meeting, repair and asset
// services (the seed's "homeCards": service, userId, type, sort, dayOffset and the card's vo; a
// card's day is today plus dayOffset), the asset-loss reason that settles an asset card, and the
// hidden mobile numbers (the seed's "hiddenMobiles").
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class HomePaths {

    private final StandInServer server;

    HomePaths(StandInServer server) {
        this.server = server;
        server.route("hqbase/api/v1/message/list", this::messages);
        server.route("hqbase/api/v1/message/hasUnread", this::hasUnread);
        server.route("hqbase/api/v1/message/read", this::readMessage);
        server.route("hqbase/api/v1/message/readAll", this::readAll);
        server.route("interact/api/v1/noticeApp/getNotice", this::notices);
        server.route("interact/api/v1/noticeApp/noticeDetail", this::noticeDetail);
        server.route("interact/api/v1/noticeApp/downloadFile", this::noticeFile);
        server.route("hqbase/api/v1/messageCard/list", call -> cards(call, "meal"));
        server.route("meeting/api/v1/messageCard/list", call -> cards(call, "meeting"));
        server.route("repair/api/v1/messageCard/list", call -> cards(call, "repair"));
        server.route("asset/api/v1/messageCard/list", call -> cards(call, "asset"));
        server.route("asset/api/v1/hqAssetOperRecordCheckResult/app/requireLossReason", this::lossReason);
        server.route("hqbase/api/v1/supplierUser/getHiddenMobile", call -> server.store().list("hiddenMobiles"));
    }

    private List<JsonObject> myMessages(Call call) {
        List<JsonObject> mine = server.store().where("messages", "userId", Store.text(call.user, "userId"));
        mine.sort(Comparator.comparingLong((JsonObject m) -> m.get("recordTime").getAsLong()).reversed());
        return mine;
    }

    private Object messages(Call call) throws ApiError {
        int pageNum = number(call, "pageNum", 1);
        int pageSize = number(call, "pageSize", 20);
        List<JsonObject> page = page(myMessages(call), pageNum, pageSize);
        JsonObject reply = new JsonObject();
        reply.addProperty("pageNum", pageNum);
        reply.addProperty("size", page.size());
        reply.add("list", array(page, "userId"));
        return reply;
    }

    private Object hasUnread(Call call) {
        for (JsonObject message : myMessages(call)) {
            if (message.get("status").getAsInt() != 5) {
                return true;
            }
        }
        return false;
    }

    private Object readMessage(Call call) throws ApiError {
        String id = call.require("messageId");
        for (JsonObject message : myMessages(call)) {
            if (id.equals(Store.text(message, "messageId"))) {
                message.addProperty("status", 5);
                return null;
            }
        }
        throw ApiError.fail("消息不存在");
    }

    private Object readAll(Call call) {
        for (JsonObject message : myMessages(call)) {
            message.addProperty("status", 5);
        }
        return null;
    }

    /**
     * Published notices, newest first; start is the page number and limit the page size.
     */
    private Object notices(Call call) throws ApiError {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement notice : server.store().list("notices")) {
            all.add(notice.getAsJsonObject());
        }
        all.sort(Comparator.comparingLong((JsonObject n) -> n.get("publishTime").getAsLong()).reversed());
        int pageNum = number(call, "start", 1);
        int pageSize = number(call, "limit", 10);
        JsonObject reply = paging(all.size(), pageNum, pageSize);
        reply.add("list", array(page(all, pageNum, pageSize)));
        return reply;
    }

    private Object noticeDetail(Call call) throws ApiError {
        return server.store().get("notices", "noticeId", call.require("noticeId"));
    }

    private Object noticeFile(Call call) throws ApiError {
        JsonObject file = server.store().find("noticeFiles", "fileUrl", call.require("url"));
        if (file == null) {
            throw ApiError.fail("文件不存在");
        }
        return Store.text(file, "content").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The caller's cards of one service, each dated today plus its dayOffset; an asset card once its
     * loss reason is given no longer shows.
     */
    private Object cards(Call call, String service) {
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        JsonArray reply = new JsonArray();
        for (JsonObject card : server.store().where("homeCards", "userId", Store.text(call.user, "userId"))) {
            if (!service.equals(Store.text(card, "service")) || card.has("reason")) {
                continue;
            }
            long day = today + card.get("dayOffset").getAsLong() * 24 * 3600 * 1000L;
            JsonObject out = new JsonObject();
            out.addProperty("type", card.get("type").getAsInt());
            out.addProperty("sort", card.get("sort").getAsInt());
            JsonObject vo = card.getAsJsonObject("vo").deepCopy();
            switch (service) {
                case "meal":
                    for (JsonElement food : vo.getAsJsonArray("foods")) {
                        food.getAsJsonObject().addProperty("showDate", day);
                    }
                    out.add("cardReserveFoodVo", vo);
                    break;
                case "meeting":
                    vo.addProperty("showDate", day);
                    vo.addProperty("startDate", day);
                    vo.addProperty("endDate", day);
                    out.add("cardAttendVo", vo);
                    break;
                case "repair":
                    vo.addProperty("showDate", day);
                    vo.addProperty("reservationTime", day + 10 * 3600 * 1000L);
                    out.add("cardRepairVo", vo);
                    break;
                default:
                    vo.addProperty("resultId", card.get("cardId").getAsInt());
                    out.add("cardWriteAssetLossVo", vo);
                    break;
            }
            reply.add(out);
        }
        return reply;
    }

    private Object lossReason(Call call) throws ApiError {
        String reason = call.require("reason");
        JsonObject card = server.store().get("homeCards", "cardId", call.require("resultId"));
        if (!"asset".equals(Store.text(card, "service"))
                || !call.require("recordId").equals(Store.text(card.getAsJsonObject("vo"), "recordId"))) {
            throw ApiError.fail("盘亏记录不存在");
        }
        card.addProperty("reason", reason);
        return null;
    }

    static int number(Call call, String name, int otherwise) throws ApiError {
        String value = call.params.get(name);
        if (value == null || value.isEmpty()) {
            return otherwise;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw ApiError.fail("参数格式错误：" + name);
        }
    }

    static List<JsonObject> page(List<JsonObject> all, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + pageSize));
    }

    /**
     * The CommonPagingInfo fields of one page.
     */
    static JsonObject paging(int total, int pageNum, int pageSize) {
        JsonObject reply = new JsonObject();
        reply.addProperty("pageNum", pageNum);
        reply.addProperty("total", total);
        reply.addProperty("isFirstPage", pageNum <= 1);
        reply.addProperty("hasNextPage", (long) pageNum * pageSize < total);
        reply.addProperty("isLastPage", (long) pageNum * pageSize >= total);
        return reply;
    }

    static JsonArray array(List<JsonObject> records, String... hidden) {
        JsonArray out = new JsonArray();
        for (JsonObject record : records) {
            JsonObject copy = record.deepCopy();
            for (String field : hidden) {
                copy.remove(field);
            }
            out.add(copy);
        }
        return out;
    }
}
