/*
 * Starts navigation through the adapter's gps method, from its deliverLat and deliverLon to the
 * stored task's end coordinates, passing the shop address.
 */
package com.yg994.delivery.adapter;

import android.view.View;

import com.yg994.delivery.been.TaskBeen;

class  NavigateClickListener implements View.OnClickListener {
    final TaskAdapter owner;
    final TaskBeen task;

	NavigateClickListener(TaskAdapter owner,  TaskBeen data) {
		this.owner = owner;
		task = data;
	}

	@Override
	public void onClick(View view) {
		owner.gps(owner.deliverLat, owner.deliverLon, this.task.getEndLat(),
                this.task.getEndlgt(), this.task.getShop_address());
	}
}
