/*
 * Posts the notice id to the detail endpoint, parses the JSON into a NoticeDto, and copies the
 * outcome into a GetNoticeDetailResponse.
 */
package com.belvovio.smart_logistics.notice.get_notice_detail.gateway;

import com.belvovio.smart_logistics.notice.get_notice_detail.interactor.GetNoticeDetailResponse;
import com.belvovio.smart_logistics.notice.get_notice_list.dto.NoticeDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetNoticeDetailGateway implements GetNoticeDetailGateway {
    private static final String API = "interact/api/v1/noticeApp/noticeDetail";

    @Override
    public GetNoticeDetailResponse getNoticeDetail(int noticeId) {
        Map<String, String> map = new HashMap<>();
        // The int id is sent as its decimal string, for example 42 becomes "42".
        map.put("noticeId", "" + noticeId);

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool()
                .post(API, map);

        ZysHttpResponse<NoticeDto> httpResponse = ZysApiUtil.parseResponse(stringResponse,
                NoticeDto.class);

        GetNoticeDetailResponse response = new GetNoticeDetailResponse();
        // success is copied before data is checked. A successful reply with null data therefore
        // still reports success, with data left null and errorMessage taken from the parsed
        // response.
        response.success = httpResponse.success;

        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}
