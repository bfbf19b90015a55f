/*
 * Singleton MD5 helper: md5ToBytes returns the 16-byte digest, and md5 hex-encodes that digest
 * through the HEX table.
 */
package com.melvenex.canteen.md5;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    private static final Md5Util instance = new Md5Util();
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Md5Util() {
    }

    public static Md5Util getInstance() {
        return instance;
    }

    public byte[] md5ToBytes(byte[] content) {
        try {
            return MessageDigest.getInstance("MD5").digest(content);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this path is not expected to be
            // reached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits.
     */
    public String md5(String text) {
        byte[] digest = md5ToBytes(text.getBytes(StandardCharsets.UTF_8));
        char[] hex = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            // The mask removes the sign extension of negative bytes. For example, 0xAB (-85) gives
            // indexes 10 and 11, which produce "ab".
            hex[i * 2] = HEX[(digest[i] >> 4) & 0xf];
            hex[i * 2 + 1] = HEX[digest[i] & 0xf];
        }
        return new String(hex);
    }
}
