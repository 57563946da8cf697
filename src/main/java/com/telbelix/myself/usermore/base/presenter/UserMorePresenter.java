/*
 * Presenter for the user-more screen that holds the local user entity for its activity to read.
 */
package com.telbelix.myself.usermore.base.presenter;

import com.common.base.mvp.BasePresent;
import com.common.entity.FElementEntity;
import com.raltatec.intalk.MyApplication;
import com.telbelix.myself.usermore.base.model.IUserMoreModel;
import com.telbelix.myself.usermore.base.model.impl.UserMoreModelImpl;
import com.telbelix.myself.usermore.base.view.IUserMoreView;

public class UserMorePresenter extends BasePresent<IUserMoreView, IUserMoreModel> {

    /**
     * Null until getUser runs.
     */
    private  FElementEntity u;
    public UserMorePresenter(){

        model = new UserMoreModelImpl();
    }

    public FElementEntity getU() {
        return u;
    }

    /**
     * Needs an attached view, since it takes the context from view.getMContext().
     */
    public void getUser() {
        u = MyApplication.getInstance(view.getMContext()).getIMClientManager().getLocalUserInfo();
    }

}
