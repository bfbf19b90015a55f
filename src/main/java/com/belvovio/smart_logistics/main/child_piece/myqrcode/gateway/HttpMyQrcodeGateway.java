/*
 * Fetches the user's QR code content by posting to a fixed API path and parsing the reply with
 * ZysApiUtil. It then copies the success flag into a MyQrcodeResponse, together with either the
 * data or the error message.
 */
package com.belvovio.smart_logistics.main.child_piece.myqrcode.gateway;

import com.belvovio.smart_logistics.main.child_piece.myqrcode.interactor.MyQrcodeResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

public class HttpMyQrcodeGateway implements MyQrcodeGateway {

    private static String API = "hqbase/api/v2/supplierUser/myQrCode";

    @Override
    public MyQrcodeResponse getMyQrcode() {
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse);

        MyQrcodeResponse response = new MyQrcodeResponse();
        response.success = httpResponse.success;
        // Only one of data and errorMessage is filled; the other stays null.
        if (httpResponse.success) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }

}
