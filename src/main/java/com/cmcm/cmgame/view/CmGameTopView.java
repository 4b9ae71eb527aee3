package com.cmcm.cmgame.view;

import android.view.MotionEvent;
import android.view.View;

/** A host's view shown over the game, told of the touches on the game. */
public class CmGameTopView {

    private final View view;
    private final ScreenEventCallback screenCallback;

    public CmGameTopView(View view, ScreenEventCallback screenCallback) {
        this.view = view;
        this.screenCallback = screenCallback;
    }

    public View getView() {
        return view;
    }

    public ScreenEventCallback getScreenCallback() {
        return screenCallback;
    }

    /** Told each touch on the game. */
    public interface ScreenEventCallback {
        void onScreenTouch(MotionEvent event);
    }
}
