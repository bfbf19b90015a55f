/*
 * Fetches record counts by posting the two dates as string form values to a fixed endpoint, then
 * folds the parsed reply into a GetRecordCountResponse. The call runs synchronously on the
 * caller's thread, which is the network executor when driven by the use case.
 */
package com.belvovio.smart_logistics.attendance_user.replenish_main.get_recordcount.gateway;

import com.belvovio.smart_logistics.attendance_user.replenish_main.get_recordcount.dto.RecordCountDto;
import com.belvovio.smart_logistics.attendance_user.replenish_main.get_recordcount.interactor.GetRecordCountResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetRecordCountGateway implements GetRecordCountGateway {

    private static String API = "hqattendance/api/v1/record/recordCount";

    @Override
    public GetRecordCountResponse getRecordCount(long startDate, long endDate) {
        Map<String, String> queryMap = new HashMap<>();
        // Dates go out as decimal strings with no unit conversion, e.g. 1700000000000 becomes
        // "1700000000000".
        queryMap.put("startDate", startDate + "");
        queryMap.put("endDate", endDate + "");
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<RecordCountDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, RecordCountDto.class);
        GetRecordCountResponse response = new GetRecordCountResponse();
        response.success = httpResponse.success;
        // A successful reply with null data falls into the else branch, so the result reads
        // success true, data null, with the server's errorMessage copied.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
