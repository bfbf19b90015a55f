/*
 * Fetches the configuration list by posting the config type to a fixed API path on the calling
 * thread, parsing the reply into a list of config DTOs, and copying it into a use-case response.
 * The call blocks, so the use case runs it from its network executor.
 */
package com.belvovio.smart_logistics.service_supervise.get_servicesup_config.gateway;

import com.belvovio.smart_logistics.service_supervise.get_servicesup_config.dto.ServiceSupConfigDto;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_config.interactor.GetServiceSupConfigResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpGetServiceSupConfigGateway implements GetServiceSupConfigGateway {

    private static final String API = "interact/api/v1/app/superviseConfig/list";

    @Override
    public GetServiceSupConfigResponse getServiceSupConfig(int configType) {
        Map<String, String> queryMap = new HashMap<>();
        // The int is sent as its decimal text, so type 2 becomes "2".
        queryMap.put("configType", configType + "");

        // 使用通用 HTTP 工具请求接口（同步）
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<List<ServiceSupConfigDto>> httpResponse = ZysApiUtil.parseResponseToList(stringResponse, ServiceSupConfigDto.class);

        GetServiceSupConfigResponse response = new GetServiceSupConfigResponse();

        // The success flag is copied as-is; if it is true but data is null, neither data nor
        // errorMessage is set.
        response.success = httpResponse.success;
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }

}
