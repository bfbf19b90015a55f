/*
 * Fetches one supervise record by posting its id to a fixed API path on the calling thread,
 * parsing the reply into the list feature's ServiceSuperviseDto, and copying it into a detail
 * response. It blocks until the reply arrives.
 */
package com.belvovio.smart_logistics.service_supervise.get_servicesup_detail.gateway;

import com.belvovio.smart_logistics.service_supervise.get_servicesup_detail.interactor.GetServiceSupDetailResponse;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_list.dto.ServiceSuperviseDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetServiceSupDetailGateway implements GetServiceSupDetailGateway {

    private static final String API = "interact/api/v1/app/supervise/detail";

    @Override
    public GetServiceSupDetailResponse getServiceSupDetail(int id) {
        Map<String, String> queryMap = new HashMap<>();
        // Id 42 is sent as the text "42".
        queryMap.put("id", id + "");

        // 使用通用 HTTP 工具请求接口（同步）
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<ServiceSuperviseDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, ServiceSuperviseDto.class);

        GetServiceSupDetailResponse response = new GetServiceSupDetailResponse();

        // Success is copied unchanged; a successful reply with a null body leaves both data and
        // errorMessage null.
        response.success = httpResponse.success;
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }

}
