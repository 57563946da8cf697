/*
 * Loads the member list of one group and hands it to the view. getFid reads the GroupEntity from
 * the hosting activity's intent under "CHAT_GROUPINFO" into groupInfo, and execute reads
 * groupInfo's id, so getFid must run first. execute posts a GET_GROUPMEMBER_REQ through
 * JnChatCommPresenter.JPost: doMap parses the response into GroupMemberEntity items, and
 * doSuccessOnUI passes them to view.setPersons. The inner task QueryDataWorder takes a second
 * route: it submits the group id through HttpRestHelper, parses the reply, keeps it in
 * staticListData and then passes it to the view.
 */
package com.telbelix.chat.more_group_member.presenter;

import android.app.Activity;

import com.common.base.api.API_Factory;
import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.net.req.GET_GROUPMEMBER_REQ;
import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.raltatec.jchat.constant.JnChatCommPresenter;
import com.telbelix.chat.more_group_member.model.IMoreGroupMemberModel;
import com.telbelix.chat.more_group_member.model.impl.MoreGroupMemberModelImpl;
import com.telbelix.chat.more_group_member.view.IMoreGroupMemberView;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.GroupMemberEntity;

import java.util.ArrayList;

public class MoreGroupMemberPresenter extends BasePresent<IMoreGroupMemberView, IMoreGroupMemberModel> {

    public String fid;

    public ArrayList<GroupMemberEntity> staticListData;
    public GroupEntity groupInfo;

    /**
     * Only the model is created here; view and groupInfo must be set before execute can run.
     */
    public MoreGroupMemberPresenter() {
        model = new MoreGroupMemberModelImpl();
    }

    public void getFid() {
        // The view's context is cast to Activity, so a context that is not an Activity throws a
        // ClassCastException here.
        groupInfo = (GroupEntity) ((Activity) view.getMContext()).getIntent().getSerializableExtra("CHAT_GROUPINFO");
    }

    public void execute() {
        GET_GROUPMEMBER_REQ o = new GET_GROUPMEMBER_REQ();
        // groupInfo is null until getFid has run, so calling execute first fails on this line.
        o.gid = groupInfo.getG_id();
        o.limit = "-1";
        JnChatCommPresenter.JPost(view.getMContext(), true, API_Factory.API_getGroupMember(o), new JnChatCommPresenter.JPostInterface<BaseResponse, ArrayList<GroupMemberEntity>>() {
            @Override
            public void doStart() {

            }

            @Override
            public void doErro(Throwable throwable) {

            }

            @Override
            public void doComplete() {

            }

            @Override
            public ArrayList<GroupMemberEntity> doMap(BaseResponse baseResponse) {
                // doMap turns the raw datas payload into the list that doSuccessOnUI then
                // receives.
                return HttpRestHelper.parseGetGroupMembersListFromServer(baseResponse.datas);
            }

            @Override
            public void doSuccessOnUI(ArrayList<GroupMemberEntity> data) {
                view.setPersons(data);

            }
        });
    }

    /**
     * Fetches the list on a background thread by group id and parses it in onPostExecuteImpl,
     * storing the result in staticListData before updating the view.
     */
    private class QueryDataWorder extends DataLoadingAsyncTask<String, Integer, DataFromServer> {

        public QueryDataWorder() {
            super(view.getMContext());
        }

        @Override
        protected DataFromServer doInBackground(String... args) {
            // 调用远程接口（查询该群成员列表所属业务数据）
            return HttpRestHelper.submitGetGroupMembersListFromServer(groupInfo.getG_id());
        }

        @Override
        protected void onPostExecuteImpl(Object result) {
            try {
                // 先获得服务器反馈回来的json数据
                String dataFromServer = (String) result;
                // 对服务器反馈回来的数据进行json解析
                staticListData = HttpRestHelper.parseGetGroupMembersListFromServer(dataFromServer);
                // Reached only if the cast and the parse above succeed. Any exception skips
                // straight past the view update.
                view.setPersons(staticListData);
            } catch (Exception e) {

            }
            // Sits outside the try block, so the loading indicator is dismissed even when parsing
            // throws.
            dismissLoading(view.getMContext());
        }
    }
}
