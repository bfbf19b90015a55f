/*
 * Holds one raw camera frame with its width, height and preview format; the byte array is kept and
 * returned by reference, not copied.
 */
package com.syvotro.android.face.frame_gate;

public class SingleFrame {
    private byte[] data;
    private int width;
    private int height;
    private int previewFormat;

    public SingleFrame(byte[] data, int width, int height, int previewFormat) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.previewFormat = previewFormat;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPreviewFormat() {
        return previewFormat;
    }
}
