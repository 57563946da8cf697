/*
 * Screen listing the user's extra profile fields, with rows for sex, area and signature. Clicks on
 * the sex and signature rows open SexAct and SignAct. Each time the screen resumes, the presenter
 * reloads the local user and the sex and signature labels are refreshed from it.
 */
package com.telbelix.myself.usermore.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.base.mvp.MvpActivity;
import com.raltatec.intalk.R;
import com.telbelix.myself.usermore.base.model.IUserMoreModel;
import com.telbelix.myself.usermore.base.presenter.UserMorePresenter;
import com.telbelix.myself.usermore.base.view.IUserMoreView;
import com.telbelix.myself.usermore.sex.SexAct;
import com.telbelix.myself.usermore.sign.SignAct;

/**
 * 用户更多信息页
 */
public class UserMoreAct extends MvpActivity<IUserMoreView,IUserMoreModel,UserMorePresenter> implements IUserMoreView ,View.OnClickListener{

    private TextView sign_tv,sex_tv;

    @Override
    public Context getMContext() {

        return this;
    }

    @Override
    public UserMorePresenter initPresenter() {

        return new UserMorePresenter();
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public int setR_Layout() {

        return R.layout.jnchat_act_usermore;
    }

    @Override
    public void viewInitialization() {

        setBackPress();
        setTitleTx(getString(R.string.UserMoreAct_title));
        sign_tv = (TextView) $(R.id.sign_tv);//签名栏
        sex_tv = (TextView) $(R.id.sex_tv);//性别栏
        $(R.id.sex_ll).setOnClickListener(this);
        $(R.id.area_ll).setOnClickListener(this);
        $(R.id.sign_ll).setOnClickListener(this);
    }

    @Override
    public void doBusiness() {



    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.sex_ll:
                gotoActivity(SexAct.class);
                break;
            case R.id.sign_ll:
                Bundle b=new Bundle();
                // The key must match the "WhatsUp" extra that SignAct reads; getU() is filled in
                // onResume, which runs before any click.
                b.putString("WhatsUp",presenter.getU().getWhatsUp());
                gotoActivity(SignAct.class,false,b);
                break;

        }

    }

    @Override
    protected void onResume() {

        super.onResume();
        // Reloaded on every resume so the labels follow the current local user info.
        presenter.getUser();
        try {
            // A sex of "1" shows the man label and any other value the women label; an exception
            // here, such as from a null user or sex, skips the label updates.
            String s=presenter.getU().getUser_sex().equals("1")?getString(R.string.UserMoreAct_man):getString(R.string.UserMoreAct_women);
            sex_tv.setText(s);
            sign_tv.setText(presenter.getU().getWhatsUp());
        }catch (Exception e){

        }

    }
}
