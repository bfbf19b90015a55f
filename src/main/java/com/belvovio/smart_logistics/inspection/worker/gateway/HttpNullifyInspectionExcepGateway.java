/*
 * Posts an error record id and a reason as string parameters to a fixed relative path through the
 * shared HTTP tool, and parses the raw reply into a ZysHttpResponse.
 */
package com.belvovio.smart_logistics.inspection.worker.gateway;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpNullifyInspectionExcepGateway implements NullifyInspectionExcepGateway{
    private static final String API = "hqpatrol/api/v1/itemsErrprRecord/cancelError";

    @Override
    public ZysHttpResponse nullifyInspectionExcep(int errorRecordId, String reason) {
        Map<String, String> queryMap = new HashMap<>();
        // Concatenating with "" turns the int into its decimal text, so 42 is sent as "42".
        queryMap.put("errorRecordId", "" + errorRecordId);
        queryMap.put("reason", reason);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        return ZysApiUtil.parseResponse(stringResponse);
    }
}
