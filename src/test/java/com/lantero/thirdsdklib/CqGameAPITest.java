package com.lantero.thirdsdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanrenia.gamebox.GameSdk;
import com.lanrenia.gamebox.R;
import com.lanrenia.gamebox.ui.WebViewActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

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
        server = StandInServer.start(0);
        System.setProperty("smgame.server", server.url());
        app = RuntimeEnvironment.getApplication();
        lobby = Robolectric.buildActivity(Activity.class).setup().get();
        CqInitParams params = new CqInitParams();
        params.appId = "box-app";
        params.TtAppId = "tt-app";
        params.rewardVideoAdId = "945000003";
        CqGameAPI.getInstance().init(app, params, false);
        waitFor(() -> GameSdk.getInstance().getUserInfo().isRank());
    }

    @After
    public void tearDown() {
        System.clearProperty("smgame.server");
        server.stop();
    }

    /** Waits for an answer from the backend, running the main thread meanwhile. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean answered = done.getAsBoolean();
        for (int i = 0; i < 200 && !answered; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            answered = done.getAsBoolean();
        }
        assertTrue("no answer from the stand-in server", answered);
    }

    private ActivityController<WebViewActivity> openGame(String id) throws InterruptedException {
        CqGameAPI.getInstance().startH5GameById(lobby, id);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(lobby).getNextStartedActivity()) != null);
        assertEquals(WebViewActivity.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, started[0]).setup();
    }

    private static ShadowWebView webViewOf(WebViewActivity activity) {
        FrameLayout holder = activity.findViewById(R.id.fl_webview);
        return shadowOf((WebView) holder.getChildAt(0));
    }

    @Test
    public void gameOpensWithItsUrlAndARewardVideoEndsInTheCallbackToThePage() throws Exception {
        WebViewActivity activity = openGame("1002").get();
        assertEquals("http://game.sample-games.example/1002/index.html", webViewOf(activity).getLastLoadedUrl());

        Object bridge = webViewOf(activity).getJavascriptInterface("AndroidAndJSInterface");
        Method showRewardVideo = bridge.getClass().getMethod("showRewardVideo");
        showRewardVideo.setAccessible(true);
        showRewardVideo.invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("h5AdCallBack('1')", webViewOf(activity).getLastEvaluatedJavascript());
        waitFor(() -> server.boxRecords.stream().anyMatch(r -> r.startsWith("ad/record") && r.contains("\"game_id\":\"1002\"")));
    }

    @Test
    public void unknownGameOpensNothing() throws Exception {
        CqGameAPI.getInstance().startH5GameById(lobby, "9999");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(lobby).getNextStartedActivity());
    }

    @Test
    public void leavingTheGameReportsTheSecondsPlayed() throws Exception {
        List<String> reports = new ArrayList<>();
        CqGameAPI.getInstance().setPlayTimeCallback((gameId, seconds) -> reports.add(gameId + " " + seconds));
        ActivityController<WebViewActivity> game = openGame("1001");
        SystemClock.sleep(1000); // past the touch debounce
        WebView webView = (WebView) ((FrameLayout) game.get().findViewById(R.id.fl_webview)).getChildAt(0);
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        game.pause().stop().destroy();
        // one tick as the play timer starts on the touch, then one a second
        assertEquals(List.of("1001 6"), reports);
    }

    @Test
    public void rankDialogListsTheRanksFromTheBackend() throws Exception {
        WebViewActivity activity = openGame("1001").get();
        activity.onFloatViewClick(null);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycleView);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        list.measure(0, 0);
        list.layout(0, 0, 600, 1000);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name);
        assertEquals("bob", first.getText().toString());
        TextView mine = ShadowDialog.getLatestDialog().findViewById(R.id.tv_my_rank);
        assertNotNull(mine);
    }
}
