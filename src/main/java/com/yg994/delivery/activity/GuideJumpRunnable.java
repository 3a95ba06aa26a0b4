/*
 * Runnable that leaves the guide screen: with both a phone and a password on the activity it opens
 * TaskActivity, otherwise LoginActivity, then finishes GuideActivity.
 */
package com.yg994.delivery.activity;

import android.content.Intent;

class GuideJumpRunnable implements Runnable {

    final GuideActivity activity;

    GuideJumpRunnable(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent;
        if (!"".equals(activity.phone) && !"".equals(activity.password)) {
            intent = new Intent(activity, TaskActivity.class);
        } else {
            intent = new Intent(activity, LoginActivity.class);
        }
        activity.startActivityForResult(intent, 1);
        // Finishing after the start takes the guide off the back stack, so back does not return to
        // it.
        activity.finish();
    }
}
