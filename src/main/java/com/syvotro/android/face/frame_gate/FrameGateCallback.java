/*
 * Receives each completed frame pair from a FrameGate.
 */
package com.syvotro.android.face.frame_gate;

public interface FrameGateCallback {
    void onFrameData(DoubleFrame doubleFrame);
}
