package com.cmcm.cmgame;

import android.content.Context;

/** Recommended games side by side in one row. */
public class GameGridView extends GameListView {

    public GameGridView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }
}
