/*
 * Checks that VideoAdView parses the VAST XML placed in its ad bean and binds the ad to a
 * hand-built root view. The media URL goes to the VideoView. Each tracking event's URLs go into
 * their own list, and the duration is kept in milliseconds. No error reaches the callback. root()
 * supplies the views under the ids the ad view looks up; the callback records every event so
 * errors can be filtered out.
 */
package com.vallavan.lib.leto.api.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.leto.game.base.ad.bean.AdConfig;
import com.leto.game.base.ad.bean.mgc.MgcAdBean;
import com.vallavan.lib.leto.api.ad.dialog.AdDialogHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The Leto video ad view playing a VAST ad, as its ad host binds it. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdViewTest {

    /**
     * One linear creative. 00:01:05 is 65 s, asserted as 65000 ms. The start tracker is in CDATA
     * and the others are plain text, so both forms are read. The media URL is padded with spaces,
     * and the assertion expects it trimmed.
     */
    private static final String VAST = "<VAST version=\"3.0\"><Ad id=\"a1\"><InLine><AdSystem>x</AdSystem>"
            + "<Creatives><Creative><Linear><Duration>00:01:05</Duration>"
            + "<TrackingEvents><Tracking event=\"start\"><![CDATA[http://t.example/start]]></Tracking>"
            + "<Tracking event=\"midpoint\">http://t.example/mid</Tracking>"
            + "<Tracking event=\"complete\">http://t.example/done</Tracking></TrackingEvents>"
            + "<VideoClicks><ClickThrough>http://ad.example/</ClickThrough>"
            + "<ClickTracking>http://t.example/click</ClickTracking></VideoClicks>"
            + "<MediaFiles><MediaFile type=\"video/mp4\" width=\"640\" height=\"360\">"
            + " http://cdn.example/ad.mp4 </MediaFile></MediaFiles>"
            + "</Linear></Creative></Creatives></InLine></Ad></VAST>";

    /** The root view an ad host builds, with the ids the view looks its parts up by. */
    private static View root(Activity activity) {
        FrameLayout root = new FrameLayout(activity);
        // Four TextViews take these ids, so the text lookups land on TextViews.
        int[] textIds = {99983, 99981, 99991, 99992};
        for (int id : textIds) {
            TextView view = new TextView(activity);
            view.setId(id);
            root.addView(view);
        }
        // Each view gets the id at the same index in otherIds, so the VideoView carries 99986,
        // which the assertion reads back.
        View[] others = {new ImageView(activity), new LinearLayout(activity), new Button(activity),
                new CheckBox(activity), new VideoView(activity), new ImageView(activity)};
        int[] otherIds = {99996, 99995, 99993, 99989, 99986, 99990};
        for (int i = 0; i < others.length; i++) {
            others[i].setId(otherIds[i]);
            root.addView(others[i]);
        }
        return root;
    }

    @Test
    public void vastAdPlaysItsMediaFileWithItsTrackers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoAdView view = new VideoAdView(activity);
        // The ad config and bean are assigned directly to the view's fields before binding, with
        // the VAST text given inline.
        view.adConfig = new AdConfig("adview");
        view.adBean = new MgcAdBean();
        view.adBean.video = new MgcAdBean.Video();
        view.adBean.video.xmltype = 1;
        view.adBean.video.vastxml = VAST;
        View root = root(activity);
        List<String> events = new ArrayList<>();
        view.bindView(activity, root, new AdDialogHost.AdDialogCallback() {
            public void onError(String message) {
                events.add("error " + message);
            }

            public void onStart() {
                events.add("start");
            }

            public void onClick() {
                events.add("click");
            }

            public void onExpose() {
                events.add("expose");
            }
        });

        // The media file's URL, trimmed of its padding, becomes the VideoView's path.
        assertEquals("http://cdn.example/ad.mp4", shadowOf((VideoView) root.findViewById(99986)).getVideoPath());
        assertEquals(List.of("http://t.example/start"), view.startTrackers);
        assertEquals(List.of("http://t.example/mid"), view.midpointTrackers);
        assertEquals(List.of("http://t.example/done"), view.completeTrackers);
        assertEquals(List.of("http://t.example/click"), view.clickTrackers);
        assertEquals(65_000, view.duration);
        // Only error events are asserted; the other callbacks are not constrained here.
        assertEquals(List.of(), events.stream().filter(e -> e.startsWith("error")).collect(java.util.stream.Collectors.toList()));
    }
}
