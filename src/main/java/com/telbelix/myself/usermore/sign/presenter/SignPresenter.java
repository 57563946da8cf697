/*
 * Sends the local user's edited text to the server as their status line and tells the view when
 * the server answers with the marker "1". getUser must run before setSign, because setSign reads
 * the uid from the user that getUser caches. The request runs in a loading task off the UI thread,
 * and its result handler calls back into the view.
 */
package com.telbelix.myself.usermore.sign.presenter;

import com.common.base.mvp.BasePresent;
import com.common.entity.FElementEntity;
import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.telbelix.myself.usermore.sign.model.ISignModel;
import com.telbelix.myself.usermore.sign.model.impl.SignModelImpl;
import com.telbelix.myself.usermore.sign.view.ISignView;

public class SignPresenter extends BasePresent<ISignView,ISignModel> {

    public SignPresenter(){
        model=new SignModelImpl();
    }

    private FElementEntity currentUser;

    public FElementEntity getU(){
        return currentUser;
    }

    public void getUser(){
        currentUser = MyApplication.getInstance(view.getMContext()).getIMClientManager().getLocalUserInfo();
    }

    public void setSign(){
        // Passes the text first and the uid second, because doInBackground casts params[0] and
        // params[1] to String in that order.
        new DataAsyncTask().execute(view.getSignTx(),currentUser.getUser_uid());
    }
    protected class DataAsyncTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer>
    {
        private Object[] params = null;

        public DataAsyncTask()
        {
            super(view.getMContext(), "");
        }

        @Override
        protected DataFromServer doInBackground(Object ... params)
        {
            this.params = params;
            return HttpRestHelper.submitUserWhatsUpModifiyToServer((String)params[0], (String)params[1]);
        }
        @Override
        protected void onPostExecuteImpl(Object result)
        {
            // Only a result equal to the string "1" reaches the view, and any other result is
            // ignored here.
            if(result.equals("1")){
                view.success();
            }
        }
    }
}
