package com.lantero.thirdsdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.account.GameDataRequest;
import com.cmcm.cmgame.account.GameTokenManager;
import com.cmcm.cmgame.account.UserAccountManager;
import com.lantero.game.helper.UserHelper;
import com.lantero.game.net.StandInServerTest;
import com.lantero.game.util.SPUtils;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The mini-game component as the app starts it (BaoQuAPI.init) against the stand-in servers. */
public class BaoQuAPITest extends StandInServerTest {

    @Before
    public void noGameAccount() {
        CmGameSdk.clearCmGameAccount();
        CmGameSdk.setGameAccountCallback(null); // a login elsewhere in the run may have set it
    }

    @Test
    public void theGameListComesFromTheCloud() throws InterruptedException {
        GameDataRequest.loadGameData(true);
        waitFor(() -> BaoQuAPI.getInstance().getGameList().size() == 3);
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
        waitFor(() -> com.cmcm.cmgame.utils.AccountHelper.getGameAccountCallback() != null);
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
}
