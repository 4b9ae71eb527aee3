/*
 * Wraps the default greenrobot EventBus instance, so callers register and unregister subscribers
 * and post EventBusMsg objects built from a CODE and optional data. Sticky posts stay stored for
 * subscribers that register later, until clearStickyEvent removes them.
 */
package com.lantero.game.helper

import com.lantero.game.data.EventBusMsg
import com.lantero.game.data.EventBusMsg.CODE

import org.greenrobot.eventbus.EventBus

/**
 * EventBus辅助类
 */
object EventBusHelper {

    /**
     * 注册EventBus
     */
    fun register(target: Any) {
        EventBus.getDefault().register(target)
    }

    /**
     * 取消EventBus注册
     */
    fun unRegister(target: Any) {
        EventBus.getDefault().unregister(target)
    }

    /**
     * 是否已经注册
     */
    fun isRegister(target: Any): Boolean {
        return EventBus.getDefault().isRegistered(target)
    }

    /**
     * 发送只有类型的事件
     */
    fun sendEvent(code: CODE) {
        EventBus.getDefault().post(EventBusMsg(code))
    }

    /**
     * 发送自定义参数的事件
     */
    fun sendEvent(code: CODE, data: Any) {
        EventBus.getDefault().post(EventBusMsg(code, data))
    }

    /**
     * 发送沾性事件（事件类型和自定义参数）
     */
    fun sendStickyEvent(code: CODE, data: Any) {
        // EventBus keeps one sticky event per event class, and every post here is an EventBusMsg.
        // So each sticky post replaces the previous one, whatever its code.
        EventBus.getDefault().postSticky(EventBusMsg(code, data))
    }

    /**
     * 发送沾性事件（事件类型，不带参数）
     */
    fun sendStickyEvent(code: CODE) {
        EventBus.getDefault().postSticky(EventBusMsg(code))
    }

    /**
     * 删除所有沾性事件
     */
    fun clearStickyEvent() {
        EventBus.getDefault().removeAllStickyEvents()
    }

}
