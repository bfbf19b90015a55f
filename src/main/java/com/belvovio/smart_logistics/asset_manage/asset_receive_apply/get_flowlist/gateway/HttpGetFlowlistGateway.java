/*
 * Fetches the flow list over HTTP. The two ids go into a parameter map that is posted to the
 * workflow diagram-list endpoint. The string reply is parsed into a list of FlowDto, and the
 * outcome is copied into a GetFlowlistResponse.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_flowlist.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_flowlist.dto.FlowDto;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_flowlist.interactor.GetFlowlistResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpGetFlowlistGateway implements GetFlowlistGateway {

    private static final String API = "workflow/api/v1/workflow/process/diagramList";

    @Override
    public GetFlowlistResponse getFlowlist(String procDefId, String procInstId) {
        //发起网络请求
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("procDefId", procDefId);
        // The process instance id is sent under the key procInsId, not procInstId.
        queryMap.put("procInsId", procInstId);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);

        //解析请求结果
        ZysHttpResponse<List<FlowDto>> httpResponse = ZysApiUtil.parseResponseToList(stringResponse, FlowDto.class);

        //返回结果
        GetFlowlistResponse response = new GetFlowlistResponse();
        // success is copied as is, so a successful reply with null data gives success true, data
        // null and no error message.
        response.success = httpResponse.success;
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}
