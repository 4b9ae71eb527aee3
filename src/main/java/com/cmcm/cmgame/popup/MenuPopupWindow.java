/*
 * Builds a pop-up with two text items, refresh and close, in a white horizontal row. Tapping
 * either item first dismisses the pop-up and then tells the listener, if one is set. To place the
 * pop-up beside the menu, call measureContent before reading the content width or height, since
 * those stay 0 until the row is measured. setShowSide flips the layout direction so the items
 * start on the menu's side.
 */
package com.cmcm.cmgame.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** The floating menu's pop-up: refresh and close, in a row beside the menu button. */
public class MenuPopupWindow extends PopupWindow {
    private final LinearLayout content;
    private OnMenuItemClickListener listener;

    public interface OnMenuItemClickListener {
        void onRefresh();

        void onClose();
    }

    public MenuPopupWindow(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setBackgroundColor(Color.WHITE);
        content.addView(item(context, "刷新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        }));
        content.addView(item(context, "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        }));
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with setOutsideTouchable and setFocusable, this lets a tap outside or the back
        // key dismiss the pop-up.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private static TextView item(Context context, String text, View.OnClickListener onClick) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(Color.DKGRAY);
        item.setPadding(32, 24, 32, 24);
        item.setOnClickListener(onClick);
        return item;
    }

    public void measureContent() {
        // UNSPECIFIED in both directions lets the row take its natural size, which getContentWidth
        // and getContentHeight then return.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    public int getContentHeight() {
        return content.getMeasuredHeight();
    }

    public int getContentWidth() {
        return content.getMeasuredWidth();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    /** 1: the pop-up is right of the menu, 2: left; the items start next to the menu. */
    public void setShowSide(int side) {
        // Any value other than 2 gives left-to-right, so 1 and unknown values alike put refresh
        // first, at the left.
        content.setLayoutDirection(side == 2 ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }
}
