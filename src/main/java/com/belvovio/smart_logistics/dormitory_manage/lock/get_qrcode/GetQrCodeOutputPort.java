/*
 * UI callbacks for QR decoding, where succeed receives the server's raw reply text.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.get_qrcode;

public interface GetQrCodeOutputPort {
    void startRequesting();

    void succeed(String pwd);

    void failed(String message);
}
