/*
 * Screen for withdrawing commission money. The typed amount is checked against the cached
 * commission balance. A bound phone is then required, and a bound payment account too when the
 * server config asks for one. On start it asks the presenter for the withdraw config, whose answer
 * sets needBindPayNumber. The presenter later calls back bindAlipaySuccess or withdrawSuccess. The
 * bind-phone screen is opened for a result, and onActivityResult resumes the same flow. The
 * withdraw button reacts only while the amount field holds text.
 */
package com.lantero.game.modules.mine.mywallet.commissionmoney

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.support.v4.content.res.ResourcesCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.lantero.game.R
import com.lantero.game.base.mvp.MvpFragment
import com.lantero.game.helper.UserHelper
import com.lantero.game.modules.mine.BindPhoneFragment
import com.lantero.game.modules.mine.mywallet.record.WithdrawRecordListFragment
import com.lantero.game.net.HttpControl
import com.lantero.game.util.DialogUtils

import java.math.BigDecimal

class CommissionMoneyWithdrawFragment : MvpFragment<CommissionMoneyWithdrawPresenter>(), View.OnClickListener {
    /**
     * Both are created once and then reused, so the dialog and its inflated view keep what was
     * typed between shows.
     */
    private var withdrawDialog: Dialog? = null
    private var withdrawView: View? = null
    /**
     * Starts true, so until the config response arrives the account-binding dialog is shown. It is
     * later set from the server config, or cleared after a successful bind.
     */
    private var needBindPayNumber = true

    override fun onCreate() {
        initView()
        presenter.getWithdrawConfig()
        toStatistics()
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_commission_money_withdraw
    }

    override fun bindPresenter(): CommissionMoneyWithdrawPresenter {
        return CommissionMoneyWithdrawPresenter()
    }

    private fun initView() {
        setActivityAppBar(R.string.mine_commission_money_withdraw)
        // If the activity is gone, the hint falls back to "0".
        requireView().findViewById<EditText>(R.id.et_money).hint = activity?.resources?.getString(R.string.mine_input_withdraw_balance, UserHelper.userInfo.wealth.commission.toString()) ?: "0"
        requireView().findViewById<TextView>(R.id.tv_withdraw_record).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_withdraw_immediately).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_withdraw_all).setOnClickListener(this)
        // This must come after setOnClickListener, which makes the view clickable again. The
        // button stays inert until text is entered.
        requireView().findViewById<TextView>(R.id.tv_withdraw_immediately).isClickable = false
        requireView().findViewById<EditText>(R.id.et_money).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Any text, even an invalid amount, enables the button and swaps its background.
            // Emptying the field disables it again. The real validation happens on click in
            // isWithdraw.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var back: Drawable?
                if (TextUtils.isEmpty(s)) {
                    back = ResourcesCompat.getDrawable(mContext.resources, R.drawable.rectangle_50_e6, mContext.theme)
                    requireView().findViewById<TextView>(R.id.tv_withdraw_immediately).isClickable = false
                } else {
                    back = ResourcesCompat.getDrawable(mContext.resources, R.drawable.shape_theme_50dp, mContext.theme)
                    requireView().findViewById<TextView>(R.id.tv_withdraw_immediately).isClickable = true
                }
                requireView().findViewById<TextView>(R.id.tv_withdraw_immediately).background = back
            }
        })
    }

    override fun onClick(v: View?) {
        // Each branch compares the clicked view with a view looked up by id.
        when (v) {
            requireView().findViewById<TextView>(R.id.tv_withdraw_record) -> {
                val intent = Intent()
                intent.putExtra("title", activity?.resources?.getString(R.string.mine_withdraw_record))
                startFragment(intent, WithdrawRecordListFragment::class.java)
            }

            requireView().findViewById<TextView>(R.id.tv_withdraw_immediately) -> {
                withdrawMoney()
            }

            requireView().findViewById<TextView>(R.id.tv_withdraw_all) -> {
                val balance = BigDecimal(UserHelper.userInfo.wealth.commission.toString())
                // A zero or negative balance leaves the field unchanged. A positive one fills it,
                // which fires the text watcher and enables the button.
                if (balance > BigDecimal(0)) {
                    requireView().findViewById<EditText>(R.id.et_money).setText(UserHelper.userInfo.wealth.commission.toString())
                }
            }
        }
    }

    private fun getWithdrawPrice(): String {
        return requireView().findViewById<EditText>(R.id.et_money).text.toString()
    }

    /**
     * Accepts only a parseable amount from 0.3 up to the cached commission, inclusive. With a
     * balance of 5, "5" and "0.3" pass, while "", "abc" and "5.01" fail.
     */
    private fun isWithdraw(): Boolean {
        if (getWithdrawPrice().isNotEmpty()) {
            val price = getWithdrawPrice().toBigDecimalOrNull() ?: return false
            if (BigDecimal(0.3) <= price && price <= BigDecimal(UserHelper.userInfo.wealth.commission.toString())) {
                return true
            }
        }
        return false
    }

    private fun withdrawMoney() {
        // Every failed check shows the same insufficient-commission toast, whether the amount is
        // too small, too large or not a number.
        if (!isWithdraw()) {
            showToast("佣金不足")
            return
        }
        // Without a bound phone, the bind screen opens with request code 1 and the flow pauses
        // until onActivityResult.
        if (!UserHelper.isBindPhone()) {
            val intent = Intent()
            startFragmentForResult(intent, 1, BindPhoneFragment::class.java)
            return
        }
        bindAlipayAndWithdraw()
    }

    private fun bindAlipayAndWithdraw() {
        if (needBindPayNumber) {
            if (withdrawView == null) {
                withdrawView = View.inflate(context, R.layout.dialog_withdraw_number, null)
            }
            if (withdrawDialog == null) {
                withdrawDialog = DialogUtils.createDiyDialog(context, withdrawView, "确定", "取消", object : DialogUtils.DialogButtonClickListener {
                    override fun cancelButtonClick() {

                    }

                    override fun sureButtonClick() {
                        // Both fields are required. The presenter receives the account first and
                        // the real name second, matching bindAlipay's parameter order.
                        if (withdrawDialog?.findViewById<EditText>(R.id.et_name)?.text!!.length == 0) {
                            showToast("真实姓名不能为空")
                            return
                        }

                        if (withdrawDialog?.findViewById<EditText>(R.id.et_number)?.text!!.length == 0) {
                            showToast("支付宝账号不能为空")
                            return
                        }

                        presenter.bindAlipay(withdrawDialog?.findViewById<EditText>(R.id.et_number)?.text!!.toString(),
                                withdrawDialog?.findViewById<EditText>(R.id.et_name)?.text!!.toString())
                    }

                })
            }
            // Keeps the reused dialog from being shown twice when the button is tapped again.
            if (!withdrawDialog?.isShowing!!) {
                withdrawDialog?.show()
            }

        } else {
            withdrawApply()
        }
    }

    private fun withdrawApply() {
        showToast("暂时不支持佣金提现")
    }

    fun withdrawSuccess() {
        val intent = Intent()
        // The price is read from the field before finish() closes this screen.
        intent.putExtra("price", getWithdrawPrice())
        startFragment(intent, WithdrawSuccessFragment::class.java)
        UserHelper.getUserInfoByNet()
        finish()
    }

    fun bindAlipaySuccess() {
        // Clearing the flag means a later tap skips the dialog and goes straight to withdrawApply.
        needBindPayNumber = false
        withdrawApply()
    }

    fun updateWithdrawConfig(needBindPayNumber: Boolean) {
        this.needBindPayNumber = needBindPayNumber
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 for the request started in withdrawMoney resumes the flow. Neither
        // the amount check nor the phone check is repeated here.
        if (requestCode == 1 && resultCode == 1) {
            bindAlipayAndWithdraw()
        }
    }

    private fun toStatistics() {
        HttpControl.getInstance().pageView("mine_commission")
    }
}
