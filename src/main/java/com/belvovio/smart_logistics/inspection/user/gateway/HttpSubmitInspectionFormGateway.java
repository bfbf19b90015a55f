/*
 * Submits an inspection form by posting only its id, as decimal text, to the submitForm endpoint
 * through the shared HttpTools client. It hands back the parsed reply without reading its success
 * flag or data.
 */
package com.belvovio.smart_logistics.inspection.user.gateway;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpSubmitInspectionFormGateway implements SubmitInspectionFormGateway {

    private static final String API = "hqpatrol/api/v1/HqPatrolForm/submitForm";

    @Override
    public ZysHttpResponse submitInspectionForm(int formId) {

        Map<String,String> queryMap=new HashMap<>();
        queryMap.put("formId",""+formId);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API,queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse);

        return httpResponse;
    }
}
