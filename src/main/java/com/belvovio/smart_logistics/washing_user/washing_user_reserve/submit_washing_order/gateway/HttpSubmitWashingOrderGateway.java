/*
 * Submits a new washing order. The request's detail lines are flattened into indexed form fields,
 * and the order-level fields are added under their own names. The map is POSTed to the order
 * endpoint and the reply is parsed into a WashingOrderMainDto. The result's success flag always
 * mirrors the reply; data is filled only when the reply succeeded and carried data, and otherwise
 * errorMessage is copied instead.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.gateway;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderDetailDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto.WashingOrderMainDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.interactor.SubmitWashingOrderRequest;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.interactor.SubmitWashingOrderResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HttpSubmitWashingOrderGateway implements SubmitWashingOrderGateway {

    private final static String API = "laundry/api/v1/hqLaundryOrder/order";

    @Override
    public SubmitWashingOrderResponse submitWashingOrder(SubmitWashingOrderRequest request) {
        // Every value is a string: numbers become decimal text through concatenation, and String
        // fields go in as they are, null included, which HashMap accepts.
        Map<String,String> queryMap = new HashMap<>();
        // A null or empty details list adds no details keys at all.
        if(request.details != null && request.details.size() > 0){
            // i follows list order, so the first line gives keys such as details[0].price and the
            // second details[1].price.
            int i = 0;
            for(WashingOrderDetailDto dto : request.details){
                // A fixed locale is used to format the index, so the key does not depend on the
                // device's default locale.
                queryMap.put(String.format(Locale.CHINA,"details[%d].price",i),""+dto.price);
                queryMap.put(String.format(Locale.CHINA,"details[%d].num",i),""+dto.num);
                queryMap.put(String.format(Locale.CHINA,"details[%d].amount",i),""+dto.amount);
                queryMap.put(String.format(Locale.CHINA,"details[%d].moduleId",i),""+dto.moduleId);
                queryMap.put(String.format(Locale.CHINA,"details[%d].moduleName",i),dto.moduleName);
                queryMap.put(String.format(Locale.CHINA,"details[%d].childModuleId",i),""+dto.childModuleId);
                queryMap.put(String.format(Locale.CHINA,"details[%d].childModuleName",i),dto.childModuleName);
                queryMap.put(String.format(Locale.CHINA,"details[%d].clothesId",i),""+dto.clothesId);
                queryMap.put(String.format(Locale.CHINA,"details[%d].clothesName",i),dto.clothesName);
                i++;
            }
        }
        queryMap.put("userId",request.userId);
        queryMap.put("userName",request.userName);
        queryMap.put("userMobile",request.userMobile);
        queryMap.put("washingRoomId",""+request.washingRoomId);
        queryMap.put("washingRoomName",request.washingRoomName);
        queryMap.put("washingRoomAddress",request.washingRoomAddress);
        queryMap.put("washingAmount",""+request.washingAmount);
        queryMap.put("totalAmount",""+request.totalAmount);
        // Both flags are sent as "1" or "0". The two lines write the test differently but give the
        // same encoding: true gives "1" and false gives "0".
        queryMap.put("receiveEnable",request.receiveEnable ? "1":"0");
        queryMap.put("deliverEnable",!request.deliverEnable ? "0":"1");
        queryMap.put("expectedReceiveTime",""+request.expectedReceiveTime);
        queryMap.put("receiveAmount",""+request.receiveAmount);
        queryMap.put("deliverAmount",""+request.deliverAmount);
        queryMap.put("receiveAddress",request.receiveAddress);
        queryMap.put("deliverAddress",request.deliverAddress);
        queryMap.put("moduleId",""+request.moduleId);
        queryMap.put("moduleName",request.moduleName);
        queryMap.put("deliverCustomerMobile",request.deliverCustomerMobile);
        queryMap.put("deliverCustomerName",request.deliverCustomerName);
        queryMap.put("receiveCustomerMobile",request.receiveCustomerMobile);
        queryMap.put("receiveCustomerName",request.receiveCustomerName);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        // The reply's data is parsed as WashingOrderMainDto, so the created order comes back as
        // that DTO.
        ZysHttpResponse<WashingOrderMainDto> httpResponse = ZysApiUtil.parseResponse(stringResponse,WashingOrderMainDto.class);
        SubmitWashingOrderResponse response = new SubmitWashingOrderResponse();
        response.success = httpResponse.success;
        // A successful reply without data still yields success true, with data null and
        // errorMessage copied, so the use case passes null to succeed.
        if(httpResponse.success && httpResponse.data != null){
            response.data = httpResponse.data;
        }else{
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
