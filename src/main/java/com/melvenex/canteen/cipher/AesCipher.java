/*
 * The byte methods do the work: encrypt draws a new IV from the given SecureRandom, encrypts, and
 * returns the IV followed by the cipher text, while decrypt splits the IV off the front and
 * decrypts the rest. The String methods wrap them with UTF-8 for key and text and Base64 for the
 * cipher text. Every call derives the AES key again from the key bytes, and any crypto failure,
 * such as a padding error on a wrong key or damaged input, surfaces as IllegalStateException.
 */
package com.melvenex.canteen.cipher;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC/PKCS5 with a fresh random IV per message, stored in front of the cipher text. The AES
 * key is the first 16 bytes of the SHA-256 of the given key. Text comes out as Base64.
 */
public class AesCipher {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private final SecureRandom random;

    public AesCipher(SecureRandom random) {
        this.random = random;
    }

    public String encrypt(String key, String content) {
        byte[] encrypted = encrypt(key.getBytes(StandardCharsets.UTF_8), content.getBytes(StandardCharsets.UTF_8));
        return Base64Encoder.encode(encrypted);
    }

    public String decrypt(String key, String cipherText) {
        byte[] decrypted = decrypt(key.getBytes(StandardCharsets.UTF_8), Base64Encoder.decode(cipherText));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    public byte[] encrypt(byte[] key, byte[] content) {
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(iv);
        // Example: 20 bytes of content pad to 32 bytes of cipher text, so the result is 48 bytes.
        byte[] encrypted = run(Cipher.ENCRYPT_MODE, key, iv, content, 0, content.length);
        byte[] result = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, result, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
        return result;
    }

    public byte[] decrypt(byte[] key, byte[] data) {
        // Only the IV's length is checked here; a body that is not a whole number of 16-byte
        // blocks fails inside doFinal.
        if (data.length < IV_LENGTH) {
            throw new IllegalArgumentException("cipher text shorter than its IV");
        }
        byte[] iv = Arrays.copyOf(data, IV_LENGTH);
        return run(Cipher.DECRYPT_MODE, key, iv, data, IV_LENGTH, data.length - IV_LENGTH);
    }

    private static byte[] run(int mode, byte[] key, byte[] iv, byte[] data, int offset, int length) {
        try {
            // Truncating the SHA-256 digest to 16 bytes gives an AES-128 key from key bytes of any
            // length.
            byte[] aesKey = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key), 16);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data, offset, length);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
