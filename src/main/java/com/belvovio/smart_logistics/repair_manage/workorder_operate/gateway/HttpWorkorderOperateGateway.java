/*
 * Submits one operation on a work order as a form post, building the fields from a
 * WorkorderOperateRequest and returning only whether it succeeded and any error message. The
 * FINISH operation goes to the repairer endpoint, and every other operation type goes to the user
 * endpoint. Optional text fields and the solve image list are added only when present.
 */
package com.belvovio.smart_logistics.repair_manage.workorder_operate.gateway;

import com.belvovio.smart_logistics.repair_manage.repair_img_upload.dto.RepairImgUploadDto;
import com.belvovio.smart_logistics.repair_manage.workorder_operate.entity.WorkorderOperateTypeEnum;
import com.belvovio.smart_logistics.repair_manage.workorder_operate.interactor.WorkorderOperateRequest;
import com.belvovio.smart_logistics.repair_manage.workorder_operate.interactor.WorkorderOperateResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HttpWorkorderOperateGateway implements WorkorderOperateGateway {

    private static final String API_USER = "repair/api/v1/workOrder/operate";  // 用户工单操作
    private static final String API_REPAIR = "repair/api/v1/workOrder/solve/operate";  // 维修员工单操作

    private BaseHttp httpTool;

    public HttpWorkorderOperateGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }
    @Override
    public WorkorderOperateResponse workorderOperate(WorkorderOperateRequest request) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("orderId", request.orderId);
        // The code is sent as its string form, for example "10" for FINISH.
        queryMap.put("operateType", request.operateType + "");
        if (request.repairDesc != null) {  // 备注不为空时提交
            queryMap.put("repairDesc", request.repairDesc);
        }
        if (request.delayDesc != null) {   // 延期理由不为空时提交
            queryMap.put("delayDesc", request.delayDesc);
        }
        // A null or empty list adds no image fields at all.
        if (request.solveImgVoList != null && request.solveImgVoList.size() > 0) {
            int i = 0;
            for (RepairImgUploadDto img : request.solveImgVoList) {
                // Each image becomes an indexed pair of fields, with imgType fixed at 2 and the
                // image url. For two images the keys run solveImgVoList[0].imgType,
                // solveImgVoList[0].imgUrl, solveImgVoList[1].imgType, solveImgVoList[1].imgUrl.
                // The fixed locale keeps the index formatting independent of the device's default
                // locale.
                queryMap.put(String.format(Locale.CHINA, "solveImgVoList[%d].imgType", i), "2");
                queryMap.put(String.format(Locale.CHINA, "solveImgVoList[%d].imgUrl", i), img.url);
                i++;
            }
        }
        // Only a code equal to FINISH's index selects API_REPAIR; every other code, including
        // unknown ones, posts to API_USER.
        StringResponse stringResponse = httpTool.post((request.operateType == WorkorderOperateTypeEnum.FINISH.getIndex()) ? API_REPAIR : API_USER, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse);
        WorkorderOperateResponse response = new WorkorderOperateResponse();
        response.success = httpResponse.success;
        // The reply body is parsed as a string but not returned, so only success and, on failure,
        // errorMessage reach the caller.
        if (!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
