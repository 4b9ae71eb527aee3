// Stand-in for hongyang's FlowLayout 1.0.x (com.zhy.view.flowlayout), which no registry here serves.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Holds one tag's view inside a TagFlowLayout. */
public class TagView extends FrameLayout {

    public TagView(Context context) {
        super(context);
    }

    public View getTagView() {
        return getChildAt(0);
    }
}
