/*
 * Collects transitions in insertion order, from a list or from chained add calls. It returns them
 * either as a copied list or as a map from source state to event to transition. Both lookups in
 * the map rely on the equals and hashCode of the states and events.
 */
package com.syvotro.android.state_machine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects transitions and indexes them by state and event. A later rule for the same state and
 * event replaces an earlier one.
 */
public class TransitionsUtil<T extends State, K> {

    private final List<Transition<T, K>> transitions = new ArrayList<>();

    public TransitionsUtil() {
    }

    public TransitionsUtil(List<Transition<T, K>> transitions) {
        // The given list is copied, so later changes to it are not seen here.
        this.transitions.addAll(transitions);
    }

    public TransitionsUtil<T, K> add(T fromState, K event, T toState, String... actions) {
        transitions.add(new Transition<>(fromState, event, toState, actions));
        return this;
    }

    public List<Transition<T, K>> toList() {
        // A copy is returned, so changing it leaves the rules here unchanged.
        return new ArrayList<>(transitions);
    }

    public Map<T, Map<K, Transition<T, K>>> toMap() {
        // The map is rebuilt on every call, so rules added after a call are missing from the map
        // it returned.
        Map<T, Map<K, Transition<T, K>>> map = new HashMap<>();
        for (Transition<T, K> transition : transitions) {
            Map<K, Transition<T, K>> byEvent = map.get(transition.getFromState());
            if (byEvent == null) {
                byEvent = new HashMap<>();
                map.put(transition.getFromState(), byEvent);
            }
            // A later rule with the same state and event overwrites the earlier one. After add(A,
            // go, B) and add(A, go, C), A's entry for go leads to C.
            byEvent.put(transition.getEvent(), transition);
        }
        return map;
    }
}
