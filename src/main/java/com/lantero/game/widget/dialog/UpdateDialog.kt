/*
 * Shows an app-update prompt and runs the APK download through a bound LoadApkService. The
 * constructor starts and binds the service, builds the dialog and wires the download button.
 * setViewData then fills the dialog from an UpdateInfo, and show() displays it. A download tap
 * hands the URL to the service once the service has connected and a URL exists, and the service's
 * listener reports progress back to the button and the tip text. onDestroy unbinds only when a
 * bind succeeded, so the owner should call it when finished with the dialog.
 */
package com.lantero.game.widget.dialog

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lantero.game.R
import com.lantero.game.data.bean.UpdateInfo
import com.lantero.game.service.LoadApkService
import com.lantero.game.util.DialogUtils
import com.lantero.game.widget.DownloadProgressButtonBar
import java.io.File

class UpdateDialog(private var mContext: Context) {

    /**
     * Read by the download click; while it is null, which it is until setViewData runs, tapping
     * download does nothing.
     */
    var updateInfo: UpdateInfo? = null

    /**
     * Set only once the service connects; a download tap before that does nothing.
     */
    private lateinit var mService: LoadApkService
    private var mConnection: ServiceConnection
    /**
     * True only when bindService reported success; onDestroy relies on it so unbindService runs at
     * most once per successful bind.
     */
    var isBind = false
    var dialog: Dialog
    private val onClickListener: View.OnClickListener

    init {
        mConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                // The binder must be a LoadApkService.LoadBinder; any other binder makes this cast
                // throw.
                mService = (service as LoadApkService.LoadBinder).service

            }

            override fun onServiceDisconnected(name: ComponentName) {

            }
        }
        // Any exception from starting or binding is swallowed, leaving isBind false and mService
        // unset, so later download taps return early.
        try {
            var intent = Intent(mContext, LoadApkService::class.java)
            // Because the service is started as well as bound, unbinding in onDestroy does not by
            // itself stop it.
            mContext.startService(intent)
            isBind = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {

        }


        dialog = DialogUtils.createDialog(
            mContext,
            View.inflate(mContext, R.layout.dialog_update, null)
        )
        // One listener serves both buttons; the clicked view is matched against the dialog's views
        // by equality.
        onClickListener = View.OnClickListener { v ->
            when (v) {
                dialog.findViewById<DownloadProgressButtonBar>(R.id.pbb_download) -> {
                    updateInfo?.let {
                        if (TextUtils.isEmpty(it.download_url)) return@OnClickListener
                        // Returns early if the service has not connected yet, which avoids
                        // touching an uninitialized lateinit field.
                        if (!::mService.isInitialized) return@OnClickListener

                        dialog.findViewById<TextView>(R.id.tv_download_tips).visibility =
                            View.VISIBLE
                        dialog.findViewById<TextView>(R.id.tv_download_tips).text =
                            mContext.getString(R.string.mine_new_version_downloading)
                        downloadNewVersionApk(
                            it.download_url,
                            v as DownloadProgressButtonBar
                        )
                    }
                }

                dialog.findViewById<ImageView>(R.id.iv_update_close) -> {
                    dismiss()
                }

                else -> {

                }
            }

        }
        // Only the download button is wired here; the close button gets the listener in
        // setViewData, and only for updates that are not forced.
        dialog.findViewById<DownloadProgressButtonBar>(R.id.pbb_download)
            .setOnClickListener(onClickListener)
        dialog.findViewById<TextView>(R.id.tv_update_content).movementMethod =
            ScrollingMovementMethod.getInstance()
        dialog.create()
    }

    fun setViewData(updateInfo: UpdateInfo) {

        this.updateInfo = updateInfo
        // For a forced update, back and outside taps cannot cancel the dialog, and the close icon
        // is never given a listener or made visible here, so downloading is the only action.
        if (updateInfo.isForceUpdate()) {
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
        } else {
            dialog.findViewById<ImageView>(R.id.iv_update_close)
                .setOnClickListener(onClickListener)
            dialog.findViewById<ImageView>(R.id.iv_update_close).visibility = View.VISIBLE
        }

        // Version and size go through format strings, while the description is set raw and can
        // scroll thanks to the movement method set in init.
        dialog.findViewById<TextView>(R.id.tv_update_version).text =
            mContext.getString(R.string.mine_new_version, updateInfo.version)
        dialog.findViewById<TextView>(R.id.tv_apk_size).text =
            mContext.getString(R.string.mine_apk_size, updateInfo.size)
        dialog.findViewById<TextView>(R.id.tv_update_content).text = updateInfo.description
    }

    /**
     * 下载新版本的apk
     * @param url
     * @param buttonBar
     */
    private fun downloadNewVersionApk(url: String, buttonBar: DownloadProgressButtonBar) {
        buttonBar.setState(1)
        mService.startLoadUPAPK(url, object : LoadApkService.DownLoadListener() {

            override fun onDownloadSuccess(file: File) {
                dialog.findViewById<TextView>(R.id.tv_download_tips).text = "下载完成"

            }

            override fun onDownloading(progress: Int) {
                // Each progress value is shown as text and also passed as the bar value, so 42
                // becomes "42%" with 42.
                buttonBar.setProgressText("$progress%", progress)

            }

            override fun onDownloadFailed(e: Exception) {
                dialog.findViewById<TextView>(R.id.tv_download_tips).text = "下载失败"

            }
        })
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    fun onDestroy() {
        if (isBind) {
            mContext.unbindService(mConnection)
            isBind = false
        }
    }

}
