/*
 * Entry screen for chat backgrounds. It keeps the friend and group passed in as intent extras and
 * forwards both, unchanged, to the local image picker when that option is clicked. Either extra
 * may be absent, and a null is then passed along as it is.
 */
package com.telbelix.myself.chat_background;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.base.mvp.BaseAcitvity;
import com.common.entity.FElementEntity;
import com.common.view.thirdview.friendster.util.SwitchActivityTransitionUtil;
import com.eva.android.widget.CustomeTitleBar;
import com.raltatec.intalk.R;
import com.telbelix.myself.chat_background.chat_background_local.ChatBackgroundLocalAct;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;

public class ChatBackgroundAct extends BaseAcitvity {

    @BindView(R.id.chat_background_titleBar)
    CustomeTitleBar customeTitleBarResId;
    private FElementEntity rosterElementEntity;
    private GroupEntity groupEntity;
    @Override
    public void baseInitialization() {
        // getSerializableExtra returns null when the key is missing, so one or both fields may
        // stay null.
        rosterElementEntity = (FElementEntity) getIntent().getSerializableExtra("__friendInfo__");
        groupEntity = (GroupEntity) getIntent().getSerializableExtra("__groupInfo__");
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_chat_background;
    }

    @Override
    public void viewInitialization() {
        ButterKnife.bind(this);

        customeTitleBarResId.getTitleView().setText(getString(R.string.ChatBackgroundAct_title));
        customeTitleBarResId.getRightGeneralButton().setVisibility(View.VISIBLE);
        // Net effect of the two calls: the right title button ends hidden.
        customeTitleBarResId.getRightGeneralButton().setVisibility(View.GONE);
    }

    @Override
    public void doBusiness() {

    }

    @OnClick(R.id.set_chat_background_local)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_chat_background_local:
                Intent localIntent = new Intent(this, ChatBackgroundLocalAct.class);
                // These are the same keys the picker reads in its own baseInitialization.
                localIntent.putExtra("__friendInfo__",rosterElementEntity);
                localIntent.putExtra("__groupInfo__",groupEntity);
                startActivity(localIntent);
                // The transition is applied right after the new activity is started.
                SwitchActivityTransitionUtil.transitionVerticalIn(this);
                break;
            default:
                break;
        }
    }
}
