/*
 * Horizontal bar holding a refresh button and a close button, both inflated from a layout. Clicks
 * on either button go through this view's onClick to the one MenuClickListener set by
 * setOnItemClickListener. updateRefreshIcon swaps the refresh button's icon.
 */
package com.cmcm.cmgame.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cmcm.cmgame.R;

/**
 * 固定菜单：刷新和关闭按钮
 */
public class FixedMenuView extends LinearLayout implements View.OnClickListener {
    private ImageView refreshButton;
    private ImageView closeButton;

    public FixedMenuView( Context context ) {
        super(context);
        initViews();
    }

    public FixedMenuView( Context context, @Nullable AttributeSet attrs ) {
        super(context, attrs);
        initViews();
    }

    public FixedMenuView( Context context, @Nullable AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called from every constructor; the layout is inflated into this view with attachToRoot true,
     * so both buttons are found among its own children.
     */
    private void initViews() {
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.cmgame_sdk_h5_game_refresh_bg);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(getContext()).inflate(R.layout.cmgame_sdk_fixed_menu, this, true);
        refreshButton = findViewById(R.id.cmgame_sdk_refresh_button);
        refreshButton.setOnClickListener(this);

        closeButton = findViewById(R.id.cmgame_sdk_close_button);
        closeButton.setOnClickListener(this);
    }

    /**
     * The more icon appears only when both flags are true; any other combination, for example
     * showMore true with nowRotation false, shows the refresh icon.
     */
    public void updateRefreshIcon( boolean showMore, boolean nowRotation ) {
        if ( (showMore) && nowRotation ) {
            refreshButton.setImageResource(R.drawable.cmgame_sdk_ic_more);
        } else {
            refreshButton.setImageResource(R.drawable.cmgame_sdk_h5_refresh);
        }
    }

    @Override
    public void onClick( View view ) {
        // Buttons are matched by identity; with no listener set, a click does nothing.
        if ( view == refreshButton ) {
            if ( null != listener ) {
                listener.onRefresh();
            }
        } else if ( view == closeButton ) {
            if ( null != listener ) {
                listener.onClose();
            }
        }
    }

    private MenuClickListener listener;

    public void setOnItemClickListener( MenuClickListener listener ) {
        this.listener = listener;
    }

    /**
     * onRefresh fires for the refresh button and onClose for the close button.
     */
    public interface MenuClickListener {
        void onRefresh();

        void onClose();
    }
}
