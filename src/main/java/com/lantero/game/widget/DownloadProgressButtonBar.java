/*
 * Draws its own rounded background under the TextView's text. In any state but 1, the whole pill
 * is filled with the fill colour. In state 1, it paints the track colour and then the fill colour
 * clipped to the progress share of the width. The setters store the state or the clamped progress
 * and call invalidate, so the next onDraw picks them up.
 */
package com.lantero.game.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A rounded button that doubles as a progress bar: in state 0 it is a plain button with its text,
 * in state 1 the bar fills to the progress (0 to 100) behind the text.
 */
public class DownloadProgressButtonBar extends AppCompatTextView {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PROGRESS = 1;

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int state = STATE_IDLE;
    private float progress;

    public DownloadProgressButtonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        track.setColor(0xFFB3D7FF);
        fill.setColor(0xFF2F80ED);
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public void setCurrentText(String text) {
        setText(text);
    }

    public void setProgress(int progress) {
        // Progress is held between 0 and 100: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressText(String text, int progress) {
        setProgressText(text, (float) progress);
    }

    public void setProgressText(String text, float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        setText(text);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes both ends semicircles.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, state == STATE_PROGRESS ? track : fill);
        if (state == STATE_PROGRESS && progress > 0) {
            canvas.save();
            // The clip cuts the full pill at the progress width: 40 on a 300px bar stops the fill
            // at 120px and keeps the rounded left end.
            canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
            canvas.drawRoundRect(rect, radius, radius, fill);
            canvas.restore();
        }
        // The text is drawn last so it sits on top of both fills.
        super.onDraw(canvas);
    }
}
