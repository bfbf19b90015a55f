/*
 * Frame gate that waits for both an RGB and an IR frame, in either order, before reporting them
 * together as one pair.
 */
package com.syvotro.android.face.frame_gate;

import com.syvotro.android.face.frame_gate.state_machine.FrameStateTransitions;

public class DoubleFrameGate extends FrameGate {
    public DoubleFrameGate(FrameGateCallback callback) {
        super(callback);
        frameStateMachine.setTransitions(FrameStateTransitions.createForDoubleFrame());
    }
}
