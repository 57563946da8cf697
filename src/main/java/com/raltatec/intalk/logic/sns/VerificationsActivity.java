/*
 * Lists the local user's offline friend requests as verification reminders. queryData fetches
 * them, and refreshToView parses the returned string into requesters and wraps each one as an
 * alarm row. It also updates AlarmsProvider's merged friend-request alarm, or resets its count
 * when there are none. Tapping a type-1 row opens FriendReqProcessActivity for a result. When that
 * returns RESULT_OK, the rows for the processed uid are removed and the unread count goes down.
 * MessagesListAdapter renders the rows and switches between the list and an empty placeholder on
 * every data change.
 */
package com.raltatec.intalk.logic.sns;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.entity.FElementEntity;
import com.eva.android.DataLoadableActivity;
import com.eva.android.widget.AListAdapter2;
import com.eva.android.widget.AsyncBitmapLoader;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.alarm.AlarmsProvider;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;
import com.raltatec.intalk.network.http.HttpRestHelper;
import com.raltatec.intalk.network.http.async.QueryOfflineBeAddFriendsReqAsync;
import com.raltatec.intalk.utils.IntentFactory;

import java.util.ArrayList;

/**
 * 验证记录页
 */
public class VerificationsActivity extends DataLoadableActivity
{
    private static final String TAG = VerificationsActivity.class.getSimpleName();
    /** 处理【好友请求】拟发起对应的请求码（无实际意义，只要在当前activity中是唯一的即可） */
    public static final int REQUEST_CODE_FOR_PROCESS = 1;

    /**
     * Placeholder layout shown instead of the list whenever the adapter holds no rows.
     */
    private LinearLayout llNoAlarms = null;
    private ListView listView = null;
    private MessagesListAdapter listAdapter;

    @Override
    protected void initViews() {
        customeTitleBarResId = R.id.main_verification_reminders_list_titleBar;
        setContentView(R.layout.main_verification_reminders_list_view);

        llNoAlarms = (LinearLayout) findViewById(R.id.main_verification_reminders_list_noAlarmsLL);
        listView = (ListView) findViewById(R.id.main_verification_reminders_list_listView);
        // The adapter's notifyDataSetChanged touches llNoAlarms and listView, so both must be
        // looked up before the adapter is used.
        listAdapter = new MessagesListAdapter(this);
        listView.setAdapter(listAdapter);

        this.setTitle(R.string.verification_reminders_title);
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only messageType 1 (friend request) opens a screen; taps on rows of any other
                // type do nothing.
                AlarmsProvider.AlarmMessageDto amd = listAdapter.getItem(position);
                Intent intent = null;
                // 点击的是【好友请求】就去跳转好友验证页面
                if (amd.getMessageType() == 1) {
                    // 启动【好友请求处理】页面
                    intent = IntentFactory.createFriendReqProcessIntent(
                            VerificationsActivity.this, (FElementEntity) amd.getExtraObj());
                    // The request code is matched in onActivityResult to remove the handled
                    // request.
                    startActivityForResult(intent, REQUEST_CODE_FOR_PROCESS);
                }
            }
        });
    }

    @Override
    protected DataFromServer queryData(String... params) {
        // 获取离线【好友请求】列表
        return QueryOfflineBeAddFriendsReqAsync.queryOfflineBeAddFriendsReq(this);
    }

    @Override
    protected void refreshToView(Object dataToView) {
        // dataToView is cast to String and parsed into the list of requesting users.
        if (dataToView != null) {
            // 收取到的离线好友请求
            final ArrayList<FElementEntity> srcFriendsReq = HttpRestHelper.parseGetOfflineAddFriendsReqFromServer((String) dataToView);

            // 要显示在列表的数据data
            ArrayList<AlarmsProvider.AlarmMessageDto> datasToList = new ArrayList<>();
            // 加入 好友请求信息
            if(srcFriendsReq.size() > 0)
            {
                for(FElementEntity ree : srcFriendsReq)
                {
                    AlarmsProvider.AlarmMessageDto amd = AlarmsProvider.constructAddFriendReqAlarm(this, ree, 0);
                    datasToList.add(amd);
                }

                // 【好友请求】合并为1条消息放到历史对话列表中
                FElementEntity latestRee = srcFriendsReq.get(0);
                // All requests are merged into one alarm, using the first parsed request as its
                // sample and the list size as its count. For example, three requests produce one
                // merged alarm with a count of 3.
                MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider()
                        .addAddFriendReqMergeAlarm(latestRee, srcFriendsReq.size(), true, false);
            }
            else {
                // With no pending requests, the friend-request alarm count is reset.
                MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider()
                        .resetAddFriendReqAlarmFlagNum();
            }

            // 加入完整数据
            listAdapter.setListData(datasToList);
            // The overridden notifyDataSetChanged also switches the empty placeholder on or off.
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning false means no options menu is shown.
        return false;
    }

    /**
     * 删除listData中指定uid且messageType类型的消息.
     * 当前仅支持messageType = 1时，
     * 即"好友请求"类型时，从当前界面消息列表中删除好友请求信息的方法.
     *
     * @param uid 要match的uid
     * @param msgType
     */
    private void clearAddFriendReqItems(String uid, int msgType)
    {
        // The loop walks backwards so that removeItem(i) shifts only indices already visited. For
        // example, if rows 1 and 2 match, row 2 is removed first and row 1 is still at index 1.
        for(int i = listAdapter.getListData().size() - 1; i >= 0; i--)
        {
            AlarmsProvider.AlarmMessageDto amd = listAdapter.getListData().get(i);

            // Rows of a different type are skipped. A type equal to msgType other than 1 reaches
            // the error log below.
            if(msgType != amd.getMessageType())
            {}
            // 好友申请消息类型
            else if(amd.getMessageType() == 1)
            {
                FElementEntity srcUserInfo = (FElementEntity) amd.getExtraObj();
                // Each matching row lowers the unread count by one, so duplicate rows for one uid
                // each decrement it.
                if (srcUserInfo != null && srcUserInfo.getUser_uid().equals(uid))
                {
                    // 从当前界面中移除
                    listAdapter.removeItem(i);
                    // 更新消息中心未读数标签
                    MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider()
                            .accumulateAddFriendReqAlarmFlagNum(-1);
                }
            }
            else
                Log.e(TAG, "还没有实现Alarm类型="+msgType+"消息从AlarmsProvider中删除的方法，请实现之！");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode) {
            case REQUEST_CODE_FOR_PROCESS: {
                // 当已经处理了【好友请求】：必须立即从当前界面中删除此消息，而不是得等到下次页面加载时（否则体验上相当于你没有处理，还是在页面中重新加载）
                if(resultCode  == RESULT_OK)
                {
                    // On RESULT_OK, FriendReqProcessActivity always sets an intent carrying this
                    // extra.
                    String prodessedUid = data.getStringExtra(FriendReqProcessActivity.RESULT_EXTRA_IDENT_PROCESSED_UID);
                    this.clearAddFriendReqItems(prodessedUid, 1);
                }
                break;
            }
            default:
                break;
        }
    }

    private class MessagesListAdapter extends AListAdapter2<AlarmsProvider.AlarmMessageDto> {
        private AsyncBitmapLoader asyncLoader = null;

        public MessagesListAdapter(Activity context) {
            super(context, R.layout.main_verification_reminders_list_item);
            // The bitmap loader caches avatars in the user-avatar directory.
            asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDirHasSlash(context));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. Every text and the icon are reset below, so a reused row
            // does not keep the previous row's avatar.
            boolean needCreateItem = convertView == null;
            AlarmsProvider.AlarmMessageDto rowData = listData.get(position);

            if (needCreateItem) {
                convertView = layoutInflater.inflate(itemResId, null);
            }

            TextView viewTitle = (TextView) convertView.findViewById(R.id.main_verification_reminders_list_item_titleView);
            TextView viewMsgContent = (TextView) convertView.findViewById(R.id.main_verification_reminders_list_item_msgView);
            TextView viewDate = (TextView) convertView.findViewById(R.id.main_verification_reminders_list_item_dateView);
            ImageView viewIcon = (ImageView) convertView.findViewById(R.id.main_verification_reminders_list_item_iconView);

            /** 消息标题 */
            viewTitle.setText(rowData.getTitle());
            /** 消息摘要内容 */
            viewMsgContent.setText(rowData.getMsgContent());
            /** 消息日期（用于界面展示） */
            viewDate.setText(rowData.getDateHuman());
            // set default avatar icon
            viewIcon.setImageResource(R.drawable.main_alarms_sns_addfriendrequest_message_icon);


            boolean needAvatar = false;
            String uidForAvatar = null;
            String fileNameForAvatar = null;

            // 好友请求头像
            if (rowData.getMessageType() == 1) {
                // 头像URL地址还原对应的请求方uid
                if (rowData.getExtraObj() instanceof FElementEntity) {
                    // extraObj = srcUserInfo
                    FElementEntity srcUserInfo = (FElementEntity) rowData.getExtraObj();
                    if (srcUserInfo != null) {
                        // Whatever isMan returns, any non-null requester gets the head_man_offline
                        // image.
                        if (srcUserInfo.isMan()) {}
                        viewIcon.setImageResource(R.drawable.head_man_offline);
                    }
                    // 请求方的用户头像文件名
                    fileNameForAvatar = srcUserInfo.getUserAvatarFileName();
                    // An avatar is fetched only when the file name is not blank; otherwise the
                    // default icon stays.
                    if (!CommonUtils.isStringEmpty(fileNameForAvatar, true)) {
                        needAvatar = true;
                        // 好友请求方uid
                        uidForAvatar = srcUserInfo.getUser_uid();
                    }
                }
            }

            if (needAvatar && uidForAvatar != null) {
                // If a bitmap is available right away it is returned and shown at once. Otherwise
                // the callback sets it later, when loading completes.
                Bitmap bitmap = asyncLoader.loadBitmap(viewIcon, AvatarHelper.getUserAvatarDownloadURL(context, uidForAvatar),
                        fileNameForAvatar, new AsyncBitmapLoader.ImageCallBack() {
                            @Override
                            public void imageLoad(ImageView imageView, Bitmap bitmap) {
                                imageView.setImageBitmap(bitmap);
                                // Redrawing the list re-binds the rows and reruns the empty-state
                                // check.
                                MessagesListAdapter.this.notifyDataSetChanged();
                            }
                        }, 100, 100);
                if (bitmap != null) {
                    viewIcon.setImageBitmap(bitmap);
                }
            }

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // With zero rows the placeholder replaces the list; with one or more rows the list is
            // shown again.
            if (getCount() <= 0) {
                llNoAlarms.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            else {
                llNoAlarms.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }
}
