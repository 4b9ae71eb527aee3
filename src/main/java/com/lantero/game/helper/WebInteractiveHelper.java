/*
 * Supplies a WebViewClient that lets the page reach the app by navigating to URLs under a custom
 * prefix. shouldOverrideUrlLoading hands each URL to actionDispose. It consumes prefixed URLs so
 * the WebView does not load them, and returns false for all others so they load normally. The
 * action name is the text between the prefix and the first question mark.
 */
package com.lantero.game.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lantero.game.util.AppUtil;
import com.lantero.game.util.Logger;
import com.just.agentweb.AgentWeb;

/**
 * 网页与app交互处理类
 */
public class WebInteractiveHelper {

    private static final String TAG = "WebInteractiveHelper";
    /**
     * 网页交互标识
     */
    private final static String interactiveTAG = "clientLanteroGame://";
    /**
     * 上下文对象
     */
    private Context context;

    /**
     * agent web 对象
     */
    private AgentWeb agentWeb;

    public WebInteractiveHelper(Context ctx) {
        this.context = ctx;
    }

    public void addAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    /**
     * 返回网页功能webClient对象
     *
     * @return WebViewClient
     */
    public WebViewClient getWebClient() {
        return new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            /**
             * @param url  当前WebView的url
             * @return true  拦截H5处理  false 由Webview 自己处理
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                /** 检查当前 url 是否前缀交互标识符 */
                return actionDispose(url);
            }
        };
    }

    /**
     * 事件分发
     */
    private boolean actionDispose(String url) {
        Logger.log("WebInteractive=" + url);
        // Empty or null URLs are left to the WebView.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith(interactiveTAG)) {
            // When AppUtil.onClickSynchronized returns false, the URL is still consumed but no
            // action runs.
            if (!AppUtil.onClickSynchronized()) {
                return true;
            }
            String action = url.replace(interactiveTAG, "");
            String[] filters = action.split("[?]");
            if (action.contains("?")) {
                filters = action.split("[?]");
                action = filters[0];
            }
            Intent intent = new Intent();
            Uri data = Uri.parse(url);
            switch (action) {
                case "share":
                    break;
            }
            // Returning true for every prefixed URL, whether or not its action matched, keeps the
            // WebView from loading the custom scheme itself.
            return true;
        }

        return false;
    }

}
