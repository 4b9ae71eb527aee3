/*
 * Hosts a web page on a transparent WebView beneath a themable action bar. onCreate binds the
 * views and calls setupWebView. setupWebView shows a loading overlay, loads the URL built from the
 * intent, and swaps the overlay for the page once loading finishes. Page titles feed the title
 * view, JavaScript and DOM storage are enabled, and a bridge named CommonGameJS lets the page
 * reach this activity. applyTheme recolors the bar from host colors, onBackPressed walks web
 * history before closing, and the paused flag pairs WebView pause with resume.
 */
package com.cmcm.cmgame.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.log.GameLog;
import com.cmcm.cmgame.membership.BaseGameJs;
import com.cmcm.cmgame.membership.ThemeCallback;

public class TransparentWebViewActivity extends BaseActivity2 implements ThemeCallback {

    protected WebView webView;
    protected TextView loadingText;

    protected TextView titleView;
    protected View loadingLayout;
    protected View actionBar;
    protected ImageView backButton;
    private View splitLine;
    /**
     * Set in onPause so that onResume resumes the WebView only after a real pause, not on the
     * first resume after creation.
     */
    private boolean paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmgame_sdk_activity_webview_transparent);

        loadingLayout = findViewById(R.id.loading_layout);
        loadingText = findViewById(R.id.txv_message);
        webView = findViewById(R.id.web_view);
        actionBar = findViewById(R.id.cmgame_sdk_action_bar);
        backButton = findViewById(R.id.navigation_back_btn);
        splitLine = findViewById(R.id.viewSplitLine);

        titleView = findViewById(R.id.title_tv);

        // All the views above must be bound first, because setupWebView touches the back button,
        // the WebView and the loading views.
        setupWebView();
    }

    protected void setupWebView() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        webView.setBackgroundColor(Color.TRANSPARENT);
        // The overlay stays until onPageFinished calls hideLoading; onReceivedError only logs, so
        // an error alone does not remove the overlay.
        showLoading();

        String url = getTargetUrl();
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                GameLog.e("TransprntWebActivity", "onReceivedError: " + error.getDescription());
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                GameLog.d("TransprntWebActivity", "onReceivedTitle: " + title);
                // Skip titles that are just the page URL
                if (!TextUtils.isEmpty(title) && title.startsWith("http")) {
                    return;
                }

                // Empty or null titles pass the check above and are set as they are.
                titleView.setText(title);
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // setSafeBrowsingEnabled exists only from API 26, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(false);
        }
        addJsBridge();
    }

    /**
     * Appends the source extra as a query string when it is 0 or more. For example, source 3 turns
     * the URL extra into URL + "?source=3", while a missing source (default -1) leaves the URL
     * unchanged.
     */
    protected String getTargetUrl() {
        String url = getIntent().getStringExtra("key_target_url");
        String suffix = "";

        int source = getIntent().getIntExtra("source", -1);
        if (source > -1){
            suffix = "?source=" + source;
        }
        url += suffix;
        return url;
    }


    /**
     * Protected so subclasses can install a different bridge; the anonymous BaseGameJs only
     * supplies this activity through getActivity.
     */
    protected void addJsBridge() {
        this.webView.addJavascriptInterface(new BaseGameJs() {
            @Override
            public Activity getActivity() {
                return TransparentWebViewActivity.this;
            }
        }, "CommonGameJS");

    }

    private void showLoading() {
        loadingText.setText(R.string.cmgame_sdk_loading);
        loadingLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the WebView laid out while the page loads beneath the
        // overlay.
        webView.setVisibility(View.INVISIBLE);
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void applyTheme(String hostColor, String hostUiStyle) {
        // hostUiStyle must be non-null, since equals is called on it; only the exact string "dark"
        // selects the dark variant.
        final boolean isDarkTheme = hostUiStyle.equals("dark");
        applyThemeViews(hostColor, hostUiStyle, backButton, actionBar, titleView, splitLine);
        applyStatusBar(hostColor, isDarkTheme);
    }

    public static void applyThemeViews(String hostColor, String hostUiStyle,
            ImageView icon,
            View actionBar,
            TextView title,
            View splitLine) {
        // Dark hosts get the light back icon and a white title, light hosts the dark icon and a
        // black title. hostColor must be a string that Color.parseColor accepts, such as
        // "#RRGGBB", or the call throws.
        final boolean isDarkTheme = hostUiStyle.equals("dark");

        //back
        icon.setImageResource(
                isDarkTheme ? R.drawable.cmgame_sdk_navigation_back_btn_light : R.drawable.cmgame_sdk_navigation_back_btn_dark);
        //bg
        actionBar.setBackgroundColor(Color.parseColor(hostColor));

        //title
        title.setTextColor(isDarkTheme ? Color.WHITE : Color.BLACK);
        // Both split-line colors use alpha 0x1A, giving a faint white on dark bars and a faint
        // black on light ones.
        splitLine.setBackgroundColor(Color.parseColor(isDarkTheme ? "#1Affffff" : "#1A000000"));

        // The bar is made visible only here, after its colors are set.
        actionBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Pages with history are stepped back one entry at a time; the activity closes only when
        // the WebView has no entry to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            if (webView != null) {
                webView.onResume();
            }
        }

        if (webView != null) {
            // Runs on every resume, including the first, so the page is told each time the
            // activity comes to the front.
            webView.evaluateJavascript("javascript:notifyPageActivated()", null);
        }
    }
}
