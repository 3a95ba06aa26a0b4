/*
 * ArrayAdapter for AreaActivity spinners that builds each drop-down row from a separate items list
 * and highlights the row at the spinner's current selection. The superclass keeps its own objects
 * list, which sets the count and the closed view, so items must line up with objects by position.
 */
package com.yg994.delivery.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.yg994.delivery.R;

import java.util.List;

class SpinnerAdapter extends ArrayAdapter {

    final AreaActivity activity;
    final List items;
    final Spinner spinner;

    SpinnerAdapter(AreaActivity activity, Context context, int resource, List objects, List items, Spinner spinner) {
        super(context, resource, objects);
        this.activity = activity;
        this.items = items;
        this.spinner = spinner;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call with no parent, and convertView is not used.
        View itemView = View.inflate(activity, R.layout.spinner_select_text, null);
        TextView textview = (TextView) itemView.findViewById(R.id.spinner_select_tv);
        // items must hold a CharSequence at every position the adapter shows, or the get or the
        // cast fails.
        textview.setText((CharSequence) items.get(position));
        // highlight the currently selected entry
        if (spinner.getSelectedItemPosition() == position) {
            textview.setTextColor(activity.getResources().getColor(R.color.white));
            itemView.setBackgroundColor(activity.getResources().getColor(R.color.coupon_yuguo_tv));
        } else {
            textview.setTextColor(activity.getResources().getColor(R.color.font_gray));
            itemView.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }
        return itemView;
    }
}
