/*
 * Callback that ExecutorThrowables calls on the worker thread with a failed task's throwable.
 */
package com.melvenex.canteen.executor;

/**
 * Receives what a pool task threw.
 */
public interface ThrowableHandler {

    void handle(Throwable throwable);
}
