/*
 * Lists pocket-money withdrawal tiers as expandable rows, with each tier's task entries added as
 * sub-items under it. onCreate asks the presenter for the list, and updateWithdrawConfig fills the
 * adapter and starts a countdown. Each timer tick updates the sub-items' remaining time and
 * reloads the list when one of them reaches zero. A child-button click on a tier withdraws through
 * the presenter. A click on a sub-item is routed by its type: withdraw, open the recommend page,
 * or play a reward video.
 */
package com.lantero.game.modules.mine.mywallet.pocketmoney

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lantero.game.R
import com.lantero.game.base.BaseActivity
import com.lantero.game.base.mvp.MvpFragment
import com.lantero.game.data.bean.WithdrawDetailBean
import com.lantero.game.data.bean.WithdrawMissionBean
import com.lantero.game.helper.JumpPageHelper
import com.lantero.game.helper.TimerCountDownHelper
import com.lantero.game.helper.UserHelper
import com.lantero.game.helper.ad.AdHelper
import com.lantero.game.helper.ad.AdOptions
import com.lantero.game.helper.ad.listener.RewardVideoAdListener
import com.lantero.game.modules.mine.mywallet.record.WithdrawRecordListFragment
import com.lantero.game.net.HttpControl
import com.lantero.game.util.AppUtil
import com.lantero.game.widget.RecyleView.LxcRecyclerView

class PocketMoneyWithdrawFragment : MvpFragment<PocketMoneyWithdrawPresenter>(), View.OnClickListener {

    val adapter: WithdrawMissionAdapter by lazy { WithdrawMissionAdapter() }
    /**
     * A single timer shared across list refreshes. setTime stops it before reconfiguring it, and
     * onDestroy stops it.
     */
    val countDownHelper: TimerCountDownHelper by lazy { TimerCountDownHelper() }

    override fun bindLayout(): Int = R.layout.fragment_pocket_money_withdraw

    override fun bindPresenter(): PocketMoneyWithdrawPresenter = PocketMoneyWithdrawPresenter()

    override fun onCreate() {
        openEvenBus()
        initView()
        refreshWithdrawList()
        toStatistics()
    }

    private fun initView() {
        setActivityAppBar(R.string.mine_pocket_money_withdraw)
        setActivityBgColorRes(R.color.color_white_max)
        initWithdrawData()
    }

    private fun initWithdrawData() {
        requireView().findViewById<LxcRecyclerView>(R.id.rv_withdraw).setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL, 1)
        requireView().findViewById<LxcRecyclerView>(R.id.rv_withdraw).adapter = adapter
        // The header shows the balance and the withdrawal-record link above the tier rows.
        adapter.addHeaderView(getHeaderView())
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_finish_mission -> {
                    val bean = this@PocketMoneyWithdrawFragment.adapter.getItem(position) as WithdrawMissionBean
                    // A finished tier withdraws its money. An unfinished tier shows a "condition
                    // not met" tip. Any other state does nothing.
                    if (bean.isFinished) {
                        this@PocketMoneyWithdrawFragment.presenter.wechatWithdraw(bean.money, bean.id)
                    } else if (bean.isUnFinish) {
                        showTips("提现条件未达成")
                    }
                }
            }
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            if (!AppUtil.onClickSynchronized()) {
                return@setOnItemClickListener
            }
            // Sub-items carry the money and id copied from their tier in updateWithdrawConfig, so
            // a new-user withdraw uses the parent tier's amount.
            val bean = this@PocketMoneyWithdrawFragment.adapter.getItem(position) as WithdrawDetailBean
            if (bean.isNewUser) {
                this@PocketMoneyWithdrawFragment.presenter.wechatWithdraw(bean.money, bean.id)
            } else if (bean.isTryPlay) {
                JumpPageHelper.startPage("main_recommend")
            } else if (bean.isVideoAd) {
                // Video rows respond only while the ad is neither finished nor at its limit.
                // During cooldown a tip is shown; otherwise the video plays only if isCanSeeVideo
                // is true.
                if (!bean.isFinishWatchAd && !bean.isWatchAdLimit) {
                    if (bean.isCd) {
                        showTips("请冷却结束后再看视频")
                    } else if (bean.isCanSeeVideo) {
                        this@PocketMoneyWithdrawFragment.doViewVideo()
                    }
                }
            }
        }
    }

    private fun getHeaderView(): View {
        val headerView = View.inflate(context, R.layout.layout_withdraw_header, null)
        val tvBalance: TextView = headerView.findViewById(R.id.tv_balance)
        // The balance is read once, when the header is built, and is not updated by later list
        // refreshes.
        tvBalance.text = "${UserHelper.userInfo.wealth.cash}"
        headerView.findViewById<TextView>(R.id.tv_withdraw_record).setOnClickListener(this)
        return headerView
    }

    fun refreshWithdrawList() {
        presenter.withdrawList()
    }

    private fun doViewVideo() {
        // The same key selects both the ad slot and the ad bean. Only onAdClose does work: it
        // reports exposure with the bean's id.
        AdHelper.loadAd("txy_jlsp", AdOptions.Builder().apply {
            context = mContext as BaseActivity
            adBean = AdHelper.getSingleAdBean("txy_jlsp")
            rewardVideoAdListener = object : RewardVideoAdListener {
                override fun onVideoComplete() {
                }

                override fun onAdClose() {
                    this@apply.adBean?.let {
                        presenter.adExpose(it.id)
                    }
                }

                override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String) {
                }

                override fun onSkippedVideo() {
                }

            }
        }.build())
    }

    override fun onClick(v: View?) {
        if (v == requireView().findViewById<TextView>(R.id.tv_withdraw_record)) {
            startFragment(WithdrawRecordListFragment::class.java)
        }
    }

    fun updateWithdrawConfig(data: List<WithdrawMissionBean>) {
        for (bean in data) {
            // Copies the tier's money and id into each task before adding it as a sub-item. This
            // is what lets sub-item clicks withdraw.
            bean.task?.forEach {
                it.money = bean.money
                it.id = bean.id
                bean.addSubItem(it)
            }
        }
        adapter.setNewData(data as List<MultiItemEntity>)
        adapter.setFirstCanWithdrawExpand()
        setTime(data)
    }

    private fun setTime(data: List<Any>?) {
        if (data.isNullOrEmpty()) return
        // time becomes the largest left across all sub-items. For lefts of 30, 90 and 0, the
        // countdown runs for 90 seconds. If every left is 0 or less, no timer is started.
        var time = 0
        data.forEach {
            if (it is WithdrawMissionBean) {
                it.subItems?.forEach { it2 ->
                    if (it2.left > time) {
                        time = it2.left
                    }
                }
            }
        }
        if (time > 0) {
            // The timer is stopped before reconfiguring, so the new duration and listener replace
            // the old ones.
            countDownHelper.stop()
            countDownHelper.setTimeSeconds(time.toLong())
            countDownHelper.setCountDownListener(object : TimerCountDownHelper.CountDownListener {
                override fun onStart() {
                }

                override fun onCount(countTime: Long) {
                    // A tick reporting 0 does not update the rows.
                    if (countTime != 0L) {
                        updateTime(data)
                    }
                }

                override fun onFinish() {
                }
            })
            countDownHelper.start()
        }
    }

    private fun updateTime(data: List<Any>) {
        data.forEach {
            if (it is WithdrawMissionBean) {
                it.subItems?.forEach { it2 ->
                    it2.updateTime()
                    // The first sub-item whose countdown has ended triggers a list reload. The
                    // method then returns without calling notifyDataSetChanged.
                    if (it2.isDowntime) {
                        presenter.withdrawList()
                        return
                    }
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownHelper.stop()
    }

    private fun toStatistics() {
        // Records a page view for this screen.
        HttpControl.getInstance().pageView("mine_small_change")
    }
}
