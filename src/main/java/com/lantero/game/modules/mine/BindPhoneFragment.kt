/*
 * Binds a phone number to the current account through BindPhonePresenter. On create it wires the
 * clicks and requests a graph code image, and tapping the image fetches a new one. Send-code and
 * bind each check the phone field before calling the presenter. The presenter then calls back
 * sendVerifyCodeSuccess, which starts a 60-second resend lockout, or bindPhoneSuccess, which
 * refreshes user info and closes the activity with result 1. The countdown helper is built in
 * initView and stopped in onDestroy.
 */
package com.lantero.game.modules.mine

import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.lantero.game.R
import com.lantero.game.base.mvp.MvpFragment
import com.lantero.game.helper.TimerCountDownHelper
import com.lantero.game.helper.UserHelper
import com.lantero.game.util.StringUtils

class BindPhoneFragment : MvpFragment<BindPhonePresenter>(), View.OnClickListener {

    /**
     * Assigned in initView during onCreate; start and stop rely on that having run.
     */
    private lateinit var countDownHelper: TimerCountDownHelper

    override fun bindLayout(): Int = R.layout.fragment_bind_phone

    override fun bindPresenter(): BindPhonePresenter = BindPhonePresenter()

    override fun onCreate() {
        initView()
        presenter.getGraphCodeImage()
    }

    private fun initView() {
        view.findViewById<TextView>(R.id.tv_send_code).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.iv_bind_phone).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.iv_graph_code).setOnClickListener(this)
        // While counting, the send button is unclickable, grey and shows the seconds left; on
        // finish its label, colour and clickability come back.
        countDownHelper = TimerCountDownHelper().setCountDownListener(object : TimerCountDownHelper.CountDownListener {
            override fun onStart() {
                view.findViewById<TextView>(R.id.tv_send_code).isClickable = false
                view.findViewById<TextView>(R.id.tv_send_code).setTextColor(resources.getColor(R.color.base_subtitle_text_color))
            }

            override fun onFinish() {
                view.findViewById<TextView>(R.id.tv_send_code).text = context?.getText(R.string.mine_send_verify_code)
                view.findViewById<TextView>(R.id.tv_send_code).isClickable = true
                view.findViewById<TextView>(R.id.tv_send_code).setTextColor(resources.getColor(R.color.base_title_text_color))
            }

            override fun onCount(time: Long) {
                view.findViewById<TextView>(R.id.tv_send_code).text = String.format("${time}秒")
            }

        }).setTimeSeconds(60)
    }

    override fun onClick(v: View?) {
        when (v) {
            view.findViewById<TextView>(R.id.tv_send_code) -> {
                if (view.findViewById<EditText>(R.id.et_phone).text.isEmpty()) {
                    showToast("电话号码不能为空")
                    return
                }
                if (!StringUtils.isMobile(view.findViewById<EditText>(R.id.et_phone).text.toString())) {
                    showToast("电话号码格式不正确")
                    return
                }
                // Only the phone is checked here; the graph code text is passed as typed, empty
                // included.
                presenter.sendVerifyCode(view.findViewById<EditText>(R.id.et_phone).text.toString(), view.findViewById<EditText>(R.id.et_graph).text.toString())
            }
            view.findViewById<ImageView>(R.id.iv_bind_phone) -> {
                if (view.findViewById<EditText>(R.id.et_phone).text.isEmpty()) {
                    showToast("电话号码不能为空")
                    return
                }
                if (!StringUtils.isMobile(view.findViewById<EditText>(R.id.et_phone).text.toString())) {
                    showToast("电话号码格式不正确")
                    return
                }
                // Binding requires the phone and the SMS code but not the graph code.
                if (view.findViewById<EditText>(R.id.et_code).text.isEmpty()) {
                    showToast("验证码不能为空")
                    return
                }
                presenter.bindPhone(view.findViewById<EditText>(R.id.et_phone).text.toString(), view.findViewById<EditText>(R.id.et_code).text.toString())
            }
            view.findViewById<ImageView>(R.id.iv_close) -> {
                finish()
            }
            view.findViewById<ImageView>(R.id.iv_graph_code) -> {
                presenter.getGraphCodeImage()
            }
        }
    }

    /**
     * Posts to the UI thread so callers on other threads can use it; with no activity attached,
     * the image is dropped.
     */
    fun setGraphCode(bitmap: Bitmap) {
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                view.findViewById<ImageView>(R.id.iv_graph_code).setImageBitmap(bitmap)
            }

        })
    }

    /**
     * Called once a code has been sent; starts the 60-second lockout.
     */
    fun sendVerifyCodeSuccess() {
        countDownHelper.start()
    }

    fun bindPhoneSuccess() {
        showToast("绑定成功")
        UserHelper.getUserInfoByNet()
        // Sets result 1 on the host activity before finishing it, so its caller can tell this
        // outcome apart.
        mountActivity.setResult(1)
        mountActivity.finish()
    }

    override fun onDestroy() {
        // Stopping first keeps the timer from updating the views of a destroyed fragment.
        countDownHelper.stop()
        super.onDestroy()
    }
}
