/*
 * Fetches one page of meeting service items. It POSTs start and limit to the item list endpoint,
 * parses the JSON reply into MeetingServiceDtos and wraps the result in a
 * GetMeetingServiceListResponse. The call blocks the calling thread and does not catch exceptions;
 * GetMeetingServiceListUseCase runs it on its network executor and turns exceptions into failures.
 */
package com.belvovio.smart_logistics.meeting_manage.get_meeting_service.gateway;

import com.belvovio.smart_logistics.meeting_manage.get_meeting_service.dto.MeetingServiceDtos;
import com.belvovio.smart_logistics.meeting_manage.get_meeting_service.interactor.GetMeetingServiceListRequest;
import com.belvovio.smart_logistics.meeting_manage.get_meeting_service.interactor.GetMeetingServiceListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetMeetingServiceListGateway implements GetMeetingServiceListGateway {

    private static String API = "meeting/api/v1/serviceItem/itemList";

    @Override
    public GetMeetingServiceListResponse getMeetingServiceList(GetMeetingServiceListRequest request) {

        //1.准备请求结构体
        Map<String, String> queryMap = new HashMap<>();
        // The paging ints are sent as strings: with the request defaults, start goes as "1" and
        // limit as "0".
        queryMap.put("start", ("" + request.start));
        queryMap.put("limit", ("" + request.limit));

        // 2.自定义获取原始网络结构
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool()
                .post(API, queryMap);

        // 3.网络请求结果的json解析
        ZysHttpResponse<MeetingServiceDtos> httpResponse = ZysApiUtil.parseResponse(
                stringResponse, MeetingServiceDtos.class);

        // 4.转换为Response对象
        GetMeetingServiceListResponse response = new GetMeetingServiceListResponse();
        response.success = httpResponse.success;
        // A success reply without data still leaves success true, but data stays null and
        // errorMessage is copied, so the use case ends up calling succeed with null.
        if (httpResponse.success && (httpResponse.data != null)) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}
