/*
 * Shows an image clipped to a rounded rectangle whose corner radius is a fifth of the view's
 * shorter side.
 */
package com.cmcm.cmgame.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/** An image with rounded corners (a fifth of its smaller side). */
public class CmGameRoundImageView extends ImageView {

    public CmGameRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // For a 100 by 60 view the radius is 60 / 5 = 12 pixels.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        Math.min(view.getWidth(), view.getHeight()) / 5f);
            }
        });
        // Without clipping, the outline would only shape the shadow, not the drawn image.
        setClipToOutline(true);
    }
}
