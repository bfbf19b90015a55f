/*
 * Camera source kinds; each gets its own cache partition in YuvCacheManager.
 */
package com.syvotro.android.yuv_utils;

public enum YuvType {
    /**
     * rgb摄像头
     */
    RGB,

    /**
     * ir摄像头
     */
    IR
}
