package com.yg994.delivery.state;

/**
 * Simple constants holder.
 */
public class Defaults {
    /**
     * -1 marks an unset value, matching the -1 checks on the remote version code.
     */
    public static int unset = -1;

    public Defaults() {
    }
}
