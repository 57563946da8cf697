/*
 * Presenter for the chat settings screen of either a one-to-one chat or a group chat, working on
 * the hosting Activity and the app-wide IMClientManager providers. getFid must run first: it loads
 * fid, rosterElement, isBanned and groupInfo from the launching intent, and later actions read
 * those fields. getIsTop treats a null groupInfo as a one-to-one chat. Member lists, the ban flag
 * and the YHJF switches go through Rx-based API_Factory requests. Quitting, dismissing and
 * deleting a friend run as AsyncTasks whose post-execute steps clear local alarms and roster or
 * group entries, set an Activity result code and finish the screen.
 */
package com.telbelix.chat.chatsetting.presenter;

import android.app.Activity;
import android.os.AsyncTask;

import com.common.base.api.API_Factory;
import com.common.base.mvp.BasePresent;
import com.common.base.net.BaseResponse;
import com.common.entity.FElementEntity;
import com.common.net.req.GET_GROUPMEMBER_REQ;
import com.common.net.req.POST_CHECK_JY_REQ;
import com.common.net.req.POST_OPEN_YHJFTOGROUP_REQ;
import com.common.net.req.POST_OPEN_YHJFTOUSER_REQ;
import com.common.util.T;
import com.common.util.ToolUtils;
import com.eva.android.ArrayListObservable;
import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.IMClientManager;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.alarm.AlarmsProvider;
import com.raltatec.intalk.logic.chat_friend.impl.RosterProvider;
import com.raltatec.intalk.logic.chat_friend.utils.MessageHelper;
import com.raltatec.intalk.logic.chat_group.impl.GroupsProvider;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.raltatec.jchat.constant.JnChatCommPresenter;
import com.telbelix.chat.chatsetting.model.IChatSettingModel;
import com.telbelix.chat.chatsetting.model.impl.ChatSettingModelImpl;
import com.telbelix.chat.chatsetting.view.IChatSettingView;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.GroupMemberEntity;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatSettingPresenter extends BasePresent<IChatSettingView,IChatSettingModel>{
    public ChatSettingPresenter(){
        super();
        model = new ChatSettingModelImpl();
    }

    /**
     * Peer user id from the FUID extra, used to match the friend in delete, top-pin and YHJF
     * requests.
     */
    public String fid;
    public FElementEntity rosterElement;
    /**
     * Initial ban state from the Check_BANNED extra, false when the extra is absent.
     */
    public boolean isBanned;
    /**
     * Group from the CHAT_GROUPINFO extra. getIsTop treats null here as a one-to-one chat, while
     * execute, setTopAwalyGroup, the group tasks and the group YHJF toggle need it set.
     */
    public GroupEntity groupInfo ;
    /**
     * Each read casts the view's context to Activity, so call this with a view attached to an
     * Activity and before any other method here.
     */
    public void getFid(){
        fid = ((Activity)view.getMContext()).getIntent().getStringExtra("FUID");
        rosterElement = (FElementEntity) ((Activity)view.getMContext()).getIntent().getSerializableExtra("__friendInfo__");
        isBanned = ((Activity)view.getMContext()).getIntent().getBooleanExtra("Check_BANNED",false);
        groupInfo = (GroupEntity) ((Activity)view.getMContext()).getIntent().getSerializableExtra("CHAT_GROUPINFO");
    }
    public void execute(){
        // Requests the members of groupInfo's group with limit "-1" through
        // JnChatCommPresenter.JPost. doMap turns the response datas into GroupMemberEntity objects
        // and doSuccessOnUI passes that list to view.setPersons; the start, error and completion
        // callbacks do nothing.
        GET_GROUPMEMBER_REQ req = new GET_GROUPMEMBER_REQ();
        req.gid = groupInfo.getG_id();
        req.limit="-1";
        JnChatCommPresenter.JPost(view.getMContext(),true, API_Factory.API_getGroupMember(req),
                new JnChatCommPresenter.JPostInterface<BaseResponse, ArrayList<GroupMemberEntity>>() {
            @Override
            public void doStart() {

            }

            @Override
            public ArrayList<GroupMemberEntity> doMap(BaseResponse o) {
                return HttpRestHelper.parseGetGroupMembersListFromServer(o.datas);
            }

            @Override
            public void doSuccessOnUI(ArrayList<GroupMemberEntity> o) {
                view.setPersons(o);
            }

            @Override
            public void doErro(Throwable e) {

            }

            @Override
            public void doComplete() {

            }
        });


    }
    /**
     * Runs BaseDataEditAsyncTask with action code 3, which the task sends to
     * submitDeleteOrQuitGroupToServer.
     */
    public void quit(){

        new BaseDataEditAsyncTask().execute(3);
    }

    /**
     * Action code 4 makes the same task call submitDismissGroupToServer instead.
     */
    public void dismiss(){

        new BaseDataEditAsyncTask().execute(4);
    }

    /**
     * Deletes friend fid in the background; local cleanup happens only when the server reports
     * success.
     */
    public void delete(){
        new DeleteFriendAsync().execute();
    }

    /**
     * Sets the group ban flag: s true sends Ic_forbidden "0" and s false sends "1". If reading
     * groupInfo's id throws, for example when groupInfo is null, the method returns without
     * sending a request.
     */
    public void setBanned(final boolean s){
        POST_CHECK_JY_REQ req = new POST_CHECK_JY_REQ();
        try {
            req.setG_id(groupInfo.getG_id());
        } catch (Exception e) {
            return;
        }
        if(s) {
            req.setIc_forbidden("0");
        }else{
            req.setIc_forbidden("1");
        }
        // subscribeOn(mainThread) makes the doOnSubscribe loading dialog run on the UI thread. The
        // msg mapping runs on io, and the subscriber gets results back on the main thread.
        API_Factory.API_setBanned(req).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showLoading(view.getMContext());
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<BaseResponse, String>() {
                    @Override
                    public String call(BaseResponse baseResponse) {
                        return baseResponse.msg;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading(view.getMContext());
                    }

                    // On failure the error is reported and the view gets setBannedSuccess(s),
                    // while onNext passes !s. dismissLoading is called here too because
                    // onCompleted does not follow an error in Rx.
                    @Override
                    public void onError(Throwable e) {
                        ToolUtils.doNetErroMsg(view.getMContext(),e,true,true);
                        view.setBannedSuccess(s);
                        dismissLoading(view.getMContext());
                    }

                    @Override
                    public void onNext(String o) {
                        view.setBannedSuccess(!s);
                    }
                });
    }

    /**
     * Syncs the always-top switch from the alarm list and stops at the first match. For a group it
     * compares each alarm's group id with groupInfo; otherwise it compares the alarm's friend uid
     * with fid. Alarms whose extra object is missing throw and are skipped by the inner catch.
     * With no match, the switch is left unchanged.
     */
    public void getIsTop(){
        try {
            final ArrayListObservable<AlarmsProvider.AlarmMessageDto> alarmDatas = MyApplication.getInstance(view.getMContext()).getIMClientManager().getAlarmsProvider().getAlarmsData();
            for(AlarmsProvider.AlarmMessageDto dto : alarmDatas.getDataList()){
                try {
                    if(groupInfo!=null){
                        String gid = dto.getExtraObj_for_groupChatMessage();
                        if(gid.equals(groupInfo.getG_id())){
                            view.setIsTopSwitch(dto.isAlwaysTop());
                            return;
                        }
                    }else{
                        FElementEntity friend =  dto.getExtraObj_for_reviceMessage();
                        try {
                            if (friend.getUser_uid().equals(fid)) {
                                view.setIsTopSwitch(dto.isAlwaysTop());
                                return;
                            }
                        }catch (Exception e){}
                    }

                }catch (Exception e){}
            }
        }catch (Exception e){
        }
    }
    /**
     * Pins or unpins the group's alarm entry. If no entry exists, it adds a local group chat alarm
     * and scans again so the new entry gets the flag. The rescan reuses the list object fetched
     * before the add, so the new entry is found only if the add places it in that same list;
     * otherwise the switch is not updated.
     */
    public void setTopAwalyGroup(Boolean isTop){
        final ArrayListObservable<AlarmsProvider.AlarmMessageDto> alarmDatas = MyApplication.getInstance(view.getMContext()).getIMClientManager().getAlarmsProvider().getAlarmsData();
        for(AlarmsProvider.AlarmMessageDto dto : alarmDatas.getDataList()){
            String gid = dto.getExtraObj_for_groupChatMessage();
            // The null check skips alarms that carry no group id instead of throwing on equals.
            if(gid!=null&&gid.equals(groupInfo.getG_id())){
                MyApplication.getInstance(view.getMContext()).getIMClientManager().getAlarmsProvider().setAlwaysTop(view.getMContext(),isTop,dto);
                view.setIsTopSwitch(isTop);
                return;
            }
        }
        AlarmsProvider.addAGroupChatMsgAlarmForLocal(view.getMContext(), 0, groupInfo.getG_id(), groupInfo.getG_name(), "");
        for(AlarmsProvider.AlarmMessageDto dto : alarmDatas.getDataList()){
            String gid = dto.getExtraObj_for_groupChatMessage();
            if(gid!=null&&gid.equals(groupInfo.getG_id())){
                MyApplication.getInstance(view.getMContext()).getIMClientManager().getAlarmsProvider().setAlwaysTop(view.getMContext(),isTop,dto);
                view.setIsTopSwitch(isTop);
                return;
            }
        }
    }

    /**
     * Same pin-or-create flow for a one-to-one chat: it matches each alarm's friend uid to fid
     * and, when none matches, creates the alarm from rosterElement before rescanning. Alarms
     * without a friend object throw and are skipped.
     */
    public void setTopAwalySingle(Boolean isTop){
        final ArrayListObservable<AlarmsProvider.AlarmMessageDto> alarmDatas = MyApplication.getInstance(view.getMContext()).getIMClientManager().getAlarmsProvider().getAlarmsData();
        for(AlarmsProvider.AlarmMessageDto dto : alarmDatas.getDataList()){
            try {
                FElementEntity friend =  dto.getExtraObj_for_reviceMessage();
                if(friend.getUser_uid().equals(fid)){
                    MyApplication.getInstance(view.getMContext()).getIMClientManager().getAlarmsProvider().setAlwaysTop(view.getMContext(),isTop,dto);
                    view.setIsTopSwitch(isTop);
                    return;
                }
            }catch (Exception e){}
        }
        try {
            AlarmsProvider.addChatMsgAlarmForLocal(view.getMContext(), rosterElement, "", 0);
            for(AlarmsProvider.AlarmMessageDto dto : alarmDatas.getDataList()){
                try {
                    FElementEntity friend =  dto.getExtraObj_for_reviceMessage();
                    if(friend.getUser_uid().equals(fid)){
                        MyApplication.getInstance(view.getMContext()).getIMClientManager().getAlarmsProvider().setAlwaysTop(view.getMContext(),isTop,dto);
                        view.setIsTopSwitch(isTop);
                        return;
                    }
                }catch (Exception e){}
            }
        }catch (Exception e){}
    }

    /**
     * Calls the friend-deletion endpoint off the main thread, passing the local user's uid and
     * fid.
     */
    private class DeleteFriendAsync extends AsyncTask<String, Integer, DataFromServer>
    {
        public DeleteFriendAsync()
        {
        }

        @Override
        protected DataFromServer doInBackground(String... parems)
        {
            return HttpRestHelper.submitDeleteFriendToServer(MyApplication.getInstance(view.getMContext()).getIMClientManager().getLocalUserInfo().getUser_uid(), fid);
        }

        @Override
        protected void onPostExecute(DataFromServer dfs)
        {
            // A null or failed response changes nothing and gives the user no message. On success,
            // the steps below notify fid, drop the alarm and roster entry, set result code 900 and
            // close the screen.
            if(dfs != null && dfs.isSuccess())
            {
                MessageHelper.sendDeleteFriend$Request_to$a(view.getMContext(), fid, MyApplication.getInstance(view.getMContext()).getIMClientManager().getLocalUserInfo().getUser_uid());
                // The alarm position is looked up first because removeAlarm takes an index, not a
                // uid.
                int alarmIndex = MyApplication.getInstance(view.getMContext()).getIMClientManager().getAlarmsProvider().getChatMessageIndex(fid);
                MyApplication.getInstance(view.getMContext()).getIMClientManager().getAlarmsProvider().removeAlarm(view.getMContext(), alarmIndex, true, true, true);
                RosterProvider rp = MyApplication.getInstance(view.getMContext()).getIMClientManager().getRosterProvider();
                rp.remove(rp.getIndex(fid));
                ((Activity)view.getMContext()).setResult(900);
                ((Activity)view.getMContext()).finish();
            }
        }
    }
    /**
     * Runs a group quit or dismiss request behind a submitting dialog built from the view's
     * context. The action code arrives as the first execute argument and is stored so that
     * onPostExecuteImpl can branch on it as well.
     */
    protected class BaseDataEditAsyncTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer>
    {
        private int sysActionConst = 0;
        private Object[] params = null;
        private FElementEntity localUser = null;

        public BaseDataEditAsyncTask()
        {
            super(view.getMContext(), view.getMContext().getString(R.string.general_submitting));
            // The local user is captured at construction on the calling thread and reused in
            // doInBackground.
            this.localUser = MyApplication.getInstance(view.getMContext()).getIMClientManager().getLocalUserInfo();
        }

        @Override
        protected DataFromServer doInBackground(Object... params)
        {
            this.params = params;
            // params[0] must be an Integer; any code other than 3 or 4 falls through to an
            // unsuccessful DataFromServer.
            this.sysActionConst = ((Integer)params[0]).intValue();

            DataFromServer dfs;
            // 3 = 退出群, 4 = 解散群
            if(this.sysActionConst == 3)
            {
                // The quit request sends a one-row table of group id, local uid and local nickname
                // along with the separate arguments.
                ArrayList<ArrayList> d = new ArrayList<ArrayList>();
                ArrayList<String> row = new ArrayList<String>();
                row.add(groupInfo.getG_id());
                row.add(localUser.getUser_uid());
                row.add(localUser.getNickname());
                d.add(row);
                dfs = HttpRestHelper.submitDeleteOrQuitGroupToServer(localUser.getUser_uid(), localUser.getNickname(), groupInfo.getG_id(), groupInfo.getG_name(), d);
            }
            else if(this.sysActionConst==4)
            {
                // The nickname sent is resolved by GroupsProvider.getMyNickNameInGroup from the
                // group's nickname_ingroup.
                dfs = HttpRestHelper.submitDismissGroupToServer(localUser.getUser_uid(), GroupsProvider.getMyNickNameInGroup(view.getMContext(), groupInfo.getNickname_ingroup()), groupInfo.getG_id(), groupInfo.getG_name());
            }
            else
            {
                // 不应该有此执行分支
                dfs = new DataFromServer();
                dfs.setSuccess(false);
            }

            return dfs;
        }

        @Override
        protected void onPostExecuteImpl(Object result)
        {
            // 服务器端返回"1"表示成功
            boolean updateSucess = "1".equals((String)result);
            // The result is cast to String and only "1" counts as success; any other value skips
            // all local changes.
            if(updateSucess)
            {
                if(this.sysActionConst==4||this.sysActionConst==3)
                {
                    IMClientManager immgr = MyApplication.getInstance(view.getMContext()).getIMClientManager();
                    // 解散或退出群时，本地聊天通知信的记录也要删除掉
                    immgr.getAlarmsProvider().removeGroupChatMessageAlarm(groupInfo.getG_id());
                    // The group is removed from GroupsProvider by its index after its chat alarm
                    // is cleared.
                    immgr.getGroupsProvider().remove(immgr.getGroupsProvider().getIndex(groupInfo.getG_id()), true);
                }
                MyApplication.getInstance(view.getMContext()).getIMClientManager().getGroupsProvider().updateGroup(groupInfo);
                // Dismiss sets result code 901 and quit sets 902 before finishing, so the caller
                // can tell the two outcomes apart.
                if(this.sysActionConst == 4)
                {
                    String s = view.getMContext().getString(R.string.ChatSettingPresenter_string);
                    ((Activity)view.getMContext()).setResult(901);
                    activityFinish();
                }
                else if(this.sysActionConst==3)
                {
                    String s = view.getMContext().getString(R.string.ChatSettingPresenter_string1);
                    ((Activity)view.getMContext()).setResult(902);
                    activityFinish();
                }
            }
            else
            {
                if(this.sysActionConst == 4)
                {
                    if("2".equals((String)result))
                    {
                        String s = view.getMContext().getString(R.string.ChatSettingPresenter_string2);
                    }
                }
            }
        }

        private void activityFinish()
        {
            ((Activity)view.getMContext()).finish();
        }
    }
    private class QueryDataWorder extends DataLoadingAsyncTask<String, Integer, DataFromServer>
    {
        public QueryDataWorder()
        {
            super(view.getMContext());
        }

        @Override
        protected DataFromServer doInBackground(String... params)
        {
            return HttpRestHelper.submitGetGroupMembersListFromServer(groupInfo.getG_id());
        }

        @Override
        protected void onPostExecuteImpl(Object result)
        {
            ArrayList<GroupMemberEntity> staticListData = HttpRestHelper.parseGetGroupMembersListFromServer((String)result);

            // 更新ui
            view.setPersons(staticListData);
        }
    }

    /**
     * Switches YHJF for peer fid and stamps the request with the current time in milliseconds as a
     * string. status is assigned "1" only when opening; when closing it is left unassigned.
     */
    public void doChangeOpenYHJFStatus(final boolean toOpen){
        POST_OPEN_YHJFTOUSER_REQ req = new POST_OPEN_YHJFTOUSER_REQ();
        req.fid = this.fid;
        req.time = ""+System.currentTimeMillis();
        if(toOpen){
            req.status = "1";
        }
        new JnChatCommPresenter().postDoCommResponse(view.getMContext(), API_Factory.API_doOpenYHJFToUser(req), new JnChatCommPresenter.DoCommResponse() {
            @Override
            public void result(boolean isSuccess, Object args) {
                // The view's switch moves to toOpen only on success; on failure the general_error
                // text goes to T.showLong and the switch stays as it was.
                if(isSuccess){
                    view.setYHJFCheckClick(toOpen);
                }else{
                    T.showLong(view.getMContext(),view.getMContext().getString(R.string.general_error));
                }
            }
        });

    }

    /**
     * Group version of the same toggle, keyed by groupInfo's id, so groupInfo must be set before
     * calling it.
     */
    public void doChangeOpenYHJFStatusToGroup(final boolean toOpen){
        POST_OPEN_YHJFTOGROUP_REQ req = new POST_OPEN_YHJFTOGROUP_REQ();
        req.gid = this.groupInfo.getG_id();
        req.time = ""+System.currentTimeMillis();
        if(toOpen){
            req.status = "1";
        }
        new JnChatCommPresenter().postDoCommResponse(view.getMContext(), API_Factory.API_doOpenYHJFToGroup(req), new JnChatCommPresenter.DoCommResponse() {
            @Override
            public void result(boolean isSuccess, Object args) {
                if(isSuccess){
                    view.setYHJFCheckClick(toOpen);
                }else{
                    T.showLong(view.getMContext(),view.getMContext().getString(R.string.general_error));
                }
            }
        });
    }
}
