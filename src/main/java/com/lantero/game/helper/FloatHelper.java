/*
 * Keeps a single app-wide floating view and forwards timer, reset and configuration calls to it,
 * doing nothing while none exists. showFloatView creates the view after a short delay, replacing
 * any earlier one, so the forwarding calls have an effect only after that delay has passed.
 * destroyFloatball hides the view and drops it, returning those calls to no-ops.
 */
package com.lantero.game.helper;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;

import com.lantero.game.widget.FloatView;

public class FloatHelper {
    /**
     * 提供外部show，hide方法
     */
    private static volatile FloatHelper INSTANCE;

    private FloatHelper() {
    }

    public static FloatHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (FloatHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FloatHelper();
                }
            }
        }
        return INSTANCE;
    }

    private FloatView mFloatView;

    public FloatView getFloatView() {
        return mFloatView;
    }

    public void startTimer() {
        if (mFloatView != null) {
            mFloatView.startTimer();
        }
    }

    public void stopTimer() {
        if (mFloatView != null) {
            mFloatView.stopTimer();
        }
    }

    public void reset() {
        if (mFloatView != null) {
            mFloatView.reset();
        }
    }

    public void showFloatView(Activity activity, FloatView.OnFloatViewClickListener onClickListener) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one; the view is then built 400 ms later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may have started finishing during the delay, and building a view on
                // it is then skipped.
                if (activity.isFinishing()) {
                    return;
                }
                // Tears down the previous view first, so only one floating view exists and the old
                // one is released before the field is overwritten.
                if (mFloatView != null) {
                    mFloatView.setVisibility(View.GONE);
                    mFloatView.destroy();
                    mFloatView = null;
                }
                mFloatView = new FloatView(activity);
                mFloatView.setOnFloatViewClickListener(onClickListener);
                mFloatView.show();
            }
        }, 400);
    }

    public void setOnFloatViewClickListener(FloatView.OnFloatViewClickListener onClickListener) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1500);
    }

    public void hideFloatView(Activity activity) {
        if (mFloatView != null) {
            // hide runs only while the view is attached to a parent.
            if (mFloatView.getParent() != null) {
                mFloatView.hide();
            }
        }
    }

    public void destroyFloatball(Activity activity) {
        // Hiding first takes the view off screen before destroy releases it; the field is then
        // cleared so later forwarding calls do nothing.
        hideFloatView(activity);
        if (mFloatView != null) {
            mFloatView.destroy();
            mFloatView = null;
        }
    }

    public void configurationChanged(Configuration configuration) {
        if (mFloatView != null) {
            mFloatView.onConfigurationChanged(configuration);
        }
    }
}
