/*
 * Fetches one group's member list from the server in the background and hands the parsed members
 * to a DoResultListener. The listener must be set before execute, since onPostExecuteImpl calls it
 * for every non-null result; a null result gives no callback at all.
 */
package com.telbelix.chat.chatsearch;

import android.content.Context;

import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.http.logic.dto.GroupMemberEntity;

import java.util.ArrayList;

public class QueryDataGroup extends DataLoadingAsyncTask<String, Integer, DataFromServer> {
    private DoResultListener doResultListener;
    public void setDoResultListener (DoResultListener doResultListener) {
        this.doResultListener = doResultListener;
    }
    public interface DoResultListener {
        void doResult(ArrayList<GroupMemberEntity> staticListData);
    }
    public QueryDataGroup(Context context) {
        super(context);
    }
    @Override
    protected DataFromServer doInBackground(String... arg0) {
        // Only the first argument is used, and a null varargs array gives a null result.
        return arg0 !=null ? HttpRestHelper.submitGetGroupMembersListFromServer(arg0[0]) :null;
    }
    @Override
    protected void onPostExecuteImpl(Object result) {
        if (result !=null) {
            // 服务端返回的数据
            final String responseBody = (String) result;
            //服务端返回的数据，解析为Bean
            ArrayList<GroupMemberEntity> staticListData= HttpRestHelper.parseGetGroupMembersListFromServer(responseBody);
            doResultListener.doResult(staticListData);
        }
    }
}
