/*
 * Downloads a game's APK into a gameApk folder under the FileDownloader default save root and
 * reports progress through EventBus. start records the target path on the GameBean, attaches the
 * bean to the task under tag key 9527, and queues the task. The shared listener reads the bean
 * back from that tag, updates download_progress and download_state, then posts
 * GAME_DOWNLOAD_UPDATE. On completion it also posts GAME_INSTALL with the same bean.
 */
package com.lantero.game.helper

import com.lantero.game.data.EventBusMsg
import com.lantero.game.data.bean.GameBean
import com.lantero.game.util.Logger
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.util.FileDownloadUtils

import java.io.File

object GameDownloadHelper {
    init {
        FileDownloader.disableAvoidDropFrame()
    }

    fun start(gameBean: GameBean) {
        val downloadDir = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "gameApk"
        val downloadPath = downloadDir + File.separator + gameBean.name + ".apk"
        // Canonical paths resolve ".." and separators inside the game name. A name that would
        // place the file outside gameApk is rejected before download_path is set or any task is
        // created.
        if (!isInsideDir(File(downloadDir), File(downloadPath))) {
            Logger.log("invalid download path " + gameBean.name)
            return
        }
        gameBean.download_path = downloadPath
        FileDownloader
            .getImpl()
            .create(gameBean.game_url)
            .setTag(9527, gameBean)
            .setForceReDownload(true)
            .setListener(mListener)
            .setPath(gameBean.download_path)
            .setCallbackProgressMinInterval(1500)
            .setAutoRetryTimes(2)
            .asInQueueTask()
            .enqueue()

        //  必须调用start
        FileDownloader.getImpl().start(mListener, false)
    }

    private fun isInsideDir(dir: File, file: File): Boolean {
        val dirPath = dir.canonicalPath
        val filePath = file.canonicalPath
        // The trailing separator stops a sibling folder such as gameApkOther from passing the
        // prefix test.
        val prefix = if (dirPath.endsWith(File.separator)) dirPath else dirPath + File.separator
        return filePath.startsWith(prefix)
    }

    /**
     * One listener serves every queued task; the tag is what tells tasks apart.
     */
    private val mListener: FileDownloadListener = object : FileDownloadListener() {
        override fun warn(task: BaseDownloadTask?) {
            Logger.log("warn " + task?.errorCause?.message)
        }

        override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
        override fun completed(task: BaseDownloadTask) {
            val game: GameBean = task.getTag(9527) as GameBean
            game.download_progress = 100
            // download_state is 0 after completion or error and 1 while progress is arriving.
            game.download_state = 0
            EventBusHelper.sendEvent(EventBusMsg.CODE.GAME_DOWNLOAD_UPDATE, game)
            EventBusHelper.sendEvent(EventBusMsg.CODE.GAME_INSTALL, game)
        }

        override fun error(task: BaseDownloadTask?, e: Throwable?) {
            Logger.log("error " + task?.id + "  " + e?.message)
            // Returns without posting an event when the task or its tagged bean is absent.
            val game = task?.getTag(9527) as? GameBean ?: return
            game.download_state = 0
            EventBusHelper.sendEvent(EventBusMsg.CODE.GAME_DOWNLOAD_UPDATE, game)
        }

        override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            // Example: 1,500,000 of 3,000,000 bytes gives 50. An unknown total (zero or less)
            // reports 0.
            val progress: Int = if (totalBytes > 0) (soFarBytes.toDouble() / totalBytes * 100).toInt() else 0
            val game: GameBean = task.getTag(9527) as GameBean
            game.download_progress = progress
            game.download_state = 1
            EventBusHelper.sendEvent(EventBusMsg.CODE.GAME_DOWNLOAD_UPDATE, game)
            Logger.log("progress=$progress %  soFarBytes=$soFarBytes    totalBytes=$totalBytes")
        }

        override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
            Logger.log("paused " + task?.id)
        }
    }
}
