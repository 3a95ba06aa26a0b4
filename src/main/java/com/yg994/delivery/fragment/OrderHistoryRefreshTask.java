/*
 * Runnable for the order history header refresh. It reloads orders only when NetworkChecker
 * reports a connection, and ends the header refresh indicator in both branches, so the indicator
 * is closed offline too.
 */
package com.yg994.delivery.fragment;

import com.yg994.delivery.net.NetworkChecker;

class OrderHistoryRefreshTask implements Runnable {
    final OrderHistoryFrgment fragment;

    OrderHistoryRefreshTask(OrderHistoryFrgment orderHistoryFrgment) {
        this.fragment = orderHistoryFrgment;
    }

    @Override
    public void run() {
        boolean networkAvailable = NetworkChecker.isNetworkAvailable(fragment.getContext());
        if (networkAvailable) {
            fragment.reloadOrders(11);
            fragment.refreshView.onHeaderRefreshComplete();
        } else {
            fragment.refreshView.onHeaderRefreshComplete();
        }
    }
}
