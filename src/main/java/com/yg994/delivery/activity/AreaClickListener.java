/*
 * Click listener that forwards any click on its view to the owning AreaActivity's submitAddress,
 * whatever view was clicked.
 */
package com.yg994.delivery.activity;

import android.view.View;

class AreaClickListener implements View.OnClickListener {

    final AreaActivity activity;

    AreaClickListener(AreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitAddress();
    }
}
