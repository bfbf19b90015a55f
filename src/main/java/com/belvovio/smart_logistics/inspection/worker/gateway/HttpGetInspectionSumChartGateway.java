/*
 * Fetches chart statistics for one analysis type. The reply is parsed as a list of
 * InspectionSumChartDto count rows and returned in the response's list field.
 */
package com.belvovio.smart_logistics.inspection.worker.gateway;

import com.belvovio.smart_logistics.inspection.worker.dto.InspectionSumChartDto;
import com.belvovio.smart_logistics.inspection.worker.interactor.GetInspectionSumChartResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 巡检数据统计图接口
 */
public class HttpGetInspectionSumChartGateway implements GetInspectionSumChartGateway {

    private String API = "hqpatrol/api/v1/HqPatrolForm/dataAnalysis";

    @Override
    public GetInspectionSumChartResponse getInspectionSumChart(int analysisType){

        Map<String, String> queryMap = new HashMap();
        queryMap.put("analysisType", ""+analysisType);

        StringResponse response = HttpTools.getInstance().post(API, queryMap);

        ZysHttpResponse<List<InspectionSumChartDto>> zysHttpResponse = ZysApiUtil.parseResponseToList(response, InspectionSumChartDto.class);

        GetInspectionSumChartResponse suppliersResponse = new GetInspectionSumChartResponse();
        suppliersResponse.success = zysHttpResponse.success;

        // This tests the success flag already copied into the response, which equals the reply's.
        // A successful reply with null data therefore keeps success true, leaves list unset and
        // copies the reply's errorMessage.
        if (suppliersResponse.success&&zysHttpResponse.data!=null) {
            suppliersResponse.list= zysHttpResponse.data;
        } else {
            suppliersResponse.errorMessage = zysHttpResponse.errorMessage;
        }

        return suppliersResponse;

    }

}
