/* Stand-in for the iFlytek SDK: a() tells whether the local speech service is installed. */
package com.iflytek.speech;

public class a_2 {
    private final boolean installed;

    public a_2(boolean installed) {
        this.installed = installed;
    }

    public boolean a() {
        return installed;
    }
}
