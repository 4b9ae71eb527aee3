/*
 * Turns a button into a 60-second countdown. startCountDown disables the button, switches it to
 * the disabled background and starts a Timer that calls tick once a second. Each tick posts a
 * decrement to the UI thread and shows the seconds left. Reaching zero, or detaching from the
 * window, calls stopCountDown, which cancels the timer and restores the clickable label, text
 * color and background.
 */
package com.cmcm.cmgame.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.Button;

import com.cmcm.cmgame.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 获取验证码倒计时按钮
 */
public class CountDownButton extends Button {
    
    /**
     * Created anew on each start and cancelled in stopCountDown, which also runs when the view
     * is detached from its window.
     */
    private Timer timer;
    /**
     * Seconds still to show; reset to 60 on each start and set to 0 on stop.
     */
    private int secondsLeft = 60;

    public CountDownButton( Context context ) {
        super(context);
    }

    public CountDownButton( Context context, AttributeSet attrs ) {
        super(context, attrs);
    }

    public CountDownButton( Context context, AttributeSet attrs, int defStyle ) {
        super(context, attrs, defStyle);
    }

    public void startCountDown() {
        // The clickable flag also marks a running countdown, so calling this again mid-count does
        // not start a second timer.
        if ( !isClickable()) {
            // 正在倒计时（不可点击）时不处理
            return;
        }
        secondsLeft = 60;
        setClickable(false);
        // 按钮文字颜色,背景色变成禁用的样式
        setTextColor(Color.parseColor("#FFFFFF"));
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.cmgame_sdk_common_submit_selector_no_enable));

        // 每秒触发1次
        timer = new Timer();
        // The first run has no delay, so the text reads 59s at once; after 60 ticks it reads 0s
        // and stopCountDown replaces it with the label.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                tick();
            }
        }, 0, 1 * 1000);
    }

    public void stopCountDown() {
        // 取消掉定时器
        if ( null != timer ) {
            timer.cancel();
        }
        secondsLeft = 0;

        setClickable(true);
        setText(getContext().getString(R.string.cmgame_sdk_login_get_verify_code));
        setTextColor(ContextCompat.getColor(getContext(), R.color.cmgame_sdk_common_title));
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.cmgame_sdk_common_submit_selector));
    }

    @Override
    protected void onDetachedFromWindow() {
        stopCountDown();
        super.onDetachedFromWindow();
    }

    public void tick() {
        // The Timer task runs on a background thread, so the count and the text change are posted
        // to the view's UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                --secondsLeft;
                setText(String.valueOf(secondsLeft) + "s");
                if ( secondsLeft == 0 ) {
                    stopCountDown();
                }
            }
        });
    }

}
