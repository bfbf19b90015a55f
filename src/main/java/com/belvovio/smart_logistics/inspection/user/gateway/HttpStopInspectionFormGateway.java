/*
 * Ends an inspection form early by posting its id and a recorded reason to the finishForm
 * endpoint. The parsed reply is returned as is, leaving the success flag and error message for the
 * caller to check.
 */
package com.belvovio.smart_logistics.inspection.user.gateway;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpStopInspectionFormGateway implements StopInspectionFormGateway {

    private static final String API = "hqpatrol/api/v1/HqPatrolForm/finishForm";

    @Override
    public ZysHttpResponse stopInspectionForm(int formId, String recordReason) {

        Map<String,String> queryMap=new HashMap<>();
        queryMap.put("formId",""+formId);
        // The reason text goes through unchanged; formId is sent as its decimal string.
        queryMap.put("recordReason",recordReason);

        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API,queryMap);
        ZysHttpResponse<String> response = ZysApiUtil.parseResponse(stringResponse);
        return response;
    }
}
