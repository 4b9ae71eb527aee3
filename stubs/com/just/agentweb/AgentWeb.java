// Stand-in for AgentWeb 4.0.x (com.just.agentweb), which no registry here serves.
// It wraps a real android.webkit.WebView in the given parent, with a thin progress bar on top.
package com.just.agentweb;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {
    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment);
    }

    public IAgentWebSettings getAgentWebSettings() {
        return webView::getSettings;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onPause() {
                webView.onPause();
            }

            @Override
            public void onResume() {
                webView.onResume();
            }

            @Override
            public void onDestroy() {
                if (webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.destroy();
            }
        };
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    /**
     * The library's IUrlLoader can also load a url, post, load data and stop loading; this stub's
     * loader can only reload the current page.
     */
    public IUrlLoader getUrlLoader() {
        return webView::reload;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return (name, object) -> webView.addJavascriptInterface(object, name);
    }

    /** quickCallJs("f", "a", "b") runs f("a","b") in the page; quickCallJs("f") runs f(). */
    public JsAccessEntrace getJsAccessEntrace() {
        return (method, params) -> {
            StringBuilder js = new StringBuilder(method).append('(');
            for (int i = 0; i < params.length; i++) {
                js.append(i == 0 ? "" : ",").append('"').append(params[i].replace("\"", "\\\"")).append('"');
            }
            webView.evaluateJavascript(js.append(')').toString(), null);
        };
    }

    /** Goes back in the page's history; false when there is none. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public interface IAgentWebSettings {
        WebSettings getWebSettings();
    }

    public interface WebLifeCycle {
        void onPause();

        void onResume();

        void onDestroy();
    }

    public interface WebCreator {
        WebView getWebView();
    }

    public interface IUrlLoader {
        void reload();
    }

    public interface JsInterfaceHolder {
        void addJavaObject(String name, Object object);
    }

    public interface JsAccessEntrace {
        void quickCallJs(String method, String... params);
    }

    public static class AgentBuilder {
        final Fragment fragment;
        ViewGroup parent;
        ViewGroup.LayoutParams layoutParams;
        int indicatorColor;
        WebChromeClient chromeClient;
        WebViewClient viewClient;

        AgentBuilder(Fragment fragment) {
            this.fragment = fragment;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return new IndicatorBuilder(this);
        }
    }

    public static class IndicatorBuilder {
        private final AgentBuilder builder;

        IndicatorBuilder(AgentBuilder builder) {
            this.builder = builder;
        }

        public CommonBuilder useDefaultIndicator(int color) {
            builder.indicatorColor = color;
            return new CommonBuilder(builder);
        }
    }

    public static class CommonBuilder {
        private final AgentBuilder builder;

        CommonBuilder(AgentBuilder builder) {
            this.builder = builder;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient client) {
            builder.chromeClient = client;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient client) {
            builder.viewClient = client;
            return this;
        }

        /** Puts the WebView, with its progress bar, into the parent. */
        public PreAgentWeb createAgentWeb() {
            WebView webView = new WebView(builder.parent.getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            ProgressBar progress = new ProgressBar(builder.parent.getContext(), null, android.R.attr.progressBarStyleHorizontal);
            progress.getProgressDrawable().setTint(builder.indicatorColor);
            WebChromeClient chrome = builder.chromeClient;
            // Only progress and title reach the client given to setWebChromeClient, so its other
            // callbacks, such as onJsAlert or onShowFileChooser, never run here, whereas the
            // library passes the page's chrome events on to that client.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    progress.setProgress(newProgress);
                    progress.setVisibility(newProgress >= 100 ? ProgressBar.GONE : ProgressBar.VISIBLE);
                    if (chrome != null) {
                        chrome.onProgressChanged(view, newProgress);
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    if (chrome != null) {
                        chrome.onReceivedTitle(view, title);
                    }
                }
            });
            webView.setWebViewClient(builder.viewClient != null ? builder.viewClient : new WebViewClient());
            FrameLayout frame = new FrameLayout(builder.parent.getContext());
            frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
            frame.addView(progress, new FrameLayout.LayoutParams(-1, 6, Gravity.TOP));
            builder.parent.addView(frame, builder.layoutParams);
            return new PreAgentWeb(new AgentWeb(webView));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public AgentWeb go(String url) {
            if (!TextUtils.isEmpty(url)) {
                agentWeb.webView.loadUrl(url);
            }
            return agentWeb;
        }
    }
}
