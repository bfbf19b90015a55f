/*
 * Static front to one shared AesCipher built once with a SecureRandom. Both decrypt forms delegate
 * to it, and the one-argument form passes SERVER_KEY.
 */
package com.melvenex.canteen.server_cipher;

import com.melvenex.canteen.cipher.AesCipher;

import java.security.SecureRandom;

/**
 * Decrypts text the server encrypted, in AesCipher's format: Base64 of a 16-byte IV followed by
 * AES-128/CBC/PKCS5 cipher text, the AES key being the first 16 bytes of the SHA-256 of the key
 * text. Without a key, SERVER_KEY is used: the key this app's server encrypts face features with.
 * Throws IllegalStateException or IllegalArgumentException when the text does not decrypt.
 */
public class AESPlus {

    public static final String SERVER_KEY = "smart-logistics-face";

    private static final AesCipher CIPHER = new AesCipher(new SecureRandom());

    private AESPlus() {
    }

    public static String decrypt(String cipherText) {
        return decrypt(SERVER_KEY, cipherText);
    }

    public static String decrypt(String key, String cipherText) {
        // Exceptions from AesCipher pass straight through to the caller.
        return CIPHER.decrypt(key, cipherText);
    }
}
