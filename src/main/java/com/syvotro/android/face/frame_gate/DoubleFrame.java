/*
 * Pairs one RGB frame with one IR frame as handed to FrameGateCallback; either side may be null,
 * since the no-arg constructor leaves both unset and a gate passes null for a type it has not
 * stored.
 */
package com.syvotro.android.face.frame_gate;

public class DoubleFrame {
    private SingleFrame rgbFrame;
    private SingleFrame irFrame;

    public DoubleFrame() {
    }

    public DoubleFrame(SingleFrame rgbFrame, SingleFrame irFrame) {
        this.rgbFrame = rgbFrame;
        this.irFrame = irFrame;
    }

    public void setRgbFrame(SingleFrame rgbFrame) {
        this.rgbFrame = rgbFrame;
    }

    public void setIrFrame(SingleFrame irFrame) {
        this.irFrame = irFrame;
    }

    public SingleFrame getRgbFrame() {
        return rgbFrame;
    }

    public SingleFrame getIrFrame() {
        return irFrame;
    }
}
