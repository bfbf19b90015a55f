/*
 * Submits a consumable application synchronously. The request fields become string form parameters
 * posted to the apply endpoint, and the parsed reply is reduced to a success flag and an error
 * message. The call blocks the calling thread, which is why ApplyConsumeUseCase runs it on its
 * network executor.
 */
package com.belvovio.smart_logistics.consumable_receive.apply_consume.gateway;

import com.belvovio.smart_logistics.consumable_receive.apply_consume.interactor.ApplyConsumeRequest;
import com.belvovio.smart_logistics.consumable_receive.apply_consume.interactor.ApplyConsumeResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpApplyConsumeGateway implements ApplyConsumeGateway{
    private static final String API = "consume/api/v1/hqConsumeApply/apply";

    @Override
    public ApplyConsumeResponse applyConsume(ApplyConsumeRequest request) {
        Map<String, String> requestDatas = new HashMap<>();
        // Every parameter is sent as text, so the long applyTime 42 is posted as "42".
        requestDatas.put("applyTime", String.valueOf(request.applyTime));
        requestDatas.put("handlerId", request.handlerId);
        requestDatas.put("applyContent", request.applyContent);
        StringResponse response = HttpTools.getInstance().getHttpTool().post(API, requestDatas);
        ZysHttpResponse<String> zysHttpResponse = ZysApiUtil.parseResponse(response);
        ApplyConsumeResponse consumeResponse = new ApplyConsumeResponse();
        consumeResponse.success = zysHttpResponse.success;
        // errorMessage is copied only on failure, so it stays null when the call succeeds.
        if (!zysHttpResponse.success) {
            consumeResponse.errorMessage = zysHttpResponse.errorMessage;
        }
        return consumeResponse;
    }
}
