/*
 * Callbacks for the generic scan request: startRequesting, then failed or succeed with the raw
 * data string.
 */
package com.belvovio.smart_logistics.qrcode_scan.interactor;

public interface QrcodeScanReqOutputPort {

    void startRequesting();
    void failed(String errorMsg);
    void succeed(String rawCodeData);
}
