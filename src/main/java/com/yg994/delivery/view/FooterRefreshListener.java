/*
 * PullToRefreshView calls it when a pull up at the list bottom starts loading.
 */
package com.yg994.delivery.view;

public interface FooterRefreshListener {
    void onFooterRefresh(PullToRefreshView view);
}
