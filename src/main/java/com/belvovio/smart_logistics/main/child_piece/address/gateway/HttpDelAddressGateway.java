/*
 * Deletes one saved address by id through a form post and maps the parsed reply into a
 * DelAddressResponse. The call returns only after the post does, so DelAddressUseCase runs it on
 * its network executor.
 */
package com.belvovio.smart_logistics.main.child_piece.address.gateway;

import com.belvovio.smart_logistics.main.child_piece.address.interactor.DelAddressResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpDelAddressGateway implements DelAddressGateway {

    private static String API = "hqbase/api/v1/zysSupplierUserAddress/deleteCommonAddress";

    @Override
    public DelAddressResponse delAddress(int zysSupplierUserAddressId) {
        Map<String, String> queryMap = new HashMap<>();
        // The id is sent as is, with no -1 check, e.g. 7 becomes "7".
        queryMap.put("zysSupplierUserAddressId", "" + zysSupplierUserAddressId);

        StringResponse strResp = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<String> resp = ZysApiUtil.parseResponse(strResp, String.class);

        DelAddressResponse response = new DelAddressResponse();
        response.success = resp.success;
        // Only a failed reply copies errorMessage; on success it stays null.
        if (!resp.success) {
            response.errorMessage = resp.errorMessage;
        }

        return response;
    }
}
