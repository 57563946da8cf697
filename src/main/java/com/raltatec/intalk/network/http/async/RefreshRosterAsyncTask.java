/*
 * Loads the user's friend roster from the server on a worker thread and hands the parsed
 * FElementEntity list to the subclass's postData on the UI thread. On success postData always
 * receives a list, which is empty when parsing yields null or no entries. On a null or failed
 * result postData is not called and only an error is logged.
 */
package com.raltatec.intalk.network.http.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.common.entity.FElementEntity;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.logic.chat_friend.impl.RosterProvider;
import com.raltatec.intalk.network.http.HttpRestHelper;

import java.util.ArrayList;

public abstract class RefreshRosterAsyncTask extends AsyncTask<String, Integer, DataFromServer> {
    private static final String TAG = RefreshRosterAsyncTask.class.getSimpleName();
    private Context context = null;


    public RefreshRosterAsyncTask(Context context)
    {
        this.context = context;
    }

    @Override
    protected DataFromServer doInBackground(String... parems) {
        // RosterProvider performs the request with this context, and the result may be null.
        return RosterProvider.getRosterDatasFromServer(this.context);
    }

    @Override
    protected void onPostExecute(DataFromServer dfs)
    {
        if (dfs != null && dfs.isSuccess()) {
            ArrayList<FElementEntity> newRosterList = HttpRestHelper.parseGetRosterFromServer((String) dfs.getReturnValue());

            if (newRosterList != null && newRosterList.size() > 0) {
                for (FElementEntity newRee : newRosterList) {
                    newRee.setLiveStatus(newRee.getLiveStatus());
                }
            } else {
                // A null or empty parse result becomes a fresh empty list, so subclasses never
                // receive null.
                newRosterList = new ArrayList<>();
            }
            postData(newRosterList);

            // The count is logged after postData has run. Since the list is non-null here, it logs
            // zero for an empty roster.
            Log.d(TAG, "好友列表读取成功，共有好友数：" + (newRosterList!=null?newRosterList.size():0));
        } else {
            Log.e(TAG, "好友列表从服务端获取失败.");
        }
    }
    /**
     * 提交更新 UI 的后续操作。
     */
    protected abstract void postData(ArrayList<FElementEntity> friendsList);
}
