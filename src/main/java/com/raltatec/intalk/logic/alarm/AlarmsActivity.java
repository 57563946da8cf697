/*
 * Shows the list of message alarms held by the IM client manager's alarms provider, with a
 * disconnected-network hint and a pinned group banner above the list. initViews builds the list on
 * the provider's observable list and loads its data, then attaches observers for list changes,
 * network status and the banner's alarm, along with the long-press menu and a broadcast receiver.
 * When the list changes, the adapter redraws, sums the unread flag numbers into the parent
 * PortalActivity, and switches between the list and the empty layout. A tap routes by message type
 * to a chat, request or help screen. A long press opens a float menu whose actions go back to the
 * provider. onDestroy detaches every observer, the receiver and the reconnect refresh loop.
 */
package com.raltatec.intalk.logic.alarm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.entity.FElementEntity;
import com.common.entity.FToken;
import com.common.exception.NeedLoginException;
import com.common.util.GlideUtils;
import com.common.util.QRCodeUtil;
import com.common.util.ToolUtils;
import com.common.view.thirdview.ercode.zxing.activity.CaptureActivity;
import com.eva.android.ArrayListObservable;
import com.eva.android.DataLoadableActivity;
import com.eva.android.widget.AListAdapter2;
import com.eva.android.widget.AsyncBitmapLoader;
import com.eva.android.widget.WidgetUtils;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.alarm.AlarmsProvider.AlarmMessageDto;
import com.raltatec.intalk.logic.chat_friend.utils.AvatarGetWrapper;
import com.raltatec.intalk.logic.chat_group.impl.GroupsProvider;
import com.raltatec.intalk.logic.launch.LoginActivity;
import com.raltatec.intalk.logic.launch.PortalActivity;
import com.raltatec.intalk.logic.more.avatar.AvatarHelper;
import com.raltatec.intalk.logic.sns_group.GroupsActivity;
import com.raltatec.intalk.utils.BroadcastToolKits;
import com.raltatec.intalk.utils.IntentFactory;
import com.raltatec.intalk.utils.LaguageHelper;
import com.raltatec.intalk.utils.PreferencesToolkits;
import com.raltatec.intalk.utils.ToolKits;
import com.raltatec.jchat.util.PermissionUtils;
import com.raltatec.jchat.view.popup.PopupHPMoreItemView;
import com.raltatec.jchat.view.searchview.SearchView;
import com.raltatec.jchat.view.wraplistview.WrapContentListView;
import com.quavinex.net.openmob.mobileimsdk.android.ClientCoreSDK;
import com.quavinex.net.openmob.mobileimsdk.android.core.AutoReLoginDaemon;
import com.telbelix.asset.paycode.PayCodeAct;
import com.telbelix.chat.alias.FidAliasProvider;
import com.telbelix.chat.search.friend.SearchFriendAct;
import com.telbelix.wallet.psw.SafePswAct;
import com.noober.floatmenu.FloatMenu;
import com.noober.floatmenu.MenuItem;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.im.dto.MsgBody4Guest;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class AlarmsActivity extends DataLoadableActivity {
    private final static String TAG = AlarmsActivity.class.getSimpleName();

    private WrapContentListView listView = null;
    private SearchView search_sv;
    private AlarmsListAdapter listAdapter = null;
    private PopupHPMoreItemView popupHPMoreItemView;

    private final int CONTEXT_MENU_ID_DELETE$ALARMS = 1;
    private final int CONTEXT_MENU_ID_ALWAYSTOP$ALARMS = 2;
    private final int CONTEXT_MENU_ID_CANCEL$ALWAYSTOP$ALARMS = 3;
    private final int CONTEXT_MENU_ID_SETUP$HAS$READ = 4;
    private final int CONTEXT_MENU_ID_SETUP$UN$READ = 5;
    /**
     * Raw screen coordinates of the latest ACTION_DOWN, written by dispatchTouchEvent and used as
     * the anchor point of the long-press float menu.
     */
    private Point floatMenuShowPoint = new Point();
    /**
     * Kept in a field so onDestroy can remove this same observer from the provider's observable
     * list.
     */
    private Observer listDatasObserver = null;
    private LinearLayout llNoAlarms = null;
    private NetConnectionFaildHintWrapper netConnectionFaildHintWrapper = null;
    private BBSAlarmUIWrapper bbsAlarmUIWrapper = null;
    /**
     * Set on long-press. When a menu item fires, the index is recomputed from the provider list by
     * looking up current_item_dto, so the dto is the value that matters.
     */
    private int current_position_index = -1;
    private AlarmMessageDto current_item_dto = null;
    /**
     * Kept so onDestroy can unregister the same receiver instance.
     */
    private BroadcastReceiver resetGroupAvatarCacheBR = null;
    private AvatarGetWrapper avatarGetWrapper = null;

    /**
     * Logs out through LoginActivity.doLogout, passing the hosting parent activity and true as
     * given.
     */
    @Override
    public void onBackPressed() {
        LoginActivity.doLogout(this.getParent(), true, null);
    }

    @Override
    protected void initViews() {
        customeTitleBarResId = R.id.main_alarms_list_titleBar;
        setContentView(R.layout.main_alarms_list_view);
        setTitle(R.string.portal_activity_news);
        popupHPMoreItemView = new PopupHPMoreItemView(this);
        // The left back button is hidden and the right button becomes a text-less plus icon. Its
        // click, set in initListeners, opens popupHPMoreItemView.
        getCustomeTitleBar().getLeftBackButton().setVisibility(View.GONE);
        getCustomeTitleBar().getRightGeneralButton().setVisibility(View.VISIBLE);
        getCustomeTitleBar().getRightGeneralButton().setText("");
        getCustomeTitleBar().getRightGeneralButton().setBackgroundResource(R.drawable.jnchat_ic_add);
        llNoAlarms = (LinearLayout) findViewById(R.id.main_alarms_list_noAlarmsLL);
        search_sv = (SearchView) findViewById(R.id.search_sv);
        // _initListView must run first because it creates the alarms provider when it is absent.
        // _initExtraDatas and _initOtherUI then dereference getAlarmsProvider() with no null
        // check.
        _initListView();
        _initExtraDatas();
        _initOtherUI();
        _initContexMenu();
        _initBroadCastReciever();
        // 设置item的点击事件;
        popupHPMoreItemView.setOnItemClickListener(new PopupHPMoreItemView.OnItemClickListener() {

            @Override
            public void onScanClick() {
                // The scanner opens only when the camera permission check passes; otherwise the
                // popup stays open. Request code 3 has no branch in onActivityResult, so the scan
                // result goes to QRCodeUtil.onScanActivityResult.
                if (PermissionUtils.check2dCameraPermission(AlarmsActivity.this)) {
                    Intent intent = new Intent(AlarmsActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, 3);
                    popupHPMoreItemView.dismiss();
                }
            }

            @Override
            public void onCreateGroup() {
                // 启动创建群聊界面;
                Intent i = IntentFactory.createGroupMemberActivityIntent(AlarmsActivity.this, 0, null, true);
                startActivity(i);
                popupHPMoreItemView.dismiss();
            }

            @Override
            public void onGetAndPay() {
                // 收付款
                try {
                    // isSec_pwd decides whether the user must first set a payment password or is
                    // asked to verify it. A NeedLoginException is swallowed, and the popup is
                    // still dismissed below.
                    FToken t = ToolUtils.getToken(AlarmsActivity.this, false);
                    if (!t.isSec_pwd()) {
                        SafePswAct.startBySettingPassWord(AlarmsActivity.this);
                    } else {
                        SafePswAct.startByCheckPayPassWord(AlarmsActivity.this);
                    }
                } catch (NeedLoginException e) {
                }
                popupHPMoreItemView.dismiss();
            }

            @Override
            public void onAddFriend() {
                startActivity(new Intent(AlarmsActivity.this, SearchFriendAct.class));
                popupHPMoreItemView.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 30001 together with resultCode 30002 opens PayCodeAct with needCheck
        // set to 1. Every other result, including the scan started with request code 3, is passed
        // to QRCodeUtil.
        if (requestCode == 30001 && resultCode == 30002) {
            Intent intent = new Intent(this, PayCodeAct.class);
            intent.putExtra("needCheck", 1);
            startActivity(intent);
        } else {
            QRCodeUtil.onScanActivityResult(this, requestCode, resultCode, data, null);
        }
    }

    private void _initListView() {
        // Called whenever the provider's alarm list reports a change, so the list and the unread
        // total in the parent stay in step with the provider.
        listDatasObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                listAdapter.notifyDataSetChanged();
            }
        };

        // The provider is created on first use. The second check below attaches the observer only
        // if creation produced a provider.
        if (MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider() == null) {
            MyApplication.getInstance(this).getIMClientManager().initAlarmsProvider();
        }
        if (MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider() != null) {
            MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().getAlarmsData().addObserver(listDatasObserver);
        }
        listView = (WrapContentListView) findViewById(R.id.main_alarms_list_listView);
        listAdapter = new AlarmsListAdapter(this);
        listView.setAdapter(listAdapter);


        // This first refresh runs the overridden notifyDataSetChanged, which also pushes the
        // unread total to the parent and picks the list or the empty layout.
        listAdapter.notifyDataSetChanged();
    }

    private void _initOtherUI() {

        // The wrapper's constructor calls refreshUI, so the hint matches the connection state at
        // once, before any network event arrives.
        netConnectionFaildHintWrapper = new NetConnectionFaildHintWrapper(this);
        Observer netConnectedChangeForAlarmActivityObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (netConnectionFaildHintWrapper != null) {
                    netConnectionFaildHintWrapper.refreshUI();
                }
            }
        };
        // The base event listener holds a single network status observer, and onDestroy sets it
        // back to null.
        MyApplication.getInstance(this).getIMClientManager().getBaseEventListener().setNetworkStatusObserver(netConnectedChangeForAlarmActivityObserver);


        bbsAlarmUIWrapper = new BBSAlarmUIWrapper(this);
        Observer bbsMsgObs = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // A null arg is ignored, so the banner keeps its last content. refreshData's null
                // branch, which shows the click hint, is not reached from this observer.
                if (arg != null) {
                    bbsAlarmUIWrapper.refreshData((AlarmMessageDto) arg);
                }
            }
        };
        // Attaches the banner observer to the provider's BBS alarm data. onDestroy clears it with
        // setObserver(null).
        MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().getBBSAlarmData().setObserver(bbsMsgObs);


    }

    private void _initContexMenu() {
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // An invalid position still returns true, which consumes the long-click without
                // showing a menu.
                if (listAdapter.checkIndexValid(position)) {
                    current_position_index = position;
                    listAdapter.setSelectedListViewIndex(position);
                    AlarmMessageDto d = listAdapter.getListData().get(current_position_index);
                    current_item_dto = d;
                    ArrayList<MenuItem> menuItemList = new ArrayList<MenuItem>();
                    // Items depend on the message type and state of d. For example, an unpinned
                    // type 9 alarm with flag "2" gets set-top, set-read and delete.
                    addContextMenuItems(menuItemList, d);
                    FloatMenu floatMenu = new FloatMenu(AlarmsActivity.this);
                    floatMenu.items(menuItemList);
                    floatMenu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                            // The float menu reports the position of the tapped entry in the list
                            // given to items(), so it indexes menuItemList directly.
                            MenuItem mi = menuItemList.get(position);
                            if (mi != null) {
                                fireContextMenuItemSelected(mi);
                            }
                        }
                    });
                    // Anchored at the finger position recorded by dispatchTouchEvent on the
                    // ACTION_DOWN that began this long press.
                    floatMenu.show(floatMenuShowPoint);
                }
                return true;
            }
        });
    }


    @Override
    protected void initListeners() {
        // listView的item点击事件;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is stored as the selection and read straight back, so amd is
                // the item at position.
                listAdapter.setSelectedListViewIndex(position);
                AlarmMessageDto amd = listAdapter.getItem(listAdapter.getSelectedListViewIndex());
                if (amd != null) {
                    // Types 1, 8, 4, 2, 9, 6 and 7 each open their own screen; any other type
                    // shows a toast. Types 8 and 4 open a normal chat if the sender is in the
                    // roster, otherwise a temp chat under the sender's nickname.
                    if (amd.getMessageType() == 1) {
                        startActivity(IntentFactory.createVerificationRemindersActivityIntent(AlarmsActivity.this));
                    } else if (amd.getMessageType() == 8) {
                        MsgBody4Guest tcmd = amd.getExtraObj_for_tempChatMessage();
                        if (tcmd != null) {
                            String fromUid = tcmd.getF();
                            if (MyApplication.getInstance(AlarmsActivity.this).getIMClientManager().getRosterProvider().isUserInRoster(fromUid)) {
                                startActivity(IntentFactory.createChatIntent(AlarmsActivity.this, fromUid));
                            } else {
                                startActivity(IntentFactory.createTempChatIntent(AlarmsActivity.this, fromUid, tcmd.getNickName()));
                            }
                        }
                    } else if (amd.getMessageType() == 4) {
                        // 接收添加好友的请求
                        FElementEntity roster = amd.getExtraObj_for_reviceMessage();
                        if (roster != null) {
                            if (MyApplication.getInstance(AlarmsActivity.this).getIMClientManager().getRosterProvider().isUserInRoster(roster.getUser_uid())) {
                                startActivity(IntentFactory.createChatIntent(AlarmsActivity.this, roster.getUser_uid()));
                            } else {
                                startActivity(IntentFactory.createTempChatIntent(AlarmsActivity.this, roster.getUser_uid(), roster.getNickname()));
                            }
                        }
                    } else if (amd.getMessageType() == 2) {
                        // 自己发送的添加好友的请求被拒绝
                        FElementEntity ree = amd.getExtraObj_for_addFriendBeReject();
                        if (ree != null) {
                            startActivity(IntentFactory.createFriendInfoIntent(AlarmsActivity.this, ree));
                        }
                    } else if (amd.getMessageType() == 9) {
                        String gid = amd.getExtraObj_for_groupChatMessage();
                        final String gname = amd.getTitle();
                        Log.i(TAG, "从首页点击进入群聊：gid=" + gid + ", gname=" + gname);
                        // Both the group id and the title, used as the group name, must be
                        // non-null; otherwise the tap does nothing.
                        if (gid != null && gname != null) {
                            startActivity(IntentFactory.createGroupChatIntent(AlarmsActivity.this, gid, gname));
                        }
                    } else if (amd.getMessageType() == 6) {//帮助
                        startActivity(IntentFactory.createHelpActivityIntent(AlarmsActivity.this, 0, true));
                    } else if (amd.getMessageType() == 7) {//常见问题
                        // Opens one of two server pages built from
                        // MyApplication.HTTP_SERVER_ROOT_URL. The simplified-Chinese page is
                        // chosen when LaguageHelper reports that locale.
                        startActivity(IntentFactory.createCommonWebActivityIntent(AlarmsActivity.this, LaguageHelper.isChinese_SimplifiedChinese() ? "http://" + MyApplication.HTTP_SERVER_ROOT_URL + "/chatserver/clause/qna_cn.html" : "http://" + MyApplication.HTTP_SERVER_ROOT_URL + "/chatserver/clause/qna.html"));
                    } else {
                        WidgetUtils.showToast(AlarmsActivity.this, getString(R.string.alarms_provider_no_function));
                    }
                }
            }
        });

        getCustomeTitleBar().getRightGeneralButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is shown anchored to the tapped title-bar button.
                popupHPMoreItemView.showPop(view);
            }
        });

    }

    protected void _initExtraDatas() {
        // Runs on every initViews. The provider already exists here because _initListView created
        // it if needed.
        MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().loadDatasOnce();
    }

    protected void _initBroadCastReciever() {
        resetGroupAvatarCacheBR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The group id comes from the "gid" extra of the broadcast.
                String gid = intent.getStringExtra("gid");
                Log.i(TAG, "【首页\"消息\"-收到重置群组" + gid + "头像缓存的广播！】");

                // Drops that group's cached avatar, so the next getView for the group loads it
                // again.
                listAdapter.clearGroupAvatarCache(gid);
            }
        };
        // Registered in initViews and unregistered in onDestroy.
        BroadcastToolKits.resetGroupAvatarCache_REGISTER(this, resetGroupAvatarCacheBR);
    }

    /**
     * Returns null and makes no server query; the rows come from the alarms provider's list
     * through the adapter.
     */
    @Override
    protected DataFromServer queryData(String... params) {
        return null;
    }

    @Override
    protected void refreshToView(Object dataToView) {
    }

    /**
     * Redraws the list and the banner's silence icon each time the screen returns, since tone
     * settings and counts may have changed elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        listAdapter.notifyDataSetChanged();
        bbsAlarmUIWrapper.onParentResume();
    }

    /**
     * Each detach step has its own empty catch, so a failure in one step does not skip the later
     * ones. super.onDestroy runs last.
     */
    @Override
    protected void onDestroy() {
        if (this.avatarGetWrapper != null) {
            this.avatarGetWrapper.releaseAvatarBitmap();
        }
        if (netConnectionFaildHintWrapper != null) {
            // Stops the once-per-second reconnect hint loop, so no refreshUI runs after the
            // activity is gone.
            netConnectionFaildHintWrapper.stopRefresh();
        }
        try {
            MyApplication.getInstance(this).getIMClientManager().getBaseEventListener().setNetworkStatusObserver(null);
        } catch (Exception e) {
        }

        try {
            ArrayListObservable<AlarmMessageDto> alarmDatas = MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().getAlarmsData();
            if (alarmDatas != null && listDatasObserver != null) {
                alarmDatas.removeObserver(listDatasObserver);
            }
        } catch (Exception e) {
        }

        try {
            MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().getBBSAlarmData().setObserver(null);
        } catch (Exception e) {
        }

        BroadcastToolKits.resetGroupAvatarCache_UNREGISTER(this, resetGroupAvatarCacheBR);

        super.onDestroy();
    }

    /**
     * Returning false means no options menu is shown for this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Records the raw screen position of every ACTION_DOWN before normal dispatch. The event is
     * always passed to super unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            floatMenuShowPoint.x = (int) ev.getRawX();
            floatMenuShowPoint.y = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Fills menuItemsList in display order. Only types 9, 4 and 8 get the pin and read items; all
     * types end with delete. For example, a pinned type 4 alarm with flag "0" gives cancel-top,
     * set-unread, delete, and a type 1 alarm gives delete only.
     */
    protected void addContextMenuItems(ArrayList<MenuItem> menuItemsList, AlarmsProvider.AlarmMessageDto d) {
        // A null list adds nothing. d is dereferenced without a check, so it must be non-null.
        if (menuItemsList != null) {

            // 仅群聊、好友请求和临时聊天消息支持置顶及已读/未读设置
            if (d.getMessageType() == 9
                    || d.getMessageType() == 4
                    || d.getMessageType() == 8) {
                // 取消置顶
                if (d.isAlwaysTop()) {
                    menuItemsList.add(new MenuItem().setItem(getString(R.string.AlarmsAct_cancel_top))
                            .setItemActionId(CONTEXT_MENU_ID_CANCEL$ALWAYSTOP$ALARMS));
                }
                // 置顶
                else {
                    menuItemsList.add(new MenuItem().setItem(getString(R.string.AlarmsAct_set_top))
                            .setItemActionId(CONTEXT_MENU_ID_ALWAYSTOP$ALARMS));
                }

                // 设为已读
                if (CommonUtils.getIntValue(d.getFlagNum(), 0) > 0) {
                    menuItemsList.add(new MenuItem().setItem(getString(R.string.AlarmsAct_set_alread))
                            .setItemActionId(CONTEXT_MENU_ID_SETUP$HAS$READ));
                }
                //设为未读
                else {
                    menuItemsList.add(new MenuItem().setItem(getString(R.string.AlarmsAct_cancel_read))
                            .setItemActionId(CONTEXT_MENU_ID_SETUP$UN$READ));
                }
            }

            // 删除操作对所有类型的消息提醒都显示
            menuItemsList.add(new MenuItem().setItem($$(R.string.general_delete))
                    .setItemActionId(CONTEXT_MENU_ID_DELETE$ALARMS));
        }
    }

    /**
     * Applies the chosen menu action to the alarm saved at long-press time, looked up again in the
     * provider's live list.
     */
    protected void fireContextMenuItemSelected(com.noober.floatmenu.MenuItem item) {
        ArrayListObservable<AlarmsProvider.AlarmMessageDto> alarmDatas = MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().getAlarmsData();
        // The row chosen at long-press time is located again in the provider's live list; if it
        // is no longer there, nothing is done.
        current_position_index = alarmDatas.getDataList().indexOf(current_item_dto);
        if (current_position_index < 0) {
            return;
        }
        AlarmsProvider.AlarmMessageDto currentItemDto = alarmDatas.getDataList().get(current_position_index);

        switch (item.getItemActionId()) {
            case CONTEXT_MENU_ID_DELETE$ALARMS: {
                // System-defined alarms cannot be deleted; an info toast is shown instead and the
                // list is left as it is.
                if (currentItemDto != null && AlarmsProvider.isSystemDefineAlarm(currentItemDto.getMessageType())) {
                    WidgetUtils.showToast(this,
                            getString(R.string.main_alarms_list_view_cant_delete_systemdefine),
                            WidgetUtils.ToastType.INFO);
                } else {
                    // Removal uses the index just found in the provider list, not the list
                    // position saved at long-press time.
                    MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().removeAlarm(this, current_position_index, true);
                }
                break;
            }
            case CONTEXT_MENU_ID_ALWAYSTOP$ALARMS: {
                // Pinning goes through the provider, and the adapter is refreshed right after so
                // the pin icon and the shared list redraw.
                MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().setAlwaysTop(this, true, currentItemDto);
                listAdapter.notifyDataSetChanged();
                break;
            }
            case CONTEXT_MENU_ID_CANCEL$ALWAYSTOP$ALARMS: {
                MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().setAlwaysTop(this, false, currentItemDto);
                listAdapter.notifyDataSetChanged();
                break;
            }
            case CONTEXT_MENU_ID_SETUP$HAS$READ: {
                // true marks the alarm read and false, in the case below, marks it unread. Each is
                // followed by a refresh that also updates the parent's unread total.
                MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().setupReadOrUnread(this, currentItemDto, true);
                listAdapter.notifyDataSetChanged();
                break;
            }
            case CONTEXT_MENU_ID_SETUP$UN$READ: {
                MyApplication.getInstance(this).getIMClientManager().getAlarmsProvider().setupReadOrUnread(this, currentItemDto, false);
                listAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 返回键改为回到桌面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key launches the home screen with FLAG_ACTIVITY_CLEAR_TOP, sending the app to
        // the background. Returning true stops further handling of the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            this.startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fills the banner layout from the latest BBS alarm and keeps its silence icon current. A tap
     * anywhere on the banner opens the default group's chat.
     */
    private static class BBSAlarmUIWrapper {
        private Activity parentActivity = null;
        private ViewGroup layoutOfBBSAlarm = null;
        private ViewGroup layoutOfMessage = null;
        private ViewGroup layoutOfClickHint = null;
        private ImageView viewMessageAlarmHeadIcon = null;
        private TextView viewMessageAlarmDate = null;
        private TextView viewMessageAlarmFlagNum = null;
        private TextView viewMessageAlarmTitle = null;
        private TextView viewMessageAlarmMsg = null;
        private ImageView viewSilence = null;

        protected AsyncBitmapLoader asyncLoader = null;

        public BBSAlarmUIWrapper(Activity parentActivity) {
            this.parentActivity = parentActivity;
            // The avatar loader caches under the user avatar directory. 1024 is passed to the
            // loader as given.
            this.asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDirHasSlash(parentActivity), 1024);
            initViews();
            initListeners();
        }

        private void initViews() {
            this.layoutOfBBSAlarm = (ViewGroup) parentActivity.findViewById(R.id.main_alarms_bbs_layout);
            this.layoutOfMessage = (ViewGroup) parentActivity.findViewById(R.id.main_alarms_bbs_message_alarmRL);
            this.layoutOfClickHint = (ViewGroup) parentActivity.findViewById(R.id.main_alarms_bbs_click_hintRL);
            this.viewMessageAlarmHeadIcon = (ImageView) parentActivity.findViewById(R.id.main_alarms_bbs_message_alarm_headIconView);
            this.viewMessageAlarmDate = (TextView) parentActivity.findViewById(R.id.main_alarms_bbs_message_alarm_dateView);
            this.viewMessageAlarmFlagNum = (TextView) parentActivity.findViewById(R.id.main_alarms_bbs_message_alarm_flagNumView);
            this.viewMessageAlarmTitle = (TextView) parentActivity.findViewById(R.id.main_alarms_bbs_message_alarm_titleView);
            this.viewMessageAlarmMsg = (TextView) parentActivity.findViewById(R.id.main_alarms_bbs_message_alarm_msgView);
            this.viewSilence = (ImageView) parentActivity.findViewById(R.id.main_alarms_bbs_silenceImageView);
        }

        private void initListeners() {
            this.layoutOfBBSAlarm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GroupEntity bbsGe = GroupsProvider.getDefaultWordChatEntity();
                    // The group id and name come from GroupsProvider.getDefaultWordChatEntity, not
                    // from the alarm data.
                    BBSAlarmUIWrapper.this.parentActivity.startActivity(IntentFactory.createGroupChatIntent(parentActivity, bbsGe.getG_id(), bbsGe.getG_name()));
                }
            });
        }

        private void refreshSilenceUI() {
            // The banner's tone preference is stored under the group id "-1". The silence icon
            // shows when that tone is off, the member icon when it is on.
            if (!PreferencesToolkits.isGroupMsgToneOpen(parentActivity, "-1")) {
                viewSilence.setImageResource(R.drawable.bbs_chatting_layout_silence_icon);
            } else {
                viewSilence.setImageResource(R.drawable.bbs_chatting_layout_member_icon);
            }
        }

        private void onParentResume() {
            refreshSilenceUI();
        }

        /**
         * The message layout and the click hint are mutually exclusive: exactly one of the two is
         * visible.
         */
        private void setMessageAlarmVisible(boolean visible) {
            if (visible) {
                layoutOfMessage.setVisibility(View.VISIBLE);
                layoutOfClickHint.setVisibility(View.GONE);
            } else {
                layoutOfMessage.setVisibility(View.GONE);
                layoutOfClickHint.setVisibility(View.VISIBLE);
            }
        }

        /**
         * With data, fills date, count, title and text, loads the avatar and shows the message
         * layout. With null, shows only the click hint.
         */
        public void refreshData(AlarmsProvider.AlarmMessageDto data) {
            if (data != null) {
                this.viewMessageAlarmDate.setText(data.getDateHuman());
                this.viewMessageAlarmFlagNum.setText(data.getFlagNum());
                this.viewMessageAlarmTitle.setText(data.getTitle());
                this.viewMessageAlarmMsg.setText(data.getMsgContent());

                // A count of 0 or less hides the badge, though its text was still set above.
                if (CommonUtils.getIntValue(data.getFlagNum()) <= 0) {
                    this.viewMessageAlarmFlagNum.setVisibility(View.GONE);
                } else {
                    this.viewMessageAlarmFlagNum.setVisibility(View.VISIBLE);
                }

                // The extra object is cast to String and used as the user id for the avatar
                // download URL.
                String url = AvatarHelper.getUserAvatarDownloadURL(this.parentActivity, (String) data.getExtraObj());
                // The bitmap returned now is rounded and shown at once. The callback sets a
                // rounded copy when loading finishes, at 100 by 100.
                Bitmap bitmap = asyncLoader.loadBitmap(this.viewMessageAlarmHeadIcon, url, null, new AsyncBitmapLoader.ImageCallBack() {

                    @Override
                    public void imageLoad(ImageView imageView, Bitmap bitmap) {
                        imageView.setImageBitmap(ToolKits.toRound(parentActivity, bitmap));// 生成圆角图片
                    }
                }, 100, 100);
                bitmap = ToolKits.toRound(parentActivity, bitmap);
                // When no rounded bitmap is available yet, the default avatar is shown until the
                // callback replaces it.
                if (bitmap == null) {
                    // 显示默认的头像
                    this.viewMessageAlarmHeadIcon.setImageResource(R.drawable.bbs_chatting_layout_avatar_defaulthed_img);
                } else {
                    // 显示缓存的圆角头像
                    this.viewMessageAlarmHeadIcon.setImageBitmap(bitmap);
                }
                setMessageAlarmVisible(true);
            } else {
                setMessageAlarmVisible(false);
            }
        }
    }

    /**
     * Shows a tappable hint while the IM core is disconnected, with text built from
     * AutoReLoginDaemon's reconnect counters. A tap opens the system settings screen.
     */
    private static class NetConnectionFaildHintWrapper {
        private Activity parentActivity = null;
        private ViewGroup layoutOfNetFaild = null;
        /**
         * Created while the activity is initialised, so the handler posts refreshRunnable to the
         * thread that built the activity.
         */
        private final Handler refreshHandler = new Handler();
        private final Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                refreshUI();
            }
        };

        private void stopRefresh() {
            refreshHandler.removeCallbacks(refreshRunnable);
        }

        public NetConnectionFaildHintWrapper(Activity parentActivity) {
            this.parentActivity = parentActivity;
            initViews();
            initListeners();
            refreshUI();
        }

        private void initViews() {
            this.layoutOfNetFaild = (ViewGroup) parentActivity.findViewById(R.id.main_alarms_list_netFaildRL);
        }

        private void initListeners() {
            this.layoutOfNetFaild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NetConnectionFaildHintWrapper.this.parentActivity.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                }
            });
        }

        public void refreshUI() {
            // Pending runs are cleared first. refreshUI is called both by the network observer and
            // by its own runnable, and this keeps at most one refresh queued.
            refreshHandler.removeCallbacks(refreshRunnable);
            if (!ClientCoreSDK.getInstance().isConnectedToServer()) {
                this.layoutOfNetFaild.setVisibility(View.VISIBLE);
                try {
                    // The hint resource is formatted with RECONECT_TIME and RECONECT_CODE as
                    // strings. If that throws, the literal fallback below shows the same two
                    // values.
                    setText(MyApplication.getActivity().getString(R.string.alarms_list_view_net_faild_hint2
                            , AutoReLoginDaemon.RECONECT_TIME + ""
                            , AutoReLoginDaemon.RECONECT_CODE + ""));
                } catch (Exception e) {
                    setText("正在尝试第" + AutoReLoginDaemon.RECONECT_TIME + "次重连,当前连接代码是" + AutoReLoginDaemon.RECONECT_CODE);
                }
                // While disconnected this re-schedules itself every 1000 ms until
                // isConnectedToServer is true, so the hint text follows the reconnect counters;
                // the loop stops on connection or when the activity is destroyed.
                refreshHandler.postDelayed(refreshRunnable, 1000);
            } else {
                this.layoutOfNetFaild.setVisibility(View.GONE);
                try {
                    // Once connected, the reconnect attempt counter is set back to 1, so the next
                    // disconnection's hint starts counting again.
                    AutoReLoginDaemon.RECONECT_TIME = 1;
                } catch (Exception e) {
                }
            }
        }

        /**
         * Looked up on the first setText call and then reused. If the lookup fails it stays null
         * and setText does nothing.
         */
        private TextView textView2;

        public void setText(String msg) {
            if (textView2 == null) {
                try {
                    textView2 = (TextView) parentActivity.findViewById(R.id.textView2);
                } catch (Exception e) {
                }
            }
            if (textView2 != null)
                textView2.setText(msg);
        }
    }

    /**
     * Adapter over the provider's alarm list. Group avatars go through asyncLoader; user avatars
     * go through GlideUtils.
     */
    private class AlarmsListAdapter extends AListAdapter2<AlarmMessageDto> {

        /**
         * -1 means no selection. It is set on tap and on long-press, and read back by the click
         * handler.
         */
        protected int selectedListViewIndex = -1;
        private AsyncBitmapLoader asyncLoader = null;

        public AlarmsListAdapter(Activity context) {
            super(context, R.layout.main_alarms_list_item2);
            this.asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDirHasSlash(context));
        }

        @Override
        protected ArrayList<AlarmsProvider.AlarmMessageDto> createListData() {
            // Returns the provider's own list, so adapter and provider share one list, and a
            // provider change appears on the next notifyDataSetChanged.
            ArrayListObservable<AlarmsProvider.AlarmMessageDto> alarmDatas = MyApplication.getInstance(context).getIMClientManager().getAlarmsProvider().getAlarmsData();

            return alarmDatas.getDataList();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and holder for the item at position. convertView is not
            // used.
            final AlarmsProvider.AlarmMessageDto rowData = listData.get(position);
            VH vh = new VH();
            View view = layoutInflater.inflate(this.itemResId, null);
            vh.viewTitle = (TextView) view.findViewById(R.id.main_alarms_list_item_titleView);
            vh.viewMsgContent = (TextView) view.findViewById(R.id.main_alarms_list_item_msgView);

            vh.groupatme_tv = view.findViewById(R.id.groupatme_tv);
            vh.viewDate = (TextView) view.findViewById(R.id.main_alarms_list_item_dateView);
            vh.viewFlagNum = (TextView) view.findViewById(R.id.main_alarms_list_item_flagNumView);
            vh.viewIcon = (ImageView) view.findViewById(R.id.main_alarms_list_item_iconView);
            vh.viewSilentIcon = (ImageView) view.findViewById(R.id.main_alarms_list_item_silentIconView);
            vh.viewIsAlwaysTop = (ImageView) view.findViewById(R.id.main_alarms_list_item_alwayTopIconView);
            // The @-me marker starts hidden on every row; only type 9 rows can show it again
            // below.
            vh.groupatme_tv.setVisibility(View.GONE);
            // Checks run in order and the first match wins. Content containing both "redId" and
            // "location_desp" shows the red-packet label; content with none of the keys is shown
            // as it is.
            if (rowData.getMsgContent().contains("redId")) {
                vh.viewMsgContent.setText(AlarmsActivity.this.getString(R.string.o_get_news_redpacket));
            } else if (rowData.getMsgContent().contains("idcard_userId")) {
                vh.viewMsgContent.setText("[" + context.getString(R.string.o_get_news_idcard) + "]");
            } else if (rowData.getMsgContent().contains("location_desp")) {
                vh.viewMsgContent.setText("[" + context.getString(R.string.o_get_news_location) + "]");
            } else if (rowData.getMsgContent().contains("sv_videoUrl")) {
                vh.viewMsgContent.setText("[" + context.getString(R.string.general_smvideo_desc) + "]");
            } else if (rowData.getMsgContent().contains("largetxt_id")) {
                vh.viewMsgContent.setText("[" + context.getString(R.string.general_largetxt) + "]");
            } else {
                vh.viewMsgContent.setText(rowData.getMsgContent());
            }
            vh.viewDate.setText(rowData.getDateHuman());

            // The badge shows only for a non-empty count that parses above 0. For example, "3"
            // shows 3 and "0" hides the badge.
            if (rowData.getFlagNum() != null && rowData.getFlagNum().length() > 0 && Integer.parseInt(rowData.getFlagNum()) > 0) {
                vh.viewFlagNum.setVisibility(View.VISIBLE);
                vh.viewFlagNum.setText(rowData.getFlagNum());
            } else {
                vh.viewFlagNum.setVisibility(View.GONE);
            }

            vh.viewIsAlwaysTop.setVisibility(rowData.isAlwaysTop() ? View.VISIBLE : View.GONE);

            // Set by the branches below when a row should load a user avatar. The load itself
            // happens once, after the type branches.
            boolean needUserAvatar = false;
            String uidForUserAvatar = null;

            // 好友消息的标题优先显示备注名
            if (rowData.getExtraObj() instanceof RosterElementEntity) {
                RosterElementEntity e = (RosterElementEntity) rowData.getExtraObj();
                vh.viewTitle.setText((FidAliasProvider.getInstance()).getMemoSingleMemo(AlarmsActivity.this, e.getUser_uid(), rowData.getTitle()));
            } else {
                vh.viewTitle.setText(rowData.getTitle());
            }
            // Types 2 and 4 get their own placeholder icons, but both take avatar data from
            // getExtraObj_for_reviceMessage.
            if (rowData.getMessageType() == 2
                    || rowData.getMessageType() == 4) {
                // 自己对外发出的添加好友请求被对方拒绝
                if (rowData.getMessageType() == 2) {
                    vh.viewIcon.setImageResource(R.drawable.main_alarms_sns_addfriendreject2r_message_icon);
                }
                // 对方给我发送的添加好友请求消息
                else if (rowData.getMessageType() == 4) {
                    vh.viewIcon.setImageResource(R.drawable.head_man_offline);
                }
                // 头像数据
                FElementEntity srcUserInfo = rowData.getExtraObj_for_reviceMessage();
                if (srcUserInfo != null) {
                    // A user avatar is loaded only when the sender has a non-blank avatar file
                    // name.
                    if (!CommonUtils.isStringEmpty(srcUserInfo.getUserAvatarFileName(), true)) {
                        needUserAvatar = true;
                        uidForUserAvatar = srcUserInfo.getUser_uid();
                    }
                }
            }

            else if (rowData.getMessageType() == 8) {
                // Temp chat rows always request the sender's avatar when the message body is
                // present, whatever its avatar file name.
                vh.viewIcon.setImageResource(R.drawable.main_alarms_tenpchat_message_icon);

                final MsgBody4Guest tcmd = rowData.getExtraObj_for_tempChatMessage();
                if (tcmd != null) {
                    needUserAvatar = true;
                    uidForUserAvatar = tcmd.getF();
                    String userAvaFileName = tcmd.getUserAvatarFileName();

                    //加载头像
                    Observer obs = new Observer() {
                        @Override
                        public void update(Observable o, Object arg) {
                            String dowloadFileName = (String) arg;
                            if (dowloadFileName != null) {
                                // the dowloaded avatar new file name
                                tcmd.setUserAvatarFileName(dowloadFileName);
                            }
                        }
                    };
                }
            }
            // 群聊消息（含被@的情况）
            else if (rowData.getMessageType() == 9) {
                String gid = rowData.getExtraObj_for_groupChatMessage();
                // Shows the @-me marker when the IM client manager reports an @ mention in this
                // group.
                if (MyApplication.getInstance2().getIMClientManager().isAtGroup(gid)) {
                    vh.groupatme_tv.setVisibility(View.VISIBLE);
                } else {
                    vh.groupatme_tv.setVisibility(View.GONE);
                }
                vh.viewIcon.setImageResource(R.drawable.groupchat_groups_icon_default);

                if (gid != null) {
                    // 群消息的"免打扰"显示
                    if (PreferencesToolkits.isGroupMsgToneOpen(AlarmsActivity.this, gid)) {
                        vh.viewSilentIcon.setVisibility(View.GONE);
                    } else {
                        vh.viewSilentIcon.setVisibility(View.VISIBLE);
                    }

                    String url = GroupsActivity.getGroupAvatarDownloadURL(AlarmsActivity.this, gid);
                    // The callback sets the image and then refreshes the whole adapter. Rows are
                    // rebuilt, and the loader is asked for the same URL again, which clearAvatar
                    // cache entries govern.
                    Bitmap bitmap = asyncLoader.loadBitmap(vh.viewIcon, url, null, new AsyncBitmapLoader.ImageCallBack() {

                        @Override
                        public void imageLoad(ImageView imageView, Bitmap bitmap) {
                            imageView.setImageBitmap(bitmap);
                            notifyDataSetChanged();
                        }
                    }, null, 100, 100, true);

                    if (bitmap != null) {
                        // If the loader returned a bitmap now, it replaces the default group icon
                        // at once.
                        vh.viewIcon.setImageBitmap(bitmap);// 显示缓存的头像
                    }
                }
            } else if (rowData.getMessageType() == 1) {
                vh.viewIcon.setImageResource(R.drawable.main_alarms_sns_addfriendrequest_message_icon);
            }
            // 在消息页面中显示"帮助与反馈"的信息消息时的UI处理
            else if (rowData.getMessageType() == 6) {
                vh.viewIcon.setImageResource(R.drawable.main_alarms_sns_undefine_icon);
            }
            // 在消息页面中显示"常见问题"的信息消息时的UI处理
            else if (rowData.getMessageType() == 7) {
                vh.viewIcon.setImageResource(R.drawable.main_alarms_sns_undefine_icon);
            }
            // 系统消息
            else {
                vh.viewIcon.setImageResource(R.drawable.main_alarms_system_message_icon);
            }


            // The user avatar URL is built from the uid and loaded into the same icon view,
            // replacing the placeholder set by the type branch.
            if (needUserAvatar && uidForUserAvatar != null) {
                String url = AvatarHelper.getUserAvatarDownloadURL(context, uidForUserAvatar);
                GlideUtils.loadUserLogo(context, url, vh.viewIcon);
            }

            return view;
        }

        public int getSelectedListViewIndex() {
            return selectedListViewIndex;
        }

        public void setSelectedListViewIndex(int selectedListViewIndex) {
            this.selectedListViewIndex = selectedListViewIndex;
        }

        /**
         * After the base refresh, sums every non-empty flag number and sends the total to the
         * parent. For example, flags "3", "" and "2" give 5 through PortalActivity.setFlageNum.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

            ArrayList<AlarmMessageDto> listData = listAdapter.getListData();
            int index = 0;
            for (AlarmMessageDto dto : listData) {
                if (!TextUtils.isEmpty(dto.getFlagNum())) {
                    index += Integer.parseInt(dto.getFlagNum());
                }
            }
            ((PortalActivity) getParent()).setFlageNum(index);

            // With no rows, the empty layout replaces both the list and the search view; otherwise
            // the list and search are shown.
            if (this.getCount() <= 0) {
                llNoAlarms.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                search_sv.setVisibility(View.GONE);
            } else {
                llNoAlarms.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                search_sv.setVisibility(View.VISIBLE);
            }
        }

        class VH {
            public TextView viewTitle = null;
            public TextView viewMsgContent = null;
            public TextView groupatme_tv = null;
            public TextView viewDate = null;
            public TextView viewFlagNum = null;
            public ImageView viewIcon = null;
            public ImageView viewSilentIcon = null;// 显示是否"免打扰"状态的图标
            public ImageView viewIsAlwaysTop = null;// 是否被标记为"置顶"的图标
        }


        // 清除头像缓存
        public void clearGroupAvatarCache(String gid) {
            // The cache key is the group avatar download URL, the same URL getView passes to
            // loadBitmap, so that entry is the one dropped.
            String cacheKey = GroupsActivity.getGroupAvatarDownloadURL(AlarmsActivity.this, gid);
            asyncLoader.clearCache(cacheKey);
        }

        //刷新头像
        public void RefreshHeadView() {
            // Replaces the loader with a new one on the same directory, so bitmaps cached by the
            // old loader are no longer used.
            this.asyncLoader = new AsyncBitmapLoader(AvatarHelper.getUserAvatarSavedDirHasSlash(context));
        }
    }
}
