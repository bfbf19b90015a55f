/*
 * Requests a lock password for a time window by posting the lock id, lock code, key start time and
 * key end time as form parameters. It returns the reply parsed with String as the data type. Each
 * long time is sent as its decimal text, so 1500 becomes "1500".
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.get_emergency_password;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class GetPasswordGateway {
    private static String API = "hostel/api/v1/doorLockKey/getRushPwd";

    public ZysHttpResponse getPassword(String lockID, String lockCode, long startTime, long endTime) {
        Map<String, String> queryMap = new HashMap<>();
        // Concatenation turns a null lockID or lockCode into the text "null" instead of throwing.
        queryMap.put("lockId", "" + lockID);
        queryMap.put("lockCode", "" + lockCode);
        queryMap.put("keyStartTime", "" + startTime);
        queryMap.put("keyEndTime", "" + endTime);

        StringResponse stringResponse = HttpTools.getInstance().post(API, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);

        return httpResponse;
    }
}
