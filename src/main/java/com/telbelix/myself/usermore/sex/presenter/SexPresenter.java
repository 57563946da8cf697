/*
 * Presenter for the sex screen that keeps the local user and the chosen sex code, and submits the
 * change to the server on a background task. getSex must run before setSex, because setSex reads
 * the nickname and uid from that user.
 */
package com.telbelix.myself.usermore.sex.presenter;

import com.common.base.mvp.BasePresent;
import com.common.entity.FElementEntity;
import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.telbelix.myself.usermore.sex.model.ISexModel;
import com.telbelix.myself.usermore.sex.model.impl.SexModelImpl;
import com.telbelix.myself.usermore.sex.view.ISexView;

public class SexPresenter extends BasePresent<ISexView, ISexModel>{

    private  FElementEntity u;
    /**
     * Holds "1" for man or "0" for woman once a choice is made; empty until then.
     */
    private String isMan="";

    public  SexPresenter(){

        model = new SexModelImpl();
    }

    public void getSex() {

        u = MyApplication.getInstance(view.getMContext()).getIMClientManager().getLocalUserInfo();
    }

    public void setSex(){
        // Arguments are nickname, sex code and uid, in the order doInBackground passes them to the
        // server call.
        new DataAsyncTask().execute(u.getNickname(), isMan, u.getUser_uid());
    }
    protected class DataAsyncTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {
        private int sysActionConst = 0;
        private Object[] params=null;

        public DataAsyncTask() {
            super(view.getMContext(),"");
        }

        // 在这个方法当中网络操作
        @Override
        protected DataFromServer doInBackground(Object... param) {
            params=param;
            return HttpRestHelper.submitUserBaseInfoModifiyToServer((String) param[0], (String) param[1], (String) param[2]);
        }

        @Override
        protected void onPostExecuteImpl(Object result) {
            // Only a result equal to "1" tells the view to finish.
            if(result.equals("1"))
                view.success();
        }
    }

    public String getIsMan() {
        return isMan;
    }

    public void setIsMan(String isMan) {
        this.isMan = isMan;
    }
    public FElementEntity getU() {
        return u;
    }
}
