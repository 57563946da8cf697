/*
 * Shows web content in a WebView that is built at runtime and added to about_ll, loading either a
 * page url or an HTML string passed through the Intent. The two static starters each set one
 * extra, and viewInitialization prefers url when it is present. Back presses and teardown are
 * handed to WebViewUtil.
 */
package com.telbelix.chat.gzh.wbv;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.base.mvp.BaseAcitvity;
import com.common.util.WebViewUtil;
import com.eva.android.widget.CustomeTitleBar;
import com.raltatec.intalk.R;

/**
 * 公众号网页：打开菜单链接（url）或显示一条图文消息的 HTML 内容（h5）
 */
public class GzhWebViewAct extends BaseAcitvity {

    @BindView(R.id.main_about_titleBar)
    CustomeTitleBar customeTitleBarResId;
    @BindView(R.id.about_ll)
    LinearLayout linearLayout;
    WebView webView;

    public static void startByUrl(Context context, String url) {
        context.startActivity(new Intent(context, GzhWebViewAct.class).putExtra("url", url));
    }

    /**
     * Only the h5 extra is set, so viewInitialization takes the HTML branch.
     */
    public static void startByH5(Context context, String h5) {
        context.startActivity(new Intent(context, GzhWebViewAct.class).putExtra("h5", h5));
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
        // Must run before the bound title bar and layout fields are used below.
        ButterKnife.bind(this);
        customeTitleBarResId.getRightGeneralButton().setVisibility(View.GONE);
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.addView(webView);
        String url = getIntent().getStringExtra("url");
        // Clears the exchange token on the shared WebViewUtil instance before this page loads.
        WebViewUtil.getInstance().setExchangeToken(null);
        if (url != null) {
            WebViewUtil.getInstance().initWebView(webView, this, url, false);
        } else {
            // Without a url extra, the h5 string is rendered as UTF-8 HTML with no base URL; if
            // that extra is also absent, the data is null.
            webView.loadDataWithBaseURL(null, getIntent().getStringExtra("h5"), "text/html", "UTF-8", null);
        }
    }

    @Override
    public void doBusiness() {
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when WebViewUtil.onBackPressed returns true; otherwise the
        // press is consumed.
        if (WebViewUtil.onBackPressed(webView)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is cleaned up and released before super.onDestroy runs.
        WebViewUtil.cleanWebView(webView);
        webView = null;
        super.onDestroy();
    }
}
