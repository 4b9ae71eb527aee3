package com.lantero.game.widget.tag;

import java.util.List;

/**
 * The app's tag adapter: FlowLayout's TagAdapter under the app's package.
 */
public abstract class TagAdapter<T> extends com.zhy.view.flowlayout.TagAdapter<T> {

    public TagAdapter(List<T> tags) {
        super(tags);
    }
}
