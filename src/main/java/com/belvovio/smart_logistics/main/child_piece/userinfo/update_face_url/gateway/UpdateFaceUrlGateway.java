/*
 * Seam that keeps the face URL use case independent of HTTP; HttpUpdateFaceUrlGateway implements
 * it.
 */
package com.belvovio.smart_logistics.main.child_piece.userinfo.update_face_url.gateway;

import com.belvovio.smart_logistics.main.child_piece.userinfo.update_face_url.interactor.UpdateFaceUrlResponse;

public interface UpdateFaceUrlGateway {
    UpdateFaceUrlResponse updateFaceUrl(String faceUrl);
}
