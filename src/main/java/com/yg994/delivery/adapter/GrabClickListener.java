/*
 * Forwards a tap on a task row's grab button to the adapter's grabOrder, passing this task's order
 * id, the holder's orderState and the task's getPhone_deliver value.
 */
package com.yg994.delivery.adapter;

import android.view.View;

import com.yg994.delivery.been.TaskBeen;

class  GrabClickListener implements View.OnClickListener {
    final TaskAdapter owner;
    final TaskBeen task;
    final TaskViewHolder holder;

	GrabClickListener(TaskAdapter owner,  TaskBeen task,
			TaskViewHolder holder) {
		this.owner = owner;
		this.task = task;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		this.owner.grabOrder(this.task.getOrder_Id(), this.holder.orderState, this.task.getPhone_deliver());
	}
}
