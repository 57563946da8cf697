/*
 * Shows a chosen user's ID, online state, avatar and alias, and sends that user a friend request
 * with the typed message. The user entity comes from the starting Intent in initDataFromIntent,
 * which also creates the avatar loader. initViews binds the widgets and pushes that entity through
 * refreshToView, and onResume writes the alias into the name field. The confirm button's listener
 * sends the request and closes the screen. No server data is loaded: loading on create is turned
 * off and queryData returns null.
 */
package com.raltatec.intalk.logic.sns;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.entity.FElementEntity;
import com.eva.android.DataLoadableActivity;
import com.eva.android.widget.AsyncBitmapLoader;
import com.eva.android.widget.WidgetUtils;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;
import com.raltatec.intalk.utils.IntentFactory;
import com.telbelix.chat.alias.FidAliasProvider;

import java.util.ArrayList;

/**
 * 表单：向指定用户发送加好友请求.
 */
public class AddFriendAct
        extends DataLoadableActivity {
    /**
     * 当使用者界面中点了某个指定用户后所查询到的指定用户详细信息
     */
    private FElementEntity friendInfoForInit = null;
    /**
     * The widgets below stay null until initViews binds them, which is why onResume checks name_tv
     * before writing to it.
     */
    private ImageView user_logo = null;
    private TextView id_tv = null;
    private TextView name_tv = null;
    private EditText input_message_addfriend = null;
    private TextView confirm_request = null;

    private TextView viewStatus = null;
    /**
     * Created in initDataFromIntent from the avatar save directory plus a trailing slash;
     * refreshToView uses it whenever the entity has an avatar file name.
     */
    private AsyncBitmapLoader asyncLoader = null;

    @Override
  protected void initViews() {
        this.customeTitleBarResId = R.id.sns_friend_info_form_titleBar;
        this.setContentView(R.layout.add_friend_info);
        this.user_logo = (ImageView) findViewById(R.id.user_logo);
        this.name_tv = (TextView) findViewById(R.id.name_tv);
        this.id_tv = (TextView) findViewById(R.id.id_tv);
        this.confirm_request = (TextView) findViewById(R.id.confirm_request);
        this.viewStatus = (TextView) findViewById(R.id.sns_friend_list_form_item_statusView);
        this.input_message_addfriend =(EditText)findViewById(R.id.input_message_addfriend);
        // 设置TitleBar
        this.setTitle(getString(R.string.AddFriendAct__string));

        this.setLoadDataOnCreate(false);// 父activity创建时不加载数据


        //刷新到View上去
        refreshToView(this.friendInfoForInit);
    }



    /**
     * Fills the ID text, the status icon and text, and the avatar from an FElementEntity; the
     * nickname is set in onResume, not here. Any other input, including null when no entity was
     * read yet, only raises a warning toast that shows the value.
     */
    @Override
    protected void refreshToView(Object dateToView) {
        if (dateToView != null && dateToView instanceof FElementEntity) {
            FElementEntity friendInfo = //
                    (FElementEntity) dateToView;
            // The ID row is the literal prefix followed by the uid, so uid 12345 shows as
            // "ID：12345".
            this.id_tv.setText("ID："+friendInfo.getUser_uid());

            // 显示在线状态
            if (friendInfo.isOnline()) {
                int onlineStatusImgResId = R.drawable.jnchat_ic_set_choose;
                final Drawable d =//
                        getResources().getDrawable(onlineStatusImgResId);
                // setCompoundDrawables draws with the drawable's current bounds, so they are set
                // to its minimum size first; with empty bounds the icon would not show.
                d.setBounds(0, 0, d.getMinimumWidth(),
                        d.getMinimumHeight());
                viewStatus.setCompoundDrawables(d, null, null, null);
                viewStatus
                        .setText(getString(R.string.sns_friend_list_form_item_status_online));
            }
            else {
                // Same steps as the online branch, with the offline icon and text.
                int onlineStatusImgResId = R.drawable.sns_friend_list_form_item_status_offline_ico;
                final Drawable d =//
                        getResources().getDrawable(onlineStatusImgResId);
                d.setBounds(0, 0, d.getMinimumWidth(),
                        d.getMinimumHeight());
                viewStatus.setCompoundDrawables(d, null, null, null);
                viewStatus
                        .setText(getString(R.string.sns_friend_list_form_item_status_offline));

            }

            // 头贴不为空则显示头贴
            if (!CommonUtils.isStringEmpty(friendInfo
                    .getUserAvatarFileName(), true)) {
                // If the loader returns a bitmap right away, it is set directly below; otherwise
                // the callback sets the bitmap that arrives later on the view it is handed.
                // Without an avatar file name the layout's default image stays.
                Bitmap asyncBitmap = this.asyncLoader.loadBitmap(this.user_logo, //
                        AvatarHelper.getUserAvatarDownloadURL(this, friendInfo
                                .getUser_uid()), friendInfo
                                .getUserAvatarFileName(), new AsyncBitmapLoader.ImageCallBack() {
                            public void imageLoad(ImageView imageView,
                                                  Bitmap bitmap) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }, 140, 140);
                if (asyncBitmap != null) {
                    this.user_logo.setImageBitmap(asyncBitmap);
                }
            }
        }
        else {
            WidgetUtils.showToast(this, "dateToView=" + dateToView,
                    WidgetUtils.ToastType.WARN);
        }
    }

    /**
     * The name is refreshed on every resume rather than once, so an alias changed elsewhere shows
     * when the user comes back. FidAliasProvider resolves it from the uid, with the nickname
     * passed along. It is skipped until both the entity and the view exist.
     */
    @Override
    protected void onResume() {
        if (this.friendInfoForInit != null) {
            if (this.name_tv != null) {
                this.name_tv.setText(FidAliasProvider.getInstance()
                        .getMemoSingleMemo(AddFriendAct.this,
                                friendInfoForInit.getUser_uid(),
                                friendInfoForInit.getNickname()));
            }
        }
        super.onResume();
    }

    @Override
    protected boolean initDataFromIntent() {
        // Element 0 of the parsed list is cast to FElementEntity, so the Intent must be the
        // friend-info kind; any other first element throws ClassCastException.
        Intent startingIntent = getIntent();
        ArrayList<Object> paramsList = IntentFactory//
                .parseFriendInfoIntent(startingIntent);
        this.friendInfoForInit = (FElementEntity) paramsList.get(0);
        this.asyncLoader = new AsyncBitmapLoader(AvatarHelper
                .getUserAvatarSavedDir(this) + "/");
        return true;
    }

    @Override
    protected void initListeners() {

        // Tapping confirm sends the request and then finishes the activity straight away.
        this.confirm_request.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                FElementEntity localUserInfo = MyApplication.getInstance(
                        AddFriendAct.this).getIMClientManager().getLocalUserInfo();


                // The friend limit is the local user's max-friend value parsed to int, or "1" when
                // no local user info is available; for example, "200" gives 200.
                int maxFriendNum =   CommonUtils.getIntValue(localUserInfo == null ? "1" : localUserInfo.getMaxFriend());
                // The typed message is trimmed, so a message of only spaces goes out as an empty
                // string.
                FriendInfoActivity.sendAddFriendRequest(AddFriendAct.this,
                        friendInfoForInit.getUser_uid(), friendInfoForInit.getNickname(), maxFriendNum, input_message_addfriend.getText().toString().trim());

                AddFriendAct.this.finish();
            }
        });
    }

    /**
     * Returns null; this screen never fetches data itself.
     */
    @Override
   protected DataFromServer queryData(String... uid) {
        return null;
    }

}
