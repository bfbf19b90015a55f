/*
 * Scheduled pool whose worker threads come from a NamedThreadFactory; after each run it passes the
 * task and any throwable to ExecutorThrowables.report with the handler set at that moment.
 * ScheduledThreadPoolExecutor wraps every task in a future, so failures usually reach the handler
 * through the done future rather than the throwable argument.
 */
package com.melvenex.canteen.executor;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * A scheduled pool that reports what its tasks throw to the throwable handler.
 */
public class NamedScheduledThreadPoolExecutor extends ScheduledThreadPoolExecutor {

    /**
     * volatile so a handler set from any thread is seen by the workers; null leaves reports
     * printed to System.err.
     */
    private volatile ThrowableHandler throwableHandler;

    public NamedScheduledThreadPoolExecutor(int corePoolSize, NamedThreadFactory threadFactory) {
        super(corePoolSize, threadFactory);
    }

    public void setThrowableHandler(ThrowableHandler throwableHandler) {
        this.throwableHandler = throwableHandler;
    }

    @Override
    protected void afterExecute(Runnable runnable, Throwable throwable) {
        super.afterExecute(runnable, throwable);
        ExecutorThrowables.report(runnable, throwable, throwableHandler);
    }
}
