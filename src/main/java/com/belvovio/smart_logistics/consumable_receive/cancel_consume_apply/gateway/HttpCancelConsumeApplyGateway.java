/*
 * Cancels a consumable application synchronously. It posts the id as a form parameter to the
 * cancel endpoint and reduces the parsed reply to a success flag and an error message.
 * CancelConsumeApplyUseCase calls it on its network executor.
 */
package com.belvovio.smart_logistics.consumable_receive.cancel_consume_apply.gateway;

import com.belvovio.smart_logistics.consumable_receive.cancel_consume_apply.interactor.CancelConsumeApplyResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpCancelConsumeApplyGateway implements CancelConsumeApplyGateway{

    private static final String API = "consume/api/v1/hqConsumeApply/cancel";

    @Override
    public CancelConsumeApplyResponse cancelConsumeApply(int id) {
        Map<String, String> requestDatas = new HashMap<>();
        // The id is sent as decimal text, so 15 is posted as "15".
        requestDatas.put("id", String.valueOf(id));
        StringResponse response = HttpTools.getInstance().getHttpTool().post(API, requestDatas);
        ZysHttpResponse<String> zysHttpResponse = ZysApiUtil.parseResponse(response);
        CancelConsumeApplyResponse cancelResponse = new CancelConsumeApplyResponse();
        cancelResponse.success = zysHttpResponse.success;
        // errorMessage stays null when the cancel succeeds.
        if (!zysHttpResponse.success) {
            cancelResponse.errorMessage = zysHttpResponse.errorMessage;
        }
        return cancelResponse;
    }
}
