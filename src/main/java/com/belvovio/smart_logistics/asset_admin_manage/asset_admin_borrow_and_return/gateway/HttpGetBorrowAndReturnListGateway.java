/*
 * Implements the list fetch by posting the filters as a string map to a fixed asset API path
 * through the shared HTTP tool. It parses the reply into a list DTO and folds it into a response
 * with a success flag and either a list or an error message. The call blocks until the reply is
 * parsed, so the use case runs it on its task executor.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.gateway;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.gateway.dto.BorrowAndReturnListDto;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.interactor.GetBorrowAndReturnListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HttpGetBorrowAndReturnListGateway implements GetBorrowAndReturnListGateway {

    private String API = "asset/api/v1/hqAssetOperRecordBorrow/list";

    @Override
    public GetBorrowAndReturnListResponse getBorrowAndReturnList( String startTime, String endTime, String userName, String areaName,int borrowStatus) {
        Map<String, String> params = new HashMap<>();
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("userName", userName);
        params.put("areaName", areaName);
        // A status of zero or below adds no status filter, so the key is left out; a status of 1
        // sends borrowStatus=1.
        if (borrowStatus > 0) {
            params.put("borrowStatus", String.valueOf(borrowStatus));
        }
        // Asks for page 1 with a very large limit so that one request returns the whole range; the
        // screen's load-more only reports that there is no more data.
        params.put("start", "1");
        params.put("limit", "99999");
        StringResponse stringResponse = HttpTools.getInstance().post(API,params);
        ZysHttpResponse<BorrowAndReturnListDto> response = ZysApiUtil.parseResponse(stringResponse, BorrowAndReturnListDto.class);
        GetBorrowAndReturnListResponse result = new GetBorrowAndReturnListResponse();
        // Success needs both the parsed success flag and a non-null data body; a reply that
        // reports success with no data is treated as a failure carrying the parsed error message.
        result.success = response.success && response.data != null;
        if (result.success) {
            // A null list becomes an empty list, so on success callers get a list they can iterate
            // without a null check.
            if (response.data.list != null){
                result.borrowAndReturnList = response.data.list;
            }else {
                result.borrowAndReturnList = new ArrayList<>();
            }
        }else {
            result.errorMessage = response.errorMessage;
        }
        return result;
    }
}
