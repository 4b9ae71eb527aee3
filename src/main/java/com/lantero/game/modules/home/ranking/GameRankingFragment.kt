/*
 * Hosts three ranking pages, one GameRankingListFragment each for "hot", "interest" and
 * "recommend", in a ViewPager driven by a TabView. It reports a page view for whichever tab is
 * shown. onCreate builds the pages and styles the tab strip, and onViewLoadFinish then links the
 * tab to the pager, moves to the starting tab and reports it. The starting tab comes from the
 * hosting activity's "index" extra and defaults to 0.
 */
package com.lantero.game.modules.home.ranking

import com.lantero.game.R
import com.lantero.game.base.BaseFragment
import com.lantero.game.net.HttpControl
import com.lantero.game.util.ViewUtils
import com.lantero.game.widget.ControlViewPager
import com.lantero.game.widget.ControlViewPagerFragmentAdapter
import com.lantero.game.widget.TabView
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.support.v4.view.ViewPager

class GameRankingFragment : BaseFragment() {

	private val fragments = arrayListOf<BaseFragment>();
	/**
	 * The tab to open first. initView reads it from the activity intent, then uses it for
	 * setTabIndex and again in onViewLoadFinish.
	 */
	var currentIndex: Int = 0;
	lateinit var adapter: ControlViewPagerFragmentAdapter;


	override fun onCreate() {
		setActivityBgColorRes(R.color.color_white_max);

		initView();
	}

	private fun initView() {
		activity?.let {
			currentIndex = it.intent.getIntExtra("index", 0);
		}
		fragments.add(GameRankingListFragment.newInstance("hot"))
		fragments.add(GameRankingListFragment.newInstance("interest"))
		fragments.add(GameRankingListFragment.newInstance("recommend"))
		adapter = ControlViewPagerFragmentAdapter(childFragmentManager, fragments, context);
		val mViewpager = requireView().findViewById<ControlViewPager>(R.id.ranking_page);
		mViewpager.setAdapter(adapter)
		// With the limit equal to the page count, the pager keeps all three list fragments alive
		// instead of destroying the off-screen ones.
		requireView().findViewById<ControlViewPager>(R.id.ranking_page).offscreenPageLimit = fragments.size
		// The title order must match the order of the fragments list above, since pager position i
		// is shown under title i.
		requireView().findViewById<TabView>(R.id.ranking_tab).titles = arrayOf(getString(R.string.home_ranking_hot),
				getString(R.string.home_ranking_amusing),
				getString(R.string.home_ranking_recommend));
		requireView().findViewById<TabView>(R.id.ranking_tab).titleSize = ViewUtils.dip2px(context, 15.0f);
		context?.resources?.getColor(R.color.colorPrimary)?.let {
			requireView().findViewById<TabView>(R.id.ranking_tab).stripColor = it;
		}
		requireView().findViewById<TabView>(R.id.ranking_tab).stripWeight = ViewUtils.dip2px(context, 4f);
		requireView().findViewById<TabView>(R.id.ranking_tab).setTabIndex(currentIndex, true);
		requireView().findViewById<TabView>(R.id.ranking_tab).stripFactor = 4f;
		requireView().findViewById<TabView>(R.id.ranking_tab).stripType = TabView.StripType.LINE;
		requireView().findViewById<TabView>(R.id.ranking_tab).stripGravity = TabView.StripGravity.BOTTOM;
		requireView().findViewById<TabView>(R.id.ranking_tab).setCornersRadius(ViewUtils.dip2px(context, 9.0f).toFloat());
		requireView().findViewById<TabView>(R.id.ranking_tab).setAnimationDuration(200);
		requireView().findViewById<TabView>(R.id.ranking_tab).setInactiveColor(Color.GRAY);
		requireView().findViewById<TabView>(R.id.ranking_tab).activeColor = Color.BLACK;
		requireView().findViewById<TabView>(R.id.ranking_tab).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
			override fun onPageScrollStateChanged(p0: Int) {

			}

			override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
			}

			// Each page selection that the tab forwards sends a page-view report for that
			// position.
			override fun onPageSelected(p0: Int) {
				toStatistics(p0);
			}
		});

		requireView().findViewById<ImageView>(R.id.btn_back).setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				finish();
			}
		});

	}

	/**
	 * Maps a pager position to the same codes the pages were created with, so position 1 gives
	 * "interest". Any other position yields null, and nothing is sent.
	 */
	private fun toStatistics(position: Int) {
		val code = when (position) {
			0 -> {
				"hot"
			}
			1 -> {
				"interest"
			}
			2 -> {
				"recommend"
			}
			else -> {
				null;
			}
		};

		code?.let {
			HttpControl.getInstance().pageView(code);
		}
	}

	override fun onViewLoadFinish() {
		super.onViewLoadFinish();
		// The tab and the pager are only linked once the view has finished loading. After that,
		// the pager is moved to the starting tab and that tab's page view is reported directly.
		requireView().findViewById<TabView>(R.id.ranking_tab).setViewPager(requireView().findViewById<ControlViewPager>(R.id.ranking_page))
		requireView().findViewById<ControlViewPager>(R.id.ranking_page).setCurrentItem(currentIndex);
		toStatistics(currentIndex);
	}

	override fun bindLayout(): Int {
		return R.layout.fragment_game_ranking;
	}

}
