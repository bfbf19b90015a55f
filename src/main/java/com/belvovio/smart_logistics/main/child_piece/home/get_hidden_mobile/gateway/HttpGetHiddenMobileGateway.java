/*
 * Fetches the hidden mobile number list with an HTTP POST and turns the parsed reply into a
 * GetHiddenMobileResponse. The reply is parsed into a list of strings. The success flag, the data
 * and the error message are then copied across, so callers only see the flat response object.
 */
package com.belvovio.smart_logistics.main.child_piece.home.get_hidden_mobile.gateway;

import com.belvovio.smart_logistics.main.child_piece.home.get_hidden_mobile.interactor.GetHiddenMobileResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.List;

public class HttpGetHiddenMobileGateway implements GetHiddenMobileGateway {

    private String API = "hqbase/api/v1/supplierUser/getHiddenMobile";

    @Override
    public GetHiddenMobileResponse getHiddenMobileList() {
        StringResponse httpResponse = HttpTools.getInstance().post(API);
        ZysHttpResponse<List<String>> response = ZysApiUtil.parseResponseToList(httpResponse, String.class);
        GetHiddenMobileResponse responseDto = new GetHiddenMobileResponse();
        // http返回成功且数据不为null才算成功。
        responseDto.success = response.success && response.data != null;
        if (responseDto.success) {
            responseDto.data = response.data;
        } else {
            // This branch also runs when the server reports success but sends null data, so data
            // stays null on every failure.
            responseDto.errorMessage = response.errorMessage;
        }
        return responseDto;
    }
}
