// Stand-in for NewbieGuide 2.x (com.app.hubert.guide), which no registry here serves.
// One page of a guide: a dimmed layer with highlighted places, each with its options. It builds its
// own layer over the activity's window.
package com.app.hubert.guide.model;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    private static final int DIM = 0xB3000000;
    private final List<Object> places = new ArrayList<>();
    private final List<HighlightOptions> options = new ArrayList<>();
    private boolean everywhereCancelable = true;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLightWithOptions(View view, HighlightOptions highlightOptions) {
        places.add(view);
        options.add(highlightOptions);
        return this;
    }

    public GuidePage addHighLightWithOptions(RectF rect, HighlightOptions highlightOptions) {
        places.add(rect);
        options.add(highlightOptions);
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    public boolean isEverywhereCancelable() {
        return everywhereCancelable;
    }

    /** The page's layer: dimmed, with a tappable clear box on each highlight and its guide beside it. */
    public FrameLayout createLayer(Activity activity) {
        FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(DIM);
        layer.setClickable(true);
        for (int i = 0; i < places.size(); i++) {
            Rect rect = rectOf(places.get(i));
            // The box has no background, so the highlighted area stays dimmed beneath it;
            // NewbieGuide instead cuts a clear hole in the dim layer so the highlighted view shows
            // through.
            View box = new View(activity);
            box.setOnClickListener(options.get(i).onClickListener);
            FrameLayout.LayoutParams boxParams = new FrameLayout.LayoutParams(rect.width(), rect.height());
            boxParams.leftMargin = rect.left;
            boxParams.topMargin = rect.top;
            layer.addView(box, boxParams);
            RelativeGuide guide = options.get(i).relativeGuide;
            if (guide != null) {
                View guideView = LayoutInflater.from(activity).inflate(guide.layout, layer, false);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                switch (guide.gravity) {
                    case Gravity.LEFT:
                        params.gravity = Gravity.RIGHT;
                        params.rightMargin = layer.getResources().getDisplayMetrics().widthPixels - rect.left + guide.padding;
                        params.topMargin = rect.top;
                        break;
                    case Gravity.TOP:
                        params.gravity = Gravity.BOTTOM;
                        params.bottomMargin = layer.getResources().getDisplayMetrics().heightPixels - rect.top + guide.padding;
                        params.leftMargin = rect.left;
                        break;
                    case Gravity.RIGHT:
                        params.leftMargin = rect.right + guide.padding;
                        params.topMargin = rect.top;
                        break;
                    default:
                        params.topMargin = rect.bottom + guide.padding;
                        params.leftMargin = rect.left;
                }
                layer.addView(guideView, params);
            }
        }
        return layer;
    }

    private static Rect rectOf(Object place) {
        Rect rect = new Rect();
        if (place instanceof View) {
            int[] at = new int[2];
            ((View) place).getLocationInWindow(at);
            rect.set(at[0], at[1], at[0] + ((View) place).getWidth(), at[1] + ((View) place).getHeight());
        } else {
            ((RectF) place).roundOut(rect);
        }
        return rect;
    }
}
