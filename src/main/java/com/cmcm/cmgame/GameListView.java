/*
 * Builds a column of tappable game names from a list of game ids, looking each id up in the cached
 * game list. A tap is passed to the listener set with setGameStartListener.
 */
package com.cmcm.cmgame;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.cmgame.ad.GameInfoRepository;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.List;

/** Recommended games, one row each with the game's name; a tap starts the game. */
public class GameListView extends LinearLayout {
    private GameStartListener gameStartListener;

    public GameListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** Games that are not in the game list are left out. */
    public void setShowData(List<String> gameIds) {
        // Each call replaces all rows, so the view can be refilled with a new list.
        removeAllViews();
        for (final String gameId : gameIds) {
            GameInfo game = GameInfoRepository.findGameById(gameId);
            if (game == null) {
                continue;
            }
            TextView item = new TextView(getContext());
            item.setText(game.getName());
            item.setGravity(Gravity.CENTER);
            // Padding is in pixels: 16 left and right, 24 top and bottom.
            item.setPadding(16, 24, 16, 24);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the tap happens, so it may be set after the rows
                    // are built. With none set, a tap does nothing.
                    if (gameStartListener != null) {
                        gameStartListener.onGameStart(gameId);
                    }
                }
            });
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setGameStartListener(GameStartListener listener) {
        gameStartListener = listener;
    }
}
