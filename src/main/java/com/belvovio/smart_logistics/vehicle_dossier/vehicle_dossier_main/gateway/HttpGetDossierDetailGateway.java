/*
 * Fetches one vehicle dossier over HTTP. The car id goes into a parameter map, the map is posted
 * to a fixed dossier-detail path, and the reply is parsed into a VehicleDossierDto. The parsed
 * result is then copied into a GetDossierDetailResponse that carries either the data or the error
 * message.
 */
package com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.gateway;

import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.dto.VehicleDossierDto;
import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.interactor.GetDossierDetailResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetDossierDetailGateway implements GetDossierDetailGateway {
  private static String API = "dossier/api/v1/carDossier/dossierDetail";

  @Override
  public GetDossierDetailResponse getDossierDetail(int carId) {
    Map<String, String> queryMap = new HashMap<>();
    // The id is sent as a decimal string under dossierCarId, so carId 42 becomes "42".
    queryMap.put("dossierCarId", "" + carId);

    // Blocks until the reply is back, since its result is used directly; the detail use case calls
    // this from its network executor.
    StringResponse stringResponse = HttpTools.getInstance().getHttpTool()
        .post(API, queryMap);
    ZysHttpResponse<VehicleDossierDto> httpResponse = ZysApiUtil
        .parseResponse(stringResponse, VehicleDossierDto.class);
    GetDossierDetailResponse response = new GetDossierDetailResponse();
    // success is copied even when data is null, so a success reply with no body gives success
    // true, data null and no error message.
    response.success = httpResponse.success;
    if (httpResponse.success && httpResponse.data != null) {
      response.data = httpResponse.data;
    } else {
      response.errorMessage = httpResponse.errorMessage;
    }
    return response;
  }
}
