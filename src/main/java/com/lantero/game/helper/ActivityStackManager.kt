/*
 * Keeps one process-wide stack of BaseActivity instances, with the most recently pushed one on
 * top. addActivity pushes an activity only if it is not already present, setTopActivity moves an
 * existing entry to the top, and getTopActivity reads the top entry.
 */
package com.lantero.game.helper

import com.lantero.game.base.BaseActivity

import java.util.Enumeration
import java.util.Stack

object ActivityStackManager {
    var activities: Stack<BaseActivity> = Stack()

    fun setTopActivity(activity: BaseActivity) {
        if (activities.size > 0) {
            if (activities.search(activity) == -1) {
                activities.push(activity)
            } else if (activities.search(activity) != 1) {
                activities.remove(activity)
                activities.push(activity)
            }
        }
    }

    fun addActivity(activity: BaseActivity) {
        if (activities.search(activity) == -1)
            activities.push(activity)
    }

    fun removeActivity(activity: BaseActivity) {
        if (activities.size > 0)
            activities.remove(activity)
    }

    fun getTopActivity(): BaseActivity? {
        return if (activities.size > 0) {
            activities.peek()
        } else null
    }

    fun isActivity(activity: Class<out BaseActivity>): Boolean {
        val keys: Enumeration<BaseActivity> = activities.elements()
        val iterator = keys.iterator()
        while (iterator.hasNext()) {
            // Compares exact runtime classes, so an instance of a subclass does not match.
            if (iterator.next().javaClass == activity)
                return true
        }
        return false
    }

    fun removeAllActivity() {
        if (activities.size > 0) {
            activities.clear()
        }
    }
}
