/*
 * Converts a string to pinyin initials one character at a time. ASCII characters pass through
 * unchanged. A two-byte GB2312 character is looked up by its code in a table of ascending ranges,
 * each paired with one letter. Anything outside those ranges is kept as it is.
 */
package com.raltatec.jchat.view.pylistview;

import java.nio.charset.Charset;

/**
 * 汉字转拼音：GB2312一级汉字（按拼音排列）按编码区间取拼音首字母，其它字符原样保留.
 */
public class CharacterParser {
    /**
     * Range i is [CODES[i], CODES[i+1]) and maps to LETTERS.charAt(i); the table has one more
     * boundary than letters, so CODES[i+1] stays in bounds.
     */
    private static final int[] CODES = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062, 49324,
            49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290};
    private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
    private static final Charset GB2312 = Charset.forName("GB2312");
    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /** 单个字符的拼音（一级汉字为其拼音首字母）. */
    private String convert(char c) {
        // ASCII such as 'A' returns "A" without encoding.
        if (c < 128) {
            return String.valueOf(c);
        }
        byte[] b = String.valueOf(c).getBytes(GB2312);
        // Only two-byte encodings are looked up; any other byte count falls through unchanged.
        if (b.length == 2) {
            // Combines the high byte and low byte into one unsigned code, masking each to avoid
            // sign extension.
            int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
            for (int i = 0; i < LETTERS.length(); i++) {
                if (code >= CODES[i] && code < CODES[i + 1]) {
                    return String.valueOf(LETTERS.charAt(i));
                }
            }
        }
        return String.valueOf(c);
    }

    /** 把字符串中的汉字转成拼音，其它字符不变（null视为空串）. */
    public String getSelling(String chs) {
        // A null input yields an empty string.
        StringBuilder sb = new StringBuilder();
        if (chs != null) {
            for (int i = 0; i < chs.length(); i++) {
                sb.append(convert(chs.charAt(i)));
            }
        }
        return sb.toString();
    }
}
