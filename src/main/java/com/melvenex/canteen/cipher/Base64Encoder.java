/*
 * Thin wrapper over android.util.Base64 using NO_WRAP both ways, so encoded text never contains
 * line breaks.
 */
package com.melvenex.canteen.cipher;

import android.util.Base64;

public class Base64Encoder {

    private Base64Encoder() {
    }

    /**
     * Standard Base64 on one line.
     */
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
