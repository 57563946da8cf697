/*
 * Configures a WebView to run JavaScript with DOM and database storage, keeps link navigation
 * inside that WebView and loads URLs with a chosen cache mode. doFactory stores the Context and
 * WebView, initWebView installs the settings and clients, and both loadUrl and the client's link
 * callbacks end in syncAndLoad. The client calls syncCookieToWebView and injectUser when a page
 * starts, and injectUser again when it finishes.
 */
package com.common.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class JWebViewUtil {


    private WebView webView;
    private boolean isSetToken;
    private Context context;
    private String language;

    ///jwebview工具类，区分web是否需要设置数据。
    public static JWebViewUtil doFactory(Context context, WebView webView, boolean isSetToken) {
        // This is the only shown place that sets webView, which every instance method
        // dereferences, so an instance built with new fails on first use.
        JWebViewUtil jWebViewUtil = new JWebViewUtil();
        jWebViewUtil.context = context;
        jWebViewUtil.webView = webView;
        jWebViewUtil.isSetToken = isSetToken;
        return jWebViewUtil;
    }
    ///jwebview,初始化
    public void initWebView(boolean isAddJsInterface) {
        WebSettings websetting = webView.getSettings();
        websetting.setJavaScriptEnabled(true);//允许使用js
        websetting.setDomStorageEnabled(true);
        websetting.setDatabaseEnabled(true);

        // Both shouldOverrideUrlLoading overloads load the link themselves and return true, so the
        // WebView does not also navigate on its own; the system calls one or the other depending
        // on the Android version.
        WebViewClient client = new WebViewClient() {//监听 webview ，而不是打开系统浏览器

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                syncCookieToWebView(url);// 同步cookie
                injectUser();//同步用户信息
                super.onPageStarted(view, url, favicon);
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
                String url = req.getUrl().toString();
                syncAndLoad(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                syncAndLoad(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                injectUser();//同步用户信息
                super.onPageFinished(view, url);
            }

            // Converts the request to its URL string and hands it to the String overload, which
            // this client does not override, so WebViewClient's default null answer lets the
            // WebView fetch the resource normally.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                String url = request.getUrl().toString();

                return shouldInterceptRequest(view, url);

            }
        };
        webView.setWebViewClient(client);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return false;//这里一定要返回false，才会显示web传过来的alert等提示框，否则不显示.
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });

        // Remote debugging of page contents is switched on only when the app's manifest marks it
        // debuggable; the call exists from API level 19.
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(
                    (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
    }

    //按是否使用缓存设置缓存模式后加载
    public void loadUrl(boolean useCache, String urlString) {
        WebSettings websetting = webView.getSettings();
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy even if expired and uses the network only
        // when none exists; LOAD_NO_CACHE always uses the network. The mode stays on the settings,
        // so later loads, including link clicks, keep it.
        if (useCache) {
            websetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            websetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        syncAndLoad(urlString);
    }

    //加载H5
    public void syncAndLoad(String urlString) {
        webView.loadUrl(urlString);
    }

    final class MyJavaScriptInterface {
    }


    public void syncCookieToWebView(String url) {

    }

    public void injectUser() {
    }
}
