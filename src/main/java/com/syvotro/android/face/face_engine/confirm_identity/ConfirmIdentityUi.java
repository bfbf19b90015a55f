/*
 * Display contract for the prompt that asks the user to confirm a found face.
 */
package com.syvotro.android.face.face_engine.confirm_identity;

import com.syvotro.android.face.repository.entity.Face;

/**
 * 确认身份的界面
 */
public interface ConfirmIdentityUi {
    void showConfirmUi(Face face);
    void hideConfirmUi();
}
