/*
 * Dials the customer phone of the task at a stored position, looked up in the adapter's task list
 * only when clicked.
 */
package com.yg994.delivery.adapter;

import android.view.View;

import com.yg994.delivery.been.TaskBeen;

class  CustomerCallListener implements View.OnClickListener {
    final TaskAdapter owner;
    final int position;

	CustomerCallListener(TaskAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		owner.dialPhone(((TaskBeen) owner.tasks.get(position)).getPhone_customer());
	}
}
