/*
 * Fetches one page of cars by posting filter and paging parameters to the car list endpoint
 * through the injected BaseHttp, then copies the parsed reply into GetCarInfoResponse. The call
 * returns its reply directly, so GetCarInfoUseCase runs it on its task executor and relays the
 * result to its output port.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.dto.CarInfoDtos;
import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor.GetCarInfoRequest;
import com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.interactor.GetCarInfoResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpGetCarInfoGateway implements GetCarInfoGateway {

    private BaseHttp httpTool;
    private static String API = "vehicle/api/v1/hqCarInfo/list";

    public HttpGetCarInfoGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public GetCarInfoResponse getCarInfoList(GetCarInfoRequest request) {
        Map<String, String> parameterMap = new HashMap();
        // carUsing is an int and is always sent; the default 0 is sent as "0".
        parameterMap.put("carUsing", request.carUsing + "");

        // carNo and carTypeId are each optional: a null or empty value omits that key, so the
        // server applies no filter for it.
        if (!TextUtils.isEmpty(request.carNo)) {
            parameterMap.put("carNo", request.carNo);
        }

        if (!TextUtils.isEmpty(request.carTypeId)) {
            parameterMap.put("carTypeId", request.carTypeId);
        }

        // With the request defaults, start 1 and limit 10 are sent as "1" and "10".
        parameterMap.put("start", request.start + "");
        parameterMap.put("limit", request.limit + "");

        StringResponse response = httpTool.post(API, parameterMap);

        ZysHttpResponse<CarInfoDtos> httpResponse = ZysApiUtil.parseResponse(response, CarInfoDtos.class);

        GetCarInfoResponse getCarInfoResponse = new GetCarInfoResponse();
        getCarInfoResponse.success = httpResponse.success;

        // A successful reply with no data leaves data null but still reports success, carrying
        // whatever error message the reply had.
        if (httpResponse.success && httpResponse.data != null) {
            getCarInfoResponse.data = httpResponse.data;
        } else {
            getCarInfoResponse.errorMessage = httpResponse.errorMessage;
        }

        return getCarInfoResponse;
    }

}
