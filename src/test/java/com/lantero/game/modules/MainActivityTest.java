/*
 * Drives MainActivity under Robolectric through its launch and tabs, the start-up dialog queue,
 * the update download, the gold rewards paid when a game is left, and the back key. Each test
 * launches the screen through the inherited start helper. Each test then polls with waitFor until
 * the server's answers have reached the main looper. Game tests open a game through GameHelper and
 * build the activity it started from the recorded intent. They then move the server clock and the
 * looper forward by the same play time and finish that activity, so MainActivity reacts as it
 * comes back to the front.
 */
package com.lantero.game.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lantero.game.R;
import com.lantero.game.base.FragmentMountActivity;
import com.lantero.game.base.WebFragment;
import com.lantero.game.data.bean.GameBean;
import com.lantero.game.helper.GameHelper;
import com.lantero.game.helper.UserHelper;
import com.lantero.game.net.HttpControl;
import com.lantero.game.util.SPUtils;
import com.lantero.game.widget.dialog.MainActivityDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The launcher screen, started as the program starts it, against the stand-in server. */
public class MainActivityTest extends AppScreensTest {

    /**
     * The tab bar and the index extra both end up as a page of this ViewPager. For example, the
     * fifth navigation entry selects page 4.
     */
    private static int page(Activity main) {
        return ((ViewPager) main.findViewById(R.id.mainViewpager)).getCurrentItem();
    }

    @Test
    public void startsOnRecommendAndSwitchesTabsFromTheBarAndTheIndexExtra() {
        MainActivity main = start(null);
        assertEquals(0, page(main));
        // Clicking a bar entry switches the page at once, so no waiting is needed before the
        // check.
        main.findViewById(R.id.navigation_layout4).performClick();
        assertEquals(4, page(main));

        // A second launch carrying the index extra "tab_money" must open on page 2, so the extra
        // is read when the activity starts.
        Intent toMoney = new Intent(main, MainActivity.class).putExtra("index", "tab_money");
        assertEquals(2, page(start(toMoney)));
    }

    /** Plays the Leto game 跳一跳 for a while and leaves it. */
    private void playGame(MainActivity main) throws InterruptedException {
        // The guard measures real elapsed time, so idling the looper's fake clock would not get
        // past it. Without this wait, openGame would be ignored and no activity would be recorded
        // below.
        Thread.sleep(900); // past the launch click guard
        GameBean game = new GameBean(2, "跳一跳");
        game.platform_code = "mgc";
        game.platform_game_id = "mgc-77";
        GameHelper.INSTANCE.openGame(main, game, null);
        // Taken from the activity's shadow because openGame starts the game from this activity.
        // The result is null if the guard swallowed the call.
        Intent started = shadowOf(main).getNextStartedActivity();
        ActivityController<? extends Activity> screen;
        try {
            // The class named by the intent is resolved by reflection, so the same helper builds
            // whichever game screen GameHelper chose. A missing class fails the test instead of
            // passing on a checked exception.
            screen = Robolectric.buildActivity(
                    Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // Both clocks advance by 150 seconds. The server's clock makes the reported play time
        // grow, and the looper's clock runs the delayed tasks posted while playing.
        server.clockShiftMillis += 150_000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(150));
        // The screen is finished before its controller is torn down, as when the user leaves, so
        // MainActivity resumes on top and can show the reward.
        screen.get().finish();
        screen.pause().stop().destroy();
    }

    @Test
    public void aGameBackPaysItsGoldAndTheVideoDoublesIt() throws InterruptedException {
        MainActivity main = start(null);
        logInWithWeChat(main);

        playGame(main); // the first game pays the new user's reward
        // The first game's reward comes in a dialog of its own, which is dismissed so it does not
        // cover the next one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // The second game must only be played once the refreshed user info marks the guide as
        // finished, so it takes the ordinary reward path.
        waitFor(() -> UserHelper.INSTANCE.getUserInfo().is_finish_guide() == 1); // refreshed with the reward

        playGame(main);
        waitFor(() -> main.mGoldRewardDialog.isShowing());
        Dialog gold = main.mGoldRewardDialog;
        assertEquals("看视频双倍领取", ((TextView) gold.findViewById(R.id.tv_double)).getText().toString());
        // Two seconds of looper time let the gold count settle on its final value before it is
        // read. Here that value is 30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("30", ((TextView) gold.findViewById(R.id.tv_gold)).getText().toString());

        Thread.sleep(900); // past the click guard
        gold.findViewById(R.id.tv_double).performClick(); // the reward video plays at once
        // The doubled reward comes in a new dialog object, so the check requires one different
        // from the dialog captured before the click, not just any showing dialog.
        waitFor(() -> main.mGoldRewardDialog != gold && main.mGoldRewardDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("开心收下", ((TextView) main.mGoldRewardDialog.findViewById(R.id.tv_double)).getText().toString());
        assertEquals("30", ((TextView) main.mGoldRewardDialog.findViewById(R.id.tv_gold)).getText().toString());
    }

    /** The dialog showing now, once the start's answers arrive. */
    private static Dialog showing() throws InterruptedException {
        // A one-slot array lets the lambda hand back the dialog it found, since locals captured by
        // lambdas must be effectively final.
        Dialog[] shown = new Dialog[1];
        // getShownDialogs keeps the dialogs closed earlier, but they fail isShowing. So each call
        // returns the dialog that follows in the queue.
        waitFor(() -> (shown[0] = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).findFirst().orElse(null)) != null);
        return shown[0];
    }

    /** The start-up queue shows the update, the new-user red-packet login dialog and the day's activity ad, each once, in turn. */
    @Test
    public void theStartUpQueueShowsEachDialogOnceInTurn() throws InterruptedException {
        start(null);
        Dialog update = showing();
        // Each dialog is recognised by a view found only in its own layout, which makes the order
        // of the three checks the order of the queue.
        assertTrue(update.findViewById(R.id.pbb_download) != null);
        update.cancel();
        Dialog login = showing();
        assertTrue(login.findViewById(R.id.iv_wechat_login) != null);
        login.cancel();
        Dialog activityAd = showing();
        assertTrue(activityAd instanceof MainActivityDialog);
        activityAd.dismiss();
        // After the last dialog, real time plus an idle give any further queued dialog a chance to
        // appear. The final check then proves the queue is empty, not just slow.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
    }

    /** The update's package downloads from its link and the installer opens over the screen on top. */
    @Test
    public void theUpdateDownloadsAndOpensTheInstaller() throws InterruptedException {
        MainActivity main = start(null);
        showing().findViewById(R.id.pbb_download).performClick();
        Intent install = null;
        // Up to 500 polls of 20 ms allow about ten seconds, because the package arrives in real
        // time off the main thread. Each idle delivers its callbacks, and the loop stops at the
        // first started activity.
        for (int i = 0; i < 500 && install == null; i++) { // the package comes slowly, in four seconds
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(main).getNextStartedActivity();
        }
        // The started intent carries the Android package-archive MIME type, which is how the
        // installer is asked for.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** Leaving the app's own web game shows its play-time dialog on the launcher beneath. */
    @Test
    public void leavingAWebGameShowsItsGoldDialogOnTheLauncher() throws InterruptedException {
        MainActivity main = start(null);
        // A token must exist before any authorised call below can succeed.
        waitFor(() -> !SPUtils.get("token").isEmpty());
        // Claiming the first-game reward through the API ahead of time means leaving the web game
        // takes the ordinary reward path.
        answer(HttpControl.getInstance()::firstGameReward); // the new player's first game is behind
        UserHelper.INSTANCE.getUserInfoByNet();
        waitFor(() -> UserHelper.INSTANCE.getUserInfo().is_finish_guide() == 1);

        // startFragment records an intent for FragmentMountActivity. The game screen is built from
        // that intent next, with WebFragment as its first fragment.
        main.startFragment(new Intent().putExtra("link", "http://game.sample-games.example/4/index.html").putExtra("game_id", "4"), WebFragment.class);
        ActivityController<FragmentMountActivity> game = Robolectric.buildActivity(FragmentMountActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ((WebFragment) game.get().getSupportFragmentManager().getFragments().get(0)).doBack();
        // Tearing down the game screen after doBack lets MainActivity resume and show the
        // play-time dialog.
        game.pause().stop().destroy();
        waitFor(() -> main.mGoldRewardDialog.isShowing());
    }

    @Test
    public void backOnceStaysAndTwiceExits() {
        MainActivity main = start(null);
        // The same ACTION_DOWN event is sent twice in a row. The first press leaves the activity
        // running, and the second, sent at once, finishes it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
