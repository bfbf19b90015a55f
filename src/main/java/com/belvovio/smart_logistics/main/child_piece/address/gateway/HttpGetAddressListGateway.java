/*
 * Fetches the saved address list through a form post with no parameters. It parses the reply as a
 * list of AddressDto and maps it into a GetAddressListResponse for GetAddressListUseCase, which
 * calls it on its network executor.
 */
package com.belvovio.smart_logistics.main.child_piece.address.gateway;

import com.belvovio.smart_logistics.main.child_piece.address.dto.AddressDto;
import com.belvovio.smart_logistics.main.child_piece.address.interactor.GetAddressListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpGetAddressListGateway implements GetAddressListGateway {

    private static String API = "hqbase/api/v1/zysSupplierUserAddress/getCommonAddressList";

    @Override
    public GetAddressListResponse getAddressList() {
        Map<String, String> queryMap = new HashMap<>();

        StringResponse strResp = HttpTools.getInstance().getHttpTool().post(API, queryMap);
        ZysHttpResponse<List<AddressDto>> resp = ZysApiUtil.parseResponseToList(strResp, AddressDto.class);

        GetAddressListResponse response = new GetAddressListResponse();
        response.success = resp.success;
        // Data is copied only when the reply succeeded and carries a list. A successful reply with
        // null data keeps success true, leaves data null and copies errorMessage, so the use case
        // then calls succeed(null).
        if (resp.success && resp.data != null) {
            response.data = resp.data;
        } else {
            response.errorMessage = resp.errorMessage;
        }

        return response;
    }
}
