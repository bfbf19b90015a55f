/*
 * Blocking call that posts the page request to the message-list endpoint and parses the reply into
 * MessagesRespone. GetMessagesUsecase runs it on its network executor.
 */
package com.belvovio.smart_logistics.message.gateway;

import com.belvovio.smart_logistics.message.respone.MessagesRespone;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches one page of the user's messages, newest first, PAGE_SIZE rows a page.
 */
public class GetMessagesGateway {
    private static final String API = "hqbase/api/v1/message/list";
    private static final int PAGE_SIZE = 20;

    public ZysHttpResponse<MessagesRespone> getMessages(int pageNum) {
        Map<String, String> map = new HashMap<>();
        // Parameters are sent as strings. pageNum goes as given, with no range check.
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "" + PAGE_SIZE);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, map);
        // Turns the raw text into a typed response whose success, data and errorMessage fields the
        // use case reads.
        return ZysApiUtil.parseResponse(stringResponse, MessagesRespone.class);
    }
}
