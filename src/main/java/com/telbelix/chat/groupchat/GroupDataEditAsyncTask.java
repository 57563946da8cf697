/*
 * Runs one of three group edits against the server on a background thread, choosing it by the
 * integer code in the first parameter. The remaining parameters are strings passed straight
 * through, in the order the matching HttpRestHelper call expects. When the task completes, a
 * non-null server reply goes to the registered doResultListener. A listener set after completion
 * is never called.
 */
package com.telbelix.chat.groupchat;

import android.content.Context;

import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.network.http.HttpRestHelper;

/**	
 * 群聊里面，编辑群相关数据的异步线程。
 *
 */
public class GroupDataEditAsyncTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {

    /**
     * 群名称更改。
     */
    public final static int CHANGE_GROUP_NAME = 1;

    public final static int CHANGE_GROUP_NOTICE = 2;//群公告更改

    public final static int CHANGE_MY_NICKNAME_IN_GROUP = 3;//更改我在本群的昵称

    /**
     * Null until setResultListener is called; without a listener, the server reply is dropped.
     */
    private GroupDataEditAsyncTask.doResultListener resultListener;

    public GroupDataEditAsyncTask(Context context) {
        super(context);
    }

    public void setResultListener(GroupDataEditAsyncTask.doResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    protected void onPostExecuteImpl(Object returnResult) {
        // A null result comes from empty params, an unknown code or a null helper reply; it skips
        // the listener, so the caller gets no callback at all.
        if (returnResult != null && resultListener != null) {
            resultListener.doResult(returnResult);
        }
    }

    @Override
    protected DataFromServer doInBackground(Object... params) {
        if (params != null && params.length != 0) {
            // Casts to Integer and unboxes, so a non-Integer first argument throws
            // ClassCastException and a null one throws NullPointerException.
            int oper = (int) params[0];
            switch (oper) {
                case CHANGE_GROUP_NAME: //更改群名称
                    // Needs four strings after the code; GroupNameAct passes new name, group id,
                    // user uid, nickname.
                    return HttpRestHelper.submitGroupNameModifiyToServer((String) params[1], (String) params[2], (String) params[3], (String) params[4]);
                case CHANGE_GROUP_NOTICE://更改群公告
                    // Needs three strings; GroupNoticeAct passes notice, user uid, group id, with
                    // the uid before the group id.
                    return HttpRestHelper.submitGroupNoticeModifiyToServer((String) params[1], (String) params[2], (String) params[3]);

                case CHANGE_MY_NICKNAME_IN_GROUP://更改我在本群的昵称
                    // Needs three strings; GroupUserNameAct passes new nickname, group id, user
                    // uid.
                    return HttpRestHelper.submitGroupNickNameModifiyToServer((String) params[1], (String) params[2], (String) params[3]);
            }
        }

        return null;
    }

    public interface doResultListener {
        void doResult(Object result);
    }

}
