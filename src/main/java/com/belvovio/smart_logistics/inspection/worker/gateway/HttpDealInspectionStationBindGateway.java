/*
 * Binds a QR code to an inspection point, or clears that binding; both post to the same endpoint
 * through the HttpTools singleton. Binding sends the point ID and code, unbinding sends only the
 * point ID. Each returns null on success and the reply's errorMessage otherwise, so callers test
 * the result for null rather than reading a flag.
 */
package com.belvovio.smart_logistics.inspection.worker.gateway;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 巡检点接口
 */
public class HttpDealInspectionStationBindGateway implements DealInspectionStationBindGateway {

    private String API_BIND = "hqpatrol/api/v1/HqPatrolDestin/updateQRCode";
    private String API_UNBIND = "hqpatrol/api/v1/HqPatrolDestin/updateQRCode";

    @Override
    public String bindInspectionStation(int destinId, String rqCode){

        Map<String, String> queryMap = new HashMap();
        queryMap.put("destinId", destinId+"");
        queryMap.put("destinRqCode", rqCode);

        StringResponse response = HttpTools.getInstance().post(API_BIND, queryMap);

        ZysHttpResponse zysHttpResponse = ZysApiUtil.parseResponse(response);
        if(zysHttpResponse.success){
            return null;
        }else{
            return zysHttpResponse.errorMessage;
        }
    }

    @Override
    public String unbindInspectionStation(int destinId){

        Map<String, String> queryMap = new HashMap();
        queryMap.put("destinId", destinId+"");

        StringResponse response = HttpTools.getInstance().post(API_UNBIND, queryMap);

        ZysHttpResponse zysHttpResponse = ZysApiUtil.parseResponse(response);
        if(zysHttpResponse.success){
            return null;
        }else{
            return zysHttpResponse.errorMessage;
        }
    }

}
