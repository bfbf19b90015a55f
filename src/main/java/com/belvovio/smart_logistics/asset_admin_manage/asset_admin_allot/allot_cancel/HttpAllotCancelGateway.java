/*
 * Carries out a cancel over HTTP. It posts the record id to the retract path through the injected
 * BaseHttp, then turns the raw string reply into a ZysHttpResponse with ZysApiUtil.parseResponse.
 * Success and the error message are read from that object by AllotCancelUseCase.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_cancel;

import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpAllotCancelGateway implements AllotCancelGateway {

    private BaseHttp httpTool;
    public HttpAllotCancelGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    private static String API = "asset/api/v1/hqAssetOperRecordTransfer/retract";

    @Override
    public ZysHttpResponse allotCancel(String recordId) {
        Map<String,String> queryMap = new HashMap<>();
        // The single id passed in is sent unchanged under the key recordIds. Nothing is split or
        // joined here.
        queryMap.put("recordIds", recordId);
        StringResponse stringResponse = httpTool.post(API, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse);
        return httpResponse;
    }
}
