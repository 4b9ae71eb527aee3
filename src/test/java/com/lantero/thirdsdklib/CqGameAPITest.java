/*
 * Runs the H5 game box through CqGameAPI in a plain Application, against a StandInServer started
 * anew for each test. setUp points the "smgame.server" property at the server, builds a lobby
 * Activity, starts CqGameAPI and waits until the box's user info reports a rank. openGame starts a
 * game by id and then builds the WebViewActivity from the captured intent, because Robolectric
 * only records started activities and does not run them. The tests cover the loaded URL and the
 * reward video callback, RoundImageView's drawing, an unknown id, the play-time report and the
 * rank dialog. tearDown clears the property and stops the server.
 */
package com.lantero.thirdsdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lanrenia.gamebox.GameSdk;
import com.lanrenia.gamebox.ads.AdManager2;
import com.lanrenia.gamebox.R;
import com.lanrenia.gamebox.ui.WebViewActivity;
import com.lanrenia.gamebox.widget.RoundImageView;
import com.lantero.thirdsdklib.bean.CqInitParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** H5 box games through CqGameAPI and the game box, against the stand-in box backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // CqGameAPI is started here as AppApplication starts it
public class CqGameAPITest {

    private StandInServer server;
    private Application app;
    /** The screen a game is opened from. */
    private Activity lobby;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes any free loopback port. The property is set before init, so the address is
        // in place when init runs.
        server = StandInServer.start(0);
        System.setProperty("smgame.server", server.url());
        app = RuntimeEnvironment.getApplication();
        lobby = Robolectric.buildActivity(Activity.class).setup().get();
        CqInitParams params = new CqInitParams();
        params.appId = "box-app";
        params.TtAppId = "tt-app";
        params.rewardVideoAdId = "945000003";
        CqGameAPI.getInstance().init(app, params, false);
        // Tests begin only after the user info fetched during init has arrived.
        waitFor(() -> GameSdk.getInstance().getUserInfo().isRank());
    }

    @After
    public void tearDown() {
        System.clearProperty("smgame.server");
        server.stop();
    }

    /** Waits for an answer from the backend, running the main thread meanwhile. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked once before the loop, so a condition that already holds returns
        // without sleeping. At most 200 rounds of 20 ms, about 4 seconds, then the assertion fails
        // with the message.
        boolean answered = done.getAsBoolean();
        for (int i = 0; i < 200 && !answered; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            answered = done.getAsBoolean();
        }
        assertTrue("no answer from the stand-in server", answered);
    }

    /**
     * The started intent is caught in a one-element array, because a lambda can assign only to an
     * array slot, not to a local variable.
     */
    private ActivityController<WebViewActivity> openGame(String id) throws InterruptedException {
        CqGameAPI.getInstance().startH5GameById(lobby, id);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(lobby).getNextStartedActivity()) != null);
        assertEquals(WebViewActivity.class.getName(), started[0].getComponent().getClassName());
        // setup() takes the activity through create, start and resume, as the system would have.
        return Robolectric.buildActivity(WebViewActivity.class, started[0]).setup();
    }

    private static ShadowWebView webViewOf(WebViewActivity activity) {
        // The WebView is added at runtime as the only, first child of fl_webview.
        FrameLayout holder = activity.findViewById(R.id.fl_webview);
        return shadowOf((WebView) holder.getChildAt(0));
    }

    @Test
    public void gameOpensWithItsUrlAndARewardVideoEndsInTheCallbackToThePage() throws Exception {
        WebViewActivity activity = openGame("1002").get();
        assertEquals("http://game.sample-games.example/1002/index.html", webViewOf(activity).getLastLoadedUrl());

        // The page's bridge is looked up by the name it was registered under on the WebView.
        // setAccessible lets reflection call showRewardVideo even if the bridge class is not
        // public.
        Object bridge = webViewOf(activity).getJavascriptInterface("AndroidAndJSInterface");
        Method showRewardVideo = bridge.getClass().getMethod("showRewardVideo");
        showRewardVideo.setAccessible(true);
        showRewardVideo.invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        // After the video closes, the page is told through h5AdCallBack with '1'.
        assertEquals("h5AdCallBack('1')", webViewOf(activity).getLastEvaluatedJavascript());
        // The watched ad is also reported to the backend, tagged with the game's id 1002.
        waitFor(() -> server.boxRecords.stream().anyMatch(r -> r.startsWith("ad/record") && r.contains("\"game_id\":\"1002\"")));

        // the next video, loaded on that close, skipped: the page is not told it was watched
        Field loaded = AdManager2.class.getDeclaredField("rewardVideoAd");
        // Closing the first video loads the next one into AdManager2's private rewardVideoAd, so
        // the test waits until that field is set.
        loaded.setAccessible(true);
        waitFor(() -> readField(loaded, AdManager2.getInstance()) != null);
        Object next = loaded.get(AdManager2.getInstance());
        // The listener taken from the loaded ad stands for the ad's events, so the test can play
        // show, skip and close itself.
        Field listener = next.getClass().getDeclaredField("listener");
        listener.setAccessible(true);
        TTRewardVideoAd.RewardAdInteractionListener skipped = (TTRewardVideoAd.RewardAdInteractionListener) listener.get(next);
        ((WebView) ((FrameLayout) activity.findViewById(R.id.fl_webview)).getChildAt(0)).evaluateJavascript("0", null);
        skipped.onAdShow();
        skipped.onSkippedVideo();
        skipped.onAdClose();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", webViewOf(activity).getLastEvaluatedJavascript());
    }

    /** The game box's round image: a circle or a rounded rectangle, drawn again after each change. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundImageViewDrawsItsImageThroughTypeAndScaleChanges() {
        // A 100×100 frame gives each view a fixed size, since the ColorDrawable below has no size
        // of its own.
        FrameLayout screen = new FrameLayout(lobby);
        lobby.setContentView(screen);
        RoundImageView circle = new RoundImageView(lobby);
        circle.setImageDrawable(new ColorDrawable(Color.RED)); // a colour: no size of its own
        screen.addView(circle, new FrameLayout.LayoutParams(100, 100));
        // The centre pixel lies inside both a circle and a rounded rectangle, so it stays red
        // after the type changes.
        assertEquals(Color.RED, pixel(circle, 50, 50));
        circle.setType(RoundImageView.TYPE_ROUND_RECT); // same square size: drawn as a rounded rectangle
        assertEquals(Color.RED, pixel(circle, 50, 50));

        RoundImageView rect = new RoundImageView(lobby);
        rect.setType(RoundImageView.TYPE_ROUND_RECT);
        rect.setScaleType(0);
        // A 10×10 bitmap filled blue, with columns 0 to 4 painted red, gives a left half and a
        // right half.
        Bitmap halves = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888); // red left, blue right
        halves.eraseColor(Color.BLUE);
        new Canvas(halves).drawRect(0, 0, 5, 10, paintOf(Color.RED));
        rect.setImageBitmap(halves);
        screen.addView(rect, new FrameLayout.LayoutParams(100, 100));
        // Scaled ten times to 100×100, view x 25 maps to source x 2.5, which is red.
        assertEquals(Color.RED, pixel(rect, 25, 50)); // scaled up ten times, the same aspect
        rect.setType(RoundImageView.TYPE_ROUND);
        // As a circle of radius 50 centred on (50, 50), the point (75, 50) is 25 from the centre,
        // so it is inside. It maps to source x 7.5, which is blue.
        assertEquals(Color.BLUE, pixel(rect, 75, 50));
    }

    /** The pixel the view draws, after the layout that its last change asked for. */
    private static int pixel(View view, int x, int y) {
        // Idling lets the layout pass requested by the last change run, so the width and height
        // are current before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(x, y);
    }

    private static Paint paintOf(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    /**
     * Wraps the checked exception, so the field can be read inside the waitFor lambda.
     */
    private static Object readField(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void unknownGameOpensNothing() throws Exception {
        CqGameAPI.getInstance().startH5GameById(lobby, "9999");
        // The sleep and idle give any backend answer for id 9999 time to arrive before checking
        // that no screen was started.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(lobby).getNextStartedActivity());
    }

    @Test
    public void leavingTheGameReportsTheSecondsPlayed() throws Exception {
        List<String> reports = new ArrayList<>();
        CqGameAPI.getInstance().setPlayTimeCallback((gameId, seconds) -> reports.add(gameId + " " + seconds));
        ActivityController<WebViewActivity> game = openGame("1001");
        // Robolectric's SystemClock.sleep advances the emulated clock by 1000 ms, past the
        // WebView's touch debounce.
        SystemClock.sleep(1000); // past the touch debounce
        WebView webView = (WebView) ((FrameLayout) game.get().findViewById(R.id.fl_webview)).getChildAt(0);
        // The ACTION_UP touch is what starts the play timer.
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // Over 5.5 s the timer ticks at 0, 1, 2, 3, 4 and 5 seconds, so the count is 6 when the
        // activity is destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        // Only destroying the activity sends the report, so the list is checked after the full
        // lifecycle.
        game.pause().stop().destroy();
        // one tick as the play timer starts on the touch, then one a second
        assertEquals(List.of("1001 6"), reports);
    }

    @Test
    public void rankDialogListsTheRanksFromTheBackend() throws Exception {
        WebViewActivity activity = openGame("1001").get();
        // A null view is passed, and the rank dialog opens as the newest dialog.
        activity.onFloatViewClick(null);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycleView);
        // The backend's ranking holds four entries.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // The dialog's list has not been laid out. measure and layout create view holders, so
        // findViewHolderForAdapterPosition can return the first row.
        list.measure(0, 0);
        list.layout(0, 0, 600, 1000);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name);
        assertEquals("bob", first.getText().toString());
        TextView mine = ShadowDialog.getLatestDialog().findViewById(R.id.tv_my_rank);
        // The dialog also has a field for the player's own rank (tv_my_rank).
        assertNotNull(mine);
    }
}
