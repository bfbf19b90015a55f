/*
 * Holds a face box measured in camera pixels and returns each edge as a fraction of the camera
 * frame. Top and bottom are divided by the camera height, and left and right by the camera width.
 */
package com.syvotro.android.face.face_engine;

/**
 * 相机分辨率坐标系下的位置
 */

public class CameraBasedPosition extends FacePosition {
    public CameraBasedPosition(float cameraWidth, float cameraHeight, float top, float right, float bottom, float left) {
        this.cameraWidth = cameraWidth;
        this.cameraHeight = cameraHeight;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    private float cameraWidth;
    private float cameraHeight;
    private float top;
    private float right;
    private float bottom;
    private float left;

    /**
     * For example, top 120 in a 480-high frame returns 0.25. A camera height of zero gives
     * Infinity or NaN under float division rather than an exception.
     */
    @Override
    public float getTop() {
        return top / cameraHeight;
    }

    @Override
    public float getRight() {
        return right / cameraWidth;
    }

    @Override
    public float getBottom() {
        return bottom / cameraHeight;
    }

    @Override
    public float getLeft() {
        return left / cameraWidth;
    }
}
