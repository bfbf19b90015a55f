package com.syvotro.android.state_machine;

/**
 * Turns a state's or event's name, as written in a rules file, into the object.
 */
public interface EntityParser<E> {
    E fromName(String name);
}
