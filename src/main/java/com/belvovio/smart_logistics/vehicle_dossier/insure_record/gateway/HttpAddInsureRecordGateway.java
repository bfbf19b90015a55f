/*
 * Saves a new insurance record by posting the request fields as text form values to the addInsur
 * endpoint through the shared HTTP tool, returning only once the reply is parsed. The reply's
 * string payload is discarded; just the success flag and, on failure, the error message go back to
 * AddInsureRecordUseCase, which runs this on its worker executor.
 */
package com.belvovio.smart_logistics.vehicle_dossier.insure_record.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.vehicle_dossier.insure_record.interactor.AddInsureRecordRequest;
import com.belvovio.smart_logistics.vehicle_dossier.insure_record.interactor.AddInsureRecordResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpAddInsureRecordGateway implements AddInsureRecordGateway {
    private static String API = "dossier/api/v1/carDossierInsur/addInsur";

    @Override
    public AddInsureRecordResponse addInsureRecord(AddInsureRecordRequest request) {
        Map<String, String> queryMap = new HashMap<>();
        // String concatenation turns a null id into the text null instead of throwing; the dates
        // and fee below behave the same way.
        queryMap.put("dossierCarId",""+request.dossierCarId);
        queryMap.put("insurName",request.insurName);
        // The picture is optional: a null or empty address leaves the key out of the form
        // entirely.
        if (!TextUtils.isEmpty(request.picUrl)) {
            queryMap.put("picUrl", request.picUrl);
        }
        queryMap.put("insurStartDate",""+request.insurStartDate);
        queryMap.put("insurEndDate",""+request.insurEndDate);
        queryMap.put("insurFee",""+request.insurFee);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API,queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse,String.class);
        AddInsureRecordResponse response = new AddInsureRecordResponse();
        response.success = httpResponse.success;
        // On success errorMessage stays null, so callers must test success rather than the
        // message.
        if (!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }


}
