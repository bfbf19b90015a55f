/*
 * Sends the new status for one supervision record, identified by id, as POST parameters and maps
 * the parsed reply to an OperateServiceSupResponse. The call waits for the reply on the caller's
 * thread; the use case calls it from its network executor.
 */
package com.belvovio.smart_logistics.service_supervise.operate_servicesup.gateway;

import com.belvovio.smart_logistics.service_supervise.operate_servicesup.interactor.OperateServiceSupResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpOperateServiceSupGateway implements OperateServiceSupGateway {
    private static final String API = "interact/api/v1/supervise/updateStatus";

    @Override
    public OperateServiceSupResponse operateServiceSup(int id, int status) {
        // Both ints go out as decimal strings, e.g. id 42 and status 1 become "42" and "1".
        Map<String, String> param = new HashMap<>();
        param.put("id", id+"");
        param.put("status", status + "");

        StringResponse response = HttpTools.getInstance().getHttpTool().post(API, param);
        ZysHttpResponse<String> zysResponse = ZysApiUtil.parseResponse(response, String.class);
        OperateServiceSupResponse operateResponse = new OperateServiceSupResponse();

        operateResponse.success = zysResponse.success;
        // errorMessage stays null on success; only a failed reply copies the server's message.
        if(!operateResponse.success) {
            operateResponse.errorMessage = zysResponse.errorMessage;
        }

        return operateResponse;
    }
}
