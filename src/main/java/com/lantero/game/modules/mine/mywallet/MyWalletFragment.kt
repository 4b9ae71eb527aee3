/*
 * Wallet screen that shows the user's gold, pocket money and commission, sends an exchange amount
 * to the presenter, and opens the record list for each of the three record kinds. exchangeSuccess
 * refreshes the figures and getInviteInfoSuccess opens the invite dialog.
 */
package com.lantero.game.modules.mine.mywallet

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.lantero.game.R
import com.lantero.game.base.mvp.MvpFragment
import com.lantero.game.data.bean.InviteInfoBean
import com.lantero.game.helper.ShareImageCreator
import com.lantero.game.helper.UserHelper
import com.lantero.game.modules.mine.mywallet.record.RecordAdapter
import com.lantero.game.modules.mine.mywallet.record.RecordListFragment

/**
 * The wallet: gold, pocket money and commission, gold exchanged for money, the invite image shared
 * to WeChat (the share task) and the three earnings records.
 */
class MyWalletFragment : MvpFragment<MyWalletPresenter>() {

    private lateinit var shareImageCreator: ShareImageCreator

    override fun bindLayout(): Int = R.layout.fragment_my_wallet

    override fun bindPresenter(): MyWalletPresenter = MyWalletPresenter()

    /**
     * Every lookup uses requireView, so this must run while the fragment's view exists.
     */
    override fun onCreate() {
        setActivityAppBar("我的钱包")
        showWealth()
        requireView().findViewById<TextView>(R.id.tv_exchange).setOnClickListener {
            // The amount field's text goes to the presenter exactly as typed, empty text included.
            presenter.coinToMoney(requireView().findViewById<EditText>(R.id.et_exchange_cash).text.toString())
        }
        shareImageCreator = ShareImageCreator(requireActivity(), requireView().findViewById(R.id.fl_share_image))
        requireView().findViewById<TextView>(R.id.tv_share).setOnClickListener { presenter.getShareInfo() }
        record(R.id.tv_gold_record, RecordAdapter.TYPE_GOLD_RECORD, "金币记录")
        record(R.id.tv_cash_record, RecordAdapter.TYPE_POCKET_MONEY_RECORD, "零钱记录")
        record(R.id.tv_commission_record, RecordAdapter.TYPE_COMMISSION_MONEY_RECORD, "佣金记录")
    }

    private fun record(id: Int, code: Int, title: String) {
        requireView().findViewById<TextView>(id).setOnClickListener {
            // The record list learns which records to show from the code and title extras.
            startFragment(Intent().putExtra("code", code).putExtra("title", title), RecordListFragment::class.java)
        }
    }

    private fun showWealth() {
        // Reads the figures held in UserHelper, so the screen shows whatever UserHelper holds when
        // this runs.
        val wealth = UserHelper.userInfo.wealth
        requireView().findViewById<TextView>(R.id.tv_gold).text = "金币：${wealth.gold}"
        requireView().findViewById<TextView>(R.id.tv_cash).text = "零钱：${wealth.cash}"
        requireView().findViewById<TextView>(R.id.tv_commission).text = "佣金：${wealth.commission}"
    }

    fun exchangeSuccess() {
        showToast("兑换成功")
        // Posted to the view's queue, so the figures are read again on the main thread after this
        // call returns.
        requireView().post { showWealth() }
    }

    /** The member can invite: the invite dialog asks where the invite image goes (ShareImageCreator). */
    fun getInviteInfoSuccess(inviteInfoBean: InviteInfoBean) {
        // When the creator has no dialog, nothing is shown.
        shareImageCreator.inviteDialog?.show(requireView())
    }
}
