/*
 * Fetches one page of laundry rooms by posting the request's start, limit and status as string
 * parameters, parsing the reply into LaundryDtos and copying the outcome into a
 * GetLaundryListResponse. The call returns only once the reply is parsed, so GetLaundryListUseCase
 * runs it on its network executor.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry.gateway;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry.dto.LaundryDtos;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry.interactor.GetLaundryListRequest;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry.interactor.GetLaundryListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetLaundryListGateway implements GetLaundryListGateway{
    private static String API = "laundry/api/v1/hqLaundryWashingRoom/list";
    @Override
    public GetLaundryListResponse getLaundryList(GetLaundryListRequest requestData) {
        Map<String, String> params = new HashMap<>();
        // start and limit go out as decimal strings, so the defaults 1 and 10 become "1" and "10".
        params.put("start", "" + requestData.start);
        params.put("limit", "" + requestData.limit);
        // The boolean status is encoded as "1" for true and "0" for false.
        params.put("status", requestData.status ? "1" : "0");
        StringResponse response = HttpTools.getInstance().getHttpTool().post(
                API, params);

        // ZysApiUtil supplies the success flag, the typed data and the error message read below.
        ZysHttpResponse<LaundryDtos> result =
                ZysApiUtil.parseResponse(response, LaundryDtos.class);

        GetLaundryListResponse getLaundryListResponse = new GetLaundryListResponse();
        // success is copied as is, even when the parsed data turns out to be null.
        getLaundryListResponse.success = result.success;
        // data is set only for a success that carried a body; otherwise the parser's errorMessage
        // is copied, so a success with null data reports success true, data null and whatever
        // message the parser gave.
        if (result.success && result.data != null) {
            getLaundryListResponse.data = result.data;
        } else {
            getLaundryListResponse.errorMessage = result.errorMessage;
        }

        return getLaundryListResponse;
    }
}
