/*
 * Screen with the update progress and a cancel button. When it resumes while visible and the app
 * has a pending update, it starts DownloadService with the URL and serViceCodeName extras and
 * binds to it. UpdateServiceConnection then stores the binder, registers progressListener and
 * starts the download. Progress reaches progressBar through ProgressCallback and progressText
 * through progressHandler, and a "finish" update closes the screen.
 */
package com.yg994.delivery.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yg994.delivery.R;
import com.yg994.delivery.application.ContextUtil;

public class NotificationUpdateActivity extends Activity {

    /**
     * Set by UpdateServiceConnection; onDestroy unbinds only while it is true.
     */
    boolean bound;

    ProgressBar progressBar;
    TextView progressText;

    private String apkName;
    /**
     * 下载网址
     */
    private String url;

    /**
     * Turns false in onStop and nothing in this class sets it back, so after the first stop
     * onResume and onNewIntent no longer start or bind the service.
     */
    private boolean visible = true;

    private Button cancelButton;

    DownloadBinder downloadBinder;

    ServiceConnection connection = new UpdateServiceConnection(this);

    ProgressListener progressListener = new ProgressCallback(this);

    Handler progressHandler = new ProgressHandler(this);

    private ContextUtil app;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_apk);
        app = (ContextUtil) getApplication();
        url = getIntent().getStringExtra("URL");
        apkName = getIntent().getStringExtra("serViceCodeName");
        cancelButton = (Button) findViewById(R.id.cancel);
        progressText = (TextView) findViewById(R.id.currentPos);
        progressBar = (ProgressBar) findViewById(R.id.progressbar1);
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (bound) {
            unbindService(connection);
        }

        // A cancelled or completed download leaves isCancelled true, so only then is the service
        // stopped; otherwise it keeps running after the screen is gone.
        if (downloadBinder != null && downloadBinder.isCancelled()) {
            Intent intent = new Intent(this, DownloadService.class);
            stopService(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same start and bind as onResume, but the intent carries no URL or name extras.
        if (visible && app.getPendingUpdate()) {
            Intent downloadIntent = new Intent(this, DownloadService.class);
            startService(downloadIntent);
            bindService(downloadIntent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (visible && app.getPendingUpdate()) {
            Intent downloadIntent = new Intent(this, DownloadService.class);
            downloadIntent.putExtra("URL", url);
            downloadIntent.putExtra("serViceCodeName", apkName);
            startService(downloadIntent);
            bindService(downloadIntent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        visible = false;
    }


}
