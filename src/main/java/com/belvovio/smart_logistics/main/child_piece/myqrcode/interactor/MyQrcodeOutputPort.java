/*
 * Callbacks for one QR request: its start, the success data, or the failure message.
 */
package com.belvovio.smart_logistics.main.child_piece.myqrcode.interactor;

public interface MyQrcodeOutputPort {

    void startRequesting();

    void succeed(String data);

    void failed(String message);

}
