/*
 * Checks the ExecutorProvider singleton in two ways. A job on its scheduled executor runs no
 * sooner than its delay, on a thread whose name starts with ScheduleThread-. Work that job passes
 * to the ui executor runs on the main looper.
 */
package com.melvenex.canteen.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExecutorProviderTest {

    /**
     * The screens' delayed jobs (splash to login, toasts, refresh timers): wait on the scheduler,
     * then touch the views on the main thread.
     */
    @Test
    public void aDelayedTaskRunsOnTheSchedulerAfterItsDelayThenHandsOverToTheMainThread() throws InterruptedException {
        ExecutorProvider provider = ExecutorProvider.getInstance();
        AtomicReference<String> schedulerThread = new AtomicReference<>();
        AtomicReference<Looper> uiLooper = new AtomicReference<>();
        // The latch lets the test thread wait, at most ten seconds, for the scheduler thread.
        CountDownLatch ran = new CountDownLatch(1);
        // The start time is taken before scheduling, so an elapsed time of at least 300 ms shows
        // the delay was kept.
        long start = System.nanoTime();
        provider.scheduledExecutor().schedule(() -> {
            schedulerThread.set(Thread.currentThread().getName());
            provider.uiExecutor().execute(() -> uiLooper.set(Looper.myLooper()));
            ran.countDown();
        }, 300, TimeUnit.MILLISECONDS);

        assertTrue(ran.await(10, TimeUnit.SECONDS));
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(300));
        assertTrue(schedulerThread.get().startsWith("ScheduleThread-"));
        // The ui job waits in the main looper's queue; idling the looper here runs it before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper(), uiLooper.get());
    }
}
