/*
 * Sends a notify request for one info id to the asset service as a POST with the id as its only
 * parameter. It then folds the parsed reply into a NotifyApprovalResponse.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.notify_apporval.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.notify_apporval.interactor.NotifyApprovalResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpNotifyApprovalGateway implements NotifyApprovalGateway {

    /**
     * Relative endpoint path handed to the shared HTTP tool's post.
     */
    private static final String API = "asset/api/v1/hqAssetReceiveApply/notifyUser";

    @Override
    public NotifyApprovalResponse notifyApproval(String infoId) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("infoId", infoId);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool()
                .post(API, queryMap);
        // The payload is parsed as a String but never read; only the success flag and error
        // message are used.
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);
        NotifyApprovalResponse response = new NotifyApprovalResponse();
        response.success = httpResponse.success;
        // On success errorMessage stays null.
        if (!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
