/*
 * Builds a "guess you like" list for one game id. Related ids from GameInfoRepository become
 * listed GameInfo objects through CmGameSdk, and unknown ids are dropped. If none remain, every
 * other listed game that shares the played game's type is used instead. Each call returns a new
 * list, which is empty when both steps find nothing.
 */
package com.cmcm.cmgame.gamelist;

import android.text.TextUtils;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.ad.GameInfoRepository;
import com.cmcm.cmgame.gamedata.bean.CmRelatedGameBean;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.ArrayList;
import java.util.List;

/** "Guess you like": the games related to one game, else the other games of its type. */
public class GuessRecommender {

    public ArrayList<GameInfo> getRecommendations(String gameId) {
        ArrayList<GameInfo> games = new ArrayList<>();
        List<CmRelatedGameBean> related = GameInfoRepository.getRelatedGames(gameId);
        if (related != null) {
            for (CmRelatedGameBean bean : related) {
                GameInfo game = CmGameSdk.getGameInfoByGameId(bean.getGameId());
                if (game != null) {
                    games.add(game);
                }
            }
            // Returning only a non-empty list lets related ids that all miss the game list fall
            // through to the type match.
            if (!games.isEmpty()) {
                return games;
            }
        }
        GameInfo played = CmGameSdk.getGameInfoByGameId(gameId);
        if (played != null && CmGameSdk.getGameInfoList() != null) {
            for (GameInfo game : CmGameSdk.getGameInfoList()) {
                if (!game.getGameId().equals(gameId) && TextUtils.equals(game.getType(), played.getType())) {
                    games.add(game);
                }
            }
        }
        return games;
    }
}
