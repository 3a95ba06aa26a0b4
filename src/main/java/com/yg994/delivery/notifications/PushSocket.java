/*
 * A WebSocket client that only reports to a Handler. Each text frame becomes a 291 message
 * carrying the text under "message". Each close or error becomes a 292 message with isClosed=true,
 * sent five seconds later. Ping and pong frames become code 2 messages with their payload as text.
 */
package com.yg994.delivery.notifications;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.net.URI;
import java.nio.ByteBuffer;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.framing.Framedata;

public class PushSocket extends WebSocketClient {


	private Handler handler;

	/**
	 * Set by whoever creates the socket and reset to 0 when the handshake succeeds; at 5 or more,
	 * close and error post nothing, which is how Service1.onDestroy stops the reconnect loop.
	 */
	int retryCount;

	public PushSocket(URI serverUri, Handler handler, int count) {
		super(serverUri);
		this.handler = handler;
		retryCount = count;
	}

	/**
	 * Returns the literal "null" when the frame has no payload or an empty one; bytes are decoded
	 * with the platform default charset.
	 */
	public String readPayload(Framedata f) {
		String text = "null";

		ByteBuffer payload = f.getPayloadData();
		if (payload != null) {
			byte payloadData[] = payload.array();
			if (payloadData != null && payloadData.length > 0) {
				text = new String(payloadData);
			}
		}
		return text;
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		// Example: a socket created with count 4 still posts the delayed 292 here, while one
		// created with count 5 does not.
		if (retryCount < 5) {
			Message msg = new Message();
			msg.what = 292;
			Bundle data = new Bundle();
			data.putBoolean("isClosed", true);
			msg.setData(data);
			handler.sendMessageDelayed(msg, 5000);
		}
	}

	@Override
	public void onError(Exception ex) {
		ex.printStackTrace();
		if (retryCount < 5) {
			Message msg = new Message();
			msg.what = 292;
			Bundle data = new Bundle();
			data.putBoolean("isClosed", true);
			msg.setData(data);
			handler.sendMessageDelayed(msg, 5000);
		}

	}

	@Override
	public void onMessage(String msg) {
		Message message = new Message();
		message.what = 291;
		Bundle data = new Bundle();
		data.putString("message", msg);
		message.setData(data);
		handler.sendMessage(message);
	}

	@Override
	public void onOpen(ServerHandshake handshakedata) {
		retryCount = 0;
	}

	@Override
	public void onWebsocketPong(WebSocket conn, Framedata f) {
		super.onWebsocketPong(conn, f);
		String data = readPayload(f);
		Message msg = new Message();
		msg.what = 2;
		msg.obj = "pong:" + data;
		handler.sendMessage(msg);
	}

	@Override
	public void onWebsocketPing(WebSocket conn, Framedata f) {
		super.onWebsocketPing(conn, f);
		String data = readPayload(f);
		Message msg = new Message();
		msg.what = 2;
		msg.obj = "ping:" + data;
		handler.sendMessage(msg);
	}

}
