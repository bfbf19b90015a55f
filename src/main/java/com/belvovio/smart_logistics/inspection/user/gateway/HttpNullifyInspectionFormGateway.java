/*
 * Asks the backend to void an inspection form by posting the form id and a reason to the
 * formInvalid endpoint. It returns the parsed reply unchanged, so callers read its success flag
 * and error message themselves.
 */
package com.belvovio.smart_logistics.inspection.user.gateway;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpNullifyInspectionFormGateway implements NullifyInspectionFormGateway {

    private static final String API = "hqpatrol/api/v1/HqPatrolForm/formInvalid";

    @Override
    public ZysHttpResponse nullifyInspectionForm(int formId, String reason) {

        Map<String,String> queryMap=new HashMap<>();
        queryMap.put("formId",""+formId);
        // The reason is put as given, while formId goes as decimal text; for example 42 becomes
        // "42".
        queryMap.put("reason",reason);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API,queryMap);

        ZysHttpResponse<String> response = ZysApiUtil.parseResponse(stringResponse);

        return response;
    }
}
