/*
 * Click listener that makes the activity's areaLayout visible when its view is tapped; it only
 * shows the layout and never hides it.
 */
package com.yg994.delivery.activity;

import android.view.View;

class AreaMaskClickListener implements View.OnClickListener {

    final AreaActivity activity;

    AreaMaskClickListener(AreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.areaLayout.setVisibility(View.VISIBLE);
    }
}
