/*
 * Runs two seconds after a header pull. It reloads tasks only when NetworkChecker reports a
 * network, and it ends the header refresh in both branches.
 */
package com.yg994.delivery.fragment;

import com.yg994.delivery.net.NetworkChecker;

class TaskHeaderRefreshRunnable implements Runnable {
    final TaskFragment fragment;

    TaskHeaderRefreshRunnable(TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (NetworkChecker.isNetworkAvailable(fragment.getContext())) {
            fragment.onLocationDone(11);
            fragment.refreshView.onHeaderRefreshComplete();
        } else {
            // Without a network the list is left as it was and only the refresh animation stops.
            fragment.refreshView.onHeaderRefreshComplete();
        }
    }
}
