/*
 * Thread pool whose workers come from a NamedThreadFactory; afterExecute forwards each finished
 * task and its throwable to ExecutorThrowables.report. Tasks given to execute arrive with their
 * throwable, and tasks given to submit arrive as done futures, from which report takes the cause.
 */
package com.melvenex.canteen.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool that reports what its tasks throw, including what a submitted task's Future holds,
 * to the throwable handler.
 */
public class NamedThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * volatile so workers see a handler set after the pool started; null prints reports to
     * System.err.
     */
    private volatile ThrowableHandler throwableHandler;

    public NamedThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                   TimeUnit unit, BlockingQueue<Runnable> workQueue,
                                   NamedThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    public void setThrowableHandler(ThrowableHandler throwableHandler) {
        this.throwableHandler = throwableHandler;
    }

    @Override
    protected void afterExecute(Runnable runnable, Throwable throwable) {
        super.afterExecute(runnable, throwable);
        // Runs on the worker thread after every task, including ones that threw, so the handler
        // runs there too.
        ExecutorThrowables.report(runnable, throwable, throwableHandler);
    }
}
