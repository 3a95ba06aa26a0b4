/*
 * Runnable for the order history footer refresh. It reloads orders with argument 11, then ends the
 * footer refresh indicator.
 */
package com.yg994.delivery.fragment;

class OrderHistoryLoadTask implements Runnable {
    final OrderHistoryFrgment fragment;

    OrderHistoryLoadTask(OrderHistoryFrgment orderHistoryFrgment) {
        this.fragment = orderHistoryFrgment;
    }

    @Override
    public void run() {
        fragment.reloadOrders(11);
        fragment.refreshView.onFooterRefreshComplete();
    }
}
