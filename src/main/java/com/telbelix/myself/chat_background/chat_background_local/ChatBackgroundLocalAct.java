/*
 * Lets the user pick one of seven bundled drawables as a chat background for a friend or a group.
 * The choice is stored in a saved list whose entries are keyed by the local user's id and the
 * target id (friend uid or group id). baseInitialization loads the saved entity and the local
 * user. viewInitialization builds the drawable catalog and the four-column grid, disables the
 * confirm button, and preselects any saved choice. Confirming updates or appends an entry, saves
 * the whole entity through ToolUtils and finishes.
 */
package com.telbelix.myself.chat_background.chat_background_local;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.base.mvp.MvpActivity2;
import com.common.entity.ChatBackgroundLocalEntity;
import com.common.entity.FElementEntity;
import com.common.util.ToolUtils;
import com.common.view.thirdview.friendster.fragment.adapter.PhotoSelectAdapter;
import com.common.view.thirdview.friendster.itemdecoration.GridItemDecoration;
import com.common.view.thirdview.friendster.util.SwitchActivityTransitionUtil;
import com.common.view.thirdview.friendster.util.UIHelper;
import com.common.view.thirdview.friendster.util.ViewUtil;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.telbelix.myself.chat_background.chat_background_local.adapter.ChatBackgroundLocalAdapter;
import com.telbelix.myself.chat_background.chat_background_local.adapter.bean.ChatBackgroundLocalBean;
import com.telbelix.myself.chat_background.chat_background_local.model.ChatBackgroundLocalModel;
import com.telbelix.myself.chat_background.chat_background_local.presenter.ChatBackgroundLocalPresenter;
import com.telbelix.myself.chat_background.chat_background_local.view.ChatBackgroundLocalView;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;

import java.util.ArrayList;
import java.util.List;

public class ChatBackgroundLocalAct extends MvpActivity2<ChatBackgroundLocalView, ChatBackgroundLocalModel, ChatBackgroundLocalPresenter>
        implements ChatBackgroundLocalView {

    @BindView(R.id.background_select_photo)
    RecyclerView mPhotoContent;
    private ChatBackgroundLocalAdapter adapter;
    /**
     * The catalog of bundled drawables shown in the grid.
     */
    private List<ChatBackgroundLocalBean> list;
    private FElementEntity rosterElementEntity;
    private GroupEntity groupEntity;
    private FElementEntity entity;
    private List<ChatBackgroundLocalBean> selectedRecordLists;
    private ChatBackgroundLocalEntity chatBackgroundLocalEntity;
    /**
     * Saved entries; each has userId set to the local user and currentUserId set to a friend uid
     * or group id.
     */
    private List<ChatBackgroundLocalBean> localBeanList;

    @Override
    public ChatBackgroundLocalPresenter initPresenter() {
        return new ChatBackgroundLocalPresenter();
    }

    @Override
    public void baseInitialization() {
        rosterElementEntity = (FElementEntity) getIntent().getSerializableExtra("__friendInfo__");
        groupEntity = (GroupEntity) getIntent().getSerializableExtra("__groupInfo__");

        // The next line and later code read the entity and its list without checks, so both must
        // be non-null.
        chatBackgroundLocalEntity = ToolUtils.getChatBackgroundLocal(getMContext());

        localBeanList = chatBackgroundLocalEntity.getList();
        // May be null; confirming and preselecting both skip their work when it is.
        entity = MyApplication.getInstance(getMContext()).getIMClientManager().getLocalUserInfo();
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_chat_background_local;
    }


    @Override
    public void viewInitialization() {
        ButterKnife.bind(this);

        initTitlebar();

        setTitle(getString(R.string.ChatBackgroundAct_select_bg));
        setTitleMode(19);
        setTitleLeftText("");
        setTitleRightText(getString(R.string.ChangePwdAct_curry_out));
        setTitleRightIcon(0);
        initDrawable();
        initAdapter();
        // Confirm starts disabled until the adapter reports a selection.
        setPhotoSlectCount(0);
        // Must follow initAdapter, since it pushes the saved selection into the adapter.
        initData();
    }

    private void initDrawable() {
        list = new ArrayList<>();
        String name;
        // Indices 0 to 6 give the names chat_background_0 to chat_background_6. getIdentifier
        // yields 0 when no drawable has that name.
        for (int i = 0; i < 7; i++) {
            ChatBackgroundLocalBean bean = new ChatBackgroundLocalBean();
            ApplicationInfo appInfo = getApplicationInfo();
            name = "chat_background_" + i;
            bean.setImg_reId(getResources().getIdentifier(name, "drawable", appInfo.packageName));
            bean.setImg_name(name);
            list.add(bean);
        }
    }

    private void initAdapter() {
        if (adapter == null) {
            // 2dp converted to pixels, used both by the adapter and as the grid spacing.
            int itemDecoration = UIHelper.dipToPx(2f);
            adapter = new ChatBackgroundLocalAdapter(getMContext(), itemDecoration, list);
            // Wired right after creation so that every selection change re-enables or disables the
            // confirm button.
            initSelectCountChangeListener();
            GridLayoutManager localGridLayoutManager = new GridLayoutManager(getMContext(), 4, GridLayoutManager.VERTICAL, false);
            mPhotoContent.setLayoutManager(localGridLayoutManager);
            localGridLayoutManager.setItemPrefetchEnabled(true);
            mPhotoContent.addItemDecoration(new GridItemDecoration(itemDecoration));
            mPhotoContent.setAdapter(adapter);
        } else {
            // Reuse path: swap in the data and reset the confirm button, because the selection
            // count starts over.
            adapter.updateData(list);
            setPhotoSlectCount(0);
        }
        // Scrolls to the last cell; with seven items that is position 6.
        mPhotoContent.getLayoutManager().scrollToPosition(adapter.getItemCount() - 1);
    }

    private void initSelectCountChangeListener() {
        adapter.setOnSelectCountChangeLisntenr(new PhotoSelectAdapter.OnSelectCountChangeLisntenr() {
            @Override
            public void onSelectCountChange(int size) {
                setPhotoSlectCount(size);
            }
        });
    }

    @Override
    public void doBusiness() {

    }


    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public void onTitleLeftClick() {
        finish();
    }

    @Override
    public void onTitleRightClick() {
        // Only the first selected bean is used; any further selections are ignored.
        selectedRecordLists = adapter.getSelectedRecordLists();
        Boolean bol = false;
        ChatBackgroundLocalBean bean;
        // The friend branch needs the local user, a friend and at least one selection.
        if (entity != null && rosterElementEntity != null && selectedRecordLists != null && selectedRecordLists.size() > 0) {
            bean = selectedRecordLists.get(0);
            if (localBeanList.size() > 0) {
                for (int i = 0; i < localBeanList.size(); i++) {
                    ChatBackgroundLocalBean localBean = localBeanList.get(i);
                    //如果存在一致，修改
                    if (localBean.getCurrentUserId().equals(rosterElementEntity.getUser_uid()) && localBean.getUserId().equals(entity.getUser_uid())) {
                        localBean.setImg_name(selectedRecordLists.get(0).getImg_name());
                        localBean.setImg_reId(selectedRecordLists.get(0).getImg_reId());
                        bol = true;
                        break;
                    }
                }
                //如果不存在，追加到list
                if (!bol) {
                    // No match, so the selected bean itself is tagged with both ids and appended.
                    bean.setUserId(entity.getUser_uid());
                    bean.setCurrentUserId(rosterElementEntity.getUser_uid());
                    localBeanList.add(bean);
                }
            } else {

                bean.setUserId(entity.getUser_uid());
                bean.setCurrentUserId(rosterElementEntity.getUser_uid());
                localBeanList.add(bean);
                // In the empty case, the list is put back on the entity before it is saved.
                chatBackgroundLocalEntity.setList(localBeanList);
            }
            // The whole entity is written back, not just the changed entry.
            ToolUtils.saveChatBackgroundLocal(getMContext(), chatBackgroundLocalEntity);
        }
        // Same update-or-append rule, keyed by group id instead of friend uid. If both a friend
        // and a group were passed in, both blocks run.
        if (entity != null && groupEntity != null && selectedRecordLists != null && selectedRecordLists.size() > 0) {
            bean = selectedRecordLists.get(0);
            if (localBeanList.size() > 0) {
                for (int i = 0; i < localBeanList.size(); i++) {
                    ChatBackgroundLocalBean localBean = localBeanList.get(i);
                    //如果存在一致，修改
                    if (localBean.getCurrentUserId().equals(groupEntity.getG_id()) && localBean.getUserId().equals(entity.getUser_uid())) {
                        localBean.setImg_name(selectedRecordLists.get(0).getImg_name());
                        localBean.setImg_reId(selectedRecordLists.get(0).getImg_reId());
                        bol = true;
                        break;
                    }
                }
                //如果不存在，追加到list
                if (!bol) {
                    bean.setUserId(entity.getUser_uid());
                    bean.setCurrentUserId(groupEntity.getG_id());
                    localBeanList.add(bean);
                }
            } else {
                bean.setUserId(entity.getUser_uid());
                bean.setCurrentUserId(groupEntity.getG_id());
                localBeanList.add(bean);
                chatBackgroundLocalEntity.setList(localBeanList);
            }
            ToolUtils.saveChatBackgroundLocal(getMContext(), chatBackgroundLocalEntity);
        }

        // Closes whether or not anything was saved.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit transition is applied after super.finish.
        SwitchActivityTransitionUtil.transitionVerticalOnFinish(this);
    }

    /**
     * Zero or fewer selections switch the right title text to one color resource and make it
     * neither enabled nor clickable; any positive count restores the other color and enables it.
     */
    public void setPhotoSlectCount(int size) {
        if (size <= 0) {
            getTitleRightText().setTextColor(UIHelper.getResourceColor(R.color.c_50e6be85));
            ViewUtil.setViewsEnableAndClickable(false, false, getTitleRight());
        } else {
            getTitleRightText().setTextColor(UIHelper.getResourceColor(R.color.c_e6be85));
            ViewUtil.setViewsEnableAndClickable(true, true, getTitleRight());
        }
    }

    private void initData() {
        //初始化回显示
        if (localBeanList.size() > 0) {
            //单个好友
            if (rosterElementEntity != null && entity != null) {
                for (int i = 0; i < localBeanList.size(); i++) {
                    ChatBackgroundLocalBean localBean = localBeanList.get(i);
                    //如果存在一致
                    if (localBean.getCurrentUserId().equals(rosterElementEntity.getUser_uid()) && localBean.getUserId().equals(entity.getUser_uid())) {
                        List<ChatBackgroundLocalBean> beanList = new ArrayList<>();
                        beanList.add(localBean);
                        // The saved bean is handed over as a one-item selection, and the grid is
                        // redrawn so it shows as chosen.
                        adapter.updateSelections(beanList);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
            //群
            if (groupEntity != null && entity != null) {
                for (int i = 0; i < localBeanList.size(); i++) {
                    ChatBackgroundLocalBean localBean = localBeanList.get(i);
                    //如果存在一致
                    if (localBean.getCurrentUserId().equals(groupEntity.getG_id()) && localBean.getUserId().equals(entity.getUser_uid())) {
                        List<ChatBackgroundLocalBean> beanList = new ArrayList<>();
                        beanList.add(localBean);
                        adapter.updateSelections(beanList);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }
}
