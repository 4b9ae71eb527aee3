/*
 * Checks that GameHelper.openGame chooses the screen to start from the game's platform_code. The
 * mgc game opens StandInGameActivity. A lantero game with a game_url opens WebFragment in
 * FragmentMountActivity, with that URL as its link. The started intents are read back from the
 * main activity's shadow.
 */
package com.lantero.game.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lantero.game.base.FragmentMountActivity;
import com.lantero.game.base.WebFragment;
import com.lantero.game.data.bean.GameBean;
import com.lantero.game.modules.AppScreensTest;
import com.lantero.game.modules.MainActivity;
import com.vallavan.lib.leto.StandInGameActivity;

import org.junit.Test;

import java.time.Duration;

/** A game opens in the host that its platform_code names. */
public class GameHelperTest extends AppScreensTest {

    private static GameBean game(int id, String platformGameId, String platform) {
        // The constructor takes the id and the platform's game id; the platform code is then set
        // as a field.
        GameBean game = new GameBean(id, platformGameId);
        game.platform_code = platform;
        return game;
    }

    @Test
    public void openGamePicksTheHostByPlatform() throws InterruptedException {
        MainActivity main = start(null);
        GameHelper.INSTANCE.openGame(main, game(2, "mgc-77", "mgc"), null);
        // getNextStartedActivity also removes the intent it returns, so the next call sees only
        // the second launch.
        assertEquals(StandInGameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Thread.sleep(900); // past the launch click guard
        GameBean h5 = game(5, "h5-5", "lantero");
        h5.game_url = "http://game.sample-games.example/5/index.html";
        GameHelper.INSTANCE.openGame(main, h5, null);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(FragmentMountActivity.class.getName(), page.getComponent().getClassName());
        // The page class travels by name in the fromFragment extra, and the URL travels in the
        // link extra.
        assertEquals(WebFragment.class.getName(), page.getStringExtra("fromFragment"));
        assertEquals(h5.game_url, page.getStringExtra("link"));
    }
}
