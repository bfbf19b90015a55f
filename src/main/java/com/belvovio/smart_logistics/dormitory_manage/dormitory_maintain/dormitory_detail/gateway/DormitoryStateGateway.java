/*
 * Sends a dormitory lock-state change to the hostel status endpoint and hands back the parsed
 * reply as is. Both integers are posted as decimal text under hostelInfoId and hostelInfoLock.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_detail.gateway;

import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class DormitoryStateGateway {

    private static String API = "hostel/api/v1/hostelInfo/infoStatusTrue";
    private BaseHttp httpTool = HttpTools.getInstance().getHttpTool();

    public ZysHttpResponse lockDormitory(int dormitoryId, int ifLock) {
        Map<String, String> map = new HashMap<>();
        map.put("hostelInfoId", dormitoryId + "");
        map.put("hostelInfoLock", ifLock + "");

        StringResponse response = httpTool.post(API, map);
        // No data class is passed to the parser, so the caller gets the reply without a typed
        // payload.
        return ZysApiUtil.parseResponse(response);
    }
}
