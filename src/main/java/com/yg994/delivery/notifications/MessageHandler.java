/*
 * Turns PushSocket's handler messages into Service1 actions: code 291 builds a fresh notification
 * builder and shows a notification, and code 292 with isClosed set starts a new connect.
 */
package com.yg994.delivery.notifications;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

class MessageHandler extends Handler {
    final Service1 service;

    MessageHandler(Service1 service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 291) {
            service.builder = new NotificationCompat.Builder(service);
            service.showNotification(service.pendingMessage);
            // 接收消息
        } else if (msg.what == 292) {// 断开连接
			Bundle bundle = msg.getData();
			if (bundle.getBoolean("isClosed")) {
                // connectSocket only creates a socket while shouldConnect is true; once a socket
                // exists it asks the server through checkOpenState instead.
                service.shouldConnect = true;
                service.connectSocket();
			}
        }
    }
}
