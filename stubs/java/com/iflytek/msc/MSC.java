/* Stand-in for the iFlytek SDK's native bridge: b() tells whether its library is loaded. */
package com.iflytek.msc;

public class MSC {
    private static final boolean loaded = true;

    public static boolean b() {
        return loaded;
    }
}
