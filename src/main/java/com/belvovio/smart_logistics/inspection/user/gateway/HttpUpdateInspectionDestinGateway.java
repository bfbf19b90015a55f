/*
 * Marks one station of a form as signed or as identity-verified by posting to phoneUpdateStatus.
 * Each call sets at most one flag, and the parsed reply is returned unchanged.
 */
package com.belvovio.smart_logistics.inspection.user.gateway;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpUpdateInspectionDestinGateway implements UpdateInspectionDestinGateway {

    private static final String API = "hqpatrol/api/v1/HqPatrolDestin/phoneUpdateStatus";

    @Override
    public ZysHttpResponse updateInspectionDestin(int formDestinId, int type) {
        Map<String,String> queryMap=new HashMap<>();
        queryMap.put("formDestinId",""+formDestinId);
        // Type 1 sets destinSigned to "1" and type 2 sets destinIdverified to "1". Any other value
        // sends only formDestinId, with neither flag.
        if(1 == type){
            queryMap.put("destinSigned","1");

        }else if(2 == type){
            queryMap.put("destinIdverified","1");
        }
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API,queryMap);

        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse);

        return httpResponse;
    }
}
