/*
 * Lists the users returned by a random friend search and opens a user's info screen when a row is
 * tapped. The list arrives ready-made in the starting Intent and is handed to the adapter in
 * initViews. The pagination view only hosts its ListView: auto-fetch is off, the header and footer
 * are hidden, and its pull-down callbacks are empty. FriendListAdapter draws each row with the
 * nickname, the online status, a whats-up line or the uid, and an avatar loaded asynchronously.
 * Its notifyDataSetChanged override swaps the list for the empty-state layout when there are no
 * rows.
 */
package com.raltatec.intalk.logic.sns;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.entity.FElementEntity;
import com.common.util.ToolUtils;
import com.eva.android.DataLoadableActivity;
import com.eva.android.widget.AListAdapter2;
import com.eva.android.widget.AsyncBitmapLoader;
import com.eva.android.widget.PaginationView;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;
import com.raltatec.intalk.utils.IntentFactory;

import java.util.ArrayList;

/**
 * “寻找好友”随机查询到的好友列表显示Activity。
 */
public class FindFriendResultActivity
        extends DataLoadableActivity {
    private PaginationView paginationView = null;
    private ListView friendListView = null;
    private FriendListAdapter friendListAdapter = null;
    /**
     * Empty-state layout, shown by the adapter in place of the list when there are no rows.
     */
    private LinearLayout llNoAlarms = null;
    /**
     * 查询到的好友信息列表
     */
    private ArrayList<FElementEntity> friendInfoList = null;

    /**
     * 处理paginationView的下拉、更多按钮事件的接口
     */
    private PaginationView.OnPullDownListener onPullDownListener = null;

    // 从Intent中取出查询结果列表
    @Override
    protected boolean initDataFromIntent() {
        // Element 0 of the parsed Intent list is cast unchecked to a list of FElementEntity. The
        // click listener indexes friendInfoList directly, so its order must match the adapter's
        // rows.
        Intent startingIntent = getIntent();
        ArrayList<Object>  paramsList = IntentFactory.parseFriendInfoListIntent(startingIntent);
        this.friendInfoList = (ArrayList<FElementEntity>) paramsList.get(0);

        return true;
    }

    @Override
   protected void initViews() {

        this.customeTitleBarResId = R.id.sns_friend_list_form_titleBar;
        this.setContentView(R.layout.sns_friend_result_list);
        // 设置TitleBar
        this.setTitle(R.string.sns_friend_list_form_title);
        this.llNoAlarms = (LinearLayout) findViewById(R.id.sns_friend_list_form_noAlarmsLL);
        this.paginationView = (PaginationView) findViewById(R.id.sns_friend_list_form_listView);
        // Rows go into the ListView owned by the PaginationView rather than a separate ListView.
        this.friendListView = this.paginationView.getListView();
        this.friendListAdapter = new FriendListAdapter(this);
        this.friendListAdapter.setListData(this.friendInfoList);
        this.friendListView.setAdapter(this.friendListAdapter);

        // Both callbacks are empty: the whole result is already in hand, so pulling down or asking
        // for more does nothing.
        this.onPullDownListener = new PaginationView.OnPullDownListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onMore() {

            }
        };
        // Auto-fetch is turned off, and the header and footer are hidden, leaving a plain list
        // that never pages.
        this.paginationView.enableAutoFetchMore(false, 1);
        this.paginationView.setHideFooter();
        this.paginationView.setHideHeader();
        this.paginationView.setOnPullDownListener(this.onPullDownListener);

        this.setLoadDataOnCreate(false);// 父activity创建时不加载数据
    }



    /**
     * Empty; rows come from the adapter, not from loaded data.
     */
    @Override
    protected void refreshToView(Object dateToView) {
    }

    @Override
   protected void initListeners() {
        this.friendListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, //
                                            int position, long id) {
                        // The click position is one ahead of the list index: position 1 opens
                        // friendInfoList.get(0), and position 2 opens get(1).
                        FElementEntity friendInfo = friendInfoList
                                .get(position - 1);
                        startActivity(IntentFactory.createFriendInfoIntent(
                                FindFriendResultActivity.this, friendInfo));
                    }
                });
    }

    /**
     * Returns null; the results come only from the Intent.
     */
    @Override
    protected DataFromServer queryData(String... uid) {
        return null;
    }

    /**
     * 好友昵称和状态的list列表相配置器.
     */
    private class FriendListAdapter
            extends AListAdapter2<FElementEntity> {
        /**
         * Starts at -1 before any selection is set.
         */
        protected int selectedListViewIndex = -1;

        /**
         * Avatar loader rooted at the avatar save directory plus a trailing slash, shared by every
         * row this adapter draws.
         */
        private AsyncBitmapLoader asyncLoader = null;

        public FriendListAdapter(Activity context) {
            super(context, R.layout.sns_friend_result_list_item);
            this.asyncLoader = new AsyncBitmapLoader(AvatarHelper
                    .getUserAvatarSavedDir(context) + "/");
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row still holds the previous row's texts, visibility and images, so the
            // code below resets each field it can change.
            boolean needCreateItem = convertView == null;
            FElementEntity rowData = this.listData.get(position);
            if (needCreateItem) {
                convertView = layoutInflater.inflate(itemResId, null);
            }
            // 用于显示好友的昵称

            TextView viewNikcName = (TextView) convertView
                    .findViewById(R.id.sns_friend_list_form_item_nickname);
            // 用于显示好友的UID或留言
            TextView viewUserUid = (TextView) convertView
                    .findViewById(R.id.sns_friend_list_form_item_uid);
            // 用于显示好友的头像
            ImageView viewAdavar = (ImageView) convertView
                    .findViewById(R.id.sns_friend_list_form_item_nickname_imageView);
            TextView viewUserUidLabel = (TextView) convertView
                    .findViewById(R.id.sns_friend_list_form_item_uidLabel);
            // 用于显示好友的状态
            TextView viewStatus = (TextView) convertView
                    .findViewById(R.id.sns_friend_list_form_item_statusView);
            // 显示昵称
            viewNikcName.setText(rowData.getNickname());
            // 显示UID或是留言
            if (!CommonUtils.isStringEmpty(rowData.getWhatsUp(), true)) {
                // A non-empty whats-up text replaces the uid and hides the uid label. Otherwise
                // the label is made visible again and the uid is shown, which matters for recycled
                // rows.
                viewUserUidLabel.setVisibility(View.GONE);
                viewUserUid.setText(rowData.getWhatsUp());
            }
            else {
                viewUserUidLabel.setVisibility(View.VISIBLE);
                // WhatsUp为空时显示UID
                viewUserUid.setText(rowData.getUser_uid());
            }

            // 显示默认头像
            if (rowData.isMan()) {
            }
            // Every row first gets the default avatar, so a recycled view does not keep the
            // previous user's picture while the real one loads.
            viewAdavar.setImageResource(R.drawable.head_man_offline);
            // 显示在线状态
            int statusTxtColorResId = -1;
            if (rowData.isOnline()) {
                // The status text color and a 14dp-square icon depend on online state. dip2px
                // turns 14dp into pixels, and setCompoundDrawables needs those bounds to draw the
                // icon.
                statusTxtColorResId = R.color.c_e6be85;
                int onlineStatusImgResId = R.drawable.jnchat_ic_set_choose;
                final Drawable d =//
                        getResources().getDrawable(onlineStatusImgResId);
                d.setBounds(0, 0, ToolUtils.dip2px(FindFriendResultActivity.this,14), ToolUtils.dip2px(FindFriendResultActivity.this,14));
                viewStatus.setCompoundDrawables(d, null, null, null);
                viewStatus
                        .setText(getString(R.string.sns_friend_list_form_item_status_online));
            }
            else {
                statusTxtColorResId = R.color.c_848484;
                int onlineStatusImgResId = R.drawable.sns_friend_list_form_item_status_offline_ico;
                final Drawable d =//
                        getResources().getDrawable(onlineStatusImgResId);
                d.setBounds(0, 0, ToolUtils.dip2px(FindFriendResultActivity.this,14),  ToolUtils.dip2px(FindFriendResultActivity.this,14));
                viewStatus.setCompoundDrawables(d, null, null, null);
                viewStatus
                        .setText(getString(R.string.sns_friend_list_form_item_status_offline));
            }
            // Both branches above replace the -1 start value, so a real color id is read here.
            viewStatus.setTextColor(getResources().getColor(statusTxtColorResId));
            // 头贴不为空则显示头贴
            if (!CommonUtils.isStringEmpty(rowData
                    .getUserAvatarFileName(), true)) {
                // A bitmap returned at once is set directly. A later one is set through the
                // callback, which also calls notifyDataSetChanged, so the list redraws and the
                // empty-state check runs again.
                Bitmap asyncBitmap = this.asyncLoader.loadBitmap(viewAdavar, //
                        AvatarHelper.getUserAvatarDownloadURL(context, rowData
                                .getUser_uid()), rowData
                                .getUserAvatarFileName(), new AsyncBitmapLoader.ImageCallBack() {
                            public void imageLoad(ImageView imageView,
                                                  Bitmap bitmap) {
                                imageView.setImageBitmap(bitmap);
                                notifyDataSetChanged();
                            }
                        }, 140, 140);
                if (asyncBitmap != null) {
                    viewAdavar.setImageBitmap(asyncBitmap);
                }
            }
            return convertView;
        }

        public int getSelectedListViewIndex() {
            return selectedListViewIndex;
        }

        public void setSelectedListViewIndex(int selectedListViewIndex) {
            this.selectedListViewIndex = selectedListViewIndex;
        }

        /**
         * Besides the normal refresh, toggles between the list and the empty-state layout: a count
         * of 0 shows llNoAlarms and hides the list, and any rows do the reverse.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (getCount() <= 0) {
                llNoAlarms.setVisibility(View.VISIBLE);
                friendListView.setVisibility(View.GONE);
            }
            else {
                llNoAlarms.setVisibility(View.GONE);
                friendListView.setVisibility(View.VISIBLE);
            }
        }
    }
}
