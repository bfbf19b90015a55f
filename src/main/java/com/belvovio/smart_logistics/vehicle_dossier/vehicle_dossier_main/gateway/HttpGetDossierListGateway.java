/*
 * Turns a GetDossierListRequest into a parameter map, posts it to the dossier-list path, and
 * parses the reply as one page of VehicleDossierDtos. Brand, carNo and carType are sent only when
 * set. Paging and both status filters are always sent. The outcome is copied into a
 * GetDossierListResponse holding either the page or the error message.
 */
package com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.dto.VehicleDossierDtos;
import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.interactor.GetDossierListRequest;
import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.interactor.GetDossierListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetDossierListGateway implements GetDossierListGateway {
  private static String API = "dossier/api/v1/carDossier/dossierList";


  @Override
  public GetDossierListResponse getDossierList(GetDossierListRequest request) {
    Map<String, String> queryMap = new HashMap<>();
    // Null or empty brand and carNo are left out instead of being sent as empty strings.
    if (!TextUtils.isEmpty(request.brand)) {
      queryMap.put("brand", request.brand);
    }
    if (!TextUtils.isEmpty(request.carNo)) {
      queryMap.put("carNo", request.carNo);
    }
    // carType defaults to -1, which leaves the filter out; 0 and higher are sent, so type 0 still
    // works as a filter.
    if (request.carType > -1) {
      queryMap.put("carType", request.carType + "");
    }
    // These four are sent unconditionally; with the request defaults this posts start=1, limit=10,
    // insurStatus=0 and reviewStatus=0.
    queryMap.put("start", request.start + "");
    queryMap.put("limit", request.limit + "");
    queryMap.put("insurStatus", request.insurStatus + "");
    queryMap.put("reviewStatus", request.reviewStatus + "");

    StringResponse stringResponse = HttpTools.getInstance().getHttpTool()
        .post(API, queryMap);

    ZysHttpResponse<VehicleDossierDtos> httpResponse = ZysApiUtil
        .parseResponse(stringResponse, VehicleDossierDtos.class);

    GetDossierListResponse response = new GetDossierListResponse();
    response.success = httpResponse.success;
    // As in the detail gateway, a success reply with a null body leaves both data and errorMessage
    // null.
    if (httpResponse.success && httpResponse.data != null) {
      response.data = httpResponse.data;
    } else {
      response.errorMessage = httpResponse.errorMessage;
    }
    return response;
  }
}
