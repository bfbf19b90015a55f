/*
 * Holds the scratch buffers and reusable result objects for one camera type and frame size, which
 * the conversion methods in YuvUtils write into. All buffers are sized once in the constructor
 * from the request's width and height. The result objects hand out these same arrays rather than
 * copies, so each conversion of that type and size reuses and overwrites them.
 */
package com.syvotro.android.yuv_utils;

public class YuvCache {
    private byte[] nv21;
    private byte[] argb;
    private byte[] i420First;
    private byte[] i420Second;
    private YuvData yuvData;
    private ArgbData argbData;
    private BitmapData bitmapData;

    public YuvCache(YuvRequest yuvRequest) {
        // NV21 stores a full-size luma plane plus an interleaved chroma plane of half that size,
        // so it needs 3/2 bytes per pixel; for example, 640x480 gives 307200 * 3 / 2 = 460800
        // bytes.
        nv21 = new byte[yuvRequest.width() * yuvRequest.height() * 3 / 2];
        // ARGB uses 4 bytes per pixel, so 640x480 gives 1228800 bytes.
        argb = new byte[yuvRequest.width() * yuvRequest.height() * 4];
        // There are two I420 buffers of the same size so that compressI420 can read from one and
        // write to the other; the 180-degree path passes data back and forth between them.
        i420First = new byte[yuvRequest.width() * yuvRequest.height() * 3 / 2];
        i420Second = new byte[yuvRequest.width() * yuvRequest.height() * 3 / 2];

        yuvData = new YuvData();
        argbData = new ArgbData();
        bitmapData = new BitmapData();
    }

    public byte[] getNv21() {
        return nv21;
    }

    public void setNv21(byte[] nv21) {
        this.nv21 = nv21;
    }

    public byte[] getArgb() {
        return argb;
    }

    public void setArgb(byte[] argb) {
        this.argb = argb;
    }

    public byte[] getI4201() {
        return i420First;
    }

    public void setI4201(byte[] i420First) {
        this.i420First = i420First;
    }

    public byte[] getI4202() {
        return i420Second;
    }

    public void setI4202(byte[] i420Second) {
        this.i420Second = i420Second;
    }

    public YuvData getYuvData() {
        return yuvData;
    }

    public void setYuvData(YuvData yuvData) {
        this.yuvData = yuvData;
    }

    public ArgbData getArgbData() {
        return argbData;
    }

    public void setArgbData(ArgbData argbData) {
        this.argbData = argbData;
    }

    public BitmapData getBitmapData() {
        return bitmapData;
    }

    public void setBitmapData(BitmapData bitmapData) {
        this.bitmapData = bitmapData;
    }
}
