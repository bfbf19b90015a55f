/*
 * Fetches one page of drivers by posting form parameters to the driver list endpoint through the
 * injected BaseHttp, then maps the parsed reply onto GetCarDriverResponse. The post call returns
 * its reply directly, which is why GetCarDriverUseCase calls this from its task executor rather
 * than its response handler.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.dto.CarDriverDtos;
import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor.GetCarDriverRequest;
import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor.GetCarDriverResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpGetCarDriverGateway implements GetCarDriverGateway {

    private BaseHttp httpTool;
    private static String API = "vehicle/api/v1/hqCarDriver/list";

    public HttpGetCarDriverGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public GetCarDriverResponse getCarDriverList(GetCarDriverRequest request) {
        Map<String, String> parameterMap = new HashMap();
        // carUsing is a primitive int, so it is always sent; an unset value goes out as "0".
        parameterMap.put("carUsing", request.carUsing + "");

        // A null or empty name is left out entirely, so the server receives no name filter rather
        // than an empty one.
        if (!TextUtils.isEmpty(request.driverName)) {
            parameterMap.put("driverName", request.driverName);
        }

        parameterMap.put("start", request.start + "");
        parameterMap.put("limit", request.limit + "");

        StringResponse response = httpTool.post(API, parameterMap);

        ZysHttpResponse<CarDriverDtos> httpResponse = ZysApiUtil.parseResponse(response, CarDriverDtos.class);

        GetCarDriverResponse getCarDriverResponse = new GetCarDriverResponse();
        getCarDriverResponse.success = httpResponse.success;

        // Success with null data keeps success true but copies the error message and leaves data
        // null, so the use case then calls succeed with null.
        if (httpResponse.success && httpResponse.data != null) {
            getCarDriverResponse.data = httpResponse.data;
        } else {
            getCarDriverResponse.errorMessage = httpResponse.errorMessage;
        }

        return getCarDriverResponse;
    }

}
