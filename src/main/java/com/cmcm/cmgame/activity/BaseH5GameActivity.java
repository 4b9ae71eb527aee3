package com.cmcm.cmgame.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.account.GameDataRequest;
import com.cmcm.cmgame.ad.GameInfoRepository;
import com.cmcm.cmgame.dialog.QuitDialog;
import com.cmcm.cmgame.gamedata.bean.CmRelatedGameBean;
import com.cmcm.cmgame.dialog.GameMoreDialog;
import com.cmcm.cmgame.utils.AccountHelper;
import com.cmcm.cmgame.popup.MenuPopupWindow;
import com.cmcm.cmgame.view.FixedMenuView;
import com.cmcm.cmgame.view.FloatMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * The H5 game screen: the game's page in a web view, the loading image over it, and an error area
 * with a refresh button; a game's layout may hold the fixed menu (refresh, close). Back asks through the quit dialog; a phone login restarts the game as the
 * new player; leaving reports the seconds played to the host and the game server.
 */
public abstract class BaseH5GameActivity extends Activity {

    protected String TAG = "gamesdk_h5game";
    protected Context context;
    protected String gameUrl;
    protected String gameName;
    protected String gameId;
    protected String gameVersion;
    protected String menuStyle;
    protected String categoryType;
    protected String lastLoadedUrl;
    protected String lastPageGameId;
    protected int gameIdServer;
    protected boolean haveSetState;
    /** Asks a player without a bound phone to bind one when the screen shows. */
    protected boolean needPhoneBindCheck;
    protected ImageView loadingImageView;
    protected GameView gameView;
    private View errorArea;
    private long playStartedAt;
    private QuitDialog quitDialog;
    /** Set when a reward video's close is the game's doing, not the player's. */
    private boolean clearTTRewardFlag;

    public abstract int getContentViewRsId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getContentViewRsId());
        init();
        initView();
        LocalBroadcastManager.getInstance(AccountHelper.getAppContext())
                .registerReceiver(loginReceiver, new IntentFilter("action_login_info_update"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(AccountHelper.getAppContext()).unregisterReceiver(loginReceiver);
        super.onDestroy();
    }

    /** A phone login changes the player: the game starts again as the new one. */
    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };

    public void init() {
        needPhoneBindCheck = AccountHelper.isBindEnabled();
    }

    public void initView() {
        loadingImageView = findViewById(R.id.cmgame_sdk_loading_image);
        errorArea = findViewById(R.id.cmgame_sdk_error_area);
        findViewById(R.id.cmgame_sdk_refresh_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showErrorArea(false);
                setRequestFailed(false);
                onRefreshBtnClick();
            }
        });
        gameView = new GameView(this);
        ((ViewGroup) findViewById(R.id.cmgame_sdk_web_view_container)).addView(gameView);
        FixedMenuView menu = findViewById(R.id.cmgame_sdk_fixed_menu);
        if (menu == null) {
            return;
        }
        if ("float".equals(menuStyle)) { // the game's menu style: the floating menu in the fixed one's place
            menu.setVisibility(View.GONE);
            FloatMenuView floatMenu = findViewById(R.id.cmgame_sdk_float_menu);
            floatMenu.setVisibility(View.VISIBLE);
            floatMenu.setClickItemListener(new MenuPopupWindow.OnMenuItemClickListener() {
                @Override
                public void onRefresh() {
                    reload();
                }

                @Override
                public void onClose() {
                    handleBackKey();
                }
            });
        }
        final boolean showMore = "more".equals(menuStyle); // or the fixed menu's "more" icon
        menu.updateRefreshIcon(showMore, showMore);
        menu.setOnItemClickListener(new FixedMenuView.MenuClickListener() {
            @Override
            public void onRefresh() {
                if (showMore) {
                    showMoreDialog();
                } else {
                    reload();
                }
            }

            @Override
            public void onClose() {
                handleBackKey();
            }
        });
    }

    /** The more dialog: share the game, or reload it, or bind a phone. */
    private void showMoreDialog() {
        GameMoreDialog dialog = new GameMoreDialog(this, gameId, 100005); // the game menu's share scene
        dialog.setListener(new GameMoreDialog.ActionListener() {
            @Override
            public void onShared() {
            }

            @Override
            public void onFeedbackClick() {
            }

            @Override
            public void onReloadClick() {
                reload();
            }

            @Override
            public void onBindClick() {
                PhoneLoginActivity.start(BaseH5GameActivity.this, 4);
            }
        });
        dialog.show();
    }

    /** The membership centre's answer: a script for the game. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1314 && data != null && data.getStringExtra("result_js_key") != null) {
            gameView.getWebView().loadUrl(data.getStringExtra("result_js_key"));
        }
    }

    /** The game is set up: its play time starts. */
    public void onInitFinished() {
        playStartedAt = System.currentTimeMillis();
    }

    public void reload() {
        gameView.reload();
    }

    public void onWebViewPageFinished(String url) {
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setRequestFailed(boolean requestFailed) {
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getGameId() {
        return gameId;
    }

    public void onRefreshBtnClick() {
        reload();
    }

    public void showErrorArea(boolean show) {
        errorArea.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void evaluateJavascript(String js) {
        if (gameView != null) {
            gameView.getWebView().evaluateJavascript(js, null);
        }
    }

    public boolean getClearTTRewardFlag() {
        return clearTTRewardFlag;
    }

    public void setClearTTRewardFlag(boolean clearTTRewardFlag) {
        this.clearTTRewardFlag = clearTTRewardFlag;
    }

    public boolean isQuitDialogIsShowing() {
        return quitDialog != null && quitDialog.isShowing();
    }

    /** Back asks first: the quit dialog offers the games related to this one. */
    public void handleBackKey() {
        List<String> gameIds = new ArrayList<>();
        List<CmRelatedGameBean> relatedGames = GameInfoRepository.getRelatedGames(gameId);
        if (relatedGames != null) {
            for (CmRelatedGameBean game : relatedGames) {
                gameIds.add(game.getGameId());
            }
        }
        quitDialog = new QuitDialog(this, 1, gameIds, gameName, gameId, new QuitDialog.QuitListener() {
            @Override
            public void onQuit() {
                finish();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onGameStart(String gameId) {
                CmGameSdk.startH5Game(gameId);
            }
        });
        quitDialog.show();
    }

    /** Reports the seconds played and lets the web view go. */
    public void releaseResources() {
        reportPlayTime();
        if (gameView != null) {
            gameView.getWebView().destroy();
        }
    }

    /** Reports the seconds played of the game shown, under its own id. */
    protected void reportPlayTime() {
        if (playStartedAt > 0) {
            int seconds = (int) ((System.currentTimeMillis() - playStartedAt) / 1000);
            playStartedAt = 0;
            GameDataRequest.reportPlayTime(gameId, seconds);
            if (CmGameSdk.getGamePlayTimeCallback() != null) {
                CmGameSdk.getGamePlayTimeCallback().gamePlayTimeCallback(gameId, seconds);
            }
        }
    }

    /** The game's web view, with JS and storage on; page events go to the screen. */
    protected class GameView extends FrameLayout {
        private final WebView webView;

        GameView(Context context) {
            super(context);
            webView = new WebView(context);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    setRequestFailed(false);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    onWebViewPageFinished(url);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    if (request.isForMainFrame()) {
                        setRequestFailed(true);
                        showErrorArea(true);
                    }
                }
            });
            addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        public WebView getWebView() {
            return webView;
        }

        public void loadUrl(String url) {
            webView.loadUrl(url);
        }

        public void reload() {
            webView.reload();
        }
    }
}
