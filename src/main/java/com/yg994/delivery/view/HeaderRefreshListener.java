/*
 * PullToRefreshView calls it when a pull down at the list top starts refreshing.
 */
package com.yg994.delivery.view;

public interface HeaderRefreshListener {
    void onHeaderRefresh(PullToRefreshView view);
}
