/*
 * Callbacks the frame state machine runs when a frame set completes: report the set, then clear
 * it.
 */
package com.syvotro.android.face.frame_gate.state_machine;

public interface FrameAction {
    void doFrameReadyAction();

    void doClearFrame();
}
