/*
 * Screen where the user edits the memo name of one friend, passed in as a serialized
 * FElementEntity extra. doBusiness has the presenter read that extra and the local user, then
 * pre-fills the field with the cached alias or, failing that, the nickname. Tapping the title's
 * right-hand text sends the alias through the presenter. On success the presenter calls
 * setSuccess, which hands the same entity back with result code REQUEST_SET_ALIAS_SUCCESS and
 * closes the screen.
 */
package com.telbelix.chat.alias.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.base.mvp.MvpActivity;
import com.common.entity.FElementEntity;
import com.common.util.T;
import com.raltatec.intalk.R;
import com.telbelix.chat.alias.FidAliasProvider;
import com.telbelix.chat.alias.set.model.IAliasSetModel;
import com.telbelix.chat.alias.set.presenter.AliasSetPresenter;
import com.telbelix.chat.alias.set.view.IAliasSetView;

public class AliasSetAct extends MvpActivity<IAliasSetView, IAliasSetModel, AliasSetPresenter>
        implements IAliasSetView {
    private EditText note_name_tv;
    /**
     * REQUEST_SET_ALIAS is the request code used by setFriendsAlias; REQUEST_SET_ALIAS_SUCCESS is
     * sent back as the result code by setSuccess.
     */
    public static final int REQUEST_SET_ALIAS = 20001;
    public static final int REQUEST_SET_ALIAS_SUCCESS = 20002;
    public static final int REQUEST_SET_ALIAS_FAIL = 20003;
    public static final String TransmitEntity = "FElementEntity";

    /**
     * mContext must be an Activity, because the cast fails otherwise, and the result is delivered
     * back to that activity.
     */
    public static void setFriendsAlias(Context mContext,FElementEntity dataReturns){
        Intent intent=new Intent(mContext,AliasSetAct.class);
        intent.putExtra(AliasSetAct.TransmitEntity, dataReturns);
        ((Activity) mContext).startActivityForResult(intent, REQUEST_SET_ALIAS);
    }

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public AliasSetPresenter initPresenter() {
        return new AliasSetPresenter();
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.jnchat_act_alias_set;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(getString(R.string.news_set_alias_tx1));
        setTitleRight(getString(R.string.do_it));
        note_name_tv = $(R.id.note_name_tv);
        TextView right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.setFriendsAlias();
            }
        });
    }

    @Override
    public void doBusiness() {
        // init must run first, because it sets friendEntity, which the next line reads.
        presenter.init();
        note_name_tv.setText(FidAliasProvider.getInstance().getMemoSingleMemo(this,
                presenter.friendEntity.getUser_uid(), presenter.friendEntity.getNickname()));
    }

    @Override
    public String getNoteName() {
        return note_name_tv.getText().toString();
    }

    @Override
    public void setSuccess() {
        T.showShort(getMContext(), getString(R.string.AliasSetAct_remarks_success));
        Intent intent = new Intent();
        intent.putExtra(TransmitEntity, presenter.friendEntity);
        // The returned intent carries the entity as it came in; the new alias is read from
        // FidAliasProvider rather than from this entity.
        setResult(REQUEST_SET_ALIAS_SUCCESS, intent);
        finish();
    }


}
