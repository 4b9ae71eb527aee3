/*
 * Loads and commits game sub-tasks for TaskGameDetailFragment through HttpControl. Every callback
 * goes through the nullable view, so a detached fragment receives nothing. A load shows a loading
 * dialog and closes it on every outcome. A commit shows no dialog; on success it reloads the
 * sub-tasks, shows a reward dialog, broadcasts TASK_REFRESH and refetches user info.
 */
package com.lantero.game.modules.home

import com.lantero.game.base.mvp.BasePresenter
import com.lantero.game.data.EventBusMsg
import com.lantero.game.data.bean.GameTaskBean
import com.lantero.game.data.bean.ObjectBean
import com.lantero.game.data.bean.TaskCommitBean
import com.lantero.game.helper.EventBusHelper
import com.lantero.game.helper.TaskJumpHelper
import com.lantero.game.helper.UserHelper
import com.lantero.game.net.HttpControl
import com.lantero.game.net.RxSubscribe

class TaskGameDetailPresenter : BasePresenter<TaskGameDetailFragment>() {

    fun getGameSubTasks(pid: Int) {
        view?.showLoadingDialog()
        HttpControl.getInstance().getGameSubTasks(pid, object : RxSubscribe<ObjectBean<GameTaskBean>>(view) {
            override fun onSuccess(t: ObjectBean<GameTaskBean>) {
                // isSuccess separates a server rejection, whose msg is toasted, from data to
                // display; both paths then close the dialog.
                if (t.isSuccess) {
                    view?.setTaskData(t.data)
                } else {
                    view?.showToast(t.msg)
                }
                view?.closeLoadingDialog()
            }
            // On a transport failure the dialog is closed before the message is toasted.
            override fun onFailed(msg: String) {
                view?.closeLoadingDialog()
                view?.showToast(msg)
            }
        })
    }

    override fun onCreate() {

    }

    fun commitTask(taskId: Int) {
        HttpControl.getInstance().taskCommit(taskId, object : RxSubscribe<ObjectBean<TaskCommitBean>>(view) {
            override fun onSuccess(t: ObjectBean<TaskCommitBean>) {
                if (t.isSuccess) {
                    // The follow-up steps run only while a view is attached. The reward dialog
                    // also needs a non-null context.
                    view?.let {
                        it.getGameSubTask()
                        it.context?.let { it1 ->
                            TaskJumpHelper.showRewardDialog(it1, t.data)
                        }
                        EventBusHelper.sendEvent(EventBusMsg.CODE.TASK_REFRESH)
                        UserHelper.getUserInfoByNet()
                    }
                } else {
                    view?.showToast(t.msg)
                }
            }

            override fun onFailed(msg: String) {
                view?.showToast(msg)
            }

        })
    }

    override fun onFinish() {

    }


}
