/*
 * Specialises the generic state machine for calibration. It starts in STOP, loads its transition
 * table from CalibrationTransitions, logs through a ConsoleLogger, and keeps the given action
 * handler. The two parsers turn stored names back into enum constants.
 */
package com.syvotro.android.face.rgb_ir_calibration.state_machine;

import com.syvotro.android.state_machine.EntityParser;
import com.syvotro.android.state_machine.StateMachine;
import com.melvenex.canteen.console_log.ConsoleLogger;

public class CalibrationStateMachine extends StateMachine<CalibrationState, CalibrationEvent> {

    public CalibrationStateMachine(CalibrationStateMachineAction actionHandler) {
        super(
                CalibrationState.STOP,
                actionHandler
        );
        setTransitions(CalibrationTransitions.create());
        setLogger(new ConsoleLogger());
    }

    @Override
    protected EntityParser<CalibrationState> stateParser() {
        // Uses valueOf, which matches the exact constant name and throws IllegalArgumentException
        // for any unknown name.
        return new EntityParser<CalibrationState>() {
            @Override
            public CalibrationState fromName(String name) {
                return CalibrationState.valueOf(name);
            }
        };
    }

    @Override
    protected EntityParser<CalibrationEvent> eventParser() {
        // Same lookup as for states: an event name that matches no constant throws instead of
        // returning null.
        return new EntityParser<CalibrationEvent>() {
            @Override
            public CalibrationEvent fromName(String name) {
                return CalibrationEvent.valueOf(name);
            }
        };
    }
}
