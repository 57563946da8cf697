/*
 * Hosts the main screen as a TabActivity with four tabs, each running its own activity
 * (AlarmsActivity, RosterActivity_2_5, DiscoveryAct, MoreActivity) from an Intent under a custom
 * indicator view. While resumed, it installs its video-chat and real-time voice-chat request
 * observers on the IM client's transport listener, and it clears them on pause. It binds
 * GeniusService through the application context and registers with AppManager on create, and it
 * undoes both on destroy. The base context is wrapped with the stored app language, and the back
 * key is turned into a logout.
 */
package com.raltatec.intalk.logic.launch;

import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.common.util.AppLanguageUtils;
import com.common.util.ToolUtils;
import com.eva.android.AppManager;
import com.raltatec.intalk.MyApplication;
import com.raltatec.intalk.R;
import com.raltatec.intalk.logic.alarm.AlarmsActivity;
import com.raltatec.intalk.logic.chat_friend.RosterActivity_2_5;
import com.raltatec.intalk.logic.chat_friend.impl.ObserverProvider;
import com.raltatec.intalk.logic.more.MoreActivity;
import com.raltatec.intalk.service.GeniusService;
import com.telbelix.discovery.base.DiscoveryAct;

import java.util.Observer;

public class PortalActivity extends TabActivity {

    private TabHost tabNavigator;

    //视频聊天请求
    private Observer viodeoChatRequestObserver 							= new ObserverProvider.ViodeoChatRequestObserver(this);
    //实时语音聊天请求（不在聊天界面时）
    private Observer realTimeVoiceChatRequestForNotIntChatUIObserver 	= new ObserverProvider.RealTimeVoiceChatRequestForNotIntChatUIObserver(this);

    /**
     * Set when the binding connects and reset to null on disconnect, so it is null before the
     * first connection.
     */
    private GeniusService boundService = null;

    /**
     * Unread-count badge, taken from the first tab indicator in which getTabItemView finds it;
     * setFlageNum does nothing while it is null.
     */
    private TextView xiaoxiNum = null;

    @Override
    public void onBackPressed() {
        // Does not call super, so the back key never simply closes the portal; it goes through
        // LoginActivity.doLogout instead.
        LoginActivity.doLogout(this, true, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolUtils.setStatusBarFullTransparent(this);

        // Paired with removeActivity in onDestroy, so AppManager tracks this activity for its
        // whole lifetime.
        AppManager.getAppManager().addActivity(this);

        this.init();
        this.doBindService();
    }

    @Override
    protected void onResume() {
        // The observers are installed on every resume and replaced with null in onPause, so
        // requests that arrive while another screen is in front do not reach this activity's
        // observers.
        MyApplication.getInstance(this).getIMClientManager().getTransDataListener().setViodeoChatRequestObserver(this.viodeoChatRequestObserver);
        MyApplication.getInstance(this).getIMClientManager().getTransDataListener().setRealTimeVoiceChatRequestForNotIntChatUIObserver(this.realTimeVoiceChatRequestForNotIntChatUIObserver);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MyApplication.getInstance(this).getIMClientManager().getTransDataListener().setViodeoChatRequestObserver(null);
        MyApplication.getInstance(this).getIMClientManager().getTransDataListener().setRealTimeVoiceChatRequestForNotIntChatUIObserver(null);
        super.onPause();
    }

    /**
     * 初始化方法
     */
    private void init() {
        this.setContentView(R.layout.main_portal);
        // The tab tags are localized strings, so they follow the app language; each tag is also
        // the text shown on its indicator.
        String TAB_TAG_INDEX = getString(R.string.portal_activity_news);
        String TAB_TAG_MORE = getString(R.string.portal_activity_txl);
        String TAB_TAG_EXIT = getString(R.string.portal_activity_fx);
        String TAB_TAG_SETUP = getString(R.string.portal_activity_myself);
        tabNavigator = this.getTabHost();
        tabNavigator.getTabWidget().setDividerDrawable(null);

        // The tabs are added in this order, which fixes their indices 0 to 3 and decides which
        // indicator's badge xiaoxiNum captures.
        tabNavigator.addTab(getTabSpec(TAB_TAG_INDEX, R.drawable.selector_tab_1, new Intent(this, AlarmsActivity.class)));
        tabNavigator.addTab(getTabSpec(TAB_TAG_MORE, R.drawable.selector_tab_2, new Intent(this, RosterActivity_2_5.class)));
        tabNavigator.addTab(getTabSpec(TAB_TAG_EXIT, R.drawable.selector_tab_3, new Intent(this, DiscoveryAct.class)));
        tabNavigator.addTab(getTabSpec(TAB_TAG_SETUP, R.drawable.selector_tab_4, new Intent(this, MoreActivity.class)));

        this.initListeners();
        this.initDatasForSystem();

        this.setTitle(getString(R.string.portal_activity_news));
    }

    private void initListeners() {
    }

    /**
     * 系统自动执行的初始化代码
     */
    private void initDatasForSystem() {
    }

    /**
     * 返回Tab
     *
     * @param tag 文本
     * @param imgResId Icon
     * @param intent 内容
     * @return
     */
    private TabHost.TabSpec getTabSpec(String tag, int imgResId, Intent intent) {
        // The same string serves as the TabHost tag and as the indicator label.
        TabHost.TabSpec tabSpec = tabNavigator.newTabSpec(tag).setIndicator(getTabItemView(imgResId, tag)).setContent(intent);
        return tabSpec;
    }

    /**
     * 返回Tab Item视图显示
     *
     * @param imgResId Icon
     * @param text 文字信息
     * @return
     */
    private View getTabItemView(int imgResId, String text) {
        // Inflated with a null parent, so each call returns a new, unattached indicator view.
        View view = LayoutInflater.from(this).inflate(R.layout.main_portal_tab_item_2, null);
        ImageView iconView = (ImageView) view.findViewById(R.id.main_portal_tab_item_iconView);
        TextView textView = (TextView)view.findViewById(R.id.main_portal_tab_item_textView);

        if(iconView != null) {
            iconView.setImageResource(imgResId);
        }
        if(textView != null) {
            textView.setText(text);
        }

        // All four indicators use one layout, so only the badge from the first indicator in which
        // it is found is kept; later ones are ignored.
        if(this.xiaoxiNum == null) {
            this.xiaoxiNum = (TextView)view.findViewById(R.id.main_alarms_list_item_flagNumView);
        }

        return view;
    }

    /**
     * 设置未读消息数量
     *
     * @param num 未读消息数量
     */
    public void setFlageNum(int num) {
        if(this.xiaoxiNum != null) {
            // Zero hides the badge; any other value, negative included, is shown as plain decimal
            // text, e.g. 12 shows as "12".
            if(num == 0) {
                this.xiaoxiNum.setVisibility(View.GONE);
            }else {
                this.xiaoxiNum.setText(num+"");
                this.xiaoxiNum.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        final String language = ToolUtils.getAppLanguage(newBase);
        // Wraps the base context with the language returned by ToolUtils.getAppLanguage, so
        // resources such as the tab names resolve in that language.
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase, language));
    }

    protected void doBindService() {
        // Bound on the application context with BIND_AUTO_CREATE, which creates the service if it
        // is not running; the unbind must use that same context, as doUnbindService does.
        this.getApplicationContext().bindService(new Intent(this.getApplicationContext(), GeniusService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    protected void doUnbindService() {
        this.getApplicationContext().unbindService(this.serviceConnection);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder binder) {
            // The binder is cast to GeniusService.LocalBinder, so the service must be running in
            // this process.
            boundService = ((GeniusService.LocalBinder) binder).getService();

        }

        public void onServiceDisconnected(ComponentName className) {
            boundService = null;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Ends the binding made in onCreate, using the same application context.
        this.doUnbindService();

        AppManager.getAppManager().removeActivity(this);
    }

}
