/*
 * Draws an ImageView's drawable as a circle or as a rounded rectangle, without calling ImageView's
 * own drawing. Attributes set the shape, scale mode, radius and which corners are rounded. For a
 * circle, onMeasure forces a square and records its diameter; onSizeChanged stores the rectangle
 * used by rounded-rect drawing. On every onDraw, updateShader turns the drawable into a bitmap and
 * scales it into a BitmapShader. The circle or rounded rectangle is then painted with that shader.
 * Type and radius survive saved instance state; corner flags and scale mode do not.
 */
package com.lanrenia.gamebox.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.lanrenia.gamebox.R;

/**
 * desc: 图片 实现圆形、圆角 最方便的是不需借助第三方的库
 */
public class RoundImageView extends ImageView {
    /**
     * setType accepts only these two values.
     */
    public static final int TYPE_ROUND = 0;
    public static final int TYPE_ROUND_RECT = 1;

    /**
     * A corner set to false is drawn square by painting over it after the rounded rectangle.
     */
    private boolean topLeftRounded = true;
    private boolean topRightRounded = true;
    private boolean bottomLeftRounded = true;
    private boolean bottomRightRounded = true;

    private int type = TYPE_ROUND;
    /**
     * 0 scales evenly to cover the view, and 1 stretches each axis; the constructor overwrites
     * this with the attribute, which defaults to 1.
     */
    private int scaleType = 0;

    private int borderRadius; // 全局圆角
    private int radius; // 圆形半径
    private int diameter; // 圆形直径

    /**
     * Reused on every draw; setScale replaces the previous transform.
     */
    private Matrix shaderMatrix = new Matrix();
    private BitmapShader shader;
    private Paint paint;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        type = ta.getInt(R.styleable.RoundImageView_type, TYPE_ROUND);
        scaleType = ta.getInt(R.styleable.RoundImageView_scale,1);
        topLeftRounded = ta.getBoolean(R.styleable.RoundImageView_top_left,true);
        topRightRounded = ta.getBoolean(R.styleable.RoundImageView_top_right,true);
        bottomLeftRounded = ta.getBoolean(R.styleable.RoundImageView_bottom_left,true);
        bottomRightRounded = ta.getBoolean(R.styleable.RoundImageView_bottom_right,true);
        // The default radius is 10 dp, which is 30 px at density 3.0.
        int defaultRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        borderRadius = ta.getDimensionPixelSize(R.styleable.RoundImageView_borderRadius, defaultRadius);
        ta.recycle();
    }

    private RectF contentRect; //圆角矩形

    /**
     * Rounded-rect bounds cover the whole view. They are kept for either type, so a later switch
     * to ROUND_RECT has them.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        contentRect = new RectF(0, 0, w, h);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // Only type and borderRadius (in pixels) are added next to the parent's state.
        bundle.putParcelable("state_instance", super.onSaveInstanceState());
        bundle.putInt("state_type", type);
        bundle.putInt("state_border_radius", borderRadius);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("state_instance"));
            type = bundle.getInt("state_type");
            borderRadius = bundle.getInt("state_border_radius");
        } else {
            // Handles state not produced by this class.
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (type == TYPE_ROUND) {
            // 这里强制设置宽高相等
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // A measured 200x120 becomes 120x120, with diameter 120 and radius 60.
            diameter = Math.min(width, height);
            radius = diameter / 2;
            setMeasuredDimension(diameter, diameter);
        }
    }

    // 设置圆角
    public void setBorderRadius(int borderRadius) {
        // Takes dp: 8 at density 2.0 is stored as 16 pixels.
        this.borderRadius = dipToPixels(borderRadius);
        invalidate();
    }

    // 设置缩放模式
    public void setScaleType(int scaleType){
        // Other values are ignored; this int overload is separate from ImageView's
        // setScaleType(ScaleType).
        if(scaleType == 0 || scaleType == 1){
            this.scaleType = scaleType;
            invalidate();
        }
    }

    // 设置显示类型
    public void setType(int type) {
        if (type == TYPE_ROUND_RECT || type == TYPE_ROUND) {
            this.type = type;
            // The type decides the measured size (a circle is a square), so measure again.
            requestLayout();
            invalidate();
        }
    }

    // 计算缩放比例，用矩阵设置Shader
    private void updateShader() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        Bitmap bitmap = toBitmap(drawable);
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        if (type == TYPE_ROUND) {
            // Scales the shorter side to the diameter with no translation: 300x200 into 120 scales
            // by 0.6 to 180x120, so the top-left 120x120 shows.
            float scale = this.diameter * 1.0f / Math.min(bitmap.getWidth(), bitmap.getHeight());
            shaderMatrix.setScale(scale, scale);
        } else if(type == TYPE_ROUND_RECT){
            float widthScale = getWidth() * 1.0f / bitmap.getWidth(); //关键：ImageView每次都不变，只缩放Bitmap
            float heightScale = getHeight() * 1.0f / bitmap.getHeight();

            // Equal ratios (the same aspect, another size) scale by that ratio.
            float scale = widthScale;
            if(widthScale != heightScale){
                // Taking the larger ratio covers the view: a 100x100 bitmap in a 200x100 view
                // scales by 2 to 200x200, and the bottom is cut off.
                scale = Math.max(widthScale,heightScale);
            }

            // 缩放到取最大的缩放比例
            if(scaleType == 0){
                shaderMatrix.setScale(scale,scale);
            }else if(scaleType == 1){ // 上下左右拉伸
                // Stretches to fit exactly: the same 100x100 bitmap becomes 200x100.
                shaderMatrix.setScale(widthScale,heightScale);
            }
        }
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }

        // The shader is rebuilt on every draw, so changes to the drawable or the size show without
        // extra hooks.
        updateShader();

        if (type == TYPE_ROUND_RECT) {
            canvas.drawRoundRect(contentRect, borderRadius, borderRadius, paint); // 四角全部指定半径
            // 不需要圆角的角补成直角
            if (!topLeftRounded) {
                // A borderRadius-sided square drawn with the same shader fills the rounded-off
                // corner; 30 px gives a 30x30 patch.
                canvas.drawRect(0, 0, borderRadius, borderRadius, paint);
            }
            if (!topRightRounded) {
                canvas.drawRect(contentRect.right - borderRadius, 0, contentRect.right, borderRadius, paint);
            }
            if (!bottomLeftRounded) {
                canvas.drawRect(0, contentRect.bottom - borderRadius, borderRadius, contentRect.bottom, paint);
            }
            if (!bottomRightRounded) {
                canvas.drawRect(contentRect.right - borderRadius, contentRect.bottom - borderRadius, contentRect.right, contentRect.bottom, paint);
            }
        } else {
            // Centred at (radius, radius), which matches the square size set in onMeasure.
            canvas.drawCircle(radius, radius, radius, paint);
        }
    }

    // 把Drawable转为Bitmap
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // Returns the drawable's own bitmap instead of drawing a copy.
            return bitmapDrawable.getBitmap();
        }

        // 按固有宽高绘制到新的画布上
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();

        // Other drawables are rendered at their intrinsic size; one without it (a colour) is
        // rendered at the view's size.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the bitmap so draw fills all of it.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);

        return bitmap;
    }

    private int dipToPixels(int dip) {
        // The int cast truncates: 5 dp at density 1.5 is 7.5, which becomes 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }
}
