/*
 * One method with no arguments, for reporting that a refresh was asked for.
 */
package com.yg994.delivery.view;

public interface RefreshCallback {
    void onRefreshRequested();
}
