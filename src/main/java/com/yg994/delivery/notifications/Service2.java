/*
 * The partner of Service1. On create and on memory trim it starts Service1 through its binder, but
 * only when no process named otherProcessName is running. On a start command it starts Service1
 * once for each clearing of ContextUtil.initialized. From onDestroy it starts both Service1 and
 * itself again.
 */
package com.yg994.delivery.notifications;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.yg994.delivery.IWebSocketService;
import com.yg994.delivery.application.ContextUtil;
import com.yg994.delivery.net.ProcessChecker;

public class Service2 extends Service {

        private String className = getClass().getName();

        /**
         * startService1 skips the start while a process with this name is running.
         */
        private String otherProcessName = "com.yg994.delivery:service1";

        private IWebSocketService binder = new Service2Binder(this);

        private void startService1() {
            if (!ProcessChecker.isProcessRunning(this, otherProcessName)) {
                try {
                    binder.startSocket();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }




        public Service2() {

        }

        @Override
        public IBinder onBind(Intent intent) {
            return (IBinder) binder;
        }

        @Override
        public void onCreate() {
            startService1();
        }


        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {

            // Service1.onStartCommand, Service1.onDestroy and this onDestroy clear the flag; it is
            // set only when startSocket returns without RemoteException, so repeated start
            // commands start Service1 once until it is cleared again.
            if (!ContextUtil.initialized){
                try {
                    binder.startSocket();
                    ContextUtil.initialized = true;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            // If we get killed, after returning from here, restart
            return START_STICKY;
        }


        @SuppressWarnings("deprecation")
        @Override
        public void onDestroy() {
            Intent connIntent = new Intent(getBaseContext(),
                    Service1.class);
            getBaseContext().startService(connIntent);
            Intent servIntent = new Intent(getBaseContext(),
                    Service2.class);
            getBaseContext().startService(servIntent);
            ContextUtil.initialized = false;
        }

        @Override
        public void onTrimMemory(int level) {
            startService1();
        }

}
