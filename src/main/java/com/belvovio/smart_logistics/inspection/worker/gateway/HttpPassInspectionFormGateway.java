/*
 * Posts a form id and a reason as string parameters to the form review-pass path through the
 * shared HTTP tool, then parses the raw reply into a ZysHttpResponse.
 */
package com.belvovio.smart_logistics.inspection.worker.gateway;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpPassInspectionFormGateway implements PassInspectionFormGateway{
    private static final String API = "hqpatrol/api/v1/HqPatrolForm/formReviewPass";

    @Override
    public ZysHttpResponse passInspectionForm(int formId, String reason) {
        Map<String, String> queryMap = new HashMap<>();
        // The id is sent as decimal text, and a null reason goes into the HashMap as is, since
        // HashMap accepts null values.
        queryMap.put("formId", "" + formId);
        queryMap.put("reason", reason);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        return ZysApiUtil.parseResponse(stringResponse);
    }
}
