/*
 * The binder Service2 returns from onBind: startSocket starts Service1 and stopSocket stops it,
 * both through the owning service's base context.
 */
package com.yg994.delivery.notifications;

import android.content.Intent;

import com.yg994.delivery.WebSocketServiceStub;

class Service2Binder extends WebSocketServiceStub {
    final Service2 service;

    Service2Binder(Service2 service) {
        this.service = service;
    }

    /**
     * Service2 also calls this directly on its own binder to start Service1.
     */
    @Override
    public void startSocket() {
        Intent connIntent = new Intent(service.getBaseContext(),
                Service1.class);
        service.getBaseContext().startService(connIntent);
    }

    @Override
    public void stopSocket() {
        Intent connIntent = new Intent(service.getBaseContext(),
                Service1.class);
        service.getBaseContext().stopService(connIntent);
    }
}
