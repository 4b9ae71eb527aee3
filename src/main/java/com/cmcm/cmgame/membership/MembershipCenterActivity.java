/*
 * Hosts the membership H5 page in a WebView and connects it to native code through the object
 * registered as "GameVipJS". The screen starts in a loading state and switches to the page only
 * when showContent runs; otherwise a check 500 ms after each page finish shows a retry view.
 * refreshVipInfo registers one VIP-change listener that notifies the page and forwards VIP state
 * to an outside callback. For sources 7 and 8 that listener also closes ad screens and broadcasts
 * ad removal. On finish, the last stored script is handed back to the caller as the activity
 * result.
 */
package com.cmcm.cmgame.membership;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.account.UserAccountManager;
import com.cmcm.cmgame.activity.BaseActivity2;
import com.cmcm.cmgame.activity.TransparentWebViewActivity;
import com.cmcm.cmgame.ad.express.RewardAdHelper;
import com.cmcm.cmgame.membership.bean.MemberInfoRes;
import com.cmcm.cmgame.utils.AccountHelper;
import com.cmcm.cmgame.utils.PreferencesUtils;

/**
 * 会员中心activity
 */
public class MembershipCenterActivity extends BaseActivity2 implements ThemeCallback {
    private View loadingLayout;
    private TextView messageView;
    private View refreshLayout;
    private View refreshButton;
    private WebView webView;
    private View navBar;
    private ImageView backButton;
    private TextView titleView;
    private View splitLine;
    /**
     * Set in onPause so that onResume resumes the WebView only after a real pause, not on the
     * first resume after creation.
     */
    private boolean paused = false;
    /**
     * Created at the end of loadWebPage and used by the retry check, callJs and showContent, so
     * those rely on loadWebPage having completed.
     */
    Handler handler;
    /**
     * Read from the intent in loadWebPage and checked by the VIP listener to decide which ad
     * screens to close.
     */
    private int source;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cmgame_sdk_activity_membership_layout);
        loadingLayout = findViewById(R.id.loading_layout);
        messageView = findViewById(R.id.txv_message);
        refreshLayout = findViewById(R.id.lot_refresh);
        refreshButton = findViewById(R.id.btn_refresh);
        webView = findViewById(R.id.web_view);
        navBar = findViewById(R.id.navBar);
        titleView = findViewById(R.id.txvNavTitle);
        splitLine = findViewById(R.id.viewSplitLine);
        backButton = findViewById(R.id.navigation_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // All views must be bound before this call, because loadWebPage touches them at once
        // through showLoading.
        loadWebPage();
    }

    /**
     * 加载 H5 页面数据
     */
    protected void loadWebPage() {
        showLoading();

        Intent intent = getIntent();
        // Missing int extras default to 0, and a missing coupon_id is appended to the URL as the
        // text "null".
        int pageId = intent.getIntExtra("pageId", 0);
        source = intent.getIntExtra("source", 0);
        String couponId = intent.getStringExtra("coupon_id");
        String url = "https://member.example/vip?pageId=" + pageId + "&source=" + source + "&couponId=" + couponId;
        webView.loadUrl(url);

        // The client is installed after loadUrl; every onPageFinished, including the one after a
        // reload from the retry button, schedules another check.
        webView.setWebViewClient(new ActivityWebViewClient(MembershipCenterActivity.this) {
            @Override
            public void onPageFinished(WebView view, String url) {
                scheduleRetryCheck();
            }
            /**
             * 页面加载完成 500ms 后内容仍未展示，则展示网络失败 view
             */
            private void scheduleRetryCheck() {
                // After 500 ms the retry view appears unless showContent has made the WebView
                // visible by then; showRetryView performs that check itself.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showRetryView();
                    }
                }, 500);
            }
        });
        final WebSettings ws = webView.getSettings();
        // JavaScript and DOM storage are switched on so the page's scripts run and can reach the
        // object registered below.
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 26) {
            ws.setSafeBrowsingEnabled(false);
        }

        // 注入js通信对象
        webView.addJavascriptInterface(new MembershipGameJs(MembershipCenterActivity.this), "GameVipJS");
        handler = new Handler();
    }

    /**
     * 展示加载loading view
     */
    private void showLoading() {
        // Hides the WebView with INVISIBLE, and showRetryView, onKeyUp and finish treat any
        // non-VISIBLE WebView as "page not shown".
        messageView.setText(R.string.cmgame_sdk_loading);
        loadingLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.INVISIBLE);
        navBar.setVisibility(View.INVISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

    /**
     * js执行
     * @param js 执行的js内容
     * @param isJSCall 是否记录为关闭页面时返回的js
     */
    void callJs(final String js, boolean isJSCall) {
        // evaluateJavascript needs API 19 and the UI thread; posting to the handler, which was
        // created in onCreate, runs it there.
        handler.post(new Runnable() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        });
        // Only calls with isJSCall true replace resultJs, which finish later returns to the
        // caller. For example, the VIP listener stores notifyUserVipInfoUpdated, but the back-key
        // call does not.
        if (isJSCall) {
            resultJs = js;
        }
    }

    /**
     * loading加载成功，展示页面
     */
    void showContent() {
        // Posted to the main-thread handler so the view changes happen on the UI thread whatever
        // thread calls this. Once the WebView is VISIBLE, pending retry checks do nothing and back
        // presses go to the page.
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.setVisibility(View.VISIBLE);
                navBar.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);
            }
        });
        // 记录已进入会员中心
        PreferencesUtils.putBoolean("vip_is_enter_vipcenter", true);
    }

    /**
     * 访问失败展示错误重试view
     */
    private void showRetryView() {
        // Returns early once showContent has shown the page, so a late check never covers loaded
        // content.
        if (webView.getVisibility() == View.VISIBLE) {
            return;
        }

        navBar.setVisibility(View.VISIBLE);

        loadingLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        // The click listener is set again on each retry; reload leads to another onPageFinished,
        // which schedules a fresh 500 ms check.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.reload();
                showLoading();
            }
        });
    }

    @Override
    public void applyTheme(String themeColor, String source) {
        TransparentWebViewActivity.applyThemeViews(themeColor, source, backButton, navBar, titleView, splitLine);
        // This String source shadows the int field of the same name; any value other than "dark"
        // passes false to applyStatusBar, and a null value throws here.
        boolean bV = source.equals("dark");
        applyStatusBar(themeColor, bV);
    }

    private VipChangeCallback vipChangeCallback;
    /**
     * 刷新会员状态回调
     */
    void refreshVipInfo() {
        Log.d("MemberCenter", "refreshUserVipInfo");
        // The listener is created and registered only once per activity, so repeated calls only
        // trigger another refresh; onDestroy unregisters it.
        if (vipChangeCallback == null) {
            vipChangeCallback = new SimpleMemberVipChangeCallback() {

                @Override
                public void onVipStatusChange(boolean isVip, boolean changed, int vipType, long vipSubscribeTime) {
                    Log.d("MemberCenter", "refreshUserVipInfo success");
                    // Stored as resultJs because isJSCall is true, so finish reports this script
                    // even if no other script is stored later.
                    callJs("javascript:notifyUserVipInfoUpdated()", true);
                    if (isVip) {
                        // vip
                        IVipOutsideCallback outsideCallback = AccountHelper.getVipOutsideCallback();
                        if (outsideCallback != null) {
                            MemberInfoRes memberInfo = MemberInfoManager.getMemberInfo();
                            // The outside callback is told only when member info is already
                            // loaded; the uid is passed as decimal text.
                            if (memberInfo != null) {
                                UserAccountManager accountManager = UserAccountManager.getInstance();
                                long uid = accountManager.getUid2();
                                String uidStr = Long.toString(uid);
                                IVipOutsideCallback.UserInfo userInfo = new IVipOutsideCallback.UserInfo(uidStr);
                                IVipOutsideCallback.VipExtInfo vipExtInfo = new IVipOutsideCallback.VipExtInfo(true, vipSubscribeTime, memberInfo.getAdditionCardType());
                                outsideCallback.refreshVipState(userInfo, vipExtInfo);
                            }
                        }
                    }

                    /**
                     * 会员拥有无广告权益需要发广播给Activity
                     */
                    if (isVip || MemberInfoManager.hasRemoveAdRight()) {
                        // Applies to VIP users and to users holding only the remove-ad right.
                        // Source 7 closes every activity from getRewardActivityNames and adds
                        // ext_give_reward to the broadcast. Source 8 closes a single full-screen
                        // video activity. Any other source does nothing.
                        if (source == 7) {
                            RewardAdHelper.closeRewardActivities(AccountHelper.getAppContext(), RewardAdHelper.getRewardActivityNames());
                            Intent intent = new Intent("action_remove_ad_success");
                            intent.putExtra("ext_give_reward", true);
                            LocalBroadcastManager.getInstance(MembershipCenterActivity.this).sendBroadcast(intent);
                        } else if (source == 8) {
                            String[] activityNames = new String[1];
                            activityNames[0] = "com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity";
                            RewardAdHelper.closeRewardActivities(AccountHelper.getAppContext(), activityNames);
                            Intent intent = new Intent("action_remove_ad_success");
                            LocalBroadcastManager.getInstance(MembershipCenterActivity.this).sendBroadcast(intent);
                        }
                    }
                }
            };
            AccountHelper.addVipChangeCallback(vipChangeCallback);
        }
        // Runs on every call, even when the listener already exists; results reach the page
        // through that listener.
        MemberInfoManager.refreshMemberInfo();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While the page is shown, back is forwarded to the page script and consumed; during
        // loading or retry the default key handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.getVisibility() == View.VISIBLE) {
            callJs("javascript:notifyBackPressed()", false);
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }


    String resultJs;
    @Override
    public void finish() {
        int resultJsKey = getIntent().getIntExtra("result_js_key", 0);
        // Only a caller that passed result_js_key 520 receives a result, which is code 1314 with
        // the script under the same key.
        if (resultJsKey == 520) {
            // When no script is stored, the WebView's visibility picks a default. A visible page
            // sends the update notice; otherwise a fetch-failed notice with "no data prepared" is
            // sent.
            if (TextUtils.isEmpty(resultJs)) {
                Log.i("MemberCenter", "send back to game jsmethod empty");
                // A null WebView is treated like GONE and so leads to the fetch-failed script.
                int visibility = webView == null ? View.GONE : webView.getVisibility();
                switch (visibility) {
                    case View.VISIBLE: {
                        Log.i("MemberCenter", "webview visible");
                        resultJs = "javascript:notifyUserVipInfoUpdated()";
                        break;
                    }
                    case View.INVISIBLE:
                    case View.GONE: {
                        Log.i("MemberCenter", "webview invisible");
                        resultJs = "javascript:notifyUserVipInfoFetchFailed(\"no data prepared\")";
                    }
                }
            } else {
                Log.i("MemberCenter", "send back to game for jsmethod");
            }
            Intent intent = new Intent();
            intent.putExtra("result_js_key", resultJs);
            setResult(1314, intent);
        }
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // The WebView is paused together with the activity and resumed in onResume only after such
        // a pause.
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
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in refreshVipInfo so that later VIP changes no longer
        // call into this destroyed activity.
        if (vipChangeCallback != null) {
            AccountHelper.removeVipChangeCallback(vipChangeCallback);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
