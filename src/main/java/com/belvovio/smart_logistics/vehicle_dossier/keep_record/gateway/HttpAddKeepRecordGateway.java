/*
 * Stores a maintenance record by posting the request fields as string form parameters to the
 * addKeep endpoint. The reply body is parsed by ZysApiUtil and only its success flag and error
 * message are kept. The post returns its result directly, so the call blocks the thread it runs
 * on.
 */
package com.belvovio.smart_logistics.vehicle_dossier.keep_record.gateway;

import com.belvovio.smart_logistics.vehicle_dossier.keep_record.interactor.AddKeepRecordRequest;
import com.belvovio.smart_logistics.vehicle_dossier.keep_record.interactor.AddKeepRecordResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpAddKeepRecordGateway implements AddKeepRecordGateway {

    private static String API = "dossier/api/v1/carDossierKeep/addKeep";

    @Override
    public AddKeepRecordResponse addKeepRecord(AddKeepRecordRequest request) {
        Map<String, String> params = new HashMap<>();
        // Appending an empty string turns each boxed value into text, so a null field is sent as
        // the text "null"; keepAddress is put as-is and may be null.
        params.put("dossierCarId", request.dossierCarId + "");
        params.put("keepAddress", request.keepAddress);
        params.put("keepDate", request.keepDate + "");
        params.put("keepFee", request.keepFee + "");
        params.put("mileageNum", request.mileageNum + "");

        StringResponse stringResponse = HttpTools.getInstance()
                .getHttpTool().post(API, params);

        ZysHttpResponse<String> httpResponse =
                ZysApiUtil.parseResponse(stringResponse, String.class);

        AddKeepRecordResponse response = new AddKeepRecordResponse();
        response.success = httpResponse.success;

        // On success errorMessage stays null; the parsed data string is discarded.
        if (!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}
