package com.lantero.thirdsdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.account.GameTokenManager;
import com.cmcm.cmgame.account.UserAccountManager;
import com.cmcm.cmgame.utils.AccountHelper;
import com.cmcm.cmgame.utils.HttpUtils;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.lantero.game.helper.UserHelper;
import com.lantero.game.net.StandInServerTest;
import com.lantero.game.util.SPUtils;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The mini-game component as the app starts it (BaoQuAPI.init) against the stand-in servers. */
public class BaoQuAPITest extends StandInServerTest {

    @Before
    public void noGameAccount() throws InterruptedException {
        // the tourist account made at the start, and its token refreshed
        waitFor(() -> UserAccountManager.getInstance().isLoggedIn() && PreferencesUtils.getLong("key_last_refresh_token", 0) > 0);
        CmGameSdk.clearCmGameAccount();
        CmGameSdk.setGameAccountCallback(null); // a login elsewhere in the run may have set it
    }

    @Test
    public void theGameListComesFromTheCloud() throws InterruptedException {
        waitFor(() -> BaoQuAPI.getInstance().getGameList().size() == 3); // fetched at the start
        assertEquals("3003", BaoQuAPI.getInstance().getHotGameList().get(0).getGameId());
        assertEquals("3005", BaoQuAPI.getInstance().getNewGameList().get(0).getGameId());
        assertEquals(54100, BaoQuAPI.getInstance().getGamePlayNumbersById("3003"));
        assertEquals("飞机大战", BaoQuAPI.getInstance().getGameInfoById("3003").getName());
    }

    /** A member without a game account gets a tourist one, kept by the app's server; once cleared, it comes back from there. */
    @Test
    public void theMembersGameAccountIsMadeKeptAndRestored() throws InterruptedException {
        SPUtils.save("token", newVisitor());
        UserHelper.INSTANCE.getAndSetBaoquToken();
        waitFor(() -> AccountHelper.getGameAccountCallback() != null);
        BaoQuAPI.getInstance().generateTouristAccount();
        waitFor(() -> !SPUtils.get("baoqu_game_token", "").isEmpty());
        String payload = SPUtils.get("baoqu_game_token", "");
        assertEquals(payload, UserAccountManager.getInstance().getRestorePayload());
        long uid = UserAccountManager.getInstance().getUid2();

        List<String> gameToken = new ArrayList<>();
        GameTokenManager.requestGameToken((token, error) -> gameToken.add(token));
        waitFor(() -> !gameToken.isEmpty());
        assertNotNull(gameToken.get(0));

        waitFor(() -> payload.equals(api.getBaoquGameToken().blockingFirst().data.getAuth())); // kept by the app's server
        CmGameSdk.clearCmGameAccount();
        assertFalse(UserAccountManager.getInstance().isLoggedIn());
        UserHelper.INSTANCE.getAndSetBaoquToken(); // the server has the payload now: restored
        waitFor(() -> UserAccountManager.getInstance().isLoggedIn());
        assertEquals(uid, UserAccountManager.getInstance().getUid2());
    }

    @Test
    public void anUnknownRestorePayloadLogsNobodyIn() throws InterruptedException {
        CmGameSdk.restoreCmGameAccount("rp-unknown");
        List<String> errors = new ArrayList<>();
        UserAccountManager.getInstance().ensureLogin((ok, error) -> errors.add(ok + " " + error));
        waitFor(() -> !errors.isEmpty());
        assertTrue(errors.get(0), errors.get(0).startsWith("false AuthLogin: 1"));
        assertFalse(UserAccountManager.getInstance().isLoggedIn());
    }

    /** The token is refreshed once a calendar day: a second try the same day asks nothing, the next day's does. */
    @Test
    public void theTokenIsRefreshedOnceADay() throws InterruptedException {
        UserAccountManager account = UserAccountManager.getInstance();
        account.ensureLogin((ok, error) -> { });
        waitFor(account::isLoggedIn);
        PreferencesUtils.putLong("key_last_refresh_token", 0);
        String before = account.getToken2();
        account.refreshTokenIfNeeded();
        waitFor(() -> PreferencesUtils.getLong("key_last_refresh_token", 0) > 0); // the answer taken: the token, then the day
        String refreshed = account.getToken2();
        assertFalse(before.equals(refreshed));

        account.refreshTokenIfNeeded();
        Thread.sleep(500);
        assertEquals(refreshed, account.getToken2());

        PreferencesUtils.putLong("key_last_refresh_token", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        account.refreshTokenIfNeeded();
        waitFor(() -> !refreshed.equals(account.getToken2()));
    }

    /** A refused game token request is tried again three times, then the failure is told once. */
    @Test
    public void aRefusedGameTokenRequestIsRetriedThreeTimes() throws InterruptedException {
        UserAccountManager.getInstance().saveUidAndToken(1, "t-unknown");
        List<String> failures = new ArrayList<>();
        GameTokenManager.requestH5GameToken(new HttpUtils.HttpCallback2() {
            @Override
            public void onSuccess(String response) {
                failures.add("success " + response);
            }

            @Override
            public void onFailure(Throwable e) {
                failures.add(e.getMessage());
            }
        });
        waitFor(() -> !failures.isEmpty());
        assertEquals("[GetToken: 1 unknown token]", failures.toString());
        assertEquals(4, server.sent.stream().filter(line -> line.equals("game token for t-unknown")).count());
    }
}
