/*
 * Base class for list screens on MvpFragment. It inflates fragment_baselist, takes its adapter
 * from the subclass's bindAdapter, and routes item clicks, long clicks, pull-to-refresh and
 * load-more to abstract hooks. Refresh and load-more both start disabled until the subclass calls
 * setRefreshEnable or setLoadMoreEnable. The view fields are filled only in onViewCreated, so the
 * helpers that use them must be called after it. The empty-view setters also need openEmptyView to
 * have run.
 */
package com.lantero.game.base;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantero.game.R;
import com.lantero.game.base.mvp.BasePresenter;
import com.lantero.game.base.mvp.MvpFragment;
import com.lantero.game.util.ColorUtils;
import com.lantero.game.util.StatusbarUtils;
import com.lantero.game.widget.AppTitleBar;
import com.lantero.game.widget.PullToRefreshLayout;
import com.lantero.game.widget.RecyleView.LxcRecyclerDecoration;
import com.lantero.game.widget.RecyleView.LxcRecyclerView;

import org.jetbrains.annotations.Nullable;

public abstract class BaseListFragment<P extends BasePresenter> extends MvpFragment<P> {
    AppTitleBar titleBar;
    FrameLayout titlebar_layout;
    LinearLayout heat_layout;
    FrameLayout bottom_layout;
    LxcRecyclerView recycle_view;
    ImageView empty_image;
    TextView empty_text;
    PullToRefreshLayout srl;
    /**
     * Read only inside onViewCreated, so set it before then. When it is false, empty_image and
     * empty_text stay null.
     */
    public boolean isOpenEmptyView = true;
    public BaseQuickAdapter mAdapter;

    public abstract BaseQuickAdapter bindAdapter();

    public abstract void onRefresh();

    public abstract void onLoadMore();

    /**
     * isChildClick is true when the event came from a child view registered on the item, and false
     * when the whole row was clicked.
     */
    public abstract void onRVItemClick(BaseQuickAdapter adapter, View view, int position, boolean isChildClick);
    /**
     * The default returns false, so long clicks are not consumed unless a subclass overrides this.
     */
    public boolean onRVItemLongClick(BaseQuickAdapter adapter, View view, int position, boolean isChildClick){
        return false;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_baselist;
    }

    @Override
    @SuppressLint("WrongViewCast")
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        setActivityBgColorRes(R.color.color_white_max);
        titlebar_layout = getBaseLayout().findViewById(R.id.titlebar_layout);
        heat_layout = getBaseLayout().findViewById(R.id.heat_layout);
        bottom_layout = getBaseLayout().findViewById(R.id.bottom_layout);
        // These two ids come from the com.lantero.smgame R class, which matches
        // BuildConfig.APPLICATION_ID.
        recycle_view = getBaseLayout().findViewById(com.lantero.smgame.R.id.recycle_view);
        srl = getBaseLayout().findViewById(com.lantero.smgame.R.id.srl);
        // Called once per view creation; every listener below is attached to this adapter
        // instance.
        mAdapter = bindAdapter();
        //item 的 事件点击事件
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            onRVItemClick(adapter, view1, position, true);
        });
        //item 的 点击事件
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            onRVItemClick(adapter, view1, position, false);
        });
        //item 的 事件点击长事件
        mAdapter.setOnItemChildLongClickListener((adapter, view1, position) -> {
            return onRVItemLongClick(adapter, view1, position, true);
        });
        mAdapter.setOnItemLongClickListener((adapter, view1, position) -> {
            return onRVItemLongClick(adapter, view1, position, false);
        });

        recycle_view.setAdapter(mAdapter);
        recycle_view.setDivider(1, LxcRecyclerDecoration.IntervalType.BUTTOM);
        srl.setOnRefreshListener(() -> {
            onRefresh();
        });
        // Pull-to-refresh stays off until the subclass calls setRefreshEnable(true).
        srl.setEnabled(false);
        mAdapter.setOnLoadMoreListener(() -> {
            onLoadMore();
        }, recycle_view);
        // The listener is set first so it is bound to recycle_view, and then load-more is switched
        // off until setLoadMoreEnable(true) is called.
        mAdapter.setEnableLoadMore(false);
        if (isOpenEmptyView) {
            openEmptyView();
        }
        // super runs only after the views and the adapter are wired.
        super.onViewCreated(view, savedInstanceState);
    }



    /**
     * 打开空view
     */
    public void openEmptyView() {
        // Inflated without a parent; the adapter shows it when it has no data. References to its
        // image and text are kept for the setters below.
        View view = View.inflate(getActivity(), R.layout.item_list_emptyimage_view, null);
        mAdapter.setEmptyView(view);
        empty_image = view.findViewById(R.id.empty_image);
        empty_text = view.findViewById(R.id.empty_text);
    }

    public void setRefreshEnable(boolean enable) {
        srl.setEnabled(enable);
    }
    public void setRefreshing(boolean isRefresh) {
        srl.setRefreshing(isRefresh);
    }

    public void addButtomView(View buttomView) {
        bottom_layout.addView(buttomView);
    }

    public FrameLayout getBottom_layout() {
        return bottom_layout;
    }

    public void addHeadView(View headView) {
        heat_layout.addView(headView);
    }

    public FrameLayout getTitlebar_layout() {
        return titlebar_layout;
    }

    public LinearLayout getHeat_layout() {
        return heat_layout;
    }

    public void addTitleTopView(View view) {
        // Only this method and addDefaultTitleBar check for a null titlebar_layout.
        if (titlebar_layout != null) {
            titlebar_layout.addView(view);
        }
    }

    public void addDefaultTitleBar() {
        // The bar is created even when there is no layout to hold it, so getDefaultTitleBar still
        // returns it.
        titleBar = new AppTitleBar(getActivity());
        if (titlebar_layout != null) {
            titlebar_layout.addView(titleBar);
            //状态栏透明
            setStatusBarColor(0);
            titleBar.isTransparentBar(true);
            //设置状态栏文字颜色
            if (ColorUtils.isColorSimilar(Color.WHITE, titleBar.bgcolor)) {
                StatusbarUtils.setStatusbarTextColor(getActivity().getWindow(), false);
            } else {
                StatusbarUtils.setStatusbarTextColor(getActivity().getWindow(), true);
            }
        }
    }

    public AppTitleBar getDefaultTitleBar() {
        return titleBar;
    }


    public void setLoadMoreEnable(boolean loadMoreEnable) {
        mAdapter.setEnableLoadMore(loadMoreEnable);
    }

    /**
     * After a page arrives, load-more is also turned off when the items do not fill the screen, so
     * a short first page does not trigger another load at once.
     */
    public void loadMoreComplete() {
        mAdapter.loadMoreComplete();
        mAdapter.disableLoadMoreIfNotFullPage();
    }

    public void loadMoreEnd() {
        mAdapter.loadMoreEnd();
    }

    public void loadMoreFail() {
        mAdapter.loadMoreFail();
    }

    /**
     * Throws a NullPointerException if openEmptyView never ran, which happens when isOpenEmptyView
     * was false.
     */
    public void setEmptyText(String text) {
        empty_text.setText(text);
    }

    public void setEmptyImage(Bitmap bitmap) {
        empty_image.setImageBitmap(bitmap);
    }

    public void setEmptyImage(@DrawableRes int drawableRes) {
        empty_image.setImageResource(drawableRes);
    }

    public LxcRecyclerView getRecycleView() {
        return recycle_view;
    }
}
