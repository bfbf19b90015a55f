/*
 * Carries a face picture request's outcome: a success flag, error text and the returned picture
 * data.
 */
package com.belvovio.smart_logistics.main.child_piece.userinfo.get_face_pic.interactor;

import com.belvovio.smart_logistics.main.child_piece.userinfo.get_face_pic.dto.GetFacePicDto;

public class GetFacePicResponse {
    public boolean success;
    public String errorMessage;
    public GetFacePicDto data;
}
