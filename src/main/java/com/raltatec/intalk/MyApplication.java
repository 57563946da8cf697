/*
 * Acts as the app-wide Application object. It builds every server URL from two system properties
 * with fixed fallbacks. In onCreate it creates the shared managers and installs a crash handler.
 * It also picks a stored UI language on first launch and shows a floating customer-service button.
 * The mall object reads the IM manager through callbacks, so onCreate creates the IM manager
 * first. The static accessors return null until onCreate has run. The most recently started
 * Activity is kept in a static field so code without an Activity reference can still reach one.
 */
package com.raltatec.intalk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ViewTarget;
import com.common.base.api.API_Factory;
import com.common.base.mvp.BaseAcitvity;
import com.common.base.net.BaseResponse;
import com.common.constant.ACEConstant;
import com.common.db.ACache;
import com.common.util.AppLanguageUtils;
import com.common.util.CachePathUtil;
import com.common.util.ToolUtils;
import com.common.view.thirdview.ercode.zxing.DisplayUtil;
import com.common.view.thirdview.friendster.api.AppContext;
import com.eva.android.ApplicationRoot;
import com.eva.android.widget.BaseActivity;
import com.eva.android.widget.WidgetUtils;
import com.facebook.stetho.Stetho;
import com.iflytek.cloud.SpeechUtility;
import com.raltatec.hunxin.helper.HxHepler;
import com.raltatec.intalk.logic.chat_friend.sendimg.SendImageHelper;
import com.raltatec.intalk.logic.launch.LoginActivity;
import com.raltatec.intalk.network.http.bigfile.BigFileDownloadManager;
import com.raltatec.intalk.network.http.bigfile.BigFileUploadManager;
import com.raltatec.mall.MallGlobal;
import com.quavinex.net.openmob.mobileimsdk.android.ClientCoreSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.syvalio.j.VoiceToTextUtil;
import com.yhao.floatwindow.FloatWindow;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import mabeijianxi.camera.VCamera;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implementing the mall provider interface lets mall code fetch the shared MallGlobal through
 * getRobotimeMall instead of holding its own copy.
 */
public class MyApplication extends ApplicationRoot implements MallGlobal.RobotimeMallProvider {

    //***************************************************************************************** IM Server 相关配置 start
    public static final int IM_SERVER_PORT = Integer.getInteger("intalk.im.port", 19021);
    // IM服务器的IP地址
    public static final String IM_SERVER_IP = System.getProperty("intalk.im.host", "203.0.113.10");
    //***************************************************************************************** IM Server 相关配置 end

    //***************************************************************************************** 商城相关配置 start
    private static Context mContext;
    /**
     * Set only in onActivityStarted and never cleared, so it holds the last Activity that started,
     * which may already be stopped or destroyed.
     */
    private static Activity sActivity;
    /**
     * Returns the application context captured in onCreate, or null if called before onCreate.
     */
    public static Context getContext() {
        return mContext;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static final String HTTP_SERVER_ROOT_URL = System.getProperty("intalk.http.root", "203.0.113.10:8080");
    // 《商城相关》配置（【RainbowMall】中所有http请求相关controller的父级URL）
    // --- 文件例如jsp、js等根目录
    public static final String HTTP_SERVER_ROOT_NAME = "/1902OZChatServer";
    /**
     * Ends with a slash, so suffixes such as the mall picture folder "temp_for_mall/" append
     * directly.
     */
    public static final String HTTP_COMMON_CONTROLLER_URL = "http://" + HTTP_SERVER_ROOT_URL + HTTP_SERVER_ROOT_NAME + "/";
    /**
     * Spells the path literally instead of using HTTP_ZY_ROOT_NAME below, so the two must be
     * edited together to stay in step.
     */
    public static final String HTTP_ZY_URL = "http://" + HTTP_SERVER_ROOT_URL + "/1902OZChatZy/";
    public static final String HTTP_ZY_ROOT_NAME = "/1902OZChatZy";
    // 《商城相关》配置（商城中涉及到的图片的请求地址root）
    public static final String DIR_OF_MALL_GOODS_PICS_URL_ROOT = HTTP_COMMON_CONTROLLER_URL + "temp_for_mall/";

    // ====== paypal相关配置
    /** paypal收款账号 **/
    public final static String PAYPAL_BUSINESS_SELLER_MAIL = "seller@chat-demo.example";
    /** paypal http form重定向URL */
    public final static String PAYPAL_EXPRESS_CHECK_OUT_ADDRESS = "https://www.paypal.com/cgi-bin/webscr";
    /** paypal http form重定向后的应答页地址 */
    public final static String PAYPAL_EXPRESS_CHECK_OUT_RETURN_URL = "http://"+HTTP_SERVER_ROOT_URL+ HTTP_SERVER_ROOT_NAME+"/paypal/result.jsp";

    // 商城的全局实例
    private MallGlobal robotimeMall = null;

    // 创建商城全局实例，通过它让商城能获得IM端的数据项（如当前登陆用户信息等）
    private MallGlobal createRobotimeMall() {
        // The anonymous subclass reads imClientManager each time a callback runs, not when it is
        // created, so it always sees the manager assigned in onCreate.
        return new MallGlobal(HTTP_COMMON_CONTROLLER_URL, DIR_OF_MALL_GOODS_PICS_URL_ROOT){
            @Override
            public String getLoginedUserUid()
            {
                // Returns null when no local user info is present, i.e. nobody is logged in; the
                // mail callback below follows the same rule.
                return imClientManager.getLocalUserInfo()!=null?imClientManager.getLocalUserInfo().getUser_uid():null;
            }

            @Override
            public String getLoginedUserMail()
            {
                return imClientManager.getLocalUserInfo()!=null?imClientManager.getLocalUserInfo().getUser_mail():null;
            }

            //** 此方法每次回调时都创建临时Map，但这个Map里的内容是固定的
            @Override
            public Map<String, String> getPayPalExpressCheckOutConfig()
            {
                // A new map is built on every call, so a caller may change the one it receives
                // without affecting later calls.
                Map<String, String> cfgs = new HashMap<String, String>();
                cfgs.put("__seller_acount__", PAYPAL_BUSINESS_SELLER_MAIL);
                cfgs.put("__express_check_out_url__", PAYPAL_EXPRESS_CHECK_OUT_ADDRESS);
                cfgs.put("__express_check_out_return_url__", PAYPAL_EXPRESS_CHECK_OUT_RETURN_URL);

                return cfgs;
            }

            // 商城中的“退出登陆”按IM端的业务逻辑来处理
            @Override
            public void doExit(Activity loginedActivity)
            {
                // Mall logout reuses the IM logout path, so both parts of the app end the session
                // the same way.
                LoginActivity.doLogout(loginedActivity, true, null);
            }

            // 商品图片在sd卡上的缓存目录，sd卡不可用时返回null
            @Override
            public String getGoodPicsCachedDirPath() {
                // Uses the external storage root; if it is null or does not exist, the method
                // returns null and callers must handle that.
                File sysDir = Environment.getExternalStorageDirectory();
                if(sysDir != null && sysDir.exists()) {
                    String absolutePath = sysDir.getAbsolutePath();
                    Const c = MyApplication.getInstance(MyApplication.this)._const;
                    // The returned path ends with a slash, so file names can be appended directly.
                    return absolutePath + "/.rainbowchatx_pro/mall/";
                }
                return null;
            }
        };
    }

    // MallGlobal.RobotimeMallProvider接口中的方法的回调实现
    @Override
    public MallGlobal getRobotimeMall() {
        // Null until onCreate calls createRobotimeMall.
        return robotimeMall;
    }

    // 《其它体验地址》

    public static final String RBCHAT_OFFICAL_WEBSITE = "http://www.chat-demo.example";
    public static final String RBCHAT_OFFICAL_MAIL = "support@chat-demo.example";
    /**
     * Each document comes as an English and a Chinese pair under the same "/clause/" folder;
     * callers pick one by language.
     */
    public static final String RBCHAT_REGISTER_AGREEMENT_EN_URL = "http://" + HTTP_SERVER_ROOT_URL + HTTP_SERVER_ROOT_NAME+"/clause/agreement.html";
    public static final String RBCHAT_REGISTER_AGREEMENT_CN_URL = "http://" + HTTP_SERVER_ROOT_URL + HTTP_SERVER_ROOT_NAME+"/clause/agreement_cn.html";
    public static final String RBCHAT_PRIVACY_EN_URL = "http://" + HTTP_SERVER_ROOT_URL + HTTP_SERVER_ROOT_NAME+"/clause/privacy.html";
    public static final String RBCHAT_PRIVACY_CN_URL = "http://" + HTTP_SERVER_ROOT_URL + HTTP_SERVER_ROOT_NAME+"/clause/privacy_cn.html";
    public static final String RBCHAT_QNA_EN_URL = "http://" + HTTP_SERVER_ROOT_URL + HTTP_SERVER_ROOT_NAME+"/clause/qna.html";
    public static final String RBCHAT_QNA_CN_URL = "http://" + HTTP_SERVER_ROOT_URL + HTTP_SERVER_ROOT_NAME+"/clause/qna_cn.html";

    // 是否无实时语音和视频服务
    public static final boolean NO_REAL_TIME_VOICE$VEDIO_SERVICE = false;
    //***************************************************************************************** 商城相关配置 end


    //***************************************************************************************** IM Server 相关配置 start
    //*** 以下是IM的http服务器地址
    // ------ 头像上传
    public static final String AVATAR_UPLOAD_CONTROLLER_URL_ROOT = "http://"+HTTP_SERVER_ROOT_URL+ HTTP_SERVER_ROOT_NAME+"/UserAvatarUploader";
    // ------ 头像下载
    public static final String AVATAR_DOWNLOAD_CONTROLLER_URL_ROOT = "http://"+HTTP_SERVER_ROOT_URL+ HTTP_SERVER_ROOT_NAME+"/UserAvatarDownloader";
    // ------ 二进制文件下载
    public static final String BBONERAY_DOWNLOAD_CONTROLLER_URL_ROOT = "http://"+HTTP_SERVER_ROOT_URL+ HTTP_SERVER_ROOT_NAME+"/BinaryDownloader";
    // ------ 个人语音上传
    public static final String MY$VOICE_UPLOAD_CONTROLLER_URL_ROOT = "http://"+HTTP_SERVER_ROOT_URL+ HTTP_SERVER_ROOT_NAME+"/MyVoiceUploader";
    // ------ 个人照片上传
    public static final String MY$PHOTO_UPLOAD_CONTROLLER_URL_ROOT = "http://"+HTTP_SERVER_ROOT_URL+ HTTP_SERVER_ROOT_NAME+"/MyPhotoUploder";
    // ------ 大文件上传
    public static final String BIG_FILE_UPLOADER_CONTROLLER_URL_ROOT = "http://"+HTTP_SERVER_ROOT_URL+ HTTP_SERVER_ROOT_NAME+"/BigFileUploader";
    // ------ 语音消息上传
    public static final String VOICE$MSG_UPLOAD_CONTROLLER_URL_ROOT = "http://"+HTTP_SERVER_ROOT_URL+ HTTP_SERVER_ROOT_NAME+"/MsgVoiceUploader";
    // ------ 图片消息上传
    public static final String MSG$IMG_UPLOAD_CONTROLLER_URL_ROOT = "http://"+HTTP_SERVER_ROOT_URL+ HTTP_SERVER_ROOT_NAME+"/MsgImageUploader";
    // ------ 大文件下载
    public static final String BIG_FILE_DOWNLOADER_CONTROLLER_URL_ROOT = "http://"+HTTP_SERVER_ROOT_URL+ HTTP_SERVER_ROOT_NAME+"/BigFileDownloader";
    //***************************************************************************************** IM Server 相关配置 end

    private static final String TAG = "AppContext";

    /**
     * One Const per application instance, reachable anywhere as getInstance(context)._const.
     */
    public final Const _const = new Const();

    // 单例
    private static MyApplication self = null;

    /**
     * Null until onCreate; the getters below return whatever has been assigned so far.
     */
    private IMClientManager imClientManager = null;

    private BigFileUploadManager bigFileUploadManager = null;
    private BigFileDownloadManager bigFileDownloadManager = null;

    /**
     * Filled in onCreate with the handler that was installed before this app replaced it.
     */
    private Thread.UncaughtExceptionHandler defaultSystemUncaughtExceptionHandler = null;
    /**
     * Logs the throwable and asks LoginActivity to shut the app down. It then passes the same
     * thread and throwable to the previously captured default handler, so the earlier default
     * handling still runs afterwards.
     */
    private Thread.UncaughtExceptionHandler rainbowChatUncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            if (ex != null)
                Log.e("_unCaughtExHandler", ex.getMessage(), ex);

            LoginActivity.systemExit(MyApplication.this, true);

            defaultSystemUncaughtExceptionHandler.uncaughtException(thread, ex);
        }
    };

    // 在此设置最高层级的debug开关
    static {
        // 设置Toast提示的类型
        WidgetUtils.toastTypeSurport = 31;

        // 关闭底层IM框架的调试信息
        ClientCoreSDK.DEBUG = false;
    }


    // 在照片列表中，本值为true将导致从服务端重新刷新图片列表
    private boolean needRefreshPhotoListForUpdate = false;

    // 使用拍照功能时的照片保存到sd卡上的根目录
    public File takePhotoCacheDir = null;

    /**
     * Order matters: self and mContext are set before the managers are created, the IM manager
     * exists before the mall object, and the language is stored before onLanguageChange reads it.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Only onActivityStarted does work; it keeps sActivity pointing at the newest started
        // Activity for getActivity callers.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                sActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        Stetho.initializeWithDefaults(this);

        // getInstance2 returns null until this assignment runs.
        self = this;
        //获取Context
        mContext = getApplicationContext();

        // 获取系统默认的异常处理器
        this.defaultSystemUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 把自定义的异常处理器设给系统线程
        Thread.setDefaultUncaughtExceptionHandler(CrashExpection.getInstance(this, CachePathUtil.getCachePathFile("/crash/").getAbsolutePath()));

        // Must come before createRobotimeMall, because the mall callbacks dereference
        // imClientManager.
        this.imClientManager = new IMClientManager(this);
        this.bigFileUploadManager = new BigFileUploadManager(this);
        this.bigFileDownloadManager = new BigFileDownloadManager(this);

        this.robotimeMall = createRobotimeMall();

        // Glide keeps its request in the view tag under this id, leaving plain setTag free for app
        // code; it has to be set before any Glide load into a view.
        ViewTarget.setTagId(R.id.tag_glide);
        // Runs speech, photo folder, screen metrics and Hx setup.
        baseInit();
        initImageLoader();

        AppContext.initARouter();

        // Only fills the language when none is stored yet, so the device locale decides only on
        // first launch; a user's later choice is kept. Example: a device set to "fr" matches none
        // of the branches and stores "zh_tw".
        if (ToolUtils.isNull(ACache.get(this).getAsString(ACEConstant.CURRENTLANGUAGE_ID))) {
            String sysLan = Locale.getDefault().getLanguage();
            // Locale.getLanguage gives a lowercase code without region, so every Chinese device,
            // simplified or traditional, matches "zh" and stores "zh_cn".
            if (sysLan.equals("zh")) {
                // 设置汉语简体
                ACache.get(this).put(ACEConstant.CURRENTLANGUAGE_ID, "zh_cn");
            } else if (sysLan.equals("en")) {
                // 设置英语
                ACache.get(this).put(ACEConstant.CURRENTLANGUAGE_ID, "en");
            } else if (sysLan.equals("ja")) {
                // 设置日本语
                ACache.get(this).put(ACEConstant.CURRENTLANGUAGE_ID, "ja");
            } else if (sysLan.equals("ko")) {
                // 设置韩语
                ACache.get(this).put(ACEConstant.CURRENTLANGUAGE_ID, "ko");
            } else {
                // 设置繁体中文
                ACache.get(this).put(ACEConstant.CURRENTLANGUAGE_ID, "zh_tw");
            }
        }

        // Applies the stored language on every start, including the one just written above.
        onLanguageChange();

        // Builds and registers the floating customer-service button.
        testSystem();

    }

    private void testSystem() {
        // Despite its name this is an ImageView; it is the view the floating window shows.
        final ImageView textView = new ImageView(this.getApplicationContext());

        textView.setBackgroundColor(this.getApplicationContext().getResources().getColor(R.color.c_ffffff));
        // The icon is set as the background, not the image source, so it is scaled to the view's
        // bounds.
        textView.setBackgroundResource(R.mipmap.ic_service);
        //设置点击事件：获取客服地址并用浏览器打开
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every click sends a new request. The mapping runs on an IO thread and the result
                // returns to the main thread, so the Activity can be started from onNext.
                API_Factory.API_getCustomer().doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(Schedulers.io())
                        .map(new Func1<BaseResponse, String>() {
                            @Override
                            public String call(BaseResponse baseResponse) {
                                // Only the datas string of the response is kept; the subscriber
                                // treats it as the URL to open.
                                return baseResponse.datas;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors are shown on the last started Activity, since the
                                // Application itself has no window.
                                ToolUtils.doNetErroMsg(MyApplication.getActivity(), e, true, true);
                            }

                            @Override
                            public void onNext(String s) {
                                Uri uri;
                                // A null or empty result falls back to a fixed web page, so a
                                // click always opens a browser.
                                if (ToolUtils.isNull(s)) {
                                    uri = Uri.parse("https://www.baidu.com/");
                                } else {
                                    uri = Uri.parse(s);
                                }
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // 从Application的Context启动Activity需要新任务栈
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // This is the Application's startActivity, which works only
                                // because of the NEW_TASK flag added above.
                                startActivity(intent);
                            }
                        });

            }
        });
        // Placed 20 px from the left and top; setMoveStyle animates moves over 500 ms with a
        // bounce, and setDesktopShow(false) hides the button when the app is not in front.
        FloatWindow
                .with(this.getApplicationContext())
                .setView(textView)
                .setX(20)                          //横坐标偏移
                .setY(20)
                .setMoveType(2, 0, 0)
                .setMoveStyle(500, new BounceInterpolator())
                .setFilter(true, BaseAcitvity.class, BaseActivity.class)
                .setDesktopShow(false)                        //桌面不显示
                .build();
    }

    /**
     * Reads the persisted language code, maps it to a supported locale through AppLanguageUtils,
     * and applies it to this context.
     */
    private void onLanguageChange() {
        String language = ToolUtils.getAppLanguage(this);
        AppLanguageUtils.changeAppLanguage(this, AppLanguageUtils.getSupportLanguage(language));
    }

    /**
     * MultiDex.install must run here, before onCreate, so classes in secondary dex files can load
     * for everything onCreate touches.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * ImageLoader must be initialised with a configuration before its first use; the default
     * configuration is used here.
     */
    private void initImageLoader() {
        // 获取到配置
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        // 初始化ImageLoader
        ImageLoader.getInstance().init(config);
    }

    /**
     * Called once from onCreate; each step below sets up one process-wide helper that later
     * screens expect to be ready.
     */
    private void baseInit() {
        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID");

        VoiceToTextUtil.getInstance(this);

        // 初始化拍照后照片保存在sd卡上的位置
        initTakePhotoFile();

        // 初始化手机屏幕的相关信息
        initDisplayOpinion();

        initHuanXinTx();

        initDKVideoPlayer();

    }

    private void initDKVideoPlayer() {
    }

    private void initHuanXinTx() {
        HxHepler.getInstance().init();
    }

    /**
     * Not called from onCreate; it must run before the camera SDK is used. The cache path is the
     * send-picture folder plus a trailing slash, set before VCamera.initialize.
     */
    public void initSmallVideo() {
        String avatarTempDirStr = SendImageHelper.getSendPicSavedDir(this);
        File avatarTempDir = new File(avatarTempDirStr);
        VCamera.setVideoCachePath(avatarTempDir.getAbsolutePath()+"/");
        // 开启log输出,ffmpeg输出到logcat
        VCamera.setDebugMode(true);
        // 初始化拍摄SDK，必须
        VCamera.initialize(this);
    }

    /** 初始化拍照后照片保存在sd卡上的位置 */
    public void initTakePhotoFile() {
        // takePhotoCacheDir stays null until this runs; baseInit calls it during onCreate.
        takePhotoCacheDir = CachePathUtil.getCachePathFile("/oo_photo");
    }

    /** 初始化手机屏幕的相关信息 */
    private void initDisplayOpinion() {
        // Get the screen's density scale
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Copies the metrics into DisplayUtil's static fields once, so other code can read screen
        // sizes without a Context.
        DisplayUtil.density = dm.density;
        DisplayUtil.densityDPI = dm.densityDpi;
        DisplayUtil.screenWidthPx = dm.widthPixels;
        DisplayUtil.screenhightPx = dm.heightPixels;
        // Dip sizes are derived from the pixel sizes through DisplayUtil.px2dip.
        DisplayUtil.screenWidthDip = DisplayUtil.px2dip(this.getApplicationContext(), (float) dm.widthPixels);
        DisplayUtil.screenHightDip = DisplayUtil.px2dip(this.getApplicationContext(), (float) dm.heightPixels);
    }

    /** 获得全局唯一的大文件上传管理器 */
    public BigFileUploadManager getBigFileUploadManager() {
        return bigFileUploadManager;
    }

    /** 获得全局唯一的大文件下载管理器 */
    public BigFileDownloadManager getBigFileDownloadManager() {
        return bigFileDownloadManager;
    }

    /** 获得全局唯一的IM客户端管理器 */
    public IMClientManager getIMClientManager() {
        return imClientManager;
    }

    /**
     * A true value makes the photo list reload from the server; callers reset it through the
     * setter.
     */
    public boolean isNeedRefreshPhotoListForUpdate() {
        return needRefreshPhotoListForUpdate;
    }

    public void setNeedRefreshPhotoListForUpdate(
            boolean needRefreshPhotoListForUpdate) {
        this.needRefreshPhotoListForUpdate = needRefreshPhotoListForUpdate;
    }

    /** 获取全局唯一的app实例对象 */
    public static MyApplication getInstance(Context who) {
        // Works from any Context of this app because it casts the application context; it needs no
        // stored static.
        return (MyApplication) who.getApplicationContext();
    }

    /**
     * Returns the instance stored in onCreate without needing a Context; it returns null before
     * onCreate runs.
     */
    public static MyApplication getInstance2() {
        return self;
    }
}
