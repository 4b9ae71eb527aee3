/*
 * Keeps its view through a WeakReference so the presenter does not hold a dead screen. initView
 * must run before getView. onDestroy calls onFinish and then clears the reference.
 */
package com.lantero.game.base.mvp;

import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends BaseView> {

    WeakReference<V> mView;

    public abstract void onCreate();

    public abstract void onFinish();

    public void onDestroy() {
        onFinish();
        if (mView != null && mView.get() != null) {
            mView.clear();
        }
    }

    public void initView(BaseView baseView) {
        mView = new WeakReference<V>((V) baseView);
    }

    @Nullable
    public V getView() {
        return mView.get();
    }
}
