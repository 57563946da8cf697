/*
 * Runs the settings screen for a single chat, which is either a one-to-one chat with a friend or a
 * group chat. The mode follows presenter.groupInfo: group rows, owner-only controls and the member
 * grid appear only when it is set. startByFidAndRe and startOfGroup put the ids and flags into the
 * Intent. doBusiness has the presenter load its state, and setInfoV then builds the screen and
 * asks the server for the state of yhjf_cb. setPersons fills the member grid through ChatAdapter.
 * Child screens report back through onActivityResult, which updates presenter.groupInfo and
 * redraws. The listeners read presenter.groupInfo, presenter.fid and presenter.rosterElement each
 * time they are clicked, so they always see the current values.
 */
package com.telbelix.chat.chatsetting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.common.base.api.API_Factory;
import com.common.base.mvp.MvpActivity;
import com.common.base.net.BaseResponse;
import com.common.entity.FElementEntity;
import com.common.net.req.GET_ISOPEN_YHJFTOGROUP_REQ;
import com.common.net.req.GET_ISOPEN_YHJFTOUSER_REQ;
import com.common.util.GlideUtils;
import com.common.util.ToolUtils;
import com.common.view.myselfview.MyGridView;
import com.eva.android.widget.AsyncBitmapLoader;
import com.eva.android.widget.alert.AlertDialog;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.alarm.AlarmsProvider;
import com.raltatec.intalk.logic.chat_friend.utils.AvatarGetWrapper;
import com.raltatec.intalk.logic.chat_group.GroupChattingActivity;
import com.raltatec.intalk.logic.chat_group.impl.GroupsProvider;
import com.raltatec.intalk.logic.chat_group.utils.GChatDataHelper;
import com.raltatec.intalk.logic.chat_group.utils.GMessageHelper;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;
import com.raltatec.intalk.network.http.async.QueryFriendInfo;
import com.raltatec.intalk.utils.IntentFactory;
import com.raltatec.jchat.constant.JnChatCommPresenter;
import com.telbelix.chat.alias.FidAliasProvider;
import com.telbelix.chat.chatsearch.ChatSearchAct;
import com.telbelix.chat.chatsetting.model.IChatSettingModel;
import com.telbelix.chat.chatsetting.presenter.ChatSettingPresenter;
import com.telbelix.chat.chatsetting.view.IChatSettingView;
import com.telbelix.chat.groupchat.GroupDataEditAsyncTask;
import com.telbelix.chat.groupchat.GroupNameAct;
import com.telbelix.chat.groupchat.GroupNoticeAct;
import com.telbelix.chat.groupchat.GroupUserNameAct;
import com.telbelix.chat.more_group_member.MoreGroupMemberAct;
import com.telbelix.myself.card.SelfCardAct;
import com.telbelix.myself.chat_background.ChatBackgroundAct;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.GroupMemberEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * ChatSettingAct
 * 聊天信息
 */

public class ChatSettingAct extends MvpActivity<IChatSettingView, IChatSettingModel, ChatSettingPresenter> implements IChatSettingView {
    private AvatarGetWrapper avatarGetWrapper = null;
    private TextView group_name_tv;
    private TextView zrqz_tv;
    private TextView name_group_tv;
    private TextView affiche_tv;
    private LinearLayout chat_setting_ll;
    private MyGridView gridview;
    private View search_chat_ll;
    private View group_setting_ll;
    private View name_ingroup_ll;
    private TextView Check_all_groupMember;
    private TextView delete_tv;
    /**
     * Holds the text the layout gives delete_tv. It is read in viewInitialization before anything
     * changes that text, so setInfoV can put it back when the local user is not the group owner,
     * for example after ownership has been transferred.
     */
    private CharSequence delete_tv_default;
    private View clear_chat_record_ll;
    private View set_chat_background_ll;
    private GroupDataEditAsyncTask task;
    /**
     * Also used as a key in the Bundle passed to ChatSearchAct, where it carries the group id or
     * the friend fid.
     */
    public static final String FUID = "FUID";//fid || word
    public static final String ISGID = "ISGID";//是否从群聊的搜索来   true 群聊 false 单聊


    /**
     * In this class the banned switch takes its state from GroupChattingActivity.isBanned, not
     * from this extra.
     */
    public static final String Check_BANNED = "Check_BANNED";
    /**
     * Written as an Integer, so it is stored as a Serializable. getIntExtra(BURN, 0) reads a
     * missing or null value as 0, and 0 hides yhjf_ly.
     */
    public static final String BURN = "message_burn";
    public static final int OPR_DISMISS_GROUP = 4;
    public static final int OPR_QUIT_GROUP = 3;
    private LinearLayout banned_ll;
    /**
     * 此标识表示一个查看群成员的请求响应
     */
    public final static int REQUEST_CODE_FOR_VIEW_MEMBERS = 1;
    /**
     * 此标识表示一个邀请群成员的请求响应
     */
    public final static int REQUEST_CODE_FOR_INVITE_MEMBERS = 2;
    /**
     * 此标识表示一个修改群名称的请求响应
     */
    public final static int REQUEST_CODE_FOR_CHANGE_GROUPNAME = 3;
    /**
     * 此标识表示一个修改群公告的请求响应
     */
    public final static int REQUEST_CODE_FOR_CHANGE_GROUPNOTICE = 4;
    /**
     * 此标识表示一个修改群成员昵称
     */
    public final static int REQUEST_CODE_FOR_CHANGE_USER_GROUPNAME = 5;

    /**
     * 此标识表示 转让群主
     */
    public final static int REQUEST_CODE_FOR_TRANSFER = 6;

    /**
     * 此标识表示一个删除好友后退出当前界面(本Activity)的请求码。
     */
    public final static int RESULT_CODE_FOR_DELETE_FRIEND = 900;
    /**
     * 此标识表示一个解散群后退出当前界面(本Activity)的请求码。
     */
    public final static int RESULT_CODE_FOR_DISMISS_GROUP = 901;
    /**
     * 此标识表示一个退出群后退出当前界面(本Activity)的请求码。
     */
    public final static int RESULT_CODE_FOR_QUIT_GROUP = 902;
    /**
     * Read once in viewInitialization. initGroupData passes its nickname, together with the group
     * nickname, to getMickNameInGroup.
     */
    private FElementEntity localUserInfo;
    /**
     * Replaced by a new adapter on every setPersons call.
     */
    private ChatAdapter adapter;
    private ImageView yhjf_cb;
    private LinearLayout yhjf_ly;
    private ImageView group_code_img;
    private ImageView xsmdr_cb;
    private LinearLayout xsmdr_ll;
    private ImageView zd_cb;
    private ImageView banned_cb;
    private RelativeLayout group_code_ly;

    @Override
    public Context getMContext() {
        // Returns the activity itself. This is why casts such as (Activity) getMContext() in
        // ChatAdapter succeed.
        return this;
    }

    @Override
    public ChatSettingPresenter initPresenter() {
        return new ChatSettingPresenter();
    }


    /**
     * context must be an Activity, because it is cast so the screen can start for a result. Any
     * other Context throws ClassCastException. The caller gets request code 1001 back. The friend
     * entity goes under "__friendInfo__", the same key this screen later passes on to
     * ChatBackgroundAct.
     */
    public static void startByFidAndRe(String Fid, FElementEntity rosterElement, Integer message_burn, Context context) {
        Intent intent = new Intent(context, ChatSettingAct.class);
        intent.putExtra(FUID, Fid);
        intent.putExtra(BURN, message_burn);
        intent.putExtra("__friendInfo__", rosterElement);
        ((Activity) context).startActivityForResult(intent, 1001);
    }


    public static final String CHAT_GROUPINFO = "CHAT_GROUPINFO";//gid

    /**
     * Group counterpart of startByFidAndRe. ctx must also be an Activity. The caller receives
     * request code 1, and the GroupEntity travels under CHAT_GROUPINFO.
     */
    public static void startOfGroup(Context ctx, GroupEntity groupInfo, Integer message_burn, boolean isBanned) {
        Intent intent = new Intent(ctx, ChatSettingAct.class);
        intent.putExtra(CHAT_GROUPINFO, groupInfo);
        intent.putExtra(Check_BANNED, isBanned);
        intent.putExtra(BURN, message_burn);
        ((Activity) ctx).startActivityForResult(intent, 1);
    }

    /**
     * Nothing to prepare here. Views are set up in viewInitialization and data in doBusiness.
     */
    @Override
    public void baseInitialization() {
    }


    @Override
    protected void onDestroy() {
        // Releases the avatar bitmap only if avatarGetWrapper was ever set. It stays null when
        // nothing assigns it.
        super.onDestroy();
        if (avatarGetWrapper != null) {
            avatarGetWrapper.releaseAvatarBitmap();
        }
    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_chat_setting;
    }

    @Override
    public void viewInitialization() {
        // Binds every view and installs the click listeners that do not depend on the chat mode.
        // setInfoV adds the listeners that depend on mode or ownership, because it runs again when
        // ownership changes.
        setBackPress();
        gridview = (MyGridView) $(R.id.gridview);
        //查找聊天记录
        search_chat_ll = $(R.id.search_chat_ll);
        //群设置
        group_setting_ll = $(R.id.group_setting_ll);
        //修改群聊名称
        group_name_tv = (TextView) $(R.id.group_name_tv);
        zrqz_tv = (TextView) $(R.id.zrqz_tv);
        //修改群聊公告
        affiche_tv = (TextView) $(R.id.affiche_tv);

        chat_setting_ll = (LinearLayout) $(R.id.chat_setting_ll);
        //我在群内的昵称
        name_ingroup_ll = $(R.id.name_ingroup_ll);
        name_group_tv = (TextView) $(R.id.name_group_tv);
        // Hidden by default. setInfoV shows it only to the group owner.
        zrqz_tv.setVisibility(View.GONE);
        //查看全部小组成员
        Check_all_groupMember = (TextView) $(R.id.Check_all_groupMember);
        banned_ll = (LinearLayout) $(R.id.banned_ll);
        yhjf_ly = (LinearLayout) $(R.id.yhjf_ly);
        group_code_ly = (RelativeLayout) $(R.id.group_code_ly);

        xsmdr_ll = (LinearLayout) $(R.id.xsmdr_ll);
        xsmdr_cb = (ImageView) $(R.id.xsmdr_cb);
        banned_cb = (ImageView) $(R.id.banned_cb);
        // The yhjf row is shown only when the caller passed a non-zero value under BURN.
        if (getIntent().getIntExtra(BURN, 0) == 0) {
            yhjf_ly.setVisibility(View.GONE);
        } else {
            yhjf_ly.setVisibility(View.VISIBLE);
        }
        task = new GroupDataEditAsyncTask(getMContext());
        localUserInfo = MyApplication.getInstance(getMContext()).getIMClientManager().getLocalUserInfo();
        search_chat_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                // Searches the group's history when a group is open, otherwise the friend's
                // history. ISGID tells ChatSearchAct how to read FUID.
                if (presenter.groupInfo != null) {
                    data.putBoolean(ISGID, true);
                    data.putString(FUID, presenter.groupInfo.getG_id());
                } else {
                    data.putBoolean(ISGID, false);
                    data.putString(FUID, presenter.fid);
                }
                gotoActivity(ChatSearchAct.class, false, data);

            }
        });
        Check_all_groupMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreGroupMemberAct.startOfGroupMore(ChatSettingAct.this, presenter.groupInfo);
            }
        });
        delete_tv = (TextView) $(R.id.delete_tv);
        delete_tv_default = delete_tv.getText();
        clear_chat_record_ll = $(R.id.clear_chat_record_ll);
        clear_chat_record_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the positive button clears the history. The negative button has a null
                // listener and just closes the dialog.
                new AlertDialog.Builder(getMContext()).setMessage(getString(R.string.ChatSetting_sure_clear)).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearChatRecord();
                    }
                }).setNegativeButton(getString(R.string.cancel), null).create().show();
            }
        });
        set_chat_background_ll = $(R.id.set_chat_background_ll);
        set_chat_background_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two checks are separate. Friend info goes under "__friendInfo__" and group
                // info under "__groupInfo__", so ChatBackgroundAct can tell which chat it is
                // styling.
                if (presenter.rosterElement != null) {
                    Intent intent = new Intent(ChatSettingAct.this, ChatBackgroundAct.class);
                    intent.putExtra("__friendInfo__", presenter.rosterElement);
                    startActivity(intent);
                }
                if (presenter.groupInfo != null) {
                    Intent intent = new Intent(ChatSettingAct.this, ChatBackgroundAct.class);
                    intent.putExtra("__groupInfo__", presenter.groupInfo);
                    startActivity(intent);
                }

            }
        });
        zd_cb = (ImageView) $(R.id.zd_cb);
        zd_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter.groupInfo != null) {
                    // Sends the opposite of the current selection. The click does not change
                    // zd_cb; setIsTopSwitch is the method that sets it.
                    presenter.setTopAwalyGroup(zd_cb.isSelected() ? false : true);
                } else {
                    presenter.setTopAwalySingle(zd_cb.isSelected() ? false : true);
                }
            }
        });
        yhjf_cb = (ImageView) $(R.id.yhjf_cb);
        // Until setYHJFCheckClick runs after the server replies, tapping this switch does nothing.
        yhjf_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        group_code_img = (ImageView) $(R.id.group_code_img);

        //解散或者退出群组
        delete_tv.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             // Group owner leads to dismiss, other group members
                                             // to quit, and a single chat to delete friend. Each
                                             // path needs a confirmation first. The single-chat
                                             // message uses presenter.rosterElement's nickname, so
                                             // that entity must be present whenever groupInfo is
                                             // null.
                                             if (presenter.groupInfo != null) {
                                                 //是群主就是解散 不是就是退出
                                                 if (localUserIsGroupOwner()) {
                                                     new AlertDialog.Builder(getMContext()).setTitle("").setMessage(getString(R.string.ChatSetting_dissolve_warning))
                                                             .setPositiveButton(getString(R.string.general_ok), new DialogInterface.OnClickListener() {
                                                                 public void onClick(DialogInterface dialog, int whichButton) {
                                                                     presenter.dismiss();
                                                                 }
                                                             }).setNegativeButton(getString(R.string.general_cancel), null).show();
                                                 } else {
                                                     new AlertDialog.Builder(getMContext()).setTitle("").setMessage(getString(R.string.ChatSetting_quit_warning))
                                                             .setPositiveButton(getString(R.string.general_ok), new DialogInterface.OnClickListener() {
                                                                 public void onClick(DialogInterface dialog, int whichButton) {
                                                                     presenter.quit();
                                                                 }
                                                             }).setNegativeButton(getString(R.string.general_cancel), null).show();
                                                 }
                                             } else {
                                                 new AlertDialog.Builder(getMContext()).setTitle("").setMessage(String.format(getString(R.string.ChatSetting_delete_warning), presenter.rosterElement.getNickname()))
                                                         .setPositiveButton(getString(R.string.general_ok), new DialogInterface.OnClickListener() {
                                                             public void onClick(DialogInterface dialog, int whichButton) {
                                                                 presenter.delete();
                                                             }
                                                         }).setNegativeButton(getString(R.string.general_cancel), null).show();
                                             }
                                         }
                                     }

        );
        // The group rows pass whatever presenter.groupInfo holds at the time of the tap.
        $(R.id.group_name_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupNameAct.startByFid(presenter.groupInfo, getMContext());
            }
        });
        $(R.id.affiche_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupNoticeAct.startOfGroup(getMContext(), presenter.groupInfo);
            }
        });
        name_ingroup_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupUserNameAct.startByFid(presenter.groupInfo, getMContext());
            }
        });


    }

    @Override
    public void setIsTopSwitch(Boolean bool) {
        // Sets the pin switch from the given value. The Boolean is unboxed, so null throws
        // NullPointerException.
        zd_cb.setSelected(bool);
    }

    @Override
    public void doBusiness() {
        // setInfoV reads presenter.groupInfo and presenter.fid, so it runs after the presenter has
        // been asked to load them.
        presenter.getFid();
        presenter.getIsTop();
        setInfoV();
    }

    /**
     * Also called again from onActivityResult after ownership is transferred. For that reason each
     * branch sets visibility and text in both directions rather than relying on layout defaults.
     */
    public void setInfoV() {
        if (presenter.groupInfo != null) {
            name_ingroup_ll.setVisibility(View.VISIBLE);
            xsmdr_ll.setVisibility(View.VISIBLE);
            setTitleTx(getString(R.string.ChatSetting_chat_info1));
            // Called again from onActivityResult after members are invited or removed.
            presenter.execute();
            if (localUserIsGroupOwner()) {
                banned_ll.setVisibility(View.VISIBLE);
                delete_tv.setText(getString(R.string.ChatSetting_dissolve_chat));
                zrqz_tv.setVisibility(View.VISIBLE);
                zrqz_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 3: 转让群主
                        Intent i = IntentFactory.createGroupMemberActivityIntent(ChatSettingAct.this, 3, presenter.groupInfo.getG_id(), GroupsProvider.isGroupOwner(presenter.groupInfo.getG_owner_user_uid()));
                        startActivityForResult(i, REQUEST_CODE_FOR_TRANSFER);
                    }
                });
            } else {
                banned_ll.setVisibility(View.GONE);
                delete_tv.setText(delete_tv_default);
                zrqz_tv.setVisibility(View.GONE);
            }
            // Any exception is swallowed, and the checkbox keeps its layout state.
            try {
                xsmdr_cb.setSelected(MyApplication.getInstance2().getIMClientManager().isMDRGroup(presenter.groupInfo.getG_id()));
            } catch (Exception e) {
            }
            // Adds or removes this group for the local user uid. It then reads isMDRGroup again,
            // so the checkbox shows the stored result rather than an assumed toggle.
            xsmdr_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (xsmdr_cb.isSelected()) {
                            MyApplication.getInstance2().getIMClientManager().removeMDRGroup(MyApplication.getInstance(ChatSettingAct.this).getIMClientManager().getLocalUserInfo().getUser_uid(), presenter.groupInfo.getG_id());
                        } else {
                            MyApplication.getInstance2().getIMClientManager().addMDRGroup(MyApplication.getInstance(ChatSettingAct.this).getIMClientManager().getLocalUserInfo().getUser_uid(), presenter.groupInfo.getG_id());
                        }
                        xsmdr_cb.setSelected(MyApplication.getInstance2().getIMClientManager().isMDRGroup(presenter.groupInfo.getG_id()));
                    } catch (Exception e) {
                    }
                }
            });
            banned_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the current selection unchanged. banned_cb itself changes only in
                    // setBannedSuccess.
                    presenter.setBanned(banned_cb.isSelected());
                }
            });
            // Starts from the static GroupChattingActivity.isBanned, which setBannedSuccess also
            // updates.
            banned_cb.setSelected(GroupChattingActivity.isBanned);
            initGroupData();
        } else {
            setTitleTx(getString(R.string.ChatSetting_chat_message));
            group_setting_ll.setVisibility(View.GONE);
            name_ingroup_ll.setVisibility(View.GONE);
            xsmdr_ll.setVisibility(View.GONE);
            delete_tv.setText(getString(R.string.ChatSetting_delete_f));
        }
        // Needs either a non-empty fid or a groupInfo. With an empty fid the group branch calls
        // groupInfo.getG_id() and throws NullPointerException if groupInfo is null.
        if (!ToolUtils.isNull(presenter.fid)) {
            GET_ISOPEN_YHJFTOUSER_REQ request = new GET_ISOPEN_YHJFTOUSER_REQ();
            request.fid = presenter.fid;
            new JnChatCommPresenter().postDoCommResponse(ChatSettingAct.this, API_Factory.API_getIsYHJFToUser(request), new JnChatCommPresenter.DoCommResponse() {
                @Override
                public void result(boolean status, Object object) {
                    // The reply can arrive after the screen has closed. Returning early keeps it
                    // from touching the views of a destroyed activity.
                    if (isDestroyed()) return;
                    // Results that are not BaseResponse leave yhjf_cb as it was, with its
                    // do-nothing listener.
                    if (object instanceof BaseResponse) {
                        BaseResponse response = (BaseResponse) object;
                        if (response.datas == null) {
                            setYHJFCheckClick(false);
                        } else {
                            // "open" equal to "1" turns the switch on. null datas, a missing
                            // "open", or any other value such as "0" turns it off.
                            JSONObject datas = JSONObject.parseObject(response.datas);
                            String open = datas.getString("open");
                            String time = datas.getString("time");
                            if (ToolUtils.isNull(open)) {
                                setYHJFCheckClick(false);
                            } else if (open.equals("1")) {
                                setYHJFCheckClick(true);
                            } else {
                                setYHJFCheckClick(false);
                            }

                        }
                    }
                }
            });
        } else {
            // Same rules as the friend request, but the server is asked about the group id.
            GET_ISOPEN_YHJFTOGROUP_REQ request = new GET_ISOPEN_YHJFTOGROUP_REQ();
            request.gid = presenter.groupInfo.getG_id();
            new JnChatCommPresenter().postDoCommResponse(ChatSettingAct.this, API_Factory.API_getIsYHJFToGroup(request), new JnChatCommPresenter.DoCommResponse() {
                @Override
                public void result(boolean status, Object object) {
                    if (isDestroyed()) return;
                    if (object instanceof BaseResponse) {
                        BaseResponse response = (BaseResponse) object;
                        if (response.datas == null) {
                            setYHJFCheckClick(false);
                        } else {
                            // Same mapping as above: only "open" equal to "1" selects the switch.
                            JSONObject datas = JSONObject.parseObject(response.datas);
                            String open = datas.getString("open");
                            String time = datas.getString("time");
                            if (ToolUtils.isNull(open)) {
                                setYHJFCheckClick(false);
                            } else if (open.equals("1")) {
                                setYHJFCheckClick(true);
                            } else {
                                setYHJFCheckClick(false);
                            }

                        }
                    }
                }
            });
        }
        if (presenter.groupInfo != null) {
            // The group card row is made visible only for groups. It opens SelfCardAct with the
            // group entity under "groupInfo".
            group_code_ly.setVisibility(View.VISIBLE);
            group_code_ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChatSettingAct.this, SelfCardAct.class);
                    intent.putExtra("groupInfo", presenter.groupInfo);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void setYHJFCheckClick(boolean Selected) {
        // Sets the selection and installs a listener that asks for the opposite state. For
        // example, Selected=true makes the next tap call doChangeOpenYHJFStatus(false). The user
        // or group call is chosen by whether fid is empty, the same rule setInfoV uses.
        if (Selected) {
            yhjf_cb.setSelected(Selected);
            yhjf_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ToolUtils.isNull(presenter.fid)) {
                        presenter.doChangeOpenYHJFStatus(false);
                    } else {
                        presenter.doChangeOpenYHJFStatusToGroup(false);
                    }
                }
            });
        } else {
            yhjf_cb.setSelected(Selected);
            yhjf_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ToolUtils.isNull(presenter.fid)) {
                        presenter.doChangeOpenYHJFStatus(true);
                    } else {
                        presenter.doChangeOpenYHJFStatusToGroup(true);
                    }
                }
            });
        }
    }

    @Override
    public void setBannedSuccess(boolean numm) {
        // Turns the flag into the message text: true gives "1" and false gives "0". Example:
        // numm=true selects banned_cb, sets GroupChattingActivity.isBanned to true and sends "1"
        // to the group gid.
        String msg;
        if (numm) {
            msg = "1";
        } else {
            msg = "0";
        }
        banned_cb.setSelected(numm);
        String gid = presenter.groupInfo.getG_id();
        GroupChattingActivity.isBanned = numm;
        GMessageHelper.sendBannedMessageAsync(this, gid, msg, null);
    }

    public void initGroupData() {
        // Needs presenter.groupInfo to be non-null. An empty notice shows the "no group message"
        // string instead of blank text.
        group_name_tv.setText(presenter.groupInfo.getG_name());
        name_group_tv.setText(GroupsProvider.getMickNameInGroup(localUserInfo.getNickname(), presenter.groupInfo.getNickname_ingroup()));
        if (ToolUtils.isNull(presenter.groupInfo.getG_notice())) {
            affiche_tv.setText(getString(R.string.ChatSetting_no_group_message));
        } else {
            affiche_tv.setText(presenter.groupInfo.getG_notice());
        }
    }


    @Override
    public void setPersons(ArrayList<GroupMemberEntity> listdata) {
        // Shows at most 20 members, then adds one blank entry for the add button and, for the
        // owner, one more for the remove button. Example: 25 members and an owner gives 20 + 2 =
        // 22 items. Positions 0–19 are members, 20 is remove and 21 is add.
        final int loaded_max = 20;//设置最多加载多少个头像
        // Integer division: 1080 px of screen width and 200 px columns give 5 columns. A column
        // width of 0 would throw ArithmeticException.
        int sss = getWindowManager().getDefaultDisplay().getWidth() / gridview.getColumnWidth();
        gridview.setNumColumns(sss);
        List<GroupMemberEntity> datas = new ArrayList<GroupMemberEntity>();
        if (listdata.size() > loaded_max) {
            // The sublist is copied into a new ArrayList so that adding the blank entries does not
            // change listdata. When there are 20 or fewer members, the blank entries are added to
            // listdata itself.
            datas = new ArrayList<GroupMemberEntity>(listdata.subList(0, loaded_max));
        } else {
            datas = listdata;
        }
        datas.add(new GroupMemberEntity());
        if (localUserIsGroupOwner()) {
            datas.add(new GroupMemberEntity());
        }

        adapter = null;
        adapter = new ChatAdapter(getMContext(), R.layout.jnchat_item_chat_person, datas);
        gridview.setAdapter(adapter);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        // Every case acts only on RESULT_OK and then reads extras from resultIntent.
        switch (requestCode) {
            case REQUEST_CODE_FOR_INVITE_MEMBERS:
            case REQUEST_CODE_FOR_VIEW_MEMBERS:
                if (resultCode == RESULT_OK) {
                    // Invite and view-members results share this path. Both store the new count
                    // and reload members through presenter.execute().
                    String currentGroupMemberCount = resultIntent.getStringExtra("__currentGroupMemberCount__");
                    // update Group member count
                    presenter.groupInfo.setG_member_count(currentGroupMemberCount);
                    presenter.execute();
                }
                break;
            case REQUEST_CODE_FOR_CHANGE_GROUPNAME: {
                if (resultCode == RESULT_OK) {
                    // update UI
                    String g_name = resultIntent.getStringExtra("GROUP_NAME");
                    presenter.groupInfo.setG_name(g_name);
                    this.initGroupData();
                    // force update groups list local cache
                    GChatDataHelper.addSystemInfo_groupNameChangedForLocalUser(getMContext(), presenter.groupInfo.getG_id(), presenter.groupInfo.getG_name());
                    GroupsProvider gProvider = MyApplication.getInstance(this).getIMClientManager().getGroupsProvider();
                    GroupEntity ge = gProvider.getGroupInfoByGid(presenter.groupInfo.getG_id());
                    if (ge != null) {
                        ge.setG_name(presenter.groupInfo.getG_name());
                    }
                }
            }
            break;
            case REQUEST_CODE_FOR_CHANGE_GROUPNOTICE: {
                if (resultCode == RESULT_OK) {
                    // update UI
                    String notice = resultIntent.getStringExtra("GROUP_NOTICE_VALUE");
                    // A non-empty notice is shown. An empty one hides affiche_tv. Only the label
                    // changes here; presenter.groupInfo keeps its notice.
                    if (!ToolUtils.isNull(notice)) {
                        affiche_tv.setVisibility(View.VISIBLE);
                        affiche_tv.setText(notice);
                    } else {
                        affiche_tv.setVisibility(View.GONE);
                    }
                }
            }
            break;
            case REQUEST_CODE_FOR_CHANGE_USER_GROUPNAME: {
                if (resultCode == RESULT_OK) {
                    // update UI
                    String notice = resultIntent.getStringExtra(GroupUserNameAct.GROUP_NAME);
                    // Stores the new group nickname on presenter.groupInfo so initGroupData can
                    // show it.
                    presenter.groupInfo.setNickname_ingroup(notice);
                    this.initGroupData();
                }
            }
            break;
            case REQUEST_CODE_FOR_TRANSFER: {
                if (resultCode == RESULT_OK) {
                    // Replaces the group entity with the one after the transfer and reruns
                    // setInfoV. Owner-only controls, the delete text and the server query are then
                    // rebuilt for the new owner state. A null extra leaves everything as it was.
                    GroupEntity updatedGe = (GroupEntity) resultIntent.getSerializableExtra("__updatedGroupInfo__");
                    if (updatedGe != null) {
                        presenter.groupInfo = updatedGe;
                        setInfoV();
                    }

                }
            }
            break;
        }
    }

    @Override
    public boolean localUserIsGroupOwner() {
        String gOwner = presenter.groupInfo.getG_owner_user_uid();
        return GroupsProvider.isGroupOwner(gOwner);
    }

    /**
     * Deletes the stored messages and then overwrites the chat's alarm entry with empty text and
     * 0. For a friend the alarm entry is rewritten only when rosterElement is present.
     */
    public void clearChatRecord() {
        // 删除当前聊天记录
        if (presenter.groupInfo != null) {
            MyApplication.getInstance(ChatSettingAct.this).getIMClientManager()
                    .getGroupsMessagesProvider().removeMessages(getMContext(),
                            presenter.groupInfo.getG_id(), true);
            AlarmsProvider.addAGroupChatMsgAlarmForLocal(getMContext(), 0,
                    presenter.groupInfo.getG_id(), presenter.groupInfo.getG_name(), "");

        } else {
            MyApplication.getInstance(ChatSettingAct.this).getIMClientManager()
                    .getMessagesProvider().removeMessages(getMContext(),
                            presenter.fid, true);
            if (presenter.rosterElement != null) {
                // 重置alarm表里的聊天信息记录的信息（text置为""）
                MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider()
                        .addChatMessageAlarm(this, presenter.rosterElement, "", 0);
            }
        }
    }

    /**
     * Grid adapter. Its list holds the members followed by the blank entries that setPersons
     * appends, and getView turns the trailing entries into the add and remove buttons.
     */
    public class ChatAdapter extends ArrayAdapter<GroupMemberEntity> {
        private List<GroupMemberEntity> list;
        private AsyncBitmapLoader asyncLoader = null;

        public ChatAdapter(@NonNull Context context, int resource, @NonNull List<GroupMemberEntity> objects) {
            super(context, resource, objects);
            // Keeps the same list object given to ArrayAdapter, so getCount and the position
            // checks in getView agree with it.
            list = objects;
            asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDir(context) + "/");
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view;
            ViewHolder viewHolder;
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.jnchat_item_chat_person, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.img = (ImageView) view.findViewById(R.id.logo_iv);
                viewHolder.name = (TextView) view.findViewById(R.id.name_tv);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            // The last item is always the add button. In the 22-item example, position 21 is add.
            if (position == list.size() - 1) {//add
                viewHolder.img.setImageResource(R.drawable.jnchat_ic_add_friend);
                viewHolder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mode 2 opens the invite picker. Its result arrives under
                        // REQUEST_CODE_FOR_INVITE_MEMBERS.
                        startActivityForResult(IntentFactory.createGroupMemberActivityIntent(getMContext(), 2, presenter.groupInfo.getG_id(), GroupsProvider.isGroupOwner(presenter.groupInfo.getG_owner_user_uid())), REQUEST_CODE_FOR_INVITE_MEMBERS);
                    }
                });
            } else if (position == list.size() - 2 && localUserIsGroupOwner()) {//delete
                viewHolder.img.setImageResource(R.drawable.jnchat_ic_remove_friend);
                viewHolder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mode 1 opens the member list. Its result arrives under
                        // REQUEST_CODE_FOR_VIEW_MEMBERS and is handled the same way as an invite.
                        startActivityForResult(IntentFactory.createGroupMemberActivityIntent(getMContext(), 1, presenter.groupInfo.getG_id(), GroupsProvider.isGroupOwner(presenter.groupInfo.getG_owner_user_uid())), REQUEST_CODE_FOR_VIEW_MEMBERS);
                    }
                });
            } else {
                final GroupMemberEntity entity = list.get(position);
                // Loads the avatar through Glide from the URL AvatarHelper builds for the member's
                // uid.
                GlideUtils.loadUserLogo(ChatSettingAct.this, AvatarHelper.getUserAvatarDownloadURLTimeNoReload(getMContext(), entity.getUser_uid()), viewHolder.img);
                viewHolder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks up the tapped member by uid. The cast holds because getMContext
                        // returns this activity.
                        new QueryFriendInfo((Activity) getMContext())
                                .execute(false, null, entity.getUser_uid());

                    }
                });
                // Shows the name from FidAliasProvider for this uid, which is also given the
                // member's nickname.
                viewHolder.name.setText(FidAliasProvider.getInstance().getMemoSingleMemo(ChatSettingAct.this, entity.getUser_uid(), entity.getNickname()));
            }
            return view;
        }

        @Override
        public int getCount() {
            // Count includes the blank button entries, so the grid draws them as the last cells.
            return list.size();
        }

        /**
         * Caches the avatar and name views of a cell so getView does not look them up again.
         */
        class ViewHolder {
            ImageView img;
            TextView name;

        }
    }
}
