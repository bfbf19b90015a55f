/*
 * Creates daemon threads named prefix plus a running count, each of which sets its own Android
 * thread priority before running its task. The count belongs to the factory and starts at 1, so
 * the threads of one pool are numbered 1, 2, 3 in the order they are created.
 */
package com.melvenex.canteen.executor;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names threads prefix + number (e.g. "NetworkThread-1") and runs them at the given
 * android.os.Process thread priority (-20 highest .. 19 lowest).
 */
public class NamedThreadFactory implements ThreadFactory {

    private final String prefix;
    private final int priority;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String prefix, int priority) {
        this.prefix = prefix;
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Set inside the new thread because the one-argument setThreadPriority applies to
                // the calling thread; done in newThread it would change the thread asking for a
                // worker.
                Process.setThreadPriority(priority);
                runnable.run();
            }
        }, prefix + count.incrementAndGet());
        // Daemon threads do not keep the JVM alive when only they remain.
        thread.setDaemon(true);
        return thread;
    }
}
