/*
 * Screen that shows the usage rules page in a web view inside a titled layout. viewInitialization
 * binds the views, builds the WebView and hands it to WebViewUtil to load the page. Back presses
 * and destruction also go through WebViewUtil, so the webView field must be set before either
 * runs.
 */
package com.telbelix.myself.use_rules;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.base.mvp.BaseAcitvity;
import com.common.util.NET_URL;
import com.common.util.WebViewUtil;
import com.raltatec.intalk.R;

public class UseRulesAct extends BaseAcitvity {
    @BindView(R.id.use_rules_ll)
    LinearLayout linearLayout;
    @BindView(R.id.title)
    TextView title;
    WebView webView;

    @Override
    public void baseInitialization() {

    }

    @Override
    public int setR_Layout() {
        return R.layout.act_use_rules;
    }

    @Override
    public void viewInitialization() {
        ButterKnife.bind(this);
        title.setText(R.string.UseRulesAct_title);
        LinearLayout.LayoutParams UserExCoupLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Built in code with the application context and sized to fill the container, rather than
        // declared in the layout.
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(UserExCoupLayoutParams);
        linearLayout.addView(webView);
        String allUrl=NET_URL.getInstance().getWapUrl("public/wap/dist/intalk/index.html?id=6#intalk_intalk_protocol");
        // Clears the exchange token on the shared WebViewUtil before this page is initialised.
        WebViewUtil.getInstance().setExchangeToken(null);
        WebViewUtil.getInstance().initWebView(webView, this, allUrl,false);
    }


    @OnClick({R.id.leftImg_ly} )
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.leftImg_ly:
                finish();
                break;
        }
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onBackPressed() {
        // The activity only closes when WebViewUtil.onBackPressed returns true for this web view.
        if (WebViewUtil.onBackPressed(webView))
            super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        WebViewUtil.cleanWebView(webView);
        webView = null;
        super.onDestroy();
    }
}
