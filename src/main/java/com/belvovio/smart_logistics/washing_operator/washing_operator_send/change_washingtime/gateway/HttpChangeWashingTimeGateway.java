/*
 * Posts an order id and a new time to the laundry changeTime path through the shared HttpTools
 * client, then parses the reply with ZysApiUtil. It copies the reply's success flag, plus its
 * error message on failure, into a ChangeWashingTimeResponse. The post hands back its response as
 * a return value, so the result is complete when this method returns.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_send.change_washingtime.gateway;

import com.belvovio.smart_logistics.washing_operator.washing_operator_send.change_washingtime.interactor.ChangeWashingTimeResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 修改洗涤时间网关层的实现, 用http的方式
 */
public class HttpChangeWashingTimeGateway implements ChangeWashingTimeGateway {
    // URL
    private static String API = "laundry/api/v1/hqLaundryOrder/changeTime";

    @Override
    public ChangeWashingTimeResponse changeWashingTime(String orderId, long time) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // Both values travel as form strings; a time of 90000 is sent as "90000".
        params.put("time", time + "");
        StringResponse httpResponse = HttpTools.getInstance().getHttpTool().post(API, params);
        ZysHttpResponse<String> response = ZysApiUtil.parseResponse(httpResponse, String.class);
        ChangeWashingTimeResponse interResponse = new ChangeWashingTimeResponse();
        interResponse.success = response.success;
        // The parsed string payload is not used, and on success errorMessage keeps its default.
        if(!response.success){
            interResponse.errorMessage = response.errorMessage;
            return  interResponse;
        }
        return interResponse;
    }

}
