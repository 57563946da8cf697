package com.common.view.thirdview.friendster.api;

import com.alibaba.android.arouter.launcher.ARouter;
import com.raltatec.intalk.MyApplication;

/**
 * 朋友圈模块的全局初始化。
 */
public class AppContext {

    /** 初始化ARouter页面路由 */
    public static void initARouter() {
        ARouter.init(MyApplication.getInstance2());
    }
}
