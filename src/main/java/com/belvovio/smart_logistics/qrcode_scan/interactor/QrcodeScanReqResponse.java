/*
 * Plain result of the generic scan request; only one of data or errorMessage is set.
 */
package com.belvovio.smart_logistics.qrcode_scan.interactor;

public class QrcodeScanReqResponse {
    public boolean success;
    public String errorMessage;
    public String data;
}
