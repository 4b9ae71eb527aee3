package com.cmcm.cmgame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.cmcm.cmgame.utils.DeviceUtils;

/**
 * Image view that, while the device is in landscape, shows the first tall image it receives
 * (height greater than width) turned a quarter turn counterclockwise. Drawables are first drawn
 * into a bitmap at their intrinsic size, and both paths then rotate through rotateBitmap. If any
 * step throws, the image is shown unrotated.
 */
public class GameLoadingView extends AppCompatImageView {

    /**
     * Cleared by the first rotation attempt and never set again, so at most one image per view is
     * rotated.
     */
    private boolean shouldRotate = true;

    public GameLoadingView( Context context ) {
        super(context);
    }

    public GameLoadingView( Context context, AttributeSet attrs ) {
        super(context, attrs);
    }

    public GameLoadingView( Context context, AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
    }

    private boolean needsRotation( int height, int width ) {
        // Horizontal screen, icon for portrait
        return shouldRotate && !DeviceUtils.isPortrait(getContext())
                && height > width;
    }

    @Override
    public void setImageBitmap( Bitmap bm ) {
        if ( bm != null && needsRotation(bm.getHeight(), bm.getWidth()) ) {
            // Cleared before the recursive call, so the rotated bitmap goes straight to the
            // superclass: a 200x400 bitmap is shown as 400x200.
            shouldRotate = false;
            try {
                // Pre-rotated bitmap
                setImageBitmap(rotateBitmap(bm));

            } catch ( Exception e ) {
                // Fallback
                super.setImageBitmap(bm);
            }

        } else {
            super.setImageBitmap(bm);
        }
    }

    @Override
    public void setImageDrawable( @Nullable Drawable drawable ) {
        if ( drawable != null
                && needsRotation(drawable.getIntrinsicHeight(), drawable.getIntrinsicWidth()) ) {
            shouldRotate = false;
            try {
                // The rotated bitmap goes through setImageBitmap, which, with the flag cleared,
                // hands it to the superclass.
                setImageBitmap(rotateDrawable(drawable));
            } catch ( Exception e ) {
                super.setImageDrawable(drawable);
            }

        } else {
            super.setImageDrawable(drawable);
        }
    }

    private Bitmap rotateDrawable( Drawable drawable ) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Opaque drawables use RGB_565, which has no alpha and half the bytes per pixel; any other
        // opacity keeps ARGB_8888.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ?
                Bitmap.Config.ARGB_8888 :
                Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return rotateBitmap(bitmap);
    }

    private Bitmap rotateBitmap( Bitmap bitmap ) {
        Matrix m = new Matrix();
        // Reverse rotate 90 degrees
        m.postRotate(-90);
        // The matrix turn swaps width and height in the new bitmap; the source bitmap is left as
        // it is.
        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), m, true);
    }
}
