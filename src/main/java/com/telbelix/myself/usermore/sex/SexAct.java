/*
 * Screen for choosing the user's sex and saving it. Tapping a row records "1" (man) or "0" (woman)
 * in the presenter and shows that row's check view. The right-hand button submits the choice
 * through the presenter, which calls success once the server accepts it. success copies the value
 * into the local user and closes the screen.
 */
package com.telbelix.myself.usermore.sex;

import android.content.Context;
import android.view.View;

import com.common.base.mvp.MvpActivity;
import com.raltatec.intalk.R;
import com.telbelix.myself.usermore.sex.model.ISexModel;
import com.telbelix.myself.usermore.sex.presenter.SexPresenter;
import com.telbelix.myself.usermore.sex.view.ISexView;

/**
 * 设置性别页
 */
public class SexAct extends MvpActivity<ISexView,ISexModel,SexPresenter> implements ISexView {


    private  View  sex_man_iv,sex_woman_iv,right_tv;

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public SexPresenter initPresenter() {

        return new SexPresenter();
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public int setR_Layout() {

        return R.layout.jnchat_act_sex;
    }

    @Override
    public void viewInitialization() {

        setBackPress();
        setTitleTx(getString(R.string.SexAct_title));
        sex_man_iv=$(R.id.sex_man_iv);
        sex_woman_iv=$(R.id.sex_woman_iv);
        right_tv=$(R.id.right_tv);

        $(R.id.sex_man_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setIsMan("1");
                sex_woman_iv.setVisibility(View.GONE);
                sex_man_iv.setVisibility(View.VISIBLE);
            }
        });

        $(R.id.sex_woman_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setIsMan("0");
                sex_man_iv.setVisibility(View.GONE);
                sex_woman_iv.setVisibility(View.VISIBLE);
            }
        });


        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                presenter.setSex();
            }
        });

    }

    @Override
    public void doBusiness() {

        // Loads the local user, then marks its current sex as selected and stores it in the
        // presenter, so saving without a tap resubmits the current value.
        presenter.getSex();
        try {
            if(presenter.getU()!=null) {
                boolean isMan = presenter.getU().getUser_sex().equals("1");
                if (isMan) {
                    presenter.setIsMan("1");
                    sex_man_iv.setVisibility(View.VISIBLE);
                } else {
                    presenter.setIsMan("0");
                    sex_woman_iv.setVisibility(View.VISIBLE);
                }
            }else{
                // With no local user, man ("1") is preselected; any exception, such as from a null
                // sex, falls back to the same default.
                presenter.setIsMan("1");
                sex_man_iv.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            presenter.setIsMan("1");
            sex_man_iv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void success() {
        // Runs after the server accepted the change; writes the chosen "1" or "0" back into the
        // presenter's user before closing.
        presenter.getU().setUser_sex(presenter.getIsMan());
        finish();
    }
}
