/*
 * Converts between uppercase hex strings and cipher bytes using one shared Cipher, built once at
 * class load from the algorithm, mode and padding names that Logger2 returns, and keyed with
 * Logger2.key. encrypt parses hex into bytes and runs doFinal on them. decrypt runs doFinal on a
 * slice of a byte array and renders the plain bytes as hex. pad extends a hex string with "00"
 * pairs to a whole number of 16-byte blocks. Any exception is printed, and the caller gets null
 * from encrypt or "" from decrypt.
 */
package com.dh.bluelock.util;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class AesHexCipher {
    /**
     * Stays null if the transformation lookup fails; init then throws inside the catch-all blocks,
     * so every later call returns the empty result.
     */
    private static Cipher cipher;
    static {
        cipher = null;
        try {
            cipher = Cipher.getInstance(Logger2.getAlgorithm() + "/" + Logger2.getMode() + "/" + Logger2.getPadding());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }
    private static String bytesToHex(byte[] bytes) {
        String hexString = "";
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps the signed byte to 0..255, so -1 yields "ff" rather than
            // "ffffffff".
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            // A single digit such as "a" for 0x0A is widened to "0a" so that every byte takes
            // exactly two characters.
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            hexString += hex.toUpperCase();
        }
        return hexString;
    }
    public static String decrypt(byte[] bytesEnc, int paddingLen)
    {
        String result = "";
        try {
            SecretKeySpec key = new SecretKeySpec(Logger2.key, "AES");
            // init runs on every call because the one Cipher is shared by encrypt and decrypt, and
            // each call must reset its mode.
            cipher.init(Cipher.DECRYPT_MODE, key);
            // the first 3 bytes of the input are skipped
            byte[] bytes = cipher.doFinal(bytesEnc, 3, paddingLen);
            // paddingLen bytes starting at offset 3 are decrypted, so bytesEnc must hold at least
            // 3 + paddingLen bytes.
            result = bytesToHex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    public static byte[] encrypt(String hexStr){
        byte[] result = null;
        try {
            String aesName = Logger2.getAlgorithm();
            SecretKeySpec key = new SecretKeySpec(Logger2.key, aesName);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] test = hexToBytes(hexStr);
            result = cipher.doFinal(test);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    public static String pad(String hexStr){
        String result = hexStr;
        // Integer division ignores a trailing odd character.
        int bytes = hexStr.length() / 2;
        // Example: 20 hex chars are 10 bytes, 10 % 16 = 10, so 6 "00" pairs are appended, giving
        // 32 chars; an input of 32 bytes is returned unchanged.
        int paddingLen = bytes % 16;
        if(paddingLen != 0) {
            for(int i = 0; i < (16-paddingLen); i++) {
                result += "00";
            }
        }
        return result;
    }
    private static byte[] hexToBytes(String hexString) {
        byte[] result = new byte[hexString.length() / 2];
        byte[] bcds = hexString.getBytes();
        for (int i = 0; i < bcds.length / 2; i++) {
            byte c1 = bcds[i * 2];
            byte c2 = bcds[i * 2 + 1];
            // Shifts the first digit into the high nibble and XORs in the second, e.g. "A5" gives
            // 0xA0 ^ 0x5 = 0xA5.
            byte mid = (byte) (Byte.decode("0x" + new String(new byte[] { c1 }))
                    .byteValue() << 4);
            result[i] = (byte) (mid ^ Byte.decode(
                    "0x" + new String(new byte[] { c2 })).byteValue());
        }
        return result;
    }
}
