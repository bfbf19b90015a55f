/*
 * Sends a bed's lock state to the hostel bed status endpoint through the shared HTTP tool and
 * hands back the unparsed string response.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.gateway;

import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class BedStateGateway {

    private static String API = "hostel/api/v1/hostelBed/bedStatusTrue";

    private BaseHttp httpTool;

    public BedStateGateway() {
        httpTool = HttpTools.getInstance().getHttpTool();
    }

    /**
     * Both ints go out as decimal strings, e.g. id 12 and state 1 post bedInfoId=12 and
     * bedInfoLock=1.
     */
    public StringResponse lockBed(int id, int state){
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("bedInfoId", id+"");
        queryMap.put("bedInfoLock", state+"");
        return httpTool.post(API, queryMap);
    }
}
