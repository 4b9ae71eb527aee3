/*
 * Drives a Leto online game from start to exit under Robolectric. A lobby activity initialises
 * LetoAPI and registers a played-duration listener on Leto and a lifecycle listener on LetoAPI. It
 * then starts a game and builds the recorded game activity by hand. Every callback appends to the
 * shared events list, so the assertions fix the order of launch, exit and duration reports. A
 * second test checks that an empty game id is rejected through the jump listener.
 */
package com.lantero.thirdsdklib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.leto.game.base.listener.IJumpListener;
import com.leto.game.base.listener.JumpError;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.listener.ILetoLifecycleListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Leto mini-games through LetoAPI, with the duration listener set as AppApplication sets it. */
@RunWith(RobolectricTestRunner.class)
public class LetoAPITest {

    /**
     * Holds callback outputs in arrival order; JUnit creates a new test instance per test, so the
     * list starts empty each time.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Shared jump listener. Only errors and launches are recorded, so downloads never appear in
     * the expected lists.
     */
    private final IJumpListener jump = new IJumpListener() {
        @Override
        public void onDownloaded(String path) {
        }

        @Override
        public void onError(JumpError error, String desc) {
            events.add("error " + error);
        }

        @Override
        public void onLaunched() {
            events.add("launched");
        }
    };

    @Test
    public void onlineGameOpensItsScreenAndLeavingItReportsTheSecondsPlayed() {
        Activity lobby = Robolectric.buildActivity(Activity.class).setup().get();
        LetoAPI.getInstance().init(lobby.getApplication());
        // Reports arrive as "<gameId> played <seconds>", e.g. "mgc-77 played 42" after the 42 idle
        // seconds below.
        Leto.getInstance().setLetoPlayedDurationListener((gameId, seconds) -> events.add(gameId + " played " + seconds));
        LetoAPI.getInstance().addLifecycleListener(new ILetoLifecycleListener() {
            public void onLetoAppLaunched(ILetoContainer c, String id) {
            }

            public void onLetoAppResumed(ILetoContainer c, String id) {
            }

            public void onLetoAppPaused(ILetoContainer c, String id) {
            }

            public void onLetoAppExit(ILetoContainer c, String id) {
                events.add(id + " exit");
                // Unregistering inside the exit callback keeps the LetoAPI singleton from calling
                // this listener again in later tests.
                LetoAPI.getInstance().removeLifecycleListener(this);
            }

            public void onLetoAppShown(ILetoContainer c, String id) {
            }

            public void onLetoAppLoaded(ILetoContainer c, String id) {
            }
        });

        LetoAPI.getInstance().startOnlineGame(lobby, "mgc-77", jump);
        // Robolectric records started activities instead of launching them, so the game screen is
        // built from this intent to receive the same extras.
        Intent started = shadowOf(lobby).getNextStartedActivity();
        ActivityController<? extends Activity> game = Robolectric.buildActivity(gameScreen(started), started).setup();
        TextView shown = (TextView) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
        // The first child of the content view shows the title line and the id line joined by a
        // newline.
        assertEquals("游戏 mgc-77\nmgc-77", shown.getText().toString());
        // Advancing the main looper's clock by 42 seconds is the play time the duration listener
        // reports.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(42));
        game.get().finish();
        // Finishing and then running pause, stop and destroy produces the exit callback and then
        // the duration report, in the order asserted below.
        game.pause().stop().destroy();

        assertEquals(List.of("launched", "mgc-77 exit", "mgc-77 played 42"), events);
        // The game just played is at index 0 of the recent games.
        assertEquals("mgc-77", LetoAPI.getInstance().getRecentGames(lobby).get(0).getId());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> gameScreen(Intent intent) {
        try {
            // A class named by the intent that cannot be loaded fails the test as an
            // AssertionError.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void gameWithoutIdIsRefused() {
        Activity lobby = Robolectric.buildActivity(Activity.class).setup().get();
        // The empty id is refused through onError with BAD_PARAMS, so "launched" never appears.
        LetoAPI.getInstance().startOnlineGame(lobby, "", jump);
        assertEquals(List.of("error BAD_PARAMS"), events);
    }
}
