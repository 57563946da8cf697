/*
 * Formats a message timestamp against the device's current local date.
 */
package com.common.util;

import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 聊天消息时间显示：今天 HH:mm，昨天 昨天 HH:mm，今年 MM-dd HH:mm，更早 yyyy-MM-dd HH:mm
 */
public class chatTimeUtil {
    public static String getNewChatTime(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar t = Calendar.getInstance();
        t.setTimeInMillis(millis);
        Date d = new Date(millis);
        // The year is checked first, so a message from the last day of last year, viewed on the
        // first day of this year, shows the full date rather than yesterday.
        if (t.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d);
        }
        // Day difference within the same year; a future time gives a negative value and falls to
        // the MM-dd format.
        int days = now.get(Calendar.DAY_OF_YEAR) - t.get(Calendar.DAY_OF_YEAR);
        String hm = new SimpleDateFormat("HH:mm").format(d);
        if (days == 0) {
            return hm;
        }
        if (days == 1) {
            return MyApplication.getInstance2().getString(R.string.cmn_yesterday) + " " + hm;
        }
        return new SimpleDateFormat("MM-dd HH:mm").format(d);
    }
}
