/*
 * Holds the message text view and icon view of one item_message_list row, looked up once by id,
 * plus the adapter that created it.
 */
package com.yg994.delivery.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yg994.delivery.R;

public class MessageViewHolder extends RecyclerView.ViewHolder
{
    TextView messageView;
    ImageView messageImageView;
    final MessageAdapter adapter;

    public MessageViewHolder(MessageAdapter adapter, View view)
    {
        super(view);
        this.adapter = adapter;
        this.messageView = ((TextView)view.findViewById(R.id.message_warming));
        this.messageImageView = ((ImageView)view.findViewById(R.id.message_img));
    }
}
