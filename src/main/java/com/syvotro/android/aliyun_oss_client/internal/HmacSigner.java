/*
 * Computes the HMAC-SHA1 of an input under a secret key and returns the 20-byte digest.
 */
package com.syvotro.android.aliyun_oss_client.internal;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSigner {
    /**
     * Created once, on the first sign call, and only cloned after that, so each call gets its own
     * Mac without another provider lookup.
     */
    public static Mac prototypeMac;
    public static final Object lock = new Object();


    public final byte[] sign(byte[] secret, byte[] input) {
        try {
            if (prototypeMac == null) {
                synchronized (lock) {
                    if (prototypeMac == null) {
                        prototypeMac = Mac.getInstance("HmacSHA1");
                    }
                }
            }
            Mac mac;
            try {
                // Cloning leaves the shared prototype without a key, since binding a key to it
                // directly would race between threads; if cloning is unsupported, a fresh instance
                // is fetched instead.
                mac = (Mac) prototypeMac.clone();
            } catch (CloneNotSupportedException e) {
                mac = Mac.getInstance("HmacSHA1");
            }

            SecretKeySpec key = new SecretKeySpec(secret, "HmacSHA1");
            mac.init(key);
            return mac.doFinal(input);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Unsupported algorithm: HmacSHA1");
        } catch (InvalidKeyException e) {
            throw new RuntimeException("key must not be null");
        }
    }
}
