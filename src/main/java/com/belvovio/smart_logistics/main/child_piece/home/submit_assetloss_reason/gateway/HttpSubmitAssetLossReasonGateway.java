/*
 * Posts a loss reason for one check result to the asset endpoint through HttpTools and parses the
 * reply as a string payload with ZysApiUtil. The reply is reduced to a success flag plus, on
 * failure, the error message.
 */
package com.belvovio.smart_logistics.main.child_piece.home.submit_assetloss_reason.gateway;

import com.belvovio.smart_logistics.main.child_piece.home.submit_assetloss_reason.interactor.SubmitAssetLossReasonResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpSubmitAssetLossReasonGateway  implements SubmitAssetLossReasonGateway {
    /**
     * Relative endpoint path, handed unchanged to HttpTools.post.
     */
    private String API = "asset/api/v1/hqAssetOperRecordCheckResult/app/requireLossReason";

    @Override
    public SubmitAssetLossReasonResponse submitAssetLossReason(int resultId, String recordId, String reason) {
        Map<String, String> queryMap = new HashMap();
        // The map holds only strings, so resultId is sent as its decimal text; for example 42
        // becomes "42".
        queryMap.put("resultId", resultId + "");
        queryMap.put("recordId", recordId);
        queryMap.put("reason", reason);
        StringResponse stringResponse = HttpTools.getInstance().post(
                API, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);
        SubmitAssetLossReasonResponse response = new SubmitAssetLossReasonResponse();
        response.success = httpResponse.success;
        // On success errorMessage is left null and the parsed payload is ignored.
        if (!response.success) {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
