/*
 * Maps each server operation to one static call into BaseRXNetApi, so callers get an rx Observable
 * without assembling paths themselves. Nearly every method passes a fixed relative endpoint path,
 * a request object (or null), and the class the reply should be parsed into. Form posts go through
 * rx_doExecuteQuick with POST, uploads go through rx_doExecuteMedia, and the third-party login
 * alone uses rx_doExecuteQuick_str with GET and a caller-supplied URL. The class has no fields, so
 * the methods share no state here, and any ordering between endpoints is left to callers.
 */
package com.common.base.api;

import com.common.base.net.BaseRXNetApi;
import com.common.base.net.BaseRequest;
import com.common.base.net.BaseResponse;
import com.common.net.req.GET_ALLFRIEND_MEMO_REQ;
import com.common.net.req.GET_CIRCLE_LOGO_REQ;
import com.common.net.req.GET_EMJIO_LIST_REQ;
import com.common.net.req.GET_GROUPMEMBER_REQ;
import com.common.net.req.GET_GZH_CHATINFO_REQ;
import com.common.net.req.GET_GZH_DETAILITEM_REQ;
import com.common.net.req.GET_GZH_LISTDATA_REQ;
import com.common.net.req.GET_ISOPEN_YHJFTOGROUP_REQ;
import com.common.net.req.GET_ISOPEN_YHJFTOUSER_REQ;
import com.common.net.req.GET_LARGETXT_REQ;
import com.common.net.req.GET_REDPACKET_GRAB_RECORD_REQ;
import com.common.net.req.GET_REDPACKET_INFO_REQ;
import com.common.net.req.GET_SELF_QRCODE_REQ;
import com.common.net.req.POST_AIDOG_CUNFANG_REQ;
import com.common.net.req.POST_CHECK_JY_REQ;
import com.common.net.req.POST_CHECK_PAY_PSW_REQ;
import com.common.net.req.POST_CHECK_SCAN_REQ;
import com.common.net.req.POST_CIRCLEFRIENDS_REQ;
import com.common.net.req.POST_CUNFANG_REQ;
import com.common.net.req.POST_DELETE_COMMENT;
import com.common.net.req.POST_DOPWD_REQ;
import com.common.net.req.POST_DO_LOGIN;
import com.common.net.req.POST_DO_REGISTER;
import com.common.net.req.POST_FORGETPWD_REQ;
import com.common.net.req.POST_Forward_REQ;
import com.common.net.req.POST_GETBACK_REQ;
import com.common.net.req.POST_GETCOIN_REQ;
import com.common.net.req.POST_GET_QRCODE;
import com.common.net.req.POST_GRAB_REDPACKET_REQ;
import com.common.net.req.POST_IDENTITY_IMG_REQ;
import com.common.net.req.POST_IDENTITY_REQ;
import com.common.net.req.POST_IDENTITY_RESULT_REQ;
import com.common.net.req.POST_IDENTITY_VIDEO_REQ;
import com.common.net.req.POST_IDENTITY_VOICE_REQ;
import com.common.net.req.POST_INSERT_COMMENT;
import com.common.net.req.POST_INVESTMENT_REQ;
import com.common.net.req.POST_ISLIKE_REQ;
import com.common.net.req.POST_NEARB_PERSION;
import com.common.net.req.POST_OPEN_YHJFTOGROUP_REQ;
import com.common.net.req.POST_OPEN_YHJFTOUSER_REQ;
import com.common.net.req.POST_PAGE_REQ;
import com.common.net.req.POST_PAYGET;
import com.common.net.req.POST_PUBLISHED_REQ;
import com.common.net.req.POST_SEARCH_FRIEND;
import com.common.net.req.POST_SEND_CODE;
import com.common.net.req.POST_SEND_REDPACKET_REQ;
import com.common.net.req.POST_SETCOINSTATUS_REQ;
import com.common.net.req.POST_SETTTING_PAYPSW_REQ;
import com.common.net.req.POST_SET_FRIENDSALIAS_REQ;
import com.common.net.req.POST_Secure_Payment_REQ;
import com.common.net.req.POST_TRANSFEROUT_REQ;
import com.common.net.req.POST_TRANSFER_REQ;
import com.common.net.req.POST_UPLOADLARGETXT_REQ;
import com.common.net.req.POST_login_exchange_REQ;
import com.common.net.res.GET_GZH_CHATINFO_RES;
import com.common.net.res.GET_REDPACKET_GRAB_RECORD_RES;
import com.common.net.res.GET_SELF_QRCODE_RES;
import com.common.net.res.POST_REDPACKET_GRAB_RES;
import com.common.net.res.POST_SEND_REDPACKET_RES;

import rx.Observable;

/**
 * <pre>
 *     描述: API_Map生产工厂
 * </pre>
 */

public class API_Factory {
    // 认证信息上传

    /**
     * 该接口提交认证信息
     */
    public static Observable<BaseResponse> API_DoIdentityResult(POST_IDENTITY_RESULT_REQ request) {
        // Quick POST route; BaseResponse.class makes the Observable emit the generic response, so
        // callers read the payload themselves.
        return BaseRXNetApi.rx_doExecuteQuick("Identity/Intalk_Identity/info", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 该接口上传认证信息图片
     */
    public static Observable<BaseResponse> API_UploadImage(POST_IDENTITY_IMG_REQ request) {
        // Goes through rx_doExecuteMedia, which takes no execute type; this class uses that route
        // for every upload endpoint.
        return BaseRXNetApi.rx_doExecuteMedia("Base/Intalk_Index/uploadImage", request, BaseResponse.class);
    }

    /**
     * 该接口上传认证信息语音
     */
    public static Observable<BaseResponse> API_UploadVoice(POST_IDENTITY_VOICE_REQ request) {
        // Same media route and Base/Intalk_Index controller as the image upload; only the path and
        // request class differ.
        return BaseRXNetApi.rx_doExecuteMedia("Base/Intalk_Index/uploadVoice", request, BaseResponse.class);
    }

    /**
     * 该接口上传认证信息视频
     */
    public static Observable<BaseResponse> API_UploadVideo(POST_IDENTITY_VIDEO_REQ request) {
        // The three identity uploads are independent calls, and nothing here links them to the
        // insert or info submissions.
        return BaseRXNetApi.rx_doExecuteMedia("Base/Intalk_Index/uploadVideo", request, BaseResponse.class);
    }

    /**
     * 提交认证信息的接口
     */
    public static Observable<BaseResponse> API_DoIdentity(POST_IDENTITY_REQ request) {
        // Posts to the insert action, while API_DoIdentityResult posts to the info action of the
        // same controller with another request class.
        return BaseRXNetApi.rx_doExecuteQuick("Identity/Intalk_Identity/insert", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 获取朋友圈列表
     */
    public static Observable<BaseResponse> API_getCircleFriendsData(POST_CIRCLEFRIENDS_REQ request) {
        // Any paging or filtering is carried inside POST_CIRCLEFRIENDS_REQ; this method only
        // forwards it.
        return BaseRXNetApi.rx_doExecuteQuick("Moments/Intalk_Moments/listData", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 我的钱包列表
     */
    public static Observable<BaseResponse> API_getMyWalletList() {
        // Passes null as the request, as the other parameterless lookups here do, so BaseRXNetApi
        // decides what a null request sends.
        return BaseRXNetApi.rx_doExecuteQuick("Digital/Intalk_UserCoin/list", BaseRXNetApi.RXExecuteType.POST, null, BaseResponse.class);
    }

    /**
     * 数字货币开启关闭设置
     */
    public static Observable<BaseResponse> API_setCoinState(POST_SETCOINSTATUS_REQ request) {
        // The on or off choice travels inside POST_SETCOINSTATUS_REQ, the only input.
        return BaseRXNetApi.rx_doExecuteQuick("Digital/Intalk_UserCoin/setStatus", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 获取数字币地址及详情
     */
    public static Observable<BaseResponse> API_getCoinInfo(POST_GETCOIN_REQ request) {
        // Shares POST_GETCOIN_REQ with API_setAddress, so only the path decides whether the server
        // reads or sets.
        return BaseRXNetApi.rx_doExecuteQuick("Digital/Intalk_UserCoin/sigle", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 数字货币转出
     */
    public static Observable<BaseResponse> API_transOut(POST_TRANSFEROUT_REQ request) {
        // Insert action on Digital/Intalk_Transfer, the same controller API_DoTransfer posts to
        // with a different request class.
        return BaseRXNetApi.rx_doExecuteQuick("Digital/Intalk_Transfer/insert", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 单独设置数字货币地址
     */
    public static Observable<BaseResponse> API_setAddress(POST_GETCOIN_REQ request) {
        // Same request class as API_getCoinInfo, so one object can be built and used for both
        // calls.
        return BaseRXNetApi.rx_doExecuteQuick("Digital/Intalk_UserCoin/address", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 生成二维码图片
     */
    public static Observable<BaseResponse> API_createQRCode(POST_GET_QRCODE request) {
        // Lives under RedPack/Intalk_ReceiptPay beside the check action that API_PAYGET calls.
        return BaseRXNetApi.rx_doExecuteQuick("RedPack/Intalk_ReceiptPay/create", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 获取PaySN和PayPWD
     */
    public static Observable<GET_SELF_QRCODE_RES> API_GetSelfQrCode(GET_SELF_QRCODE_REQ request) {
        // One of five methods that name a specific response class; the Observable emits
        // GET_SELF_QRCODE_RES with typed fields instead of a bare BaseResponse.
        return BaseRXNetApi.rx_doExecuteQuick("user/intalk_user/qrcode", BaseRXNetApi.RXExecuteType.POST, request, GET_SELF_QRCODE_RES.class);
    }


    /**
     * 通过二维码获取收款方信息
     */
    public static Observable<BaseResponse> API_PAYGET(POST_PAYGET request) {
        // Same Intalk_ReceiptPay controller as API_createQRCode, posting to its check action.
        return BaseRXNetApi.rx_doExecuteQuick("RedPack/Intalk_ReceiptPay/check", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 生成PaySN和PayPWD
     */
    public static Observable<BaseResponse> API_DOPWD(POST_DOPWD_REQ request) {
        // POST_DOPWD_REQ is also the request class of API_CHECK_PSW, which posts to checksecpwd
        // instead of dopwd.
        return BaseRXNetApi.rx_doExecuteQuick("user/intalk_user/dopwd", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 发送红包
     */
    public static Observable<POST_SEND_REDPACKET_RES> API_PostSendRedPacketData(POST_SEND_REDPACKET_REQ request) {
        // Emits the typed POST_SEND_REDPACKET_RES, unlike API_GetRedPacketInfo.
        return BaseRXNetApi.rx_doExecuteQuick("RedPack/Intalk_RedPack/create", BaseRXNetApi.RXExecuteType.POST, request, POST_SEND_REDPACKET_RES.class);
    }

    /**
     * 获取红包详情
     */
    public static Observable<BaseResponse> API_GetRedPacketInfo(GET_REDPACKET_INFO_REQ request) {
        // Stays on the generic BaseResponse, whereas its create, grab and record siblings use
        // dedicated response classes.
        return BaseRXNetApi.rx_doExecuteQuick("RedPack/Intalk_RedPack/info", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 抢红包
     */
    public static Observable<POST_REDPACKET_GRAB_RES> API_PostRedPacketGrab(POST_GRAB_REDPACKET_REQ request) {
        // The response class is POST_REDPACKET_GRAB_RES while the request is
        // POST_GRAB_REDPACKET_REQ; the word order differs between the two names.
        return BaseRXNetApi.rx_doExecuteQuick("RedPack/Intalk_RedPack/grab", BaseRXNetApi.RXExecuteType.POST, request, POST_REDPACKET_GRAB_RES.class);
    }

    /**
     * 抢红包记录
     */
    public static Observable<GET_REDPACKET_GRAB_RECORD_RES> API_GetRedPacketGrabRecord(GET_REDPACKET_GRAB_RECORD_REQ request) {
        // Targets the Intalk_RedPackItem controller rather than Intalk_RedPack and emits
        // GET_REDPACKET_GRAB_RECORD_RES.
        return BaseRXNetApi.rx_doExecuteQuick("RedPack/Intalk_RedPackItem/list", BaseRXNetApi.RXExecuteType.POST, request, GET_REDPACKET_GRAB_RECORD_RES.class);
    }

    /**
     * 获取公众号列表
     */
    public static Observable<BaseResponse> API_GetGzhListData(GET_GZH_LISTDATA_REQ request) {
        // Despite the GET_ prefix on the request class, the call is sent with RXExecuteType.POST
        // like its siblings.
        return BaseRXNetApi.rx_doExecuteQuick("Subscription/Intalk_Subscription/list", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 获取公众号详情
     */
    public static Observable<BaseResponse> API_GetGzhItemInfo(GET_GZH_DETAILITEM_REQ request) {
        // Same Subscription controller as the list call, using its get action.
        return BaseRXNetApi.rx_doExecuteQuick("Subscription/Intalk_Subscription/get", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 获取公众号聊天会话信息
     */
    public static Observable<GET_GZH_CHATINFO_RES> API_GetGzhChatInfo(GET_GZH_CHATINFO_REQ request) {
        // Hits Intalk_SubscriptionMessage and is the only Subscription call with a typed response
        // class.
        return BaseRXNetApi.rx_doExecuteQuick("Subscription/Intalk_SubscriptionMessage/list", BaseRXNetApi.RXExecuteType.POST, request, GET_GZH_CHATINFO_RES.class);
    }

    /**
     * 上传朋友圈
     */
    public static Observable<? extends BaseResponse> API_DoUpload(POST_PUBLISHED_REQ request) {
        // The wildcard return type lets items be read as BaseResponse, but the result cannot be
        // assigned to Observable<BaseResponse> without a cast.
        return BaseRXNetApi.rx_doExecuteMedia("Moments/Intalk_Moments/doUpload", request, BaseResponse.class);
    }

    /**
     * 取消点赞
     */
    public static Observable<? extends BaseResponse> API_unLike(POST_ISLIKE_REQ request) {
        // POST_ISLIKE_REQ is shared by this call, API_addLike and API_delete_circleFriend; only
        // the path picks the action.
        return BaseRXNetApi.rx_doExecuteQuick("Moments/Intalk_Like/delLike", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }


    /**
     * 获取钱包新闻
     */
    public static Observable API_Article(POST_INVESTMENT_REQ request) {
        // Raw Observable return type, so subscribers get items typed as Object and must cast to
        // BaseResponse, with unchecked warnings at the call site.
        return BaseRXNetApi.rx_doExecuteQuick("base/intalk_article/info", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }


    /**
     * 删除朋友圈
     */
    public static Observable<? extends BaseResponse> API_delete_circleFriend(POST_ISLIKE_REQ request) {
        // The path is lower case while the like calls use Moments/Intalk_...; this class passes
        // every path as written without normalizing it.
        return BaseRXNetApi.rx_doExecuteQuick("moments/intalk_moments/delmoments", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 点赞
     */
    public static Observable<? extends BaseResponse> API_addLike(POST_ISLIKE_REQ request) {
        // Counterpart of API_unLike on the same Intalk_Like controller: doLike versus delLike.
        return BaseRXNetApi.rx_doExecuteQuick("Moments/Intalk_Like/doLike", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 注册接口
     */
    public static Observable<BaseResponse> API_doRegister(POST_DO_REGISTER request) {
        // Same user/intalk_user controller as login, but with a separate request class.
        return BaseRXNetApi.rx_doExecuteQuick("user/intalk_user/register", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 登录接口
     */
    public static Observable<BaseResponse> API_doLogin(POST_DO_LOGIN request) {
        // Whatever the server returns is read by the caller from the BaseResponse; nothing is
        // stored here.
        return BaseRXNetApi.rx_doExecuteQuick("user/intalk_user/login", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 获取验证码
     */
    public static Observable<BaseResponse> API_sendCode(POST_SEND_CODE request) {
        // Independent of the register and forgot-password calls; pairing a code with a follow-up
        // call is done by callers.
        return BaseRXNetApi.rx_doExecuteQuick("Base/Intalk_Index/sendCode", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 忘记密码第二步接口
     */
    public static Observable<BaseResponse> API_forgetSecond(POST_FORGETPWD_REQ request) {
        // The base segment is lower case here while API_sendCode uses Base on the same controller;
        // both are passed as written.
        return BaseRXNetApi.rx_doExecuteQuick("base/Intalk_Index/doFindPwd", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 获取地区编码
     */
    public static Observable<BaseResponse> API_getAreas() {
        // Null request, like the other parameterless lookups.
        return BaseRXNetApi.rx_doExecuteQuick("base/Intalk_index/getcountries", BaseRXNetApi.RXExecuteType.POST, null, BaseResponse.class);
    }

    /**
     * 设置或修改支付密码
     */
    public static Observable<BaseResponse> API_DoSettingPayPassWord(POST_SETTTING_PAYPSW_REQ request) {
        // Shares the user/intalk_user controller with dopwd and checksecpwd, each a separate
        // action.
        return BaseRXNetApi.rx_doExecuteQuick("user/intalk_user/secpwd", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 朋友备注修改
     */
    public static Observable<BaseResponse> API_SetFriendsAlias(POST_SET_FRIENDSALIAS_REQ request) {
        // Memos are read back in bulk by API_GetAllFriendMemo from getfriendsmemo on the same
        // roster controller.
        return BaseRXNetApi.rx_doExecuteQuick("Intalk/Intalk_Roster/memo", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 转账
     */
    public static Observable<BaseResponse> API_DoTransfer(POST_TRANSFER_REQ request) {
        // Transfer action on Digital/Intalk_Transfer; API_transOut uses the insert action on the
        // same controller.
        return BaseRXNetApi.rx_doExecuteQuick("Digital/Intalk_Transfer/transfer", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 所有的好友备注列表
     */
    public static Observable<BaseResponse> API_GetAllFriendMemo(GET_ALLFRIEND_MEMO_REQ request) {
        // The request class is forwarded unchanged and the reply comes back as a generic
        // BaseResponse.
        return BaseRXNetApi.rx_doExecuteQuick("intalk/intalk_roster/getfriendsmemo", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 获取存放银行列表
     */
    public static Observable<BaseResponse> API_getNumBankList() {
        // Null request; the aidog calls below mirror this CoinBank trio of settings list, insert
        // and record list.
        return BaseRXNetApi.rx_doExecuteQuick("CoinBank/Intalk_CoinBank/getSettingList", BaseRXNetApi.RXExecuteType.POST, null, BaseResponse.class);
    }

    /**
     * 提交存放记录
     */
    public static Observable<BaseResponse> API_postCunfang(POST_CUNFANG_REQ request) {
        // Records posted here are listed by API_BankListData using a POST_PAGE_REQ.
        return BaseRXNetApi.rx_doExecuteQuick("CoinBank/Intalk_CoinBank/insert", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 存放银行记录列表
     */
    public static Observable<BaseResponse> API_BankListData(POST_PAGE_REQ request) {
        // POST_PAGE_REQ is shared with API_AIDogListData, so one paging request shape serves both
        // record lists.
        return BaseRXNetApi.rx_doExecuteQuick("CoinBank/Intalk_CoinBank/list", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 获取AI爱狗列表
     */
    public static Observable<BaseResponse> API_getAIDogList() {
        // Mirrors API_getNumBankList on the aidog controller, also with a null request.
        return BaseRXNetApi.rx_doExecuteQuick("aidog/Intalk_aidog/getSettingList", BaseRXNetApi.RXExecuteType.POST, null, BaseResponse.class);
    }

    /**
     * 爱狗提交存放记录
     */
    public static Observable<BaseResponse> API_postAIDogCunfang(POST_AIDOG_CUNFANG_REQ request) {
        // Uses its own POST_AIDOG_CUNFANG_REQ rather than POST_CUNFANG_REQ, though the action name
        // matches the CoinBank insert.
        return BaseRXNetApi.rx_doExecuteQuick("aidog/Intalk_aidog/insert", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * Ai爱狗存放记录
     */
    public static Observable<BaseResponse> API_AIDogListData(POST_PAGE_REQ request) {
        // Paged list on the aidog controller with the same request class as the CoinBank record
        // list.
        return BaseRXNetApi.rx_doExecuteQuick("aidog/Intalk_aidog/list", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 判断该账号是好友
     */
    public static Observable<BaseResponse> API_Friend(POST_SEARCH_FRIEND request) {
        // Shares POST_SEARCH_FRIEND with API_SearchFriend; only the path separates the two calls.
        return BaseRXNetApi.rx_doExecuteQuick("Intalk/Intalk_Roster/frined", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 搜索好友的接口
     */
    public static Observable<BaseResponse> API_SearchFriend(POST_SEARCH_FRIEND request) {
        // Parsing the search result is left to the caller through BaseResponse.
        return BaseRXNetApi.rx_doExecuteQuick("Intalk/Intalk_Roster/search", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 添加评论
     */
    public static Observable<BaseResponse> API_InsertComment(POST_INSERT_COMMENT request) {
        // Insert and delete use different request classes, POST_INSERT_COMMENT and
        // POST_DELETE_COMMENT.
        return BaseRXNetApi.rx_doExecuteQuick("Moments/Intalk_Comment/insert", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 删除评论
     */
    public static Observable<BaseResponse> API_DeleteComment(POST_DELETE_COMMENT request) {
        // Sibling of API_InsertComment on the same Moments/Intalk_Comment controller.
        return BaseRXNetApi.rx_doExecuteQuick("Moments/Intalk_Comment/delete", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * pc端登入交换码
     */
    public static Observable<BaseResponse> API_DoLoginExchange(POST_login_exchange_REQ request) {
        // Both PC login calls take POST_login_exchange_REQ but hit different controllers:
        // authority/intalk_authoritycode here and Exchange/Exchange_Index for the confirmation.
        return BaseRXNetApi.rx_doExecuteQuick("authority/intalk_authoritycode/getcode", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * PC端确认登录交换码
     */
    public static Observable<BaseResponse> API_doConfirmLoginExchange(POST_login_exchange_REQ request) {
        // Same request class as API_DoLoginExchange; only the path differs.
        return BaseRXNetApi.rx_doExecuteQuick("Exchange/Exchange_Index/auth", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 某个好友勾选阅后即焚
     */
    public static Observable<BaseResponse> API_doOpenYHJFToUser(POST_OPEN_YHJFTOUSER_REQ request) {
        // These calls come in set/get pairs: roster burnRead and getBurnRead for one friend,
        // Intalk_Groupmembers for groups.
        return BaseRXNetApi.rx_doExecuteQuick("Intalk/Intalk_Roster/burnRead", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 某个好友是否勾选阅后即焚
     */
    public static Observable<BaseResponse> API_getIsYHJFToUser(GET_ISOPEN_YHJFTOUSER_REQ request) {
        // Reads back the per-friend flag set by API_doOpenYHJFToUser; its GET_ request class is
        // still sent with POST.
        return BaseRXNetApi.rx_doExecuteQuick("Intalk/Intalk_Roster/getBurnRead", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 某多邀请人阅后即焚
     */
    public static Observable<BaseResponse> API_doOpenYHJFToGroup(POST_OPEN_YHJFTOGROUP_REQ request) {
        // Group counterpart of the per-friend setter, on Intalk_Groupmembers.
        return BaseRXNetApi.rx_doExecuteQuick("Intalk/Intalk_Groupmembers/burnRead", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 某多邀请人是否阅后即焚
     */
    public static Observable<BaseResponse> API_getIsYHJFToGroup(GET_ISOPEN_YHJFTOGROUP_REQ request) {
        // Reads the group flag written by API_doOpenYHJFToGroup.
        return BaseRXNetApi.rx_doExecuteQuick("Intalk/Intalk_Groupmembers/getBurnRead", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 获取钱包功能入口
     */
    public static Observable<BaseResponse> API_getWalletFeaturesList() {
        // The path base/index/getlinks has no Intalk_ segment, unlike most paths here; null
        // request.
        return BaseRXNetApi.rx_doExecuteQuick("base/index/getlinks", BaseRXNetApi.RXExecuteType.POST, null, BaseResponse.class);
    }

    /**
     * 检测支付密码是否正确
     */
    public static Observable<BaseResponse> API_CHECK_PSW(POST_DOPWD_REQ request) {
        // Reuses POST_DOPWD_REQ from API_DOPWD; the server's verdict comes back in the
        // BaseResponse.
        return BaseRXNetApi.rx_doExecuteQuick("user/intalk_user/checksecpwd", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 公共配置
     */
    public static Observable<BaseResponse> API_GET_SETTING() {
        // Null request; the caller reads the settings from the generic BaseResponse.
        return BaseRXNetApi.rx_doExecuteQuick("base/Intalk_Index/setting", BaseRXNetApi.RXExecuteType.POST, null, BaseResponse.class);
    }

    /**
     * 获取最新版本信息
     */
    public static Observable<BaseResponse> API_getVersion() {
        // Null request; any comparison with the installed version is left to the caller.
        return BaseRXNetApi.rx_doExecuteQuick("base/intalk_index/upgradeVersion", BaseRXNetApi.RXExecuteType.POST, null, BaseResponse.class);
    }

    /**
     * crash日志上传
     */
    public static Observable<BaseResponse> API_CrashInfoUpload(BaseRequest request) {
        // Takes a plain BaseRequest, so any subclass can be passed in, and sends it through the
        // media route.
        return BaseRXNetApi.rx_doExecuteMedia("base/index/errorfile", request, BaseResponse.class);
    }

    /**
     * 第三方登录
     */
    public static Observable<String> API_thridLogin(String url) {
        // The only method that takes a full URL from the caller and uses GET; it passes null and
        // emits the raw reply as a String, so no response class is parsed.
        return BaseRXNetApi.rx_doExecuteQuick_str(url, BaseRXNetApi.RXExecuteType.GET, null);
    }


    /**
     * 首页存放（投资）数据
     */
    public static Observable API_investmentData(POST_INVESTMENT_REQ investment_req) {
        // Raw Observable like API_Article; both take POST_INVESTMENT_REQ but post to different
        // paths.
        return BaseRXNetApi.rx_doExecuteQuick("coinbank/intalk_coinbank/info", BaseRXNetApi.RXExecuteType.POST, investment_req, BaseResponse.class);
    }

    /**
     * 周边
     */
    public static Observable<BaseResponse> API_getPeopleNearBdata(POST_NEARB_PERSION request) {
        // The request class is forwarded unchanged to findnear.
        return BaseRXNetApi.rx_doExecuteQuick("user/intalk_user/findnear", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 专门获取朋友圈Logo
     */
    public static Observable<BaseResponse> getNewLogo(GET_CIRCLE_LOGO_REQ request) {
        // Unlike most methods it lacks the API_ prefix, but it works the same way: a quick POST
        // with a GET_ request class.
        return BaseRXNetApi.rx_doExecuteQuick("moments/intalk_moments/getlogo", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 获取表情列表
     */
    public static Observable<BaseResponse> getEmjioData(GET_EMJIO_LIST_REQ request) {
        // Also lacks the API_ prefix; posts GET_EMJIO_LIST_REQ to the expression list path.
        return BaseRXNetApi.rx_doExecuteQuick("Intalk/Intalk_expression/list", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 更换朋友圈背景图
     */
    public static Observable<? extends BaseResponse> API_DoUpload_Background(BaseRequest request) {
        // Takes a plain BaseRequest like the crash upload and returns the wildcard Observable
        // type.
        return BaseRXNetApi.rx_doExecuteMedia("moments/intalk_moments/uploadback", request, BaseResponse.class);
    }

    /**
     * 获取背景
     */
    public static Observable<? extends BaseResponse> API_dgetback(POST_GETBACK_REQ request) {
        // Wildcard return type like the other moments calls; getback pairs by name with uploadback
        // in API_DoUpload_Background.
        return BaseRXNetApi.rx_doExecuteQuick("moments/intalk_moments/getback", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);

    }

    /**
     * 获取支付详情
     */
    public static Observable<BaseResponse> API_rx_doGetPaymentData(POST_Secure_Payment_REQ request) {
        // POST_Secure_Payment_REQ is shared by orderInfo, selectCoin and deleteOrder, so one
        // object can drive those three order calls.
        return BaseRXNetApi.rx_doExecuteQuick("merchant/intalk_order/orderInfo", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 获取支付数字货币列表
     */
    public static Observable<BaseResponse> API_rx_doGetPaymentDataList(POST_Secure_Payment_REQ request) {
        // Same request class as the order-details call, posted to selectCoin.
        return BaseRXNetApi.rx_doExecuteQuick("merchant/intalk_order/selectCoin", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 进行支付
     */
    public static Observable<BaseResponse> API_rx_docheckPayPsw(POST_CHECK_PAY_PSW_REQ request) {
        // The pay step uses its own POST_CHECK_PAY_PSW_REQ, not the Secure_Payment request.
        return BaseRXNetApi.rx_doExecuteQuick("merchant/intalk_order/payorder", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 出示二维码等待
     */
    public static Observable<BaseResponse> API_rx_getIsHaveScan(POST_CHECK_SCAN_REQ request) {
        // Each call returns a new Observable, so any waiting or repeated checking is done by the
        // caller.
        return BaseRXNetApi.rx_doExecuteQuick("merchant/intalk_order/checkorder", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 签到功能
     */
    public static Observable<BaseResponse> API_rx_Checkin() {
        // Sends a new empty BaseRequest instead of null; how BaseRXNetApi treats the two is
        // decided there.
        return BaseRXNetApi.rx_doExecuteQuick("intalk/intalk_sign/sign", BaseRXNetApi.RXExecuteType.POST, new BaseRequest(), BaseResponse.class);
    }

    /**
     * 安付通支付 取消订单
     */
    public static Observable<BaseResponse> API_rx_closeOrder(POST_Secure_Payment_REQ request) {
        // Third use of POST_Secure_Payment_REQ, posting to deleteOrder.
        return BaseRXNetApi.rx_doExecuteQuick("merchant/intalk_order/deleteOrder", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 上传大文本
     */
    public static Observable<BaseResponse> API_doUploadLargeTxt(POST_UPLOADLARGETXT_REQ request) {
        // Large text goes through the quick POST, not the media route used for uploads.
        return BaseRXNetApi.rx_doExecuteQuick("intalk/intalk_contents/insert", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 获取大文本
     */
    public static Observable<BaseResponse> API_doGetLargeTxt(GET_LARGETXT_REQ request) {
        // Reads the text back from getinfo on the same contents controller.
        return BaseRXNetApi.rx_doExecuteQuick("intalk/intalk_contents/getinfo", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 获取群成员
     */
    public static Observable<BaseResponse> API_getGroupMember(GET_GROUPMEMBER_REQ request) {
        // Its GET_ request class is sent with POST to getmembers.
        return BaseRXNetApi.rx_doExecuteQuick("intalk/intalk_groupmembers/getmembers", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 判断群主是否禁言
     */
    public static Observable<BaseResponse> API_checkForbidden(POST_CHECK_JY_REQ request) {
        // Shares POST_CHECK_JY_REQ with API_setBanned; the check and the set differ only by path.
        return BaseRXNetApi.rx_doExecuteQuick("intalk/intalk_groupbase/checkForbidden", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 群禁言
     */
    public static Observable<BaseResponse> API_setBanned(POST_CHECK_JY_REQ request) {
        // The setForbidden action on intalk_groupbase, taking the same request class as the check
        // call.
        return BaseRXNetApi.rx_doExecuteQuick("intalk/intalk_groupbase/setForbidden", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }

    /**
     * 获取客服信息
     */
    public static Observable<BaseResponse> API_getCustomer() {
        // Like the check-in call, sends a new empty BaseRequest rather than null.
        return BaseRXNetApi.rx_doExecuteQuick("base/intalk_index/customer", BaseRXNetApi.RXExecuteType.POST, new BaseRequest(), BaseResponse.class);
    }

    /**
     * 转发
     */
    public static Observable<BaseResponse> API_forwardVideo(POST_Forward_REQ request) {
        // Returns Observable<BaseResponse>, not the wildcard type several other moments calls use.
        return BaseRXNetApi.rx_doExecuteQuick("moments/intalk_moments/forward", BaseRXNetApi.RXExecuteType.POST, request, BaseResponse.class);
    }
}
