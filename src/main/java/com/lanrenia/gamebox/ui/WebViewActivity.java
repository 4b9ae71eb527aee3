/*
 * Hosts an H5 game in a WebView created in code and placed in a frame from the layout, loading the
 * URL passed in the launching intent. Page script reaches native code through a bridge object
 * whose calls post numbered messages to a main-thread Handler, which drives the ad manager. Around
 * the game it adds a bottom menu for reload and a desktop shortcut, an optional ranking dialog
 * opened from a floating ball, and an optional exit dialog that lists other games and can start a
 * download of the Android build. Play time is tracked across pause, restart and touch, and
 * reported through the SDK callback when the activity is destroyed.
 */
package com.lanrenia.gamebox.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrenia.gamebox.GameSdk;
import com.lanrenia.gamebox.R;
import com.lanrenia.gamebox.ads.AdManager2;
import com.lanrenia.gamebox.adapter.GameRecommendAdapter;
import com.lanrenia.gamebox.adapter.RankAdapter;
import com.lanrenia.gamebox.activity.BaseActivity2;
import com.lanrenia.gamebox.floatball.FloatBallManager;
import com.lanrenia.gamebox.floatball.PlayTimeTracker;
import com.lanrenia.gamebox.data.bean.GameInfo;
import com.lanrenia.gamebox.data.bean.RankBean;
import com.lanrenia.gamebox.data.bean.RecommendGameBean;
import com.lanrenia.gamebox.net.GameApi;
import com.lanrenia.gamebox.net.HttpCallback;
import com.lanrenia.gamebox.net.HttpClientManager;
import com.lanrenia.gamebox.service.DownloadService;
import com.lanrenia.gamebox.util.DialogHelper;
import com.lanrenia.gamebox.util.Logger2;
import com.lanrenia.gamebox.util.ScreenUtil2;
import com.lanrenia.gamebox.util.ShortcutHelper;
import com.lanrenia.gamebox.widget.FloatView;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 游戏WebView
 * 1. new webview
 * 2. show webview
 * 3. read intent
 * 4. load url
 */

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity2 implements View.OnClickListener, View.OnTouchListener, FloatView.OnFloatViewClickListener {

    private static final String TAG = "WebViewActivity";

    /**
     * Frame from the layout that receives the WebView; initViews must look it up before
     * initWebView adds to it.
     */
    private FrameLayout flWebView;
    /**
     * Banner ads are loaded into this container on message 2 and cleared from it on message 4.
     */
    private FrameLayout bannerContainer;

    /**
     * Created in initWebView; onPause, onResume and onDestroy all use it.
     */
    private WebView webView;
    private Dialog menuDialog;
    /**
     * Created only when the user info has recommend enabled; each path that shows it checks the
     * same flag first.
     */
    private Dialog recommendDialog;
    /**
     * Created only when ranking is enabled; the float ball that opens it is also shown only in
     * that case.
     */
    private Dialog rankDialog;


    /**
     * 排行榜相关
     */
    private TextView tvMyRank;
    private ImageView ivMyRank;
    private TextView tvMyName;
    private TextView tvMyScore;
    private RankAdapter rankAdapter;
    /**
     * The same list instance is handed to RankAdapter; new data reaches the adapter through
     * setRankList.
     */
    private List<RankBean.ListBean> rankList = new ArrayList<>();

    /**
     * 推荐游戏相关
     */
    private GameRecommendAdapter recommendAdapter;
    /**
     * Shared with GameRecommendAdapter; loadRecommendGames clears and refills this same list, so
     * the adapter and the click handler index the same items.
     */
    private List<GameInfo> recommendList = new ArrayList<>();

    /**
     * 关闭推荐弹框相关
     */
    private LinearLayout llDownload;
    private CheckBox cbDownload;
    private TextView tvUserCount;

    /**
     * 关闭推荐弹框"下载"是否勾选
     */
    private boolean downloadChecked = true;

    /**
     * 计算游戏时长
     */
    private PlayTimeTracker playTimeTracker;

    /**
     * 收到上个页面传过来的参数
     */
    private String gameUrl = "";
    /**
     * Each of these starts empty, but readIntentExtras overwrites it with getStringExtra, which
     * yields null when the extra is absent.
     */
    private String gameId = "";
    private String gameIcon = "";
    private String gameName = "";
    private String androidUrl = "";
    /**
     * Decoded on the OkHttp callback thread by loadGameIcon; it stays null until then, or if
     * decoding fails, and the add-to-desktop item does nothing while it is null.
     */
    private Bitmap gameIconBitmap;


    /**
     * Created during field initialization on the main thread, so it runs on the main looper;
     * JsBridge methods, which WebView calls off the UI thread, post codes here so ad calls and
     * view changes run on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 激励视频广告
                    AdManager2.getInstance().showRewardVideo(WebViewActivity.this, webView);
                    break;
                case 1:
                    // 插屏广告
                    AdManager2.getInstance().loadInteractionAd(WebViewActivity.this);
                    break;
                case 2:
                    // banner广告
                    AdManager2.getInstance().loadBannerAd(WebViewActivity.this, bannerContainer);
                    break;
                case 3:
                    String deviceId = GameSdk.getInstance().getDeviceId();
                    // Builds the call postDevice1(<id>) as script text and only logs whatever
                    // value the page returns.
                    webView.evaluateJavascript("postDevice1(" + deviceId + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Logger2.logDebugWithTag("js回调", value);
                        }
                    });
                    break;
                case 4:
                    // 关闭banner
                    if (bannerContainer != null) {
                        bannerContainer.removeAllViews();
                        AdManager2.getInstance().destroyAds();
                    }
                    break;
            }
        }
    };

    /**
     * Order matters: readIntentExtras must run before initWebView, which loads gameUrl; initViews
     * must find flWebView before initWebView adds to it; each dialog is built before its loader,
     * so the adapter exists when the network result arrives.
     */
    @Override
    public void initView() {
        initWindow();
        setContentView(R.layout.sdk11558_activity_webview);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initStatusBar();
        readIntentExtras();
        initViews();
        initWebView();
        initMenuDialog();

        loadGameIcon();
        // 上报设备id
        reportDevice();

        // 处理推荐游戏相关
        if (GameSdk.getInstance().getUserInfo().isRecommend()) {
            // 退出推荐弹框
            initRecommendDialog();
            // 加载推荐列表
            loadRecommendGames();
        }

        // 处理漂浮排行榜相关
        if (GameSdk.getInstance().getUserInfo().isRank()) {
            // 游戏排行榜dialog
            initRankDialog();
            // 加载排行榜
            loadRankList();
        }
    }

    /**
     * Sets a translucent format and, when the parsed SDK level is at least 11, passes 0x1000000 as
     * both flag value and mask; a parse failure is swallowed and leaves the window unchanged.
     */
    private void initWindow() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(0x1000000, 0x1000000);
            }
        } catch (Exception ex) {
        }

    }


    /**
     * 排行榜加载
     */
    private void initRankDialog() {
        // The close icon in this dialog is routed to this activity's onClick.
        rankDialog = DialogHelper.getInstance().createDialog(this, R.layout.sdk11558_dialog_game_rank);
        Window win = rankDialog.getWindow();
        if (win != null) {
            win.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = win.getAttributes();
            int screenWidth = ScreenUtil2.getScreenWidth(this);
            // Width is nine elevenths of the screen using integer math; for example, 1080 px gives
            // 9720 / 11 = 883 px.
            params.width = 9 * screenWidth / 11;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        // 关闭排行榜
        View ivRankDialogClose = rankDialog.findViewById(R.id.iv_rank_dialog_close);
        ivRankDialogClose.setOnClickListener(this);

        RecyclerView recycleView = rankDialog.findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(this));

        rankAdapter = new RankAdapter(this, rankList);
        recycleView.setAdapter(rankAdapter);

        // my 前三名专属图片
        tvMyRank = rankDialog.findViewById(R.id.tv_my_rank);
        // Medal image shown in place of the rank number for ranks 1 to 3; showMyRank toggles
        // between the two.
        ivMyRank = rankDialog.findViewById(R.id.iv_my_rank);

        tvMyName = rankDialog.findViewById(R.id.tv_my_name);
        tvMyScore = rankDialog.findViewById(R.id.tv_my_score);
    }

    /**
     * Hops to the UI thread with runOnUiThread before touching the adapter and views; a failure is
     * only logged, and the dialog keeps its current list, which starts empty.
     */
    private void loadRankList() {
        GameSdk.getInstance().getRankList(gameId, new HttpCallback<RankBean>() {
            @Override
            public void onSuccess(final RankBean rankBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rankAdapter.setRankList(rankBean.getList());
                        // 设置个人id信息
                        showMyRank(rankBean.getMy());
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                Logger2.logError(msg);
            }
        });
    }

    private void showMyRank(RankBean.MyBean my) {
        // 显示我的排名
        String rank = my.getRank();
        // Stays -1 for any rank string other than "1", "2" or "3", which selects the default
        // branch below.
        int i = -1;
        switch (rank) {
            case "1":
                i = 0;
                break;
            case "2":
                i = 1;
                break;
            case "3":
                i = 2;
                break;
        }

        // For example, rank "2" gives index 1, hiding the number and showing the second-place
        // image; rank "15" falls through to default and shows the text 15 with the image hidden.
        switch (i) {
            case 0:
                tvMyRank.setVisibility(View.INVISIBLE);
                ivMyRank.setVisibility(View.VISIBLE);
                ivMyRank.setImageResource(R.drawable.sdk11558_ic_no_1);
                break;

            case 1:
                tvMyRank.setVisibility(View.INVISIBLE);
                ivMyRank.setVisibility(View.VISIBLE);
                ivMyRank.setImageResource(R.drawable.sdk11558_ic_no_2);
                break;
            case 2:
                tvMyRank.setVisibility(View.INVISIBLE);
                ivMyRank.setVisibility(View.VISIBLE);
                ivMyRank.setImageResource(R.drawable.sdk11558_ic_no_3);
                break;
            default:
                tvMyRank.setVisibility(View.VISIBLE);
                ivMyRank.setVisibility(View.INVISIBLE);
                tvMyRank.setText(my.getRank());
                break;
        }

        // Name and score are filled from the id and score fields whatever the rank.
        tvMyName.setText(my.getId());
        tvMyScore.setText(my.getScore());
    }


    /**
     * The shortcut reopens this activity with the extras readIntentExtras reads, except
     * android_url; a launch from the shortcut therefore finds it null, and the exit dialog hides
     * the download row.
     */
    private void addDesktopShortcut() {
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        intent.putExtra("game_name", gameName);
        intent.putExtra("game_url", gameUrl);
        intent.putExtra("game_icon", gameIcon);
        intent.putExtra("game_id", gameId);
        if (ShortcutHelper.createShortcut(this, intent, gameName, gameIconBitmap)) {
            Log.d(TAG, "创建桌面成功");
            showMessage("添加成功", "如果手机桌面看不见图标，请在手机设置中检查是否开启快捷方式权限");
        } else {
            Log.d(TAG, "创建桌面失败");
            Context context = this;
            // On failure, the alert offers to open this app's system details page so the user can
            // grant the shortcut permission; cancel does nothing.
            DialogInterface.OnClickListener onPositive = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
            };
            DialogHelper.getInstance().showAlert(context, "添加失败", "需要授权桌面快捷方式权限。\n请点击 设置 > 权限 创建快捷方式",
                    "取消", "去设置", null, onPositive);
        }
    }

    /**
     * Fetches other games for the exit dialog; the list is cleared and refilled in place on the UI
     * thread, so the adapter and the click handler see the same items.
     */
    private void loadRecommendGames() {
        GameApi.getInstance().getResetGameList(gameId, new HttpCallback<RecommendGameBean>() {
            @Override
            public void onSuccess(final RecommendGameBean gameBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recommendList.clear();
                        recommendList.addAll(gameBean.getGame_list());
                        recommendAdapter.setGameList(recommendList);

                        // The count is formatted into a string resource and rendered with
                        // Html.fromHtml, so markup in that resource styles the text.
                        String num = getResources().getString(R.string.sdk11558__recommend_game, gameBean.getNum());
                        tvUserCount.setText(Html.fromHtml(num));
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                Logger2.logError(msg);
            }
        });
    }

    /**
     * 退出游戏推荐对话框
     */
    private void initRecommendDialog() {
        recommendDialog = DialogHelper.getInstance().createDialog(this, R.layout.sdk11558_dialog_recommend_game);
        Window win = recommendDialog.getWindow();
        if (win != null) {
            win.setGravity(Gravity.CENTER);
        }

        tvUserCount = recommendDialog.findViewById(R.id.tv_user_count);
        llDownload = recommendDialog.findViewById(R.id.ll_download);
        cbDownload = recommendDialog.findViewById(R.id.cb_download);

        Logger2.logDebug("initCloseDialog  isDownload=" + GameSdk.getInstance().getUserInfo().isDownload()
                + "  mAndroidUrl=" + androidUrl);
        // The download row appears only when the user info allows downloads and the intent carried
        // a non-empty Android URL; tv_yes checks the same two conditions plus downloadChecked.
        if (GameSdk.getInstance().getUserInfo().isDownload() && !TextUtils.isEmpty(androidUrl)) {
            llDownload.setVisibility(View.VISIBLE);
            Logger2.logDebug("mLlDownload VISIBLE");
        } else {
            llDownload.setVisibility(View.GONE);
            Logger2.logDebug("mLlDownload GONE");
        }

        recommendDialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
        recommendDialog.findViewById(R.id.tv_yes).setOnClickListener(this);
        // The row, not the checkbox, owns the toggle: each tap flips downloadChecked, which starts
        // true, and pushes the new value into cbDownload.
        llDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadChecked = !downloadChecked;
                cbDownload.setChecked(downloadChecked);
            }
        });

        RecyclerView recycleView = recommendDialog.findViewById(R.id.recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleView.setLayoutManager(layoutManager);

        recommendAdapter = new GameRecommendAdapter(this, recommendList);
        recommendAdapter.setOnBtnClickListener(new GameRecommendAdapter.OnBtnClickListener() {
            @Override
            public void onBtnClick(RecyclerView.Adapter adapter, View view, int position) {
                // Picking a game closes the dialog, hides the floating ball, opens the chosen game
                // through the SDK and finishes this activity.
                GameInfo gameInfo = recommendList.get(position);
                if (gameInfo != null) {
                    recommendDialog.dismiss();
                    // 悬浮窗不显示
                    FloatBallManager.getInstance().hideFloatView(WebViewActivity.this);
                    // 打开游戏
                    GameSdk.getInstance().openGame(WebViewActivity.this, gameInfo);
                    finish();
                }
            }
        });
        recycleView.setAdapter(recommendAdapter);
    }


    private void loadGameIcon() {
        // With no icon URL passed, the bitmap is never fetched, so the shortcut menu item stays
        // inactive.
        if (TextUtils.isEmpty(gameIcon)) {
            return;
        }

        // The callback runs off the UI thread; the bitmap is only stored, not shown, so no thread
        // switch is made. A failed request or undecodable bytes leave gameIconBitmap null.
        HttpClientManager.getInstance().enqueue2(gameIcon, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger2.logError(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() != null) {
                    byte[] bytes = response.body().bytes();
                    gameIconBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            }
        });
    }

    /**
     * 上报设备id
     */
    private void reportDevice() {
        // Sends the device id and game id through the API login call; the result is only logged.
        GameApi.getInstance().login(GameSdk.getInstance().getDeviceId(), gameId, new HttpCallback<String>() {
            @Override
            public void onSuccess(String o) {
                Logger2.logDebug(o);
            }

            @Override
            public void onFailure(String msg) {
                Logger2.logError(msg);
            }
        });

    }


    /**
     * Also creates the play-time tracker and initializes the ad SDK, so both exist before
     * initWebView requests a reward video and before any touch restarts the timer.
     */
    private void readIntentExtras() {
        gameUrl = getIntent().getStringExtra("game_url");
        gameId = getIntent().getStringExtra("game_id");
        gameIcon = getIntent().getStringExtra("game_icon");
        gameName = getIntent().getStringExtra("game_name");
        androidUrl = getIntent().getStringExtra("android_url");
        playTimeTracker = new PlayTimeTracker();

        // 初始化广告
        AdManager2.getInstance().initAdNative(this);
    }

    private void initViews() {
        ImageView ivMore = findViewById(R.id.iv_more);
        ImageView ivClose = findViewById(R.id.iv_close);
        bannerContainer = findViewById(R.id.banner_container);
        flWebView = findViewById(R.id.fl_webview);

        ivMore.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }


    /**
     * Full screen width, pinned to the bottom with its slide animation style; tapping outside
     * closes it.
     */
    private void initMenuDialog() {
        menuDialog = DialogHelper.getInstance().createDialog(this, R.layout.sdk11558_dialog_bottom_menu);
        menuDialog.setCanceledOnTouchOutside(true);
        Window win = menuDialog.getWindow();
        if (win != null) {
            win.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = win.getAttributes();
            int screenWidth = ScreenUtil2.getScreenWidth(this);
            params.width = screenWidth;
            win.setAttributes(params);
            win.setWindowAnimations(R.style.sdk11558_bottomDialog);
        }

        menuDialog.findViewById(R.id.ll_refresh).setOnClickListener(this);
        menuDialog.findViewById(R.id.ll_add_desk).setOnClickListener(this);
        menuDialog.findViewById(R.id.tv_no).setOnClickListener(this);
    }

    /**
     * Creates the WebView in code and fills flWebView with it, enables script, DOM storage, wide
     * viewport and multiple windows, exposes JsBridge, then loads gameUrl and asks the ad manager
     * for a reward video tied to this WebView.
     */
    private void initWebView() {
        // 1.new webView
        webView = new WebView(this);
        // The touch listener returns false, so the page still receives every touch; it only
        // restarts the play timer on finger release.
        webView.setOnTouchListener(this);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        flWebView.addView(webView, params);

        webView.setClickable(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Logger2.logDebug("onProgressChanged newProgress=" + newProgress);
                // onLoadFinished runs each time a load reaches 100 percent, so a reload from the
                // menu triggers it again.
                if (newProgress == 100) {
                    onLoadFinished();
                }
            }
        };

        // A plain WebViewClient keeps navigation inside this WebView instead of handing it to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(webChromeClient);

        // Page script reaches the bridge as window.AndroidAndJSInterface and can call only its
        // @JavascriptInterface methods.
        webView.addJavascriptInterface(new JsBridge(), "AndroidAndJSInterface");
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // 通过反射关闭 file URL 的跨域访问
        try {
            // Applies the same file URL setting again through reflection; any reflection exception
            // is printed and setup continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Class clazz = webView.getSettings().getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(webView.getSettings(), false);
                }
            }

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // 2.load game url
        webView.loadUrl(gameUrl);
        // The ad manager receives this WebView here and again when message 0 shows the video.
        AdManager2.getInstance().loadRewardVideo(this, 1, webView);
    }

    /**
     * One handler, dispatched by view id, serves the top buttons and the views of all three
     * dialogs.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_more) {
            // 底部菜单
            menuDialog.show();
        } else if (id == R.id.iv_close) {
            // Closing goes through the exit dialog only when recommending is on; otherwise the
            // activity finishes at once. The back key follows the same rule.
            if (GameSdk.getInstance().getUserInfo().isRecommend()) {
                recommendDialog.show();
            } else {
                finish();
            }
        } else if (id == R.id.tv_yes) {
            // 确定退出游戏  1.下载游戏 2.退出页面webview
            if (GameSdk.getInstance().getUserInfo().isDownload() && downloadChecked && !TextUtils.isEmpty(androidUrl)) {
                // The download is handed to DownloadService with the Android URL and game name,
                // and the activity finishes without waiting for it.
                Intent serviceIntent = new Intent(this, DownloadService.class);
                serviceIntent.putExtra("download_url", androidUrl);
                serviceIntent.putExtra("game_name", gameName);
                startService(serviceIntent);
            }
            recommendDialog.dismiss();
            finish();
        } else if (id == R.id.tv_cancel) {
            // 取消退出游戏
            recommendDialog.dismiss();
        } else if (id == R.id.tv_no) {
            menuDialog.dismiss();
        } else if (id == R.id.ll_refresh) {
            // webView刷新
            webView.reload();
            menuDialog.dismiss();
        } else if (id == R.id.ll_add_desk) {
            // Does nothing, and leaves the menu open, until the icon bitmap has been downloaded
            // and decoded.
            if (gameIconBitmap != null) {
                addDesktopShortcut();
                menuDialog.dismiss();
            }

        } else if (id == R.id.iv_rank_dialog_close) {
            rankDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer before reading its count, reports the count with the game id when an SDK
        // callback is registered, then drops pending Handler work, releases ads and destroys the
        // WebView.
        super.onDestroy();
        Logger2.logDebugWithTag(TAG, "onDestroy");
        if (playTimeTracker != null) {
            playTimeTracker.cancelTimer();
        }

        if (GameSdk.getInstance().mOnGamePlayTimeCallback != null && playTimeTracker != null) {
            Logger2.logDebug("getPlayTimeInSecond=" + playTimeTracker.getCount());
            GameSdk.getInstance().mOnGamePlayTimeCallback.gamePlayTimeCallback(gameId, playTimeTracker.getCount());
        }

        if (handler != null) {
            // Clearing pending messages keeps queued ad or script work from running after the
            // WebView is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // 释放广告资源
        AdManager2.getInstance().destroyAds();

        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onFloatViewClick(View view) {
        // This activity is registered as the float ball's listener only when ranking is on; a
        // click opens the ranking dialog.
        if (rankDialog != null) {
            rankDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, so page history is not walked; back behaves like the close
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (GameSdk.getInstance().getUserInfo().isRecommend()) {
                recommendDialog.show();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Stops timing, pauses the WebView, tells the page it is hidden through its onHide(1)
        // function, and hides the float ball when ranking is on.
        super.onPause();
        playTimeTracker.cancelTimer();
        webView.onPause();
        // The return value is ignored; an empty callback is passed to evaluateJavascript.
        webView.evaluateJavascript("onHide(1)", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
        // 隐藏
        if (GameSdk.getInstance().getUserInfo().isRank()) {
            FloatBallManager.getInstance().hideFloatView(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onPause cancels the timer, and only onRestart, after onStop, restarts it here; after a
        // pause without a stop, the next finger release in onTouch restarts it.
        playTimeTracker.restartTimer();
    }

    @Override
    protected void onResume() {
        // Mirrors onPause: resumes the WebView, calls the page's onShow(1) function, and shows the
        // float ball with this activity as its click listener when ranking is on.
        super.onResume();
        webView.onResume();
        webView.evaluateJavascript("onShow(1)", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
        // 浮窗
        if (GameSdk.getInstance().getUserInfo().isRank()) {
            FloatBallManager.getInstance().showFloatView(this, this);
            FloatBallManager.getInstance().setOnFloatViewClickListener(this);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_UP:
                if (playTimeTracker != null) {
                    // Each finger release on the WebView restarts the play timer.
                    playTimeTracker.restartTimer();
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * WebView calls these methods on a background thread, so ad and view work is posted to handler
     * as message codes rather than done here.
     */
    class JsBridge {

        @JavascriptInterface
        public void showRewardVideo() {
            Logger2.logDebugWithTag(TAG, "showRewardVideo");
            // 显示激励视频
            handler.sendEmptyMessage(0);
        }

        @JavascriptInterface
        public void showInteractionAd() {
            Logger2.logDebugWithTag(TAG, "showInteractionAd");
            // 显示插屏
            handler.sendEmptyMessage(1);
        }

        @JavascriptInterface
        public void showBannerAd() {
            Logger2.logDebugWithTag(TAG, "showBannerAd");
            // 显示banner
            handler.sendEmptyMessage(2);
        }

        @JavascriptInterface
        public String getDeviceId() {
            Logger2.logDebugWithTag(TAG, "getDeviceId");
            // Returns the id to the page synchronously; no views are touched, so no message is
            // posted.
            return GameSdk.getInstance().getDeviceId();
        }

        @JavascriptInterface
        public void closeBannerAd() {
            Logger2.logDebugWithTag(TAG, "closeBannerAd");
            // 关闭banner
            handler.sendEmptyMessage(4);
        }
    }

}
