/*
 * Hosts a paid H5 game in the inherited web view. The static show path checks the game info, asks
 * for permission when the switch reports it missing, and then starts this activity or its
 * landscape variant with the game's fields as intent extras. init copies those extras into shared
 * fields, and initView starts loading: a progress animation runs toward 100 while a login check
 * and a background request fetch startup params, which are appended to the game URL. The game view
 * is revealed only once the animation has reached 100 and the page has finished. If the params do
 * not arrive in about five seconds, a handler message opens a retry-or-quit dialog.
 */
package com.cmcm.cmgame.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.GameSessionTracker;
import com.cmcm.cmgame.LoginCallback2;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.account.GameDataRequest;
import com.cmcm.cmgame.account.UserAccountManager;
import com.cmcm.cmgame.char_.request.GameRequestParams;
import com.cmcm.cmgame.ad.AdShowCallback;
import com.cmcm.cmgame.ad.express.H5ExpressInteractionAd;
import com.cmcm.cmgame.gamedata.AdConfigHolder;
import com.cmcm.cmgame.gamedata.GameConstants;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.gamedata.bean.H5Extend;
import com.cmcm.cmgame.gamedata.response.StartupParamsResponse;
import com.cmcm.cmgame.image.ImageLoader2;
import com.cmcm.cmgame.log.GameLog;
import com.cmcm.cmgame.membership.MemberInfoManager;
import com.cmcm.cmgame.membership.MembershipLauncher;
import com.cmcm.cmgame.membership.bean.MemberInfoRes;
import com.cmcm.cmgame.misc.GameStateSender;
import com.cmcm.cmgame.report.GameReporter;
import com.cmcm.cmgame.report.callback.ReportCallback;
import com.cmcm.cmgame.utils.AccountHelper;
import com.cmcm.cmgame.utils.AdTrackingUtils;
import com.cmcm.cmgame.utils.GameSwitchUtils;
import com.cmcm.cmgame.utils.HttpUtils;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.cmcm.cmgame.utils.ThreadUtils;
import com.cmcm.cmgame.utils.UrlUtils;
import com.cmcm.cmgame.view.CmGameTopView;
import com.cmcm.cmgame.view.GameMoveView;

import java.lang.ref.WeakReference;

/**
 * The fields below are shared by the animation listener, the web view callbacks, the background
 * request and the handler, all of which meet in tryToEnterGame or in the load-fail dialog.
 */
public class H5PayGameActivity extends BaseH5GameActivity {

    /**
     * Shown together with the loading layout and hidden again when the game is entered.
     */
    private View coverLayer;
    /**
     * Set at the start of each startup-params request; onStartupParamsFail measures the elapsed
     * time from it.
     */
    private long startupTime;

    /**
     * Both checks only log and return, so a caller with a null context or a game with no H5 URL
     * gets no signal that nothing was launched.
     */
    public static void show(Context context, GameInfo gameInfo,
                            ReportCallback callback) {
        if (context == null) {
            Log.e("gamesdk_h5paygame", "show context is null");
            return;
        }
        if (gameInfo == null || gameInfo.getH5Game() == null || TextUtils.isEmpty(gameInfo.getH5Game().getH5_game_url())) {
            Log.e("gamesdk_h5paygame", "show gameInfo is null");
            return;
        }
        checkTTPermission(context, gameInfo, callback);
    }

    /**
     * When the switch reports no permission, the launch waits for the grant callback with request
     * code 1; the game starts only from onGranted, so if permission is never granted nothing
     * opens.
     */
    public static void checkTTPermission(final Context context, final GameInfo gameInfo,
                                         final ReportCallback callback) {
        if (!GameSwitchUtils.isPermissionGranted()) {
            PermissionRequestActivity.requestPermission(context, new PermissionRequestActivity.PermissionCallback() {
                @Override
                public void onGranted() {
                    showGameWithGameInfo(context, gameInfo, callback);
                }
            }, 1);
        } else {
            showGameWithGameInfo(context, gameInfo, callback);
        }
    }

    /**
     * Unlike show, this path does not require a non-empty game URL, so a direct call can start the
     * activity with an empty ext_url.
     */
    public static void showGameWithGameInfo(Context context, GameInfo gameInfo,
                                            @Nullable ReportCallback callback) {
        if (gameInfo == null || gameInfo.getH5Game() == null) {
            Log.i("gamesdk_h5paygame", "showGameWithGameInfo parameter is illegal");
            return;
        }

        // BQ games send the package version and others the H5 game version; init later turns a
        // null value into an empty string.
        String h5GameVersion = gameInfo.isBQGame()
                ? gameInfo.getH5Game().getPkg_ver() : gameInfo.getH5Game().getH5_game_ver();

        // 0 stands for no server id, and buildStartupParamsJson then falls back to the string game
        // id.
        int gameIdServer = 0;
        String menuStyle = null;
        H5Extend h5Extend = gameInfo.getH5Extend();
        if (h5Extend != null) {
            gameIdServer = h5Extend.getGameIdServer();
            menuStyle = h5Extend.getMenuStyle();
        }

        landscapeGame = false;
        if (gameInfo.getH5Extend() != null) {
            // This static flag is read by showLoadingAd in the next activity's onCreate, so it
            // must be set before startActivity. It is false when getH5Extend is null.
            landscapeGame = gameInfo.getH5Extend().isLandscapeGame();
        }

        // The host's click callback, when registered, is told about the launch before the activity
        // starts.
        if (AccountHelper.getGameCallback() != null) {
            AccountHelper.getGameCallback().gameClickCallback(gameInfo.getName(), gameInfo.getGameId());
        }

        try {
            Intent intent;
            // Landscape games go to the landscape subclass; everything else uses this class.
            if (h5Extend != null && h5Extend.isLandscapeGame()) {
                intent = new Intent(context, H5PayGameLandscapeActivity.class);
            } else {
                intent = new Intent(context, H5PayGameActivity.class);
            }
            intent.putExtra("ext_url", gameInfo.getH5Game().getH5_game_url());
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("ext_icon", gameInfo.getIconUrlSquare());
            intent.putExtra("ext_slogan", gameInfo.getSlogan());
            intent.putExtra("ext_game_loading_img", gameInfo.getH5Game().getGameLoadingImg());
            intent.putExtra("ext_name", gameInfo.getName());
            intent.putExtra("ext_game_id", gameInfo.getGameId());
            intent.putExtra("ext_game_id_server", gameIdServer);
            intent.putExtra("ext_h5_game_version", h5GameVersion);
            intent.putExtra("ext_game_type", gameInfo.getType());
            intent.putExtra("game_category_type", gameInfo.getGameType());
            intent.putExtra("haveSetState", gameInfo.isHaveSetState());
            intent.putStringArrayListExtra("ext_type_tags", gameInfo.getTypeTagList());
            // Added only when non-empty, so init's hasExtra check leaves menuStyle at its default
            // otherwise.
            if (!TextUtils.isEmpty(menuStyle)) {
                intent.putExtra("ext_menu_style", menuStyle);
            }
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private String loadingImageUrl;
    private TextView gameNameView;
    private LinearLayout loadingLayout;
    private ProgressBar loadingProgressBar;
    /**
     * Current loading progress from 0 to 100, driven by progressAnimator; entering the game
     * requires it to reach 100.
     */
    private int progress = 0;
    /**
     * Set from outside through setRequestFailed; when true, tryToEnterGame removes the loading
     * screen but leaves the game view invisible.
     */
    private boolean requestFailed = false;
    /**
     * The second condition for entering the game; cleared on every reload and refresh, and set by
     * onWebViewPageFinished.
     */
    private boolean pageFinished = false;
    /**
     * True between onResume and onPause; setGameName uses it to decide whether to close.
     */
    private boolean resumed = false;
    private ValueAnimator progressAnimator;
    private RelativeLayout bannerContainer;
    private GameMoveView moveView;
    private CmGameTopView topView;
    private CmGameTopView.ScreenEventCallback screenCallback;
    /**
     * Created in init and used by startLoading, loadStartupUrl and onStartupParamsFail to schedule
     * or cancel the delayed load-fail dialog.
     */
    private ActivityHandler handler;

    @Override
    public int getContentViewRsId() {
        return R.layout.cmgame_sdk_activity_h5_game_layout;
    }

    @Override
    public void init() {
        // The base init runs first, then the extras overwrite the inherited game fields.
        super.init();
        Intent intent = getIntent();
        if (intent != null) {
            gameUrl = intent.getStringExtra("ext_url");
            gameName = intent.getStringExtra("ext_name");
            loadingImageUrl = intent.getStringExtra("ext_game_loading_img");
            gameId = intent.getStringExtra("ext_game_id");
            gameIdServer = intent.getIntExtra("ext_game_id_server", 0);
            gameVersion = intent.getStringExtra("ext_h5_game_version");
            haveSetState = intent.getBooleanExtra("haveSetState", false);
            if (intent.hasExtra("ext_menu_style")) {
                menuStyle = intent.getStringExtra("ext_menu_style");
            }
            // Fetches the related games for the exit page under this game's id.
            GameDataRequest.requestRelatedGames("game_exit_page", gameId);

            // Normalised so later uses of the version never see null.
            if (null == gameVersion) {
                gameVersion = "";
            }

            categoryType = intent.getStringExtra("game_category_type");

            saveStartupTime();
            GameSessionTracker.getInstance().recordGameOpen(gameUrl, gameId);
            new GameReporter().reportLaunch(gameName, categoryType, 3,
                    (short) 0, (short) 0, 0);
            // A new session has not finished its page yet, so the enter check must wait for
            // onWebViewPageFinished.
            pageFinished = false;
            // The handler holds the activity only weakly, so pending delayed messages do not keep
            // a closed activity alive.
            handler = new ActivityHandler(this);
            // The floating view comes from the SDK; its screen callback is cached here for the web
            // view's touch listener.
            topView = CmGameSdk.getMoveView();
            if (null != topView) {
                screenCallback = topView.getScreenCallback();
            }
            onInitFinished();
            // If a masked phone number is stored, a toast fills it into the bound-account message
            // to show the account is already bound.
            String maskedPhone = PreferencesUtils.getString("key_masked_mobile", "");
            if (!TextUtils.isEmpty(maskedPhone)) {
                String text = String.format(getResources()
                        .getString(R.string.cmgame_sdk_have_bind),
                        maskedPhone);
                Toast.makeText(AccountHelper.getAppContext(), text,
                        Toast.LENGTH_SHORT).show();
            }
            // The return skips the finish below, which is reached only when there is no intent.
            return;
        }
        finish();
    }

    /**
     * Stores the current time in milliseconds under a per-game key; for game id "abc" the key is
     * "startup_time_game_abc". Nothing is stored when the id is empty.
     */
    private void saveStartupTime() {
        if (!TextUtils.isEmpty(getGameId())) {
            PreferencesUtils.putLong("startup_time_game_" + getGameId(),
                    System.currentTimeMillis());
        }
    }

    @Override
    public void initView() {
        super.initView();

        gameNameView = findViewById(R.id.cmgame_sdk_text_game_name);
        if (!TextUtils.isEmpty(gameName)) {
            gameNameView.setText(gameName);
        }

        // The loading image fills loadingImageView, which stays visible until the game is entered.
        if (!TextUtils.isEmpty(loadingImageUrl)) {
            ImageLoader2.loadImage(context, loadingImageUrl, loadingImageView);
        }

        bannerContainer = findViewById(R.id.cmgame_sdk_banner_container);
        bannerContainer.setVisibility(View.GONE);
        loadingLayout = findViewById(R.id.cmgame_sdk_idLoadding);
        coverLayer = findViewById(R.id.cmgame_sdk_coverLayer);
        loadingProgressBar = findViewById(R.id.cmgame_sdk_loading_progressbar);
        FrameLayout nativeContainer = findViewById(R.id.cmgame_sdk_loading_native_container);
        nativeContainer.setVisibility(View.GONE);
        // The listener returns false, so the web view still handles every touch; each event is
        // also passed to the session tracker, the floating view's callback and the state sender.
        if (gameView != null && gameView.getWebView() != null) {
            gameView.getWebView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    GameSessionTracker.getInstance().recordTouch(event);
                    if (null != screenCallback) {
                        screenCallback.onScreenTouch(event);
                    }
                    GameStateSender.getInstance().reportTouch(event, getGameId());
                    return false;
                }
            });
        }

        // The first load starts here, which needs the handler created in init.
        startLoading(false);

        moveView = (GameMoveView) findViewById(R.id.cmgame_sdk_top_view);
        GameLog.d("cmgame_move", "游戏界面开始展示，准备展示View");
        // Without an SDK floating view, the move view is hidden for the whole session.
        if (null != topView) {
            GameLog.d("cmgame_move", "外部View不为空");
            moveView.setCmGameTopView(topView);
        } else {
            GameLog.d("cmgame_move", "外部View没有设置");
            moveView.setVisibility(View.GONE);
        }
    }

    /**
     * Only a new, different ext_url switches the activity to another game; the same or a missing
     * URL just reloads the current game through reload below.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            String url = intent.getStringExtra("ext_url");
            if (null != url && !url.equals(gameUrl)) {
                gameUrl = url;
                gameName = intent.getStringExtra("ext_name");
                loadingImageUrl = intent.getStringExtra("ext_game_loading_img");
                reportPlayTime(); // the game left, under its id; the new one's time starts
                onInitFinished();
                gameId = intent.getStringExtra("ext_game_id");
                gameIdServer = intent.getIntExtra("ext_game_id_server", 0);
                gameVersion = intent.getStringExtra("ext_h5_game_version");
                haveSetState = intent.getBooleanExtra("haveSetState", false);
                GameDataRequest.requestRelatedGames("game_exit_page", gameId);

                if (null == gameVersion) {
                    gameVersion = "";
                }

                saveStartupTime();

                if (!TextUtils.isEmpty(gameName)) {
                    gameNameView.setText(gameName);
                }
                if (!TextUtils.isEmpty(loadingImageUrl)) {
                    ImageLoader2.loadImage(context, loadingImageUrl, loadingImageView);
                }

                if (null != bannerContainer) {
                    bannerContainer.setVisibility(View.GONE);
                }

                // The session tracker records the new URL and id once all fields have been
                // switched.
                GameSessionTracker.getInstance().recordGameOpen(gameUrl, gameId);
            }
        }
        reload();
    }

    /**
     * Reloads the web view directly instead of calling startLoading, so no new startup params are
     * requested and no load-fail timeout is scheduled.
     */
    @Override
    public void onRefreshBtnClick() {
        pageFinished = false;
        updateLoadingView(true, true);
        gameView.reload();

        if (null != bannerContainer) {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Loading resets progress to 0 and runs a 6000 ms animation from 0 to 100; not loading hides
     * the loading layout, image and cover and stops the animator so its listener stops calling
     * tryToEnterGame.
     */
    private void updateLoadingView(boolean isLoading, boolean enableAnimation) {
        if (isLoading) {
            progress = 0;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingLayout.getLayoutParams();
            loadingLayout.setPadding(0, 0, 0, 0);
            loadingLayout.setLayoutParams(layoutParams);
            loadingLayout.setVisibility(View.VISIBLE);
            loadingImageView.setVisibility(View.VISIBLE);
            coverLayer.setVisibility(View.VISIBLE);
            startProgressAnimation(6000, false);
        } else {
            loadingLayout.setVisibility(View.GONE);
            loadingImageView.setVisibility(View.GONE);
            coverLayer.setVisibility(View.GONE);
            try {
                if (progressAnimator != null) {
                    progressAnimator.cancel();
                    progressAnimator = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Animates from the current progress to 100, so a restart at progress 40 with 1000 ms covers
     * only 40 to 100 in one second. Each frame updates the bar and posts tryToEnterGame, so the
     * game opens on the first frame where both conditions hold.
     */
    private void startProgressAnimation(int ms, boolean accelerateInterpolator) {
        // Cancelling first keeps a single animator driving progress; two would fight over the
        // field.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofInt(progress, 100);
        progressAnimator.setDuration(ms);
        if (accelerateInterpolator) {
            progressAnimator.setInterpolator(new AccelerateInterpolator());
        } else {
            progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (int) animation.getAnimatedValue();
                loadingProgressBar.setProgress(progress);
                // Posting defers the enter check to a later turn of the UI thread instead of
                // running it inside the animator callback.
                loadingProgressBar.post(new Runnable() {
                    @Override
                    public void run() {
                        tryToEnterGame();
                    }
                });
            }
        });
        progressAnimator.start();
    }

    /**
     * Does nothing once the animation has ended, since progress has already reached 100; otherwise
     * it replaces the remaining run with a one-second accelerating one.
     */
    public void speedupAnimation() {
        if (progressAnimator == null) {
            return;
        }
        if (progressAnimator.isStarted() && progressAnimator.isRunning()) {
            progressAnimator.cancel();
            startProgressAnimation(1000, true);
        }
    }

    /**
     * Returns true and tears down the loading screen only when progress is at least 100 and the
     * page has finished; either alone returns false, and the caller then waits for the other.
     */
    public boolean tryToEnterGame() {
        // The check can still arrive from posted runnables after finish, so views are left
        // untouched then.
        if (isFinishing()) {
            return false;
        }
        if (progress >= 100 && pageFinished) {
            updateLoadingView(false, false);
            // A failed request still removes the overlays but keeps the game view hidden and does
            // not show the move view.
            if (isRequestFailed()) {
                if (gameView != null) {
                    gameView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (gameView != null) {
                    gameView.setVisibility(View.VISIBLE);
                }
                if (null != moveView) {
                    moveView.show();
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Drops the running animator and clears pageFinished, then startLoading resets progress to 0
     * and asks for fresh startup params. Without a game view nothing happens.
     */
    @Override
    public void reload() {
        if (null == gameView) {
            return;
        }

        try {
            if (progressAnimator != null) {
                progressAnimator.cancel();
                progressAnimator = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pageFinished = false;
        startLoading(true);
    }

    /**
     * The five-second MSG_LOAD_FAIL_DIALOG acts as a timeout: loadStartupUrl cancels it when
     * params arrive, and onStartupParamsFail may replace it on an early failure.
     */
    private void startLoading(boolean enableAnimation) {
        handler.sendEmptyMessageDelayed(ActivityHandler.MSG_LOAD_FAIL_DIALOG, 5 * 1000);
        updateLoadingView(true, enableAnimation);
        showErrorArea(false);
        requestStartupParams();
    }

    /**
     * Runs on the UI thread after a successful params request; an empty params string loads the
     * bare game URL.
     */
    private void loadStartupUrl(String params) {
        // Params arrived in time, so the pending timeout dialog must not appear.
        handler.removeMessages(ActivityHandler.MSG_LOAD_FAIL_DIALOG);
        String url = gameUrl;
        if (!TextUtils.isEmpty(params)) {
            url = UrlUtils.appendParams(url, params);
        }
        GameLog.i("gamesdk_h5paygame", "loadUrl url => " + url);
        gameView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keep-screen-on is applied only when the host account settings ask for it.
        if (AccountHelper.isKeepScreenOn()) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Window features cannot be requested once content has been added, so this comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Reads the static landscapeGame set by the launcher before startActivity.
        showLoadingAd();
        GameStateSender.getInstance().onGameStart(getGameId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // After this block lastLoadedUrl always equals gameUrl.
        if (TextUtils.isEmpty(lastLoadedUrl) || !lastLoadedUrl.equals(gameUrl)) {
            lastLoadedUrl = gameUrl;
        }
        // The page is told it is visible again; onPause sends the matching onActivityHide.
        evaluateJavascript("javascript:onActivityShow()");

        // The flag is cleared before the check so it runs once; the phone login page opens with
        // code 4 only when no masked mobile is stored.
        if (needPhoneBindCheck) {
            needPhoneBindCheck = false;
            String bindFlag = PreferencesUtils.getString("key_masked_mobile", "");
            if (TextUtils.isEmpty(bindFlag)) {
                PhoneLoginActivity.start(this, 4);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        evaluateJavascript("javascript:onActivityHide()");
        GameStateSender.getInstance().onActivityPause();
    }

    @Override
    public void finish() {
        Log.d("gamesdk_h5paygame", "finish");
        super.finish();
    }

    /**
     * Cancelling the animator stops its listener from posting more enter checks; the floating-view
     * references are released and dropped before releaseResources and the base teardown.
     */
    @Override
    protected void onDestroy() {
        resumed = false;
        try {
            if (null != progressAnimator) {
                progressAnimator.cancel();
                progressAnimator = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != moveView) {
            moveView.release();
        }
        topView = null;
        screenCallback = null;

        releaseResources();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here and handled by handleBackKey, so the system never
        // closes the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackKey();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ignored when the web view is gone. Otherwise it marks the page finished and enters at once
     * if progress is already 100, or else shortens the remaining animation to one second.
     */
    @Override
    public void onWebViewPageFinished(final String url) {
        if (gameView.getWebView() == null) {
            return;
        }
        setPageFinished(true);
        if (!tryToEnterGame()) {
            speedupAnimation();
        }
        Log.i("gamesdk_h5paygame",
                "onPageFinished is be called url is " + url);
        // Records which game's page last finished loading.
        lastPageGameId = getGameId();
    }

    /**
     * When called while the activity is not resumed, it finishes the activity on the UI thread;
     * while resumed it has no effect.
     */
    @Override
    public void setGameName(String gameName) {
        if (!resumed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    /**
     * Both message codes open the same dialog; the separate startup code lets onStartupParamsFail
     * cancel only the generic timeout. The weak reference, together with the finishing and
     * destroyed check, drops messages meant for a closed activity.
     */
    private static class ActivityHandler extends Handler {
        private static final int MSG_LOAD_FAIL_DIALOG = 1;
        private static final int MSG_STARTUP_LOAD_FAIL_DIALOG = 2;
        private WeakReference<H5PayGameActivity> activityRef;

        public ActivityHandler(H5PayGameActivity activity) {
            activityRef = new WeakReference<H5PayGameActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            H5PayGameActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case MSG_STARTUP_LOAD_FAIL_DIALOG:
                case MSG_LOAD_FAIL_DIALOG:
                    activity.showLoadFailDialog();
                    break;
                default:
                    break;
            }
        }
    }

    private boolean isRequestFailed() {
        return requestFailed;
    }

    /**
     * Read only by tryToEnterGame, to choose whether the game view is shown.
     */
    @Override
    public void setRequestFailed(boolean requestFailed) {
        this.requestFailed = requestFailed;
    }

    public void setPageFinished(boolean status) {
        this.pageFinished = status;
    }


    @Override
    public String getGameUrl() {
        return gameUrl;
    }

    /**
     * Retry calls startLoading again, which schedules a new five-second timeout and requests
     * params again; quit finishes the activity.
     */
    private void showLoadFailDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.cmgame_sdk_loading_fail_title);
                builder.setPositiveButton(R.string.cmgame_sdk_retry_game, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startLoading(true);
                    }
                });
                builder.setNegativeButton(R.string.cmgame_sdk_quit_game, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                // The state is checked inside the runnable because the activity may start
                // finishing between the post and the run.
                if (H5PayGameActivity.this.isDestroyed() || H5PayGameActivity.this.isFinishing()) {
                    return;
                }
                Log.i("gamesdk_h5paygame", "showLoadingFailDialog");
                builder.show();
            }
        });
    }

    /**
     * The start time is taken before any login, so the failure timing also counts the time spent
     * logging in. A failed login goes straight to the failure path.
     */
    private void requestStartupParams() {
        startupTime = System.currentTimeMillis();
        if (!UserAccountManager.getInstance().isLoggedIn()) {
            UserAccountManager.getInstance().ensureLogin(new LoginCallback2() {
                @Override
                public void onResult(Boolean success, String msg) {
                    if (success) {
                        fetchStartupParams();
                    } else {
                        onStartupParamsFail();
                    }
                }
            });
        } else {
            fetchStartupParams();
        }
    }

    /**
     * Runs the network request on a worker thread. Only a successful response with non-empty
     * params loads the game, back on the UI thread; an empty result, an unsuccessful response or
     * an exception ends in onStartupParamsFail, which runs on this worker thread.
     */
    private void fetchStartupParams() {
        ThreadUtils.execute(new ThreadUtils.Task() {
            @Override
            public String getTaskName() {
                return "getGameStartupParams";
            }

            @Override
            public void run() {
                try {
                    String params = buildStartupParamsJson();
                    String url = GameConstants.GET_STARTUP_PARAMS;
                    StartupParamsResponse resp = HttpUtils.postBean(url, HttpUtils.createRequestBody(params),
                            null, params, StartupParamsResponse.class);
                    if (resp != null && resp.isSuccessful()) {
                        Log.i("gamesdk_h5paygame", "getGameStartupParams success");
                        final String startupParamsStr = resp.getData().getParams();
                        if (!TextUtils.isEmpty(startupParamsStr)) {
                            Log.i("gamesdk_h5paygame", "getGameStartupParams success startupParams: " + startupParamsStr);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadStartupUrl(startupParamsStr);
                                }
                            });
                        } else {
                            Log.i("gamesdk_h5paygame", "getGameStartupParams success params is null");
                            onStartupParamsFail();
                        }
                    } else {
                        Log.e("gamesdk_h5paygame", "getGameStartupParams fail");
                        onStartupParamsFail();
                    }
                } catch (Exception ex) {
                    Log.e("gamesdk_h5paygame", "getGameStartupParams error", ex);
                    onStartupParamsFail();
                }
            }
        });
    }

    /**
     * A non-zero server id wins over the string id; for server id 1234 the result is
     * {"common":<common json>,"game_id_server":"1234"}, and for 0 it uses gameId instead.
     */
    private String buildStartupParamsJson() {
        String gid;
        if (gameIdServer != 0) {
            gid = "" + gameIdServer;
        } else {
            gid = gameId;
        }
        return "{\"common\":" + new GameRequestParams().toJsonString() + "," +
                "\"game_id_server\":\"" + gid + "\"}";
    }

    /**
     * Failing 1200 ms after the request schedules the dialog 3800 ms later, so it still appears at
     * the five-second mark. At 5000 ms or more nothing new is scheduled, because the original
     * timeout has already had its time to fire.
     */
    private void onStartupParamsFail() {
        long interval = System.currentTimeMillis() - startupTime;
        Log.i("gamesdk_h5paygame",
                "requestStartupParamsFail interval: " + interval + " mStartupTime: " + startupTime);
        // Failed early: replace the pending timeout with a fail dialog at the same 5s mark
        if (interval < 5000) {
            handler.removeMessages(ActivityHandler.MSG_LOAD_FAIL_DIALOG);
            handler.sendEmptyMessageDelayed(ActivityHandler.MSG_STARTUP_LOAD_FAIL_DIALOG,
                    5000 - interval);
        }
    }

    /**
     * Static, so it is shared across instances: the launcher writes it and the next created
     * instance reads it in onCreate.
     */
    private static boolean landscapeGame = false;

    /**
     * Skipped for landscape games and VIP members. Both ad switches default to true. A configured
     * interaction ad id with its switch on ends the method with nothing shown here; only otherwise
     * does an express ad load, and only when its switch is on and its id is set.
     */
    private void showLoadingAd() {
        if (landscapeGame) {
            return;
        }

        MemberInfoRes member = MemberInfoManager.getMemberInfo();
        if (member != null && member.isVip()) {
            Log.i("gamesdk_h5paygame", "showGameLoadExpressInteractionAd isvip");
            return;
        } else {
            String gameLoadInteractionAdId = AdConfigHolder.getLoadingAdId();
            String gameLoadExpressInteractionAdId = AdConfigHolder.getLoadingExpressAdId();
            boolean expressSwitch = AdTrackingUtils.getConfig("", "pay_game_loading_express_ad_switch",
                    true, boolean.class);
            boolean switchKey = AdTrackingUtils.getConfig("", "pay_game_loading_ad_switch",
                    true, boolean.class);
            if (!TextUtils.isEmpty(gameLoadInteractionAdId) && switchKey) {
                return;
            } else if (expressSwitch && !TextUtils.isEmpty(gameLoadExpressInteractionAdId)) {
                // The ad is bound to this activity, which also opens the membership page from the
                // show callback.
                H5ExpressInteractionAd ad = new H5ExpressInteractionAd(H5PayGameActivity.this);
                ad.setAdShowCallback(new AdShowCallback() {
                    @Override
                    public void onAdShow() {
                        // Once the express ad has shown, the membership page opens with entry
                        // code 13.
                        MembershipLauncher.openMembership(H5PayGameActivity.this, 13);
                    }
                });
                ad.loadAd(gameLoadExpressInteractionAdId);
            }
        }
    }
}
