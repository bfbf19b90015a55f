/*
 * States of a frame gate: waiting for any frame, or for the RGB or IR half of a pair; the entry
 * and exit hooks do nothing.
 */
package com.syvotro.android.face.frame_gate.state_machine;

import com.syvotro.android.state_machine.State;

public enum FrameState implements State {
    WAITING_FRAME,
    WAITING_RGB_FRAME,
    WAITING_IR_FRAME;

    @Override
    public void onEnter() {

    }

    @Override
    public void onExit() {

    }
}
