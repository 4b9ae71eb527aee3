/*
 * Shares one one-second ticker among any number of observers, each tied to an activity.
 * addObserver adds an event to the static list and starts the ticker if it is idle. A pool thread
 * then sleeps a second, bumps each live event's counter and posts the event to a Handler, which
 * calls onNotice with that counter. Events whose observer was cleared or whose activity is gone
 * are dropped on the next tick, and the ticker stops itself when the list empties. List access is
 * synchronized on the list, and mTimerGeneration lets a loop from an earlier start notice it was
 * replaced and exit.
 */
package com.lantero.game.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lantero.game.util.thread.ThreadPoolProxyFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class TimerManagerHelper {
    /**
     * 定时器事件列表，方便多个界面订阅监听该定时器
     */
    private static ArrayList<TimerEvent> mEventPonds;

    private static TimerManagerHelper mTimerManager;

    /**
     * Not synchronized; the list is created together with the instance, so the other methods rely
     * on getInstance having run first.
     */
    public static TimerManagerHelper getInstance() {
        if (mTimerManager == null) {
            mTimerManager = new TimerManagerHelper();
            mEventPonds = new ArrayList<>();
        }
        return mTimerManager;
    }


    private TimerManagerHelper() {
    }

    /**
     * 定时器标签事件集合
     */
    private static class TimerEvent {

        /**
         * 定时器标签
         */
        public int count = 0;
        /**
         * 观察者
         */
        public TimerObserver observer;

        /**
         * 弱引用，持有当前对象
         */
        public WeakReference<Activity> activity;
    }

    /**
     * 观察者的基类
     */
    public interface TimerObserver {
        /**
         * 时间到后的返回消息
         */
        void onNotice(int pos);
    }

    /**
     * 用于回推消息到主线程进行更新界面操作
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // The no-argument Handler is bound to the Looper of the thread that first called
                // getInstance, so onNotice runs there. It reads count when the message is handled,
                // which may already be higher than when it was posted.
                TimerEvent timerEvent = (TimerEvent) msg.obj;
                if (timerEvent != null) {
                    // The observer may have been set to null after the message was posted; the
                    // resulting exception is caught and that tick is skipped.
                    timerEvent.observer.onNotice(timerEvent.count);
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * 定时器是否启动
     */
    private static boolean isStart;

    /**
     * 当前定时循环的序号
     */
    private static int mTimerGeneration;

    /**
     * 启动最小的单位时间为1秒，后续可以扩展
     */
    private void startTimer() {
        // 防止启动多个定时器
        isStart = true;
        // Each start gets a new number, and a previous loop still asleep sees the mismatch after
        // waking and exits. For example, stop followed by addObserver within the same second moves
        // the number from 1 to 2, and the loop holding 1 breaks, so two loops never fire together.
        final int generation = ++mTimerGeneration;
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(() -> {
            try {
                while (isStart) {
                    Thread.sleep(1000);
                    Log.i("TimerManagerHelper", "TimerManagerHelper run");
                    synchronized (mEventPonds) {
                        // Checked under the lock after sleeping, because stop or a restart may
                        // have happened during the sleep.
                        if (!isStart || generation != mTimerGeneration) {
                            break;
                        }

                        // 遍历定时器事件，触发注册的观察者事件
                        Iterator<TimerEvent> iterator = mEventPonds.iterator();
                        while (iterator.hasNext()) {
                            try {
                                TimerEvent timerEvent = iterator.next();
                                Activity activity = timerEvent != null ? timerEvent.activity.get() : null;
                                // Below API 17 Activity.isDestroyed is not available, so there an
                                // event is kept whenever its observer is set, even if its activity
                                // was collected.
                                if (timerEvent != null && timerEvent.observer != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || (activity != null && !activity.isDestroyed()))) {
                                    timerEvent.count++;
                                    // Past Integer.MAX_VALUE the increment wraps to a negative
                                    // value, which is reset to 0.
                                    if (timerEvent.count < 0) {
                                        timerEvent.count = 0;
                                    }
                                    Message msg = handler.obtainMessage();
                                    msg.obj = timerEvent;
                                    handler.sendMessage(msg);
                                } else {
                                    // 没有观察者或activity已销毁，则移除
                                    timerEvent.observer = null;
                                    timerEvent.activity.clear();
                                    // The iterator's own remove lets the list shrink during
                                    // iteration without a ConcurrentModificationException.
                                    iterator.remove();
                                }

                            } catch (Exception e) {
                            }
                        }

                        // 当事件队列为空，停止循环
                        if (mEventPonds.isEmpty()) {
                            // Only clears isStart, and the loop exits at its next condition check.
                            // If addObserver restarts the ticker first, the loop instead sleeps
                            // once more and then leaves on the generation mismatch.
                            stopTimer();
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        isStart = false;
    }

    /**
     * 外部调用，进行添加定时器，并持有当前对象
     */
    public void addObserver(Activity ctx, TimerObserver listener) {
        TimerEvent timerEvent = new TimerEvent();
        timerEvent.observer = listener;
        timerEvent.activity = new WeakReference<>(ctx);
        synchronized (mEventPonds) {
            mEventPonds.add(timerEvent);

            // 当定时器未启动时，则启动定时器
            if (!isStart) {
                startTimer();
            }
        }

    }

    /**
     * 移除定时器，只是把观察者置空，注销该对象
     *
     * @param listener 观察者
     */
    public void removeObserver(TimerObserver listener) {
        if (listener != null) {
            synchronized (mEventPonds) {
                for (TimerEvent timeEvent : mEventPonds) {
                    if (timeEvent.observer == listener) {
                        // Only nulls the observer, and the tick loop removes the event on its next
                        // pass. Matching is by identity, so every event registered with this
                        // listener is cleared.
                        timeEvent.observer = null;
                    }
                }
            }
        }
    }

    /**
     * 清空定时器，并停止循环
     */
    public void stop() {
        synchronized (mEventPonds) {
            // 释放内存
            for (TimerEvent timeEvent : mEventPonds) {
                timeEvent.observer = null;
                timeEvent.activity.clear();
            }
            mEventPonds.clear();
            // The list is emptied at once, and the running loop exits after its current sleep.
            stopTimer();
        }
    }
}
