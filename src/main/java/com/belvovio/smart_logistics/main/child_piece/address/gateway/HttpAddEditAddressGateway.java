/*
 * Sends an add or update request for a saved address as a form post and maps the parsed reply into
 * an AddEditAddressResponse. It returns only after the post returns, so AddEditAddressUseCase
 * calls it on its network executor rather than the UI thread.
 */
package com.belvovio.smart_logistics.main.child_piece.address.gateway;

import com.belvovio.smart_logistics.main.child_piece.address.interactor.AddEditAddressRequest;
import com.belvovio.smart_logistics.main.child_piece.address.interactor.AddEditAddressResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpAddEditAddressGateway implements AddEditAddressGateway {

    private static String API_ADD = "hqbase/api/v1/zysSupplierUserAddress/addCommonAddress";
    private static String API_EDIT = "hqbase/api/v1/zysSupplierUserAddress/updateCommonAddress";

    @Override
    public AddEditAddressResponse addeditAddress(AddEditAddressRequest request) {
        Map<String, String> queryMap = new HashMap<>();
        // -1 is the unset default from AddEditAddressRequest, and in that case no id key is sent
        // at all; the endpoint choice below does not look at this field.
        if (request.zysSupplierUserAddressId != -1) {
            queryMap.put("zysSupplierUserAddressId", "" + request.zysSupplierUserAddressId);
        }
        queryMap.put("addressId", "" + request.addressId);
        // Every value is sent as a string: the flag becomes "1" or "0", and e.g. sex 1 becomes
        // "1".
        queryMap.put("defaultAddressEnable", request.defaultAddressEnable ? "1" : "0");
        queryMap.put("addressDetails", request.addressDetails);
        queryMap.put("eaterName", request.eaterName);
        queryMap.put("eaterMobile", request.eaterMobile);
        queryMap.put("sex", "" + request.sex);

        String API;
        // Only the exact string "add" picks the add endpoint; any other flag, including null,
        // picks update.
        if ("add".equals(request.flag)) {
            API = API_ADD;
        } else {
            API = API_EDIT;
        }

        StringResponse strResp = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        // Parsed with String as the data type, so nothing in the reply beyond success and
        // errorMessage is used.
        ZysHttpResponse<String> resp = ZysApiUtil.parseResponse(strResp, String.class);

        AddEditAddressResponse response = new AddEditAddressResponse();
        response.success = resp.success;
        // errorMessage stays null on success; on failure it is copied as is, and the use case
        // passes it through CommonUtil.handleNullErrMsg.
        if (!resp.success) {
            response.errorMessage = resp.errorMessage;
        }

        return response;
    }
}
