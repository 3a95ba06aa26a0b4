package com.yg994.delivery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps one list. A pull down while the list is at its top shows the header line and calls the
 * header listener; a pull up at its bottom does the same with the footer. The owner hides the line
 * again with onHeaderRefreshComplete or onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {
    private static final int PULL_DISTANCE = 60;
    private final TextView headerView;
    private final TextView footerView;
    private View content;
    private HeaderRefreshListener headerListener;
    private FooterRefreshListener footerListener;
    private float downY;
    private boolean refreshing;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerView = createLine(context, "正在刷新···");
        footerView = createLine(context, "正在加载···");
    }

    private static TextView createLine(Context context, String text) {
        TextView line = new TextView(context);
        line.setText(text);
        line.setGravity(Gravity.CENTER);
        line.setPadding(0, 16, 0, 16);
        line.setVisibility(GONE);
        return line;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnHeaderRefreshListener(HeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(FooterRefreshListener listener) {
        footerListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing) {
            float pulled = event.getY() - downY;
            if (pulled > PULL_DISTANCE && headerListener != null && !content.canScrollVertically(-1)) {
                refreshing = true;
                headerView.setVisibility(VISIBLE);
                headerListener.onHeaderRefresh(this);
            } else if (pulled < -PULL_DISTANCE && footerListener != null && !content.canScrollVertically(1)) {
                refreshing = true;
                footerView.setVisibility(VISIBLE);
                footerListener.onFooterRefresh(this);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /** Takes a touch that the list leaves, so that a pull over a list not yet loaded is seen. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void onHeaderRefreshComplete() {
        refreshing = false;
        headerView.setVisibility(GONE);
    }

    public void onFooterRefreshComplete() {
        refreshing = false;
        footerView.setVisibility(GONE);
    }
}
