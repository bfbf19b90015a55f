/*
 * Submits a consumable stock-out. It flattens a SubmitConsumeAllotRequest into a flat string map
 * of form fields, posts it to the stockOut submit endpoint, and turns the parsed reply into a
 * SubmitConsumeAllotResponse. Only the success flag is kept, plus the error message on failure;
 * the reply body is discarded.
 */
package com.belvovio.smart_logistics.consumable_allot.submit_consume_allot.gateway;

import com.belvovio.smart_logistics.consumable_allot.entity.SelectMaterialEntity;
import com.belvovio.smart_logistics.consumable_allot.submit_consume_allot.interactor.SubmitConsumeAllotRequest;
import com.belvovio.smart_logistics.consumable_allot.submit_consume_allot.interactor.SubmitConsumeAllotResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HttpSubmitConsumeAllotGateway implements SubmitConsumeAllotGateway {

    // 提交耗材领用的API
    private final static String API = "consume/api/v1/stockOut/submit";

    @Override
    public SubmitConsumeAllotResponse submitConsumeAllot(SubmitConsumeAllotRequest request) {
        Map<String, String> queryMap = new HashMap<>(); // 请求Q参
        // 为Q参赋值
        queryMap.put("applyId", "" + request.applyId);
        queryMap.put("warehouseId", "" + request.warehouseId);
        queryMap.put("warehouseName", request.warehouseName);
        queryMap.put("receiveUserId", request.receiveUserId);
        queryMap.put("receiveUserName", request.receiveUserName);
        queryMap.put("useDate", "" + request.useDate);
        // A null or empty material list sends only the six header fields and no materials entries.
        if (request.materialList != null && request.materialList.size() > 0) {
            // 逐项传入领用物料信息
            int index = 0;
            for (SelectMaterialEntity dto : request.materialList) {
                // Each selected material adds eight indexed keys, materials[i].*, in list order.
                // Two materials give materials[0].* and materials[1].*, so 6 + 16 = 22 entries in
                // all. A fixed locale keeps the index formatting independent of the device's
                // default locale.
                queryMap.put(String.format(Locale.CHINA, "materials[%d].materialCode", index), dto.materialDto.materialCode);
                queryMap.put(String.format(Locale.CHINA, "materials[%d].materialId", index), "" + dto.materialDto.materialId);
                queryMap.put(String.format(Locale.CHINA, "materials[%d].materialName", index), dto.materialDto.materialName);
                queryMap.put(String.format(Locale.CHINA, "materials[%d].materialSpec", index), dto.materialDto.materialSpec);
                queryMap.put(String.format(Locale.CHINA, "materials[%d].materialTypeId", index), "" + dto.materialDto.materialTypeId);
                queryMap.put(String.format(Locale.CHINA, "materials[%d].materialTypeName", index), dto.materialDto.materialTypeName);
                // stockOutNum takes the quantity chosen on the selection entity, allotNum, rather
                // than a field of the material record.
                queryMap.put(String.format(Locale.CHINA, "materials[%d].stockOutNum", index), "" + dto.allotNum);
                queryMap.put(String.format(Locale.CHINA, "materials[%d].stockUnitName", index), dto.materialDto.stockUnitName);
                index++;
            }
        }
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        // 根据Json字符串恢复对象
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse);
        // 封装给UseCase
        SubmitConsumeAllotResponse response = new SubmitConsumeAllotResponse();
        response.success = httpResponse.success;
        // On success, errorMessage stays null, because nothing is read from the reply besides the
        // flag.
        if (!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
