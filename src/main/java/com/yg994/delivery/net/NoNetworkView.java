/*
 * Fills a caller's RelativeLayout with a no-network picture and message, styles the caller's
 * refresh button, and lays the container over the activity's content at full size. The context has
 * to be an Activity, because the container is attached with addContentView.
 */
package com.yg994.delivery.net;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.yg994.delivery.R;

public class NoNetworkView {

    public static void show(final Context context, final RelativeLayout container, Button btnRefresh) {
        // Clearing first keeps old views from piling up. The container must not already have a
        // parent, or addContentView throws.
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);



        LayoutParams viewLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

        ImageView imageView = new ImageView(context);
        // The id lets the text anchor below the image with a BELOW rule.
        imageView.setId(R.id.id_no_intent_add_view_temp);
        imageView.setImageResource(R.drawable.no_intent_image);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        container.addView(imageView, layoutParams);

        TextView tv = new TextView(context);
        tv.setId(R.id.id_no_intent_add_view_tv);
        tv.setText("你的网络开小差,请稍后重试");
        tv.setTextSize(14);
        tv.setTextColor(context.getResources().getColor(R.color.list_gridview_item));


        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, while setTextSize uses scaled pixels.
        layoutParams.setMargins(0, 14, 0, 0);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.id_no_intent_add_view_temp);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        container.addView(tv, layoutParams);


        // Only the button's look changes here; its click handling stays with the caller.
        btnRefresh.setText("重新加载");
        btnRefresh.setBackgroundResource(R.drawable.button_no_intent);
        btnRefresh.setTextSize(14);
        btnRefresh.setTextColor(context.getResources().getColor(R.color.theme_color));

        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 20, 0, 0);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.id_no_intent_add_view_tv);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        container.addView(btnRefresh, layoutParams);
        ((Activity) context).addContentView(container, viewLayoutParams);
    }
}
