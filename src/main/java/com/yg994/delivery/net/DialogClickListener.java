/*
 * Ignores the dialog and the button passed in, and opens the wireless settings from the context
 * kept in NetworkChecker's static field.
 */
package com.yg994.delivery.net;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * The no-network dialog's "确定": opens the wireless settings.
 */
class DialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        NetworkChecker.context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
