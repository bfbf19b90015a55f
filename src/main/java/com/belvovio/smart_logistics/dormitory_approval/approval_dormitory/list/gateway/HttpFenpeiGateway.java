/*
 * Posts the two assignment requests as form fields through the shared HttpTools instance. It
 * returns the raw StringResponse for FenpeiUsecase to judge by HTTP code. fenPei goes to the v2
 * hostelBed path and tiaoSuFenPei to the v1 applyExchange path.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.entity.FenpeiRequest;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpFenpeiGateway implements FenpeiGateway {
    private String API = "hostel/api/v2/hostelBed/operationExecution";
    private String API2 = "hostel/api/v1/applyExchange/operationExecution";

    @Override
    public StringResponse fenPei(FenpeiRequest fenpeiRequest) {
        Map<String, String> queryMap = new HashMap<>();
        // The status is fixed at "3"; the request's hostelApplyStatus field is never read.
        queryMap.put("hostelApplyStatus", "3");
        queryMap.put("hostelApplyId", fenpeiRequest.getHostelApplyId());
        queryMap.put("hostelApplyInfoMode", fenpeiRequest.getHostelApplyInfoMode());
        // A non-empty bedInfoId wins. When both ids are set only bedInfoId is sent, and when both
        // are null or empty neither key is added.
        if (!TextUtils.isEmpty(fenpeiRequest.getBedInfoId())) {
            queryMap.put("bedInfoId", fenpeiRequest.getBedInfoId());
        } else if (!TextUtils.isEmpty(fenpeiRequest.getHostelInfoId())) {
            queryMap.put("hostelInfoId", fenpeiRequest.getHostelInfoId());
        }
        return HttpTools.getInstance().post(API, queryMap);
    }

    @Override
    public StringResponse tiaoSuFenPei(FenpeiRequest fenpeiRequest) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("hostelApplyId", fenpeiRequest.getHostelApplyId());
        // Also sends hostelApplyId alongside the exchange fields. The exchange status is fixed at
        // "3" and the request's own value is ignored.
        queryMap.put("hostelApplyExchangeStatus", "3");
        queryMap.put("hostelApplyExchangeId", fenpeiRequest.getHostelApplyExchangeId());
        queryMap.put("hostelApplyExchangeInfoMode", fenpeiRequest.getHostelApplyExchangeInfoMode());
        if (!TextUtils.isEmpty(fenpeiRequest.getBedInfoId())) {
            queryMap.put("bedInfoId", fenpeiRequest.getBedInfoId());
        } else if (!TextUtils.isEmpty(fenpeiRequest.getHostelInfoId())) {
            queryMap.put("hostelInfoId", fenpeiRequest.getHostelInfoId());
        }
        return HttpTools.getInstance().post(API2, queryMap);
    }
}
