// Stand-in for the VPN SDK's SPStringUtil (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.comm.utils;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.Properties;

public final class SPStringUtil {
    private SPStringUtil() {
    }

    public static String opt(String s) {
        return s == null ? "" : s;
    }

    public static boolean equals(String a, String b) {
        return opt(a).equals(opt(b));
    }

    public static String join(String separator, Collection<String> items) {
        return items == null ? "" : String.join(separator, items);
    }

    public static int parseInt(String s) {
        try {
            return Integer.parseInt(opt(s).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int propOptInt(Properties prop, String key, int defValue) {
        String value = prop.getProperty(key);
        if (value == null || value.trim().isEmpty()) {
            return defValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static String byte2Hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * A hex ticket, e.g. 64 characters, as its 32 bytes.
     */
    public static byte[] ticketToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static String md5(String s) {
        try {
            return byte2Hex(MessageDigest.getInstance("MD5").digest(opt(s).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isUTF8(byte[] bytes) {
        try {
            StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes));
            return true;
        } catch (CharacterCodingException e) {
            return false;
        }
    }

    /**
     * Turns the \xHH escapes that certificate names use for non-ASCII bytes back into UTF-8 text,
     * e.g. "CN=\xE5\xBC\xA0" into "CN=张"; other text is kept.
     */
    public static String decodeHexMixed(String s) {
        String text = opt(s);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); ) {
            if (text.startsWith("\\x", i) && i + 4 <= text.length()) {
                try {
                    out.write(Integer.parseInt(text.substring(i + 2, i + 4), 16));
                    i += 4;
                    continue;
                } catch (NumberFormatException ignored) {
                }
            }
            byte[] ch = String.valueOf(text.charAt(i)).getBytes(StandardCharsets.UTF_8);
            out.write(ch, 0, ch.length);
            i++;
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * '*' matches any run of characters and '?' one character, e.g. "*.apk" matches "a.apk".
     */
    public static boolean wildcardMatches(String text, String pattern) {
        String t = opt(text);
        String p = opt(pattern);
        int ti = 0, pi = 0, star = -1, mark = 0;
        while (ti < t.length()) {
            if (pi < p.length() && (p.charAt(pi) == '?' || p.charAt(pi) == t.charAt(ti))) {
                ti++;
                pi++;
            } else if (pi < p.length() && p.charAt(pi) == '*') {
                star = pi++;
                mark = ti;
            } else if (star >= 0) {
                pi = star + 1;
                ti = ++mark;
            } else {
                return false;
            }
        }
        while (pi < p.length() && p.charAt(pi) == '*') {
            pi++;
        }
        return pi == p.length();
    }
}
