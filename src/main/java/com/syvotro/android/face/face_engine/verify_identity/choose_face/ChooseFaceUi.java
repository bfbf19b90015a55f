/*
 * Display operations driven by the choose-face use case; one supplied through RequestConfig
 * replaces DefaultChooseFaceUi.
 */
package com.syvotro.android.face.face_engine.verify_identity.choose_face;

import java.util.List;

public interface ChooseFaceUi {
    void showUi();

    void hideUi();

    void showFaces(List<ChooseFaceViewModel> viewModels);

    void disableConfirm();

    void enableConfirm();
}
