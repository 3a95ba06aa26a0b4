/* Stand-in for the iFlytek SDK: the engine modes. */
package com.iflytek.thirdparty;

public enum y$a {
    MSC, PLUS, AUTO
}
