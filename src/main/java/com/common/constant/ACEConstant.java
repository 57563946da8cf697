/*
 * Gathers shared string constants, most set to the same text as their field name, plus one long
 * limit. Nothing here reads them, so their meaning comes only from the code that uses them.
 */
package com.common.constant;

public class ACEConstant {
    /**
     * These keys are public and not final, so any assignment to one changes the value every later
     * reader sees.
     */
    public static String ACE_USERINFO = "ACE_USERINFO";
    public static String CURRENTLANGUAGE_ID = "CURRENTLANGUAGE_ID";
    public static String ACE_FTOKEN_KEY = "ACE_FTOKEN_KEY";
    public static String ACE_FTOKEN_KEY_EXCHANGE = "ACE_FTOKEN_KEY_EXCHANGE";
    public static String AHAT_BACKGROUNDLOCAL = "AHAT_BACKGROUNDLOCAL";
    /**
     * The value omits the ACE_ prefix that the field name carries.
     */
    public static String ACE_VOICE_TO_TEXT_IS_TRANSALTE = "VOICE_TO_TEXT_IS_TRANSALTE";

    public static String ACR_JNCHAT_USER_NAME = "ACR_JNCHAT_USER_NAME";

    public static String ACR_JNCHAT_USER_PSW = "ACR_JNCHAT_USER_PSW";

    public static String ACR_IsUseSelfNotification = "ACR_IsUseSelfNotification";

    //第三方登录信息的存储
    public static String THRID_LOGIN = "THRID_LOGIN";

    //标记是否开启了通知消息的接收
    public static String ACE_IsNotification_OPEN = "ACE_IsNotification_OPEN";

    public static String DISCOVER_CIRCLE_FRIEND = "DISCOVER_CIRCLE_FRIEND";
    public static String DISCOVER_NEAR_TIPS = "DISCOVER_NEAR_TIPS";
    //获取手机验证码验证频率间隔
    public static final String PHONE_MOBILECODE_TIMECOUNT_REG = "PHONE_MOBILECODE_TIMECOUNT_REG";
    //手机忘记密码
    public static final String PHONE_FORGET_PWD_REG = "PHONE_FORGET_PWD_REG";

    public static final long TIMECODE_MAX = 60;
}
