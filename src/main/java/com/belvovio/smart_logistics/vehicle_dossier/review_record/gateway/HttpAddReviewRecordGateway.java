/*
 * Submits a new review record by posting its fields as string parameters to the addReview
 * endpoint. It then parses the reply with ZysApiUtil into a response that carries success and, on
 * failure, the server's error message. The post returns its reply directly, so the call waits for
 * it and is run off the calling thread by AddReviewRecordUseCase.
 */
package com.belvovio.smart_logistics.vehicle_dossier.review_record.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.vehicle_dossier.review_record.interactor.AddReviewRecordRequest;
import com.belvovio.smart_logistics.vehicle_dossier.review_record.interactor.AddReviewRecordResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpAddReviewRecordGateway implements AddReviewRecordGateway {

    private static String API = "dossier/api/v1/carDossierReview/addReview";

    @Override
    public AddReviewRecordResponse addReviewRecord(AddReviewRecordRequest request) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("dossierCarId", "" + request.dossierCarId);
        // picUrl is sent only when it is non-empty; otherwise the parameter is left out rather
        // than sent blank.
        if(!TextUtils.isEmpty(request.picUrl)){
            queryMap.put("picUrl", request.picUrl);
        }
        // Concatenating with "" turns a null Long into the text "null" instead of throwing, so a
        // missing date is still sent.
        queryMap.put("reviewDate", "" + request.reviewDate);
        queryMap.put("reviewEndDate", "" + request.reviewEndDate);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);

        AddReviewRecordResponse response = new AddReviewRecordResponse();
        response.success = httpResponse.success;
        // On success errorMessage stays null, and the reply's string payload is not copied into
        // the response.
        if (!httpResponse.success) {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }

}
