/*
 * Posts a form id and a reason to the form-again path through the shared HTTP tool and returns the
 * parsed reply; apart from the path it matches the pass gateway.
 */
package com.belvovio.smart_logistics.inspection.worker.gateway;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpRecheckInspectionFormGateway implements RecheckInspectionFormGateway{
    private static final String API = "hqpatrol/api/v1/HqPatrolForm/formAgain";

    @Override
    public ZysHttpResponse recheckInspectionForm(int formId, String reason) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("formId", "" + formId);
        queryMap.put("reason", reason);
        // Any exception thrown by post or parseResponse reaches the caller.
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        return ZysApiUtil.parseResponse(stringResponse);
    }
}
