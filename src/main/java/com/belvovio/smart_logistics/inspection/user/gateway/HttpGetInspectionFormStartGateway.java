/*
 * Posts a form id to the start-execution endpoint and returns the parsed response, with its data
 * read as a Long, without wrapping it.
 */
package com.belvovio.smart_logistics.inspection.user.gateway;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetInspectionFormStartGateway implements GetInspectionFormStartGateway{
    private static final String API = "hqpatrol/api/v1/HqPatrolForm/startExecute";
    @Override
    public ZysHttpResponse<Long> getInspectionFormStart(int formId) {
        Map<String, String> params = new HashMap<>();
        // The int id is sent as a decimal string under formId.
        params.put("formId", "" + formId);

        StringResponse response = HttpTools.getInstance().getHttpTool().post(API, params);
        return ZysApiUtil.parseResponse(response, Long.class);
    }
}
