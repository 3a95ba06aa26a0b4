/*
 * Shows short messages through one reused Toast, so a new message replaces the current text
 * instead of queueing another toast.
 */
package com.yg994.delivery.net;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    Context context;
    Toast toast;

    public ToastHelper(Context context) {
        this.context = context;
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    public void show(String string) {
        // The constructor always creates a toast, so this branch is only a fallback.
        if (toast == null) {
            toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
        }else {
            toast.setText(string);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
