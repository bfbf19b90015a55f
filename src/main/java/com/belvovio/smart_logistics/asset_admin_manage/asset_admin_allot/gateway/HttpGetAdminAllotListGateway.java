/*
 * Builds the list query from the filter fields, posts it to the transfer-list endpoint and turns
 * the parsed reply into a GetAdminAllotResponse. Of the request's fields, only start, limit, the
 * time range and status are sent.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.gateway;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.dto.AdminAllotListDto;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpGetAdminAllotListGateway implements GetAdminAllotListGateway {

  private static String API = "asset/api/v1/hqAssetOperRecordTransfer/list";

  private BaseHttp httpTool;

  public HttpGetAdminAllotListGateway(BaseHttp httpTool) {
    this.httpTool = httpTool;
  }

  @Override
  public GetAdminAllotResponse getAssetAdminOutstorage(AdminAllotListRequest requestModel) {
    GetAdminAllotResponse getHttpResponse = new GetAdminAllotResponse();
    Map<String, String> queryMap = new HashMap<>();
    queryMap.put("startTime", requestModel.startTime);
    queryMap.put("endTime", requestModel.endTime);
    queryMap.put("transStatus", requestModel.status);
    // Paging values are sent as strings, so the defaults 1 and 10 go out as "1" and "10".
    queryMap.put("start", requestModel.start + "");
    queryMap.put("limit",  requestModel.limit + "");

    StringResponse response = httpTool.post(API, queryMap);
    ZysHttpResponse<AdminAllotListDto> result = ZysApiUtil.parseResponse(response, AdminAllotListDto.class);
    getHttpResponse.success = result.success;
    // A success with no data keeps success true but leaves both data and errorMessage null, so
    // callers must handle a successful response whose data is null.
    if (result.success && result.data != null) {
      getHttpResponse.data = result.data;
    } else {
      getHttpResponse.errorMessage = result.errorMessage;
    }
    return getHttpResponse;
  }
}
