/*
 * Shows the key/value pairs from PhoneInfoUtil as rows in a titled list screen. Tapping a row
 * either copies its value or starts a withdrawal. onCreate fills the shared list, and bindAdapter
 * hands that same list to RegulationAdapter, so the positions passed to onRVItemClick index the
 * rows shown. Withdrawal results arrive through an RxSubscribe callback and are only reported by
 * toast.
 */
package com.lantero.game.modules.mine

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lantero.game.R
import com.lantero.game.base.BaseListFragment
import com.lantero.game.data.bean.EmptyDataBean
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe
import com.lantero.game.util.PhoneInfoUtil

class RegulationFragment : BaseListFragment<MinePresenter>() {
    lateinit var adapter: RegulationAdapter
    var list: ArrayList<Regulation> = arrayListOf()
    override fun onCreate() {
        mountActivity.run {
            setTitleBarEnable(true)
            titleBar.setBackOnClickListener { this@RegulationFragment.finish() }
            titleBar.setTitleText("Assist View")
        }
        // Each pair becomes one row, in the order the pairs are iterated. A null value is replaced
        // by fixed fallback text, so Regulation always gets a non-null String.
        for ((k, v) in PhoneInfoUtil.combineParams()) {
            list.add(Regulation(k, v ?: "未知"))
        }
    }

    override fun bindPresenter(): MinePresenter = MinePresenter()

    /**
     * Passes the fragment's own list rather than a copy, so adapter rows and click positions refer
     * to the same objects.
     */
    override fun bindAdapter(): RegulationAdapter = RegulationAdapter(list)

    override fun onRefresh() {

    }

    override fun onLoadMore() {

    }

    override fun onRVItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, isChild: Boolean) {
        // Only a row whose name is exactly "withdraw" sends a request, using its value string as
        // the amount. Every other row is copied.
        if (list[position].name == "withdraw") {
            showToast("正在提现" + list[position].value + "元")
            toWithdraw(list[position].value)
        } else {
            copyToClipboard(list[position].value, list[position].name)
        }
    }

    private fun toWithdraw(price: String) {
        // A response that arrives with isSuccess false shows the server's msg instead of the
        // success toast.
        HttpControl.getInstance().wechatWithdraw(price, object : RxSubscribe<EmptyDataBean>() {
            override fun onSuccess(t: EmptyDataBean) {
                if (t.isSuccess) {
                    showToast("提现成功")
                } else {
                    showToast(t.msg)
                }
            }

            override fun onFailed(msg: String) {
                showToast(msg)
            }
        })
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun copyToClipboard(text: String, tag: String) {
        // Newer API levels use the content ClipboardManager with ClipData, and older ones fall
        // back to the text ClipboardManager. Both branches throw TypeCastException when the
        // fragment has no activity.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            val cmb: ClipboardManager = activity?.getSystemService(Context.CLIPBOARD_SERVICE)
                    as ClipboardManager? ?: throw TypeCastException("null cannot be cast to non-null type android.content.ClipboardManager")
            cmb.primaryClip = ClipData.newPlainText("text", text)
        } else {
            val cmb: android.text.ClipboardManager = activity?.getSystemService(Context.CLIPBOARD_SERVICE)
                    as android.text.ClipboardManager? ?: throw TypeCastException("null cannot be cast to non-null type android.text.ClipboardManager")
            cmb.text = text
        }
        // The toast names the row's key, not the copied value.
        showToast(tag + "\n已复制到粘贴板")
    }

    class RegulationAdapter(data: MutableList<Regulation>?) : BaseQuickAdapter<Regulation, BaseViewHolder>(R.layout.item_log, data) {
        override fun convert(helper: BaseViewHolder, item: Regulation) {
            // Binds name and value into the two text views of the item_log layout.
            helper.setText(R.id.log_title, item.name)
                    .setText(R.id.log_value, item.value)
        }
    }

    class Regulation(var name: String, var value: String)

    override fun onDestroy() {
        super.onDestroy()
        System.gc()
    }
}
