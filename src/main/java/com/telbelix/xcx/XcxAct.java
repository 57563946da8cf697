/*
 * Hosts a WebView that loads the address from getUrl, which subclasses override to read a
 * different extra. The view is built in code with the application context and added to the
 * layout's about_ll container, and then WebViewUtil sets it up. When the intent carries a
 * LoginExchangeEntity under "SecureLoginAct", its token is stored in the WebViewUtil singleton and
 * initWebView gets true. Otherwise the stored token is set to null and initWebView gets false.
 */
package com.telbelix.xcx;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.common.base.mvp.BaseAcitvity;
import com.common.entity.LoginExchangeEntity;
import com.common.util.WebViewUtil;
import com.eva.android.widget.CustomeTitleBar;
import com.raltatec.intalk.R;

/**
 * 小程序/H5 容器：加载 "XcxUrl"；带 "SecureLoginAct"（兑换到的登录凭证）时把 token 交给网页
 */
public class XcxAct extends BaseAcitvity {

    WebView webView;

    public static void StartByUrl(Context context, String url) {
        context.startActivity(new Intent(context, XcxAct.class).putExtra("XcxUrl", url));
    }

    protected String getUrl() {
        return getIntent().getStringExtra("XcxUrl");
    }

    @Override
    public void baseInitialization() {
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_about;
    }

    @Override
    public void viewInitialization() {
        ((CustomeTitleBar) $(R.id.main_about_titleBar)).getRightGeneralButton().setVisibility(View.GONE);
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((LinearLayout) $(R.id.about_ll)).addView(webView);
        LoginExchangeEntity exchange = (LoginExchangeEntity) getIntent().getSerializableExtra("SecureLoginAct");
        // Set on every open, and to null when no entity came, so a token left by an earlier screen
        // does not carry over.
        WebViewUtil.getInstance().setExchangeToken(exchange == null ? null : exchange.getToken());
        WebViewUtil.getInstance().initWebView(webView, this, getUrl(), exchange != null);
    }

    @Override
    public void doBusiness() {
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when WebViewUtil.onBackPressed returns true; otherwise the
        // press ends there.
        if (WebViewUtil.onBackPressed(webView)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        WebViewUtil.cleanWebView(webView);
        webView = null;
        super.onDestroy();
    }
}
