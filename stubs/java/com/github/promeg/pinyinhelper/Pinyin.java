// Stand-in for the TinyPinyin library's Pinyin (not served here): only the members this app calls.
// A full pinyin table for all Han characters is too large to keep here, so each Chinese character becomes the
// upper-case first letter of its pinyin. The letter comes from the character's GB2312 code: the 3,755 level-1
// characters of GB2312 are ordered by pinyin, so each initial covers one range of codes. This is what the callers
// need for sorting and for matching names by their initials ("张三" gives "ZS"); characters outside that set (and
// every non-Chinese character) are kept as they are.
package com.github.promeg.pinyinhelper;

import java.nio.charset.Charset;

public final class Pinyin {

    private static final Charset GB2312 = Charset.forName("GB2312");
    private static final char[] LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();
    private static final int[] STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
            0xD4D1};
    private static final int END = 0xD7F9;

    private Pinyin() {
    }

    /**
     * The pinyin of each character of str (here its first letter), joined with separator.
     */
    public static String toPinyin(String str, String separator) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i > 0) {
                result.append(separator);
            }
            result.append(toPinyin(str.charAt(i)));
        }
        return result.toString();
    }

    private static char toPinyin(char c) {
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (c < 0x80 || bytes.length != 2) {
            return c;
        }
        int code = (bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF);
        if (code < STARTS[0] || code > END) {
            return c;
        }
        int index = STARTS.length - 1;
        while (code < STARTS[index]) {
            index--;
        }
        return LETTERS[index];
    }
}
