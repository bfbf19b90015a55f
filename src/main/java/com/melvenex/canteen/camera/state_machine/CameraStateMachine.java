/*
 * Binds the camera state and event enums to the library StateMachine, starting in the given state
 * and sending actions to the given handler. Its name joins the camera id and the handler's string
 * form, so camera 0 gives "CameraStateMachine0_" followed by that string.
 */
package com.melvenex.canteen.camera.state_machine;

import com.syvotro.android.state_machine.EntityParser;
import com.syvotro.android.state_machine.StateMachine;

public class CameraStateMachine extends StateMachine<CameraStateMachineState, CameraStateMachineEvent> {

    public CameraStateMachine(int cameraId, CameraStateMachineState startState, CameraStateMachineAction actionHandler) {
        super(startState, actionHandler, "CameraStateMachine" + cameraId + "_" + actionHandler);
    }

    @Override
    protected EntityParser<CameraStateMachineState> stateParser() {
        // Both parsers map names back to enum constants with valueOf, which throws
        // IllegalArgumentException for a name that matches no constant.
        return new EntityParser<CameraStateMachineState>() {
            @Override
            public CameraStateMachineState fromName(String name) {
                return CameraStateMachineState.valueOf(name);
            }
        };
    }

    @Override
    protected EntityParser<CameraStateMachineEvent> eventParser() {
        return new EntityParser<CameraStateMachineEvent>() {
            @Override
            public CameraStateMachineEvent fromName(String name) {
                return CameraStateMachineEvent.valueOf(name);
            }
        };
    }
}
