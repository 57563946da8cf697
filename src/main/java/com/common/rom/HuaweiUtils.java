/*
 * Checks and requests the floating window permission on Huawei devices, as the method names and
 * screen comments call it. The check calls the hidden AppOpsManager.checkOp through reflection
 * with op code 24, this app's uid and its package name. The request opens a system manager screen
 * chosen by EMUI version. On failure it steps down to other settings screens and finally to a
 * toast. Every method is static and no state is kept.
 */
package com.common.rom;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.raltatec.intalk.R;

import java.lang.reflect.Method;

import mabeijianxi.camera.VCamera;

public class HuaweiUtils {
    private static final String TAG = "HuaweiUtils";

    /**
     * Below API 19 nothing is checked and the permission counts as granted.
     */
    public static boolean checkFloatWindowPermission(Context context) {
        boolean state = true;
        if (Build.VERSION.SDK_INT >= 19) {
            state = checkOp(context, 24);//hard code 24
        }
        return state;
    }

    public static void applyPermission(Context context) {
        try {
            Intent intent = new Intent();
            // Each intent here sets NEW_TASK, because the context may not be an Activity, and
            // Android requires this flag to start an activity from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");//悬浮窗管理页面
            intent.setComponent(comp);
            // The version is compared with ==, so only an exact 3.1 opens AddViewMonitorActivity.
            // Any other value, such as 3.0 or 4.1, opens NotificationManagmentActivity.
            if (RomUtils.getEmuiVersion() == 3.1) {
                //emui 3.1的适配
                context.startActivity(intent);
            } else {
                //其他版本的适配
                comp = new ComponentName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity");//悬浮窗管理页面
                intent.setComponent(comp);
                context.startActivity(intent);
            }
        } catch (SecurityException e) {
            // A SecurityException falls back to the Huawei permission manager main screen. These
            // fallback startActivity calls have no guard of their own, so an error from them
            // reaches the caller.
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//权限管理页面
            intent.setComponent(comp);
            context.startActivity(intent);
            Log.e(TAG, Log.getStackTraceString(e));
        } catch (ActivityNotFoundException e) {
            // If the Huawei component is absent, the generic settings TabItem screen is tried
            // instead.
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Component lookup is case-sensitive, so the package name is written in lower case.
            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.permission.TabItem");
            intent.setComponent(comp);
            context.startActivity(intent);
            e.printStackTrace();
            Log.e(TAG, Log.getStackTraceString(e));
        } catch (Exception e) {
            // Any other failure only shows the RomUtils_gotoSetting string as a long toast.
            Toast.makeText(context, context.getString(R.string.RomUtils_gotoSetting), Toast.LENGTH_LONG).show();
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 需要系统隐藏的接口 需要用反射调用
     */
    @TargetApi(19)
    private static boolean checkOp(Context context, int op) {
        // getDeclaredMethod is called on AppOpsManager itself because checkOp(int, int, String) is
        // hidden from the public SDK. Any reflection or invocation error yields false.
        final int version = Build.VERSION.SDK_INT;
        if (version >= 19) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class c = AppOpsManager.class;
                Method method = c.getDeclaredMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                // Outside a binder transaction, Binder.getCallingUid returns this process's own
                // uid.
                int property = (Integer) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
                // Only MODE_ALLOWED counts as granted; any other mode, such as ignored,
                // errored or default, returns false.
                if (AppOpsManager.MODE_ALLOWED == property) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
                return false;
            }
        } else {
            Log.e(TAG, "Below API 19 cannot invoke!");
            return false;
        }
    }

    /**
     * Variant of checkOp that looks the method up with getMethod on the service's runtime class.
     * It passes the fixed code 24 and the package name from VCamera in place of the op argument.
     */
    @TargetApi(19)
    private static boolean checkOp1(Context context, int op) {
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object != null) {
                Class local = object.getClass();
                Class[] arrayOfClass = new Class[3];
                arrayOfClass[0] = Integer.TYPE;
                arrayOfClass[1] = Integer.TYPE;
                arrayOfClass[2] = String.class;
                // getMethod throws NoSuchMethodException rather than returning null, so a missing
                // method ends in the catch and the final false.
                Method method = local.getMethod("checkOp", arrayOfClass);
                if (method != null) {
                    Object[] arrayOfObject1 = new Object[3];
                    arrayOfObject1[0] = Integer.valueOf(24);
                    arrayOfObject1[1] = Binder.getCallingUid();
                    arrayOfObject1[2] = VCamera.getPackageName();
                    int m = (Integer) method.invoke(object, arrayOfObject1);
                    return m == AppOpsManager.MODE_ALLOWED;
                }
            } else {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
