/*
 * Submits a borrow allocation by posting the borrower, asset and apply form fields as a form map
 * to the borrow add endpoint, then reduces the reply to a success flag plus error text. It blocks
 * on the caller's thread, and SubmitBorrowAllotUseCase calls it from its network executor.
 */
package com.belvovio.smart_logistics.asset_myallot.submit_borrow_allot.gateway;

import com.belvovio.smart_logistics.asset_myallot.submit_borrow_allot.interactor.SubmitBorrowAllotRequest;
import com.belvovio.smart_logistics.asset_myallot.submit_borrow_allot.interactor.SubmitBorrowAllotResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpSubmitBorrowAllotGateway implements SubmitBorrowAllotGateway {
    private static final String API = "asset/api/v1/hqAssetOperRecordBorrow/add";

    @Override
    public SubmitBorrowAllotResponse submitBorrowAllot(SubmitBorrowAllotRequest request) {
        Map<String, String> map = new HashMap<>();
        // esReturnTime is a long and goes as its decimal string, while borrowTime is passed
        // through as the string the caller built.
        map.put("esReturnTime", "" + request.esReturnTime);
        // The remaining fields are Strings put into the map as they are.
        map.put("borrowTime", request.borrowTime);
        map.put("userId", request.userId);
        map.put("userName", request.userName);
        map.put("userCompId", request.userCompId);
        map.put("userDeptId", request.userDeptId);
        map.put("assetIds", request.assetIds);
        map.put("applyInfoId", request.applyInfoId);
        map.put("remark", request.remark);
        StringResponse rsp = HttpTools.getInstance().getHttpTool().post(API, map);
        // Parsed without a payload class, since only the success flag and message of the reply are
        // used.
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(rsp);
        SubmitBorrowAllotResponse response = new SubmitBorrowAllotResponse();
        response.success = httpResponse.success;
        // errorMessage stays null on success; the use case reads it only when success is false.
        if (!httpResponse.success)
            response.errorMessage = httpResponse.errorMessage;
        return response;
    }
}
