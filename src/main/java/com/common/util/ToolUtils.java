/*
 * Shared helpers: string checks, number parsing that falls back to 0, decimal arithmetic on amount
 * strings, time formatting, input checks, small view and window helpers, and the login session
 * kept in ACache. getToken and getExchangeCode throw NeedLoginException when the cache lacks a
 * value. doLogOut clears the session keys and broadcasts an exit action, and logout runs it after
 * LoginActivity's logout callback, then restarts at AppStart. doNetErroMsg uses these to toast a
 * network error and to log out on the 403 code.
 */
package com.common.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.common.constant.ACEConstant;
import com.common.db.ACache;
import com.common.entity.ChatBackgroundLocalEntity;
import com.common.entity.FToken;
import com.common.exception.NeedLoginException;
import com.common.exception.NetException;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.launch.AppStart;
import com.raltatec.intalk.logic.launch.LoginActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 通用工具方法
 */
public class ToolUtils {

    public static boolean isNull(String s) {
        // Null, whitespace-only text and the exact string "null" count as empty, while "NULL" or "
        // null " count as non-empty.
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }

    public static boolean isListNull(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static int String2Int(String s) {
        try {
            // Null, non-numeric or out-of-range input all give 0, e.g. "2147483648" gives 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long String2Long(String s) {
        // Same fallback to 0 for null or unparsable input.
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double String2Double(String s) {
        // Same fallback to 0; forms such as "1e3" parse, here to 1000.0.
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static BigDecimal decimal(String s) {
        // Null, blank or "null" become zero; any other text must be a valid decimal, or BigDecimal
        // throws NumberFormatException.
        return new BigDecimal(isNull(s) ? "0" : s.trim());
    }

    public static String multiply(String a, String b) {
        // Exact product with trailing zeros removed, e.g. "1.50" times "2" is 3.00, returned as
        // "3"; toPlainString keeps 30 from printing as 3E+1.
        return decimal(a).multiply(decimal(b)).stripTrailingZeros().toPlainString();
    }

    public static String divide(String a, String b, int scale) {
        // A zero divisor returns "0" instead of throwing ArithmeticException.
        if (decimal(b).signum() == 0) {
            return "0";
        }
        // Truncates toward zero at scale digits, e.g. 10 / 3 at scale 2 gives "3.33" and -10 / 3
        // gives "-3.33".
        return decimal(a).divide(decimal(b), scale, RoundingMode.DOWN).toPlainString();
    }

    public static String subtract(String a, String b) {
        // The scale follows the operands, e.g. "5" minus "1.20" gives "3.80".
        return decimal(a).subtract(decimal(b)).toPlainString();
    }

    /**
     * a大于b返回1，相等返回0，小于返回-1
     */
    public static int stringToHight(String a, String b) {
        // compareTo ignores scale, so "2.0" against "2" gives 0.
        return decimal(a).compareTo(decimal(b));
    }

    /**
     * 毫秒时间戳转字符串，format为空时用 yyyy-MM-dd HH:mm
     */
    public static String timeStamp2String(long millis, String format) {
        // A new formatter on each call, using the device's default time zone and locale.
        return new SimpleDateFormat(isNull(format) ? "yyyy-MM-dd HH:mm" : format).format(new Date(millis));
    }

    /**
     * 服务端时间戳（秒或毫秒）转字符串
     */
    public static String timeStamp2String(String time, String format) {
        long t = String2Long(time);
        // Values below 100000000000 are taken as seconds, e.g. "1600000000" becomes 1600000000000
        // ms; unparsable text gives 0, which formats the epoch.
        return timeStamp2String(t < 100000000000L ? t * 1000 : t, format);
    }

    /**
     * 6-16位字母和数字组合
     */
    public static boolean isPassword(String pwd) {
        // The lookaheads require at least one digit and one ASCII letter, and only those
        // characters are allowed, 6 to 16 of them; "abc123" passes and "abcdef" fails.
        return pwd != null && pwd.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{6,16}$");
    }

    /**
     * 6位数字（支付密码）
     */
    public static boolean isPassword6(String pwd) {
        return pwd != null && pwd.matches("^[0-9]{6}$");
    }

    /**
     * 手机号中间四位用*代替
     */
    public static String PhoneSpecReplace(String phone) {
        // Needs at least 7 characters; keeps the first 3 and everything from index 7 on, e.g.
        // "12345678901" becomes "123****8901".
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static Map<String, Object> getMap(String json) {
        // fastjson's JSONObject implements Map, so the parsed object is returned as it is.
        return JSONObject.parseObject(json);
    }

    public static int dip2px(Context context, float dp) {
        return ResourceUtils.dip2px(context, dp);
    }

    public static void hideKeyboard(Activity activity) {
        // The keyboard is closed through the focused view's window token; with no focused view,
        // nothing happens.
        View v = activity.getCurrentFocus();
        if (v != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static void copyTextView(Context context, TextView tv) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the text as shown, with no clip label, and confirms with a toast.
        cm.setPrimaryClip(ClipData.newPlainText(null, tv.getText()));
        T.showShort(context, context.getString(R.string.cmn_copy_success));
    }

    public static void popupWindowShowCenter(PopupWindow popupWindow, View parent) {
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public static boolean isOPenGPS(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when either GPS or network location is enabled, not only GPS.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static void DXRecyclerView(XRecyclerView recyclerView, Context context) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    public static void setStatusBarFullTransparent(Activity activity) {
        // Status bar color needs API 21; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Layout then extends under the status bar; WindowSoftModeAdjustResizeExecutor handles
            // keyboard resizing in this mode.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static String getAppLanguage(Context context) {
        return ACache.get(context).getAsString(ACEConstant.CURRENTLANGUAGE_ID);
    }

    public static void saveToken(Context context, FToken token) {
        ACache.get(context).put(ACEConstant.ACE_FTOKEN_KEY, token);
    }

    /**
     * 取登录令牌，没有时抛出NeedLoginException；gotoLogin为true时同时打开登录页
     */
    public static FToken getToken(Context context, boolean gotoLogin) throws NeedLoginException {
        // The cached value must be the FToken written by saveToken, or the cast fails.
        Object t = ACache.get(context).getAsObject(ACEConstant.ACE_FTOKEN_KEY);
        if (t == null) {
            if (gotoLogin) {
                // The login page opens before the throw, so callers still get the exception and
                // must stop their work.
                context.startActivity(new Intent(context, LoginActivity.class));
            }
            throw new NeedLoginException("no token");
        }
        return (FToken) t;
    }

    public static void saveExchangeCOde(Context context, String code) {
        ACache.get(context).put(ACEConstant.ACE_FTOKEN_KEY_EXCHANGE, code);
    }

    public static String getExchangeCode(Context context) throws NeedLoginException {
        String code = ACache.get(context).getAsString(ACEConstant.ACE_FTOKEN_KEY_EXCHANGE);
        // A blank or "null" stored code counts as missing, the same as no entry.
        if (isNull(code)) {
            throw new NeedLoginException("no exchange code");
        }
        return code;
    }

    public static ChatBackgroundLocalEntity getChatBackgroundLocal(Context context) {
        Object o = ACache.get(context).getAsObject(ACEConstant.AHAT_BACKGROUNDLOCAL);
        // Gives a new default entity when nothing is saved, so callers do not get null here.
        return o == null ? new ChatBackgroundLocalEntity() : (ChatBackgroundLocalEntity) o;
    }

    public static void saveChatBackgroundLocal(Context context, ChatBackgroundLocalEntity entity) {
        ACache.get(context).put(ACEConstant.AHAT_BACKGROUNDLOCAL, entity);
    }

    /**
     * 清除本地登录信息（令牌、兑换码、保存的密码）并关闭已打开的页面
     */
    public static void doLogOut(Context context) {
        ACache cache = ACache.get(context);
        cache.remove(ACEConstant.ACE_FTOKEN_KEY);
        cache.remove(ACEConstant.ACE_FTOKEN_KEY_EXCHANGE);
        cache.remove(ACEConstant.ACR_JNCHAT_USER_PSW);
        // The keys are removed before the broadcast, so any receiver that checks the session
        // already finds it gone.
        context.sendBroadcast(new Intent("EXIT_APP_ACTION"));
    }

    /**
     * 退出登录并回到启动页
     */
    public static void logout(final Context context) {
        // Uses MyApplication's instance for the logout call and for starting AppStart, so the
        // restart does not need the caller's Activity; NEW_TASK is needed when starting from a
        // non-Activity context.
        LoginActivity.doLogoutNoConfirm(MyApplication.getInstance2(), false, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // Local data is cleared only after LoginActivity reports back through the
                // Observer.
                doLogOut(context);
                Intent i = new Intent(MyApplication.getInstance2(), AppStart.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getInstance2().startActivity(i);
            }
        });
    }

    /**
     * 接口错误处理：showMsg时提示错误信息；needLogin时登录失效(40003)则退出到登录
     */
    public static void doNetErroMsg(Context context, Throwable e, boolean showMsg, boolean needLogin) {
        // A null context skips both the toast and the logout.
        if (context == null) {
            return;
        }
        // Errors that are not a NetException are wrapped with code C_M1 and no message, so the
        // toast falls back to the generic string.
        NetException ne = e instanceof NetException ? (NetException) e : new NetException(NET_CODE.C_M1, null);
        if (showMsg) {
            T.showShort(context, isNull(ne.msg) ? context.getString(R.string.BaseRespones_string) : ne.msg);
        }
        // Logs out only when needLogin is set and the code is C_403; if showMsg is also set, the
        // toast comes first.
        if (needLogin && ne.netCode == NET_CODE.C_403) {
            logout(context);
        }
    }
}
