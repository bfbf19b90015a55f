/*
 * State machine over FrameState and FrameEvent that starts in WAITING_FRAME and is given the
 * FrameAction its transitions act on. It loads the double-frame table by default, which a
 * single-frame gate replaces afterwards, and it maps names back to enum constants for the base
 * class.
 */
package com.syvotro.android.face.frame_gate.state_machine;

import com.syvotro.android.state_machine.EntityParser;
import com.syvotro.android.state_machine.State;
import com.syvotro.android.state_machine.StateMachine;
import com.melvenex.canteen.log.StubLogger;

public class FrameStateMachine extends StateMachine<FrameState, FrameEvent> {
    public FrameStateMachine(FrameAction frameAction) {
        super(FrameState.WAITING_FRAME, frameAction);
        setTransitions(FrameStateTransitions.createForDoubleFrame());
        setLogger(new StubLogger());
    }

    @Override
    protected EntityParser<FrameState> stateParser() {
        return new EntityParser<FrameState>() {
            @Override
            public FrameState fromName(String name) {
                // valueOf throws IllegalArgumentException for a name that is not a constant of the
                // enum.
                return FrameState.valueOf(name);
            }
        };
    }

    @Override
    protected EntityParser<FrameEvent> eventParser() {
        return new EntityParser<FrameEvent>() {
            @Override
            public FrameEvent fromName(String name) {
                return FrameEvent.valueOf(name);
            }
        };
    }

    @Override
    protected void onEventNotHandled(FrameEvent frameEvent, State frameState) {

    }
}
