package com.lantero.game.widget.tag;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's tag row: FlowLayout's TagFlowLayout under the app's package.
 */
public class TagFlowLayout extends com.zhy.view.flowlayout.TagFlowLayout {

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
