/*
 * Tells the output ports which keypad to show when KeyboardUseCase.start runs.
 */
package com.syvotro.android.face.face_engine.verify_identity.keyboard;

public enum KeyboardType {
    Phone,
    IdCard, //英文字母统一小写
    JobNumber
}
