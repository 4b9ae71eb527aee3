/*
 * Shows up to six recommended games in a three-column grid inside a dialog with a transparent
 * window background, reporting dialog events and closing the feed ad when the dialog goes away.
 * The constructor copies a capped list into games. onCreate inflates the layout, binds the views
 * and hands that list to the inner adapter, whose view holders load each game's icon, name and
 * online count and start the game on tap. show sizes the window after super.show and reports a
 * display event. Button clicks and game taps both end in dismiss, which first tells FeedAdManager2
 * to drop its ad.
 */
package com.cmcm.cmgame.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.ad.FeedAdManager2;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.image.ImageLoader2;
import com.cmcm.cmgame.report.ReportEvent;
import com.cmcm.cmgame.utils.ClickUtils;
import com.cmcm.cmgame.utils.DensityUtil;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.cmcm.cmgame.utils.RandomUtils;

import java.util.ArrayList;
import java.util.List;

public class GameRecommendDialog extends AlertDialog implements View.OnClickListener {

    private RecyclerView recyclerView;
    private GameAdapter adapter;
    private TextView quitButton;
    private ImageView closeButton;
    private TextView recommendTip;
    private View divider;
    private LinearLayout buttonLayout;
    /**
     * Fixed at 3 and sent as a byte with every report, so this dialog's events can be told apart
     * from those of QuitDialog, which uses 1 or 2.
     */
    private int dialogType = 3;
    /**
     * Filled in the constructor before onCreate runs, so bindViews can hand a complete list to the
     * adapter.
     */
    private List<GameInfo> games = new ArrayList<>();
    /**
     * Never reassigned in this class, so every reportDialogAction call sends its initial value.
     */
    private String sourceId = "";


    /**
     * A null or empty list leaves games empty and the grid shows no items; for a list of 8 games,
     * only indices 0 to 5 are copied.
     */
    public GameRecommendDialog(Context context, List<GameInfo> gameInfoList) {
        super(context, android.R.style.Theme_Dialog);
        dialogType = 3;
        if (gameInfoList != null && !gameInfoList.isEmpty()) {
            // 最多展示6个游戏
            if (gameInfoList.size() > 6) {
                for (int i = 0; i < 6; i++) {
                    this.games.add(gameInfoList.get(i));
                }
            } else {
                this.games.addAll(gameInfoList);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmgame_sdk_dialog_game_quit2);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        bindViews();
        setClickListeners();
    }

    private void bindViews() {
        quitButton = findViewById(R.id.cmgame_sdk_tv_quit_btn);
        closeButton = findViewById(R.id.cmgame_sdk_iv_close_btn);
        recyclerView = findViewById(R.id.cmgame_sdk_game_recommend_layout);
        recommendTip = findViewById(R.id.cmgame_sdk_tv_tv_recommend_tip);
        divider = findViewById(R.id.cmgame_sdk_line);
        buttonLayout = findViewById(R.id.cmgame_sdk_buttonlayout);
        // Three columns, and the span lookup gives every item one column, so six games fill
        // exactly two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new GameAdapter();
        recyclerView.setAdapter(adapter);
        // The adapter copies the entries into its own list, so later changes to games do not reach
        // the grid without another setGames call.
        adapter.setGames(this.games);
        // The string resource is passed through Html.fromHtml so any markup in it renders as
        // styled text.
        recommendTip.setText(Html.fromHtml(getContext().getResources().getString(R.string.cmgame_sdk_label_game_recommend)));
    }

    private void setClickListeners() {
        quitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        adjustWindowSize();
        // The first byte is the event kind used across this class: 1 when shown, 3 for the quit
        // button, 4 for cancel, and 2 (through the builder) for a game tap. The last byte, 3, is
        // sent by every report here.
        new ReportEvent().reportDialogAction((byte) 1, (byte) dialogType, sourceId, (byte) 3);
    }

    private void adjustWindowSize() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is 83% of the shorter screen side in either orientation. For example, on
        // 1920x1080 or 1080x1920 the shorter side is 1080, which gives 896.
        float w = DensityUtil.getWidthInPx(getContext());
        float h = DensityUtil.getHeightInPx(getContext());
        params.width = (int) ((w > h ? h : w) * 0.83);
        // Height follows the content, so two rows of games plus the buttons decide how tall the
        // dialog is.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Only the quit and cancel branches report anything; whichever view was clicked, the
        // dialog is then dismissed.
        if (v.getId() == R.id.cmgame_sdk_tv_quit_btn) {
            new ReportEvent().reportDialogAction((byte) 3, (byte) dialogType, sourceId, (byte) 3);
        } else if (v.getId() == R.id.cmgame_sdk_tv_cancel_btn) {
            new ReportEvent().reportDialogAction((byte) 4, (byte) dialogType, sourceId, (byte) 3);
        } else if (v.getId() == R.id.cmgame_sdk_iv_close_btn) {
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // The ad is dismissed unconditionally here, before the dialog's own window is removed.
        FeedAdManager2.getInstance().dismissAd();
        super.dismiss();
    }

    private class GameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Owned by the adapter and separate from the dialog's games list.
         */
        ArrayList<GameInfo> games = new ArrayList<>();

        /**
         * Clears before copying, so repeated calls replace the contents rather than append;
         * notifyDataSetChanged makes the RecyclerView rebind every row.
         */
        public void setGames(List<GameInfo> gameList) {
            this.games.clear();
            this.games.addAll(gameList);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cmgame_sdk_item_game_classify_grid, parent, false);
            return new GameViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates GameViewHolder
            // instances.
            GameViewHolder gvh = (GameViewHolder) holder;
            gvh.bind(this.games.get(position));
        }

        @Override
        public int getItemCount() {
            return games.size();
        }

    }


    /**
     * Declared as a non-static inner class so its click handler can read dialogType and call the
     * dialog's dismiss.
     */
    private class GameViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView nameView;
        private TextView onlineView;
        private ImageView tipsView;

        public GameViewHolder(@NonNull View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.cmgame_sdk_gameIconIv);
            this.nameView = itemView.findViewById(R.id.cmgame_sdk_gameNameTv);
            this.onlineView = itemView.findViewById(R.id.cmgame_sdk_onlineNumTv);
            this.tipsView = itemView.findViewById(R.id.cmgame_sdk_tipsView);
        }

        void bind(GameInfo gameInfo) {
            // Hidden on every bind because recycled holders may be reused for different items.
            tipsView.setVisibility(View.GONE);
            if (gameInfo != null) {
                ImageLoader2.loadImage(iconView.getContext(), gameInfo.getIconUrl(), iconView, R.drawable.cmgame_sdk_default_loading_game);
                nameView.setText(gameInfo.getName());
                nameView.setTextSize(12);
                // Starts from the count stored under the game id, or from
                // RandomUtils.randomBetween(10000, 20000) when none is stored.
                // RandomUtils.nextInt(50) is added to it and the result is stored back. For
                // example, a first bind with a default of 15000 and an increment of 23 shows and
                // stores 15023, and the next bind starts from 15023.
                int preOnlineNum = PreferencesUtils.getInt(gameInfo.getGameId(), RandomUtils.randomBetween(10000, 20000));
                int currentOnlineNum = preOnlineNum + RandomUtils.nextInt(50);
                PreferencesUtils.putInt(gameInfo.getGameId(), currentOnlineNum);
                // The format string from resources receives the count as its single argument.
                onlineView.setText(String.format(onlineView.getResources().getString(R.string.cmgame_sdk_format_online_num), currentOnlineNum));
                onlineView.setVisibility(View.VISIBLE);
                onlineView.setTextSize(8);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on a game with an empty name are ignored, and
                        // ClickUtils.isFastClick drops taps that come too soon after an earlier
                        // one.
                        if (!TextUtils.isEmpty(gameInfo.getName())) {
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            ClickUtils.startGame(gameInfo, null);
                            // Reports action 2 with the holder's current adapter position and the
                            // game name, then closes the dialog after the game has been started.
                            new ReportEvent().setAction((byte) 2)
                                    .setDialogType((byte) dialogType)
                                    .setPosition(getAdapterPosition())
                                    .setGameName(gameInfo.getName())
                                    .setSceneType((byte) 3)
                                    .report();
                            dismiss();
                        }
                    }
                });
            }
        }


    }
}
