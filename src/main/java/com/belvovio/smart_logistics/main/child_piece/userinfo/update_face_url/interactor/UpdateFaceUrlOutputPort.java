/*
 * Callbacks the face URL use case runs on its UI executor.
 */
package com.belvovio.smart_logistics.main.child_piece.userinfo.update_face_url.interactor;

public interface UpdateFaceUrlOutputPort {
    void startRequesting();
    void succeed();
    void failed(String msg);
}
