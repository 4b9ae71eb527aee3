/*
 * Runs a countdown on RxJava and reports each value to a listener on the Android main thread. The
 * setters return this, so a caller chains the listener, length and step before start. start
 * subscribes an interval stream limited to count + 1 ticks and mapped so the values fall from
 * count to 0. isCountDowning, currentCount and disposable track that single running subscription,
 * and stop disposes it.
 */
package com.lantero.game.helper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class TimerCountDownHelper {
    private static final String TAG = "TimerCountDownHelper";
    private long count = 30;//倒计时时间
    private int duration = 1000;//间隔时间
    private boolean isCountDowning = false;//是否正在计时
    private CountDownListener countDownListener;
    private long currentCount = 30;
    private Disposable disposable;

    public TimerCountDownHelper setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
        return this;
    }

    public TimerCountDownHelper setTimeSeconds(long seconds) {
        // Resets both the total and the reported value; call it before start, because the running
        // stream reads count on every tick while its tick limit was fixed at start.
        count = seconds;
        currentCount = seconds;
        return this;
    }

    public TimerCountDownHelper setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public long getCurrentCount() {
        return currentCount;
    }

    public boolean isCountDowning() {
        return isCountDowning;
    }

    /**
     * 开始倒计时
     */
    public TimerCountDownHelper start() {
        // Disposes any running countdown first; that disposed stream never calls onFinish, so the
        // listener hears only the new one finish.
        if (isCountDowning) {
            stop();
        }
        // The first tick waits a fixed 1000 ms and later ticks follow every duration ms. With
        // count 3 and duration 1000, indices 0 to 3 arrive at 1, 2, 3 and 4 seconds and map to 3,
        // 2, 1, 0 before the stream completes.
        Observable.interval(1000, duration, TimeUnit.MILLISECONDS)
                .take(count + 1)//设置循环次数 +1是为了倒数到0
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return count - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//主线程执行
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Runs inside subscribe before any tick, so the flag is set and the
                        // disposable stored before start returns.
                        isCountDowning = true;
                        if (countDownListener != null) {
                            countDownListener.onStart();
                        }
                        if (d != null) {
                            disposable = d;
                        }
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (countDownListener != null) {
                            countDownListener.onCount(aLong);
                        }
                        // Updated after the listener runs, so during onCount getCurrentCount still
                        // returns the previous value.
                        currentCount = aLong;
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (countDownListener != null) {
                            countDownListener.onFinish();
                        }
                        // Errors end the countdown the same way as completion: the listener hears
                        // onFinish, then the flag is cleared.
                        stop();
                    }

                    @Override
                    public void onComplete() {
                        if (countDownListener != null) {
                            countDownListener.onFinish();
                        }
                        stop();
                    }
                });
        return this;
    }

    /**
     * 停止倒计时
     */
    public void stop() {
        // Once disposed, the stream emits nothing more and onFinish is not called; isCountDowning
        // goes false whether or not anything was running.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        isCountDowning = false;
    }

    public interface CountDownListener {
        void onStart();

        void onCount(long time);

        void onFinish();
    }
}
