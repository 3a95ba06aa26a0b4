/*
 * Returns an EditText's current contents as a String.
 */
package com.yg994.delivery.net;

import android.widget.EditText;

public class InputUtils {
    public static String getInputText(EditText input) {
        return input.getText().toString();
    }
}
