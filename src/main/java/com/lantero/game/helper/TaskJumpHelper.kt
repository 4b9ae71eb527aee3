/*
 * Routes a tapped task to the flow for its type string, then grants and shows the reward once a
 * commit succeeds. jump picks a private handler for each type. The video and trial-game flows
 * reach showRewardAndUpdateData through taskCommit's server call, while the invite flow reaches it
 * directly from its dialog's result. That step shows a gold reward dialog, posts a task-refresh
 * event and refetches user info. Most handlers cast the context to BaseActivity, so callers must
 * pass such an activity.
 */
package com.lantero.game.helper

import android.content.Context
import android.content.Intent
import android.util.Log

import com.lantero.game.base.BaseActivity
import com.lantero.game.base.WebFragment
import com.lantero.game.data.EventBusMsg
import com.lantero.game.data.bean.ObjectBean
import com.lantero.game.data.bean.Task
import com.lantero.game.data.bean.TaskCommitBean
import com.lantero.game.helper.ad.AdHelper
import com.lantero.game.helper.ad.AdOptions
import com.lantero.game.helper.ad.listener.RewardVideoAdListener
import com.lantero.game.modules.home.TaskGamesFragment
import com.lantero.game.modules.mine.mywallet.MyWalletFragment
import com.lantero.game.modules.mine.mywallet.pocketmoney.PocketMoneyWithdrawFragment
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe
import com.lantero.game.widget.dialog.GoldRewardDialog
import com.lantero.game.widget.dialog.InviteCodeDialog
import com.lantero.game.widget.dialog.NewPeopleDialog
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus

/**
1. 做任务的方式有七种：
view_video: 激励视频广告
h5_task:  网页H5
invite_code_task:  邀请码输入
share：分享
intent：特殊页面
equal_red_packet：新人红包
trial_game：游戏试玩

 */
object TaskJumpHelper {

    /**
     * These values are matched against Task.type in jump, and any other value falls through to the
     * error toast.
     */
    const val TYPE_VIEW_VIDEO = "view_video"
    const val TYPE_INVITE = "invite_code_task"
    const val TYPE_INTENT = "intent"
    const val TYPE_H5_TASK = "h5_task"
    const val TYPE_RANDOM_RED_PACKET = "equal_red_packet"
    const val TYPE_SHARE = "share"
    const val TYPE_TRIAL_GAME = "trial_game"

    /**
     * Holds only the latest dialog built by showRewardDialog. Each call replaces it, and it stays
     * unset until the first reward.
     */
    private lateinit var mRewardDialog: GoldRewardDialog

    fun jump(context: Context, task: Task) {
        // A fresh Gson serializes the whole task on every call, used only for this debug log.
        Log.d("TaskJumpHelper", "jump()  ${Gson().toJson(task)}")
        when (task.type) {
            //看激励视频赚金币
            TYPE_VIEW_VIDEO -> {
                doViewVideo(context, task)
            }
            //输入邀请码
            TYPE_INVITE -> {
                doInviteCode(context, task)
            }
            //特殊页面
            TYPE_INTENT -> {
                doIntent(context, task)
            }
            //网页H5
            TYPE_H5_TASK -> {
                doH5Task(context, task)
            }
            //新人任务
            TYPE_RANDOM_RED_PACKET -> {
                doRandomRedPacket(context, task)
            }
            //分享赚金币
            TYPE_SHARE -> {
                doShare(context)
            }
            //游戏试玩
            TYPE_TRIAL_GAME -> {
                doTrialGame(context, task)
            }
            else -> (context as BaseActivity).showToast("错误任务类型")
        }
    }

    private fun doInviteCode(context: Context, task: Task) {
        val inviteCodeDialog = InviteCodeDialog(context, task,
                object : InviteCodeDialog.InviteListener {
                    // The dialog handles code entry itself, and only its success result arrives
                    // here, already carrying the reward data, so no separate taskCommit call
                    // follows.
                    override fun inviteSuccess(data: TaskCommitBean) {
                        showRewardAndUpdateData(context, data)
                    }
                })
        inviteCodeDialog.show()
    }

    private fun doRandomRedPacket(context: Context, task: Task) {
        // Only the task id is handed over, and no callback comes back here.
        NewPeopleDialog(context, task.id).show()
    }

    private fun doTrialGame(context: Context, task: Task) {
        // A finishable trial is committed at once. Otherwise an EventBus message asks for the main
        // tab to change to "tab_game".
        if (task.is_can_finish) {
            taskCommit(context, task)
        } else {
            EventBus.getDefault().post(EventBusMsg(EventBusMsg.CODE.MAIN_TAB_CHANGE, "tab_game"))
        }
    }

    private fun doViewVideo(context: Context, task: Task) {
        val builder = AdOptions.Builder()
        builder.setContext(context as BaseActivity)
        builder.setAdBean(AdHelper.getSingleAdBean("rw_rcrw_kspzjban"))
        builder.setRewardVideoAdListener(object : RewardVideoAdListener {
            // The flag starts false for each new listener, and the latest onRewardVerify value
            // decides. For example, verify(true) followed by verify(false) leads to no commit.
            private var mRewardVerified = false

            // The task is committed on close only when onRewardVerify reported a verified reward.
            override fun onAdClose() {
                if (mRewardVerified) {
                    taskCommit(context, task)
                }
            }

            override fun onRewardVerify(verify: Boolean, amount: Int, s: String) {
                mRewardVerified = verify
            }

            override fun onSkippedVideo() {
            }

            override fun onVideoComplete() {
            }
        })
        val adOptions = builder.build()
        AdHelper.loadAd("rw_rcrw_kspzjban", adOptions)
    }

    private fun doIntent(context: Context, task: Task) {
        val appPage = task.detail.app_page
        val activity = context as BaseActivity
        // Pages are matched by exact string, and any other app_page value does nothing. "home"
        // reuses the trial-game logic, so it commits when is_can_finish is set and otherwise
        // changes the main tab.
        when (appPage) {
            "withdraw" -> {
                activity.startFragment(PocketMoneyWithdrawFragment::class.java)
            }
            "earnings" -> {
                activity.startFragment(MyWalletFragment::class.java)
            }
            "game" -> {
                activity.startFragment(TaskGamesFragment::class.java)
            }
            "home" -> {
                doTrialGame(context, task)
            }
        }
    }

    private fun doH5Task(context: Context, task: Task) {
        val intent = Intent()
        // WebFragment receives the task's URL and title under the keys "link" and "title".
        intent.putExtra("link", task.detail.url)
        intent.putExtra("title", task.title)
        (context as BaseActivity).startFragment(intent, WebFragment::class.java)
    }

    /**
     * Opens the wallet screen, and the context is the only input used.
     */
    private fun doShare(context: Context) {
        (context as BaseActivity).startFragment(MyWalletFragment::class.java)
    }

    private fun taskCommit(context: Context, task: Task) {
        HttpControl.getInstance().taskCommit(task.id, object : RxSubscribe<ObjectBean<TaskCommitBean>>() {
            override fun onSuccess(t: ObjectBean<TaskCommitBean>) {
                Log.d("TaskJumpHelper", Gson().toJson(t))
                // Only a response flagged successful shows the reward. An unsuccessful body or
                // onFailed only writes to the log, so the user sees nothing.
                if (t.isSuccess) {
                    showRewardAndUpdateData(context, t.data)
                }
            }

            override fun onFailed(msg: String) {
                Log.d("TaskJumpHelper", msg)
            }
        })
    }

    private fun showRewardAndUpdateData(context: Context, data: TaskCommitBean) {
        // The order is the dialog first, then a TASK_REFRESH event for listeners, then a network
        // refetch of user info.
        showRewardDialog(context, data)
        EventBusHelper.sendEvent(EventBusMsg.CODE.TASK_REFRESH)
        UserHelper.getUserInfoByNet()
    }

    fun showRewardDialog(context: Context, bean: TaskCommitBean) {
        // Built for each reward, on the screen that asked for it and with this bean's amount.
        mRewardDialog = GoldRewardDialog(context, "任务奖励")
        mRewardDialog.create()
        // The amount and info come from the bean, while the button label is fixed.
        mRewardDialog.setGoldReward(bean.reward_num, bean.info, "立即提现")
        mRewardDialog.loadFeedAd("yxw_ljlq_jltcxf")
        // The listener reads the shared field at tap time, so it dismisses whichever dialog the
        // field holds then, and it then opens the withdraw page.
        mRewardDialog.setOnGoldDoubleClickListener {
            mRewardDialog.dismiss()
            JumpPageHelper.startWithdrawPage()
        }
        mRewardDialog.show()
    }
}
