/*
 * Maps the app's language keys to Locales and applies the chosen Locale to resources.
 * getLocaleByLanguage resolves a key and falls back to the system default Locale when that
 * Locale's language is supported, otherwise to Traditional Chinese. changeAppLanguage writes the
 * Locale into the current Resources, while attachBaseContext builds a new configured Context on
 * API 24 and above.
 */
package com.common.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

/**
 * app语言工具类
 */
public class AppLanguageUtils {
    /**
     * 支持的语言
     */
    public static HashMap<String, Locale> mAllLanguages = new HashMap<String, Locale>(8) {
        {
            // Keys are matched exactly, so "zh_CN" or "zh-cn" are not supported. Only these five
            // strings are.
            put("zh_cn", Locale.SIMPLIFIED_CHINESE);
            put("en", Locale.ENGLISH);
            put("zh_tw", Locale.TRADITIONAL_CHINESE);
            put("ja", Locale.JAPANESE);
            put("ko", Locale.KOREAN);
        }
    };

    public static void changeAppLanguage(Context context, String newLanguage) {
        // 应用用户选择语言
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = getLocaleByLanguage(newLanguage);
        // The Configuration taken from resources is changed in place and then pushed back through
        // updateConfiguration with the current display metrics.
        if (Build.VERSION.SDK_INT >= 17) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        DisplayMetrics dm = resources.getDisplayMetrics();
        resources.updateConfiguration(configuration, dm);
    }

    /**
     * 是否支持该语言
     *
     * @param language
     * @return
     */
    private static boolean isSupportLanguage(String language) {
        return mAllLanguages.containsKey(language);
    }

    /**
     * 找到系统支持的语言
     *
     * @param language
     * @return
     */
    public static String getSupportLanguage(String language) {
        // A null key returns the default locale's bare language code when it matches a supported
        // Locale, for example "ja" on a Japanese device or "zh" on a Chinese one. Any other
        // unsupported key, or a null with no match, yields "zh_cn".
        if (!isSupportLanguage(language)) {
            if (language == null) {
                final Locale locale = Locale.getDefault();
                Set<String> keys = mAllLanguages.keySet();
                for (String key : keys) {
                    Locale value = mAllLanguages.get(key);
                    if (TextUtils.equals(value.getLanguage(), locale.getLanguage())) {
                        return locale.getLanguage();
                    }
                }
            }
            return "zh_cn";
        }
        return language;
    }

    /**
     * 根据语言获取Locale
     *
     * @param language
     * @return
     */
    public static Locale getLocaleByLanguage(String language) {
        // Unsupported keys, null included, return the full default Locale, such as ja_JP, when its
        // language matches a supported Locale. A default of fr_FR gives Traditional Chinese.
        if (!isSupportLanguage(language)) {
            final Locale locale = Locale.getDefault();
            Set<String> keys = mAllLanguages.keySet();
            for (String key : keys) {
                Locale value = mAllLanguages.get(key);
                if (TextUtils.equals(value.getLanguage(), locale.getLanguage())) {
                    return locale;
                }
            }
            return Locale.TRADITIONAL_CHINESE;
        }
        return mAllLanguages.get(language);
    }

    public static Context attachBaseContext(Context context, String language) {
        // Below API 24 the context is returned unchanged, and this method applies no language.
        if (Build.VERSION.SDK_INT >= 24) {//适配7.0及以上
            return updateResources(context, language);
        }
        return context;
    }

    @TargetApi(24)
    private static Context updateResources(Context context, String language) {
        Resources res = context.getResources();

        Locale locale = getLocaleByLanguage(language);
        Configuration configuration = res.getConfiguration();
        configuration.setLocale(locale);
        // setLocales narrows the list to the single chosen Locale, and createConfigurationContext
        // returns a new Context whose resources use it. The Configuration from res is also
        // modified in place.
        configuration.setLocales(new LocaleList(locale));
        context = context.createConfigurationContext(configuration);

        return context;
    }
}
