/*
 * Shows a message list in a RecyclerView and sets the read or unread system icon. loadMessages
 * builds the list locally in onCreate as five maps with "message" and "read" entries. onCreateView
 * then hands that same list to MessageAdapter, so loadMessages must run first. The pull-to-refresh
 * callbacks do nothing, and the optional "type" argument is only stored.
 */
package com.yg994.delivery.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yg994.delivery.R;
import com.yg994.delivery.adapter.MessageAdapter;
import com.yg994.delivery.net.ToastHelper;
import com.yg994.delivery.view.FooterRefreshListener;
import com.yg994.delivery.view.HeaderRefreshListener;
import com.yg994.delivery.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFragment extends Fragment implements HeaderRefreshListener, FooterRefreshListener {
    private View rootView;
    private RecyclerView recyclerView;
    private MessageAdapter messageAdapter;
    private ToastHelper tipHelper;
    /**
     * Holds Map entries whose "message" and "read" keys both map to strings.
     */
    private List messages;
    private String readState = "false";
    private int messageType;

    public MessageFragment() {
    }

    /**
     * Replaces the list with a new one on each call; an adapter built earlier keeps the old list.
     */
    public void loadMessages() {
        messages = new ArrayList();
        for (int i = 0; i < 5; i++) {
            Map msg = new HashMap();
            msg.put("message", "最近天气变化大，请大家注意安全！");
            msg.put("read", "false");
            messages.add(msg);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
    }

    /**
     * Uses endsWith, so "true" or any string ending in it picks the read icon. Every other value,
     * including "false", picks unread, and a null status throws NullPointerException.
     */
    public void updateReadIcon(String status, View v) {
        ImageView messageReadView = (ImageView) v.findViewById(R.id.message_system_image);
        if (status.endsWith("true")) {
            messageReadView.setBackgroundResource(R.drawable.message_system_read);
        } else {
            messageReadView.setBackgroundResource(R.drawable.message_system_unread);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadMessages();
        tipHelper = new ToastHelper(getContext());
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to 1 when the bundle lacks "type"; with no bundle at all it stays 0.
            messageType = bundle.getInt("type", 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.hint_list);
        // The adapter gets the list built in onCreate, not a copy made here.
        messageAdapter = new MessageAdapter(messages, getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(messageAdapter);
        updateReadIcon(readState, rootView);
        return rootView;
    }
}
