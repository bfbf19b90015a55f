/*
 * Posts to the type-list endpoint with no parameters, parses the body as a list of RepairTypeDto,
 * and copies the outcome into a GetRepairTypeResponse.
 */
package com.belvovio.smart_logistics.repair_manage.repair_type.gateway;

import com.belvovio.smart_logistics.repair_manage.repair_type.dto.RepairTypeDto;
import com.belvovio.smart_logistics.repair_manage.repair_type.interactor.GetRepairTypeResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.List;

public class HttpGetRepairTypeGateway implements GetRepairTypeGateway {

    //报事接口的路径
    private static final String API = "repair/api/v1/repairUser/getTypeList";

    private BaseHttp httpTool;

    public HttpGetRepairTypeGateway(BaseHttp httpTool){
        this.httpTool = httpTool;
    }

    @Override
    public GetRepairTypeResponse getRepairTypeList() {
        // The result is returned directly from post, so this call blocks the calling thread until
        // the reply arrives; GetRepairTypeUseCase runs it on its worker executor.
        StringResponse stringResponse = httpTool.post(API);

        ZysHttpResponse<List<RepairTypeDto>> response = ZysApiUtil.parseResponseToList(stringResponse, RepairTypeDto.class);

        GetRepairTypeResponse outputResponse = new GetRepairTypeResponse();

        //复制响应给接口的输出数据
        outputResponse.success = response.success;
        // Data is copied only on success with a non-null payload, so success with null data leaves
        // both data and errorMessage null, while any failure carries only the message.
        if(response.success && response.data != null){
            outputResponse.data = response.data;
        }else {
            outputResponse.errorMessage = response.errorMessage;
        }
        return outputResponse;
    }
}
