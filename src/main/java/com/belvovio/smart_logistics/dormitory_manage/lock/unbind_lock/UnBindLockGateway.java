/*
 * Asks the hostel door-lock endpoint to unbind a lock by id and returns the parsed
 * ZysHttpResponse. The id travels as the single lockId parameter of one POST.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.unbind_lock;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class UnBindLockGateway {

    //锁解绑
    private static String API = "hostel/api/v1/doorLock/unbundlingDoorLock";

    public ZysHttpResponse unbind(String lockId) {

        Map<String, String> queryMap = new HashMap<>();

        queryMap.put("lockId", lockId);

        StringResponse stringResponse = HttpTools.getInstance().post(API, queryMap);
        // Parsed with String.class as the data type; the use case reads only success and
        // errorMessage.
        return ZysApiUtil.parseResponse(stringResponse, String.class);
    }
}
