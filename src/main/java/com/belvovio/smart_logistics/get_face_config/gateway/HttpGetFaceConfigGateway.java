/*
 * Posts a supplier config query over HTTP, parses the reply into the face config DTO and wraps it
 * in a response object for the use case. On success it also persists, through SpUtil under the key
 * faceUploadEnable, a boolean that is true only when the server value is "1". On failure the
 * parsed error message is passed on and nothing is stored.
 */
package com.belvovio.smart_logistics.get_face_config.gateway;

import com.belvovio.smart_logistics.get_face_config.gateway.dto.GetFaceConfigDto;
import com.belvovio.smart_logistics.get_face_config.interactor.GetFaceConfigResponse;
import com.belvovio.smart_logistics.util.SpUtil;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetFaceConfigGateway implements GetFaceConfigGateway {
    private String API = "hqbase/api/v1/getSupplierConfigByType";

    @Override
    public GetFaceConfigResponse getFaceUploadEnable() {
        Map<String, String> queryMap = new HashMap<>();
        // The type code chooses which supplier config the endpoint returns.
        queryMap.put("type", "21");
        StringResponse stringResponse = HttpTools.getInstance().post(API, queryMap);
        ZysHttpResponse<GetFaceConfigDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, GetFaceConfigDto.class);
        GetFaceConfigResponse response = new GetFaceConfigResponse();
        // Success needs both the parsed success flag and a non-null body, so the lines below can
        // dereference data safely.
        response.success = httpResponse.success && httpResponse.data != null;
        if (response.success) {
            response.data = httpResponse.data;
            // Only an exact "1" stores true; any other value, such as "0", stores false, and a
            // null value throws, which the use case turns into a failed callback.
            SpUtil.getInstace().save("faceUploadEnable",response.data.faceUploadEnable.equals("1"));
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
