/*
 * Shows contact channels, policy links and a logout control on an about page. On create it wires
 * the click handlers and then requests contact data. Once that data arrives, each of the three
 * contact rows shows "type：info", and tapping a row launches a chat or group-join intent chosen by
 * the contact's action. contactBean stays null until the request succeeds, so taps before then, or
 * after a failed request, do nothing. Logout goes through a confirm dialog, refreshes the logout
 * view and closes the page.
 */
package com.lantero.game.modules.mine

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import com.lantero.game.R
import com.lantero.game.base.BaseFragment
import com.lantero.game.base.WebFragment
import com.lantero.game.data.bean.ContactBean
import com.lantero.game.data.bean.ContactData
import com.lantero.game.data.bean.ObjectBean
import com.lantero.game.helper.UserHelper
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe
import com.lantero.game.util.DialogUtils
import com.lantero.game.widget.LxcScripView

class AboutUsFragment : BaseFragment(), View.OnClickListener {

    /**
     * Null until getContact succeeds; both updateView and the row taps read it.
     */
    var contactBean: ContactBean? = null
    /**
     * Counts title taps for the every-tenth check and is never reset, so it keeps counting for as
     * long as this fragment instance lives.
     */
    var count = 0

    override fun bindLayout(): Int = R.layout.fragment_about_us

    override fun onCreate() {
        initView()
        getContactData()
    }

    /**
     * Failures are ignored, so the rows get no contact text and their taps stay inert.
     */
    private fun getContactData() {
        HttpControl.getInstance().getContact(object : RxSubscribe<ObjectBean<ContactBean>>(this) {
            override fun onSuccess(t: ObjectBean<ContactBean>) {
                if (t.isSuccess) {
                    contactBean = t.data
                    updateView()
                }
            }

            override fun onFailed(msg: String) {
            }

        })
    }

    /**
     * Each section is skipped when its contact is null. For example, an action "QQGroup" with info
     * 12345 makes the row read "QQ群：12345".
     */
    private fun updateView() {
        contactBean?.run {
            service_contact?.run {
                view.findViewById<LxcScripView>(R.id.lsv_service).setRightText("${getType(action)}：${info}")
            }
            game_contact?.run {
                view.findViewById<LxcScripView>(R.id.lsv_game).setRightText("${getType(action)}：${info}")
            }
            business_cooperation_contact?.run {
                view.findViewById<LxcScripView>(R.id.lsv_cooperation).setRightText("${getType(action)}：${info}")
            }
        }
    }

    /**
     * A null or empty type gives an empty label, so a row can read "：info". Any action other than
     * "QQGroup" is shown as its raw value.
     */
    private fun getType(type: String?): String {
        if (type.isNullOrEmpty()) {
            return ""
        }
        return when (type) {
            "QQGroup" -> "QQ群"
            else -> type
        }
    }

    private fun initView() {
        setActivityAppBar(R.string.mine_about_us)
        view.findViewById<LxcScripView>(R.id.lsv_version).setRightText("1.0.5")
        view.findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_service_policy).setOnClickListener(this)
        view.findViewById<LxcScripView>(R.id.lsv_service).setOnClickListener(this)
        view.findViewById<LxcScripView>(R.id.lsv_game).setOnClickListener(this)
        view.findViewById<LxcScripView>(R.id.lsv_cooperation).setOnClickListener(this)
        // Every tenth tap on the title opens the regulation page
        mountActivity.titleBar.setTitleTextOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                count++
                if (count % 10 == 0) {
                    startFragment(RegulationFragment::class.java)
                }
            }
        })
        view.findViewById<TextView>(R.id.tv_logout).setOnClickListener(this)
        setLogoutView()
    }

    /**
     * Views are matched by identity against fresh findViewById lookups, so each branch fires only
     * for the view wired in initView.
     */
    override fun onClick(v: View?) {
        when (v) {
            view.findViewById<TextView>(R.id.tv_privacy_policy) -> {
                startFragment(Intent().apply {
                    putExtra("link", "https://h5.app.example/static/agreement/privacy_policy.html")

                }, WebFragment::class.java)
            }
            view.findViewById<TextView>(R.id.tv_service_policy) -> {
                startFragment(Intent().apply {
                    putExtra("link", "https://h5.app.example/static/agreement/user_agreement.html")
                }, WebFragment::class.java)
            }
            // The contact rows do nothing until contactBean has loaded.
            view.findViewById<LxcScripView>(R.id.lsv_service) -> {
                contactBean?.service_contact?.also {
                    addContact(it)
                }
            }
            view.findViewById<LxcScripView>(R.id.lsv_game) -> {
                contactBean?.game_contact?.also {
                    addContact(it)
                }
            }
            view.findViewById<LxcScripView>(R.id.lsv_cooperation) -> {
                contactBean?.business_cooperation_contact?.also {
                    addContact(it)
                }
            }
            view.findViewById<TextView>(R.id.tv_logout) -> {
                // Confirm clears the user, hides the logout view and closes the page; cancel
                // leaves everything as it is.
                DialogUtils.showDefaultDialog(context, "确认信息", "是否要退出登录", "确定", "取消", object : DialogUtils.DialogButtonClickListener {
                    override fun sureButtonClick() {
                        UserHelper.logout()
                        setLogoutView()
                        finish()
                    }

                    override fun cancelButtonClick() {
                    }

                })
            }
        }
    }

    /**
     * key comes from the contact's ext field. An empty key returns without starting anything, and
     * a failing startActivity is caught so the page keeps running when no app handles the URI.
     */
    private fun joinQQGroup(key: String?) {
        if (key.isNullOrEmpty()) {
            return
        }
        val intent = Intent()
        intent.data =
            Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D$key")
        try {
            startActivity(intent)
        } catch (e: Exception) {
            // 未安装手Q或安装的版本不支持
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the layout space, and clickability is set alongside so the
     * hidden view takes no taps.
     */
    private fun setLogoutView() {
        if (UserHelper.isActiveAccount()) {
            view.findViewById<TextView>(R.id.tv_logout).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_logout).isClickable = true
        } else {
            view.findViewById<TextView>(R.id.tv_logout).visibility = View.INVISIBLE
            view.findViewById<TextView>(R.id.tv_logout).isClickable = false
        }
    }

    /**
     * Builds a chat URI from the contact's info and opens it with ACTION_VIEW; empty info returns
     * early.
     */
    private fun addQQ(key: String?) {
        if (key.isNullOrEmpty()) {
            return
        }
        val qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=${key}"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl))
        startActivity(intent)
    }

    /**
     * Both action and info must be non-empty. Group joins then use ext while direct chats use
     * info, and any other action is ignored.
     */
    private fun addContact(contactData: ContactData) {

        if (contactData?.action.isNullOrEmpty() || contactData?.info.isNullOrEmpty()) {
            return
        }
        when (contactData.action) {
            "QQGroup" -> joinQQGroup(contactData.ext)
            "QQ" -> addQQ(contactData.info)
        }

    }

}
