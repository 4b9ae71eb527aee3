/*
 * Runs the WeChat sign-in screen. A tap on the login image asks TposHelper for a WeChat
 * authorization code, and the success callback moves to the UI thread and passes the code to
 * LoginPresenter. The presenter calls back into wechatLoginSuccess with the server's LoginBean.
 * That method stores the session, then either opens MainActivity or follows the JumpBean from the
 * launching intent, and closes this screen. The two text links open web pages instead.
 */
package com.lantero.game.modules.mine.login

import android.content.Intent
import android.graphics.Color
import android.view.View

import com.lantero.game.R
import com.lantero.game.base.BaseActivity
import com.lantero.game.base.mvp.MvpFragment
import com.lantero.game.data.bean.JumpBean
import com.lantero.game.data.bean.LoginBean
import com.lantero.game.helper.SplashJumpPageHelper
import com.lantero.game.helper.UserHelper
import com.lantero.game.modules.MainActivity
import com.lantero.game.util.AppUtil
import com.lantero.game.util.Logger
import com.lantero.game.util.SPUtils
import com.google.gson.Gson
import com.peldevia.tpos.TposHelper
import com.peldevia.tpos.base.BaseResponse
import com.peldevia.tpos.login.LoginCallback
import com.peldevia.tpos.login.LoginRequestBody
import com.peldevia.tpos.login.model.TposLoginResponse
import com.lanrenia.report.ReportAPI
import kotlinx.android.synthetic.main.fragment_login.*

class LoginFragment : MvpFragment<LoginPresenter>(), View.OnClickListener {
    // Parsed from the launching activity's "data" extra the first time wechatLoginSuccess reads
    // it. When the extra is absent, Gson returns null, and that null selects the MainActivity
    // path.
    private val jumpBean by lazy {
        Gson().fromJson(
            mountActivity.intent.getStringExtra("data"),
            JumpBean::class.java
        )
    }

    override fun bindPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_login
    }

    override fun onCreate() {
        setStatusBarColor(Color.TRANSPARENT)
        initView()
    }

    private fun initView() {
        iv_login.setOnClickListener(this)
        tv_agreement.setOnClickListener(this)
        tv_privacy_policy.setOnClickListener(this)
    }

    private fun wxLogin() {
        TposHelper.getInstance().login(
            TposHelper.Type.WECHAT,
            LoginRequestBody(),
            object : LoginCallback {
                // The callback may arrive off the main thread, so the code is handed to the UI
                // thread before the presenter and its dialogs are touched.
                override fun onLoginSuccess(tposResponse: TposLoginResponse) {
                    (mContext as BaseActivity).runOnUiThread {
                        Logger.log("code received")
                        wxLoginSuccess(tposResponse)
                    }
                }

                override fun onLoginCancel(response: BaseResponse) {
                    // An empty error message is replaced with a fixed fallback text so the toast
                    // is never blank; onLoginError does the same with its own text.
                    if (response.errorMessage.isNullOrEmpty()) {
                        response.errorMessage = "登录取消"
                    }
                    showToast(response.errorMessage)
                }

                override fun onLoginError(response: BaseResponse) {
                    if (response.errorMessage.isNullOrEmpty()) {
                        response.errorMessage = "登录失败"
                    }
                    showToast(response.errorMessage)
                }
            })
    }

    internal fun wxLoginSuccess(response: TposLoginResponse) {
        presenter.wechatLogin(response.wxCode)
    }

    override fun onClick(v: View) {
        // When AppUtil.onClickSynchronized() returns false the click is dropped, so none of the
        // three targets react.
        if (!AppUtil.onClickSynchronized())
            return
        when (v) {
            iv_login -> wxLogin()
            tv_agreement -> {
                this.startWebFragment("https://h5.app-host.example/static/agreement/user_agreement.html")
            }
            tv_privacy_policy -> {
                this.startWebFragment("https://h5.app-host.example/static/agreement/privacy_policy.html")
            }
        }
    }

    // Does nothing for null. Otherwise it navigates through SplashJumpPageHelper and sets
    // is_first_start to false, which the MainActivity path does not do.
    private fun jumpPage(data: JumpBean?) {
        data?.let {
            SplashJumpPageHelper.jumpPage(mContext as BaseActivity, it)
            SPUtils.save("is_first_start", false)
        }
    }

    // Marks the user logged in and persists the token first, then updates user info, reports the
    // registration and fetches the extra token. Only after that does it navigate and finish this
    // screen.
    fun wechatLoginSuccess(bean: LoginBean) {
        UserHelper.mIsLogin = true
        SPUtils.save("token", bean.token)
        UserHelper.updateUserInfo(bean.member)
        ReportAPI.getInstance().onRegister("wechat")
        UserHelper.getAndSetBaoquToken()
        if (jumpBean == null)
            startActivity(Intent(mContext, MainActivity::class.java))
        else jumpPage(jumpBean)
        finish()
    }
}
