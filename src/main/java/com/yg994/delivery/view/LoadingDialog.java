/*
 * Builds an untitled Dialog whose only content is one padded TextView with the given text; the
 * caller shows and dismisses it.
 */
package com.yg994.delivery.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/**
 * The waiting dialog shown while a request runs.
 */
public class LoadingDialog {
    public static Dialog createDialog(Context context, String text) {
        Dialog dialog = new Dialog(context);
        // Android requires the window feature to be requested before setContentView adds content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setPadding(48, 36, 48, 36);
        dialog.setContentView(textView);
        return dialog;
    }
}
