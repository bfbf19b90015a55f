/*
 * Blocking post with no parameters to the unread-check endpoint. The reply is parsed as a Boolean,
 * and its data may be null, which HasUnreadUsecase treats as false.
 */
package com.belvovio.smart_logistics.message.gateway;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;

/**
 * Asks whether the user has any unread message; data is true or false.
 */
public class HasUnreadGateway {
    private static final String API = "hqbase/api/v1/message/hasUnread";

    public ZysHttpResponse<Boolean> hasUnread() {
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, new HashMap<>());
        return ZysApiUtil.parseResponse(stringResponse, Boolean.class);
    }
}
