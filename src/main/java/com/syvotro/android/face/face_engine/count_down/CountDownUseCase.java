/*
 * Runs a per-second countdown and reports each remaining second, and then the timeout, to every
 * registered CountDownOutPort through the ui executor. The held future marks a running countdown:
 * startCountDown is ignored while it is set, stopCountDown cancels and clears it, and
 * restartCountDown does both in turn. A start value of zero or less schedules no task and only
 * reports onNoTimeout.
 */
package com.syvotro.android.face.face_engine.count_down;

import com.melvenex.canteen.executor.singleton.Executors;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 *
 * 倒计时 use case
 */
public class CountDownUseCase {

    /**
     * Callbacks iterate a copy of this list, so a port may remove itself during a callback without
     * a ConcurrentModificationException.
     */
    private List<CountDownOutPort> outPorts = new ArrayList<>();

    private Future future;

    /**
     * Read by the repeating task, and decremented inside the posted ui runnable after each
     * onTimeUpdate.
     */
    private int countDownTime;

    /**
     * 开始倒计时
     * @param second
     */
    public void startCountDown(int second) {
        if (future != null) {
            return;
        }
        createCountDownTask(second);
    }

    /**
     * 重新开始倒计时
     * @param second
     */
    public void restartCountDown(int second) {
        stopCountDown();
        createCountDownTask(second);
    }


    /**
     * 停止倒计时，如果不调用，会在超时之后自动停止
     */
    public void stopCountDown() {
        if (future != null) {
            // cancel(true) may interrupt a tick in progress; clearing the field lets
            // startCountDown schedule again.
            future.cancel(true);
            future = null;
        }
    }

    public void addOutputPort(CountDownOutPort outPort) {
        if (outPort == null || outPorts.contains(outPort)) {
            return;
        }
        outPorts.add(outPort);
    }

    public void removeOutputPort(CountDownOutPort outPort) {
        outPorts.remove(outPort);
    }

    /**
     * 建立倒计时任务，倒计时任务会每 1 秒执行一次，直至倒计时归零
     */
    private void createCountDownTask(int second) {
        countDownTime = second;
        if (countDownTime <= 0) {
            Executors.getInstance().ui(new Runnable() {
                @Override
                public void run() {
                    List<CountDownOutPort> outPorts = new ArrayList<>(CountDownUseCase.this.outPorts);
                    for (CountDownOutPort outPort : outPorts) {
                        outPort.onNoTimeout();
                    }
                }
            });
            return;
        }
        future = createCountDownTask();
    }

    /**
     * 建立倒计时任务
     * @return
     */
    private Future<?> createCountDownTask() {
        return Executors.getInstance().repeatWithDelay(new Runnable() {
            @Override
            public void run() {
                // Example for 3: the ticks report 3, 2 and 1, and the fourth tick, about three
                // seconds in, sees 0 and reports onTimeout.
                if (countDownTime <= 0) {
                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            // Stopping first ends the repeating task and clears the future before
                            // any port is told, so a port may start a new countdown from
                            // onTimeout.
                            stopCountDown();
                            List<CountDownOutPort> outPorts = new ArrayList<>(CountDownUseCase.this.outPorts);
                            for (CountDownOutPort outPort : outPorts) {
                                outPort.onTimeout();
                            }
                        }
                    });
                    return;
                }

                Executors.getInstance().ui(new Runnable() {
                    @Override
                    public void run() {
                        List<CountDownOutPort> outPorts = new ArrayList<>(CountDownUseCase.this.outPorts);
                        for (CountDownOutPort outPort : outPorts) {
                            outPort.onTimeUpdate(countDownTime);
                        }
                        countDownTime --;
                    }
                });
            }
        }, 0, 1000);
    }

}
