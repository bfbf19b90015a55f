// Stand-in for the Bluetooth door-lock SDK's Logger2 (the SDK and its lock device can't be had here): only the members this app calls.
package com.dh.bluelock.util;

import android.util.Log;

/**
 * The SDK's log, and the cipher settings AesHexCipher reads. AesHexCipher pads data to 16-byte
 * blocks with zeros and uses no IV, so the cipher is AES/ECB/NoPadding. The lock's key is a secret
 * of the SDK and is not here: key stays null, so AesHexCipher's encrypt gives null and decrypt ""
 * (its own catch), and no lock data can be made or read.
 */
public final class Logger2 {
    private static final String TAG = "BlueLock";

    public static byte[] key = null;

    private Logger2() {
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static String getAlgorithm() {
        return "AES";
    }

    public static String getMode() {
        return "ECB";
    }

    public static String getPadding() {
        return "NoPadding";
    }
}
