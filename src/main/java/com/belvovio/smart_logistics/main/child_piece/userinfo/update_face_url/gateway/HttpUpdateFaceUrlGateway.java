/*
 * Sends a new face image URL to the server as the faceImageUrl form field of a POST, then turns
 * the parsed reply into an UpdateFaceUrlResponse holding only the success flag and error message.
 * The call blocks the calling thread; UpdateFaceUrlUseCase runs it on its network executor.
 */
package com.belvovio.smart_logistics.main.child_piece.userinfo.update_face_url.gateway;

import com.belvovio.smart_logistics.main.child_piece.userinfo.update_face_url.interactor.UpdateFaceUrlResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpUpdateFaceUrlGateway implements UpdateFaceUrlGateway {

    private static final String API = "hqbase/api/v1/supplier/user/updateFaceImageUrl";

    @Override
    public UpdateFaceUrlResponse updateFaceUrl(String faceUrl) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("faceImageUrl", faceUrl);
        // Nothing here catches exceptions, so any exception thrown by the post or by parsing
        // reaches the caller, where the use case catches it.
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse httpResponse = ZysApiUtil.parseResponse(stringResponse);

        UpdateFaceUrlResponse response = new UpdateFaceUrlResponse();
        response.success = httpResponse.success;
        // The message is copied whether or not the call succeeded; the sign gateway copies it only
        // on failure.
        response.errorMessage = httpResponse.errorMessage;

        return response;
    }
}
