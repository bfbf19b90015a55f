/*
 * Posts a password and a lock code as form parameters to the lock-key deletion path and returns
 * the parsed reply unchanged. ZysApiUtil parses the body with String as the data type. Callers
 * read success and errorMessage straight from the returned object.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.destroy_password;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class DestroyPasswordGateway {
    private static String API = "hostel/api/v1/doorLockKey/delRushPwd";

    public ZysHttpResponse destroyPassword(String pwd, String lockCode) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("passWord", pwd);
        queryMap.put("lockCode", lockCode);

        StringResponse stringResponse = HttpTools.getInstance().post(API, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);

        return httpResponse;
    }
}
