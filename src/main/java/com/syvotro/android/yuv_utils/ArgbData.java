package com.syvotro.android.yuv_utils;

/**
 * An ARGB frame, 4 bytes a pixel, and its size.
 */
public class ArgbData {
    private byte[] data;
    private int width;
    private int height;

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
