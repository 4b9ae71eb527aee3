/*
 * Holds one WeChat and one QQ login strategy; only the Context constructor creates them, and the
 * no-argument constructor leaves both unset.
 */
package com.peldevia.tpos.login

import android.content.Context
import com.peldevia.tpos.login.qq.QQLogin
import com.peldevia.tpos.login.wechat.WeChatLogin

class TposLoginHelper() {

    lateinit var wxLogin: WeChatLogin
    lateinit var qqLogin: QQLogin

    constructor(context: Context) : this() {
        wxLogin = WeChatLogin(context)
        qqLogin = QQLogin(context)
    }
}
