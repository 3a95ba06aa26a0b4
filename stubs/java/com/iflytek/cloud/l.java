/* Stand-in for the iFlytek SDK's utility: the engine mode set for the app, AUTO unless set. */
package com.iflytek.cloud;

import com.iflytek.thirdparty.y$a;

public class l {
    private static final l instance = new l();
    private y$a engineMode = y$a.AUTO;

    public static l a() {
        return instance;
    }

    public y$a d() {
        return engineMode;
    }
}
