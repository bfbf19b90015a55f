package com.syvotro.android.face.face_engine.count_down;

/**
 *
 * 倒计时 use case 与外界交流的接口
 */
public interface CountDownOutPort {

    /**
     * Fired instead of any countdown when started with zero or fewer seconds.
     */
    void onTimeout();

    void onNoTimeout();

    void onTimeUpdate(int timeLeft);

}
