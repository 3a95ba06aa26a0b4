/*
 * Shows an empty-result picture with caller-supplied text in a RelativeLayout and lays that layout
 * over the activity's content at full size. It follows the same steps as the no-network view but
 * has no button. The context has to be an Activity.
 */
package com.yg994.delivery.net;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.yg994.delivery.R;

public class NoResultView {

    public static void show(final Context context, final RelativeLayout container, String text) {
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);



        LayoutParams viewLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

        ImageView imageView = new ImageView(context);
        imageView.setId(R.id.id_no_intent_add_view_temp);
        imageView.setImageResource(R.drawable.ic_no_result);
        // The image is fixed at 200 by 200 pixels instead of taking its own size.
        LayoutParams layoutParams = new LayoutParams(200,200);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        container.addView(imageView, layoutParams);
        TextView tv = new TextView(context);
        // Uses the same ids as the no-network view, and the text anchors below the image through
        // the image's id.
        tv.setId(R.id.id_no_intent_add_view_tv);

        tv.setText(text);
        tv.setTextSize(15);
        tv.setTextColor(context.getResources().getColor(R.color.list_gridview_item));


        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 14, 0, 0);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.id_no_intent_add_view_temp);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        container.addView(tv, layoutParams);





        ((Activity) context).addContentView(container, viewLayoutParams);
    }


}
