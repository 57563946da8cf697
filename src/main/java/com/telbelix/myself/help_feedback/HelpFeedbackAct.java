/*
 * Shows the help and feedback page. A WebView is built in code, added to the bound linear layout
 * and pointed at a wap URL through WebViewUtil. Setup, back handling and teardown all share the
 * same WebView field, so viewInitialization must create it before either of the others uses it.
 */
package com.telbelix.myself.help_feedback;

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
 * 帮助与反馈
 */
public class HelpFeedbackAct extends BaseAcitvity {
    @BindView(R.id.main_help_feedback_titleBar)
    CustomeTitleBar customeTitleBarResId;

    @BindView(R.id.help_feedback_ll)
    LinearLayout linearLayout;
    /**
     * Not bound from the layout. It is created in viewInitialization and set to null in onDestroy
     * after cleanup.
     */
    WebView webView;

    @Override
    public int setR_Layout() {
        return R.layout.act_help_feedback;
    }

    @Override
    public void viewInitialization() {
        // Binding must come first, because the title bar and layout fields below stay null until
        // it runs.
        ButterKnife.bind(this);
        customeTitleBarResId.getTitleView().setText(getString(R.string.HelpFeedbackAct_title));
        customeTitleBarResId.getRightGeneralButton().setVisibility(View.VISIBLE);
        customeTitleBarResId.getRightGeneralButton().setVisibility(View.GONE);
        customeTitleBarResId.getLeftBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Built with the application context rather than the activity, and sized by the params
        // above to fill its parent.
        webView = new WebView(getApplicationContext());
        webView.setBackgroundResource(R.drawable.shape_main_bg_jianbian);
        webView.setLayoutParams(layoutParams);
        linearLayout.addView(webView);
        //帮助与反馈的url
        String url = NET_URL.getInstance().getWapUrl("public/wap/dist/intalk/index.html?cid=11#intalk_intalk_notice_list");
        WebViewUtil.getInstance().setExchangeToken(null);
        WebViewUtil.getInstance().initWebView(webView, this, url, false);
        customeTitleBarResId.getRightGeneralButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onBackPressed() {
        // The activity closes only when WebViewUtil.onBackPressed returns true. Both title bar
        // buttons route here as well.
        if (WebViewUtil.onBackPressed(webView)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Cleanup runs before super.onDestroy, while the field still holds the view.
        WebViewUtil.cleanWebView(webView);
        webView = null;
        super.onDestroy();
    }
}
