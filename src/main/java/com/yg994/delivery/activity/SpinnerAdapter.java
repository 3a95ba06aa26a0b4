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

    SpinnerAdapter(AreaActivity areaactivity, Context context, int i, List list, List list1, Spinner spinner1) {
        super(context, i, list);
        activity = areaactivity;
        items = list1;
        spinner = spinner1;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewgroup) {
        View view1 = View.inflate(activity, R.layout.spinner_select_text, null);
        TextView textview = (TextView) view1.findViewById(R.id.spinner_select_tv);
        textview.setText((CharSequence) items.get(i));
        // highlight the currently selected entry
        if (spinner.getSelectedItemPosition() == i) {
            textview.setTextColor(activity.getResources().getColor(R.color.white));
            view1.setBackgroundColor(activity.getResources().getColor(R.color.coupon_yuguo_tv));
        } else {
            textview.setTextColor(activity.getResources().getColor(R.color.font_gray));
            view1.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }
        return view1;
    }
}
