/*
 * Activity that shows one of three wap pages in a WebView created at runtime and added to a bound
 * container. baseInitialization stores the coin name and detail flag from the intent, and
 * viewInitialization then uses both to pick the title and URL, so it relies on the extras having
 * been read first. Back presses go through WebViewUtil before the activity may close, and
 * onDestroy cleans the WebView up.
 */
package com.telbelix.myself.change_detail;

import android.text.TextUtils;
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

public class ChangeDetailAct extends BaseAcitvity {

    @BindView(R.id.main_change_detail_titleBar)
    CustomeTitleBar customeTitleBarResId;

    @BindView(R.id.change_detail_ll)
    LinearLayout linearLayout;

    WebView webView;

    private String coinName;
    private Boolean isDetail;

    @Override
    public void baseInitialization() {
        coinName = getIntent().getStringExtra("AssetDetailAct");
        // getBooleanExtra falls back to false, so the boxed field is never null when it is unboxed
        // below.
        isDetail = getIntent().getBooleanExtra("IS_DETAIL", false);
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_change_detail;
    }

    @Override
    public void viewInitialization() {
        ButterKnife.bind(this);

        //标题栏
        customeTitleBarResId.getLeftBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        String url;
        // The branch is chosen in this order: the detail flag gives the coin info page; otherwise
        // a non-empty coin gives its transfer list; otherwise (null or "") the bonus page with the
        // generic title.
        if (isDetail) {
            customeTitleBarResId.getTitleView().setText(getString(R.string.news_assetdetail_title));
            url = NET_URL.getInstance().getWapUrl("public/wap/dist/intalk/index.html?coin=" + coinName + "#intalk_intalk_coin_info");
        } else {
            if (!TextUtils.isEmpty(coinName)) {
                customeTitleBarResId.getTitleView().setText(getString(R.string.news_assetdetail_record));
                url = NET_URL.getInstance().getWapUrl("public/wap/dist/intalk/index.html?coin=" + coinName + "#intalk_intalk_transfer_list");
            } else {
                url = NET_URL.getInstance().getWapUrl("public/wap/dist/intalk/index.html#intalk_intalk_bonus");
                customeTitleBarResId.getTitleView().setText(getString(R.string.ChangeDetailAct_title));
            }
        }
        // Showing the button and then hiding it leaves it GONE.
        customeTitleBarResId.getRightGeneralButton().setVisibility(View.VISIBLE);
        customeTitleBarResId.getRightGeneralButton().setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new WebView(getApplicationContext());
        // 初始化
        webView.setLayoutParams(layoutParams);
        linearLayout.addView(webView);
        WebViewUtil.getInstance().setExchangeToken(null);
        WebViewUtil.getInstance().initWebView(webView, this, url, false);
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onBackPressed() {
        // The activity only closes when WebViewUtil.onBackPressed returns true; a false result
        // keeps this screen open.
        if (WebViewUtil.onBackPressed(webView)){
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // 清除WebView缓存
        WebViewUtil.cleanWebView(webView);
        // The field is cleared after cleanup so the activity stops holding the WebView.
        webView = null;
        super.onDestroy();
    }
}
