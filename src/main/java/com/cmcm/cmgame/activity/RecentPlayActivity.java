/*
 * Shows a single-column list of the games the SDK last played, followed by a header row and
 * recommended games derived from the first entry. initView creates the adapter, grid layout and
 * back button. loadData then fills the shared gameList and hands it to that adapter, so loadData
 * depends on initView having run first. Clicks on any row are reported with the same label string
 * that the recommendation header uses.
 */
package com.cmcm.cmgame.activity;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamelist.GameListAdapter2;
import com.cmcm.cmgame.gamelist.GuessRecommender;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.GameReporter;
import com.cmcm.cmgame.utils.DeviceUtils;
import com.cmcm.cmgame.utils.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

public class RecentPlayActivity extends BaseActivity2 {

    /**
     * Filled by loadData with the recent games first, then the optional header and
     * recommendations; the whole list is passed to the adapter at once.
     */
    private ArrayList<GameInfo> gameList = new ArrayList<>();

    private RecyclerView recyclerView;
    private GameListAdapter2 gameAdapter;

    /**
     * Column count of the grid; because the span lookup gives every position this full count, each
     * row holds exactly one item.
     */
    private int spanCount = 4;
    private GuessRecommender recommendLoader;

    @Override
    public int getContentViewRsId() {
        return R.layout.cmgame_sdk_activity_recent_play;
    }

    @Override
    public void init() {
        DeviceUtils.setStatusBar(this, Color.WHITE, true);
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recentPlayRecyclerView);

        // The listener only reports the click through GameReporter and does not itself open the
        // game.
        gameAdapter = new GameListAdapter2(false, new GameListAdapter2.OnGameClickListener() {
            @Override
            public void onGameClick(GameInfo gameInfo) {
                GameReporter reporter = new GameReporter();
                reporter.reportGameClick(gameInfo.getName(), getString(R.string.cmgame_sdk_search_guess));
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Returning the full span for every index makes each item fill a whole row; with 4
                // columns, each item takes spans 0 to 3.
                return spanCount;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(gameAdapter);


        // 14 dp is converted to pixels for this device's density, so the gap keeps the same
        // physical size across screens.
        int spacing = (int) DeviceUtils.dip2px(this, 14.0f);
        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(spacing, 0, 4);
        recyclerView.addItemDecoration(gridSpacingDecoration);

        findViewById(R.id.navigation_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void loadData() {
        recommendLoader = new GuessRecommender();

        List<GameInfo> recentPlayList = CmGameSdk.getLastPlayGameInfoList();
        if (null != recentPlayList && recentPlayList.size() > 0) {
            for (GameInfo gameInfo : recentPlayList) {
                // Show type 0 marks plain game rows, as distinct from the 100 used for the header
                // row added below.
                gameInfo.setShowType(0);
            }
            gameList.addAll(recentPlayList);
            // Recommendations are based on the most recently played game
            ArrayList<GameInfo> recommendList = recommendLoader.getRecommendations(recentPlayList.get(0).getGameId());
            // When there are no recommendations, no header is added and the list holds only the
            // recent games.
            if (recommendList != null && recommendList.size() > 0) {
                // Header item (show type 100) above the recommendations
                GameInfo item = new GameInfo();
                item.setShowType(100);
                item.setName(getString(R.string.cmgame_sdk_search_guess));
                gameList.add(item);
                gameList.addAll(recommendList);
            }

        }

        // With a null or empty recent list nothing was added, so the adapter receives an empty
        // list.
        gameAdapter.setData(gameList, "");
    }
}
