/*
 * Hands an inspection form over to another person by posting the form id, together with the new
 * holder's user id and name, to changeUser. The parsed reply is returned unchanged.
 */
package com.belvovio.smart_logistics.inspection.user.gateway;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpTransferInspectionFormGateway implements TransferInspectionFormGateway {

    private static final String API = "hqpatrol/api/v1/HqPatrolForm/changeUser";

    @Override
    public ZysHttpResponse transferInspectionForm(int formId, String formEntityUserId, String formEntityUserName) {

        Map<String,String> queryMap=new HashMap<>();
        queryMap.put("formId",""+formId);
        // The user id is already a String and is put without conversion, unlike formId, which is
        // turned into text; the name is sent alongside it as given.
        queryMap.put("formEntityUserId",formEntityUserId);
        queryMap.put("formEntityUserName",formEntityUserName);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API,queryMap);

        ZysHttpResponse<String> response = ZysApiUtil.parseResponse(stringResponse);

        return response;
    }
}
