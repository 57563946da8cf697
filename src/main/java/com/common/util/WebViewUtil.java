/*
 * One shared instance holds an exchange token that initWebView can add to the loaded URL; the
 * static helpers handle back navigation and teardown. initWebView turns on JavaScript and DOM
 * storage and keeps every link inside the same WebView, and cleanWebView detaches and destroys the
 * WebView when the page closes.
 */
package com.common.util;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 内嵌网页：初始化WebView并加载url（页面内链接在本WebView中打开）
 */
public class WebViewUtil {
    private static final WebViewUtil instance = new WebViewUtil();
    /**
     * Must be set before initWebView to take effect; it stays on the singleton until replaced, so
     * later pages reuse it.
     */
    private String exchangeToken;

    public static WebViewUtil getInstance() {
        return instance;
    }

    public void setExchangeToken(String exchangeToken) {
        this.exchangeToken = exchangeToken;
    }

    /**
     * isSetToken为true且有兑换token时，url带上 token 参数
     */
    public void initWebView(WebView webView, Context context, String url, boolean isSetToken) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading in the same view and returning true keeps navigation in the app; these
                // follow-up URLs do not get the token added.
                view.loadUrl(url);
                return true;
            }
        });
        if (isSetToken && exchangeToken != null) {
            // Existing query parameters are kept and an encoded token parameter is added after
            // them.
            url = Uri.parse(url).buildUpon().appendQueryParameter("token", exchangeToken).build().toString();
        }
        webView.loadUrl(url);
    }

    /**
     * 网页有历史时后退并返回false；没有时返回true（页面可关闭）
     */
    public static boolean onBackPressed(WebView webView) {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return true;
    }

    public static void cleanWebView(WebView webView) {
        if (webView != null) {
            // The WebView is removed from its parent before destroy, because it should no longer
            // be attached when it is destroyed.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
