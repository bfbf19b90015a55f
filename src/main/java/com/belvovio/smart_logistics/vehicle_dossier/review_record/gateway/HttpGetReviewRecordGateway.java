/*
 * Fetches one page of review records for a vehicle dossier by posting dossierCarId, start and
 * limit to the reviewList endpoint and parsing the reply into ReviewRecordDtos. The result goes
 * back in a GetReviewRecordResponse: data is set only for a successful reply that has a body, and
 * errorMessage is set otherwise.
 */
package com.belvovio.smart_logistics.vehicle_dossier.review_record.gateway;

import com.belvovio.smart_logistics.vehicle_dossier.review_record.dto.ReviewRecordDtos;
import com.belvovio.smart_logistics.vehicle_dossier.review_record.interactor.GetReviewRecordRequest;
import com.belvovio.smart_logistics.vehicle_dossier.review_record.interactor.GetReviewRecordResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetReviewRecordGateway implements GetReviewRecordGateway {

    private static String API = "dossier/api/v1/carDossierReview/reviewList";

    @Override
    public GetReviewRecordResponse getReviewRecordList(GetReviewRecordRequest request) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("dossierCarId", "" + request.dossierCarId);
        // An unchanged request sends start=1 and limit=10.
        queryMap.put("start", "" + request.start);
        queryMap.put("limit", "" + request.limit);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<ReviewRecordDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, ReviewRecordDtos.class);

        GetReviewRecordResponse response = new GetReviewRecordResponse();
        response.success = httpResponse.success;
        // A reply marked successful but carrying no data keeps success true with data null and
        // takes the error message instead. GetReviewRecordUseCase then passes that null on to
        // succeed.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }

}
