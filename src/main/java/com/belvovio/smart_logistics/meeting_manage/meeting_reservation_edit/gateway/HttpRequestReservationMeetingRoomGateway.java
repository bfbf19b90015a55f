/*
 * Turns a meeting room reservation request into flat form fields and posts them to the meeting
 * service, either as a new booking or as an edit of an existing one. Both public methods fill a
 * HashMap key by key, encoding flags and the Chinese cycle label as numeric codes, and the two
 * private helpers add the weekday or day-of-month code. The reply is parsed with ZysApiUtil and
 * reduced to a success flag plus an error message.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.gateway;

import android.text.TextUtils;

import com.belvovio.select_common_dialog.model.SelectCommonModel;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.interactor.RequestReservationMeetingRoomRequest;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.interactor.RequestReservationMeetingRoomResponse;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.model.SelectMemberModel;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请预约会议室接口
 */
public class HttpRequestReservationMeetingRoomGateway
        implements RequestReservationMeetingRoomGateway {

    /**
     * Relative endpoint paths passed to httpTool.post; the add and update methods differ only in
     * which one they use and in the meetingId field that update also sends.
     */
    private static final String ADD = "meeting/api/v1/meeting/add";
    private static final String UPDATE = "meeting/api/v1/meeting/update";

    /**
     * Shared BaseHttp instance that carries out every post made by this gateway.
     */
    private BaseHttp httpTool;

    public HttpRequestReservationMeetingRoomGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    /**
     * Builds the new-reservation form and posts it to ADD, returning once the parsed reply is
     * copied into the response.
     */
    @Override
    public RequestReservationMeetingRoomResponse requerstAddReservationoMeetingRoom(
            RequestReservationMeetingRoomRequest request) {

        // Most values are sent as strings built with "" +, which turns numbers into text and a
        // null field into the text null.
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("roomId",
                "" + request.roomId);
        queryMap.put("roomName",
                "" + request.roomName);
        queryMap.put("meetingName",
                "" + request.meetingName);
        queryMap.put("reserveUserName",
                "" + request.reserveUserName);

        queryMap.put("reserveUserId",
                "" + request.reserveUserId);

        // Public visibility is encoded as 1 or 0, while qrCodeFlag below is sent as true or false.
        if (request.meetingPublic) {
            queryMap.put("meetingPublic", "1");
        } else {
            queryMap.put("meetingPublic", "0");
        }

        // The cycle label picks a code: 日 (daily) gives 1, 周 (weekly) gives 2 plus a weekday code,
        // 月 (monthly) gives 3 plus a day-of-month code, and any other value, including null, gives
        // 0 with no meetingCycleType key.
        if ("日".equals(request.meetingCycle)) {
            queryMap.put("meetingCycle",
                    "1");
        } else if ("周".equals(request.meetingCycle)) {
            queryMap.put("meetingCycle",
                    "2");
            processingWeek(
                    queryMap,
                    request.meetingCycleType);
        } else if ("月".equals(request.meetingCycle)) {
            queryMap.put("meetingCycle",
                    "3");
            // For a monthly cycle, day text such as 15日 becomes meetingCycleType 15.
            processingDay(queryMap,
                    request.meetingCycleType);
        } else {
            queryMap.put("meetingCycle",
                    "0");
        }
        queryMap.put("startDate",
                request.startDate);
        queryMap.put("endDate",
                request.endDate);
        queryMap.put("startTime",
                "" + request.startTime);
        queryMap.put("endTime",
                "" + request.endTime);
        queryMap.put("contactUserName",
                "" + request.contactUserName);
        queryMap.put("contactUserPhone",
                "" + request.contactUserPhone);
        // A useOrgId of -1 means no using organisation, so both useOrgId and useOrgName are left
        // out of the form.
        if (request.useOrgId != -1){
            queryMap.put("useOrgId",
                    "" + request.useOrgId);
            queryMap.put("useOrgName",
                    "" + request.useOrgName);
        }

        queryMap.put("noticeType",
                "" + request.noticeType);
        queryMap.put("meetingRemark",
                "" + request.meetingRemark);
        if (request.qrCodeFlag) {
            queryMap.put("qrCodeFlag", "true");
        } else {
            queryMap.put("qrCodeFlag", "false");
        }
        queryMap.put("meetingFileName",
                "" + request.meetingFileName);
        queryMap.put("meetingFileUrl",
                "" + request.meetingFileUrl);
        // Members are sent as indexed fields userList[i].userId and userList[i].userName in the
        // map's iteration order; null entries are skipped without using up an index, so values A,
        // null, B become indices 0 and 1.
        if (request.memberDtoList != null) {
            int i = 0;
            for (SelectMemberModel selectMemberModel : request.memberDtoList.values()) {
                if (selectMemberModel != null) {
                    queryMap.put("userList[" + i + "].userId",
                            "" + selectMemberModel.getUserId());
                    queryMap.put("userList[" + i + "].userName",
                            "" + selectMemberModel.getUserName());
                    i++;
                }
            }
        }
        // Each selected service item contributes only its value, as
        // serviceItemVoList[i].serviceItemId, with i counting from 0.
        if (request.serviceItemVoList != null) {
            int i = 0;
            for (SelectCommonModel item : request.serviceItemVoList) {
                queryMap.put("serviceItemVoList[" + i + "].serviceItemId",
                        "" + item.getValue());
                i++;
            }
        }
        queryMap.put("signTimeLength",
                "" + request.signTimeLength);
        // Sign-in enabling is encoded as 1 or 0.
        queryMap.put("signEnable",
                !request.signEnable ? "0" : "1");
        // hostUserId, startDate and endDate go in without the "" + conversion, so a null in them
        // stays null in the map.
        queryMap.put("hostUserId",
                request.hostUserId);

        // The post returns the reply directly, so this method runs synchronously on the caller's
        // thread.
        StringResponse httpResponse = httpTool
                .post(ADD,
                        queryMap);
        ZysHttpResponse<String> response = ZysApiUtil.parseResponse(httpResponse);
        RequestReservationMeetingRoomResponse rsp = new RequestReservationMeetingRoomResponse();
        rsp.success = response.success;
        // errorMessage is copied only on failure, so a successful reply leaves it unset; any data
        // in the reply is not used.
        if (!response.success) {
            rsp.errorMessage = response.errorMessage;
        }

        return rsp;
    }

    /**
     * Builds the same form as the add method, field for field, plus meetingId to identify the
     * reservation being edited, and posts it to UPDATE; a field added to one method must be added
     * to the other as well.
     */
    @Override
    public RequestReservationMeetingRoomResponse requerstUpdateReservationoMeetingRoom(
            RequestReservationMeetingRoomRequest request) {

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("meetingId",
                "" + request.meetingId);
        queryMap.put("roomId",
                "" + request.roomId);
        queryMap.put("roomName",
                "" + request.roomName);
        queryMap.put("meetingName",
                "" + request.meetingName);
        queryMap.put("reserveUserName",
                "" + request.reserveUserName);

        queryMap.put("reserveUserId",
                "" + request.reserveUserId);

        if (request.meetingPublic) {
            queryMap.put("meetingPublic", "1");
        } else {
            queryMap.put("meetingPublic", "0");
        }

        if ("日".equals(request.meetingCycle)) {
            queryMap.put("meetingCycle",
                    "1");
        } else if ("周".equals(request.meetingCycle)) {
            queryMap.put("meetingCycle",
                    "2");
            processingWeek(
                    queryMap,
                    request.meetingCycleType);
        } else if ("月".equals(request.meetingCycle)) {
            queryMap.put("meetingCycle",
                    "3");
            processingDay(queryMap,
                    request.meetingCycleType);
        } else {
            queryMap.put("meetingCycle",
                    "0");
        }
        queryMap.put("startDate",
                request.startDate);
        queryMap.put("endDate",
                request.endDate);
        queryMap.put("startTime",
                "" + request.startTime);
        queryMap.put("endTime",
                "" + request.endTime);
        queryMap.put("contactUserName",
                "" + request.contactUserName);
        queryMap.put("contactUserPhone",
                "" + request.contactUserPhone);
        if (request.useOrgId != -1){
            queryMap.put("useOrgId",
                    "" + request.useOrgId);
            queryMap.put("useOrgName",
                    "" + request.useOrgName);
        }
        queryMap.put("noticeType",
                "" + request.noticeType);
        queryMap.put("meetingRemark",
                "" + request.meetingRemark);
        if (request.qrCodeFlag) {
            queryMap.put("qrCodeFlag", "true");
        } else {
            queryMap.put("qrCodeFlag", "false");
        }
        queryMap.put("meetingFileName",
                "" + request.meetingFileName);
        queryMap.put("meetingFileUrl",
                "" + request.meetingFileUrl);
        if (request.memberDtoList != null) {
            int i = 0;
            for (SelectMemberModel selectMemberModel : request.memberDtoList.values()) {
                if (selectMemberModel != null) {
                    queryMap.put("userList[" + i + "].userId",
                            "" + selectMemberModel.getUserId());
                    queryMap.put("userList[" + i + "].userName",
                            "" + selectMemberModel.getUserName());
                    i++;
                }
            }
        }
        if (request.serviceItemVoList != null) {
            int i = 0;
            for (SelectCommonModel item : request.serviceItemVoList) {
                queryMap.put("serviceItemVoList[" + i + "].serviceItemId",
                        "" + item.getValue());
                i++;
            }
        }
        queryMap.put("signTimeLength",
                "" + request.signTimeLength);
        queryMap.put("signEnable",
                !request.signEnable ? "0" : "1");
        queryMap.put("hostUserId",
                request.hostUserId);

        StringResponse httpResponse = httpTool
                .post(UPDATE,
                        queryMap);
        ZysHttpResponse<String> response = ZysApiUtil.parseResponse(httpResponse);
        RequestReservationMeetingRoomResponse rsp = new RequestReservationMeetingRoomResponse();
        rsp.success = response.success;
        if (!response.success) {
            rsp.errorMessage = response.errorMessage;
        }

        return rsp;
    }

    /**
     * Maps a Chinese weekday name, 星期一 through 星期日, to meetingCycleType 1 through 7, so Monday
     * gives 1 and Sunday gives 7; a null map or an empty name returns at once, and an unmatched
     * name adds no key.
     */
    private void processingWeek(Map<String, String> query, String week) {
        if (query == null || TextUtils.isEmpty(week)) {
            return;
        }
        if ("星期一".equals(week)) {
            query.put("meetingCycleType", "1");
        }
        if ("星期二".equals(week)) {
            query.put("meetingCycleType", "2");
        }
        if ("星期三".equals(week)) {
            query.put("meetingCycleType", "3");
        }
        if ("星期四".equals(week)) {
            query.put("meetingCycleType", "4");
        }
        if ("星期五".equals(week)) {
            query.put("meetingCycleType", "5");
        }
        if ("星期六".equals(week)) {
            query.put("meetingCycleType", "6");
        }
        if ("星期日".equals(week)
        ) {
            query.put("meetingCycleType", "7");
        }
    }

    /**
     * Removes every 日 character from the day text and sends the rest as meetingCycleType, so 5日
     * gives 5; the remainder is not checked to be a number, and a null map or empty text adds
     * nothing.
     */
    private void processingDay(Map<String, String> query, String day) {
        if (query == null || TextUtils.isEmpty(day)) {
            return;
        }
        query.put("meetingCycleType",
                day.replaceAll("日", ""));
    }
}
