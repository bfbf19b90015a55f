/*
 * Synchronous data source for the scan use case: each call blocks until its request finishes and
 * returns a success flag with either data or an error message.
 */
package com.belvovio.smart_logistics.qrcode_scan.gateway;

import com.belvovio.smart_logistics.qrcode_scan.interactor.QrcodeScanForMeetingResponse;
import com.belvovio.smart_logistics.qrcode_scan.interactor.QrcodeScanReqResponse;

public interface QrcodeScanReqGateway {

    QrcodeScanReqResponse qrcodeScanReq(String requestUrl);

    QrcodeScanForMeetingResponse qrcodeScanForMeeting(String requestUrl);
}
