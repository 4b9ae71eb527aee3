/*
 * Shows a pop-up grid of red packets the user can open, and can add one more tile that links to an
 * ad page. On creation it builds the adapter, wires up clicks and makes the ad tile from ad
 * config. showView stores the anchor and a flag, then fetches the list. setData fills the grid,
 * then either shows the pop-up at once or first plays a reward video ad and shows it when the ad
 * closes. Opening a packet shows the gold for 3 seconds, then switches the tile to a cooldown
 * timer that the adapter runs.
 */
package com.lantero.game.widget.dialog

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantero.game.R
import com.lantero.game.base.BaseActivity
import com.lantero.game.base.WebFragment
import com.lantero.game.data.bean.ArrayBean
import com.lantero.game.data.bean.ObjectBean
import com.lantero.game.data.bean.OpenRedPacket
import com.lantero.game.data.bean.RedPacket
import com.lantero.game.data.bean.RedPacketStatus
import com.lantero.game.helper.MediaPlayerHelper
import com.lantero.game.helper.TimerCountDownHelper
import com.lantero.game.helper.ad.AdHelper
import com.lantero.game.helper.ad.AdOptions
import com.lantero.game.helper.ad.listener.RewardVideoAdListener
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe
import com.lantero.game.util.AppUtil
import com.lantero.game.util.StringUtils
import com.lantero.game.widget.RecyleView.LxcRecyclerView

/**
 * The content view is inflated from dialog_red_packet at full width and wrap-content height, with
 * the focusable flag passed as true.
 */
class RedPacketDialog(val mContext: Context) : PopupWindow(View.inflate(mContext, R.layout.dialog_red_packet, null), WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,true) {
    /**
     * Stays null when getAdRedPacket finds no ad config; when set, setData adds it as the last
     * tile.
     */
    private var adRedPacket: RedPacket? = null
    var mAdapter: RedPacketAdapter

    /**
     * Both fields are set only by showView and read later, after the list request returns and when
     * the video ad closes.
     */
    private var anchor: View? = null
    private var isImmediate: Boolean = false

    /**
     * mAdapter must be assigned before initView, which attaches click handling and the
     * RecyclerView adapter to it.
     */
    init {
        mAdapter = RedPacketAdapter(R.layout.item_red_packet)
        initView()
        getAdRedPacket()
    }

    private fun initView() {
        // On API 22 and below the pop-up is made non-focusable and outside-touchable, and given an
        // empty BitmapDrawable background.
        if (Build.VERSION.SDK_INT <= 22) {
            isFocusable = false
            isOutsideTouchable = true
            setBackgroundDrawable(BitmapDrawable())
        }

        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            if (AppUtil.onClickSynchronized()) {
                // Ad tiles open their url, with an empty string if it is null. Other tiles are
                // opened only when receivable, so taps on tiles in cooldown or showing gold do
                // nothing.
                val redPacket = mAdapter.getItem(position)
                redPacket?.let {
                    if (redPacket.isAd()) {
                        jumpPage(redPacket.url ?: "")
                    } else {
                        if (redPacket.isCanReceive()) {
                            openRedPacket(position, redPacket)
                        }
                    }
                }
            }
        }

        // Uses LxcRecyclerView's GRID_VERTICAL layout with 4 as the second argument.
        getContentView().findViewById<LxcRecyclerView>(R.id.lrv_red_packet_list).setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL, 4)
        getContentView().findViewById<LxcRecyclerView>(R.id.lrv_red_packet_list).adapter = mAdapter
    }

    /**
     * Only onAdClose acts, by showing the pop-up at the stored anchor, so the pop-up appears after
     * the ad closes whatever the reward result was.
     */
    private fun loadVideoAd() {
        AdHelper.loadAd("djshb", AdOptions.Builder().apply {
            context = mContext
            rewardVideoAdListener = object : RewardVideoAdListener {
                override fun onVideoComplete() {
                }

                override fun onSkippedVideo() {
                }

                override fun onAdClose() {
                    show(anchor)
                }

                override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String) {
                }
            }
        }.build())
    }

    private fun openRedPacket(position: Int, redPacket: RedPacket) {
        // A false success flag or a failed request leaves the tile unchanged and still receivable.
        HttpControl.getInstance().openRedPacket(redPacket.id, object : RxSubscribe<ObjectBean<OpenRedPacket>>() {
            override fun onSuccess(t: ObjectBean<OpenRedPacket>) {
                if (t.isSuccess) {
                    openRedPacketSuccess(position, t.data)
                    MediaPlayerHelper.startRing()
                }
            }

            override fun onFailed(msg: String) {

            }
        })
    }

    /**
     * Works in two phases on the same item object. First it shows the gold at once; 3000 ms later
     * it enters cooldown with receiveLastTime set to cd_time, which starTimer reads as seconds.
     * For example, cd_time 60 shows the gold for 3 s, then a 60-second countdown.
     */
    private fun openRedPacketSuccess(position: Int, data: OpenRedPacket) {
        val redPacket = mAdapter.getItem(position)
        redPacket?.let {
            redPacket.setGoldShow()
            redPacket.gold = data.gold
            redPacket.cd_time = data.cd_time
            mAdapter.notifyItemChanged(position)
        }

        Handler().postDelayed({
            redPacket?.let {
                redPacket.setReceiveCd()
                redPacket.receiveLastTime = redPacket.cd_time
                mAdapter.notifyItemChanged(position)
            }

        }, 3000)

    }

    /**
     * mContext must be a BaseActivity or this cast throws; the url is passed to WebFragment under
     * the "link" extra.
     */
    private fun jumpPage(url: String) {
        val data = Intent()
        data.putExtra("link", url)
        (mContext as BaseActivity).startFragment(data, WebFragment::class.java)
    }

    private fun getRedPocketList() {
        // On failure, or a false success flag, setData is not called, so showView never shows the
        // pop-up.
        HttpControl.getInstance().redPacketList(object : RxSubscribe<ArrayBean<RedPacket>>() {
            override fun onSuccess(t: ArrayBean<RedPacket>) {
                if (t.isSuccess) {
                    setData(t.data)
                }
            }

            override fun onFailed(msg: String) {

            }
        })
    }

    /**
     * An empty list changes nothing and shows nothing. Otherwise the list is copied before the ad
     * tile is added, so the caller's list is left as it is. For example, 7 packets plus the ad
     * give 8 tiles, with the ad at index 7.
     */
    fun setData(redPacketList: List<RedPacket>) {
        if (!redPacketList.isNullOrEmpty()) {
            if (adRedPacket == null) {
                mAdapter.replaceData(redPacketList)
            } else {
                var redPacketListWithAd = mutableListOf<RedPacket>()
                redPacketListWithAd.addAll(redPacketList)
                adRedPacket?.let {
                    redPacketListWithAd.add(it)
                }
                mAdapter.replaceData(redPacketListWithAd)
            }

            // If the pop-up is already open, a repeated showView only refreshes the grid.
            if (!isShowing) {
                if (isImmediate) {
                    show(anchor)
                } else {
                    loadVideoAd()
                }
            }
        }
    }

    /**
     * Called only from init. It takes the url of the first config entry of the "djshb_hdgg" ad; if
     * there is no ad bean, adRedPacket stays null.
     */
    private fun getAdRedPacket() {
        var adBean = AdHelper.getSingleAdBean("djshb_hdgg")
        adBean?.let {
            if (adRedPacket == null) {
                adRedPacket = RedPacket(0, "", "0", 0, "", 1, 0, adBean.config[0].url)
            } else {
                adRedPacket?.url = adBean.config[0].url
            }
        }
    }

    interface OnRedPocketStatusListener {
        fun onRedPacketResponse(redPocketStatus: RedPacketStatus)

        fun onRedPacketFail()
    }

    /**
     * The pop-up appears asynchronously, only after the list request succeeds with items. Passing
     * true for isImmediate skips the video ad.
     */
    fun showView(anchor: View?,isImmediate :Boolean=false) {
        this.anchor = anchor
        this.isImmediate = isImmediate
        getRedPocketList()
    }

    /**
     * Every call shows the pop-up below the anchor and reports a "countdown_dialog" page view.
     */
    fun show(anchor: View?) {
        showAsDropDown(anchor)
        toStatistics()
    }

    private fun toStatistics() {
        HttpControl.getInstance().pageView("countdown_dialog")
    }

    /**
     * Each holder keeps its TimerCountDownHelper in itemView.tag, so the timer is reused across
     * rebinds. boundItems maps each holder to the item it most recently started a timer for.
     */
    class RedPacketAdapter(layoutResId: Int) : BaseQuickAdapter<RedPacket, BaseViewHolder>(layoutResId) {
        private val boundItems = HashMap<BaseViewHolder, RedPacket>()

        override fun convert(helper: BaseViewHolder, item: RedPacket) {
            (helper.itemView.tag as? TimerCountDownHelper)?.let { if (!item.isCd() && it.isCountDowning()) it.stop() }
            when {
                item.isAd() -> {
                    setAdView(helper)
                }
                item.isCd() -> {//正在倒计时中
                    setTimerView(helper, item)
                }
                item.isGoldShow() -> {//显示金币
                    setReceiveSuccessView(helper, item)
                }
                item.isCanReceive() -> {//可领取
                    setReceiveView(helper)
                }
            }
        }

        /**
         * Public because the timer's onFinish callback also uses it to redraw the tile directly.
         */
        fun setReceiveView(helper: BaseViewHolder) {
            helper.getView<ImageView>(R.id.iv_red_packet_bg).setImageResource(R.drawable.img_red_packet_bg)
            helper.setGone(R.id.tv_timer, false)
            helper.setGone(R.id.tv_gold_count, false)
            helper.setGone(com.lantero.smgame.R.id.tv_gold, false)
        }

        private fun setAdView(helper: BaseViewHolder) {
            helper.getView<ImageView>(R.id.iv_red_packet_bg).setImageResource(R.drawable.img_limit_time_red_packet)
            helper.setGone(R.id.tv_timer, false)
            helper.setGone(R.id.tv_gold_count, false)
            helper.setGone(com.lantero.smgame.R.id.tv_gold, false)
        }

        private fun setReceiveSuccessView(helper: BaseViewHolder, item: RedPacket) {
            helper.getView<ImageView>(R.id.iv_red_packet_bg).setImageResource(R.drawable.img_gold_red_packet_bg)

            helper.setGone(R.id.tv_timer, false)
            helper.setGone(R.id.tv_gold_count, true)
            helper.setGone(com.lantero.smgame.R.id.tv_gold, true)

            helper.setText(R.id.tv_gold_count, item.gold)
        }

        private fun setTimerView(helper: BaseViewHolder, item: RedPacket) {
            helper.setGone(R.id.tv_timer, true)
            helper.setGone(R.id.tv_gold_count, false)
            helper.setGone(com.lantero.smgame.R.id.tv_gold, false)
            helper.getView<ImageView>(R.id.iv_red_packet_bg).setImageResource(R.drawable.img_time_red_packet_bg)
            starTimer(helper, item)
        }

        /**
         * The first bind creates the timer and stores it in the tag; later binds stop any running
         * countdown and restart it with the new item's receiveLastTime.
         */
        private fun starTimer(helper: BaseViewHolder, item: RedPacket) {
            boundItems[helper] = item
            if (helper.itemView.tag == null) {
                var timerCountDownHelper = TimerCountDownHelper().setCountDownListener(object : TimerCountDownHelper.CountDownListener {
                    override fun onCount(time: Long) {
                        helper.setText(R.id.tv_timer, StringUtils.second2Time(time, 1))
                    }

                    override fun onFinish() {
                        // After 3000 ms the item bound to this holder is marked receivable and the
                        // view is redrawn without notifying the adapter.
                        helper.itemView.postDelayed({
                            // This reads boundItems instead of the captured item, so the holder's
                            // current item is the one updated after rebinding.
                            boundItems[helper]?.setCanReceive()
                            setReceiveView(helper)
                        }, 3000)
                    }

                    override fun onStart() {
                    }
                }).setTimeSeconds(item.receiveLastTime.toLong()).start()

                helper.itemView.tag = timerCountDownHelper
            } else {
                var timerCountDownHelper = helper.itemView.tag as TimerCountDownHelper
                if (timerCountDownHelper.isCountDowning()) {
                    timerCountDownHelper.stop()
                }

                timerCountDownHelper.setTimeSeconds(item.receiveLastTime.toLong()).start()
            }
        }
    }
}
