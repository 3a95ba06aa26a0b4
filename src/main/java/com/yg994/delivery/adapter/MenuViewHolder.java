/*
 * Caches the num, name and price TextViews of one menu row so binding needs no repeated lookups,
 * and keeps a reference to its adapter.
 */
package com.yg994.delivery.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yg994.delivery.R;

public class MenuViewHolder extends RecyclerView.ViewHolder {
    TextView numView,nameView,priceView;
    final MenuAdapter adapter;

    public MenuViewHolder(MenuAdapter adapter,View view) {
        super(view);
        this.adapter=adapter;
        numView=(TextView) view.findViewById(R.id.num);
        nameView=(TextView) view.findViewById(R.id.name);
        priceView=(TextView) view.findViewById(R.id.price);
    }
}
