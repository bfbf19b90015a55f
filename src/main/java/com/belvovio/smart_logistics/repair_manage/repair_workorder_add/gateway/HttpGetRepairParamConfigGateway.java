/*
 * Fetches the repair parameter configuration with a parameterless POST through the shared BaseHttp
 * tool and maps the parsed envelope into a GetRepairParamConfigResponse for the use case.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder_add.gateway;

import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.dto.RepairParamConfigDto;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor.GetRepairParamConfigResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

public class HttpGetRepairParamConfigGateway implements GetRepairParamConfigGateway {
    private static final String API_GET_REPAIR_PARAM_CONFIG="repair/api/v1/repairParamConfig/get";

    private BaseHttp httpTool;

    public HttpGetRepairParamConfigGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public GetRepairParamConfigResponse getRepairParamConfig() {
        String url = API_GET_REPAIR_PARAM_CONFIG;
        StringResponse stringResponse = httpTool.post(url);
        ZysHttpResponse<RepairParamConfigDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, RepairParamConfigDto.class);
        GetRepairParamConfigResponse response = new GetRepairParamConfigResponse();
        response.success = httpResponse.success;
        // The success flag is copied as is, so a successful reply with no data gives success true
        // with both data and errorMessage left null; the error text is copied only in the other
        // cases.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
