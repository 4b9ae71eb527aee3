/*
 * Shows a draggable floating ball that holds a TimeProgressView in its own window, attached to the
 * given activity's window through WindowManager. The constructor reads the last saved position
 * from SPUtils, adds the ball and shows it. Touches then move the window with the finger. On
 * release the ball snaps to the left or right edge, the position is saved, and the progress view's
 * gravity is set to match that edge. Rotation recomputes the screen size and re-snaps a ball
 * docked on the right, and destroy() removes the window and cancels the timer.
 */
package com.lantero.game.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lantero.game.R;
import com.lantero.game.util.SPUtils;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends FrameLayout implements View.OnTouchListener {


    public static final String TAG = "FloatView";
    /**
     * Preference keys for the last docked position; the x saved under KEY_FLOATING_X is read back
     * to decide which edge the ball sits on.
     */
    public static final String KEY_FLOATING_X = "KEY_FLOATING_X";
    public static final String KEY_FLOATING_Y = "KEY_FLOATING_Y";

    private Context mContext;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWmParams;

    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Screen size in pixels, read in init and again on every configuration change; the width is
     * the snap target for the right edge, and half of it is the line between left and right.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    private TimeProgressView mTimeProgressView;

    private final int HANDLER_TYPE_HIDE_LOGO = 100;
    private final int HANDLER_TYPE_CANCEL_ANIM = 101;

    /**
     * True when the ball is docked on the right edge, where its window x is the screen width
     * rather than 0.
     */
    private boolean mIsRight;
    private boolean mShowLoader = true;
    /**
     * Set once a move passes the 3 px threshold and cleared on the next down, so the click
     * listener ignores the click that ends a drag.
     */
    private boolean mDraging;

    private Timer mTimer;
    private TimerTask mTimerTask;
    // 记录悬浮球是否可以隐藏
    private boolean mCanHide;

    public FloatView(Activity context) {
        super(context);
        init(context);
    }

    private void init(Activity context) {
        mContext = context;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mWmParams = new WindowManager.LayoutParams();
        mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // Uses the activity decor view's token, so the activity window must already be attached
        // when this view is built, or the window add has nothing to bind to.
        mWmParams.token = context.getWindow().getDecorView().getWindowToken();
        mWmParams.format = PixelFormat.RGBA_8888;
        // Not focusable keeps key input with the activity and lets touches outside the ball pass
        // to the window behind.
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWmParams.gravity = Gravity.START | Gravity.TOP;
        // Release stores x as either 0 or the screen width, so any non-zero saved x is taken as
        // the right edge below; with nothing saved, the ball starts at the left edge, halfway down
        // the screen.
        int x = SPUtils.get(KEY_FLOATING_X, 0);
        int y = SPUtils.get(KEY_FLOATING_Y, mScreenHeight / 2);
        mWmParams.x = x;
        mWmParams.y = y;
        if (x != 0) {
            mIsRight = true;
        }
        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The inner view is added before the window, so WindowManager gets an already measured
        // wrap-content child.
        addView(createView(mContext));
        mWindowManager.addView(this, mWmParams);
        mTimer = new Timer();
        show();

    }

    public TimeProgressView getTimeProgressView() {
        return mTimeProgressView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        // A ball docked on the right snaps to the new screen width so it stays on the right edge
        // after rotation; otherwise x and y are kept as they were, and nothing is saved here.
        int x = mWmParams.x;
        int y = mWmParams.y;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = y;
                } else {
                    mWmParams.x = x;
                    mWmParams.y = y;
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = y;
                } else {
                    mWmParams.x = x;
                    mWmParams.y = y;
                }
                break;
            default:
                break;
        }
        mWindowManager.updateViewLayout(this, mWmParams);
    }

    private View createView(Context context) {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.layout_time_progress, null);
        mTimeProgressView = view.findViewById(R.id.time_progress);
        // Touch and click share the same view; onTouch returns false so the click still fires, and
        // mDraging decides whether it reaches the listener.
        view.setOnTouchListener(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mDraging) {
                    if (null != mOnFloatViewClickListener) {
                        mOnFloatViewClickListener.onFloatViewClick(v);
                    }
                }
            }
        });
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Measured with unspecified specs so the view has a size before it is attached to any
        // window.
        view.measure(w, h);

        return view;
    }

    public void updateFloatLogo(int resId) {
        final Drawable drawable;
        if (Build.VERSION.SDK_INT >= 21) {
            drawable = getResources().getDrawable(resId, mContext.getTheme());
        } else {
            drawable = getResources().getDrawable(resId);
        }
    }

    /**
     * Puts the progress view on the edge side of the ball: END when docked right, START when
     * docked left. The cast requires its parent in the layout to be a FrameLayout.
     */
    private void refreshFloatMenu(boolean rightHide) {
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4,
                mContext.getResources().getDisplayMetrics());
        int menuWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                52,
                mContext.getResources().getDisplayMetrics());
        if (rightHide) {
            FrameLayout.LayoutParams layoutParams = (LayoutParams) mTimeProgressView.getLayoutParams();
            layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            mTimeProgressView.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = (LayoutParams) mTimeProgressView.getLayoutParams();
            layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            mTimeProgressView.setLayoutParams(layoutParams);
        }

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch cancels a pending timer task before the event is handled.
        removeTimerTask();
        int rawX = ((int) event.getRawX());
        int rawY = ((int) event.getRawY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Offsets inside the view, kept so the ball holds the same grab point while it
                // moves.
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                mWmParams.alpha = 1f;
                mWindowManager.updateViewLayout(this, mWmParams);
                mDraging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // A move under 3 px in both axes counts as a tap; once past that, the window
                // follows the finger, e.g. raw x 500 with a start offset of 20 puts the window at
                // x 480.
                if (Math.abs(mTouchStartX - x) > 3 || Math.abs(mTouchStartY - y) > 3) {
                    mDraging = true;
                    mWmParams.x = (int) (rawX - mTouchStartX);
                    mWmParams.y = (int) (rawY - mTouchStartY);
                    mWindowManager.updateViewLayout(this, mWmParams);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearer edge: on a 1080 px screen, x 600 is at least 540 so it
                // becomes 1080 and docks right, while x 300 becomes 0.
                if (mWmParams.x >= mScreenWidth / 2) {
                    mWmParams.x = mScreenWidth;
                    mIsRight = true;
                } else if (mWmParams.x < mScreenWidth / 2) {
                    mIsRight = false;
                    mWmParams.x = 0;
                }
                refreshFloatMenu(mIsRight);
                savePosition();
                timerForHide();
                mWindowManager.updateViewLayout(this, mWmParams);

                // Clears the grab offsets so the next gesture starts from its own down event.
                mTouchStartY = mTouchStartX = 0;
                break;
        }
        return false;
    }

    /**
     * Writes the current window x and y to preferences; init reads them back the next time the
     * view is built.
     */
    void savePosition() {
        int x = mWmParams.x;
        int y = mWmParams.y;
        SPUtils.save(KEY_FLOATING_X, x);
        SPUtils.save(KEY_FLOATING_Y, y);
    }

    /**
     * Marks the ball hideable, then cancels and drops any pending timer task, printing rather than
     * throwing if the cancel fails.
     */
    private void timerForHide() {
        mCanHide = true;
        if (null != mTimerTask) {
            try {
                mTimerTask.cancel();
                mTimerTask = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method, stopTimer and reset forward to the progress view and do nothing if it is null.
     */
    public void startTimer() {
        if (null != mTimeProgressView) {
            mTimeProgressView.start();
        }
    }

    public void stopTimer() {
        if (null != mTimeProgressView) {
            mTimeProgressView.stop();
        }
    }

    public void reset() {
        if (null != mTimeProgressView) {
            mTimeProgressView.reset();
        }
    }

    private void removeTimerTask() {
        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    public void hide() {

    }

    private void removeFloatView() {
        try {
            mWindowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ratio goes straight to the progress view with no null check.
     */
    public void setProgress(float ratio) {
        mTimeProgressView.setCurrentProgress(ratio);
    }

    public void show() {
        setVisibility(VISIBLE);
        // mShowLoader is true only until the first show, so the alpha reset and the timer call run
        // once; later calls only make the view visible.
        if (mShowLoader) {
            mWmParams.alpha = 1f;
            mWindowManager.updateViewLayout(this, mWmParams);
            timerForHide();
            mShowLoader = false;
        }
    }

    /**
     * Removes the window first, then cancels the task and the timer; the timer is set to null, so
     * a second call skips it, and a second window removal only prints the exception.
     */
    public void destroy() {
        hide();
        removeFloatView();
        removeTimerTask();
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private OnFloatViewClickListener mOnFloatViewClickListener = null;

    public interface OnFloatViewClickListener {
        void onFloatViewClick(View v);
    }

    /**
     * Clicks reach this listener only when the gesture was not a drag; passing null clears it.
     */
    public void setOnFloatViewClickListener(OnFloatViewClickListener listener) {
        mOnFloatViewClickListener = listener;
    }
}
