/*
 * Click listener that shows a fixed short notice through its TaskAdapter's context, whichever view
 * was clicked.
 */
package com.yg994.delivery.adapter;

import android.view.View;
import android.widget.Toast;

class ToastClickListener
        implements View.OnClickListener
{
    ToastClickListener(TaskAdapter ta)
    {
        this.taskAdapter = ta;
    }

    final TaskAdapter taskAdapter;

    public void onClick(View view)
    {
        Toast.makeText(this.taskAdapter.context, "暂时还没有此功能", Toast.LENGTH_SHORT).show();
    }
}
