/*
 * Posts a lock-code string to the batch door-lock endpoint and turns the parsed reply into a
 * GetLockRespone for the use case. The request blocks the calling thread until the reply is
 * parsed, so the use case runs it on its network executor.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.get_lock;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.dto.LockSetDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetLockGateway {
    private static String API = "hostel/api/v1/doorLock/list";
    private static String API2 = "hostel/api/v1/doorLock/batchDoorLock";

    public GetLockRespone getLock() {
        return null;
    }

    /**
     * Only one of data and errorMessage is set, chosen by the success flag, and the other stays
     * null, so readers must check success first.
     */
    public GetLockRespone getLocks(String lockCodes) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("lockCodes", lockCodes);

        StringResponse stringResponse = HttpTools.getInstance().post(API2, queryMap);
        // The reply body is parsed as a list of LockSetDto records.
        ZysHttpResponse<List<LockSetDto>> httpResponse = ZysApiUtil.parseResponseToList(stringResponse, LockSetDto.class);

        GetLockRespone getLockRespone = new GetLockRespone();
        getLockRespone.success = httpResponse.success;
        if (httpResponse.success) {
            getLockRespone.data = httpResponse.data;
        } else {
            getLockRespone.errorMessage = httpResponse.errorMessage;
        }

        return getLockRespone;
    }
}
