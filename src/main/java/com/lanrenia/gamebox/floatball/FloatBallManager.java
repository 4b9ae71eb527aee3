/*
 * Process-wide singleton that owns at most one FloatView at a time. showFloatView waits 400 ms on
 * a Handler of the calling thread, drops any existing view, then builds and shows a new one for
 * the given activity and listener. hideFloatView only hides the view, and destroyFloatView hides
 * it and also releases it.
 */
package com.lanrenia.gamebox.floatball;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.lanrenia.gamebox.util.Logger2;
import com.lanrenia.gamebox.widget.FloatView;

public class FloatBallManager {
    /**
     * Marked volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile FloatBallManager instance;

    private FloatView floatView;

    private FloatBallManager() {
    }

    public void hideFloatView(Activity activity) {
        // Only hides a view that is attached to a parent, and leaves a detached or absent view
        // alone.
        if (floatView != null && floatView.getParent() != null) {
            floatView.hide();
        }
    }

    public void setOnFloatViewClickListener(final FloatView.OnFloatViewClickListener listener) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger2.logDebug("setOnFloatViewClickListener");
            }
        }, 1500);
    }

    public static FloatBallManager getInstance() {
        // The unlocked check skips locking once the instance exists. The inner check stops two
        // threads that both passed the first check from each building an instance.
        if (instance == null) {
            synchronized (FloatBallManager.class) {
                if (instance == null) {
                    instance = new FloatBallManager();
                }
            }
        }
        return instance;
    }

    public void showFloatView(final Activity activity, final FloatView.OnFloatViewClickListener listener) {
        // new Handler() binds to the caller's Looper, so this must run on a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The activity may start finishing during the 400 ms delay, and this check stops a
                // new view from being built for it.
                if (activity.isFinishing()) {
                    return;
                }
                //先释放已存在的浮球，再创建新的浮球
                if (floatView != null) {
                    // Only one view is kept, so the old one is hidden and released before the
                    // field is replaced.
                    floatView.setVisibility(View.GONE);
                    floatView.release();
                    floatView = null;
                }
                floatView = new FloatView(activity);
                floatView.setOnFloatViewClickListener(listener);
                floatView.show();
                Logger2.logDebug("showFloatView");
            }
        }, 400);

    }

    public void destroyFloatView(Activity activity) {
        hideFloatView(activity);
        // Releases the view and clears the field even when hideFloatView skipped a detached view.
        if (floatView != null) {
            Logger2.logDebug("destroyFloatball");
            floatView.release();
            floatView = null;
        }

    }
}
