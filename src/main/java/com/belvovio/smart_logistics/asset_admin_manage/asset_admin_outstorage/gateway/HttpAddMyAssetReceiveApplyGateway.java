/*
 * Sends an add-receive-apply request as a POST of string parameters to the receive-record add
 * endpoint. It maps the parsed reply to success and, on failure, to the error message. It uses the
 * HttpTools singleton's HTTP tool rather than an injected one. ZysApiUtil parses the reply with a
 * String payload, which is then ignored.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpAddMyAssetReceiveApplyGateway implements AddMyAssetReceiveApplyGateway {
    private static final String API = "asset/api/v1/hqAssetOperRecordReceive/add";
    @Override
    public AddMyAssetReceiveApplyResponse addMyAssetReceiveApply(AddMyAssetReceiveApplyRequest request) {
        // Each request field is copied under its own name. Null fields are stored as null values,
        // which HashMap allows, and the HTTP tool decides how they are sent.
        Map<String, String> queryMap = new HashMap<>();
          queryMap.put("operType",request.operType);
          queryMap.put("operTime",request.operTime);
          queryMap.put("userId",request.userId);
          queryMap.put("userName",request.userName);
          queryMap.put("userAreaId",request.userAreaId);
          queryMap.put("userAddress",request.userAddress);
          queryMap.put("userCompId",request.userCompId);
          queryMap.put("userCompCode",request.userCompCode);
          queryMap.put("userCompName",request.userCompName);
          queryMap.put("userDeptId",request.userDeptId);
          queryMap.put("userDeptName",request.userDeptName);
          queryMap.put("userDeptCode",request.userDeptCode);
          queryMap.put("remark",request.remark);
          queryMap.put("handlerName",request.handlerName);
          queryMap.put("handlerId",request.handlerId);
          queryMap.put("assetIds",request.assetIds);
          queryMap.put("applyInfoId",request.applyInfoId);
        StringResponse response= HttpTools.getInstance().getHttpTool().post(API,queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(response);
        AddMyAssetReceiveApplyResponse addMyAssetReceiveApplyResponse = new AddMyAssetReceiveApplyResponse();
        addMyAssetReceiveApplyResponse.success = httpResponse.success;
        // On success errorMessage stays null, so callers should check success before reading it.
        if (!httpResponse.success) {
            addMyAssetReceiveApplyResponse.errorMessage = httpResponse.errorMessage;
        }
        return  addMyAssetReceiveApplyResponse;
    }
}
