/*
 * Lets code in the same process signal that a group's avatar cache should be reset, through
 * LocalBroadcastManager and one private action string. A receiver is registered for that action,
 * later unregistered with the same instance, and each send carries the group id under the extra
 * "gid".
 */
package com.raltatec.intalk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public class BroadcastToolKits {
    private static final String TAG = BroadcastToolKits.class.getSimpleName();

    private static final String BROADCAST_ACTION_RESETGROUPAVATARCACHE = "__bc_action_resetgroupavatarcache__";
    //注册
    public static void resetGroupAvatarCache_REGISTER(Context context, BroadcastReceiver br) {
        // A null receiver is ignored, and any exception from registration is only logged, so
        // callers get no failure signal.
        if (br != null) {
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(BROADCAST_ACTION_RESETGROUPAVATARCACHE);
                LocalBroadcastManager localBroadcastManager=LocalBroadcastManager.getInstance(context);
                localBroadcastManager.registerReceiver(br, intentFilter);
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }
    }
    public static void resetGroupAvatarCache_UNREGISTER(Context context, BroadcastReceiver br) {
        if (br != null) {
            try {
                LocalBroadcastManager localBroadcastManager=LocalBroadcastManager.getInstance(context);
                localBroadcastManager.unregisterReceiver(br);
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }
    }
    //发送
    public static void resetGroupAvatarCache_SEND(Context context, String gid) {
        // Only receivers registered through the method above match this action, and a local
        // broadcast does not reach other apps.
        Intent intent = new Intent(BROADCAST_ACTION_RESETGROUPAVATARCACHE);
        intent.putExtra("gid", gid);
        LocalBroadcastManager localBroadcastManager=LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(intent);
    }
}
