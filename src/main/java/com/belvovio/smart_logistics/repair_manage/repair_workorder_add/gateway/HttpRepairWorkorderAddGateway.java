/*
 * Submits a new repair work order by flattening a RepairWorkorderAddRequest into string form
 * fields and POSTing them through BaseHttp. Only the envelope's success flag and, on failure, its
 * error message are returned; the response body is not read.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder_add.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.repair_manage.repair_img_upload.dto.RepairImgUploadDto;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor.RepairWorkorderAddRequest;
import com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor.RepairWorkorderAddResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HttpRepairWorkorderAddGateway implements RepairWorkorderAddGateway {
    private static final String API_REPAIR_WORKORDER_ADD="repair/api/v1/workOrder/add";

    private BaseHttp httpTool;

    public HttpRepairWorkorderAddGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public RepairWorkorderAddResponse repairWorkorderAdd(RepairWorkorderAddRequest request) {
        String url = API_REPAIR_WORKORDER_ADD;
        Map<String, String> query = new HashMap<>();
        query.put("repairAreaId", "" + request.repairAreaId);
        query.put("repairAreaName", request.repairAreaName);
        query.put("repairTypeId", "" + request.repairTypeId);
        query.put("repairTypeName", request.repairTypeName);
        query.put("reservationTime", "" + request.reservationTime);//维修时间类型 预约的时候才需要
        query.put("repairAreaDetail", request.repairAreaDetail);
        query.put("repairDesc", request.repairDesc);
        query.put("repairUserName", request.repairUserName);
        query.put("repairUserPhone", request.repairUserPhone);
        query.put("repairUserId", request.repairUserId);
        query.put("repairOtherUserName", request.repairOtherUserName);
        query.put("repairOtherUserPhone", request.repairOtherUserPhone);
        query.put("repairOtherUserId", request.repairOtherUserId);

        // repairGrade is the only numeric field left out when null; the other numeric fields are
        // always put into the map.
        if(request.repairGrade != null){
            query.put("repairGrade", "" + request.repairGrade);
        }
        query.put("repairDeviceName", request.repairDeviceName);
        // Each image becomes an indexed pair of fields. For example, two images give
        // repairImgVoList[0].imgType=1, repairImgVoList[0].imgUrl, repairImgVoList[1].imgType=1
        // and repairImgVoList[1].imgUrl, so every image is sent with type 1 and its uploaded url,
        // not its local path.
        if(request.repairImgVoList != null && request.repairImgVoList.size()>0){
            int i = 0;
            for (RepairImgUploadDto img : request.repairImgVoList){
                // The locale is fixed so the index is formatted the same way whatever the device's
                // default locale is.
                query.put(String.format(Locale.CHINA, "repairImgVoList[%d].imgType", i), "1");
                query.put(String.format(Locale.CHINA, "repairImgVoList[%d].imgUrl", i), img.url);
                i++;
            }
        }
        // The asset fields are added only when non-empty, so a request without a linked asset
        // sends none of the repairDevice id, code or sn keys.
        if (!TextUtils.isEmpty(request.assetInfoId)) {
            query.put("repairDeviceId", request.assetInfoId);
        }
        // A non-empty asset name overwrites the repairDeviceName put above, since both use the
        // same map key.
        if (!TextUtils.isEmpty(request.assetInfoName)) {
            query.put("repairDeviceName", request.assetInfoName);
        }
        if (!TextUtils.isEmpty(request.assetInfoCode)) {
            query.put("repairDeviceCode", request.assetInfoCode);
        }
        if (!TextUtils.isEmpty(request.assetInfoSn)) {
            query.put("repairDeviceSn", request.assetInfoSn);
        }
        StringResponse stringResponse = httpTool.post(url, query);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse);
        RepairWorkorderAddResponse response = new RepairWorkorderAddResponse();
        response.success = httpResponse.success;
        if (!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
