/*
 * Displays a group's announcement with a live character counter, and lets the group owner edit it.
 * Saving sends changed, non-empty text to the server. After a non-null reply, the local
 * GroupEntity records the text, editor and time, and a dialog asks whether to also post the change
 * into the group chat. Either answer finishes with RESULT_OK and the notice under
 * GROUP_NOTICE_VALUE, answering request code 4. The "yes" path waits for the chat message callback
 * first. The group arrives in the "CHAT_GROUPINFO" extra, read in baseInitialization before the
 * views use it.
 */
package com.telbelix.chat.groupchat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.base.mvp.BaseAcitvity;
import com.common.entity.FElementEntity;
import com.common.util.ToolUtils;
import com.eva.android.widget.alert.AlertDialog;
import com.eva.epc.common.util.CommonUtils;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_group.impl.GroupsProvider;
import com.raltatec.intalk.logic.chat_group.utils.GMessageHelper;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;

import java.util.Date;
import java.util.Observable;
import java.util.Observer;

/**
 * 群公告修改界面。
 */
public class GroupNoticeAct extends BaseAcitvity {
    private EditText noticeEdit; // 公示
    /**
     * Set in viewInitialization; when it is null, clicking save does nothing.
     */
    private FElementEntity localUserInfo;
    /**
     * Hidden at startup and not shown again on this screen.
     */
    private View UserInfo_ll; // 跟新人和时间布局
    /**
     * Counter label in the form "length/500".
     */
    private TextView wenzi_tv;

    public GroupEntity groupInfo;
    public static final String GROUP_NOTICE_VALUE = "GROUP_NOTICE_VALUE";

    private GroupDataEditAsyncTask task;

    @Override
    public void baseInitialization() {
        groupInfo = (GroupEntity) getIntent().getSerializableExtra("CHAT_GROUPINFO");
    }

    /**
     * c must be an Activity or the cast throws; the caller's onActivityResult receives request
     * code 4.
     */
    public static void startOfGroup(Context c, GroupEntity groupInfo) {
        Intent intent = new Intent(c, GroupNoticeAct.class);
        intent.putExtra("CHAT_GROUPINFO", groupInfo);
        ((Activity) c).startActivityForResult(intent, 4);
    }

    @Override
    public int setR_Layout() {
        return R.layout.groupchat_groupinfo_edit_notice;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(getString(R.string.GroupNoticeAct_title));
        task = new GroupDataEditAsyncTask(getMContext());
        localUserInfo = MyApplication.getInstance(getMContext()).getIMClientManager().getLocalUserInfo();

        UserInfo_ll = $(R.id.groupchat_groupinfo_edit_notice_updateUserInfo_LL);
        UserInfo_ll.setVisibility(View.GONE);

        // 公告内容控件
        noticeEdit = (EditText) findViewById(R.id.groupchat_groupinfo_edit_noticeView);
        wenzi_tv = (TextView) findViewById(R.id.wenzi_tv);

        noticeEdit.setText(groupInfo.getG_notice());
        // Set by hand because setText above runs before the watcher is attached. It counts trimmed
        // text: a stored notice "  hi " shows 2/500 until the watcher, which counts untrimmed
        // length, first fires.
        wenzi_tv.setText(noticeEdit.getText().toString().trim().length() + "/500");

        noticeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Counts every character of the current text, spaces included.
                wenzi_tv.setText(s.length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 保存按钮显示
        if (localUserIsGroupOwner()) {
            // Only the owner gets an editable field and the save label from setTitleRight; other
            // users see the notice disabled.
            noticeEdit.setEnabled(true);
            setTitleRight(getString(R.string.save));
        } else {
            noticeEdit.setEnabled(false);
        }

        findViewById(R.id.right_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uid and nickname of this user are recorded as the notice's editor after a
                // successful save.
                if (localUserInfo != null) {

                    // 新的群公告文本
                    final String notice = noticeEdit.getText().toString();
                    // Empty text or text equal to the stored notice sends nothing, so saving
                    // unchanged text is a no-op.
                    if (!ToolUtils.isNull(notice) && !notice.equals(groupInfo.getG_notice())) {
                        // 一个AsyncTask只能执行一次，每次保存都新建
                        task = new GroupDataEditAsyncTask(getMContext());
                        task.setResultListener(new GroupDataEditAsyncTask.doResultListener() {
                            @Override
                            public void doResult(Object result) {
                                // Updated only after a non-null server reply. The stored notice
                                // then matches, so a second save of the same text is skipped by
                                // the check above. The time is formatted by
                                // ToolUtils.timeStamp2String with a null second argument.
                                groupInfo.setG_notice(notice);
                                groupInfo.setG_notice_updateuid(localUserInfo.getUser_uid());
                                groupInfo.setG_notice_updatenick(localUserInfo.getNickname());
                                groupInfo.setG_notice_updatetime(ToolUtils.timeStamp2String(new Date().getTime(), null));

                                // Shown only after the server accepted the change; the choice
                                // decides whether an announcement is also posted in the group
                                // chat.
                                new AlertDialog.Builder(getMContext()).setTitle(getString(R.string.GroupNoticeAct_tv1)).setMessage(getString(R.string.GroupNoticeAct_tv2))
                                        .setPositiveButton(getString(R.string.GroupNoticeAct_tv3), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // 公告更新事件
                                                String noticeUpdateMsg = getString(R.string.GroupNoticeAct_tv4) + "\n" + getString(R.string.GroupNoticeAct_tv5) +
                                                        CommonUtils.truncString(notice, 450);
                                                // The message is two fixed strings plus the notice
                                                // passed through CommonUtils.truncString with a
                                                // limit of 450. The result is returned only from the
                                                // Observer callback, so the screen stays open until
                                                // GMessageHelper calls update.
                                                GMessageHelper.sendPlainTextMessageAsync((Activity) getMContext(), groupInfo.getG_id()
                                                        , noticeUpdateMsg, new Observer() {
                                                            @Override
                                                            public void update(Observable o, Object arg) {
                                                                // 回传值
                                                                Intent it = new Intent();
                                                                it.putExtra(GROUP_NOTICE_VALUE, notice);
                                                                setResult(RESULT_OK, it);
                                                                finish();
                                                            }
                                                        }, null);
                                            }
                                        }).setNegativeButton(getString(R.string.general_no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // On choosing not to announce, the screen still returns
                                        // RESULT_OK with the notice the server already saved.
                                        Intent it = new Intent();
                                        it.putExtra(GROUP_NOTICE_VALUE, notice);
                                        setResult(RESULT_OK, it);
                                        finish();
                                    }
                                }).show();
                            }
                        });
                        // Argument order notice, user uid, group id must match what
                        // GroupDataEditAsyncTask forwards for CHANGE_GROUP_NOTICE; the name screen
                        // puts the group id first instead.
                        task.execute(GroupDataEditAsyncTask.CHANGE_GROUP_NOTICE, notice, localUserInfo.getUser_uid(), groupInfo.getG_id());
                    }
                }
            }
        });
    }

    @Override
    public void doBusiness() {

    }

    /**
     * 本地用户是否是群主。
     */
    public boolean localUserIsGroupOwner() {
        return GroupsProvider.isGroupOwner(groupInfo.getG_owner_user_uid());
    }

    public Context getMContext() {
        return this;
    }
}
