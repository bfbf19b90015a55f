/*
 * Posts a lock code to the remote-unlocking endpoint and returns the parsed reply. The call blocks
 * the calling thread until the reply arrives.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.open_lock;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class OpenLockGateway {

    private static String API = "hostel/api/v1/doorLock/remoteUnlocking";

    public ZysHttpResponse openLock(String lockCode) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("lockCode", lockCode);
        StringResponse stringResponse = HttpTools.getInstance().post(API, queryMap);
        // The reply body is parsed as a String, and callers check only success and errorMessage.
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);

        return httpResponse;
    }
}
