/*
 * Posts a lock's lockCode to the addRoomCard endpoint through the shared HttpTools client. It
 * parses the reply into a ZysHttpResponse with String as the data type. It blocks until the reply
 * is parsed, so BindCardUseCase calls it on the network executor.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.bind_card;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class BindCardGateway {

    private static String API = "hostel/api/v1/doorLockKey/addRoomCard";

    public ZysHttpResponse bindCard(String lockCode) {
        Map<String,String> queryMap = new HashMap<>();
        queryMap.put("lockCode", lockCode);

        StringResponse stringResponse = HttpTools.getInstance().post(API, queryMap);
        return ZysApiUtil.parseResponse(stringResponse, String.class);
    }
}
