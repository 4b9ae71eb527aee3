package com.cmcm.cmgame.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

/**
 * The component's screens: one with a content layout (getContentViewRsId) gets it set, then
 * init, initView, setListeners and loadData run in that order.
 */
public abstract class BaseActivity2 extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContentViewRsId() != 0) {
            setContentView(getContentViewRsId());
            init();
            initView();
            setListeners();
            loadData();
        }
    }

    public int getContentViewRsId() {
        return 0;
    }

    public void init() {
    }

    public void initView() {
    }

    public void setListeners() {
    }

    public void loadData() {
    }

    @Override
    public void onClick(View v) {
    }

    /** The status bar in the page's colour, with dark icons on a light one. */
    public void applyStatusBar(String color, boolean dark) {
        try {
            getWindow().setStatusBarColor(Color.parseColor(color));
        } catch (RuntimeException e) {
            return;
        }
        int flags = getWindow().getDecorView().getSystemUiVisibility();
        getWindow().getDecorView().setSystemUiVisibility(dark ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
