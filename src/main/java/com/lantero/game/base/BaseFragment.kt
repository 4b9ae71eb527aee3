/*
 * Base fragment that inflates its view from a layout id, tracks creation and visibility so a
 * one-time first-visible hook can fire, and forwards toasts, dialogs, navigation, status-bar and
 * network-monitor calls to the host activity by casting it to BaseActivity or
 * FragmentMountActivity. onCreateView builds the view from bindLayout and runs initFragment.
 * onViewCreated then runs onCreate, marks the fragment created and may fire onFirstVisible.
 * onDestroy clears that flag, unregisters from EventBus and disposes pending Rx subscriptions.
 * Many of the forwarders check isActive first, so they do nothing before the view exists or after
 * destruction.
 */
package com.lantero.game.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lantero.game.R
import com.lantero.game.base.mvp.BaseView
import com.lantero.game.data.EventBusMsg

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseFragment : Fragment(), BaseView {
    /**
     * Uses the runtime class, so each subclass gets its own simple name rather than BaseFragment.
     */
    val TAG: String = this::class.java.simpleName

    /**
     * Assigned in onAttach, so reading it before attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
        protected set

    var baseLayout: View? = null

    /**
     * Set true in onViewCreated only after onCreate returns, and false in onDestroy; isActive
     * reads it.
     */
    internal var isCreate: Boolean = false
    /**
     * Created lazily by addDisposable and disposed then nulled by cancelNetRequest.
     */
    private var compositeDisposable: CompositeDisposable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    open fun onViewLoadFinish() {
    }

    override fun isActive(): Boolean {
        // baseLayout is never cleared here, so after onDestroy only isCreate turns this false.
        return baseLayout != null && isCreate
    }

    /**
     * Together with the two flags below, this makes onFirstVisible fire at most once per instance.
     */
    private var isFirstLoad = true

    /**
     *  判断可见性（可见执行首次加载）
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The hint can arrive before the view exists; loadFirst then does nothing and
        // onViewCreated retries it.
        if (isVisibleToUser) {
            isViewVisible = true
            loadFirst()
        } else {
            isViewVisible = false
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    private fun loadFirst() {
      // Needs all three flags. Example: a true hint arrives first with isInitView false, so
      // nothing fires; onViewCreated later sets isInitView and calls this, which fires. A fragment
      // that never gets a true hint never calls onFirstVisible.
      if(isFirstLoad&&isViewVisible&&isInitView){
          isFirstLoad=false
          onFirstVisible()
      }
    }

    open fun onFirstVisible(){

    }

    private var isInitView = false
    private var isViewVisible = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // isCreate is still false here, so isActive-guarded calls such as showToast or
        // startFragment do nothing during onCreate.
        onCreate()
        isCreate = true
        //视图初始化完成
        isInitView = true
        loadFirst()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A bindLayout of 0 skips inflation, leaving baseLayout null unless initFragment calls
        // setContentView(view), and the super view is returned.
        setContentView(bindLayout())
        initFragment()
        return baseLayout ?: super.onCreateView(inflater, container, savedInstanceState)
    }

    open fun initFragment() {}


    /** 布局文件ID*/
    abstract fun bindLayout(): Int

    abstract fun onCreate()

    /** The fragment's view; support-fragment 28 has no requireView of its own. */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView()")


    open fun bindNoNetworkViewId(): Int = R.layout.layout_no_network


    fun setContentView(view: View) {
        baseLayout = view
    }

    fun setContentView(@LayoutRes layoutResID: Int) {
        // Inflates with the activity as context and no parent, so no root layout params are
        // applied from a container.
        if (layoutResID != 0) baseLayout = View.inflate(activity, layoutResID, null)
    }

    override fun onDestroy() {
        isCreate = false
        // The check lets fragments that never called openEvenBus get through destroy without
        // unregistering.
        if (isOpenEvenBus()) EventBus.getDefault().unregister(this)
        // Stops pending subscriptions from delivering results to a destroyed fragment.
        cancelNetRequest()
        super.onDestroy()
    }

    fun setActivityBgColorRes(colorId: Int) {
        (activity as BaseActivity).setActivityBgColorRes(colorId)
    }

    fun finish() {
        (activity as BaseActivity).finish()
    }

    fun exitUnAnim() {
        (activity as BaseActivity).exitUnAnim()
    }

    /**
     * 打开EventBus
     */
    fun openEvenBus() {
        if (!isOpenEvenBus()) {
            // EventBus throws if the same subscriber registers twice, so the guard makes repeat
            // calls harmless.
            EventBus.getDefault().register(this)
        }
    }

    /***
     * 判断是否注册了eventBus
     */
    fun isOpenEvenBus() = EventBus.getDefault().isRegistered(this)

    /**
     * 发送更新不附带数据
     * @param code 判断发送给哪个界面的常量描述
     */
    fun sendEventBusMsg(code: EventBusMsg.CODE) {
        EventBus.getDefault().post(EventBusMsg(code))
    }

    /**
     * 发送更新并附带更新数据
     */
    fun sendEventBusMsg(code: EventBusMsg.CODE, data: Any) {
        EventBus.getDefault().post(EventBusMsg(code, data))
    }

    /**
     * 接收消息处理
     */
    @Subscribe
    open fun onEvent(even: EventBusMsg) {

    }

    fun setStatusBarColor(color: Int) {
        (activity as BaseActivity).setStatusBarColor(color)
    }

    fun setStatusBarColor(color: Int, isHintColor: Boolean) {
        (activity as BaseActivity).setStatusBarColor(color, isHintColor)
    }

    /**
     * 不带返回参数的fragment切换
     * @param fragment 将要添加的fragment类
     */

    fun startFragment(fragment: Class<out BaseFragment>) {
        startFragment(Intent(), fragment)
    }

    /**
     * 不带返回参数的fragment切换
     * @param intent 携带页面切换参数
     * @param fragment 将要添加的fragment类
     */

    fun startFragment(intent: Intent, fragment: Class<out BaseFragment>) {
        // Navigation requested before the view is created or after destroy is silently dropped.
        if (isActive()) {
            (activity as BaseActivity).startFragment(intent, fragment)
        }
    }


    open fun onPreWeb(): Boolean {
        return false
    }


    /***
     * 开启web界面
     */
    fun startWebFragment(url: String, intent: Intent = Intent()) {
        // Writes the URL into the caller's intent under "link", so a passed intent is changed in
        // place.
        intent.putExtra("link", url)
        startFragment(intent, WebFragment::class.java)
    }

    open fun isWebFragment(): Boolean {
        return false
    }

    /**
     * 带返回的fragment切换
     * @param requestCode 返回请求标志
     * @param intent 携带页面切换参数
     * @param fragment 将要添加的fragment类
     */
    fun startFragmentForResult(intent: Intent, requestCode: Int, fragment: Class<out BaseFragment>) {
        if (isActive()) {
            (activity as BaseActivity).startFragmentForResult(intent, requestCode, fragment)
        }
    }

    val mountActivity: FragmentMountActivity
        get() = activity as FragmentMountActivity


    /**
     * Unlike the other showToast overloads, this one forwards without an isActive check.
     */
    override fun showToast(title: String, message: String, isDialog: Boolean) {
        (activity as BaseActivity).showToast(title, message, isDialog)
    }

    /**
     * 快捷显示Toast
     * @param msg 要显示的信息
     * @param bgcolor 背景色
     * @param textcolor 文字颜色
     */
    fun showToast(msg: String, bgcolor: Int, textcolor: Int) {
        if (isActive()) {
            (activity as BaseActivity).showToast(msg, bgcolor, textcolor)
        }
    }

    /**
     * 显示Toast
     * @param msg 弹窗内容
     */
    fun showToast(msg: String) {
        if (isActive()) {
            (activity as BaseActivity).showToast(msg)
        }
    }

    /**
     * 显示弹窗
     * @param msg 弹窗内容
     * @param btnContent 按钮文字
     */
    fun showTips(msg: String, btnContent: String = "确定") {
        if (isActive()) {
            (activity as BaseActivity).showTips(msg, btnContent)
        }
    }


    open fun onPermissionSuccess() {}
    open fun onPermissionError() {}

    /**
     * 网络可用回调
     */
    open fun netAvailable(networkType: Int) {
    }

    /**
     * 网络不可用回调
     */
    open fun netUnAvailable() {
    }

    fun setViewVisible(vararg view: View) {
        view.forEach { it.visibility = View.VISIBLE }
    }

    fun setViewInvisible(vararg view: View) {
        view.forEach { it.visibility = View.INVISIBLE }
    }

    fun setViewGone(vararg view: View) {
        view.forEach { it.visibility = View.GONE }
    }

    fun setActivityAppBar(title: String) {
        mountActivity.setTitleBarEnable(true)
        mountActivity.setTitle(title)
        // The back button finishes the host activity through finish().
        mountActivity.titleBar.setBackOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
    }

    fun setActivityAppBar(@StringRes titleResId: Int) {
        // With no context attached, the title falls back to an empty string.
        setActivityAppBar(context?.resources?.getString(titleResId) ?: "")
    }

    override fun showLoadingDialog() {
        if (isActive()) {
            (activity as BaseActivity).showLoadingDialog()
        }
    }

    override fun closeLoadingDialog() {
        if (isActive()) {
            (activity as BaseActivity).closeLoadingDialog()
        }
    }

    fun closeNetworkMonitor() {
        (activity as BaseActivity).closeNetworkMonitor()
    }

    fun openNetworkMonitor() {
        (activity as BaseActivity).openNetworkMonitor()
    }

    fun isOpenNetworkMonitor() = (activity as BaseActivity).isOpenNetworkMonitor()

    override fun addDisposable(vararg disposables: Disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        // addAll returns false when the container is already disposed; a new container is then
        // built holding the same disposables.
        if (!compositeDisposable!!.addAll(*disposables)) {
            compositeDisposable = CompositeDisposable(*disposables)
        }
    }

    override fun cancelNetRequest() {
        // Nulling the field lets a later addDisposable start a fresh container; with no container
        // this does nothing.
        compositeDisposable?.apply {
            dispose()
            compositeDisposable = null
        }
    }
}
