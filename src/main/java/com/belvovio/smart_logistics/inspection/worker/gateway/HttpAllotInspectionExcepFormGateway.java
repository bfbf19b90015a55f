/*
 * Assigns an abnormal inspection work order to a handler by posting its record ID, the handler's
 * ID and name and a type flag. It returns the parsed server reply unchanged, so the caller checks
 * success itself.
 */
package com.belvovio.smart_logistics.inspection.worker.gateway;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 巡检工单接口
 */
public class HttpAllotInspectionExcepFormGateway implements AllotInspectionExcepFormGateway {

    private static final String API = "hqpatrol/api/v1/itemsErrprRecordApp/allotHandler";

    @Override
    public ZysHttpResponse allotInspectionExcepForm(int errorRecordId,String handleUserId,String handleUserName,int typeFlag){

        // Numbers become strings by concatenation, e.g. errorRecordId 42 is sent as "42". Handler
        // ID and name are put as given, with no empty check.
        Map<String, String> queryMap = new HashMap();
        queryMap.put("errorRecordId", ""+errorRecordId);
        queryMap.put("userId", handleUserId);
        queryMap.put("userName", handleUserName);
        queryMap.put("typeFlag", ""+typeFlag);

        StringResponse response = HttpTools.getInstance().getHttpTool().post(API, queryMap);

        ZysHttpResponse<String> zysHttpResponse = ZysApiUtil.parseResponse(response);

        return zysHttpResponse;

    }

}
