/*
 * Shows a QR card screen in two modes, chosen by whether a "groupInfo" extra was supplied. Without
 * it, the screen shows the local user's server-issued QR code, avatar, nickname and id. With it,
 * the screen builds a group-invite QR code locally and shows the group's avatar and name instead.
 * viewInitialization reads groupInfo, so it relies on baseInitialization having run first.
 * doBusiness starts the presenter's fetch. The presenter then calls back into setQRCodeImage and
 * setSelfInfo, and both callbacks branch on the same groupInfo test.
 */
package com.telbelix.myself.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.base.mvp.MvpActivity;
import com.common.entity.FElementEntity;
import com.common.net.res.GET_SELF_QRCODE_RES;
import com.common.util.GlideUtils;
import com.common.view.thirdview.ercode.zxing.activity.CodeUtils;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.sns_group.GroupsActivity;
import com.telbelix.myself.card.model.ISelfCardModel;
import com.telbelix.myself.card.presenter.SelfCardPresenter;
import com.telbelix.myself.card.view.ISelfCardView;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自已的二维码名片首页
 */
public class SelfCardAct extends MvpActivity<ISelfCardView, ISelfCardModel, SelfCardPresenter>
        implements ISelfCardView {

    private ImageView iv_userhead, rqcode_iv;
    private TextView name_tv, id_tv, tx_msg;

    /**
     * Null means personal card mode; non-null switches titles, QR content, avatar and name to the
     * group.
     */
    private GroupEntity groupInfo;


    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public SelfCardPresenter initPresenter() {
        return new SelfCardPresenter();
    }

    @Override
    public void baseInitialization() {
        groupInfo = (GroupEntity) getIntent().getSerializableExtra("groupInfo");
    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_selfcard;
    }

    @Override
    public void viewInitialization() {

        setBackPress();

        iv_userhead = $(R.id.iv_userhead);
        rqcode_iv = $(R.id.rqcode_iv);
        name_tv = $(R.id.name_tv);
        id_tv = $(R.id.id_tv);
        tx_msg = $(R.id.tx_msg);

        if (groupInfo == null) {
            setTitleTx(getString(R.string.news_mycard_tx2));
            tx_msg.setText(getResources().getString(R.string.news_mycard_tx1));
        } else {
            setTitleTx(getResources().getString(R.string.news_mycard_tx3));
            tx_msg.setText(getResources().getString(R.string.news_mycard_tx4));
        }

    }

    @Override
    public void doBusiness() {
        // The self QR request runs in both modes; in group mode its bitmaps and text are replaced
        // by group data in the callbacks.
        presenter.getSelfQrCode();
    }

    @Override
    public void setQRCodeImage(Bitmap bitmap, Bitmap resource) {
        if (groupInfo == null) {
            // The generated QR bitmap may be null, so it is set only when present; the avatar is
            // always set, since the presenter falls back to a bundled drawable.
            if (bitmap != null) {
                rqcode_iv.setImageBitmap(bitmap);
            }
            iv_userhead.setImageBitmap(resource);
        } else {
            // Group mode ignores both incoming bitmaps and encodes an invite payload of type
            // "addGroup", the group id, and the local user's uid and nickname.
            FElementEntity localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
            JSONObject qrcodeJsonObject = new JSONObject();
            // 群邀请二维码内容：类型、群id、邀请人uid和昵称
            try {
                qrcodeJsonObject.put("type", "addGroup");
                qrcodeJsonObject.put("gid", groupInfo.getG_id());
                qrcodeJsonObject.put("inviter_uid", localUserInfo.getUser_uid());
                qrcodeJsonObject.put("inviter_nickName", localUserInfo.getNickname());
            } catch (JSONException e) {
                // If a put fails, the error is only logged and the QR code is built from the
                // fields added so far.
                e.printStackTrace();
            }
            // Renders the invite JSON as a 450 by 450 QR image with no logo.
            rqcode_iv.setImageBitmap(CodeUtils.createImage(qrcodeJsonObject.toString(), 450, 450, null));
            GlideUtils.loadImageDefult(getMContext(), GroupsActivity.getGroupAvatarDownloadURL(getMContext(), groupInfo.getG_id()), iv_userhead);
        }
    }

    @Override
    public void setSelfInfo(GET_SELF_QRCODE_RES res) {
        // In group mode the response is unused; the group name replaces the nickname and the id
        // line is hidden.
        if (groupInfo == null) {
            name_tv.setText(res.nickname);
            // Shows the string resource label, then ": ", then the id from the response.
            id_tv.setText(getString(R.string.lefu_string) + ": " + res.id);
        } else {
            name_tv.setText(groupInfo.getG_name());
            id_tv.setVisibility(View.GONE);
        }
    }
}
