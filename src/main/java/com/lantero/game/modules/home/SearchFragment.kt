/*
 * Runs a search screen with a text box, a tag cloud of past keywords and a paged result list fed
 * by SearchPresenter. Past keywords are read from SPUtils under "search" as a JSON string list at
 * setup, grown at the front on each new search, and written back in onDestroy. The keyboard search
 * action or a tapped history tag stores the keyword in searchKey and asks the presenter for a
 * fresh search. The adapter's load-more callback asks for the next page of that same keyword, and
 * results come back through setSearchGameData and clearData.
 */
package com.lantero.game.modules.home

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lantero.game.R
import com.lantero.game.adapter.SearchGameAdapter
import com.lantero.game.base.mvp.MvpFragment
import com.lantero.game.helper.GameHelper
import com.lantero.game.net.HttpControl
import com.lantero.game.util.AppUtil
import com.lantero.game.util.SPUtils
import com.lantero.game.widget.RecyleView.LxcRecyclerView
import com.lantero.game.data.bean.GameBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import com.zhy.view.flowlayout.TagView
import kotlinx.android.synthetic.main.fragment_search_game.*

class SearchFragment : MvpFragment<SearchPresenter>() {

    private val mAdapter by lazy { SearchGameAdapter() }

    // Holds the keyword of the current search, which load-more reuses; nothing is requested while
    // it is empty.
    private var searchKey = ""
    // Search history with the newest first; the search action adds a keyword only if it is not
    // already present.
    private var mSearchList = ArrayList<String>()

    override fun bindPresenter() = SearchPresenter()

    override fun bindLayout() = R.layout.fragment_search_game

    override fun onCreate() {
        initView()
        // 输入框监听事件
        setEditTextAction()
        //统计
        toStatistics()
    }


    private fun initView() {
        //历史纪录
        getLocalHistory()
        // Must run after getLocalHistory so the tag cloud reflects the stored keywords.
        checkHistoryShow()
        //游戏列表

        rv_search.setLayoutType(
            LxcRecyclerView.LayoutType.VERTICAL, 0)
        // Load-more passes true so the presenter continues from its saved page instead of
        // restarting at 1.
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                searchKey(true)
            }
        }, rv_search)

        rv_search.adapter = mAdapter

        tv_cancel.setOnClickListener {
            finish()
        }
        iv_clear.setOnClickListener {
            et_search.setText("")
            rv_search.visibility = View.GONE
        }
        iv_delete.setOnClickListener {
            fl_history.visibility = View.GONE
            mSearchList.clear()
            // Removes the stored copy at once; because the list is now empty, onDestroy writes
            // nothing and the history stays cleared.
            SPUtils.remove("search")
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.getItem(position)?.let { item ->
                GameHelper.openGame(mContext, item, "search")
            }
        }

        mAdapter.setEnableLoadMore(true)
    }

    private fun getLocalHistory() {
        val listValues = SPUtils.get("search")
        val type = object : TypeToken<List<String>>() {}.type
        // With nothing stored, the field keeps its empty list. Gson builds an ArrayList for a List
        // type, which the cast relies on.
        if (!TextUtils.isEmpty(listValues)) {
            mSearchList = (Gson().fromJson(listValues, type) as ArrayList<String>)
        }
    }

    private fun setEditTextAction() {
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Rebuilds the tag cloud on every edit, so keywords added by a search appear once
                // the text changes.
                checkHistoryShow()
                if (s.isEmpty()) {
                    iv_clear.visibility = View.GONE
                } else {
                    iv_clear.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.closeSoftInput(mContext)
                val etSearch =
                    et_search
                val searchWord = etSearch.text.toString()
                if (!searchWord.isBlank()) {
                    // A repeated keyword keeps its old position rather than moving to the front.
                    if (!mSearchList.contains(searchWord)) {
                        // 搜索历史
                        mSearchList.add(0, searchWord)
                    }
                    searchKey = searchWord
                    searchKey()
                }
                // Returning true marks the search action as handled; other actions are left to
                // default handling.
                true
            } else {
                false
            }
        }
    }

    //展示历史搜索
    private fun checkHistoryShow() {
        if (mSearchList.isEmpty()) {
            fl_history.visibility = View.GONE
        } else {
            fl_history.visibility = View.VISIBLE
            val adapter = object : TagAdapter<String>(mSearchList) {
                override fun getView(
                    parent: FlowLayout?,
                    position: Int,
                    text: String?
                ): View {
                    val textView = LayoutInflater.from(activity).inflate(
                        R.layout.layout_search_hitstory,
                        float_layout,
                        false
                    ) as TextView
                    textView.text = text
                    return textView
                }
            }
            float_layout.adapter = adapter
            float_layout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                override fun onTagClick(
                    view: View?,
                    position: Int,
                    parent: FlowLayout?
                ): Boolean {
                    // Takes the keyword from the tapped view's text, fills the box with it and
                    // searches it as a new first page.
                    val text = ((view as TagView).tagView as TextView).text
                    et_search.setText(text)
                    et_search.setSelection(text.length)
                    searchKey = text.toString()
                    searchKey()
                    return true
                }
            })
        }
    }

    private fun searchKey(nextPage: Boolean = false) {
        if (searchKey.isNotEmpty()) {
            getPresenter().searchGames(searchKey, nextPage)
        }
    }

    fun setSearchGameData(games: List<GameBean>) {
        // Hides the history whenever results arrive, including the empty list the presenter sends
        // when a search ends or fails.
        fl_history.visibility = View.GONE
        rv_search.visibility = View.VISIBLE
        mAdapter.updateData(games)
    }

    fun clearData() {
        mAdapter.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 存储本地
        if (mSearchList.isNotEmpty()) {
            val listStr = Gson().toJson(mSearchList)
            SPUtils.save("search", listStr)
        }
    }

    private fun toStatistics() {
        HttpControl.getInstance().pageView("search")
    }
}
