/*
 * Result of one face URL update: success flag and server error message.
 */
package com.belvovio.smart_logistics.main.child_piece.userinfo.update_face_url.interactor;

public class UpdateFaceUrlResponse {
    public boolean success;
    public String errorMessage;
}
