package com.raltatec.intalk.logic.chat_group.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_friend.meta.ChatMsgEntity;
import com.raltatec.intalk.logic.chat_friend.utils.ChatDataHelper;
import com.raltatec.intalk.logic.chat_friend.utils.NotificationPromptHelper;
import com.raltatec.intalk.logic.chat_friend.utils.PromtHelper;
import com.raltatec.intalk.utils.PreferencesToolkits;
import com.raltatec.intalk.utils.ToolKits;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.GroupMemberEntity;
import com.renvovan.rainbowchat.im.dto.MsgBody4Group;

import java.util.ArrayList;

public class GChatDataHelper {
    public static void addSystenInfo_transferSucessForLocalUser(Context context, String beTransferNickname, String gid, String gname) {
        if (beTransferNickname != null) {
            String hint = String.format(context.getString(R.string.GroupChattingActivity_transfer), beTransferNickname);
            GChatDataHelper.addSystemInfoData(context, gid, gname, hint, 0, false, false);
        }
    }


    public static void addSystenInfo_removeMembersSucessForLocalUser(Context context, final ArrayList<GroupMemberEntity> beRemovedMembers, String gid, String gname) {
        String beInvitedNames;
        int size = beRemovedMembers.size();
        if (size > 1) {
            beInvitedNames = String.format(context.getString(R.string.GroupChattingActivity_format_name), beRemovedMembers.get(0).getNickname(), size);
        } else {
            beInvitedNames = "\"" + beRemovedMembers.get(0).getNickname() + "\"";
        }

        String hint = String.format(context.getString(R.string.GroupChattingActivity_remove_out), beInvitedNames);
        GChatDataHelper.addSystemInfoData(context, gid, gname, hint, 0, false, false);


    }

    public static void addSystenInfo_inviteMembersSucessForLocalUser(Context context, final ArrayList<GroupMemberEntity> beInvitedMembers, String gid, String gname) {
        String beInvitedNames;
        int size = beInvitedMembers == null ? 0 : beInvitedMembers.size();
        if (beInvitedMembers != null && size > 0) {
            if (size > 1) {
                beInvitedNames = String.format(context.getString(R.string.GroupChattingActivity_format_name), beInvitedMembers.get(0).getNickname(), size);
            } else {
                beInvitedNames = "\"" + beInvitedMembers.get(0).getNickname() + "\"";
            }

            String hint = String.format(context.getString(R.string.GroupChattingActivity_come_in), beInvitedNames);
            GChatDataHelper.addSystemInfoData(context, gid, gname, hint, 0, false, false);
        }
    }


    public static void addSystenInfo_inviteMembersSucessForLocalUser1(Context context, String gid, String gname, String iNmae) {
        String beInvitedNames;
        beInvitedNames = "\"" + iNmae + "\"";
        String hint = String.format(context.getString(R.string.AddGroupAct_msg4), beInvitedNames);
        GChatDataHelper.addSystemInfoData(context, gid, gname, hint, 0, false, false);
    }


    public static void addSystemInfo_groupNameChangedForLocalUser(Context context, String gid, String newGroupname) {
        String hint = String.format(context.getString(R.string.GroupChattingActivity_rename), newGroupname);
        GChatDataHelper.addSystemInfoData(context, gid, newGroupname, hint, 0, false, false);

    }


    public static void addSystemInfoData(Context context, String gid, String gname, final String systemInfo, final long time, boolean showNotification, boolean playPromtAudio) {
        MsgBody4Group msgBody = MsgBody4Group.constructGroupSystenMsgBody(gid, systemInfo);
        addChatMessageData(context, gid, gname, msgBody, time, showNotification, playPromtAudio);
    }


    public static void addChatMessageData(Context context, String gid, String gname, final MsgBody4Group msgBody, final long time, boolean showNotification, boolean playPromtAudio) {
        JSONObject json = null;
        try {
            json = JSONObject.parseObject(msgBody.getM());
        } catch (Exception e) {
            // not a JSON body: the raw content is used below
        }
        String unqid = "";
        String messageContent;
        String atUid = "";
        if (json != null) {
            unqid = json.getString("unqid");
            messageContent = json.getString("omessage");
            atUid = json.getString("AT_USET_KEY");
        } else {
            messageContent = msgBody.getM();
        }
        String myid = MyApplication.getInstance2().getIMClientManager().getLocalUserInfo().getUser_uid();
        boolean isAtNoification = ChatMsgEntity.isAtMe(myid, atUid);
        if (isAtNoification) {
            MyApplication.getInstance2().getIMClientManager().getAtGid().put(gid, "");
        }
        ChatMsgEntity cme = ChatDataHelper.prepareRecievedMessage(messageContent, msgBody.getNickName(), context, time <= 0 ? ToolKits.getTimeStamp() : time, msgBody.getTy());

        if (cme != null) {
            // recall message
            if (cme.getMsgType() == 198) {
                MyApplication.getInstance(context).getIMClientManager().getGroupsMessagesProvider().chehuiGroupMsg(context, gid, messageContent);
                // 世界广播，不在界面上显示撤回消息提示
                if (GroupEntity.isWorldChat(gid))
                    return;
                MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider().addAGroupChatMsgAlarm(msgBody.getTy(), gid, gname, "", MyApplication.getInstance2().getString(R.string.cehuimsg_singal), time, 0);
                return;
            }
            // only kept when the local user sent it
            if (cme.getMsgType() == ChatMsgEntity.MsgType.grabRedPacket)
                if (!myid.equals(cme.sendUserId))
                    return;
            // "left" / "removed" notices are only kept for the group owner
            if (cme.getMsgType() == ChatMsgEntity.MsgType.systemText) {
                String gidowner = "";
                GroupEntity groupEntity = MyApplication.getInstance2().getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid);
                if (groupEntity != null) {
                    gidowner = groupEntity.getG_owner_user_uid();
                }
                if (cme.getText().contains("已退出本群")) {
                    if (!myid.equals(gidowner)) {
                        return;
                    }
                } else if (cme.getText().length() > 5) {
                    String str = cme.getText().substring(0, 3);
                    if (!str.equals("你已被") && cme.getText().contains("移出本群")) {
                        if (!myid.equals(gidowner)) {
                            return;
                        }
                    }
                }
            }
            cme.setUnqid(unqid);
            cme.setUidForBBSCome(msgBody.getF());

            MyApplication.getInstance(context).getIMClientManager().getGroupsMessagesProvider().putMessage(context, gid, cme);
        }


        if (playPromtAudio || isAtNoification) {
            if (PreferencesToolkits.isAPPMsgToneOpen(context)
                    && PreferencesToolkits.isGroupMsgToneOpen(context, gid) || isAtNoification) {

                if (!MyApplication.getInstance2().getIMClientManager().isMDRGroup(gid))
                    PromtHelper.messagePromt(context);

            }
        }
        String messageContentForShow = ChatDataHelper.parseMessageForShow(context, messageContent, msgBody.getTy());
        int flagNumToAdd = 0;
        if (MyApplication.getInstance(context).getIMClientManager().getCurrentFrontGroupChattingGroupID() == null ||
                !MyApplication.getInstance(context).getIMClientManager().getCurrentFrontGroupChattingGroupID().equals(gid)||isAtNoification) {
            flagNumToAdd = flagNumToAdd + 1;
            if (showNotification &&
                    (PreferencesToolkits.isAPPTzOpen(context)||isAtNoification)
                    ) {
                if (!MyApplication.getInstance2().getIMClientManager().isMDRGroup(gid))
                    NotificationPromptHelper.showAGroupChatMsgNotivication(context,
                            GroupEntity.isWorldChat(gid),
                            msgBody.getTy(),
                            messageContentForShow,
                            msgBody.getNickName(), gid, gname);
            }
        }
        if (GroupEntity.isWorldChat(gid)) {
            MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider().setBBSMsgAlarm(msgBody, flagNumToAdd);
        } else {
            MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider().addAGroupChatMsgAlarm(msgBody.getTy(),
                    gid, gname, msgBody.getNickName(),
                    messageContent,
                    time, flagNumToAdd);
        }

    }


    public static void addMsgItemToChat_TO_TEXT(Context context, String gid, String message, String fingerPring, String unqid) {
        ChatMsgEntity chatMsgEntity = ChatMsgEntity.createChatMsgEntity_TO_TEXT(message, fingerPring);
        chatMsgEntity.setUnqid(unqid);
        addMsgItemToChat(context, gid, chatMsgEntity);
    }

    public static void addMsgItemToChat_TO_BIAOQING_MESSAGE(Context context, String gid, String message, String fingerPring, String unqid) {
        ChatMsgEntity chatMsgEntity = ChatMsgEntity.createChatMsgEntity_TO_BIAOQING(message, fingerPring);
        chatMsgEntity.setUnqid(unqid);
        addMsgItemToChat(context, gid, chatMsgEntity);
    }

    public static void addMsgItemToChat_TO_IDCARD(Context context, String gid, String message, String fingerPring, String unqid) {
        ChatMsgEntity chatMsgEntity = ChatMsgEntity.createChatMsgEntity_TO_IDCARD(message, fingerPring);
        chatMsgEntity.setUnqid(unqid);
        addMsgItemToChat(context, gid, chatMsgEntity);
    }

    public static void addMsgItemToChat_TO_REDPACKET(Context context, String gid, String message, String fingerPring, String unqid) {
        ChatMsgEntity chatMsgEntity = ChatMsgEntity.createChatMsgEntity_TO_REDPACKET(message, fingerPring);
        chatMsgEntity.setUnqid(unqid);
        addMsgItemToChat(context, gid, chatMsgEntity);
    }

    public static void addMsgItemToChat_TO_LARGETXT(Context context, String gid, String unqid, String message, String fingerPring) {
        ChatMsgEntity chatMsgEntity = ChatMsgEntity.createChatMsgEntity_TO_LARGETXT(message, fingerPring);
        chatMsgEntity.setUnqid(unqid);
        addMsgItemToChat(context, gid, chatMsgEntity);


    }


    public static void addMsgItemToChat_TO_GRAB_REDPACKET(Context context, String gid, String message, String fingerPring) {
        ChatMsgEntity chatMsgEntity = ChatMsgEntity.createChatMsgEntity_TO_GRAB_REDPACKET(message, fingerPring);
        addMsgItemToChat(context, gid, chatMsgEntity);

    }

    public static void addMsgItemToChat_TO_LOCATION(Context context, String gid, String unqid, String message, String fingerPring) {
        ChatMsgEntity chatMsgEntity = ChatMsgEntity.createChatMsgEntity_TO_LOCATION(message, fingerPring);
        chatMsgEntity.setUnqid(unqid);
        addMsgItemToChat(context, gid, chatMsgEntity);


    }


    public static void addMsgItemToChat_TO_IMAGE(Context context, String gid, String unqid, final String imageFileName, String fingerPring) {
        ChatMsgEntity chatMsgEntity = ChatMsgEntity.createChatMsgEntity_TO_IMAGE(imageFileName, fingerPring);
        chatMsgEntity.setUnqid(unqid);
        addMsgItemToChat(context, gid, chatMsgEntity);

    }


    public static void addMsgItemToChat_TO_VOICE(Context context, String gid, String unqid, String voiceFileName, String fingerPring) {
        ChatMsgEntity chatMsgEntity = ChatMsgEntity.createChatMsgEntity_TO_VOICE(voiceFileName, fingerPring);
        chatMsgEntity.setUnqid(unqid);
        addMsgItemToChat(context, gid, chatMsgEntity);
    }


    public static ChatMsgEntity addMsgItemToChat_TO_FILE(Context context, String gid, String fileName, String fileMd5, long fileLength, String filePath, String fingerPring) {
        ChatMsgEntity chatMsgEntity = ChatMsgEntity.createChatMsgEntity_TO_FILE(fileName, fileMd5, fileLength, filePath, fingerPring);
        return addMsgItemToChat(context, gid, chatMsgEntity);
    }

    public static ChatMsgEntity addMsgItemToChat(Context context, String gid, ChatMsgEntity chatMsgEntity) {
        MyApplication.getInstance(context).getIMClientManager().getGroupsMessagesProvider().putMessage(context, gid, chatMsgEntity);
        return chatMsgEntity;
    }

    public static void addMsgItemToChat_TO_CHEHUI_MESSAGE(Context context, String gid, String unqid, String fingerPring) {
        MyApplication.getInstance(context).getIMClientManager().getGroupsMessagesProvider().chehuiGroupMsg(context, gid, unqid);
    }

}
