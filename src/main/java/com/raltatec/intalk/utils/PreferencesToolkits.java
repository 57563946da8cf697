/*
 * Stores on/off switches for message sound and notification settings. Sound flags live in one
 * private SharedPreferences file, with a separate key per group; the notification flag lives in
 * ACache under an ACEConstant key instead. Each getter defaults to true when nothing was saved.
 */
package com.raltatec.intalk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.common.constant.ACEConstant;
import com.common.db.ACache;

public class PreferencesToolkits {

    public static final String SHARED_PREFERENCES_SHAREDPREFERENCES             = "__sharedpreferences__";
    public static final String SHARED_PREFERENCES_KEY_LOGIN$NAME = "name";
    //APP消息声音提示
    public static final String SHARED_PREFERENCES_KEY_APP_MSG_TONE = "__app_message_tone__";
    //群组消息声音提示
    public static final String SHARED_PREFERENCES_KEY_GROUP$MSG_TONE = "__group_message_tone__";
    /**
     * canWrite does not change the result; both modes open the same private file.
     */
    public static SharedPreferences getAppDefaultSharedPreferences(Context context, boolean canWrite) {
        return context.getSharedPreferences(SHARED_PREFERENCES_SHAREDPREFERENCES, Context.MODE_PRIVATE);
    }

    public static boolean isAPPMsgToneOpen(Context context) {
        return getAppDefaultSharedPreferences(context, false).getBoolean(SHARED_PREFERENCES_KEY_APP_MSG_TONE, true);
    }

    public static void setAPPMsgToneOpen(Context activity,boolean msgToneOpen) {
        SharedPreferences nameSetting = getAppDefaultSharedPreferences(activity, true);
        Editor namePref = nameSetting.edit();
        namePref.putBoolean(SHARED_PREFERENCES_KEY_APP_MSG_TONE,msgToneOpen);
        // commit writes synchronously; its success flag is discarded.
        namePref.commit();
    }

    public static boolean isAPPTzOpen(Context context) {
        boolean openTZ = true;
        // If nothing was stored, the null Boolean fails on unboxing and the catch keeps the
        // default true.
        try {
            openTZ =(Boolean) ACache.get(context).getAsObject(ACEConstant.ACR_IsUseSelfNotification);
        }catch (Exception e){
        }
        return openTZ;
    }

    public static void setAPPTzOpen(Context activity,boolean msgToneOpen) {
        // Stored as a Boolean object so isAPPTzOpen can cast it back.
        ACache.get(activity).put(ACEConstant.ACR_IsUseSelfNotification,new Boolean(msgToneOpen));
    }
    public static boolean isGroupMsgToneOpen(Context context,String gid) {
        SharedPreferences nameSetting = getAppDefaultSharedPreferences(context, false);
        // The key is the prefix plus the group id, so gid "42" reads "__group_message_tone__42"; a
        // null gid yields the suffix "null".
        return nameSetting.getBoolean(SHARED_PREFERENCES_KEY_GROUP$MSG_TONE+gid, true);
    }

    public static void setGroupMsgToneOpen(Context activity,boolean msgToneOpen,String gid) {
        SharedPreferences nameSetting = getAppDefaultSharedPreferences(activity, true);
        Editor namePref = nameSetting.edit();
        namePref.putBoolean(SHARED_PREFERENCES_KEY_GROUP$MSG_TONE+gid,msgToneOpen);
        namePref.commit();
    }
}
