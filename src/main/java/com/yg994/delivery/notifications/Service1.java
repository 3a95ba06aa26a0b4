/*
 * A sticky service that keeps one push WebSocket for the user stored under deliverId in the
 * userInfo preferences, and posts a notification for each pushed message. onStartCommand makes
 * sure Service2 is started and connects on a background thread. Socket events come back through
 * MessageHandler, which either shows the notification or calls connectSocket again. Once a socket
 * exists, a connect request asks the HTTP isOpen endpoint, and IsOpenCallback replaces the socket
 * only when the server reports it not open and it is closed. Each onDestroy here and in Service2
 * starts both services again.
 */
package com.yg994.delivery.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.yg994.delivery.IWebSocketService;
import com.yg994.delivery.R;
import com.yg994.delivery.activity.TaskActivity;
import com.yg994.delivery.application.ContextUtil;
import com.yg994.delivery.net.ApiRequest;
import com.yg994.delivery.net.ProcessChecker;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

public class Service1 extends Service {
    /**
     * The push server's host and port; the system property "delivery.push" points it elsewhere.
     */
    private static final String PUSH_ADDRESS = System.getProperty("delivery.push", "203.0.113.188:8081");
    private String className = getClass().getName();
    /**
     * startSecondService does nothing while a process with this name is running.
     */
    private String serviceProcessName = "com.yg994.delivery:service2";
    private RequestQueue requestQueue;
    private PushSocket socket = null;
    private String deliverId;
    private int notificationId = 0;
    NotificationCompat.Builder builder;
    String pendingMessage;
    private SharedPreferences prefs;
    /**
     * Lets connectSocket open the first socket; it turns false after connect, and MessageHandler
     * sets it back to true on a 292 message.
     */
    boolean shouldConnect = true;
    /**
     * 已重连次数
     */
    private int retryCount = 0;
	/**
	 * Last isOpen answer from the server; it starts true, so reconnectIfClosed changes nothing
	 * before the first answer.
	 */
	boolean isOpen = true;

    private IWebSocketService binder = new Service1Binder(this);

    /**
     * Starts Service2 through this service's own binder, but only when no process named
     * serviceProcessName is running; onCreate and onTrimMemory call it.
     */
    private void startSecondService() {
        if (!ProcessChecker.isProcessRunning(this, serviceProcessName)) {// 开启所要绑定的的service
            try {
                binder.startSocket();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing while deliverId is empty, the preference default. With no socket and
     * shouldConnect true it opens a socket whose retry count is 0; with an existing socket it only
     * calls checkOpenState, so every reconnect waits for the server's answer.
     */
    public void connectSocket() {
        if (!"".equals(deliverId)) {
            try {
                retryCount = 0;
                if (socket == null) {
                    if (shouldConnect) {
                        socket = new PushSocket(new URI(
                                "ws://" + PUSH_ADDRESS + "/app/ws?userId=" + deliverId),
                                handler, retryCount);
                        socket.connect();
                        // The branch is only entered while the flag is true, so this sets it to
                        // false.
                        shouldConnect = !shouldConnect;
                    }
                } else {
					checkOpenState();
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs with the server's answer to checkOpenState: a closed socket that the server no longer
     * holds is replaced by one new socket to the same address.
     */
    void reconnectIfClosed() {
        try {
            // Needs a socket; checkOpenState, whose answer leads here, is only called by
            // connectSocket once socket is non-null.
            if (!isOpen && socket.isClosed()) {
                socket = new PushSocket(new URI(
                        "ws://" + PUSH_ADDRESS + "/app/ws?userId=" + deliverId),
                        handler, socket.retryCount + 1);
                socket.connect();
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示通知
     */
    public void showNotification(String message) {
        // Tapping the notification opens TaskActivity; the title and text are fixed strings, and
        // id 0 makes each new notification replace the last.
        Intent intent = new Intent(this, TaskActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // builder must already be set; MessageHandler creates it just before each call.
        builder.setContentTitle("骑手接单提醒").setContentText("您有新的订单提醒")
                .setContentIntent(pendingIntent).setTicker("速达配送").setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT).setOngoing(false).setAutoCancel(true)
                .setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.new_order))
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.ic_launcher)).setSmallIcon(R.drawable.ic_launcher);
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(notificationId, builder.build());
    }

    Service1Connection connectionListener;


    Handler handler = new MessageHandler(this);

    /**
     * 检查服务开闭状态
     */
    public void checkOpenState() {
        // The answer arrives asynchronously in IsOpenCallback, which stores isOpen and may call
        // reconnectIfClosed.
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("userId", deliverId);
        ApiRequest.sendRequest(requestQueue, "https://admin.example/api/instantMsg/isOpen.do",
                paramMap, new IsOpenCallback(this));
    }

    @Override
    public void onCreate() {
        // deliverId and the request queue are set here, before onStartCommand's thread calls
        // connectSocket.
        if (connectionListener == null) {
            connectionListener = new Service1Connection(this);
        }
        prefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        deliverId = prefs.getString("deliverId", "");
        requestQueue = Volley.newRequestQueue(this);
        startSecondService();// 打开所需要绑定的service
    }

    @Override
    public IBinder onBind(Intent intent) {
        return (IBinder) binder;
    }

    @SuppressWarnings("deprecation")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If we get killed, after returning from here, restart
        ContextUtil.initialized = false;
        // With ContextUtil.initialized cleared just above, Service2.onStartCommand starts Service1
        // once through its binder and sets the flag again.
        Intent connIntent = new Intent(getBaseContext(),
                Service2.class);
        getBaseContext().startService(connIntent);
        // connectSocket runs on a new thread; socket events still reach MessageHandler through
        // handler.
        new Thread(new Service1Starter(this)).start();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (socket != null) {
            // the cap on retries keeps this close from reconnecting
            socket.retryCount = 5;
            socket.close();
        }
        // Starts Service2 and this service again, so a destroyed Service1 is restarted from here.
        Intent connIntent = new Intent(getBaseContext(),
                Service2.class);
        getBaseContext().startService(connIntent);
        // Lets the next Service2.onStartCommand call startSocket again.
        ContextUtil.initialized = false;
        Intent servIntent = new Intent(getBaseContext(),
                Service1.class);
        getBaseContext().startService(servIntent);
    }

    @Override
    public void onTrimMemory(int level) {
        // On memory trim, checks the partner process again and starts Service2 if it is gone.
        startSecondService();
    }

}
