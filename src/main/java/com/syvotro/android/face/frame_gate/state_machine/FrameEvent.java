/*
 * Events fired by FrameGate.enter, one per FRAME_TYPE.
 */
package com.syvotro.android.face.frame_gate.state_machine;

public enum FrameEvent {
    ON_RGB_FRAME,
    ON_IR_FRAME
}
