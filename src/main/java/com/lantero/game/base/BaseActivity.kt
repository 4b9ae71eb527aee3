/*
 * Base screen for the app's activities: it wraps whatever layout a subclass sets in a FrameLayout,
 * so a lazily inflated no-network view can be laid over the content while a connectivity broadcast
 * receiver reports the network as lost, and removed when it returns. It also holds shared helpers
 * for EventBus, toasts and dialogs, runtime permissions, a single loading dialog, and RxJava
 * disposables that are dropped in onDestroy. Subclasses build their UI in the abstract onCreate().
 * The network receiver is only registered through the two-argument onCreate or openNetworkMonitor,
 * and it is unregistered in onDestroy or closeNetworkMonitor.
 */
package com.lantero.game.base

import android.annotation.TargetApi
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import com.lantero.game.R
import com.lantero.game.base.mvp.BaseView
import com.lantero.game.component.networkmonitor.InternetReceiver
import com.lantero.game.data.EventBusMsg
import com.lantero.game.util.AppUtil
import com.lantero.game.util.DialogUtils
import com.lantero.game.util.StatusbarUtils
import com.lanrenia.report.ReportAPI

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseActivity : AppCompatActivity(), BaseView {

    /**
     * Root container created in setContentView; removeNoNetworkView adds the overlay to it and the
     * snackbar toast is anchored on it. It is null before setContentView and after onDestroy.
     */
    var baseLayout: FrameLayout?=null

    /**
     * Simple name of the runtime subclass, not of BaseActivity.
     */
    val TAG: String = this.javaClass.simpleName

    private var internetReceiver: InternetReceiver? = null

    private var networkStatusListener: InternetReceiver.InternetStatusListener? = null

    private var mDialog: Dialog? = null

    /**
     * Becomes true on the first loss of connectivity. Connectivity events before any loss are
     * ignored, so no network callbacks fire for the initial broadcast.
     */
    private var isReconnect = false

    private var isOpenNetworkMonitor = true

    private var compositeDisposable: CompositeDisposable? = null

    /**
     * Extra key under which startFragmentForResult passes the fragment class name to
     * FragmentMountActivity.
     */
    val fragmentTag = "fromFragment"

    private val PERMISSION_CODE = 0x22

    /**
     * The status bar and navigation bar colours are set before the subclass's onCreate() runs, so
     * a subclass can override them there. The report call comes after the subclass has built its
     * layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置状态栏背景白色
        setStatusBarColor(Color.WHITE)
        //设置虚拟按键背景
        StatusbarUtils.setNavigationBar(window,resources.getColor(R.color.nativebar_bg_color))

        this.onCreate()

        ReportAPI.getInstance().onActivityCreate(this)


    }

    /**
     * isPreInit为true时执行本类完整的onCreate流程,否则只调用父类onCreate
     * 之后初始化网络监听
     */
    fun onCreate(savedInstanceState: Bundle?, isPreInit: Boolean) {
        // With isPreInit the full base flow above runs, including the subclass's onCreate();
        // otherwise only the framework's onCreate runs. In both cases the network monitor is
        // registered afterwards.
        if (isPreInit)
            onCreate(savedInstanceState)
        else
            super.onCreate(savedInstanceState)

        initNetworkMonitor()
    }

    /**
     * 初始化网络监听广播
     */
    private fun initNetworkMonitor() {
        if (isOpenNetworkMonitor) {
            networkStatusListener = object : InternetReceiver.InternetStatusListener {
                // When connectivity comes back after a recorded loss, addNoNetworkView takes the
                // overlay out and forwards the event to the subclass hook.
                override fun netAvailable(networkType: Int) {
                    if (isReconnect)
                        addNoNetworkView(networkType)
                }

                // On loss the flag is set, so that the next available event counts as a reconnect,
                // and the overlay is shown.
                override fun netUnAvailable() {
                    isReconnect = true
                    removeNoNetworkView()
                }
            }
            internetReceiver = InternetReceiver().setNetStatusListener(networkStatusListener)
            val filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            registerReceiver(internetReceiver, filter)
        }
    }

    /**
     * Registers only when not already registered, so repeated calls are harmless. Exceptions from
     * registration are swallowed.
     */
    open fun openEvenBus() {
        try {
            if (!isOpenEvenBus()) {
                EventBus.getDefault().register(this@BaseActivity)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 关闭当前界面网络监听  子类调用
     */
    fun closeNetworkMonitor() {
        // Unregisters only while the monitor is active. Nulling the listener afterwards makes
        // isOpenNetworkMonitor() false, so onDestroy will not unregister a second time.
        if (isOpenNetworkMonitor()) {
            unregisterReceiver(internetReceiver)
        }
        isOpenNetworkMonitor = false
        networkStatusListener = null
        internetReceiver = null
    }

    /**
     * 子类重新开启广播
     */
    fun openNetworkMonitor() {
        if (isOpenNetworkMonitor()) return
        isOpenNetworkMonitor = true
        initNetworkMonitor()
    }

    /**
     * 当前界面是否需要网络监听
     */
    fun isOpenNetworkMonitor() = isOpenNetworkMonitor && networkStatusListener != null

    /**
     * EventBus是否已注册
     */
    open fun isOpenEvenBus() = EventBus.getDefault().isRegistered(this)

    /**
     * Inflates the layout without a parent and routes it through the View overload, so resource
     * layouts are also wrapped in baseLayout.
     */
    override fun setContentView(layoutResID: Int) {
        setContentView(View.inflate(this, layoutResID, null))
    }

    private var noNetworkView: View? = null

    override fun setContentView(view: View?) {
        // The wrapper FrameLayout lets the no-network view be stacked on top of the page later,
        // because children added later draw above earlier ones.
        baseLayout = FrameLayout(this)
        baseLayout?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        baseLayout?.addView(view)
        super.setContentView(baseLayout)
        view?.apply {
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // The listener removes itself on the first layout pass, so onViewLoadFinish
                    // runs once per setContentView call.
                    v.removeOnLayoutChangeListener(this)
                    onViewLoadFinish()
                }
            })
        }

    }

    open fun onViewLoadFinish() {}


    /**
     * 布局
     */
    abstract fun onCreate()


    override fun onDestroy() {
        // Unregisters EventBus and the receiver only if each is active, then disposes pending Rx
        // work before the framework teardown.
        baseLayout = null
        if (isOpenEvenBus())
            EventBus.getDefault().unregister(this@BaseActivity)
        if (isOpenNetworkMonitor())
            unregisterReceiver(internetReceiver)
        mDialog?.dismiss()
        mDialog = null
        cancelNetRequest()
        super.onDestroy()
    }

    open fun netAvailable(networkType: Int) {}

    open fun netUnAvailable() {}

    open fun bindNoNetworkViewId(): Int = R.layout.layout_no_network

    /**
     * The activity stops counting as active once it is destroyed; the UI helpers below check this
     * before touching windows or dialogs.
     */
    override fun isActive() = !isDestroyed

    /**
     * 设置背景颜色
     * @param colorId 直接传递资源ID值(例如：R.color.xxx)
     */
    fun setActivityBgColorRes(colorId: Int) {
        window.setBackgroundDrawableResource(colorId)
    }

    /**
     * EventBus发送简单消息
     */
    fun sendEventBusMsg(code: EventBusMsg.CODE) {
        EventBus.getDefault().post(EventBusMsg(code))
    }

    /**
     * 接受EventBus消息事件,具体实现在子Activity中
     */
    @Subscribe
    open fun onEvent(even: EventBusMsg) {}

    /**
     * EventBus发送带数据的消息
     */
    fun sendEventBusMsg(code: EventBusMsg.CODE, data: Any) {
        EventBus.getDefault().post(EventBusMsg(code, data))
    }


    /**
     * 跳转Fragment界面
     */
    fun startFragment(fragment: Class<out BaseFragment>) {
        startFragment(Intent(), fragment)
    }

    fun startFragment(intent: Intent, fragment: Class<out BaseFragment>) {
        startFragmentForResult(intent, -1, fragment)
    }

    /**
     * The requested fragment is hosted by FragmentMountActivity. With requestCode -1 (the two
     * callers above), Android delivers no result, so this acts like a plain startActivity.
     */
    fun startFragmentForResult(intent: Intent, requestCode: Int, fragment: Class<out BaseFragment>) {
        intent.putExtra(fragmentTag, fragment.name)
        intent.setClass(this, FragmentMountActivity::class.java)
        startActivityForResult(intent, requestCode)
    }


    override fun showToast(title: String, message: String, isDialog: Boolean) {
        if (isDialog) {
            DialogUtils.showDefaultDialog(this,
                    title,
                    message,
                    getString(R.string.dialog_text_ok), null, null)
        } else {
            // A non-empty message wins over the title. For example, message "" with title "Saved"
            // shows "Saved".
            showToast(when {
                !TextUtils.isEmpty(message) -> message
                else -> title
            })
        }
    }

    override fun getContext(): Context {
        return this
    }

    /**
     * 吐司提示
     */
    fun showToast(msg: String, bgcolor: Int, textcolor: Int) {
        // Empty messages are dropped. If the snackbar in baseLayout throws, for example before
        // setContentView, a plain short Toast is shown instead.
        if (TextUtils.isEmpty(msg)) return
        if (isActive()) {
            try {
                AppUtil.showSnackbarToast(baseLayout, msg, bgcolor, textcolor)
                AppUtil.closeSoftInput(this)
            } catch (ex: Exception) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun showToast(msg: String) {
        if (isActive())
            showToast(msg, resources.getColor(R.color.colorPrimary), Color.WHITE)
    }


    /**
     * The default button text is the literal "确定".
     */
    fun showTips(msg: String, btnContent: String = "确定") {
        if (isActive())
            DialogUtils.createTipsDialog(getContext(), msg, btnContent).show()
    }


    fun setStatusBarColor(color: Int) {
        if (isActive())
            StatusbarUtils.setStatusBarColor(this.window, color)
    }

    fun setStatusBarColor(color: Int, isHintColor: Boolean) {
        if (isActive())
            StatusbarUtils.setStatusBarColor(this.window, color, isHintColor)
    }


    open fun onPermissionError() {
        showMissingPermissionDialog()
    }

    open fun onPermissionSuccess() {

    }

    /**
     * On API levels above LOLLIPOP, every permission is checked. Any denied one triggers a request
     * for the whole set, and the outcome then arrives in onRequestPermissionsResult.
     * onPermissionSuccess is called here only if all permissions were already granted. On API 21
     * and lower it is called straight away.
     */
    fun getPermission(vararg permissions: String) {
        if (isActive()) {
            var isSuccess = true
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                permissions.forEach {
                    if (ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_DENIED) {
                        isSuccess = false
                    }
                }

                if (isSuccess)
                    onPermissionSuccess()
                else
                    ActivityCompat.requestPermissions(this, permissions, PERMISSION_CODE)
            } else {
                onPermissionSuccess()
            }
        }
    }

    /**
     * 显示提示打开权限
     */
    private fun showMissingPermissionDialog() {
        if (isActive()) {
            DialogUtils.showDefaultDialog(this, "权限授权提示"
                    , "当前应用缺少必要权限。会导致相关功能无法使用\n请点击 设置 > 权限 打开所需权限\n再返回应用即可。"
                    , "取消", "去设置"
                    , object : DialogUtils.DialogButtonClickListener {
                // This callback opens the system app-details settings page for this package, where
                // the user can grant permissions; sureButtonClick does nothing.
                override fun cancelButtonClick() {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.parse("package:$packageName")
                    startActivity(intent)
                }

                override fun sureButtonClick() {

                }
            })

        }
    }


    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray) {
        // Only results for PERMISSION_CODE are handled here. An empty grantResults array, as for
        // an interrupted request, triggers neither callback. Any single non-granted entry makes
        // the whole request a failure.
        if (requestCode == PERMISSION_CODE) {
            var isSuccess = true
            if (grantResults.isNotEmpty()) {
                grantResults
                        .filter { it != PackageManager.PERMISSION_GRANTED }
                        .forEach { isSuccess = false }
                if (isSuccess) {
                    onPermissionSuccess()
                } else {
                    onPermissionError()
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }


    /**
     * 结束当前页面动画
     */
    fun exitUnAnim() {
        // Setting both transition animations to 0 right after finish closes the page with no exit
        // animation.
        finish()
        overridePendingTransition(0, 0)
    }

    /**
     * 显示加载动画
     */
    override fun showLoadingDialog() {
        if (isActive()) {
            AppUtil.closeSoftInput(this)
            // Any previous dialog is dismissed first, so at most one loading dialog is tracked and
            // shown.
            if (mDialog != null) {
                mDialog?.dismiss()
                mDialog = null
            }
            mDialog = createRequestDialog(this)
            mDialog?.show()
        }
    }

    /**
     * 关闭加载中dialog
     */
    override fun closeLoadingDialog() {
        if (isActive()) {
            if (mDialog != null) {
                mDialog?.dismiss()
                mDialog = null
            }
        }
    }

    /**
     * 初始化加载中Dialog
     */
    private fun createRequestDialog(context: Context): Dialog {
        // A touch outside the dialog does not close it, but cancelling it, for example with the
        // back key, finishes the whole activity.
        val dialog = Dialog(context, R.style.loadingDialog)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnCancelListener {
            finish()
        }
        dialog.setContentView(R.layout.dialog_loading)
        return dialog
    }

    /**
     * 网络重新链接
     */
    private fun addNoNetworkView(networkType: Int) {
        // Despite the name, this takes the overlay out of baseLayout and then forwards the
        // available event with its network type to the subclass.
        baseLayout?.removeView(getNetworkView())
        netAvailable(networkType)
    }


    private fun getNetworkView(): View? {
        // The overlay is inflated once from bindNoNetworkViewId() and reused for every later loss.
        if (noNetworkView == null) {
            noNetworkView = View.inflate(this, bindNoNetworkViewId(), null)
            // 拦截触摸事件,避免点击穿透到下层页面
            noNetworkView?.setOnTouchListener { _, _ ->
                true
            }
        }
        return noNetworkView
    }

    /**
     * 网络断开,显示无网络页面
     */
    open fun removeNoNetworkView() {
        // Stacks the overlay on top of the page content inside baseLayout, then notifies the
        // subclass.
        if (getNetworkView()?.parent == null)
            baseLayout?.addView(getNetworkView())
        netUnAvailable()
    }

    override fun onResume() {
        super.onResume()
        ReportAPI.getInstance().onActivityResume(this);
    }

    override fun onPause() {
        super.onPause()
        ReportAPI.getInstance().onActivityPause(this);
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ReportAPI.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    override fun addDisposable(vararg disposables: Disposable) {
        // The container is created on first use. If addAll returns false because the container was
        // already disposed, a new container is built from these disposables.
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        if (compositeDisposable?.addAll(*disposables) == false)
            compositeDisposable = CompositeDisposable(*disposables)
    }

    override fun cancelNetRequest() {
        if (compositeDisposable != null) {
            // Disposes all tracked work and drops the container, so the next addDisposable starts
            // with a fresh one.
            compositeDisposable?.dispose()
            compositeDisposable = null
        }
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

}
