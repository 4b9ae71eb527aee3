/*
 * Hosts one fragment, named by an intent extra, under a title bar that starts hidden. onCreate
 * builds a vertical layout with the bar above a full-size container, creates the fragment by
 * reflection and adds it there by transaction. After that, view-load, permission, event,
 * activity-result, network and back-key callbacks go on to the fragment, the state all those
 * methods share.
 */
package com.lantero.game.base

import android.content.Intent
import android.graphics.Color
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.lantero.game.R
import com.lantero.game.data.EventBusMsg
import com.lantero.game.widget.AppTitleBar

/**
 * act挂着fm
 */
open class FragmentMountActivity : BaseActivity() {
    var fragment: BaseFragment? = null
    lateinit var view: LinearLayout
    lateinit var titleBar: AppTitleBar
    lateinit var fragmentView: FrameLayout

    override fun onCreate() {
        view = LinearLayout(this)
        view.orientation = LinearLayout.VERTICAL
        setContentView(view)
        titleBar = AppTitleBar(this)
        titleBar.visibility = View.GONE
        fragmentView = FrameLayout(this)
        // The container needs an id because init adds the fragment to the view with this id.
        fragmentView.id = R.id.action_fragment_id
        // A new FrameLayout normally has no layout params yet, so the null branch builds
        // MATCH_PARENT ones; otherwise the existing ones are resized.
        var param = fragmentView.layoutParams
        if (param == null) {
            param = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            param.width = ViewGroup.LayoutParams.MATCH_PARENT
            param.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        fragmentView.layoutParams = param
        // The title bar is added first so it sits above the fragment container in the vertical
        // layout.
        view.addView(titleBar)
        view.addView(fragmentView)
        // The extra under fragmentTag must name a BaseFragment subclass with a no-argument
        // constructor, or the lookup or cast throws.
        fragment = Class.forName(intent.getStringExtra(fragmentTag))
                .newInstance() as BaseFragment
        init(fragment)
    }

    override fun onViewLoadFinish() {
        super.onViewLoadFinish()
        fragment?.onViewLoadFinish()
    }

    private fun init(f: BaseFragment?) {
        if (f != null) {
            supportFragmentManager.beginTransaction()
                    .add(fragmentView.id, f)
                    .commit()
        }
    }

    override fun onPermissionSuccess() {
        super.onPermissionSuccess()
        fragment?.onPermissionSuccess()
    }

    override fun onPermissionError() {
        super.onPermissionError()
        fragment?.onPermissionError()
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // Any title call shows the bar and makes both it and the status bar transparent.
        setTitleBarEnable(true)
        titleBar.setTitleText(title?.toString())
    }

    fun setbgColorRes(@DrawableRes res: Int) {
        fragmentView.setBackgroundResource(res)
    }

    fun setbgColor(@ColorInt color: Int) {
        fragmentView.setBackgroundColor(color)
    }

    override fun onEvent(even: EventBusMsg) {
        fragment?.onEvent(even)
    }

    fun setTitleBarEnable(isVisible: Boolean) {
        if (isVisible) {
            titleBar.visibility = View.VISIBLE
            setStatusBarColor(Color.TRANSPARENT)
            titleBar.isTransparentBar(true)
        } else {
            titleBar.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only a web fragment gets the back key first; onPreWeb returning true means it handled
        // the press, so the default handling is skipped.
        return if (fragment?.isWebFragment()!! && keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragment?.onPreWeb()!!) {//如果返回消化了什么都不做
                true
            } else {
                super.onKeyDown(keyCode, event)
            }
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun netUnAvailable() {
        fragment?.netUnAvailable()
    }

    override fun netAvailable(networkType: Int) {
        fragment?.netAvailable(networkType)
    }

    override fun bindNoNetworkViewId(): Int {
        // The default no-network layout is used when the expression yields null, for example when
        // no fragment is mounted.
        return fragment?.bindNoNetworkViewId() ?: R.layout.layout_no_network
    }
}
