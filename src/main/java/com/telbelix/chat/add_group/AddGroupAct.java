/*
 * Shows a group the user was invited to and lets them join it. On start it reads the invitation
 * from the "entity" extra and the local user. A background query then loads the group's info,
 * fills the name and member-count labels, and opens the group chat at once if the user is already
 * a member. Tapping the add button submits the invitation in a second background task. A "1"
 * result closes the screen and opens the chat, while any other result shows a warning.
 */
package com.telbelix.chat.add_group;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.base.mvp.MvpActivity;
import com.common.entity.FElementEntity;
import com.common.entity.MemoEntity;
import com.common.util.GlideUtils;
import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.android.widget.WidgetUtils;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.sns_group.GroupsActivity;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.raltatec.intalk.utils.BroadcastToolKits;
import com.raltatec.intalk.utils.IntentFactory;
import com.telbelix.chat.add_group.model.AddGroupModel;
import com.telbelix.chat.add_group.presenter.AddGroupPresenter;
import com.telbelix.chat.add_group.view.AddGroupView;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 加群界面
 */
public class AddGroupAct extends MvpActivity<AddGroupView, AddGroupModel, AddGroupPresenter> implements AddGroupView{
    /**
     * Group info from the query task; it stays null until that task parses a reply, so the chat
     * intent then gets a null name.
     */
    private GroupEntity ge;
    @BindView(R.id.group_pic_img)
    ImageView group_pic_img;
    /**
     * Bound in declaration order: index 0 is the group name label and index 1 the member count
     * label.
     */
    @BindViews(
            {R.id.group_name_tx, R.id.group_number_tx}
    )
    List<TextView> textViews;
    private MemoEntity memoEntity;
    private FElementEntity localUser = null;
    @Override
    public AddGroupPresenter initPresenter() {
        return new AddGroupPresenter();
    }

    @Override
    public void baseInitialization() {
        // The "entity" extra is required, because memoEntity is dereferenced below and in
        // viewInitialization without a null check.
        memoEntity = (MemoEntity) getIntent().getSerializableExtra("entity");
        localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        // Arguments are positional: QueryGroupInfo reads index 0 as the gid and index 1 as the
        // user id.
        new QueryGroupInfo(this, false).execute(memoEntity.getGid(), localUser.getUser_uid());
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_add_group;
    }

    @Override
    public void viewInitialization() {
        // Binding must come before the image load and any label update, since group_pic_img and
        // textViews are unset until then.
        ButterKnife.bind(this);
        setBackPress();
        //群头像
        GlideUtils.loadImageDefult(getMContext(), GroupsActivity.getGroupAvatarDownloadURL(getMContext(), memoEntity.getGid()), group_pic_img);
    }

    @Override
    public void doBusiness() {

    }

    @OnClick({R.id.add_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            //点击加群，邀请进群
            case R.id.add_btn:
                // The empty string is filler; doInBackground reads only index 1, the member list.
                new AddGroupAct.OperationsAsyncTask().execute("", getSelectedItemsSimple());
                break;
        }
    }
    /**
     * Builds the member list the invite call takes: a single row holding the gid, the local user
     * id and the nickname, in that order.
     */
    private ArrayList<ArrayList> getSelectedItemsSimple(){
        ArrayList<ArrayList> items = new ArrayList<>();
        ArrayList row = new ArrayList();
        row.add(memoEntity.getGid());
        row.add(localUser.getUser_uid());
        row.add(localUser.getNickname());
        items.add(row);
        return items;
    }

    protected class OperationsAsyncTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer>{
        private int sysActionConst = 0;
        private Object[] params = null;

        public OperationsAsyncTask(){
            super(AddGroupAct.this, getResources().getString(R.string.general_submitting));
        }

        @Override
        protected DataFromServer doInBackground(Object... params) {
            this.params = params;
            DataFromServer dfs;
            if(localUser != null) {
                // The inviter uid and nickname come from the invitation, while the local user
                // travels inside params[1] as the member being added.
                dfs = HttpRestHelper.submitInviteToGroupToServer(memoEntity.getInviter_uid(), memoEntity.getInviter_nickName(), memoEntity.getGid(), (ArrayList)params[1]);
            }else{
                dfs = new DataFromServer();
                dfs.setSuccess(false); // no local user, so no request is sent
            }
            return dfs;
        }
        @Override
        protected void onPostExecuteImpl(Object result){
            // The result is read as a string code: "1" means success and "-1" means the invite
            // limit was reached. A null or any other value falls through to the general failure
            // text.
            boolean updateSucess = "1".equals((String) result);
            String res = (updateSucess?getResources().getString(R.string.user_info_update_success):getResources().getString(R.string.general_faild));
            if (updateSucess) {
                //刷新群头像缓存
                res = getString(R.string.GroupMemberActivity_string12);
                // Tells listeners to drop the cached avatar for this gid once membership has
                // changed.
                BroadcastToolKits.resetGroupAvatarCache_SEND(AddGroupAct.this, memoEntity.getGid());
            } else {
                //超过最大邀请数量
                if("-1".equals((String)result)) {
                    res = getString(R.string.invite_overcount);
                };
            }
            if(updateSucess) {
                WidgetUtils.showToast(AddGroupAct.this, res, WidgetUtils.ToastType.OK);
                activityFinish();
            }
            else
                WidgetUtils.showToast(AddGroupAct.this, res, WidgetUtils.ToastType.WARN);
        }
        /**
         * Closes this screen and opens the group chat; without ge the chat opens by the invitation's gid.
         */
        private void activityFinish(){
            AddGroupAct.this.finish();
            startActivity(IntentFactory.createGroupChatIntent(AddGroupAct.this, memoEntity.getGid(), ge != null ? ge.getG_name() : null));
        }
    }


    protected class QueryGroupInfo extends DataLoadingAsyncTask<Object, Integer, DataFromServer>{
        private String gid=null;
        private String myUserId = null;

        private boolean onlySearch = false;
        private boolean bol = false;

        public QueryGroupInfo(Activity context, boolean onlySearch){
            super(context, context.getString(R.string.general_loading));
            this.onlySearch = onlySearch;
        }

        @Override
        protected DataFromServer doInBackground(Object... parems) {
            // These arguments come from baseInitialization: the gid first, then the local user id.
            this.gid = (String)parems[0];
            this.myUserId = (String)parems[1];

            return HttpRestHelper.submitGetGroupInfoToServer(gid, this.myUserId);
        }

        @Override
        protected void onPostExecuteImpl(Object jsonOfResult)
        {
            // A null result, or a reply that parses to null, leaves the labels unchanged and ge
            // still null.
            if(jsonOfResult != null){
                GroupEntity groupInfo = HttpRestHelper.parseGetGroupInfoFromServer((String)jsonOfResult);
                if(groupInfo != null) {
                    ge = groupInfo;
                    if (ge.myselfIsInGroup()) {
                        // If the user is already a member, this closes the screen and opens the
                        // chat directly; the labels below are still filled on the finishing
                        // activity.
                        new AddGroupAct.OperationsAsyncTask().activityFinish();
                    }
                    textViews.get(0).setText(ge.getG_name());//群组昵称
                    // Formats the member count into the AddGroupAct_msg3 template, for example a
                    // count of 12 inserted into that string.
                    textViews.get(1).setText(getResources().getString(R.string.AddGroupAct_msg3, ge.getG_member_count()));//群组person
                }
            }
        }
    }
    @Override
    public Context getMContext() {
        return this;
    }

}
