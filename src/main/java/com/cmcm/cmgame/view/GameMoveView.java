/*
 * Frame that carries the host's top view: setting the view hides the frame, show attaches the view
 * and reveals the frame, and release detaches the view and drops the reference.
 */
package com.cmcm.cmgame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Holds the host's top view over the game, shown once the game shows. */
public class GameMoveView extends FrameLayout {

    private CmGameTopView topView;

    public GameMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCmGameTopView(CmGameTopView topView) {
        this.topView = topView;
        setVisibility(View.GONE);
    }

    public void show() {
        // The view is added only while it has no parent, because Android refuses to add a view
        // that already has one.
        if (topView != null && topView.getView().getParent() == null) {
            addView(topView.getView());
        }
        setVisibility(topView == null ? View.GONE : View.VISIBLE);
    }

    public void release() {
        if (topView != null && topView.getView().getParent() != null) {
            ((ViewGroup) topView.getView().getParent()).removeView(topView.getView());
        }
        topView = null;
    }
}
