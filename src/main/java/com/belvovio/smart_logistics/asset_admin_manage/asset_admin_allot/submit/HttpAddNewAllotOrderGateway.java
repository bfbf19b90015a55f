/*
 * Maps the order request onto the form fields the transfer-add endpoint expects, posts them with
 * the injected HTTP helper and returns the parsed reply as it is.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.submit;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.gateway.GetAdminAllotResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpAddNewAllotOrderGateway implements AddNewAllotOrderGateway {

  private BaseHttp httpTool;

  private static String API = "asset/api/v1/hqAssetOperRecordTransfer/add";

  public HttpAddNewAllotOrderGateway(BaseHttp httpTool) {
    this.httpTool = httpTool;
  }

  @Override
  public ZysHttpResponse addNewAllotOrder(AddNewAllotOrderRequest requestModel) {
    GetAdminAllotResponse getHttpResponse = new GetAdminAllotResponse();
    Map<String, String> queryMap = new HashMap<>();
    // The handler is sent as the incoming side's handler; the outgoing side is described only by
    // its company and remark.
    queryMap.put("transInHandlerId", requestModel.handlerId);
    queryMap.put("transInHandlerName", requestModel.handlerName);
    queryMap.put("transOutCompId", requestModel.outComppanyId);
    queryMap.put("transOutCompName", requestModel.outComppanyName);
    queryMap.put("transInCompId", requestModel.inComppanyId);
    queryMap.put("transInCompName", requestModel.inComppanyName);
    queryMap.put("transOutRemark", requestModel.outRemark);
    // assetIds is passed through as one string, in whatever format the caller built it.
    queryMap.put("assetIds", requestModel.assetIds);

    StringResponse response = httpTool.post(API, queryMap);
    // The reply is returned unchanged; the use case reads only its success flag and error message.
    ZysHttpResponse<String> result = ZysApiUtil.parseResponse(response);
    return result;
  }
}
