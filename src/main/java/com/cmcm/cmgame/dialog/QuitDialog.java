/*
 * Asks the player to confirm leaving, can recommend other games and, in portrait, show a feed ad,
 * and passes the player's choice to a QuitListener. The constructor stores the dialog type, game
 * ids, the ids used for reports and ads, and the listener. onCreate removes the window frame and
 * title, inflates the layout, and binds the views, which builds a game list or grid or hides that
 * section. It then wires the buttons and loads the ad. show sizes the window for the current
 * orientation and reports display; buttons and started games end in dismiss, which releases the ad
 * only if loadAd showed one.
 */
package com.cmcm.cmgame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.cmgame.GameGridView;
import com.cmcm.cmgame.GameListView;
import com.cmcm.cmgame.GameStartListener;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.ad.GameInfoRepository;
import com.cmcm.cmgame.ad.FeedAdManager2;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.ReportEvent;
import com.cmcm.cmgame.utils.AccountHelper;
import com.cmcm.cmgame.utils.DensityUtil;
import com.cmcm.cmgame.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 退出对话框
 */
public class QuitDialog extends Dialog implements View.OnClickListener {

    /**
     * onQuit comes from the quit button, onCancel from the cancel and close buttons, and
     * onGameStart comes after the dialog is dismissed, with the tapped game's id.
     */
    public interface QuitListener {

        void onQuit();

        void onCancel();

        void onGameStart(String gameId);
    }

    /**
     * Selects the recommendation view in setupGameList: 1 builds a GameListView and 2 a
     * GameGridView. Any other value adds no view but leaves the recommendation section visible.
     */
    private int dialogType = 1;

    private TextView cancelButton;
    private TextView quitButton;
    private ImageView closeButton;
    private ViewGroup recommendLayout;
    private TextView exitTip;
    private TextView recommendTip;
    private View divider;
    private LinearLayout buttonLayout;

    /**
     * When this list is empty, setupGameList hides the whole recommendation section.
     */
    private List<String> gameIds = new ArrayList<>();
    private QuitListener listener = null;
    private ViewGroup adContainer;

    /**
     * True only when loadAd ran in portrait; dismiss checks it before asking FeedAdManager2 to
     * drop the ad.
     */
    private boolean adShown;

    private String sourceId = "";
    private String sceneId = "";

    /**
     * Only used by the public constructor to apply the dialog theme.
     */
    private QuitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public QuitDialog(Context context, int dialogType, List<String> gameIds, String sourceId,String sceneId, QuitListener listener) {
        this(context, android.R.style.Theme_Dialog);
        if (this.dialogType == 1 || this.dialogType == 2) {
            this.dialogType = dialogType;
        }
        // A null or empty argument leaves gameIds empty.
        if (gameIds != null && !gameIds.isEmpty()) {
            this.gameIds.addAll(gameIds);
        }
        this.listener = listener;
        this.sourceId = sourceId;
        this.sceneId = sceneId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // 避免出现系统窗体默认的边框；
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Window.requestFeature must be called before content is added, so this has to stay
            // ahead of setContentView.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.cmgame_sdk_dialog_game_quit);
        bindViews();
        setClickListeners();
        loadAd();
    }

    private void bindViews() {
        cancelButton = findViewById(R.id.cmgame_sdk_tv_cancel_btn);
        quitButton = findViewById(R.id.cmgame_sdk_tv_quit_btn);
        closeButton = findViewById(R.id.cmgame_sdk_iv_close_btn);
        recommendLayout = findViewById(R.id.cmgame_sdk_game_recommend_layout);
        exitTip = findViewById(R.id.cmgame_sdk_tv_tv_exit_tip);
        recommendTip = findViewById(R.id.cmgame_sdk_tv_tv_recommend_tip);
        divider = findViewById(R.id.cmgame_sdk_line);
        buttonLayout = findViewById(R.id.cmgame_sdk_buttonlayout);
        setupGameList();
        // The tip is shown only when it has between 1 and 60 characters, so a 61-character tip is
        // hidden.
        String tip = AccountHelper.getQuitTip();
        if (tip.isEmpty() || tip.length() > 60) {
            exitTip.setVisibility(View.GONE);
        } else {
            exitTip.setVisibility(View.VISIBLE);
            exitTip.setText(Html.fromHtml(tip));
        }

        recommendTip.setText(Html.fromHtml(getContext().getResources().getString(R.string.cmgame_sdk_label_game_recommend)));

        // Button backgrounds and text colors are set in code, replacing whatever the layout
        // declares.
        cancelButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cmgame_sdk_bg_quit_cancel_2_selector, null));
        quitButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.cmgame_sdk_bg_quit_confirm_2_selector,null));
        cancelButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cmgame_sdk_game_yellow));
        quitButton.setTextColor(ContextCompat.getColor(getContext(), R.color.cmgame_sdk_game_red));
    }

    private void loadAd() {
        // In landscape nothing is loaded, so adContainer stays null and adShown stays false.
        if (DeviceUtils.isPortrait(getContext())) {
            adShown = true;
            // 显示广告布局
            adContainer = findViewById(R.id.cmgame_sdk_ad_container);

            FeedAdManager2.getInstance().showAd(adContainer,sourceId,sceneId);
        }
    }

    private void setClickListeners() {
        cancelButton.setOnClickListener(this);
        quitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void setupGameList() {
        // Recommendations appear only when AccountHelper enables them and at least one game id was
        // given.
        if (AccountHelper.isQuitRecommendEnabled() && gameIds.size() > 0) {
            ViewGroup gameListView = null;
            switch (dialogType) {
                case 1 :
                    GameListView listView = new GameListView(getContext());
                    gameListView = listView;
                    listView.setShowData(gameIds);
                    listView.setGameStartListener(new GameStartListener() {
                        @Override
                        public void onGameStart(String gameId) {
                            // The lookup only supplies the name for the report; an unknown id
                            // skips the report but still dismisses and notifies the listener.
                            GameInfo tapGame = GameInfoRepository.findGameById(gameId);
                            if (tapGame != null) {
                                new ReportEvent().reportDialogAction((byte) 2, (byte) dialogType, tapGame.getName(), (byte) 1);
                            }
                            // The dialog and its ad are closed before the listener is told which
                            // game to start.
                            dismiss();
                            if (listener != null) {
                                listener.onGameStart(gameId);
                            }
                        }
                    });
                    break;
                case 2 :
                    GameGridView gridView = new GameGridView(getContext());
                    gameListView = gridView;
                    gridView.setShowData(gameIds);
                    gridView.setGameStartListener(new GameStartListener() {
                        @Override
                        public void onGameStart(String gameId) {
                            GameInfo tapGame = GameInfoRepository.findGameById(gameId);
                            if (tapGame != null) {
                                new ReportEvent().reportDialogAction((byte) 2, (byte) dialogType, tapGame.getName(), (byte) 1);
                            }
                            dismiss();
                            if (listener != null) {
                                listener.onGameStart(gameId);
                            }
                        }
                    });
                    break;
                default :
                    break;
            }
            if (gameListView != null) {
                recommendLayout.addView(gameListView);
            }
        } else {
            // Without recommendations, the divider, tip and layout are hidden, and the button
            // row's margins are set from 90, 210, 90 and 160 converted by DeviceUtils.px2dip.
            divider.setVisibility(View.GONE);
            recommendTip.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
            params.setMargins(DeviceUtils.px2dip(getContext(), 90),
                    DeviceUtils.px2dip(getContext(), 210),
                    DeviceUtils.px2dip(getContext(), 90),
                    DeviceUtils.px2dip(getContext(), 160));
        }
    }

    @Override
    public void show() {
        super.show();
        adjustWindowSize();
        // Same event code 1 as GameRecommendDialog, but the last byte here is 1, and dialogType is
        // 1 or 2.
        new ReportEvent().reportDialogAction((byte) 1, (byte) dialogType, sourceId, (byte) 1);
    }

    private void adjustWindowSize() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Portrait uses 83% of the screen width and landscape uses 63% and centers the window; a
        // landscape width of 1920 px gives 1209.
        if (DeviceUtils.isPortrait(getContext())) {
            params.width = (int) (DensityUtil.getWidthInPx(getContext()) * 0.83);
        } else {
            params.width = (int) (DensityUtil.getWidthInPx(getContext()) * 0.63);
            window.setGravity(Gravity.CENTER);
        }
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {

        // Quit reports 3 and calls onQuit; cancel reports 4 and calls onCancel; close calls
        // onCancel without a report. The listener is always called before the dialog is dismissed.
        if (v.getId() == R.id.cmgame_sdk_tv_quit_btn) {
            new ReportEvent().reportDialogAction((byte) 3, (byte) dialogType, sourceId, (byte) 1);
            if (listener != null) {
                listener.onQuit();
            }
        } else if (v.getId() == R.id.cmgame_sdk_tv_cancel_btn) {
            new ReportEvent().reportDialogAction((byte) 4, (byte) dialogType, sourceId, (byte) 1);
            if (listener != null) {
                listener.onCancel();
            }
        } else if (v.getId() == R.id.cmgame_sdk_iv_close_btn) {
            if (listener != null) {
                listener.onCancel();
            }
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // Only an ad that loadAd actually showed is released.
        if (adShown) {
            FeedAdManager2.getInstance().dismissAd();
        }
        super.dismiss();
    }
}
