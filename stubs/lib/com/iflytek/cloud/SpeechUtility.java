// Stand-in for the iFlytek speech SDK's SpeechUtility (outside speech service), written from its callers.
package com.iflytek.cloud;

import android.content.Context;

/** SDK全局对象; 云端服务不可用, 初始化参数(如"appid=...")不会被校验 */
public class SpeechUtility {
    private static SpeechUtility utility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) utility = new SpeechUtility();
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }

    public boolean destroy() {
        utility = null;
        return true;
    }
}
