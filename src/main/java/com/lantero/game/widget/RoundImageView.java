package com.lantero.game.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's rounded image: the game box's RoundImageView under the app's package.
 */
public class RoundImageView extends com.lanrenia.gamebox.widget.RoundImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
