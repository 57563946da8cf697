package com.common.view.thirdview.friendster.api;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.common.view.thirdview.friendster.activity.PhotoSelectActivity;
import com.raltatec.intalk.MyApplication;

import java.util.Map;

/**
 * 朋友圈模块的全局初始化。
 */
public class AppContext {

    /**
     * 初始化ARouter页面路由。构建中没有注解处理器生成、也扫不到dex中的路由表，
     * 所以ARouter自身的服务（拦截器等）和本模块的页面先在这里登记。
     */
    public static void initARouter() {
        try {
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
            LogisticsCenter.addRouteGroupDynamic("photo", new IRouteGroup() {
                @Override
                public void loadInto(Map<String, RouteMeta> atlas) {
                    atlas.put("/photo/select", RouteMeta.build(RouteType.ACTIVITY, PhotoSelectActivity.class, "/photo/select", "photo", null, -1, Integer.MIN_VALUE));
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ARouter.init(MyApplication.getInstance2());
    }
}
