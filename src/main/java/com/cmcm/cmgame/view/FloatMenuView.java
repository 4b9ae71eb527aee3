/*
 * Floating menu button that can be dragged anywhere inside this layout and, when released, slides
 * to whichever screen edge its center is nearer. Touches on the menu child are intercepted and fed
 * to a ViewDragHelper. onViewReleased stores the snapped target in position, computeScroll runs
 * the slide, and onLayout keeps the child there once a drag has happened. A tap, meaning movement
 * under the touch slop, opens a MenuPopupWindow placed according to that edge and forwards item
 * clicks to the listener from setClickItemListener. downX, downY, wasPopupShowing and hasDragged
 * carry state between the touch, release and layout callbacks.
 */
package com.cmcm.cmgame.view;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.popup.MenuPopupWindow;
import com.cmcm.cmgame.utils.DensityUtil;
import com.cmcm.cmgame.utils.DeviceUtils;

/**
 * Game custom floating window - figure view
 */
public class FloatMenuView extends FrameLayout {

    private MenuPopupWindow popupWindow;
    private MenuPopupWindow.OnMenuItemClickListener clickItemListener;

    private View menuView;
    private ViewDragHelper dragHelper;

    /**
     * Target top-left of the menu child, written on release and reused by onLayout once hasDragged
     * is true.
     */
    private Point position = new Point();
    private float downX;
    private float downY;
    /**
     * Whether the popup was already showing when the current touch went down.
     */
    private boolean wasPopupShowing = false;
    private boolean hasDragged = false;
    /**
     * Platform touch slop in pixels; movement below it on both axes counts as a tap.
     */
    private int touchSlop;

    public FloatMenuView( @NonNull Context context ) {
        super(context);
        init();
    }

    public FloatMenuView( @NonNull Context context, @Nullable AttributeSet attrs ) {
        super(context, attrs);
        init();
    }

    public FloatMenuView( @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.cmgame_sdk_float_menu, this, true);
        menuView = findViewById(R.id.menu_view);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setupDragHelper();
    }

    private void setupDragHelper() {
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView( @NonNull View child, int pointerId ) {
                return child == menuView;
            }

            @Override
            public int clampViewPositionHorizontal( @NonNull View child, int left, int dx ) {
                int leftBound = getPaddingLeft();
                // Keeps the child inside the padded area: with a 1080-pixel-wide layout, no
                // padding and a 150-pixel menu, left is clamped to 0..930.
                int rightBound = getWidth() - menuView.getWidth() - getRightPaddingOffset();
                return Math.min(Math.max(left, leftBound), rightBound);
            }

            @Override
            public int clampViewPositionVertical( @NonNull View child, int top, int dy ) {
                int topBound = getPaddingTop();
                int bottomBound = getHeight() - menuView.getHeight() - getPaddingBottom();
                return Math.min(Math.max(top, topBound), bottomBound);
            }

            @Override
            public void onViewReleased( @NonNull View releasedChild, float xvel, float yvel ) {
                if ( releasedChild == menuView ) {
                    // From now on onLayout places the child at position instead of where the
                    // layout put it.
                    hasDragged = true;
                    snapToEdge(new EdgeCallback() {
                        @Override
                        public void onLeftEdge() {
                            position.x = 0;
                            position.y = (int) menuView.getY();
                        }

                        @Override
                        public void onRightEdge() {
                            // The right target uses the screen width from DensityUtil rather than
                            // this view's width, e.g. 1080 - 150 = 930.
                            position.x = DensityUtil.getWidthInPx(getContext()) - menuView.getWidth();
                            position.y = (int) menuView.getY();
                        }
                    });
                    // Starts the animated slide; computeScroll advances it frame by frame after
                    // invalidate.
                    dragHelper.settleCapturedViewAt(position.x, position.y);
                    invalidate();
                }
            }
        });
    }

    private void snapToEdge( EdgeCallback callback ) {
        // Check whether you have approached the left or right side of the screen to determine the corresponding Callback
        if ( menuView.getX() + menuView.getWidth() / 2f > DensityUtil.getWidthInPx(getContext()) / 2f ) {
            callback.onRightEdge();

        } else {
            callback.onLeftEdge();
        }
    }

    private boolean isTouchOnMenu( float x, float y ) {
        final float menuX = menuView.getX();
        final float menuY = menuView.getY();
        // Bounds are strict, so a point on the child's border counts as outside.
        return x > menuX && x < menuX + menuView.getWidth()
                && y > menuY && y < menuY + menuView.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent( MotionEvent ev ) {
        final float x = ev.getX();
        final float y = ev.getY();
        // Intercepting every touch inside the menu bounds routes the gesture to onTouchEvent,
        // where the drag helper sees it.
        return isTouchOnMenu(x, y);
    }

    @Override
    public boolean onTouchEvent( MotionEvent event ) {
        boolean consumed = false;
        // Only ACTION_DOWN can return true; on the menu this makes this view receive the rest of
        // the gesture, while a down elsewhere returns false.
        if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
            downX = event.getX();
            downY = event.getY();
            // Judge whether the event point falls inside the button menu
            consumed = isTouchOnMenu(downX, downY);

            if ( popupWindow != null && popupWindow.isShowing() ) {
                wasPopupShowing = true;

            } else {
                wasPopupShowing = false;
            }
        } else if ( event.getAction() == MotionEvent.ACTION_UP ) {
            // Check if it is a click event
            if ( Math.abs(event.getX() - downX) < touchSlop &&
                    Math.abs(event.getY() - downY) < touchSlop ) {
                onMenuClicked();
            }
        }
        // Every event still reaches the drag helper after the tap check, so a tap and a drag are
        // told apart only by distance from the down point.
        dragHelper.processTouchEvent(event);
        return consumed;
    }

    private void onMenuClicked() {
        snapToEdge(new EdgeCallback() {
            @Override
            public void onLeftEdge() {
                showPopupMenu(true);
            }

            @Override
            public void onRightEdge() {
                showPopupMenu(false);
            }
        });
    }

    @Override
    public void computeScroll() {
        // Returns true while the slide started in onViewReleased still has frames to run.
        if ( dragHelper.continueSettling(true) ) {
            // Here the animation is taken care of
            invalidate();
        }
    }

    private void showPopupMenu( boolean onLeft ) {
        // If the popup was showing at ACTION_DOWN, this tap does not open another one.
        if ( wasPopupShowing ) {
            return;
        }
        popupWindow = new MenuPopupWindow(getContext());
        // Content is measured before its height and width are read for the offsets.
        popupWindow.measureContent();
        int popupHeight = popupWindow.getContentHeight();
        // Compute the starting location of the drop down window
        int menuHeight = menuView.getHeight();
        // Raises the popup so its vertical center matches the menu's: a 100-pixel menu and a
        // 300-pixel popup give -(100 + 100) = -200.
        int offsetY = (int) ((menuHeight + (popupHeight - menuHeight) / 2f) * -1);

        int popupWidth;
        int offsetX;
        int side;
        if ( onLeft ) {
            // The popup window is on the left
            offsetX = 0;
            side = 2;
        } else {
            // Popup window is on the right
            popupWidth = popupWindow.getContentWidth();
            // Shifts the popup left by both widths together, e.g. -(150 + 400) = -550; the popup
            // width is read only on this side.
            offsetX = (menuView.getWidth() + popupWidth) * -1;
            side = 1;
        }
        popupWindow.setOnMenuItemClickListener(clickItemListener);
        PopupWindowCompat.showAsDropDown(popupWindow, menuView, offsetX, offsetY,
                Gravity.END);
        popupWindow.setShowSide(side);
    }

    @Override
    protected void onLayout( boolean changed, int left, int top, int right, int bottom ) {
        super.onLayout(changed, left, top, right, bottom);
        // Until a drag has been released, the inflated layout is kept.
        if ( !hasDragged ) {
            // In landscape, shift the menu by the navigation bar height
            if ( !DeviceUtils.isPortrait(getContext()) ) {
                int shift = DeviceUtils.getNavigationBarHeight(getContext());
                menuView.layout(menuView.getLeft() - shift, menuView.getTop(),
                        menuView.getRight() - shift, menuView.getBottom());
            }
        } else {
            // Later layout passes, for example after requestLayout, put the child back at the
            // snapped position instead of the layout's default.
            menuView.layout(position.x, position.y,
                    position.x + menuView.getWidth(),
                    position.y + menuView.getHeight());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        menuView = findViewById(R.id.menu_view);
    }

    public void setClickItemListener( MenuPopupWindow.OnMenuItemClickListener listener ) {
        this.clickItemListener = listener;
    }

    private interface EdgeCallback {
        void onLeftEdge();

        void onRightEdge();
    }

}
