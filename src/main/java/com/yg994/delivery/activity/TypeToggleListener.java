/*
 * Flips the static take-out flag on each click. Enabling shows the drawable, returns the take-out
 * label under "type" and saves true. Disabling clears the background, returns an empty string and
 * saves false. Both branches use result code 2.
 */
package com.yg994.delivery.activity;

import android.content.Intent;
import android.view.View;

import com.yg994.delivery.R;

/**
 * Toggles the take-out type selection, stores it and returns it to the caller.
 */
class TypeToggleListener implements View.OnClickListener {
    final TypeActivity activity;

    TypeToggleListener(TypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!TypeActivity.takeAwayEnabled) {
            activity.takeOutImage.setBackgroundResource(R.drawable.draw);
            Intent intent = new Intent();
            intent.putExtra("type", activity.takeOutText.getText());
            activity.setResult(2, intent);
            activity.prefsEditor.putBoolean("type", true);
            activity.prefsEditor.commit();
            activity.finish();
            // finish() only requests closing, so this assignment still runs; the flag is static
            // and persists across TypeActivity instances.
            TypeActivity.takeAwayEnabled = true;
        } else {
            activity.takeOutImage.setBackgroundResource(R.color.white);
            Intent intent = new Intent();
            intent.putExtra("type", "");
            activity.setResult(2, intent);
            activity.prefsEditor.putBoolean("type", false);
            activity.prefsEditor.commit();
            TypeActivity.takeAwayEnabled = false;
            activity.finish();
        }
    }
}
