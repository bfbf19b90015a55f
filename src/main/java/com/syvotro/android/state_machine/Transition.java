package com.syvotro.android.state_machine;

import java.util.Arrays;

/**
 * A rule: in fromState, event moves the machine to toState and runs the actions, the names of
 * public no-argument methods of the action handler, in order.
 */
public class Transition<T extends State, K> {

    private final T fromState;
    private final K event;
    private final T toState;
    private final String[] actions;

    public Transition(T fromState, K event, T toState, String... actions) {
        this.fromState = fromState;
        this.event = event;
        this.toState = toState;
        this.actions = actions;
    }

    public T getFromState() {
        return fromState;
    }

    public K getEvent() {
        return event;
    }

    public T getToState() {
        return toState;
    }

    public String[] getActions() {
        return actions;
    }

    @Override
    public String toString() {
        return fromState + " --" + event + "--> " + toState + " " + Arrays.toString(actions);
    }
}
