/*
 * Runs two seconds after a footer pull. It reloads tasks without the loading dialog, then ends the
 * footer refresh.
 */
package com.yg994.delivery.fragment;

class TaskFooterRefreshRunnable implements Runnable {
    final TaskFragment fragment;

    TaskFooterRefreshRunnable(TaskFragment taskFragment) {
        fragment = taskFragment;
    }

    @Override
    public void run() {
        fragment.onLocationDone(11);
        fragment.refreshView.onFooterRefreshComplete();
    }
}
