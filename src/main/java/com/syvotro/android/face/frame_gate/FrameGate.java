/*
 * Collects camera frames by type and reports them through FrameGateCallback once the state machine
 * judges a set complete. enter stores each frame and then fires its event, and the transitions
 * call back doFrameReadyAction, which wraps the stored frames in a DoubleFrame, and doClearFrame,
 * which empties the store. Subclasses pick the transition table.
 */
package com.syvotro.android.face.frame_gate;

import com.syvotro.android.face.frame_gate.state_machine.FrameAction;
import com.syvotro.android.face.frame_gate.state_machine.FrameEvent;
import com.syvotro.android.face.frame_gate.state_machine.FrameStateMachine;

import java.util.HashMap;
import java.util.Map;

public abstract class FrameGate implements FrameAction {
    private FrameGateCallback callback;
    protected FrameStateMachine frameStateMachine;
    private Map<FRAME_TYPE, SingleFrame> map;

    public FrameGate(FrameGateCallback callback) {
        this.callback = callback;
        frameStateMachine = new FrameStateMachine(this);
        map = new HashMap<>();
    }

    public void enter(FRAME_TYPE frameType, SingleFrame singleFrame) {
        // The frame is stored before the event fires so that a completing transition reads it; a
        // later frame of the same type replaces the earlier one, so the sequence RGB, RGB, IR
        // reports the second RGB.
        map.put(frameType, singleFrame);
        frameStateMachine.handleEventWithNoSync(frameType.getEvent());
    }

    @Override
    public void doFrameReadyAction() {
        callback.onFrameData(new DoubleFrame(map.get(FRAME_TYPE.RGB), map.get(FRAME_TYPE.IR)));
    }

    @Override
    public void doClearFrame() {
        map.clear();
    }

    public enum FRAME_TYPE {
        RGB(FrameEvent.ON_RGB_FRAME),
        IR(FrameEvent.ON_IR_FRAME);

        private FrameEvent event;

        FRAME_TYPE(FrameEvent event) {
            this.event = event;
        }

        public FrameEvent getEvent() {
            return event;
        }
    }
}
