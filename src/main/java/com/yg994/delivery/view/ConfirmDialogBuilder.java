/*
 * An AlertDialog.Builder that can only be made from an Activity and adds nothing else.
 */
package com.yg994.delivery.view;

import android.app.Activity;
import android.app.AlertDialog;

public class ConfirmDialogBuilder extends AlertDialog.Builder {
    public ConfirmDialogBuilder(Activity activity) {
        super(activity);
    }
}
