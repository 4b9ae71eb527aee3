/*
 * Lets a view collect RxJava Disposables and cancel its pending network requests together.
 */
package com.lantero.game.base.mvp;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * 取消网络请求接口
 */
public interface DisposableManager {

    void addDisposable(@NonNull Disposable... disposable);

    void cancelNetRequest();
}
