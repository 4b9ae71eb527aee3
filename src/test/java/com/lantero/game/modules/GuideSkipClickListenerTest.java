/*
 * Shows a NewbieGuide highlight over a button, skips it through GuideSkipClickListener, then asks
 * for the same label again. The decor view's child count tells whether the guide layer is
 * attached: one more while it is shown, back to the start after the skip, and unchanged on the
 * second show. The listener records each show and each removal, so exactly one of each is
 * expected.
 */
package com.lantero.game.modules;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A first-show guide over a screen, skipped by its skip button, and shown once per label. */
@RunWith(RobolectricTestRunner.class)
public class GuideSkipClickListenerTest {

    @Test
    public void skipRemovesTheGuideAndALabelShowsOnlyOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button withdraw = new Button(activity);
        activity.setContentView(withdraw);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The child count before any guide, used as the baseline for the checks below.
        int before = decor.getChildCount();
        List<String> events = new ArrayList<>();
        OnGuideChangedListener listener = new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {
                events.add("showed");
            }

            @Override
            public void onRemoved(Controller controller) {
                events.add("removed");
            }
        };
        // One options object is shared by both shows; it places a platform list-item layout as a
        // relative guide to the right of the button.
        HighlightOptions options = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(android.R.layout.simple_list_item_1, Gravity.RIGHT, 10)).build();

        // The page is not cancelable everywhere, so the removal checked below comes from the skip
        // click.
        Controller controller = NewbieGuide.with(activity).setLabel("guide_withdraw")
                .addGuidePage(GuidePage.newInstance().addHighLightWithOptions(withdraw, options).setEverywhereCancelable(false))
                .setOnGuideChangedListener(listener).show();
        assertEquals(before + 1, decor.getChildCount());

        // A null view is passed; the skip acts on the controller that the listener was given.
        new GuideSkipClickListener(controller).onClick(null);
        assertEquals(before, decor.getChildCount());

        // Same label as before: the guide has already been shown once, so this show adds no layer
        // and fires no callback.
        NewbieGuide.with(activity).setLabel("guide_withdraw")
                .addGuidePage(GuidePage.newInstance().addHighLightWithOptions(withdraw, options))
                .setOnGuideChangedListener(listener).show();
        assertEquals(before, decor.getChildCount());
        assertEquals(List.of("showed", "removed"), events);
    }
}
