/*
 * Display contract used by FaceDetailUseCase: showView first, then showFace, and removeView to
 * close.
 */
package com.syvotro.android.face.repository.storage.face_detail.ui;

import com.syvotro.android.face.repository.entity.Face;

public interface FaceDetailUi {
    void showView();

    void showFace(Face face);

    void removeView();
}
