/*
 * Lists messages held as Maps in a RecyclerView, showing each map's message text and a read or
 * unread icon in item_message_list rows.
 */
package com.yg994.delivery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.yg994.delivery.R;

import java.util.List;
import java.util.Map;

public class MessageAdapter extends RecyclerView.Adapter {
    private Context context;
    private List messages;

    public MessageAdapter(List messages, Context context)
    {
        this.messages = messages;
        this.context = context;
    }

    @Override
    public int getItemCount()
    {
        return this.messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos)
    {
        MessageViewHolder messageViewHolder = (MessageViewHolder)holder;

        messageViewHolder.messageView.setText((CharSequence) ((Map) this.messages.get(pos)).get("message"));
        // Every map needs a String under read. A value ending in true, such as "true", selects the
        // read drawable, while "false" or any other text selects the unread one. The message entry
        // must be a CharSequence.
        if(((String) ((Map) this.messages.get(pos)).get("read")).endsWith("true")){
            messageViewHolder.messageImageView.setBackgroundResource(R.drawable.message_system_read);
        }else{
            messageViewHolder.messageImageView.setBackgroundResource(R.drawable.message_system_unread);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewTye)
    {
        return new MessageViewHolder(this, LayoutInflater.from(this.context).inflate(R.layout.item_message_list, parent, false));
    }

}
