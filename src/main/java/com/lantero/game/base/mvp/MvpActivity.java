/*
 * Activity base whose presenter is created lazily by bindPresenter on the first getPresenter call,
 * with this activity attached as its view. The presenter starts after the base onCreate and ends
 * after the base onDestroy.
 */
package com.lantero.game.base.mvp;

import android.content.Context;
import android.os.Bundle;

import com.lantero.game.base.BaseActivity;

import org.jetbrains.annotations.Nullable;

/**
 * Mvp架构模式封装
 */
public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity {
    private P mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPresenter().onCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the presenter's onFinish follows the base activity's
        // teardown.
        getPresenter().onDestroy();
    }

    public P getPresenter() {
        if (mPresenter == null) {
            mPresenter = bindPresenter();
            mPresenter.initView(this);
        }
        return mPresenter;
    }

    public abstract P bindPresenter();
    @Override
    public Context getContext() {
        return MvpActivity.this;
    }
}
