/*
 * Fetches one page of a car's maintenance records by posting the car id, start and limit to the
 * keepList endpoint. The reply is parsed by ZysApiUtil into KeepRecordDtos and copied into a
 * GetKeepRecordResponse. The post returns its result directly, so the call blocks the thread it
 * runs on, which is why the use case runs it on its task executor.
 */
package com.belvovio.smart_logistics.vehicle_dossier.keep_record.gateway;

import com.belvovio.smart_logistics.vehicle_dossier.keep_record.dto.KeepRecordDtos;
import com.belvovio.smart_logistics.vehicle_dossier.keep_record.interactor.GetKeepRecordRequest;
import com.belvovio.smart_logistics.vehicle_dossier.keep_record.interactor.GetKeepRecordResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetKeepRecordGateway implements GetKeepRecordGateway {

    private static String API = "dossier/api/v1/carDossierKeep/keepList";

    @Override
    public GetKeepRecordResponse getKeepRecordList(GetKeepRecordRequest request) {
        Map<String, String> params = new HashMap<>();
        params.put("dossierCarId", request.dossierCarId + "");
        params.put("start", request.start + "");
        params.put("limit", request.limit + "");

        StringResponse stringResponse = HttpTools.getInstance()
                .getHttpTool().post(API, params);

        ZysHttpResponse<KeepRecordDtos> httpResponse =
                ZysApiUtil.parseResponse(stringResponse, KeepRecordDtos.class);

        GetKeepRecordResponse response = new GetKeepRecordResponse();
        response.success = httpResponse.success;

        // If the reply reports success but carries no data, success stays true, data stays null
        // and the server's error message is copied, so the use case then calls succeed with null.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}
