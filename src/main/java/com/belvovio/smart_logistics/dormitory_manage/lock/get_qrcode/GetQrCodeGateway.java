/*
 * Posts a scanned lock QR code to the decode endpoint and returns the parsed reply unchanged. The
 * call blocks the caller until the reply arrives.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.get_qrcode;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class GetQrCodeGateway {

    private static String API = "hostel/api/v1/doorLock/getDecode";

    /**
     * Returns a raw ZysHttpResponse, and the use case reads its success flag, errorMessage and
     * rawResponse rather than a typed data field.
     */
    public ZysHttpResponse getQrCode(String lockQrcode) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("lockQrcode", lockQrcode);
        StringResponse stringResponse = HttpTools.getInstance().post(API, queryMap);
        ZysHttpResponse<String> httpResponse = ZysApiUtil.parseResponse(stringResponse, String.class);

        return httpResponse;
    }
}
