/*
 * Fetches one page of a car's insurance records by posting the car id and paging values to the
 * insurList endpoint and parsing the reply into InsureRecordDtos. The result is returned
 * synchronously for GetInsureRecordUseCase to run on its worker executor.
 */
package com.belvovio.smart_logistics.vehicle_dossier.insure_record.gateway;

import com.belvovio.smart_logistics.vehicle_dossier.insure_record.dto.InsureRecordDtos;
import com.belvovio.smart_logistics.vehicle_dossier.insure_record.interactor.GetInsureRecordRequest;
import com.belvovio.smart_logistics.vehicle_dossier.insure_record.interactor.GetInsureRecordResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetInsureRecordGateway implements GetInsureRecordGateway {
    private static String API = "dossier/api/v1/carDossierInsur/insurList";


    @Override
    public GetInsureRecordResponse getInsureRecordList(GetInsureRecordRequest request) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("dossierCarId",""+request.dossierCarId);
        // Both paging values come from the request defaults unless the caller changed them; with
        // the defaults this sends start 1 and limit 10.
        queryMap.put("start",""+request.start);
        queryMap.put("limit",""+request.limit);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API,queryMap);
        ZysHttpResponse<InsureRecordDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, InsureRecordDtos.class);
        GetInsureRecordResponse response = new GetInsureRecordResponse();
        response.success = httpResponse.success;
        // Data is copied only for a successful reply with a body; a success without one keeps
        // success true and data null, so the use case calls succeed with null.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }


}
