/*
 * Submits an asset repair record over HTTP. addAssetRepair flattens the request into a string map,
 * posts it through the injected BaseHttp to the add endpoint, and folds the parsed reply into an
 * AddAssetRepairResponse. The post returns its result directly, so the network work runs on the
 * calling thread; AddAssetRepairUseCase calls it from its task executor.
 */
package com.belvovio.smart_logistics.asset_manage.asset_repair.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_repair.interactor.AddAssetRepairRequest;
import com.belvovio.smart_logistics.asset_manage.asset_repair.interactor.AddAssetRepairResponse;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.dto.RepairImgUploadDto;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HttpAddAssetRepairGateway implements AddAssetRepairGateway{

    private final static String API = "asset/api/v1/operRecordRepair/add";

    private BaseHttp httpTool;

    public HttpAddAssetRepairGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public AddAssetRepairResponse addAssetRepair(AddAssetRepairRequest addAssetRepairRequest) {

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("assetIds", addAssetRepairRequest.assetIds);
        queryMap.put("applicantId", addAssetRepairRequest.applicantId);
        queryMap.put("applicantName", addAssetRepairRequest.applicantName);
        queryMap.put("repairTime", addAssetRepairRequest.repairTime);
        queryMap.put("repairCost", addAssetRepairRequest.repairCost);
        queryMap.put("repairContent", addAssetRepairRequest.repairContent);
        queryMap.put("remark", addAssetRepairRequest.remark);

        // Images become indexed keys, two per image: with two uploaded images the map gains
        // imgList[0].imgType, imgList[0].picUrl, imgList[1].imgType and imgList[1].picUrl. A null
        // or empty list adds no image keys.
        if (addAssetRepairRequest.imgList != null && addAssetRepairRequest.imgList.size() > 0){
            int index = 0;
            for (RepairImgUploadDto uploadDto : addAssetRepairRequest.imgList){
                // Every image carries the same imgType value, and the key index follows list
                // order.
                queryMap.put(String.format(Locale.CHINA, "imgList[%d].imgType", index), "1");
                queryMap.put(String.format(Locale.CHINA, "imgList[%d].picUrl", index), uploadDto.url);
                index++;
            }
        }

        StringResponse stringResponse = httpTool.post(API, queryMap);

        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse);

        AddAssetRepairResponse addAssetRepairResponse = new AddAssetRepairResponse();
        // errorMessage is copied only when success is false, so a successful response leaves it
        // null.
        addAssetRepairResponse.success = httpResponse.success;

        if (!httpResponse.success){
            addAssetRepairResponse.errorMessage = httpResponse.errorMessage;
        }

        return addAssetRepairResponse;
    }
}
