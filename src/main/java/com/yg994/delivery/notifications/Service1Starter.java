/*
 * Calls Service1.connectSocket; onStartCommand runs it on a new thread.
 */
package com.yg994.delivery.notifications;

class Service1Starter implements Runnable {
    final Service1 service;

    Service1Starter(Service1 service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.connectSocket();// 开启长连接
    }
}
