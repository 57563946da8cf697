/*
 * Shows the registration agreement as a web page. After ButterKnife binds the title bar and
 * container, a WebView is created in code, sized to fill the container, and loaded with the
 * agreement URL through WebViewUtil. Back presses and destruction also go through WebViewUtil.
 */
package com.raltatec.intalk.logic.register;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.base.mvp.BaseAcitvity;
import com.common.util.NET_URL;
import com.common.util.WebViewUtil;
import com.eva.android.widget.CustomeTitleBar;
import com.raltatec.intalk.R;

public class RegistrationAgreementAct extends BaseAcitvity {

    @BindView(R.id.main_registration_agreement_titleBar)
    CustomeTitleBar customeTitleBarResId;

    @BindView(R.id.registration_agreement_ll)
    LinearLayout linearLayout;
    WebView webView;

    @Override
    public int setR_Layout() {
        return R.layout.act_registration_agreement;
    }

    @Override
    public void baseInitialization() {

    }

    @Override
    public void viewInitialization() {
        // Must run before the bound fields are touched; until then customeTitleBarResId and
        // linearLayout are null.
        ButterKnife.bind(this);
        customeTitleBarResId.getTitleView().setText(getString(R.string.RegisterActivity2_rule));
        customeTitleBarResId.getRightGeneralButton().setVisibility(View.VISIBLE);
        customeTitleBarResId.getRightGeneralButton().setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView = new WebView(this);
        webView.setLayoutParams(params);
        linearLayout.addView(webView);
        String url = NET_URL.getInstance().getWapUrl("public/wap/dist/intalk/index.html?id=1#intalk_intalk_protocol");
        // Clears any exchange token before the page is loaded.
        WebViewUtil.getInstance().setExchangeToken((String) null);
        WebViewUtil.getInstance().initWebView(webView, RegistrationAgreementAct.this, url, false);

    }

    @Override
    public void doBusiness() {


    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs only when WebViewUtil reports true; on false the activity stays
        // open.
        boolean flag = WebViewUtil.onBackPressed(webView);
        if (flag) {

            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is cleaned and dropped before super.onDestroy.
        WebViewUtil.cleanWebView(webView);
        webView = null;
        super.onDestroy();
    }
}
