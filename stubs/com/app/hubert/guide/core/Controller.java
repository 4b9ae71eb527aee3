// Stand-in for NewbieGuide 2.x (com.app.hubert.guide), which no registry here serves.
// Shows a guide's pages one by one over the activity's window; removing the last ends the guide.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.List;

public class Controller {
    private final Activity activity;
    private final List<GuidePage> pages;
    private final OnGuideChangedListener listener;
    private FrameLayout layer;
    private int index = -1;

    public Controller(Activity activity, List<GuidePage> pages, OnGuideChangedListener listener) {
        this.activity = activity;
        this.pages = pages;
        this.listener = listener;
    }

    /** Shows the first page and tells the listener. */
    public void show() {
        next();
        if (listener != null) {
            listener.onShowed(this);
        }
    }

    private void next() {
        index++;
        GuidePage page = pages.get(index);
        layer = page.createLayer(activity);
        if (page.isEverywhereCancelable()) {
            layer.setOnClickListener(v -> remove());
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layer,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** Takes the shown page away; after the last page the guide ends. */
    public void remove() {
        if (layer == null) {
            return;
        }
        ((ViewGroup) layer.getParent()).removeView(layer);
        layer = null;
        if (index + 1 < pages.size()) {
            next();
        } else if (listener != null) {
            listener.onRemoved(this);
        }
    }
}
