/*
 * Flattens an AllotConfirmRequest into a map of string fields, posts it to the
 * transfer-confirmation path through the injected BaseHttp, and parses the result into a
 * ZysHttpResponse. The top-level fields keep their own names. Each detail entry is spread over
 * indexed keys of the form transferDetailList[i].field, so the second asset's area id goes under
 * "transferDetailList[1].userAreaId". Because every key carries its index, entries never overwrite
 * one another in the HashMap, whose iteration order is not the list order.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.confirm;

import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpAllotConfirmlGateway implements AllotConfirmGateway {
    private BaseHttp httpTool;
    private static String API = "asset/api/v1/hqAssetOperRecordTransfer/transferConfirmation";

    public HttpAllotConfirmlGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public ZysHttpResponse allotConfirm(AllotConfirmRequest request) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("recordId", request.recordId);
        queryMap.put("transInCompId", request.transInCompId);
        queryMap.put("transInCompName", request.transInCompName);
        queryMap.put("transInRemark", request.transInRemark);
        for (int i = 0; i < request.transferDetailList.size(); i++) {
            queryMap.put(String.format("transferDetailList[%s].assetId", i), request.transferDetailList.get(i).assetId);
            queryMap.put(String.format("transferDetailList[%s].userId", i), request.transferDetailList.get(i).userId);
            queryMap.put(String.format("transferDetailList[%s].userName", i), request.transferDetailList.get(i).userName);
            // Converted to text by string concatenation, so a numeric id such as 12 is sent as
            // "12".
            queryMap.put(String.format("transferDetailList[%s].userDeptId", i),  request.transferDetailList.get(i).userDeptId + "");
            queryMap.put(String.format("transferDetailList[%s].userDeptCode", i), request.transferDetailList.get(i).userDeptCode);
            queryMap.put(String.format("transferDetailList[%s].userDeptName", i), request.transferDetailList.get(i).userDeptName);
            queryMap.put(String.format("transferDetailList[%s].userAreaId", i), request.transferDetailList.get(i).userAreaId);
            queryMap.put(String.format("transferDetailList[%s].userAddress", i), request.transferDetailList.get(i).userAddress);
            // Epoch milliseconds, set from Date.getTime in the confirm piece, sent as decimal
            // text.
            queryMap.put(String.format("transferDetailList[%s].transInTime", i),  request.transferDetailList.get(i).transInTime + "");
        }
        // Blocking call, so this must run off the UI thread, as AllotConfirmUseCase does through
        // its task executor.
        StringResponse stringResponse = httpTool.post(API, queryMap);
        ZysHttpResponse response = ZysApiUtil.parseResponse(stringResponse);
        return response;
    }
}
