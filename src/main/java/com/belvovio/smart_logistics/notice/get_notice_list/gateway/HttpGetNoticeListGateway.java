/*
 * Posts paging parameters to the notice list endpoint, parses the JSON into NoticeDtos, and copies
 * the outcome into a GetNoticeListResponse. The success flag is always copied from the parsed
 * response. The page is set only when data is present; otherwise the error message is set.
 */
package com.belvovio.smart_logistics.notice.get_notice_list.gateway;

import com.belvovio.smart_logistics.notice.get_notice_list.dto.NoticeDtos;
import com.belvovio.smart_logistics.notice.get_notice_list.interactor.GetNoticeListRequest;
import com.belvovio.smart_logistics.notice.get_notice_list.interactor.GetNoticeListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetNoticeListGateway implements GetNoticeListGateway {
    private static final String API = "interact/api/v1/noticeApp/getNotice";

    @Override
    public GetNoticeListResponse getNoticeList(GetNoticeListRequest request) {
        Map<String, String> map = new HashMap<>();
        // start and limit are sent as decimal strings, for example start 0 and limit 20 become "0"
        // and "20".
        map.put("start", "" + request.start);
        map.put("limit", "" + request.limit);

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool()
                .post(API, map);

        ZysHttpResponse<NoticeDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse,
                NoticeDtos.class);

        GetNoticeListResponse response = new GetNoticeListResponse();
        response.success = httpResponse.success;

        // When success is true but data is null, response.data stays null while success remains
        // true, and errorMessage is filled from the parsed response.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}
