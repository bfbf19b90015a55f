/*
 * Called from afterExecute of both named pools, on the worker thread that ran the task, so the
 * handler also runs on that thread before the worker takes its next task.
 */
package com.melvenex.canteen.executor;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Finds what a finished task threw: the throwable itself, or the cause kept in a done Future.
 * Without a handler it is printed to System.err.
 */
class ExecutorThrowables {

    private ExecutorThrowables() {
    }

    static void report(Runnable runnable, Throwable throwable, ThrowableHandler handler) {
        // A task given to submit runs inside a FutureTask that catches its exception, so
        // afterExecute sees null; isDone makes sure get returns at once instead of blocking the
        // worker.
        if (throwable == null && runnable instanceof Future<?> && ((Future<?>) runnable).isDone()) {
            try {
                ((Future<?>) runnable).get();
            } catch (CancellationException e) {
                // A cancelled task threw nothing.
            } catch (ExecutionException e) {
                throwable = e.getCause();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that get cleared, so the pool still sees the
                // interrupt.
                Thread.currentThread().interrupt();
            }
        }
        if (throwable != null) {
            if (handler != null) {
                handler.handle(throwable);
            } else {
                throwable.printStackTrace();
            }
        }
    }
}
