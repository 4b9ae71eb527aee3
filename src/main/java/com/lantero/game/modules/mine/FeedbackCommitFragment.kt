/*
 * Shows the form for sending feedback on one category picked in FeedbackFragment, reading that
 * category's id and name from the hosting activity's intent extras "_id" and "title". A live
 * counter tracks the question box. Tapping the commit view checks that the question and QQ fields
 * are not blank and then hands the text to FeedbackCommitPresenter. When the server accepts it,
 * the presenter calls commitSuccess, which shows a confirmation dialog whose confirm button
 * finishes the screen.
 */
package com.lantero.game.modules.mine

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.lantero.game.R
import com.lantero.game.base.mvp.MvpFragment
import com.lantero.game.util.DialogUtils

class FeedbackCommitFragment : MvpFragment<FeedbackCommitPresenter>() {

    /**
     * Stays -1 when the intent has no "_id" extra, and is then sent to the server as is.
     */
    private var mId = -1
    private var mName = ""

    override fun onCreate() {
        initView()
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_feedback_commit
    }

    override fun bindPresenter(): FeedbackCommitPresenter {
        return FeedbackCommitPresenter()
    }

    private fun initView() {
        setActivityAppBar("反馈中心")
        activity?.let {
            mId = it.intent.getIntExtra("_id", -1)
            mName = it.intent.getStringExtra("title")
        }
        view!!.findViewById<TextView>(R.id.tv_name).text = mName
        view!!.findViewById<EditText>(R.id.et_question).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length against a fixed 255, e.g. 12 typed characters display
                // "12/255".
                view!!.findViewById<TextView>(R.id.tv_length).text = String.format("%d/255", s?.length)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        view!!.findViewById<TextView>(R.id.tv_commit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                commitFeedback()
            }
        })
    }

    private fun commitFeedback() {
        val content = view!!.findViewById<EditText>(R.id.et_question).text.toString()
        val qq = view!!.findViewById<EditText>(R.id.et_qq).text.toString()
        if (checkData(content, qq)) {
            // This screen attaches no images, so the image list is passed as null.
            presenter.commitFeedback(content, mId, qq, null)
        }
    }

    /**
     * Checks run in order and stop at the first blank field, so only one toast appears; input made
     * only of whitespace counts as blank.
     */
    private fun checkData(question: String, qq: String): Boolean {
        if (question.isBlank()) {
            showToast("内容不能为空")
            return false
        }
        if (qq.isBlank()) {
            showToast("QQ号码不能为空")
            return false
        }
        return true
    }

    fun commitSuccess() {
        DialogUtils.showDefaultDialog(mContext, "", "您的反馈已收到，我们会认真处理", "确定", null, object : DialogUtils.DialogButtonClickListener {
            override fun sureButtonClick() {
                finish()
            }

            override fun cancelButtonClick() {
            }

        })
    }
}
