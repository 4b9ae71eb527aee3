/*
 * Fragment base that lazily builds its presenter through bindPresenter on the first getPresenter
 * call and attaches itself as the view. The presenter's onCreate runs in onCreateView, and its
 * onDestroy runs when the fragment itself is destroyed.
 */
package com.lantero.game.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantero.game.base.BaseFragment;

import org.jetbrains.annotations.Nullable;

/**
 * Mvp架构模式封装
 */
public abstract class MvpFragment<P extends BasePresenter> extends BaseFragment {
    private P mPresenter;

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs on every onCreateView, so if the view is rebuilt while the fragment lives, the same
        // presenter's onCreate runs again.
        getPresenter().onCreate();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is not attached.
        return getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tied to the fragment's lifetime, not its view's, so the presenter outlives a destroyed
        // view.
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

}
