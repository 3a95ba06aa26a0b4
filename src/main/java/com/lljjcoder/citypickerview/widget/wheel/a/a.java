/*
 * Declares a view-supplying contract: an item count, per-index views that may reuse a cached view,
 * two DataSetObserver hooks and an index-free view.
 */
package com.lljjcoder.citypickerview.widget.wheel.a;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface a {
    int a();
    View a(int index, View cachedView, ViewGroup parent);

    void a(DataSetObserver observer);
    void b(DataSetObserver observer);
    View a(View cachedView, ViewGroup parent);
}
