/*
 * Writes one log item of type T. The format and the destination are left to implementations.
 */
package com.melvenex.canteen.log.writer;

public interface LoggableWriter<T> {

    void write(T log);
}
