/*
 * Holds one task row's views, each looked up once by id when the holder is made, so binding code
 * can set them without searching again. Most fields are package-private for use by the adapter and
 * listeners in this package. PickupClickListener and DeliveredClickListener pass orderState to the
 * adapter's confirmDelivery. imageOne, imageTwo and menuText are private and are only assigned
 * here.
 */
package com.yg994.delivery.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yg994.delivery.R;

class TaskViewHolder extends RecyclerView.ViewHolder {
    TextView arrivedTime;
    TextView contactText;
    LinearLayout contactLayout;
    TextView customerAddress;

    TextView distance;
    LinearLayout gpsLayout;

    private ImageView imageOne;

    private ImageView imageTwo;

    private TextView menuText;
    TextView orderState;

    TextView orderNumber;
    RelativeLayout menuLayout;
    RecyclerView menuList;
    TextView shopAddress;
    TextView shopName;
    TextView waitTime;

    /**
     * Every id must exist in the row layout passed as rootView; findViewById returns null for a
     * missing one, and the cast keeps that null.
     */
    public TaskViewHolder(View rootView) {
        super(rootView);
        this.waitTime = (TextView) rootView.findViewById(R.id.waittime);
        this.orderState = (TextView) rootView.findViewById(R.id.order_state);
        this.imageOne = (ImageView) rootView.findViewById(R.id.img_one);
        this.shopName = (TextView) rootView.findViewById(R.id.shop_name);
        this.shopAddress = (TextView) rootView.findViewById(R.id.shop_address);
        this.imageTwo = (ImageView) rootView.findViewById(R.id.img_two);
        this.customerAddress = (TextView) rootView.findViewById(R.id.customer_address);
        this.arrivedTime = (TextView) rootView.findViewById(R.id.arrived_time);
        this.contactLayout = (LinearLayout) rootView.findViewById(R.id.contact);
        this.gpsLayout = (LinearLayout) rootView.findViewById(R.id.gps);
        this.menuText = (TextView) rootView.findViewById(R.id.menu_text);
        this.menuLayout = (RelativeLayout) rootView.findViewById(R.id.menu);
        this.orderNumber = (TextView) rootView.findViewById(R.id.order_num);
        this.contactText = (TextView) rootView.findViewById(R.id.contact_text);
        this.menuList = (RecyclerView) rootView.findViewById(R.id.menu_list);
        this.distance = (TextView) rootView.findViewById(R.id.distance);
    }
}
