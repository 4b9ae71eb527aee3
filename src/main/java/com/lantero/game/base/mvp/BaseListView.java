/*
 * Adds the three load-more outcomes a paging list must report.
 */
package com.lantero.game.base.mvp;

public interface BaseListView extends BaseView {

    void loadMoreComplete();

    void loadMoreEnd();

    void loadMoreFail();

}
