/*
 * Package-private holder that caches the eight views of one item_order_history row, six text views
 * and two image views, so OrderHistoryAdapter can fill them on each bind without searching the
 * view tree again.
 */
package com.yg994.delivery.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yg994.delivery.R;

class OrderHistoryViewHolder extends RecyclerView.ViewHolder
{
	TextView totalTimeView;
	ImageView shopImageView;
	TextView shopNameView;
	TextView shopAddressView;
	ImageView customerImageView;
	TextView customerAddressView;
	TextView arriveTimesView;
	TextView orderNumView;

	/**
	 * Each id must exist in the inflated layout. A missing one leaves its field null, and the
	 * adapter's later setText or setBackgroundResource call then throws.
	 */
	public OrderHistoryViewHolder(View itemView)
	{
		super(itemView);
		this.totalTimeView = ((TextView)itemView.findViewById(R.id.total_time));
		this.shopImageView = ((ImageView)itemView.findViewById(R.id.shop_image));
		this.shopNameView = ((TextView)itemView.findViewById(R.id.shop_name));
		this.shopAddressView = ((TextView)itemView.findViewById(R.id.shop_address));
		this.customerImageView = ((ImageView)itemView.findViewById(R.id.customer_image));
		this.customerAddressView = ((TextView)itemView.findViewById(R.id.customer_address));
		this.arriveTimesView = ((TextView)itemView.findViewById(R.id.arrive_times));
		this.orderNumView = ((TextView)itemView.findViewById(R.id.order_num));
	}
}
