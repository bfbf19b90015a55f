/*
 * Receives the outcome of a face choice: the chosen face, or a failure reason.
 */
package com.syvotro.android.face.face_engine.verify_identity.choose_face;

import com.syvotro.android.face.repository.entity.Face;

public interface ChooseFaceCallback {
    void onChooseSucceed(Face face);
    void onChooseFailed(String reason);
}
