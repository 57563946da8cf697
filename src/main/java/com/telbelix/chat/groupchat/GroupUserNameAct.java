/*
 * Lets the local user set their own nickname within a group, reusing the group-name layout with a
 * different title, hint and label. The current value comes from the GroupEntity in the
 * "CHAT_GROUPINFO" extra. Saving a non-empty, changed value runs GroupDataEditAsyncTask with the
 * nickname code. A non-null server reply finishes the screen with RESULT_OK and the new nickname
 * under GROUP_NAME, answering request code 5. No ownership check is made, so the save button is
 * shown to any user.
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
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;

/**
 * 我在本群的昵称更改界面。
 *
 */
public class GroupUserNameAct extends BaseAcitvity {
    /**
     * Carries the new nickname, though it is the same key string that GroupNameAct uses for a
     * group name.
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
     * code 5.
     */
    public static void startByFid(GroupEntity groupInfo, Context c) {
        Intent intent = new Intent(c, GroupUserNameAct.class);
        intent.putExtra("CHAT_GROUPINFO", groupInfo);
        ((Activity) c).startActivityForResult(intent, 5);
    }

    @Override
    public int setR_Layout() {
        // Same layout as GroupNameAct; only the texts set in viewInitialization differ.
        return R.layout.jnchat_act_group_name;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(getString(R.string.ChatSetting_tv6));

        right_tv = (TextView) findViewById(R.id.right_tv);
        change_group_name_hint_tv = (TextView) findViewById(R.id.change_group_name_hint_tv);
        change_group_name_et = (EditText) findViewById(R.id.change_group_name_et);

        // Starts from the nickname stored in the GroupEntity, which the change check below
        // compares against.
        change_group_name_et.setText(groupInfo.getNickname_ingroup());
        change_group_name_et.setHint(getStringFromResoure(R.string.ChatSetting_nickname));
        change_group_name_hint_tv.setText(getStringFromResoure(R.string.ChatSetting_nickname_inGroup));
        right_tv.setText(getString(R.string.save));

        // Final so the click callback can read it; its uid identifies whose nickname is changed.
        final FElementEntity localUserInfo = MyApplication.getInstance(getMContext()).getIMClientManager().getLocalUserInfo();

        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ToolUtils.isNull(GroupName())) {
                    // Nothing is sent when the entered nickname equals the stored one.
                    if (localUserInfo != null && !GroupName().equals(groupInfo.getNickname_ingroup())) {
                        task = new GroupDataEditAsyncTask(getMContext());
                        task.setResultListener(new GroupDataEditAsyncTask.doResultListener() {
                            @Override
                            public void doResult(Object result) {
                                Intent it = new Intent();
                                it.putExtra(GROUP_NAME, GroupName());
                                setResult(RESULT_OK, it);
                                finish();
                            }
                        });
                        // Argument order new nickname, group id, user uid must match what
                        // GroupDataEditAsyncTask forwards for CHANGE_MY_NICKNAME_IN_GROUP.
                        task.execute(GroupDataEditAsyncTask.CHANGE_MY_NICKNAME_IN_GROUP, GroupName(), groupInfo.getG_id(), localUserInfo.getUser_uid());
                    }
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
     * Raw, untrimmed text of the nickname field, used both for the checks and as the value sent
     * and returned.
     */
    public String GroupName() {
        return change_group_name_et.getText().toString();
    }

}
