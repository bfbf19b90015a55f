// Stand-in for the VPN SDK's SPTripleDes (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.comm.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple-DES for values the SDK keeps in its cache files. The SDK's own key is a secret of the SDK
 * and is not here: this stand-in makes a random key per process. Text written by another process
 * (an earlier run, or an encrypted sportal.conf) can't be read back and decrypts to "", so a
 * restored session starts without saved credentials.
 */
public final class SPTripleDes {
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";
    private static SecretKey key;

    private SPTripleDes() {
    }

    private static synchronized SecretKey key() {
        if (key == null) {
            byte[] bytes = new byte[24];
            new SecureRandom().nextBytes(bytes);
            key = new SecretKeySpec(bytes, "DESede");
        }
        return key;
    }

    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key());
            byte[] out = cipher.doFinal(SPStringUtil.opt(text).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key());
            byte[] out = cipher.doFinal(Base64.decode(SPStringUtil.opt(text), Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
