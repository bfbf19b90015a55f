/*
 * Frame gate that reports each RGB frame at once; IR frames are stored but trigger no transition.
 */
package com.syvotro.android.face.frame_gate;

import com.syvotro.android.face.frame_gate.state_machine.FrameStateTransitions;

public class SingleFrameGate extends FrameGate {
    public SingleFrameGate(FrameGateCallback callback) {
        super(callback);
        frameStateMachine.setTransitions(FrameStateTransitions.createForSingleFrame());
    }
}
