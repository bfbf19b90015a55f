/*
 * Fetches the count summary by posting business type and id to a fixed API path on the calling
 * thread, parsing the single-object reply into a count DTO and copying it into a use-case
 * response. The call blocks, so the use case runs it on its network executor.
 */
package com.belvovio.smart_logistics.service_supervise.get_servicesup_count.gateway;

import com.belvovio.smart_logistics.service_supervise.get_servicesup_count.dto.ServiceSupCountDto;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_count.interactor.GetServiceSupCountResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetServiceSupCountGateway implements GetServiceSupCountGateway {

    private static final String API = "interact/api/v1/app/supervise/superviseCount";

    @Override
    public GetServiceSupCountResponse getServiceSupCount(int businessType, String businessId) {
        Map<String, String> queryMap = new HashMap<>();
        // Type 5 is sent as the text "5".
        queryMap.put("businessType", businessType + "");
        // businessId goes in unchanged, so a null id is put into the map as null.
        queryMap.put("businessId", businessId);

        // 使用通用 HTTP 工具请求接口（同步）
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<ServiceSupCountDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, ServiceSupCountDto.class);

        GetServiceSupCountResponse response = new GetServiceSupCountResponse();

        response.success = httpResponse.success;
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }

}
