/*
 * Shows the about page by embedding a WebView that loads a protocol page from the wap server. The
 * BaseAcitvity hooks set up the title bar and the web view, while destroy and back handling defer
 * to WebViewUtil.
 */
package com.telbelix.myself.about;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.base.mvp.BaseAcitvity;
import com.common.util.NET_URL;
import com.common.util.WebViewUtil;
import com.eva.android.widget.CustomeTitleBar;
import com.raltatec.intalk.R;

/**
 * 关于界面
 */
public class AboutAct extends BaseAcitvity {

    @BindView(R.id.main_about_titleBar)
    CustomeTitleBar customeTitleBarResId;

    @BindView(R.id.about_ll)
    LinearLayout linearLayout;

    /**
     * This field is not bound from the layout; it is created in code, added to about_ll, and
     * cleared on destroy.
     */
    WebView webView;

    @Override
    public void baseInitialization() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.act_about;
    }

    @Override
    public void viewInitialization() {
        ButterKnife.bind(this);
        customeTitleBarResId.getTitleView().setText(getString(R.string.setting_about_JnChat));
        customeTitleBarResId.getRightGeneralButton().setVisibility(View.VISIBLE);
        // The right title-bar button ends up hidden, because the second visibility call wins.
        customeTitleBarResId.getRightGeneralButton().setVisibility(View.GONE);
        LinearLayout.LayoutParams lf = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The WebView is built on the application context rather than on this activity.
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(lf);
        linearLayout.addView(webView);

        String url = NET_URL.getInstance().getWapUrl("public/wap/dist/intalk/index.html?id=5#intalk_intalk_protocol");
        // token
        WebViewUtil.getInstance().setExchangeToken(null);
        // The exchange token is cleared first so that the page loads without one.
        WebViewUtil.getInstance().initWebView(webView,this,url,false);

    }

    @Override
    public void doBusiness() {
    }


    @Override
    public void onDestroy() {
        // The web view is cleaned and dropped before super.onDestroy runs.
        WebViewUtil.cleanWebView(webView);
        webView = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity only when WebViewUtil returns true; otherwise the press is not
        // passed on.
        if ( WebViewUtil.onBackPressed(webView)){
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
