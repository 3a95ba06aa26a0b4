/*
 * Shows OrderHistoryBeen rows in item_order_history views. A single status given at construction
 * fixes the shop and customer icons for every row, and the create and bind callbacks delegate to
 * typed helpers that work on OrderHistoryViewHolder.
 */
package com.yg994.delivery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yg994.delivery.R;
import com.yg994.delivery.been.OrderHistoryBeen;

import java.util.ArrayList;

public class OrderHistoryAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList orders = new ArrayList();
    private int status;

    public OrderHistoryAdapter(Context ctx, ArrayList list, int status)
    {
        this.context = ctx;
        // Copies the caller's entries, so later additions to or removals from that list do not
        // reach this adapter.
        this.orders.addAll(list);
        this.status = status;
    }

    public int getItemCount() {
        return this.orders.size();
    }

    public OrderHistoryViewHolder createOrderViewHolder(ViewGroup parent, int type) {
        return new OrderHistoryViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_order_history, parent, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindOrderViewHolder((OrderHistoryViewHolder)holder, pos);
    }

    /**
     * Each element must be an OrderHistoryBeen; its six text fields fill the row's six text views.
     */
    public void bindOrderViewHolder(OrderHistoryViewHolder orderHolder, int pos)
    {
        OrderHistoryBeen mBeen = (OrderHistoryBeen) this.orders.get(pos);
        orderHolder.arriveTimesView.setText(mBeen.getArrive_times());
        orderHolder.totalTimeView.setText(mBeen.getTotal_times());
        orderHolder.shopNameView.setText(mBeen.getShop_names());
        orderHolder.shopAddressView.setText(mBeen.getShop_address());
        orderHolder.customerAddressView.setText(mBeen.getCustomer_address());
        orderHolder.orderNumView.setText(mBeen.getOrder_num());

        // Statuses 4 and 5 differ only in the shop icon. Any other status sets no icon, so rows
        // keep the layout's default background.
        if(status ==4){
            orderHolder.shopImageView.setBackgroundResource(R.drawable.delivered_shop);
            orderHolder.customerImageView.setBackgroundResource(R.drawable.delivered_customer);
        }else if(status ==5){
            orderHolder.shopImageView.setBackgroundResource(R.drawable.distribution_shop);
            orderHolder.customerImageView.setBackgroundResource(R.drawable.delivered_customer);
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOrderViewHolder(parent, viewType);
    }
}
