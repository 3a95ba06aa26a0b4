/*
 * Watches a binding to Service2. Connecting does nothing; losing the connection starts Service2
 * again and rebinds to it with this same listener and BIND_IMPORTANT.
 */
package com.yg994.delivery.notifications;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

class Service1Connection implements ServiceConnection {
    final Service1 service;

    Service1Connection(Service1 service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Intent localIntent = new Intent(service,
                Service2.class);// 绑定指定service
        // Starting before binding keeps Service2 running even after this binding is released.
        service.startService(localIntent);
        service.bindService(localIntent,
                service.connectionListener, Context.BIND_IMPORTANT);
    }
}
