/*
 * Money input filter that checks the whole text an edit would produce, not only the inserted
 * characters.
 */
package com.common.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入过滤：只允许数字和一个小数点，最多8位小数，不允许多余的前导0
 */
public class CashierInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the would-be text, e.g. dest "12.5" plus "0" at 4 gives "12.50", which matches;
        // null keeps the edit and "" drops it.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        return result.matches("^(0|[1-9][0-9]*)?(\\.[0-9]{0,8})?$") ? null : "";
    }
}
