/*
 * Builds and sends outgoing group chat messages, and turns incoming group JSON bodies into DTOs
 * with Gson. Each public send method fixes a numeric message type and a fingerprint, then hands
 * off to one of two private AsyncTask paths. sendMessageAsync wraps the text with a generated
 * unqid, while sendMessageAsync2 takes a unqid from the caller. In the background, both paths
 * build a MsgBody4Group through constructGroupChatMsgBodyForSend, serialize it and pass it to
 * SendDataHelper.sendMessageImpl. On the UI thread, a zero return code leads to local chat-list
 * updates, the success observer and a local alarm entry; any other code shows an error toast.
 */
package com.raltatec.intalk.logic.chat_group.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.common.entity.FElementEntity;
import com.eva.android.widget.WidgetUtils;
import com.google.gson.Gson;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.alarm.AlarmsProvider;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.meta.FileMeta;
import com.raltatec.intalk.logic.chat_group.aite.AtUserBean;
import com.raltatec.intalk.logic.chat_group.impl.GroupsProvider;
import com.raltatec.intalk.network.im.SendDataHelper;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.im.dto.CMDBody4GroupNameChangedNotification;
import com.renvovan.rainbowchat.im.dto.CMDBody4MyselfBeInvitedGroupResponse;
import com.renvovan.rainbowchat.im.dto.MsgBody4Group;

import java.util.List;
import java.util.Observer;

import net.openmob.mobileimsdk.server.protocal.Protocal;

public class GMessageHelper {

    /**
     * Tag used only for the error log written when a send returns a non-zero code.
     */
    private static final String TAG = GMessageHelper.class.getSimpleName();

    /*
        解析服务端发来的群聊消息
     */
    public static MsgBody4Group parseGroupChatMsg_SERVER$TO$B_Message(String fromServer) {
        System.out.println("!!!!!!收到服务端发过来的群聊聊天信息：" + fromServer);
        // Gson maps the JSON fields onto MsgBody4Group; malformed JSON makes fromJson throw a
        // JsonSyntaxException to the caller.
        return new Gson().fromJson(fromServer, MsgBody4Group.class);
    }

    /*
        解析被邀请消息体解析
     */
    public static CMDBody4MyselfBeInvitedGroupResponse parseResponse4GroupSysCMD4MyselfBeInvited(String fromServer) {
        System.out.println("!!!!!!收到服务端发过来的群聊指令be_invited：" + fromServer);
        return new Gson().fromJson(fromServer, CMDBody4MyselfBeInvitedGroupResponse.class);
    }

    /*
        解析群名称改变通知
     */
    public static CMDBody4GroupNameChangedNotification parseResponse4GroupSysCMD4GroupNameChanged(String fromServer) {
        System.out.println("!!!!!!收到服务端发过来的群聊指令gname_changed：" + fromServer);
        return new Gson().fromJson(fromServer, CMDBody4GroupNameChangedNotification.class);
    }

    public static void sendPlainTextMessageAsync(final Activity c, final String toGid
            , String message, Observer sucessObs, final List<AtUserBean> atUserBeans) {
        // A new fingerprint is made for each call. The same value goes both to the network send
        // and to the local chat item added on success.
        String fingerPring = Protocal.genFingerPrint();
        // Type 0 falls into the switch's default branch on success. This is the only public path
        // that passes an at-user list, which bulidGruopUnIDText folds into the wrapped text.
        sendMessageAsync(c, toGid, 0
                , message, fingerPring, sucessObs, atUserBeans);
    }
    public static void sendBannedMessageAsync(final Activity c, final String toGid
            , String message, Observer sucessObs) {
        String fingerPring = Protocal.genFingerPrint();
        // Type 184 is the one type whose success adds no chat item and no alarm; only the observer
        // runs.
        sendMessageAsync(c, toGid, 184
                , message, fingerPring, sucessObs, null);
    }
    public static void sendBQMessageAsync(final Activity c, final String toGid
            , String bqaddress, Observer sucessObs) {
        String fingerPring = Protocal.genFingerPrint();
        sendMessageAsync(c, toGid, 176
                , bqaddress, fingerPring, sucessObs, null);
    }
    public static void sendRedPacketMessageAsync(final Activity c, final String toGid
            , String message, Observer sucessObs) {
        String fingerPring = Protocal.genFingerPrint();
        sendMessageAsync(c, toGid, 100
                , message, fingerPring, sucessObs, null);
    }
    public static void sendCheHuiMessageAsync(final Activity c, final String toGid
            , String unqid, Observer sucessObs) {
        String fingerPring = Protocal.genFingerPrint();
        // Here the payload is the unqid argument rather than message text. On success, the alarm
        // shows the R.string.MessageHelper_string text instead of that payload.
        sendMessageAsync(c, toGid, 198
                , unqid, fingerPring, sucessObs, null);
    }
    public static void sendGrabRedPacketMessageAsync(final Activity c, final String toGid
            , String message, Observer sucessObs) {
        String fingerPring = Protocal.genFingerPrint();
        sendMessageAsync(c, toGid, 101
                , message, fingerPring, sucessObs, null);
    }
    /**
     * Image, voice and file senders take the fingerprint from the caller. Types 1, 2 and 5 add no
     * chat item here on success; only the observer and the alarm run.
     */
    public static void sendImageMessageAsync(final Activity c, final String toGid
            , String imageFilePath, String fingerPring, Observer sucessObs) {
        sendMessageAsync(c, toGid, 1
                , imageFilePath, fingerPring, sucessObs, null);
    }
    /**
     * The variants ending in 2 route through sendMessageAsync2, which adds no chat item for any
     * type and sends the caller's unqid unchanged.
     */
    public static void sendImageMessageAsync2(final Activity c, final String toGid
            , final String unqid, String imageFilePath, String fingerPring, Observer sucessObs) {
        sendMessageAsync2(c, toGid, 1
                , unqid, imageFilePath, fingerPring, sucessObs);
    }
    public static void sendVoiceMessageAsync(final Activity c, final String toGid
            , String imageFilePath, String fingerPring, Observer sucessObs) {
        sendMessageAsync(c, toGid, 2,
                imageFilePath, fingerPring, sucessObs, null);
    }
    public static void sendIdCardetMessageAsync(final Activity c, final String toGid
            , final String message, Observer sucessObs) {
        String fingerPring = Protocal.genFingerPrint();
        sendMessageAsync(c, toGid, 150
                , message, fingerPring, sucessObs, null);
    }
    public static void sendVoiceMessageAsync2(final Activity c, final String toGid
            , final String unqid, String imageFilePath, String fingerPring, Observer sucessObs) {
        sendMessageAsync2(c, toGid, 2,
                unqid, imageFilePath, fingerPring, sucessObs);
    }

    public static void sendFileMessageAsync(final Activity c, final String toGid
            , FileMeta content, String fingerPring, Observer sucessObs) {
        // The FileMeta is serialized to JSON, and that string is both the payload sent and the
        // alarm text on success.
        String fileExtra_string = new Gson().toJson(content);
        sendMessageAsync(c, toGid, 5,
                fileExtra_string, fingerPring, sucessObs, null);
    }

    public static void sendSMVideoMessageAsync2(final Activity c, final String toGid
            , final String unqid, String message, String fingerPring, Observer sucessObs) {
        sendMessageAsync2(c, toGid, 175,
                unqid, message, fingerPring, sucessObs);
    }
    public static void sendLocationMessageAsync2(final Activity c, final String toGid
            , final String unqid, String message, String fingerPring, Observer sucessObs) {
        sendMessageAsync2(c, toGid, 170,
                unqid, message, fingerPring, sucessObs);
    }
    public static void sendLargeTxtMessageAsync2(final Activity c, final String toGid
            , final String unqid, String message, String fingerPring, Observer sucessObs) {
        sendMessageAsync2(c, toGid, 177,
                unqid, message, fingerPring, sucessObs);
    }

    private static void sendMessageAsync(final Activity c, final String toGid, final int messageType
            , final String message, final String fingerPring, Observer sucessObs, final List<AtUserBean> atUserBean) {
        // A null or empty message returns silently, with no toast, no send and no observer call.
        if (message != null && message.length() > 0) {
            final GroupEntity currentChattingGe = MyApplication.getInstance(c)
                    .getIMClientManager()
                    .getGroupsProvider()
                    .getGroupInfoByGid(toGid);	// 可能不存在
            // The world chat may go ahead with a null currentChattingGe. For that reason, the
            // alarm step in onPostExecute skips the world chat before calling getG_name.
            if (!GroupEntity.isWorldChat(toGid) && currentChattingGe == null) {
                WidgetUtils.showToastLong(c, c.getString(R.string.GroupChattingActivity_send_error), WidgetUtils.ToastType.WARN);
            } else {
                // doInBackground runs the network send off the UI thread, and onPostExecute runs
                // on the UI thread, so toasts and chat-list updates happen there.
                new AsyncTask<Object, Integer, Integer>() {
                    // This field shadows the outer parameter and is filled from params[0], the
                    // value given to execute; it stays null if the caller passed null.
                    private Observer sucessObs = null;
                    // Read later in onPostExecute. It stays empty when there is no local user or
                    // when the wrapped text cannot be parsed.
                    private String unqid = "";
                    @Override
                    protected Integer doInBackground(Object... params) {
                        if(params != null)
                            this.sucessObs = (Observer)params[0];

                        String unmessage  = "";
                        FElementEntity localRee = MyApplication.getInstance(c).getIMClientManager().getLocalUserInfo();
                        // Without a local user, unmessage stays empty and that empty string is
                        // still sent.
                        if(localRee != null) {
                            unmessage  = ChatMsgEntity.bulidGruopUnIDText(localRee.getUser_uid(), toGid, message, atUserBean);
                            try {
                                // The wrapped text is JSON; its unqid field is copied so the local
                                // chat item carries the same id as the sent message. Any parse
                                // exception is swallowed and leaves unqid empty.
                                unqid = JSONObject.parseObject(unmessage).getString("unqid");
                            }catch (Exception e){ }
                        }

                        // Returns whatever SendDataHelper.sendMessageImpl returned; onPostExecute
                        // treats 0 as success and everything else as failure.
                        int code = GMessageHelper.sendChatMessage(c, messageType, toGid, unmessage, fingerPring);
                        return code;
                    }

                    @Override
                    protected void onPostExecute(Integer code) {
                        if (code == 0) {
                            switch (messageType) {
                                // Although default is listed first, the explicit cases still match
                                // first, so default only handles types with no case, such as 0.
                                // The chat items for 198 and 101 get no unqid.
                                default:
                                    GChatDataHelper.addMsgItemToChat_TO_TEXT(c, toGid, message, fingerPring, unqid);
                                    break;
                                case 184:
                                    break;
                                case 176:
                                    GChatDataHelper.addMsgItemToChat_TO_BIAOQING_MESSAGE(c, toGid, message, fingerPring, unqid);
                                    break;
                                case 100:
                                    GChatDataHelper.addMsgItemToChat_TO_REDPACKET(c, toGid, message, fingerPring, unqid);
                                    break;
                                case 198:
                                    GChatDataHelper.addMsgItemToChat_TO_CHEHUI_MESSAGE(c, toGid, message, fingerPring);
                                    break;
                                case 101:
                                    GChatDataHelper.addMsgItemToChat_TO_GRAB_REDPACKET(c, toGid, message, fingerPring);
                                    break;
                                case 1:
                                    break;
                                case 150:
                                    GChatDataHelper.addMsgItemToChat_TO_IDCARD(c, toGid, message, fingerPring, unqid);
                                    break;
                                case 2:
                                    break;
                                case 5:
                                    break;
                            }

                            // Called with null arguments for every successful type, including 184.
                            if(sucessObs != null){
                                sucessObs.update(null, null);
                            }
                            // For non-world groups currentChattingGe is non-null here, because the
                            // guard before the task would otherwise have shown a toast and not
                            // sent.
                            if (messageType != 184
                                    && !GroupEntity.isWorldChat(toGid)) {
                                if(messageType == 198){
                                    AlarmsProvider.addAGroupChatMsgAlarmForLocal(c, messageType, toGid
                                            , currentChattingGe.getG_name(), c.getString(R.string.MessageHelper_string));
                                }else {
                                    AlarmsProvider.addAGroupChatMsgAlarmForLocal(c, messageType, toGid
                                            , currentChattingGe.getG_name(), message);
                                }
                            }
                        } else {
                            // On failure, no chat item is added, no alarm is made and the observer
                            // is not called.
                            Log.e(TAG, "网络发送数据失败，错误码：code=" + code);
                            WidgetUtils.showToast(c, c.getString(R.string.chat_message_send_error), WidgetUtils.ToastType.ERROR);
                        }
                    }
                }.execute(sucessObs);
            }
        }
    }


    /**
     * Same guard and AsyncTask flow as sendMessageAsync, but the unqid comes from the caller, no
     * at-user list is carried, and success adds no chat item for any type.
     */
    private static void sendMessageAsync2(final Activity c, final String toGid
            , final int messageType, final String unqid
            , final String message, final String fingerPring, Observer sucessObs) {
        if (message != null && message.length() > 0) {
            final GroupEntity currentChattingGe = MyApplication.getInstance(c)
                    .getIMClientManager()
                    .getGroupsProvider()
                    .getGroupInfoByGid(toGid);	// 可能不存在
            if (!GroupEntity.isWorldChat(toGid) && currentChattingGe == null) {
                WidgetUtils.showToastLong(c, c.getString(R.string.GroupChattingActivity_send_error), WidgetUtils.ToastType.WARN);
            } else {
                new AsyncTask<Object, Integer, Integer>() {
                    private Observer sucessObs = null;
                    @Override
                    protected Integer doInBackground(Object... params) {
                        if(params != null)
                            this.sucessObs = (Observer)params[0];

                        // Unlike the other path, no local-user lookup is made here;
                        // bulidGruopUnIDText2 wraps the given unqid and message directly.
                        String unmessage  = ChatMsgEntity.bulidGruopUnIDText2(unqid, message);
                        int code = GMessageHelper.sendChatMessage(c, messageType, toGid, unmessage, fingerPring);
                        return code;
                    }

                    @Override
                    protected void onPostExecute(Integer code) {
                        if (code == 0) {
                            // A switch with only a default branch, so every type gets the same
                            // handling: observer, then an alarm for groups other than the world
                            // chat.
                            switch (messageType) {
                                default:
                                    if(sucessObs != null){
                                        sucessObs.update(null, null);
                                    }
                                    if (!GroupEntity.isWorldChat(toGid)) {
                                        AlarmsProvider.addAGroupChatMsgAlarmForLocal(c, messageType, toGid
                                                , currentChattingGe.getG_name(), message);
                                    }
                                    break;
                            }
                        } else {
                            Log.e(TAG, "网络发送数据失败，错误码：code=" + code);
                            WidgetUtils.showToast(c, c.getString(R.string.chat_message_send_error), WidgetUtils.ToastType.ERROR);
                        }
                    }
                }.execute(sucessObs);
            }
        }
    }


    /**
     * QoS is fixed to true for every send made from this class.
     */
    private static int sendChatMessage(Context c, int msgType, String toGid, String msg, String fingerPrint) {
        return sendBBSChatMsg_A$TO$SERVER_Message(c, msgType, toGid, msg, true, fingerPrint);
    }

    private static int sendBBSChatMsg_A$TO$SERVER_Message(Context c, final int msgType, final String toGid ,String msg, boolean QoS, String fingerPrint) {
        // The group body is built at send time, inside doInBackground, so group and user lookups
        // happen on the background thread.
        return sendBBSChatMsg_A$TO$SERVER_Message(c, constructGroupChatMsgBodyForSend(c, msgType, toGid, msg), QoS, fingerPrint);
    }

    private static int sendBBSChatMsg_A$TO$SERVER_Message(Context c, final MsgBody4Group tcmd, boolean QoS, String fingerPrint) {
        // The body is serialized with Gson, and the value 44 is passed through unchanged as typeu.
        return sendMessage(c, new Gson().toJson(tcmd), QoS, fingerPrint, 44);
    }

    private static int sendMessage(Context c, String message, boolean QoS, String fingerPrint, int typeu){
        // Passes the fixed string "0" as the second argument of sendMessageImpl, and returns its
        // code unchanged.
        return SendDataHelper.sendMessageImpl(c, "0", message, QoS, fingerPrint, typeu);
    }

    /*
        根据参数构造出一个要发送的聊天消息体对象
     */
    private static MsgBody4Group constructGroupChatMsgBodyForSend(Context c, int msgType, final String toGid, final String msg)
    {
        //	发送者名称取本地用户在该群中的昵称
        final GroupEntity ge = GroupEntity.isWorldChat(toGid) ? GroupsProvider.getDefaultWordChatEntity()
                : MyApplication.getInstance(c).getIMClientManager().getGroupsProvider().getGroupInfoByGid(toGid);
        // This assumes both the local user and the group entry exist (the world chat has its default entry).
        final FElementEntity me = MyApplication.getInstance(c).getIMClientManager().getLocalUserInfo();
        // Both the account nickname and the in-group nickname are handed to getMickNameInGroup,
        // which chooses the name shown as sender.
        String name = GroupsProvider.getMickNameInGroup(me.getNickname(), ge.getNickname_ingroup());
        // msg here is the already wrapped text built in doInBackground, not the raw payload passed
        // to the public methods.
        return MsgBody4Group.constructGroupChatMsgBody(msgType, me.getUser_uid(), name, toGid, msg);
    }

}
