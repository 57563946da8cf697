/*
 * Lets the local user edit their nickname and save it on the server. The title bar's right button
 * checks the input and, when the name differs from the cached one, starts DataAsyncTask with an
 * action code, the new name, the current sex and the uid. The task posts these off the UI thread.
 * On a "1" reply it writes the name and sex back into the local user object. For that action the
 * screen then finishes with RESULT_OK, and a toast reports the outcome.
 */
package com.raltatec.intalk.logic.more;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.common.base.mvp.BaseAcitvity;
import com.common.entity.FElementEntity;
import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.network.http.HttpRestHelper;

public class ChangeNameAct extends BaseAcitvity {
    /**
     * The local user loaded in viewInitialization. Its nickname is the baseline for change
     * detection, and it receives the submitted values on success.
     */
    private FElementEntity u;
    private EditText nicknameView;
    /**
     * Action code passed as the first task parameter, and the only action the task handles.
     */
    private static final int IS_CHANGE_BASE_INFO = 0;
    @Override
    public void baseInitialization() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.intalk_act_change_name;
    }

    @Override
    public void viewInitialization() {
        setBackPress();
        setTitleTx(getString(R.string.ChangeNameAct_title));
        setTitleRight(getString(R.string.save));

        nicknameView = (EditText)this.findViewById(R.id.user_info_update_user_nicknameView);

        u = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        nicknameView.setText(u == null ? "" : u.getNickname());

        findViewById(R.id.right_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // 昵称输入校验
                    if (!CommonUtils.isStringEmpty(nicknameView.getText().toString())) {
                        // The comparison uses the trimmed input, so adding only surrounding spaces
                        // counts as no change: nothing is sent and no toast appears. A null user
                        // also skips the submit.
                        if (u != null && !u.getNickname().equals(nicknameView.getText().toString().trim())) {
                            // 将网络访问等耗时操作跟UI线程分开，此处即使用AsyncTask来完成
                            new DataAsyncTask().execute(IS_CHANGE_BASE_INFO, nicknameView.getText().toString(), u.getUser_sex(), u.getUser_uid());
                        }
                    }else {
                        Toast.makeText(getMContext(), R.string.user_info_update_nick_name_validate, Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){ }

            }
        });
    }

    @Override
    public void doBusiness() {

    }

    public Context getMContext(){
        return ChangeNameAct.this;
    }
    /**
     * Passes the submitting text to DataLoadingAsyncTask, while doInBackground performs the server
     * call.
     */
    private class DataAsyncTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {
        private int sysActionConst = IS_CHANGE_BASE_INFO;
        private Object[] params = null;

        public DataAsyncTask() {
            super(ChangeNameAct.this, getString(R.string.general_submitting));
        }

        @Override
        protected DataFromServer doInBackground(Object... params) {

            // The parameters are kept so onPostExecuteImpl can copy the submitted name and sex
            // into the local user.
            this.params = params;

            sysActionConst = (Integer) params[0];

            if (sysActionConst == IS_CHANGE_BASE_INFO) {
                return HttpRestHelper.submitUserBaseInfoModifiyToServer((String) params[1], (String) params[2], (String) params[3]);
            }

            // Any other action code returns null, which onPostExecuteImpl treats as a failure.
            return null;
        }

        @Override
        protected void onPostExecuteImpl(Object result) {

            // Only the exact string "1" counts as success; any other result, including null, is a
            // failure.
            boolean updateSucess = "1".equals((String) result);

            int resId = updateSucess ? R.string.user_info_update_success : R.string.general_error;

            if (sysActionConst == IS_CHANGE_BASE_INFO) {
                resId = updateSucess ? R.string.user_info_update_success : R.string.user_info_update_failure;

                if (updateSucess) {
                    // 将本地的用户信息更新下(基本信息仅这2项可变化)
                    u.setNickname((String) params[1]);
                    u.setUser_sex((String) params[2]);
                }
                // -1 is the value of Activity.RESULT_OK, and it is set here whether or not the
                // update succeeded, just before the screen closes.
                setResult(-1);
                finish();
            }
            Toast.makeText(ChangeNameAct.this, resId, Toast.LENGTH_LONG).show();
        }
    }

}
