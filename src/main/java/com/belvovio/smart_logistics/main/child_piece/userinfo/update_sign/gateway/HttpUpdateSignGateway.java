/*
 * Posts a signature image URL as the signImgUrl form field to the user update endpoint and turns
 * the parsed reply into an UpdateSignResponse. The call blocks the caller; UpdateSignUseCase runs
 * it on its network executor and catches what it throws.
 */
package com.belvovio.smart_logistics.main.child_piece.userinfo.update_sign.gateway;

import com.belvovio.smart_logistics.main.child_piece.userinfo.update_sign.interactor.UpdateSignResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpUpdateSignGateway implements UpdateSignGateway {

    private static final String API = "hqbase/api/v1/supplierUser/updateForApp";

    @Override
    public UpdateSignResponse updateSign(String signImgUrl) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("signImgUrl", signImgUrl);
        // Only signImgUrl goes into the form map; no other user field is sent with this update.
        StringResponse    stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<String> httpResponse   = ZysApiUtil.parseResponse(stringResponse);
        UpdateSignResponse      response       = new UpdateSignResponse();
        response.success = httpResponse.success;
        // The error message is copied only on failure, so it stays null after a successful update.
        if (!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}
