/*
 * Supplies the face picture request result; HttpGetFacePicGateway implements it over HTTP.
 */
package com.belvovio.smart_logistics.main.child_piece.userinfo.get_face_pic.gateway;

import com.belvovio.smart_logistics.main.child_piece.userinfo.get_face_pic.interactor.GetFacePicResponse;

public interface GetFacePicGateway {
    GetFacePicResponse getFacePic();
}
