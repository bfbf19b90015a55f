/*
 * Sends a lock's new password to the hostel door-lock endpoint and turns the reply into a
 * ZysHttpResponse. A single POST carries lockId and passWord, and ZysApiUtil does the parsing.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.remake_password;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class RemakePasswordGateway {
    //修改锁密码
    private static String API = "hostel/api/v1/doorLockKey/updatePwd";

    public ZysHttpResponse remake(String lockID, String passWord) {

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("lockId", lockID);
        queryMap.put("passWord", passWord);
        StringResponse stringResponse = HttpTools.getInstance().post(API, queryMap);
        // String.class is passed as the data type for parsing; the use case reads only success and
        // errorMessage from the result.
        return ZysApiUtil.parseResponse(stringResponse, String.class);
    }
}
