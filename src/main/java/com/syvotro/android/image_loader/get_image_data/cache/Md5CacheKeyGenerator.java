/*
 * Hashes an image path's UTF-8 bytes with MD5 and writes each of the 16 digest bytes as two
 * lower-case hex digits, so every key is 32 characters long. A null path throws
 * NullPointerException at getBytes.
 */
package com.syvotro.android.image_loader.get_image_data.cache;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The key is the path's MD5 in lower-case hex.
 */
public class Md5CacheKeyGenerator implements CacheKeyGenerator {

    @Override
    public String makeKey(String imagePath) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(imagePath.getBytes(StandardCharsets.UTF_8));
            StringBuilder key = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask turns the signed byte into 0..255, so a byte of -1 prints as "ff" and
                // not as a sign-extended value.
                key.append(String.format("%02x", b & 0xff));
            }
            return key.toString();
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is rethrown unchecked, so makeKey declares nothing.
            throw new IllegalStateException(e);
        }
    }
}
