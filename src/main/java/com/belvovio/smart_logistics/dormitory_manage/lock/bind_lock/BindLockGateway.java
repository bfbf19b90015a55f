/*
 * Binds a door lock to a hostel record over an HTTP POST and turns the parsed reply into a
 * BindLockRespone. The four arguments become string form parameters, and the shared HttpTools
 * instance posts them to a relative API path. ZysApiUtil then parses the body into a reply holding
 * a LockSetDto.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.bind_lock;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.dto.LockSetDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class BindLockGateway {
    private static String API = "hostel/api/v1/doorLock/bindingHostel";

    public BindLockRespone bindLock(int hostelInfoId, String lockCode, String gatewayCode, String gatewayName) {
        Map<String, String> queryMap = new HashMap<>();
        // String concatenation turns the int id into decimal text, so 42 is sent as "42".
        queryMap.put("hostelInfoId", "" + hostelInfoId);
        queryMap.put("lockCode", lockCode);
        queryMap.put("gatewayCode", gatewayCode);
        queryMap.put("gatewayName", gatewayName);

        StringResponse stringResponse = HttpTools.getInstance().post(API, queryMap);
        ZysHttpResponse<LockSetDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, LockSetDto.class);

        BindLockRespone bindLockRespone = new BindLockRespone();
        bindLockRespone.success = httpResponse.success;
        // Only one of the two fields is filled: on success errorMessage stays null, and on failure
        // data stays null. Callers must check success first.
        if (httpResponse.success) {
            bindLockRespone.data = httpResponse.data;
        } else {
            bindLockRespone.errorMessage = httpResponse.errorMessage;
        }

        return bindLockRespone;
    }
}
