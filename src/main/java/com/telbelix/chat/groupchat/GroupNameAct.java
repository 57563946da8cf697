/*
 * Shows a group's current name for editing and lets the group owner save a new one to the server.
 * The GroupEntity arrives in the "CHAT_GROUPINFO" extra; viewInitialization needs it already set
 * by baseInitialization. Non-owners get a read-only field and no save button. After a non-null
 * server reply, the screen finishes with RESULT_OK and the new name under GROUP_NAME, answering
 * request code 3.
 */
package com.telbelix.chat.groupchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.base.mvp.BaseAcitvity;
import com.common.entity.FElementEntity;
import com.common.util.ToolUtils;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.chat_group.impl.GroupsProvider;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;

/**
 * 群名称更改界面。
 *
 */
public class GroupNameAct extends BaseAcitvity {
    /**
     * Result extra key for the saved group name; GroupUserNameAct uses the same key string for a
     * nickname.
     */
    public static final String GROUP_NAME = "GROUP_NAME";
    private TextView change_group_name_hint_tv;
    private EditText change_group_name_et;
    private TextView right_tv;
    public GroupEntity groupInfo;

    private GroupDataEditAsyncTask task;

    @Override
    public void baseInitialization() {
        groupInfo = (GroupEntity) getIntent().getSerializableExtra("CHAT_GROUPINFO");
    }

    /**
     * c must be an Activity or the cast throws; the caller's onActivityResult receives request
     * code 3.
     */
    public static void startByFid(GroupEntity groupInfo, Context c) {
        Intent intent = new Intent(c, GroupNameAct.class);
        intent.putExtra("CHAT_GROUPINFO", groupInfo);
        ((Activity) c).startActivityForResult(intent, 3);
    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_group_name;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(getString(R.string.GroupNameAct_title));

        right_tv = (TextView) findViewById(R.id.right_tv);
        change_group_name_hint_tv = (TextView) findViewById(R.id.change_group_name_hint_tv);
        change_group_name_et = (EditText) findViewById(R.id.change_group_name_et);

        change_group_name_et.setText(groupInfo.getG_name());
        change_group_name_et.setHint(getStringFromResoure(R.string.ChatSetting_inputGroupName));
        change_group_name_hint_tv.setText(getStringFromResoure(R.string.ChatSetting_changeGroupName));
        right_tv.setText(getString(R.string.save));

        // Final so the click and result callbacks below can use it; its uid and nickname are sent
        // with the change.
        final FElementEntity localUserInfo = MyApplication.getInstance(getMContext()).getIMClientManager().getLocalUserInfo();

        // For non-owners the save button is hidden and the field can take neither focus nor a
        // cursor, so the name can only be read.
        if (!localUserIsGroupOwner()) {
            //屏蔽保存按钮
            right_tv.setVisibility(View.GONE);
            change_group_name_et.setCursorVisible(false);//设置光标不可见
            change_group_name_et.setFocusable(false);//NOTFocusable
            change_group_name_et.setFocusableInTouchMode(false);//NOTFocusable touch
        }
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that ToolUtils.isNull rejects sends nothing; an unchanged name is still
                // sent.
                if (!ToolUtils.isNull(GroupName())) {
                    // A fresh task is made on each click because an AsyncTask instance can execute
                    // only once.
                    task = new GroupDataEditAsyncTask(getMContext());
                    task.setResultListener(new GroupDataEditAsyncTask.doResultListener() {
                        @Override
                        public void doResult(Object result) {
                            Intent it = new Intent();
                            // Reads the field again at completion, so it returns what the field
                            // holds at that moment.
                            it.putExtra(GROUP_NAME, GroupName());
                            setResult(RESULT_OK, it);
                            finish();
                        }
                    });
                    // The argument order must match what GroupDataEditAsyncTask forwards for
                    // CHANGE_GROUP_NAME.
                    task.execute(GroupDataEditAsyncTask.CHANGE_GROUP_NAME, GroupName(), groupInfo.getG_id(), localUserInfo.getUser_uid(), localUserInfo.getNickname());
                }
            }
        });
    }

    @Override
    public void doBusiness() {

    }

    public Context getMContext() {
        return this;
    }

    /**
     * Raw field text, not trimmed; it is both the value sent and the value returned.
     */
    public String GroupName() {
        return change_group_name_et.getText().toString();
    }

    /**
     * 本地用户是否是群主。
     */
    public boolean localUserIsGroupOwner() {
        return GroupsProvider.isGroupOwner(groupInfo.getG_owner_user_uid());
    }

}
