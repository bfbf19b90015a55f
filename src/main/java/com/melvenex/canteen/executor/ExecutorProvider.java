/*
 * Keeps one process-wide set of named thread pools, one per kind of work: logging, images, light
 * and heavy background jobs, network, printing, face search and scheduled tasks. It also keeps a
 * main-thread executor. Callers reach the set through getInstance and pick a pool by its accessor.
 * Every pool is built once in the private constructor. A shared throwable handler can be pushed
 * into the pools later, and the UI executor is built lazily from a provider that can be swapped.
 */
package com.melvenex.canteen.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ExecutorProvider {

    /**
     * Fixed at 10 rather than read from the device, so pool sizes here are 10 or 20 threads on any
     * hardware.
     */
    public static final int NUMBER_OF_CORES = 10;
    /**
     * Volatile so that a thread which sees a non-null value in getInstance's unlocked check also
     * sees a fully built provider.
     */
    private static volatile ExecutorProvider instance;

    private NamedThreadPoolExecutor logTaskExecutor;

    private NamedThreadPoolExecutor imageTaskExecutor;

    private NamedThreadPoolExecutor lightBackgroundExecutor;

    private NamedThreadPoolExecutor backgroundExecutor;

    private NamedThreadPoolExecutor networkExecutor;

    private NamedThreadPoolExecutor printTaskExecutor;

    private NamedThreadPoolExecutor faceSearchExecutor;

    private NamedScheduledThreadPoolExecutor scheduledExecutor;

    private UiExecutorProvider uiExecutorProvider;

    private UiExecutor uiExecutor;

    private ExecutorProvider() {
        // A core and maximum of one thread means log tasks wait in the queue behind each other
        // instead of running in parallel; the image, print and face pools are built the same way.
        logTaskExecutor = createThreadExecutor(1,
                1,
                0,
                15,
                "LogThread-");
        imageTaskExecutor = createThreadExecutor(1,
                1,
                0,
                15,
                "ImageThread-");
        lightBackgroundExecutor = createThreadExecutor(NUMBER_OF_CORES,
                NUMBER_OF_CORES * 2,
                0,
                10,
                "LightThread-");
        // Core and maximum are both 20 here, so this pool has a fixed size.
        backgroundExecutor = createThreadExecutor(NUMBER_OF_CORES * 2,
                NUMBER_OF_CORES * 2,
                0,
                0,
                "BackgroundThread-");
        // The last numeric argument goes to NamedThreadFactory as a priority, and only this pool
        // passes a negative value (-10).
        networkExecutor = createThreadExecutor(NUMBER_OF_CORES,
                NUMBER_OF_CORES * 2,
                0,
                -10,
                "NetworkThread-");
        printTaskExecutor = createThreadExecutor(
                1,
                1,
                0,
                10,
                "PrintThread-");
        faceSearchExecutor = createThreadExecutor(
                1,
                1,
                0,
                10,
                "FaceThread-");
        scheduledExecutor = new NamedScheduledThreadPoolExecutor(
                NUMBER_OF_CORES,
                new NamedThreadFactory("ScheduleThread-", 0)
        );
        // Default provider; setUiExecutorProvider can replace it at any time because setting it
        // also clears the cached executor.
        uiExecutorProvider = new DefaultUiExecutorProvider();
    }

    public static ExecutorProvider getInstance() {
        // The first check skips locking once the instance exists; the second check, under the
        // lock, stops two racing threads from each building a set of pools.
        if (instance == null) {
            synchronized (ExecutorProvider.class) {
                if (instance == null) {
                    instance = new ExecutorProvider();
                }
            }
        }
        return instance;
    }

    public ExecutorService backgroundExecutor() {
        return backgroundExecutor;
    }

    /**
     * alivePeriod is in seconds, and every pool here passes 0. Each call builds a new pool with
     * its own LinkedBlockingQueue that has no set capacity.
     */
    public NamedThreadPoolExecutor createThreadExecutor(
        int corePoolSize, int maxPoolSize, long alivePeriod, int priority, String threadPrefix
    ) {
        return new NamedThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                alivePeriod,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory(threadPrefix, priority));
    }

    public ExecutorService faceSearchExecutor() {
        return faceSearchExecutor;
    }

    public ExecutorService imageTaskExecutor() {
        return imageTaskExecutor;
    }

    public ExecutorService lightTaskExecutor() {
        return lightBackgroundExecutor;
    }

    public ExecutorService logExecutor() {
        return logTaskExecutor;
    }

    public ExecutorService networkExecutor() {
        return networkExecutor;
    }

    public ExecutorService printExecutor() {
        return printTaskExecutor;
    }

    @Deprecated
    public ExecutorService printTask() {
        return printExecutor();
    }

    public ScheduledExecutorService scheduledExecutor() {
        return scheduledExecutor;
    }

    /**
     * 设置异常处理器，用于处理线程的异常。
     *
     * @param logger 异常处理器
     */
    @Deprecated
    public void setLogger(ThrowableHandler logger) {
        setThrowableHandler(logger);
    }

    /**
     * 设置异常处理器，用于处理线程的异常。
     *
     * @param handler 异常处理器
     */
    public void setThrowableHandler(ThrowableHandler handler) {
        // Pushes the one handler into the image, light, background, network, print, scheduled and
        // face pools.
        imageTaskExecutor.setThrowableHandler(handler);
        lightBackgroundExecutor.setThrowableHandler(handler);
        backgroundExecutor.setThrowableHandler(handler);
        networkExecutor.setThrowableHandler(handler);
        printTaskExecutor.setThrowableHandler(handler);
        scheduledExecutor.setThrowableHandler(handler);
        faceSearchExecutor.setThrowableHandler(handler);
    }

    public void setUiExecutorProvider(UiExecutorProvider provider) {
        // Clears the cached executor so that the next ui() or uiExecutor() call builds one from
        // the new provider; with a null provider, both calls return null.
        uiExecutorProvider = provider;
        uiExecutor = null;
    }

    public UiExecutor ui() {
        // Built on first use and cached; ui() and uiExecutor() share this field, so both hand back
        // the same instance.
        if (uiExecutor == null && uiExecutorProvider != null) {
            uiExecutor = uiExecutorProvider.provideUiExecutor();
        }
        return uiExecutor;
    }

    /**
     * 获取 UI 线程池。用于处理界面 UI 操作。
     *
     * @return UI 线程池
     */
    public Executor uiExecutor() {
        if (uiExecutor == null && uiExecutorProvider != null) {
            uiExecutor = uiExecutorProvider.provideUiExecutor();
        }
        return uiExecutor;
    }

}
