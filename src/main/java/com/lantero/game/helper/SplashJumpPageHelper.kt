/*
 * Routes the app from the splash screen to a destination chosen by the type and page of a
 * JumpBean, using JumpPageHelper for pages and the main activity as the fallback.
 */
package com.lantero.game.helper

import android.app.Activity
import android.content.Intent

import com.lantero.game.data.bean.GameBean
import com.lantero.game.data.bean.JumpBean
import com.lantero.game.modules.MainActivity
import com.google.gson.Gson

object SplashJumpPageHelper {
    private const val TAG = "SplashJumpPageHelper"

    /**
     * 启动页关键的跳转逻辑
     */
    fun jumpPage(activity: Activity, jumpBean: JumpBean) {
        when (jumpBean.type) {
            "page" -> {
                // Listed tabs open and close the splash, search and classify open without
                // finishing it, and any other page falls back to the main activity.
                when (jumpBean.page) {
                    "main_recommend", "recommend", "interest"
                    ,  "hot",  "money", "game", "mine" -> {
                        JumpPageHelper.startPage(jumpBean.page)
                        activity.finish()
                    }
                    "search", "classify" -> JumpPageHelper.startPage(jumpBean.page)
                    else -> {
                        JumpPageHelper.startMainActivity(activity)
                        activity.finish()
                    }
                }
            }

            "game" -> {
                // The game is sent as JSON under the data extra to MainActivity without finishing
                // the splash; a null game starts nothing.
                jumpBean.game?.let {
                    activity.startActivity(Intent(activity, MainActivity::class.java)
                        .putExtra("data", Gson().toJson(it)))
                }
            }
            else -> {
                // 跳转到主页面
                JumpPageHelper.startMainActivity(activity)
                activity.finish()
            }
        }
    }

    private fun jumpWebFragment(activity: Activity, type: String) {
        if (type.isEmpty()) {

        }
    }
}
