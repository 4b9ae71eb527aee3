/*
 * Shows a draggable floating ball as a child window of an activity and remembers where the user
 * left it. The constructor runs initWindow, which reads the saved position, inflates the layout,
 * adds this view to the WindowManager, creates the Timer and calls show. A touch drags the window
 * by rewriting params.x and params.y. Releasing it snaps the ball to the left or right edge, saves
 * the position and restarts the auto-hide timer. Timer tasks post message 100 to the handler,
 * which dims the ball once per schedule. release must be called to remove the window and stop the
 * timer.
 */
package com.lanrenia.gamebox.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanrenia.gamebox.R;
import com.lanrenia.gamebox.util.SpHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This FrameLayout is the view added to the window; the inflated layout is its only child and
 * carries the touch and click listeners.
 */
public class FloatView extends FrameLayout implements View.OnTouchListener {

    private Context context;

    private WindowManager windowManager;
    private WindowManager.LayoutParams params;

    private FrameLayout container;
    private ImageView ballImage;

    /**
     * Screen size in pixels, refreshed on configuration change; snapping compares against half the
     * width.
     */
    private int screenWidth, screenHeight;

    private TimerTask hideTask;

    /**
     * True when the ball was last placed on the right edge; set on touch release, and at start
     * when the saved x is nonzero.
     */
    private boolean snappedRight;

    /**
     * Offset of the finger inside the view at ACTION_DOWN, so the grabbed point stays under the
     * finger while dragging.
     */
    private float touchDownX, touchDownY;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // getMetrics fills dm with the current display size, which changes after rotation.
        windowManager.getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;

        int curX = params.x;
        int curY = params.y;
        // Both orientations do the same thing: a right-snapped ball moves to the new width (for
        // example 1080 to 2340 after rotating) and keeps its y. A left-snapped ball keeps x and y
        // unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (snappedRight) {
                    params.x = screenWidth;
                    params.y = curY;
                } else {
                    params.x = curX;
                    params.y = curY;
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                if (snappedRight) {
                    params.x = screenWidth;
                    params.y = curY;
                } else {
                    params.x = curX;
                    params.y = curY;
                }
                break;
            default:
                break;
        }
        windowManager.updateViewLayout(this, params);
    }

    private ImageView notifyImage;

    private boolean firstShowPending = true;

    public void show() {
        setVisibility(VISIBLE);
        // After the first call, show only changes visibility; the flag is also cleared by message
        // 101.
        if (firstShowPending) {
            setIconResource(R.drawable.sdk11558_ic_floatball);
            params.alpha = 1.0f;
            windowManager.updateViewLayout(FloatView.this, params);
            scheduleAutoHide();
            firstShowPending = false;
        }
    }

    public void hide() {
        setVisibility(GONE);
        // Both messages are handled later by the handler: 100 dims the ball if auto-hide is armed,
        // and 101 hides the notify badge.
        Message message = handler.obtainMessage();
        message.what = 100;
        handler.sendMessage(message);
        handler.sendEmptyMessage(101);
        cancelHideTask();
    }

    private boolean dragged;

    /**
     * Returns false so the inflated view's click listener still runs; dragged lets that listener
     * ignore a gesture that moved the ball.
     */
    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        // Any touch stops the pending auto-hide; ACTION_UP and ACTION_CANCEL start it again.
        cancelHideTask();

        // Raw coordinates are relative to the screen, matching the window's x/y offsets.
        final int rawX = (int) event.getRawX();
        final int rawY = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                setIconResource(R.drawable.sdk11558_ic_floatball);
                params.alpha = 1.0f;
                windowManager.updateViewLayout(FloatView.this, params);
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // Moves within 3 pixels count as a tap. A down at (20,20) followed by a move to
                // (24,20) starts a drag and puts the window at rawX-20, rawY-20.
                if ((Math.abs(touchDownX - moveX) > 3) || (Math.abs(touchDownY - moveY) > 3)) {
                    dragged = true;
                    params.x = (int) (rawX - touchDownX);
                    params.y = (int) (rawY - touchDownY);
                    windowManager.updateViewLayout(this, params);

                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Snap by the centre line: with width 1080, x 540 goes to 1080 (right) and x 539
                // goes to 0 (left).
                if (params.x >= screenWidth / 2) {
                    params.x = screenWidth;
                    snappedRight = true;
                } else if (params.x < screenWidth / 2) {
                    snappedRight = false;
                    params.x = 0;
                }
                setIconResource(R.drawable.sdk11558_ic_floatball);

                // Order: align the children, persist the snapped position, re-arm the auto-hide,
                // then apply params to the window.
                alignToEdge(snappedRight);
                savePosition();
                scheduleAutoHide();
                windowManager.updateViewLayout(FloatView.this, params);
                // Cleared so the next gesture starts from a fresh offset.
                touchDownY = touchDownX = 0;
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Called only for a tap, never after a drag; null means taps are ignored.
     */
    private OnFloatViewClickListener clickListener = null;
    public void setOnFloatViewClickListener(OnFloatViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A failure to remove the view is printed and swallowed, so release still cancels the timer.
     */
    private void removeFromWindow() {
        try {
            windowManager.removeView(FloatView.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A TimerTask cannot be scheduled twice, so each call cancels the old task and creates a new
     * one. The first run comes after 6000 ms, then one every 3000 ms; only the first run dims,
     * because the handler clears autoHideEnabled.
     */
    private void scheduleAutoHide() {
        autoHideEnabled = true;
        if (hideTask != null) {
            try {
                hideTask.cancel();
                hideTask = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        hideTask = new TimerTask() {

            @Override
            public void run() {
                Message message = handler.obtainMessage();
                message.what = 100;
                handler.sendMessage(message);
            }
        };

        // timer is null before initWindow creates it and after release, so no task is scheduled
        // then.
        if (autoHideEnabled && timer != null) {
            timer.schedule(hideTask, 6000, 3000);
        }
    }

    /**
     * Stops future runs only; a message 100 already posted is still handled.
     */
    private void cancelHideTask() {
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
    }

    /**
     * Armed by scheduleAutoHide and cleared by the first message 100, so the ball dims once per
     * schedule.
     */
    private boolean autoHideEnabled;

    private void initWindow(Activity activity) {
        context = activity;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        params = new WindowManager.LayoutParams();
        // An attached-dialog window uses the activity decor view's token as its parent.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        params.token = activity.getWindow().getDecorView().getWindowToken();
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the activity.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // TOP|START makes params.x and params.y offsets from the top-left corner.
        params.gravity = Gravity.TOP | Gravity.START;

        int floatx = SpHelper.getInt(context, "KEY_FLOATING_X", 0);
        // With nothing saved, the ball starts on the left edge at mid height, for example y 960 on
        // a 1920-pixel screen.
        int floaty = SpHelper.getInt(context, "KEY_FLOATING_Y", screenHeight / 2);
        params.x = floatx;
        params.y = floaty;

        // for init align to edge
        if (floatx != 0) {
            // A drag release saves x as either 0 or the screen width, so any nonzero saved x means
            // the right edge.
            snappedRight = true;
        }

        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        View view = inflateView(context);
        addView(view);
        windowManager.addView(FloatView.this, params);
        // Created before show() so its scheduleAutoHide finds a timer and starts the first
        // countdown.
        timer = new Timer();
        show();
    }

    private View inflateView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.sdk11558_layout_widget_floatball, null);
        container = view.findViewById(R.id.sdk7477_fl_floatball);
        ballImage = view.findViewById(R.id.sdk7477_img_floatball);
        notifyImage = view.findViewById(R.id.sdk7477_img_notify);
        // The listeners go on the inflated child rather than on this view.
        view.setOnTouchListener(this);

        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!dragged) {
                    if (clickListener != null) {
                        clickListener.onFloatViewClick(v);
                    }
                }
            }
        });
        final int unspecified = MeasureSpec.UNSPECIFIED;
        // Measures the layout without constraints, so it has its natural size before the window is
        // added.
        view.measure(MeasureSpec.makeMeasureSpec(unspecified, unspecified), MeasureSpec.makeMeasureSpec(unspecified, unspecified));
        return view;
    }

    /**
     * Uses the theme-aware lookup from API 21. It needs context, which initWindow sets, and
     * ballImage, which inflateView sets.
     */
    public void setIconResource(int resId) {
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = getResources().getDrawable(resId, context.getTheme());
        } else {
            drawable = getResources().getDrawable(resId);
        }
        ballImage.setImageDrawable(drawable);
    }

    /**
     * Moves the container and the ball to the end or start side, vertically centred; the left case
     * also clears the ball's margins.
     */
    private void alignToEdge(boolean alignRight) {

        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics());
        int marginHalf = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52,
                context.getResources().getDisplayMetrics());
        if (alignRight) {
            FrameLayout.LayoutParams clp = (FrameLayout.LayoutParams) container.getLayoutParams();
            clp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            container.setLayoutParams(clp);

            FrameLayout.LayoutParams rlp = (FrameLayout.LayoutParams) ballImage.getLayoutParams();
            rlp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            ballImage.setLayoutParams(rlp);

        } else {
            FrameLayout.LayoutParams clp = (FrameLayout.LayoutParams) container.getLayoutParams();
            clp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            container.setLayoutParams(clp);

            FrameLayout.LayoutParams rlp = (FrameLayout.LayoutParams) ballImage.getLayoutParams();
            rlp.setMargins(0, 0, 0, 0);
            rlp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            ballImage.setLayoutParams(rlp);
        }
    }

    public FloatView(Activity activity) {
        super(activity);
        initWindow(activity);
    }

    /**
     * hide queues messages 100 and 101; after the view is removed and the timer cancelled, the
     * pending 100 messages are dropped so they cannot update the removed window.
     */
    public void release() {
        hide();
        removeFromWindow();
        cancelHideTask();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        try {
            handler.removeMessages(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Timer timer;
    /**
     * Built with only a callback, so it runs on the looper of the thread that constructs the view;
     * Timer-thread messages reach the view there.
     */
    final Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    if (autoHideEnabled) {
                        // Clearing the flag makes the periodic timer runs after the first one do
                        // nothing.
                        autoHideEnabled = false;
                        setIconResource(R.drawable.sdk11558_ic_floatball_hide);
                        params.alpha = 0.7f;
                        windowManager.updateViewLayout(FloatView.this, params);
                        alignToEdge(snappedRight);
                    }
                    break;
                case 101:
                    // Hides the notify badge and stops its animation for good; firstShowPending
                    // stays false.
                    notifyImage.clearAnimation();
                    notifyImage.setVisibility(View.GONE);
                    firstShowPending = false;
                    break;
            }
            return true;
        }
    });

    /**
     * Writes the same keys that initWindow reads on the next construction.
     */
    void savePosition() {
        int x = params.x;
        int y = params.y;
        SpHelper.putInt(context, "KEY_FLOATING_X", x);
        SpHelper.putInt(context, "KEY_FLOATING_Y", y);
    }

    /**
     * Receives taps on the ball that were not drags.
     */
    public interface OnFloatViewClickListener {
        void onFloatViewClick(View v);
    }
}
