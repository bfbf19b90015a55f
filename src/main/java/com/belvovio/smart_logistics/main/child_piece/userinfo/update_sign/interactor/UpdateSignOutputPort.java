/*
 * Callbacks the signature use case runs on its UI executor.
 */
package com.belvovio.smart_logistics.main.child_piece.userinfo.update_sign.interactor;

public interface UpdateSignOutputPort {
    void startRequesting();
    void succeed();
    void failed(String msg);
}
