package com.melvenex.canteen.executor.singleton;

import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.executor.ThrowableHandler;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Facade over ExecutorProvider. Every call resolves the provider through getInstance(), so the
 * pools are only created on first use.
 */
public class Executors {

    /**
     * Created eagerly; this class holds no state of its own.
     */
    private static final Executors instance = new Executors();

    private Executors() {}

    public static Executors getInstance() {
        return instance;
    }

    /**
     * 执行后台任务。
     * @param runnable 任务实例
     * @return  Future 实例
     */
    public Future<?> background(Runnable runnable) {
        return ExecutorProvider.getInstance().backgroundExecutor().submit(runnable);
    }

    /**
     * 执行延时任务。
     * @param runnable 任务实例
     * @param delay 延时时间（毫秒）
     * @return  Future 实例
     */
    public Future<?> delay(Runnable runnable, long delay) {
        // Runs once on the scheduled pool after delay milliseconds. The task can be cancelled
        // through the returned Future.
        return ExecutorProvider.getInstance().scheduledExecutor().schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * 执行人脸任务。
     * @param runnable 任务实例
     * @return  Future 实例
     */
    public Future<?> face(Runnable runnable) {
        return ExecutorProvider.getInstance().faceSearchExecutor().submit(runnable);
    }

    /**
     * 执行日志任务。
     * @param runnable 任务实例
     * @return  Future 实例
     */
    public Future<?> log(Runnable runnable) {
        return ExecutorProvider.getInstance().logExecutor().submit(runnable);
    }

    /**
     * 执行网络任务。
     * @param runnable 任务实例
     * @return  Future 实例
     */
    public Future<?> network(Runnable runnable) {
        return ExecutorProvider.getInstance().networkExecutor().submit(runnable);
    }

    /**
     * 执行打印任务。
     * @param runnable 任务实例
     * @return  Future 实例
     */
    public Future<?> print(Runnable runnable) {
        return ExecutorProvider.getInstance().printExecutor().submit(runnable);
    }

    /**
     * 启动重复执行的周期性任务，首次执行延迟 initialDelay 毫秒后，接着每隔 period 毫秒重复执行 runnable。
     * @param runnable 任务实例
     * @param initialDelay 首次执行延时时间（毫秒）
     * @param period 每次执行的间隔时间（毫秒）
     * @return Future 实例
     */
    public Future<?> repeatAtRate(Runnable runnable, long initialDelay, long period) {
        // With a fixed rate, a run that takes longer than period makes the next run start late
        // instead of overlapping. A run that throws stops all later runs. period must be positive.
        return ExecutorProvider.getInstance().scheduledExecutor()
                .scheduleAtFixedRate(runnable, initialDelay, period, TimeUnit.MILLISECONDS);
    }

    /**
     * 启动重复执行的周期性任务，首次执行延迟 initialDelay 毫秒后，接着上一次任务结束后的 delay 毫秒执行 runnable。
     * @param runnable 任务实例
     * @param initialDelay 首次执行延时时间（毫秒）
     * @param delay 每次执行的间隔时间（毫秒）
     * @return Future 实例
     */
    public Future<?> repeatWithDelay(Runnable runnable, long initialDelay, long delay) {
        // Here delay counts from the end of one run to the start of the next. As with
        // repeatAtRate, an exception ends the repetition.
        return ExecutorProvider.getInstance().scheduledExecutor()
                .scheduleWithFixedDelay(runnable, initialDelay, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * 设置异常处理器，用于处理线程的异常。
     * @param handler 异常处理器
     */
    public void setThrowableHandler(ThrowableHandler handler) {
        ExecutorProvider.getInstance().setThrowableHandler(handler);
    }

    /**
     * 切换到主线程执行任务。
     * @param runnable 任务实例
     */
    public void ui(Runnable runnable) {
        // Posts the task right away on the main thread. Throws NullPointerException if the UI
        // provider was set to null.
        ExecutorProvider.getInstance().uiExecutor().execute(runnable);
    }

    /**
     * 切换到主线程延时执行任务。
     * @param runnable 任务实例
     * @param delay 延时时间（毫秒）
     */
    public void ui(Runnable runnable, long delay) {
        // Uses the same cached UI executor as ui(Runnable).
        ExecutorProvider.getInstance().ui().execute(runnable, delay);
    }

}
