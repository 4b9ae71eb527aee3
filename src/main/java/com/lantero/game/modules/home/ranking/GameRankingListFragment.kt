/*
 * Shows one ranking list, chosen by the "code" argument (default "hot"), which
 * GameRankingListPresenter fetches. The first three games passed to setRankData fill an inflated
 * header with icons, names and tap targets, and the rest fill data, which the adapter renders.
 * Tapping a list row or a header slot opens that game through GameHelper, and only list rows pass
 * mType along. Load-more asks the presenter again for the same type.
 */
package com.lantero.game.modules.home.ranking

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lantero.game.R
import com.lantero.game.base.BaseListFragment
import com.lantero.game.data.bean.GameBean
import com.lantero.game.helper.GameHelper
import com.lantero.game.util.glide.GlideLoadHelper
import com.lantero.game.widget.RoundImageView

class GameRankingListFragment : BaseListFragment<GameRankingListPresenter>(), View.OnClickListener {

	override fun bindPresenter(): GameRankingListPresenter {
		return GameRankingListPresenter()
	}

	private var mType: String = "hot";
	private lateinit var mHeadView: View;

	override fun bindAdapter(): BaseQuickAdapter<*, *> {
		return GameRankingListAdapter(data);
	}

	override fun onCreate() {
		initView();

		loadGameList();

		setLoadMoreEnable(true);
	}

	private fun loadGameList() {
		presenter.getGameRank(mType)
	}

	private fun initView() {
		mType = arguments?.getString("code") ?: "hot";
	}

	override fun onRefresh() {

	}

	fun setRankData(games: List<GameBean>) {
		// With fewer than three games, neither the header nor the list is touched, because
		// setHeaderRank reads indexes 0 to 2. For example, 5 games put games 0 to 2 in the header
		// and games 3 and 4 in data.
		if (games.size < 3) return
		mHeadView = View.inflate(context, R.layout.layout_home_ranking_head, null)
		mAdapter.addHeaderView(mHeadView)
		setHeaderRank(games)
		var length = games.size
		for(i in 0 until length) {
			if (i > 2) data.add(games[i])
		}
		mAdapter.notifyDataSetChanged()
	}

	private fun setHeaderRank(games: List<GameBean>) {
		GlideLoadHelper.loadImage(activity, games[0].icon, mHeadView.findViewById<RoundImageView>(R.id.iv_logo_1))
		GlideLoadHelper.loadImage(activity, games[1].icon, mHeadView.findViewById<RoundImageView>(R.id.iv_logo_2))
		GlideLoadHelper.loadImage(activity, games[2].icon, mHeadView.findViewById<RoundImageView>(R.id.iv_logo_3))
		mHeadView.findViewById<TextView>(R.id.tv_name_1).text = games[0].name
		mHeadView.findViewById<TextView>(R.id.tv_name_2).text = games[1].name
		mHeadView.findViewById<TextView>(R.id.tv_name_3).text = games[2].name
		mHeadView.findViewById<FrameLayout>(R.id.fl_rank_1).setOnClickListener(this)
		mHeadView.findViewById<FrameLayout>(R.id.fl_rank_2).setOnClickListener(this)
		mHeadView.findViewById<FrameLayout>(R.id.fl_rank_3).setOnClickListener(this)
		mHeadView.findViewById<FrameLayout>(R.id.fl_rank_1).tag = games[0]
		mHeadView.findViewById<FrameLayout>(R.id.fl_rank_2).tag = games[1]
		mHeadView.findViewById<FrameLayout>(R.id.fl_rank_3).tag = games[2]
	}

	override fun onLoadMore() {
		loadGameList()
	}

	override fun onRVItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, isChild: Boolean) {
		GameHelper.openGame(mContext, data[position], mType)
	}

	/**
	 * Header slots are recognised by comparing v with the three frame views. The cast holds
	 * because setHeaderRank stores a GameBean in each slot's tag.
	 */
	override fun onClick(v: View?) {
		if(v == mHeadView.findViewById<FrameLayout>(R.id.fl_rank_1)
				|| v == mHeadView.findViewById<FrameLayout>(R.id.fl_rank_2)
				|| v == mHeadView.findViewById<FrameLayout>(R.id.fl_rank_3)) {
			v?.tag?.let {
				GameHelper.openGame(mContext, it as GameBean)
			}
		}
	}

	companion object {
		fun newInstance(type: String): GameRankingListFragment {
			val args = Bundle();
			args.putString("code", type);
			val fragment = GameRankingListFragment();
			fragment.arguments = args;
			return fragment;
		}
	}

	/**
	 * This is the list handed to GameRankingListAdapter in bindAdapter, so rows that setRankData
	 * adds here appear once notifyDataSetChanged runs.
	 */
	var data = arrayListOf<GameBean>()
	/**
	 * Appends further ranking rows through the adapter, and an empty list is ignored.
	 */
	fun appendRankData(data: List<GameBean>) {
		if(data.isEmpty())
			return
		(mAdapter as GameRankingListAdapter).addData(data)
	}
}
