/*
 * Fetches wallet info by posting an empty form to a fixed API path, parsing the reply into a
 * WalletInfoDto and copying the outcome into a GetWalletInfoResponse. The post hands back its
 * result directly, so the call blocks its thread, and GetWalletInfoUseCase runs it on the network
 * executor for that reason.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_wallet.gateway;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_wallet.dto.WalletInfoDto;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_wallet.interactor.GetWalletInfoResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetWalletInfoGateway implements GetWalletInfoGateway {

    private static String API = "hqbase/api/v2/supplierUser/getWalletInfo";

    @Override
    public GetWalletInfoResponse getWalletInfo(){
        Map<String,String> queryMap = new HashMap<>();
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API,queryMap);
        ZysHttpResponse<WalletInfoDto> httpResponse = ZysApiUtil.parseResponse(stringResponse,WalletInfoDto.class);
        GetWalletInfoResponse response = new GetWalletInfoResponse();
        response.success = httpResponse.success;
        // A success without a body keeps success true but leaves data null, so succeed can later
        // receive null. Otherwise only errorMessage is copied.
        if(httpResponse.success == true && httpResponse.data != null){
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
