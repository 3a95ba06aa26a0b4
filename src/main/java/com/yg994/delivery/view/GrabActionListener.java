package com.yg994.delivery.view;

/**
 * What a task list reports to its activity: the tab title with its count, and the load state
 * (1 no orders, 2 network error, 3 orders shown).
 */
public interface GrabActionListener {
    void setStepText(int step, String text);

    void showEmptyLayout(int state);
}
