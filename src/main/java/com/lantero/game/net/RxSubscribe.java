/*
 * Base observer for the requests in HttpControl. It turns RxJava callbacks into two hooks:
 * onSuccess for each emitted value and onFailed for a message string. When it is built with a
 * BaseView, it hands the subscription's Disposable to that view's addDisposable.
 */
package com.lantero.game.net;

import android.support.annotation.NonNull;
import android.util.Log;

import com.lantero.game.base.mvp.BaseView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class RxSubscribe<T> implements Observer<T> {

    private BaseView baseView;

    public RxSubscribe(BaseView baseView) {
        this.baseView = baseView;
    }

    public RxSubscribe() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (d == null) {
            return;
        }
        if (baseView != null) {
            baseView.addDisposable(d);
        }
    }

    @Override
    public void onNext(T data) {
        onSuccess(data);
    }

    /**
     * A null throwable and a throwable with no message both yield the fixed fallback text, so
     * onFailed never receives null.
     */
    @Override
    public void onError(Throwable e) {
        if (e == null) {
            onFailed("未知异常");
            return;
        }
        String msg = e.getMessage();
        if (msg == null) {
            onFailed("未知异常");
            return;
        }
        onFailed(e.getMessage());
    }

    @Override
    public void onComplete() {
        Log.d("RxSubscribe", "onComplete");
    }

    protected abstract void onSuccess(@NonNull T t);

    protected abstract void onFailed(@NonNull String msg);
}
