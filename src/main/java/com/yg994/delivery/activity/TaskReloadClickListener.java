package com.yg994.delivery.activity;

import android.view.View;

/**
 * The no-network view's reload button: hides the view and reloads the shown tab, as closing the
 * drawer does.
 */
class TaskReloadClickListener implements View.OnClickListener {
    final TaskActivity activity;

    TaskReloadClickListener(TaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.emptyLayout.setVisibility(View.GONE);
        activity.refreshTab(activity.currentTab);
    }
}
