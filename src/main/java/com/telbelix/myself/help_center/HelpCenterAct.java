/*
 * Shows the help center as a web page inside the activity. viewInitialization binds the title bar
 * and container and sets the title. It then creates a WebView from the application context, adds
 * it to the container and lets WebViewUtil load a notice-list page under the wap base URL. Back
 * presses go to WebViewUtil first, and onDestroy hands the WebView to WebViewUtil for cleanup
 * before dropping it.
 */
package com.telbelix.myself.help_center;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.base.mvp.BaseAcitvity;
import com.common.util.NET_URL;
import com.common.util.WebViewUtil;
import com.eva.android.widget.CustomeTitleBar;
import com.raltatec.intalk.R;

public class HelpCenterAct extends BaseAcitvity {

    @BindView(R.id.main_help_center_titleBar)
    CustomeTitleBar customeTitleBarResId;
    @BindView(R.id.help_center_ll)
    LinearLayout linearLayout;
    WebView webView;

    @Override
    public void baseInitialization() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.act_help_center;
    }

    @Override
    public void viewInitialization() {
        // Must run before the @BindView fields are used; they stay null until bound.
        ButterKnife.bind(this);
        customeTitleBarResId.getTitleView().setText(getString(R.string.HelpCenterAct_title));
        customeTitleBarResId.getRightGeneralButton().setVisibility(View.VISIBLE);
        // The right button ends up hidden; this call overrides the one before it.
        customeTitleBarResId.getRightGeneralButton().setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        // The WebView is built in code with full-size layout params rather than declared in the
        // layout.
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(layoutParams);
        linearLayout.addView(webView);

        String web_url = NET_URL.getInstance().getWapUrl("public/wap/dist/intalk/index.html?cid=12#intalk_intalk_notice_list");

        WebViewUtil.getInstance().setExchangeToken(null);
        WebViewUtil.getInstance().initWebView(webView, this, web_url, false);
    }

    @Override
    public void doBusiness() {

    }

    /*   按返回键操作并传递给Web上一页   */
    @Override
    public void onBackPressed() {
        // super.onBackPressed runs only when WebViewUtil.onBackPressed returns true; otherwise the
        // press is consumed here.
        if (WebViewUtil.onBackPressed(webView)) {
            super.onBackPressed();
        }

    }

    @Override
    public void onDestroy() {
        // Cleanup runs while the field still holds the WebView, before it is nulled and before
        // super.onDestroy.
        WebViewUtil.cleanWebView(webView);
        webView = null;
        super.onDestroy();;
    }
}
