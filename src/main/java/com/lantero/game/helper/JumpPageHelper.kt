/*
 * Routes in-app navigation. Fragment pages are opened by sending the fragment class name to
 * FragmentMountActivity, which hosts them. Main tabs open MainActivity with an "index" extra. Ad
 * clicks and page keys are mapped onto these routes, or onto a game launch through GameHelper.
 * Most methods default to the top activity from ActivityStackManager.
 */
package com.lantero.game.helper

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.lantero.game.base.BaseFragment
import com.lantero.game.base.FragmentMountActivity
import com.lantero.game.base.WebFragment
import com.lantero.game.data.EventBusMsg
import com.lantero.game.data.bean.AdBean
import com.lantero.game.modules.MainActivity
import com.lantero.game.modules.home.SearchFragment
import com.lantero.game.modules.home.classify.GameClassifyFragment
import com.lantero.game.modules.home.ranking.GameRankingFragment
import com.lantero.game.modules.mine.mywallet.pocketmoney.PocketMoneyWithdrawFragment

object JumpPageHelper {

    /**
     * Extra key under which the fragment class name is passed to FragmentMountActivity.
     */
    private const val fragmentTag = "fromFragment"

    private var TAG = "JumpPageHelper"


    fun startFragment(
        fragment: Class<out BaseFragment>,
        activity: Activity? = ActivityStackManager.getTopActivity(),
        intent: Intent = Intent()
    ) {
        // -1 is passed as the request code; Android treats a negative request code like a plain
        // start with no result returned.
        startFragmentForResult(fragment, activity, intent, -1)
    }

    fun startFragmentForResult(
        fragment: Class<out BaseFragment>,
        activity: Activity? = ActivityStackManager.getTopActivity(),
        intent: Intent = Intent(),
        requestCode: Int = -1
    ) {
        // With no activity, nothing starts. The given intent is changed in place: the fragment
        // name extra and the target class are written into it, replacing any class already set.
        if (activity != null) {
            intent.putExtra(fragmentTag, fragment.name)
            intent.setClass(activity, FragmentMountActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }


    fun startMainActivity(activity: Activity? = ActivityStackManager.getTopActivity()) {
        activity?.startActivity(Intent(activity, MainActivity::class.java))
    }

    /**跳转到首页的tab：
     * 精选页
     * 游戏页
     * 赚钱页
     * 我的页
     */
    fun jumpMainPage(
        type: String,
        activity: Activity? = ActivityStackManager.getTopActivity()
    ) {
        // Example: "money" becomes "tab_money"; "main_recommend" and any unknown type fall back to
        // "tab_recommend".
        val pageType = when (type) {
            "game" -> {
                "tab_game"
            }
            "money" -> {
                "tab_money"
            }
            "mine" -> {
                "tab_mine"
            }
            else ->
                "tab_recommend"
        }
        val intent = Intent(activity, MainActivity::class.java)
        intent.putExtra("index", pageType)

        activity?.startActivity(intent)
    }

    /**跳转到游戏排行榜
     *最热
     * 热门
     * 精品
     */
    fun jumpGameRankingPage(
        type: String,
        activity: Activity? = ActivityStackManager.getTopActivity()
    ) {

        // Example: "interest" gives index 1; an unknown type falls back to 0, the same as "hot".
        val pageType = when (type) {
            "hot" -> 0
            "interest" -> 1
            "recommend" -> 2
            else -> 0
        }
        val intent = Intent()
        intent.putExtra("index", pageType)

        startFragment(
            GameRankingFragment::class.java,
            activity,
            intent
        )
    }

    fun startWithdrawPage() {
        // Only an active account reaches the withdraw page; otherwise the call only writes a log
        // line.
        if (UserHelper.isActiveAccount()) {
            startFragment(
                PocketMoneyWithdrawFragment::class.java
            )
        } else Log.d(TAG, "startWithdrawPage: 登录后才能进入")
    }

    fun startH5Page(url: String) {
        val intent = Intent().apply {
            putExtra("link", url)
        }
        // No activity parameter exists here, so the page always opens from the top activity.
        startFragment(
            WebFragment::class.java, intent = intent
        )
    }

    /**
     * 根据广告位
     * 跳转
     */
    fun startAdPage(
        adBean: AdBean,
        activity: Activity? = ActivityStackManager.getTopActivity()
    ) {
        //需要登录并且未登录的情况 不跳转
        if (adBean.config[0].isNeedLogin() && !UserHelper.isActiveAccount()) {
            // Only the first config entry decides whether login is needed. When the user is not
            // logged in, the login dialog event replaces navigation entirely.
            EventBusHelper.sendEvent(EventBusMsg.CODE.SHOW_LOGIN_DIALOG)
            return
        }

        // Type 6 opens an in-app page by key, and types 4 and 5 open the config URL in a web page.
        // Type 3 launches the configured game only when an activity exists; any other type does
        // nothing.
        when (adBean.getAdType()) {
            6 -> {
                val page = adBean.config[0].page
                startPage(page)
            }
            4, 5 -> {
                val url = adBean.config[0].url
                startH5Page(url)
            }
            3 -> {
                if (activity != null) {
                    GameHelper.openGame(
                        activity,
                        adBean.config[0].game
                    )
                }

            }
        }

    }


    /**
     * Only the ranking keys receive the activity argument; main tabs, search and classify use the
     * top activity. Unknown keys do nothing.
     */
    fun startPage(page: String, activity: Activity? = ActivityStackManager.getTopActivity()) {
        when (page) {
            "main_recommend", "game", "money", "mine" -> {
                jumpMainPage(page)
            }
            "search" -> {
                startFragment(SearchFragment::class.java)
            }
            "hot", "recommend", "interest" -> {
                jumpGameRankingPage(page, activity)
            }
            "classify" -> {
                startFragment(GameClassifyFragment::class.java)
            }
        }
    }
}
