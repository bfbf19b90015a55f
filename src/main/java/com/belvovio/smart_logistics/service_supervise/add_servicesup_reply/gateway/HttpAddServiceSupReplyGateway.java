/*
 * Sends a reply as an HTTP POST and turns the parsed server answer into the interactor's
 * AddServiceSupReplyResponse. The success flag is copied over, and the error message is copied
 * only when the call failed.
 */
package com.belvovio.smart_logistics.service_supervise.add_servicesup_reply.gateway;

import com.belvovio.smart_logistics.service_supervise.add_servicesup_reply.interactor.AddServiceSupReplyResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpAddServiceSupReplyGateway implements AddServiceSupReplyGatewayGateway {
    private static final String API = "interact/api/v1/superviseReply/add";

    @Override
    public AddServiceSupReplyResponse addServiceSupReply(int id, String content) {
        Map<String, String> queryMap = new HashMap<>();
        // The map holds strings, so the int id is turned into text (42 becomes "42"); content is
        // put in as given, null included.
        queryMap.put("id", "" + id);
        queryMap.put("content", content);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);
        AddServiceSupReplyResponse response = new AddServiceSupReplyResponse();
        response.success = httpResponse.success;
        // On success errorMessage stays null, so callers should branch on success and not on the
        // message.
        if (!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
