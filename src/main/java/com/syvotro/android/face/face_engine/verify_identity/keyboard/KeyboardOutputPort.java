/*
 * Receives the notifications that KeyboardUseCase posts on the UI executor about entry changes,
 * confirmation, keyboard start and confirm enable state.
 */
package com.syvotro.android.face.face_engine.verify_identity.keyboard;

import java.util.List;

public interface KeyboardOutputPort {
    void onInputChanged(List<String> digits);

    void onInputConfirmed(List<String> digits);

    void onKeyboardStart(KeyboardType keyboardType);

    void onKeyboardEnable();

    void onKeyboardDisable();
}
