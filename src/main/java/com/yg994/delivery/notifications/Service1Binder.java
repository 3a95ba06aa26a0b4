/*
 * The binder Service1 returns from onBind: startSocket starts Service2 and stopSocket stops it,
 * both through the owning service's base context.
 */
package com.yg994.delivery.notifications;

import android.content.Intent;

import com.yg994.delivery.WebSocketServiceStub;

class Service1Binder extends WebSocketServiceStub {
    final Service1 service;

    Service1Binder(Service1 service) {
        this.service = service;
    }

    /**
     * Starting a service that is already running only delivers another onStartCommand.
     */
    @Override
    public void startSocket() {
        Intent connIntent = new Intent(service.getBaseContext(),
                Service2.class);
        service.getBaseContext().startService(connIntent);
    }

    @Override
    public void stopSocket() {
        Intent connIntent = new Intent(service.getBaseContext(),
                Service2.class);
        service.getBaseContext().stopService(connIntent);
    }
}
