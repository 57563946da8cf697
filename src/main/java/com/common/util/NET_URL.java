/*
 * Holds the relative server paths for API endpoints and web pages, a few complete external links,
 * and a shared instance that turns a relative path into a full URL. getUrl prefixes the base
 * address chosen by MODE plus the "app/" segment; getWapUrl prefixes only the base address. MODE
 * and both base addresses live on the instance, so every caller going through getInstance sees the
 * same choice.
 */
package com.common.util;

public class NET_URL {

    /**
     * Complete URLs like this one already carry a scheme and host; passing them to getUrl or
     * getWapUrl would put a base address in front of them.
     */
    public static final String Ctrip = "https://m.ctrip.com/html5/";
    /**
     * Relative page paths like this one combine with getWapUrl, which adds no "app/" segment: in
     * release mode the result is RELEASE_SERIVCE followed by this path, and the text after "#"
     * stays as the URL fragment.
     */
    public static final String ShanDui = "public/wap/dist/zh/#fast_index";
    public static final String TouTiao = "https://m.toutiao.com/?";
    public static final String QKJS = "https://www.sogou.com/web?query=区块技术";
    public static final String ReMen = "https://weibo.com/";
    public static final String Shopping = "public/wap/dist/zh/#shop_main";
    public static final String QUKLink = "http://www.qukuaiwang.com.cn/news/qukuailian.html";
    public static final String fabiLink = "public/wap/dist/zh/#otc_adv_list";
    public static final String hqLink = "public/wap/dist/zh/#digital_quotation";
    public static final String bbLink = "public/wap/dist/zh/#digital_exchange";
    public static final String VPay = "http://v2.vwallet.example/mobile/login.html";
    public static final String GAME ="http://debug.game-site.example";
    public static final String ExChange = "public/wap/dist/exchange/index.html";
    public static final String YEB = "https://www.sogou.com/web?query=余额宝";
    public static final String SQFW = "https://www.sogou.com/web?query=社区服务";

    //个人中心功能
    public static final String POST_SEND_CODE = "Base/Intalk_Index/sendCode";                //发送验证码
    /**
     * API endpoint paths like these combine with getUrl: for NET_DOLOGIN in release mode the
     * result is RELEASE_SERIVCE + "app/" + "user/intalk_user/login". Paths are joined with the
     * letter case written here.
     */
    public static final String POST_DoRegister = "user/intalk_user/register";         //注册(用户登陆)
    public static final String NET_DOLOGIN = "user/intalk_user/login";         //登录
    public static final String GET_NEAR_PEOPLE = "user/intalk_user/findnear";
    public static final String GET_SELF_QRCOD = "user/intalk_user/qrcode";         //获取自己二维码
    public static final String GET_REDPACKET_INFO = "RedPack/Intalk_RedPack/info";         //获取红包信息
    public static final String GET_REDPACKET_GRAB_RECORD = "RedPack/Intalk_RedPackItem/list";         //获取红包领取记录
    public static final String POST_REDPACKET_GRAB = "RedPack/Intalk_RedPack/grab";            //领取红包
    public static final String POST_SEND_REDPACKET = "RedPack/Intalk_RedPack/create";            //发送红包
    public static final String POST_GET_QRCode = "RedPack/Intalk_ReceiptPay/create";            //获取收付款二维码
    public static final String POST_PAYGET = "RedPack/Intalk_ReceiptPay/check";        //查询收款信息
    public static final String GET_SETTING = "base/Intalk_Index/setting";         //后台配置信息
    public static final String POST_MYWALLETCOIN = "Digital/Intalk_UserCoin/sigle"; //获取个人资产详情
    public static final String POST_MYWALLETDATA = "Digital/Intalk_CoinLog/list"; //资金流水
    public static final String POST_COIN_TRANSFEROUT = "Digital/Intalk_Transfer/insert"; //生成转出数字货币记录
    public static final String POST_COIN_SETADDRESS = "Digital/Intalk_UserCoin/address"; //设置转账地址
    public static final String POST_COIN_STATUS = "Digital/Intalk_UserCoin/setStatus"; //切换数字货币状态
    public static final String POST_Close_order = "merchant/intalk_order/deleteOrder"; //关闭订单
    public static final String POST_FRIEND = "Intalk/Intalk_Roster/frined";//接受好友邀请
    public static final String POST_MYWALLETLIST = "Digital/Intalk_UserCoin/list"; //获取币种列表
    public static final String POST_DOUPLOAD = "Moments/Intalk_Moments/doUpload";    //发布朋友圈
    public static final String POST_DELETE_CIRCLEFRIEND = "moments/intalk_moments/delmoments";//删除朋友圈
    public static final String POST_ADDLIKE = "Moments/Intalk_Like/doLike";//朋友圈点赞
    public static final String POST_UNLIKE = "Moments/Intalk_Like/delLike"; //朋友圈取消点赞
    public static final String POST_INSERT_COMMENT = "Moments/Intalk_Comment/insert";//评论
    public static final String POST_DELETE_COMMENT = "Moments/Intalk_Comment/delete";//删除评论
    public static final String NET_CIRCLEFRIENDSDATA = "Moments/Intalk_Moments/listData";  //获取朋友圈信息
    public static final String GET_NEW_LOGO = "moments/intalk_moments/getlogo";   //获取朋友圈显示的logo
    public static final String POST_DOUPLOAD_BACKGROUND = "moments/intalk_moments/uploadback";
    public static final String POST_GETBACK = "moments/intalk_moments/getback"; //获取朋友圈头部背景
    public static final String GET_get_forward = "moments/intalk_moments/forward"; //转发
    public static final String GET_get_Customer = "base/intalk_index/customer";//在线客服
    public static final String GET_LARGETXT = "intalk/intalk_contents/getinfo";//获取大文本
    public static final String POST_UPLOADLARGETXT = "intalk/intalk_contents/insert";    //朋友圈上传大文本
    public static final String GET_ALLFRIENDS_MEMO = "intalk/intalk_roster/getfriendsmemo";//获取所有好友的alias
    public static final String GET_GROUPMEMBER = "intalk/intalk_groupmembers/getmembers";//获取群成员的群内备注
    public static final String POST_SETFRIEND_ALIAS = "Intalk/Intalk_Roster/memo";//设置好友alias
    public static final String POST_SEARCH_FRIEND = "Intalk/Intalk_Roster/search";//搜索某人
    public static final String POST_GetCountries = "base/Intalk_index/getcountries";//国家地区列表
    public static final String POST_SETTING_PAYPSW = "user/intalk_user/secpwd";//设置支付密码
    public static final String GET_CHECK_PAY_PSW = "user/intalk_user/checksecpwd";//查询支付密码
    public static final String POST_DOPWD ="user/intalk_user/dopwd";            //修改登录密码
    public static final String POST_FPWDSECOND ="base/Intalk_Index/doFindPwd";            //找回密码（设置新密码）

    public static final String GET_GZHLISTDATA ="Subscription/Intalk_Subscription/list";          //公众号列表
    public static final String GET_GZH_ITEMINFO ="Subscription/Intalk_Subscription/get";          //公众号信息
    public static final String GET_GZH_CHATINFO ="Subscription/Intalk_SubscriptionMessage/list";          //公众号聊天记录
    public static final String POST_UPLOAD_CRASHINFO ="base/index/errorfile";          //上传崩溃日志信息
    public static final String GET_Article ="base/intalk_article/info";          //获取公告详情
    public static final String GET_EMOJI_LIST ="Intalk/Intalk_expression/list";          //获取表情列表
    public static final String GET_IS_OPEN_YHJF_TOUSER ="Intalk/Intalk_Roster/getBurnRead";          //获取是否开启阅后即焚
    public static final String POST_OPEN_YHJF_TOUSER ="Intalk/Intalk_Roster/burnRead";              //开启或者关闭阅后即焚
    public static final String GET_IS_OPEN_YHJF_TOGROUP ="Intalk/Intalk_Groupmembers/getBurnRead";          //获取是否开启阅后即焚
    public static final String POST_OPEN_YHJF_TOGROUP ="Intalk/Intalk_Groupmembers/burnRead";              //开启或者关闭阅后即焚
    public static final String GET_SET_BANNED ="intalk/intalk_groupbase/setForbidden";              //控制群禁言
    public static final String GET_jy_check ="intalk/intalk_groupbase/checkForbidden";              //验证群禁言
    public static final String GET_INVESTMENT ="coinbank/intalk_coinbank/info";          //获取收益情况
    public static final String cunFangRecord ="CoinBank/Intalk_CoinBank/list";          //智能存取记录   存取获取
    public static final String postCunfang ="CoinBank/Intalk_CoinBank/insert";              //生成存取信息   存取获取
    public static final String getNumBankList ="CoinBank/Intalk_CoinBank/getSettingList";          //智能存取配置列表

    public static final String POST_PAY_CHECK_ISSCAN = "merchant/intalk_order/checkorder"; //查询是否有订单支付
    public static final String POST_DISHAN_PAYMENT = "merchant/intalk_order/orderInfo";//查询订单信息
    public static final String POST_DISHAN_PAYMENT_SUBMIT_PSW = "merchant/intalk_order/payorder";//提交订单支付密码
    public static final String POST_DISHAN_PAYMENT_list = "merchant/intalk_order/selectCoin";//支付方式

    public static final String GET_WALLET_FEATURES_LIST = "base/index/getlinks";     //获取钱包模块的url
    public static final String GET_VERSION = "base/intalk_index/upgradeVersion";    //获取升级信息
    public static final String PostIdentity = "Identity/Intalk_Identity/insert";   //上传实名信息
    public static final String POST_ADD_TRANSFER ="Digital/Intalk_Transfer/transfer"; //裸币转账

    public static final String AIDogcunFangRecord ="aidog/Intalk_aidog/list";          //AI存取记录   存取获取
    public static final String postAIDogCunfang ="aidog/Intalk_aidog/insert";              //生成存取信息   存取获取
    public static final String getAIDogList ="aidog/Intalk_aidog/getSettingList";          //AI存取配置列表

    public static final String PostIdentityResult = "Identity/Intalk_Identity/info";

    public static final String POST_CONFIRM_DOLOGIN_EXCHANGE = "Exchange/Exchange_Index/auth";//确认登录账户

    public static final String POST_DOLOGIN_EXCHANGE = "authority/intalk_authoritycode/getcode";            //兑换商城，登录授权

    /**
     * Created during class initialization. Its instance fields, including RELEASE_SERIVCE, are
     * evaluated once at that point, so a system property set after the class loads does not change
     * the shared instance.
     */
    private static final NET_URL u = new NET_URL();
    /**
     * Used only when MODE is "DEBUG"; like RELEASE_SERIVCE it ends with "/" and is joined straight
     * to the path.
     */
    public final String TEST_SERIVCE = "http://192.168.1.117/201906/lnzz_chat/";
    /**
     * Read from a system property when an instance is constructed, falling back to the default
     * written here if the property is unset; both builders join it to the path with no separator,
     * so any value given needs a trailing slash.
     */
    public final String RELEASE_SERIVCE = System.getProperty("intalk.api.url", "https://www.service-api.example/");
    /**
     * Inserted between the base address and the path only by getUrl.
     */
    public final String API = "app/";
    /**
     * Mutable and shared through getInstance, so setting it to "DEBUG" on that instance switches
     * every later URL built from it to TEST_SERIVCE; setting it to null makes the String switch in
     * both builders throw NullPointerException.
     */
    public String MODE = "RELEASE";

    /**
     * Public, so code can build its own instance with a separate MODE and a fresh read of the
     * system property; getInstance returns the one shared instance.
     */
    public NET_URL() {
    }

    public static NET_URL getInstance() {
        return u;
    }

    /**
     * Builds base + API + type by plain concatenation with no check on type: "DEBUG" selects
     * TEST_SERIVCE and every other mode selects RELEASE_SERIVCE. A null type yields the text
     * "null" at the end of the URL.
     */
    public String getUrl(String type) {
        String url = "";

        switch (MODE) {
            case "DEBUG":
                url = TEST_SERIVCE + API + type;
                break;
            case "RELEASE":
                url = RELEASE_SERIVCE + API + type;
                break;
            // Unrecognized modes fall back to the release address instead of failing; MODE "TEST",
            // for example, gives RELEASE_SERIVCE + "app/" + type.
            default:
                url = RELEASE_SERIVCE + API + type;
                break;
        }
        return url;
    }

    /**
     * Chooses the base exactly as getUrl does but omits the API segment; in debug mode WAP_ABOUT
     * gives TEST_SERIVCE followed by
     * "public/wap/dist/intalk/index.html?id=5#intalk_intalk_protocol".
     */
    public String getWapUrl(String type) {
        String url = "";

        switch (MODE) {
            case "DEBUG":
                url = TEST_SERIVCE + type;
                break;
            case "RELEASE":
                url = RELEASE_SERIVCE + type;
                break;
            default:
                url = RELEASE_SERIVCE + type;
                break;
        }
        return url;
    }
   // -----------------------------------------------------帮助页面的路径拼接--------------------------------------------------------------------
    public static final String WAP_HELP_CENTER = "public/wap/dist/intalk/index.html?cid=12#intalk_intalk_notice_list";
    /**
     * These page paths put a query parameter before the "#" fragment, so after getWapUrl the
     * parameter goes to the server in the query string while the fragment stays with the page.
     */
    public static final String WAP_HELP_FEEDBACK = "public/wap/dist/intalk/index.html?cid=11#intalk_intalk_notice_list";

   // -----------------------------------------------------关于的路径拼接--------------------------------------------------------------------
    public static final String WAP_ABOUT = "public/wap/dist/intalk/index.html?id=5#intalk_intalk_protocol";
    public static final String WAP_REGISTRATION_AGREEMENT = "public/wap/dist/intalk/index.html?id=1#intalk_intalk_protocol";
    public static final String WAP_USE_RULES = "public/wap/dist/intalk/index.html?id=6#intalk_intalk_protocol";
    public static final String WAP_CHANGE_DETAIL = "public/wap/dist/intalk/index.html#intalk_intalk_bonus";
    public static final String WAP_transfer_record = "";
}
