/*
 * Builds the transition tables for frame gates. In the double table the first frame of either type
 * moves the machine to wait for the other type, and that other type then returns it to
 * WAITING_FRAME while running doFrameReadyAction and doClearFrame. The single table loops on RGB
 * frames and runs both actions each time.
 */
package com.syvotro.android.face.frame_gate.state_machine;

import com.syvotro.android.state_machine.Transition;

import java.util.ArrayList;
import java.util.List;

public class FrameStateTransitions {
    /**
     * Action names below are strings matching FrameAction's method names, so renaming either side
     * needs the same change here.
     */
    public static List<Transition<FrameState, FrameEvent>> createForDoubleFrame() {
        List<Transition<FrameState, FrameEvent>> transitions = new ArrayList<>();

        transitions.add(new Transition<FrameState, FrameEvent>(
                FrameState.WAITING_FRAME,
                FrameEvent.ON_IR_FRAME,
                FrameState.WAITING_RGB_FRAME
        ));
        transitions.add(new Transition<FrameState, FrameEvent>(
                FrameState.WAITING_FRAME,
                FrameEvent.ON_RGB_FRAME,
                FrameState.WAITING_IR_FRAME
        ));
        // A repeated IR frame while waiting for RGB has no transition, so the state stays put and
        // only the stored IR frame is replaced.
        transitions.add(new Transition<FrameState, FrameEvent>(
                FrameState.WAITING_RGB_FRAME,
                FrameEvent.ON_RGB_FRAME,
                FrameState.WAITING_FRAME,
                "doFrameReadyAction",
                "doClearFrame"
        ));
        transitions.add(new Transition<FrameState, FrameEvent>(
                FrameState.WAITING_IR_FRAME,
                FrameEvent.ON_IR_FRAME,
                FrameState.WAITING_FRAME,
                "doFrameReadyAction",
                "doClearFrame"
        ));

        return transitions;
    }

    public static List<Transition<FrameState, FrameEvent>> createForSingleFrame() {
        List<Transition<FrameState, FrameEvent>> transitions = new ArrayList<>();

        // IR frames have no entry here, so with this table they never complete a set.
        transitions.add(new Transition<FrameState, FrameEvent>(
                FrameState.WAITING_FRAME,
                FrameEvent.ON_RGB_FRAME,
                FrameState.WAITING_FRAME,
                "doFrameReadyAction",
                "doClearFrame"
        ));

        return transitions;
    }
}
