/*
 * Contract a screen offers its presenter: loading dialog, toasts, context and a liveness check,
 * plus request cancellation.
 */
package com.lantero.game.base.mvp;

import android.content.Context;

/**
 * Mvp模式 view需要实现的接口
 */
public interface BaseView extends DisposableManager {
    public void showLoadingDialog();

    public void closeLoadingDialog();

    public void showToast(String text, String tag, boolean netError);

    public Context getContext();
    
    public boolean isActive();
}
