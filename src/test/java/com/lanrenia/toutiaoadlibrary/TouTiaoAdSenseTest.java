/*
 * Drives the app's TouTiao ad wrapper under Robolectric. Each test asks for a reward video, an
 * express ad or a banner. It then runs the main looper until idle so the posted callbacks arrive,
 * and compares what the callbacks recorded. The events list collects one string per callback, in
 * call order. setUp builds a fresh activity and starts the ad manager before every test, as the
 * app does at its start.
 */
package com.lanrenia.toutiaoadlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lanrenia.toutiaoadlibrary.callback.BannerCallback;
import com.lanrenia.toutiaoadlibrary.callback.VideoRewardAdCallback;
import com.lanrenia.toutiaoadlibrary.config.TouTiaoAdManagerHolder;
import com.lantero.game.modules.mine.ad.CSJExpressAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** TouTiao (Pangle) ads through the app's wrapper, with the SDK started as AppApplication starts it. */
@RunWith(RobolectricTestRunner.class)
public class TouTiaoAdSenseTest {

    /**
     * Filled by the callbacks; JUnit makes a new test instance for each test, so every test starts
     * with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TouTiaoAdManagerHolder.init(activity.getApplication(), "app-id", "Game Box");
    }

    /**
     * Records each reward-video callback as a short string, so one list comparison checks both
     * which callbacks ran and their order. The reward entry carries the verified flag, the amount
     * and the name, as in "reward true 50 金币".
     */
    private final VideoRewardAdCallback rewardCallback = new VideoRewardAdCallback() {
        @Override
        public void onError(int code, String message) {
            events.add("error " + code);
        }

        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdVideoBarClick() {
            events.add("click");
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }

        @Override
        public void onVideoComplete() {
            events.add("complete");
        }

        @Override
        public void onVideoError() {
            events.add("video error");
        }

        @Override
        public void onRewardVerify(boolean verified, int amount, String name) {
            events.add("reward " + verified + " " + amount + " " + name);
        }

        @Override
        public void onSkippedVideo() {
            events.add("skip");
        }
    };

    @Test
    public void rewardVideoIsShownOnceAndPaysTheSlotsReward() {
        // The reward name and the amount 50 passed here come back through onRewardVerify, as the
        // expected "reward true 50 金币" entry shows.
        new TouTiaoAdSense().loadRewardVideoAd(activity, "945000001", "金币", 50, "u-1", 1080, 1920, rewardCallback);
        // Runs the work queued on the main looper, so callbacks posted there are delivered before
        // the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // A single pass is expected: show, complete, reward and close, in that order, with no
        // click, skip or error.
        assertEquals(List.of("show", "complete", "reward true 50 金币", "close"), events);
    }

    @Test
    public void requestWithoutAdIdReportsTheError() {
        // An empty ad id makes the request fail with code 40004 and no other callback.
        new TouTiaoAdSense().loadRewardVideoAd(activity, "", "金币", 50, "u-1", 1080, 1920, rewardCallback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error 40004"), events);
    }

    @Test
    public void expressAdRendersAndHandsItsViewToTheCallback() {
        List<View> rendered = new ArrayList<>();
        // The listener records only errors and render failures in events, and collects the
        // rendered view in its own list; clicks and shows are ignored.
        new CSJExpressAd.Builder().context(activity).adId("945000005").expressViewWidth(300f).build()
                .loadNativeExpressAd(new CSJExpressAd.CSJAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        events.add("error " + code);
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        events.add("render fail");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        rendered.add(view);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        // Neither an error nor a render failure is expected, and exactly one view must have been
        // rendered.
        assertEquals(List.of(), events);
        assertEquals(1, rendered.size());
    }

    @Test
    public void bannerPutsTheAdViewInTheContainerAndReportsItShown() {
        // The container is set as the activity's content, so the banner view added to it is
        // attached to a window.
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<View> shown = new ArrayList<>();
        new TouTiaoAdSense().showBannerAd(activity, container, "945000002", 600, 100, new BannerCallback() {
            @Override
            public void onError(int code, String message) {
                events.add("error " + code);
            }

            @Override
            public void onBannerAdLoad() {
                events.add("load");
            }

            @Override
            public void onAdClicked(View view, int type) {
                events.add("click");
            }

            @Override
            public void onAdShow(View view, int type) {
                shown.add(view);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Only the load callback lands in events; the shown view goes to its own list.
        assertEquals(List.of("load"), events);
        assertEquals(1, container.getChildCount());
        // The view reported as shown must be the very view that was added as the container's only
        // child.
        assertSame(container.getChildAt(0), shown.get(0));
    }
}
