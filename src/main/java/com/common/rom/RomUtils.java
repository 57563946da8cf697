/*
 * Reads a ROM version number from a hidden Android system property through reflection.
 */
package com.common.rom;

/**
 * 读取ROM信息
 */
public class RomUtils {
    /**
     * EMUI版本号（系统属性 ro.build.version.emui，如 EmotionUI_3.1），读不到时返回0
     */
    public static double getEmuiVersion() {
        try {
            String v = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, "ro.build.version.emui");
            // Parses the text after the first underscore, e.g. EmotionUI_3.1 gives 3.1; any
            // failure gives 0.
            return Double.parseDouble(v.substring(v.indexOf("_") + 1));
        } catch (Exception e) {
            return 0;
        }
    }
}
