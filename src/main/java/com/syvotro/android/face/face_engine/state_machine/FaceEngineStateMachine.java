/*
 * Binds the generic StateMachine to the face engine's state and event enums. It passes in the
 * start state and the action handler, gives the base class a console logger at INFO level, and
 * supplies parsers that map names to enum constants. It also keeps a few per-frame events out of
 * the unhandled-event reporting.
 */
package com.syvotro.android.face.face_engine.state_machine;

import com.syvotro.android.state_machine.EntityParser;
import com.syvotro.android.state_machine.State;
import com.syvotro.android.state_machine.StateMachine;
import com.melvenex.canteen.console_log.ConsoleLogger;
import com.melvenex.canteen.log.Level;

public class FaceEngineStateMachine extends StateMachine<FaceEngineState, FaceEngineEvent> {

    public FaceEngineStateMachine(FaceEngineState startState, FaceEngineAction actionHandler) {
        super(startState, actionHandler);
        // Each machine instance gets its own console logger at INFO, set only after the base
        // constructor has run.
        ConsoleLogger logger = new ConsoleLogger();
        logger.setLevel(Level.INFO);
        setLogger(logger);
    }

    @Override
    protected EntityParser<FaceEngineState> stateParser() {
        return new EntityParser<FaceEngineState>() {
            @Override
            public FaceEngineState fromName(String name) {
                // valueOf needs the exact constant name: an unknown name throws
                // IllegalArgumentException, and null throws NullPointerException.
                return FaceEngineState.valueOf(name);
            }
        };
    }

    @Override
    protected EntityParser<FaceEngineEvent> eventParser() {
        return new EntityParser<FaceEngineEvent>() {
            @Override
            public FaceEngineEvent fromName(String name) {
                // Event names are matched the same strict way as state names.
                return FaceEngineEvent.valueOf(name);
            }
        };
    }

    @Override
    protected void onEventNotHandled(FaceEngineEvent event, State currentState) {
        // Frequent per-frame events are silently ignored when unhandled
        if (event != FaceEngineEvent.ON_RECEIVE_INSTRUCTION
                && event != FaceEngineEvent.ON_DETECT_FACE
                && event != FaceEngineEvent.ON_DETECT_NO_FACE) {
            // Every other unhandled event goes to the base implementation along with the current
            // state.
            super.onEventNotHandled(event, currentState);
        }
    }
}
