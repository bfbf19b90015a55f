/*
 * Fetches one borrow record's detail by posting recordId to the detail endpoint and parsing the
 * reply's data into a BorrowAssetInfoDto. It runs synchronously, and GetBorrowAssetInfoUseCase
 * calls it on its network executor.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_borrow_assetinfo.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_borrow_assetinfo.dto.BorrowAssetInfoDto;
import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.get_borrow_assetinfo.interactor.GetBorrowAssetInfoResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpGetBorrowAssetInfoGateway implements GetBorrowAssetInfoGateway {
    private static final String API = "asset/api/v1/hqAssetOperRecordBorrow/detail";

    @Override
    public GetBorrowAssetInfoResponse getBorrowAssetInfoList(String recordId) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("recordId", recordId);

        StringResponse stringResponse;
        stringResponse = HttpTools.getInstance().getHttpTool().post(API, queryMap);

        ZysHttpResponse<BorrowAssetInfoDto> httpResponse;
        // The class argument tells the parser which type to build from the reply's data.
        httpResponse = ZysApiUtil.parseResponse(stringResponse, BorrowAssetInfoDto.class);

        GetBorrowAssetInfoResponse response;
        response = new GetBorrowAssetInfoResponse();

        response.success = httpResponse.success;
        // data is copied only when it is present. A successful reply with null data leaves success
        // true, data null and errorMessage copied from the reply, so the use case then calls
        // succeed with null.
        if (httpResponse.success && httpResponse.data != null) {//请求成功
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}
