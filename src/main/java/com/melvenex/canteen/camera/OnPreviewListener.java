/*
 * Callback through which the camera code hands each preview frame to a consumer.
 */
package com.melvenex.canteen.camera;

/**
 * Receives each preview frame: its bytes (in format, an android.graphics.ImageFormat, NV21 by
 * default) and the preview size.
 */
public interface OnPreviewListener {

    void onPreview(byte[] data, int width, int height, int format);
}
