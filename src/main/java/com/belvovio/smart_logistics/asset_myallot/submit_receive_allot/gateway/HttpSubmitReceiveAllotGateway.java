/*
 * Submits a receive allocation by posting the operation type, user id and name, company and
 * department ids with their names, asset ids and apply form id to the receive add endpoint. It
 * blocks on the calling thread and reduces the reply to a success flag plus error text, like the
 * borrow gateway.
 */
package com.belvovio.smart_logistics.asset_myallot.submit_receive_allot.gateway;

import com.belvovio.smart_logistics.asset_myallot.submit_receive_allot.interactor.SubmitReceiveAllotRequest;
import com.belvovio.smart_logistics.asset_myallot.submit_receive_allot.interactor.SubmitReceiveAllotResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpSubmitReceiveAllotGateway implements SubmitReceiveAllotGateway {
    private static final String API = "asset/api/v1/hqAssetOperRecordReceive/add";

    @Override
    public SubmitReceiveAllotResponse submitReceiveAllot(SubmitReceiveAllotRequest request) {
        Map<String, String> map = new HashMap<>();
        // Every field is a String copied as is; unlike the borrow form, no time values are sent,
        // and names go along with the company and department ids.
        map.put("operType", request.operType);
        map.put("userId", request.userId);
        map.put("userName", request.userName);
        map.put("userCompId", request.userCompId);
        map.put("userCompName", request.userCompName);
        map.put("userDeptId", request.userDeptId);
        map.put("userDeptName", request.userDeptName);
        map.put("assetIds", request.assetIds);
        map.put("applyInfoId", request.applyInfoId);
        StringResponse rsp = HttpTools.getInstance().getHttpTool().post(API, map);
        // Parsed without a payload class, since only success and the message are read.
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(rsp);
        SubmitReceiveAllotResponse response = new SubmitReceiveAllotResponse();
        response.success = httpResponse.success;
        // errorMessage stays null on success; callers read it only when success is false.
        if (!httpResponse.success)
            response.errorMessage = httpResponse.errorMessage;
        return response;
    }
}
