/*
 * Reuses XcxAct's web container but reads its address from the "url" extra instead.
 */
package com.telbelix.webview;

import com.telbelix.xcx.XcxAct;

/**
 * 普通网页：加载 extra "url"（如邀请规则页），不带登录凭证
 */
public class WebViewAct extends XcxAct {
    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }
}
