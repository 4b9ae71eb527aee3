package com.lantero.game.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lantero.game.data.bean.ArrayBean;
import com.lantero.game.data.bean.BatchArrayBean;
import com.lantero.game.data.bean.GameBean;
import com.lantero.game.data.bean.GameRewardBean;
import com.lantero.game.data.bean.HomeGameListBean;
import com.lantero.game.data.bean.ObjectBean;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

/** The game lists through the app's API client, against the stand-in server's seed games. */
public class GamesTest extends StandInServerTest {

    private String token;

    @Before
    public void setUp() {
        token = newVisitor();
    }

    private static List<String> names(BatchArrayBean<GameBean> page) {
        return page.data.data.stream().map(g -> g.name).collect(Collectors.toList());
    }

    @Test
    public void homeSectionsCarryTheirGamesAndTheRankIsByPlayers() {
        ArrayBean<HomeGameListBean> home = api.homeGameList(token).blockingFirst();
        assertEquals(List.of("精选", "新游"), home.data.stream().map(m -> m.name).collect(Collectors.toList()));
        assertEquals(3, home.data.get(0).list.size());
        BatchArrayBean<GameBean> hot = api.getGameRank("hot", 1).blockingFirst();
        assertEquals("斗地主", names(hot).get(0));
        assertFalse(hot.data.hasNext());
    }

    @Test
    public void playTimePaysGoldOncePerGameAndAShortGameIsRefused() {
        api.gamePlayReport(token, 1).blockingFirst();
        ObjectBean<GameRewardBean> tooShort = api.reportGameTime(token, 1, 11, "exit_game").blockingFirst();
        assertEquals("ERROR_CODE_GAME_TIME_TOO_SHORT", tooShort.code);

        server.clockShiftMillis = 150_000;
        ObjectBean<GameRewardBean> reward = api.reportGameTime(token, 1, 11, "exit_game").blockingFirst();
        assertEquals(Integer.valueOf(30), reward.data.getGold());
        assertEquals("ERROR_CODE_GAME_TIME_TOO_SHORT", api.reportGameTime(token, 1, 11, "exit_game").blockingFirst().code);
    }

    @Test
    public void searchFindsByNameAndAnEmptyKeywordIsRefused() {
        assertEquals(List.of("消消乐", "消灭星星"), names(api.searchGames(token, "消", 1).blockingFirst()));
        assertFalse(api.searchGames(token, " ", 1).blockingFirst().isSuccess());
    }

    @Test
    public void playHistoryListsPlayedGamesLastFirstAndDeletesTheChosenOnes() {
        api.gamePlayReport(token, 2).blockingFirst();
        api.gamePlayReport(token, 4).blockingFirst();
        api.gamePlayReport(token, 1).blockingFirst();
        assertEquals(List.of("消消乐", "斗地主", "跳一跳"), names(api.getPlayHistory(token, 1).blockingFirst()));
        assertTrue(api.deletePlayHistory(token, new Integer[]{4, 1}).blockingFirst().isSuccess());
        assertEquals(List.of("跳一跳"), names(api.getPlayHistory(token, 1).blockingFirst()));
    }
}
