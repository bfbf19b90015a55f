/*
 * Receives the start, success or failure of a face picture request.
 */
package com.belvovio.smart_logistics.main.child_piece.userinfo.get_face_pic.interactor;

public interface GetFacePicOutputPort {
    void startRequesting();
    void succeed(GetFacePicResponse response);
    void failed(String errorMessage);
}
