/*
 * Launches a game by its type and sends the reports that go with each launch. openGame first
 * stores the game's id, module id and splash flag in shared fields. It then sends a keepalive time
 * report and a play report, and hands off to one of four launchers based on the game type. Last,
 * it reports module exposure. Each launcher starts the game through its own SDK entry point or a
 * web fragment, and only when AppUtil.onClickSynchronized() allows it. Every network report goes
 * through HttpControl with an RxSubscribe callback that only logs.
 */
package com.lantero.game.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.lantero.game.base.BaseActivity
import com.lantero.game.base.WebFragment
import com.lantero.game.data.bean.EmptyDataBean
import com.lantero.game.data.bean.GameBean
import com.lantero.game.data.bean.GameRewardBean
import com.lantero.game.data.bean.ObjectBean
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe
import com.lantero.game.util.AppUtil
import com.lantero.game.util.Density
import com.lantero.game.util.Logger
import com.lantero.thirdsdklib.BaoQuAPI
import com.lantero.thirdsdklib.CqGameAPI
import com.lantero.thirdsdklib.LetoAPI
import com.google.gson.Gson
import com.vallavan.lib.leto.interfaces.ILetoContainer
import com.vallavan.lib.leto.listener.ILetoLifecycleListener
import com.leto.game.base.listener.IJumpListener
import com.leto.game.base.listener.JumpError

object GameHelper {

    private const val TAG = "GameHelper"

    const val BEHAVIOR_EXIT_GAME = "exit_game"
    const val BEHAVIOR_KEEP_ALIVE = "keepalive"

    /**
     * Written by openGame from the last game launched. Until the first launch, mModuleId is 0,
     * mGameId is -1 and mIsSplashGame is false.
     */
    var mModuleId = 0
    var mGameId = -1
    var mIsSplashGame = false

    /**
     * 启动游戏 数据埋点
     */
    fun openGame(context: Context, gameBean: GameBean, tag: String? = null) {
        Log.d(TAG, Gson().toJson(gameBean))
        mGameId = gameBean.id
        mModuleId = gameBean.the_module_id
        mIsSplashGame = gameBean.isSplashGame
        // Both reports are sent before a launcher is chosen. So they still go out when the type
        // matches no branch or when the click guard blocks the launch.
        reportGameTime(
            mGameId,
            mModuleId,
            BEHAVIOR_KEEP_ALIVE
        )
        gamePlayReport(mGameId)

        // Any type other than 256, 512, 768 or 1024 opens nothing, but exposure is still reported
        // below.
        when (gameBean.getGameType()) {
            256 -> {
                openMGC(context, gameBean)
            }
            512 -> {
                openKaiPing(context, gameBean)
            }
            768 -> {
                openBaoQu(context, gameBean)
            }
            1024 -> {
                openLanteRo(context, gameBean)
            }
        }
        // A non-zero module id reports exposure without the caller's tag; only games with module
        // id 0 forward tag. The one-argument call resolves to the overload that has no default
        // parameter.
        if (gameBean.the_module_id != 0) {
            toStatistics(gameBean)
        } else toStatistics(gameBean, tag)

    }

    private fun openBaoQu(context: Context, gameBean: GameBean) {
        // A launcher starts nothing and logs nothing when AppUtil.onClickSynchronized() returns
        // false.
        if (AppUtil.onClickSynchronized()) {
            BaoQuAPI.getInstance().startGame(gameBean.platform_game_id)
            Logger.log("$TAG -->openBaoQu   id =" + gameBean.platform_game_id)
        }
    }

    private fun openMGC(context: Context, gameBean: GameBean) {
        if (AppUtil.onClickSynchronized()) {
            // The listener is registered before the game starts and removes itself in
            // onLetoAppExit. So each launch adds one listener that lives until that game exits;
            // its other callbacks do nothing.
            LetoAPI.getInstance().addLifecycleListener(object : ILetoLifecycleListener {
                override fun onLetoAppLaunched(
                    p0: ILetoContainer?,
                    p1: String?
                ) {
                }

                override fun onLetoAppResumed(
                    p0: ILetoContainer?,
                    p1: String?
                ) {
                }

                override fun onLetoAppPaused(
                    p0: ILetoContainer?,
                    p1: String?
                ) {
                }

                override fun onLetoAppExit(
                    p0: ILetoContainer?,
                    p1: String?
                ) {
                    LetoAPI.getInstance().removeLifecycleListener(this)
                    if (context is Activity) {
                        // Display metrics are reset through Density only when the launch context
                        // is an Activity.
                        Density.setActivityDisplayMetrics(context)
                    }
                }

                override fun onLetoAppShown(
                    p0: ILetoContainer?,
                    p1: String?
                ) {
                }

                override fun onLetoAppLoaded(
                    p0: ILetoContainer?,
                    p1: String?
                ) {
                }
            })
            // The jump callbacks are empty, so download, error and launch outcomes get no handling
            // here.
            LetoAPI.getInstance()
                .startOnlineGame(context, gameBean.platform_game_id, object : IJumpListener {
                    override fun onDownloaded(path: String?) {
                    }

                    override fun onError(error: JumpError?, desc: String?) {
                    }

                    override fun onLaunched() {
                    }

                })
            Logger.log("$TAG -->openMGC   id =" + gameBean.platform_game_id)
        }
    }

    private fun openKaiPing(context: Context, gameBean: GameBean) {
        if (AppUtil.onClickSynchronized()) {
            CqGameAPI.getInstance().startH5GameById(context, gameBean.platform_game_id)
            Logger.log("$TAG -->openKaiPing   id =" + gameBean.platform_game_id)
        }
    }

    private fun openLanteRo(context: Context, gameBean: GameBean) {
        if (AppUtil.onClickSynchronized()) {
            val intent = Intent()
            intent.putExtra("link", gameBean.game_url)
            intent.putExtra("web_status_config", 41)
            intent.putExtra("game_id", gameBean.platform_game_id)
            (context as BaseActivity).startFragment(intent, WebFragment::class.java)
        }
    }

    /**
     * @param rxSubscribe 外部可以自定义奖励预估的回调 不为空时以外部的回调为准
     */
    fun reportGameTime(
        gameId: Int,
        moduleId: Int,
        behavior: String,
        rxSubscribe: RxSubscribe<ObjectBean<GameRewardBean>>? = null
    ) {
        // A subscriber passed by the caller takes precedence. Otherwise the default one only logs
        // the JSON result or the failure message.
        val rxSubscribe1 =
            rxSubscribe
                ?: object : RxSubscribe<ObjectBean<GameRewardBean>>() {
                    override fun onSuccess(t: ObjectBean<GameRewardBean>) {
                        Log.d(TAG, Gson().toJson(t))
                    }

                    override fun onFailed(msg: String) {
                        Log.d(TAG, "reportGameTime  $msg")
                    }

                }
        HttpControl.getInstance()
            .reportGameTime(
                gameId,
                moduleId,
                behavior,
                rxSubscribe1
            )
    }

    private fun gamePlayReport(gameId: Int) {
        // The play report's outcome is only logged, under its own tag, and does not affect the
        // launch.
        HttpControl.getInstance()
            .gamePlayReport(gameId, object : RxSubscribe<EmptyDataBean>() {
                override fun onSuccess(t: EmptyDataBean) {
                    Log.d("gamePlayReport", Gson().toJson(t))
                }

                override fun onFailed(msg: String) {
                    Log.d("gamePlayReport", msg)
                }

            })
    }

    /**
     * Both overloads report exposure of the game's id within its module with the flag true; this
     * one also forwards tag, which may be null.
     */
    private fun toStatistics(gameBean: GameBean, tag: String? = null) {
        HttpControl.getInstance()
            .moduleExpose(gameBean.the_module_id, gameBean.id, true, tag)
    }

    private fun toStatistics(gameBean: GameBean) {
        HttpControl.getInstance()
            .moduleExpose(gameBean.the_module_id, gameBean.id, true)
    }
}
