/*
 * Implements the scan gateway over a BaseHttp client. Each method POSTs to the given URL and
 * parses the reply with ZysApiUtil, then copies it into the interactor's plain response object. On
 * success only data is copied, and on failure only errorMessage is copied, so the other field
 * stays null.
 */
package com.belvovio.smart_logistics.qrcode_scan.gateway;

import com.belvovio.smart_logistics.qrcode_scan.dto.MeetingSignRecordDto;
import com.belvovio.smart_logistics.qrcode_scan.interactor.QrcodeScanForMeetingResponse;
import com.belvovio.smart_logistics.qrcode_scan.interactor.QrcodeScanReqResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.List;

public class HttpQrcodeScanReqGateway implements QrcodeScanReqGateway {

    /**
     * Supplied by the caller, so the URL passed to each method is resolved by whatever base this
     * client uses.
     */
    private BaseHttp httpTool;

    public HttpQrcodeScanReqGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public QrcodeScanReqResponse qrcodeScanReq(String requestUrl) {
        // The POST has no body; all request data must already be encoded in requestUrl.
        StringResponse response1 = httpTool.post(requestUrl);
        ZysHttpResponse<String> response = ZysApiUtil.parseResponse(response1);
        QrcodeScanReqResponse response_ = new QrcodeScanReqResponse();
        response_.success = response.success;
        // The success flag is always copied, so the use case can branch on it even when both data
        // and errorMessage are null.
        if (response.success) response_.data = response.data;
        else response_.errorMessage = response.errorMessage;
        return response_;
    }

    @Override
    public QrcodeScanForMeetingResponse qrcodeScanForMeeting(String requestUrl) {
        StringResponse response1 = httpTool.post(requestUrl);
        // Parses data as a JSON list whose elements map to MeetingSignRecordDto, unlike
        // qrcodeScanReq, which keeps data as a raw string.
        ZysHttpResponse<List<MeetingSignRecordDto>> response = ZysApiUtil.parseResponseToList(
                response1,MeetingSignRecordDto.class
        );
        QrcodeScanForMeetingResponse response_ = new QrcodeScanForMeetingResponse();
        response_.success = response.success;
        if (response.success) response_.data = response.data;
        else response_.errorMessage = response.errorMessage;
        return response_;
    }
}
