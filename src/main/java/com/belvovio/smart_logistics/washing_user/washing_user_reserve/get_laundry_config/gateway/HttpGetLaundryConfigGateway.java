/*
 * Fetches one washing room's config by posting its id to the detail endpoint, parsing the reply
 * into LaundryConfigDto and copying the outcome into a GetLaundryConfigResponse. It takes the same
 * steps as the list gateway and returns only once the reply is parsed.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry_config.gateway;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry_config.dto.LaundryConfigDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry_config.interactor.GetLaundryConfigResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetLaundryConfigGateway implements GetLaundryConfigGateway{
    private static String API = "laundry/api/v1/hqLaundryConfig/detail";
    @Override
    public GetLaundryConfigResponse getLaundryConfig(int laundryId) {
        Map<String, String> params = new HashMap<>();
        // laundryId is sent under the key washingRoomId as a decimal string, so 7 becomes "7".
        params.put("washingRoomId", "" + laundryId);
        StringResponse response = HttpTools.getInstance().getHttpTool().post(
                API, params);

        // ZysApiUtil supplies the success flag, the parsed config and the error message used
        // below.
        ZysHttpResponse<LaundryConfigDto> result =
                ZysApiUtil.parseResponse(response, LaundryConfigDto.class);

        GetLaundryConfigResponse getLaundryConfigResponse = new GetLaundryConfigResponse();
        getLaundryConfigResponse.success = result.success;
        // data is set only for a success with a body; on failure, or a success with null data, the
        // parser's errorMessage is copied instead while success keeps the parsed flag.
        if (result.success && result.data != null) {
            getLaundryConfigResponse.data = result.data;
        } else {
            getLaundryConfigResponse.errorMessage = result.errorMessage;
        }

        return getLaundryConfigResponse;
    }
}
