/*
 * Shows a banner's target inside a WebView built at runtime, either by loading the banner link as
 * a page or by asking the presenter for an article and rendering its HTML. baseInitialization
 * reads the banner from the intent, and viewInitialization and doBusiness both depend on it. When
 * pos is "0", viewInitialization loads the link directly. When pos is "2", doBusiness passes the
 * link to the presenter as an article id, and the presenter later calls setArticleData with the
 * result.
 */
package com.telbelix.asset.digital.newbase.link;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.base.mvp.MvpActivity;
import com.common.entity.ArticleEntity;
import com.common.entity.NumberBankEntity;
import com.common.util.ToolUtils;
import com.common.util.WebViewUtil;
import com.raltatec.intalk.R;
import com.telbelix.asset.digital.newbase.link.model.IRollViewLinkModel;
import com.telbelix.asset.digital.newbase.link.presenter.RollViewLinktPresenter;
import com.telbelix.asset.digital.newbase.link.view.IRollViewLinkView;

public class RollViewLinkAct extends MvpActivity<IRollViewLinkView, IRollViewLinkModel, RollViewLinktPresenter>
        implements IRollViewLinkView {

    WebView webView;

    @BindView(R.id.help_feedback_ll)
    LinearLayout linearLayout;

    private NumberBankEntity.BannerBean bannerBean;

    @Override
    public void baseInitialization() {
        // Null when the extra is absent, so each later use checks bannerBean for null first.
        bannerBean = (NumberBankEntity.BannerBean) getIntent().getSerializableExtra("RollViewLinkAct");
    }

    @Override
    public int setR_Layout() {
        return R.layout.act_rollview;
    }

    @Override
    public void viewInitialization() {
        ButterKnife.bind(this);
        setBackPress();
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // The WebView is created from the application context and added to the bound container at
        // full size, not declared in the layout; onDestroy tears it down.
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(param);
        linearLayout.addView(webView);
        if (bannerBean != null) {
            // Position "0" means the link is a web address to open directly; any other value
            // leaves the WebView empty here.
            if (bannerBean.getPos().equalsIgnoreCase("0")) {
                // An empty link falls back to a fixed default page instead of loading nothing.
                String url = ToolUtils.isNull(bannerBean.getLink()) ? "https://www.baidu.com/" : bannerBean.getLink();
                // Clears any exchange token held by the shared WebViewUtil instance before this
                // page is loaded.
                WebViewUtil.getInstance().setExchangeToken(null);
                WebViewUtil.getInstance().initWebView(webView, this, url, false);
            }
        }
    }

    @Override
    public void doBusiness() {
        if (bannerBean != null) {
            // Position "2" treats the link as an article id; the fetched article comes back
            // through setArticleData.
            if (bannerBean.getPos().equalsIgnoreCase("2")) {
                presenter.getArticleData(bannerBean.getLink());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only a true result from WebViewUtil lets the activity close; otherwise the WebView keeps
        // the back press.
        if (WebViewUtil.onBackPressed(webView)) {
            super.onBackPressed();
        }
    }

    @Override
    public RollViewLinktPresenter initPresenter() {
        return new RollViewLinktPresenter();
    }

    @Override
    public void onDestroy() {
        // The WebView is cleaned and its reference dropped before the superclass teardown.
        WebViewUtil.cleanWebView(webView);
        webView = null;
        super.onDestroy();
    }

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public void setArticleData(ArticleEntity articleEntity) {
        // Non-empty article content is loaded as HTML with no base URL; empty content shows the
        // no-data string instead. The title is set in both cases.
        if (!ToolUtils.isNull(articleEntity.getContent())) {
            webView.loadDataWithBaseURL(null, articleEntity.getContent(), "text/html", "UTF-8", null);
        } else {
            webView.loadDataWithBaseURL(null, getString(R.string.nodata), "text/html", "UTF-8", null);
        }
        setTitleTx(articleEntity.getTitle());
    }
}
