/*
 * Main screen for a courier after login. onCreate reads work status, head icon URL, phone, nick
 * name and user id from the userInfo preferences, fills the side drawer and loads the head image
 * into two views. It then builds a three-tab pager of TaskFragment lists with a sliding cursor and
 * asks the server about a newer app. The start and close rows send the chosen work status to the
 * server; drawer rows open other screens, whose results refresh the type text or the head images.
 * Fragments call back through GrabActionListener to set tab titles and show the empty or no-order
 * views.
 */
package com.yg994.delivery.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.yg994.delivery.R;
import com.yg994.delivery.adapter.MainPagerAdapter;
import com.yg994.delivery.application.ContextUtil;
import com.yg994.delivery.application.SysApplication;
import com.yg994.delivery.fragment.TaskFragment;
import com.yg994.delivery.location.LocationHelper;
import com.yg994.delivery.net.ApiRequest;
import com.yg994.delivery.net.NoNetworkView;
import com.yg994.delivery.net.NoResultView;
import com.yg994.delivery.net.ToastHelper;
import com.yg994.delivery.notifications.Service1;
import com.yg994.delivery.view.GrabActionListener;
import com.yg994.delivery.view.LoadingDialog;
import com.yg994.delivery.view.NoPreloadViewPager;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskActivity extends AppCompatActivity implements View.OnClickListener, GrabActionListener {

    private ImageView headImage;
    private TextView nameText;
    private TextView phoneText;
    private TextView typeText;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private RelativeLayout startLayout;
    private RelativeLayout closeLayout;
    private TextView titleText;
    private String headIconUrl;
    private ImageView headImageMain;
    private String phone;
    private String nickName;
    private ImageView gpsButton;
    private ImageView messageButton;

    private Button emptyButton;

    Dialog loadingDialog;
    /**
     * Static, so every TaskActivity instance shares one value; goOnline sets "1" and goOffline "0"
     * before changeWorkStatus sends it.
     */
    static String workStatus;

    ToastHelper toaster;
    private RequestQueue requestQueue;
    RelativeLayout emptyLayout;
    RelativeLayout noOrderLayout;

    TextView taskText;
    TextView pickUpText;
    TextView arriveText;

    NoPreloadViewPager viewPager;
    int currentTab;
    /**
     * Intrinsic width of the cursor drawable in pixels, set by initCursor.
     */
    int cursorWidth;
    /**
     * Left shift in pixels that centers the cursor in the first tab, set by initCursor.
     */
    int cursorOffset;
    ImageView cursorImage;//cursor:游标,光标
    private String userId;
    String updateUrl;
    int remoteVersionCode;
    String apkFile;
    ContextUtil appContext;
    /**
     * Holds the three TaskFragments in tab order, so refreshTab can index it directly with pager
     * positions 0 to 2.
     */
    private ArrayList fragments;
    private TaskFragment pendingFragment;
    private TaskFragment ongoingFragment;
    private TaskFragment doneFragment;
    private RelativeLayout personLayout;
    private DrawerLayout drawerLayout;
    private LinearLayout leftLayout;
    private RelativeLayout historyLayout;
    private RelativeLayout settingLayout;

    private RelativeLayout typeLayout;
    private TextView startWorkText;
    private TextView closeWorkText;
    private ImageView startWorkImage;
    private ImageView closeWorkImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appContext = (ContextUtil) getApplication();
        // Registers this screen with SysApplication, whose exit the double back press below calls.
        SysApplication.getInstance().addActivity(this);
        // findViews must run first: bindClickListeners, updateWorkStatus and the image loads all
        // use the fields it fills.
        findViews();
        bindClickListeners();
        prefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        requestQueue = Volley.newRequestQueue(this);
        loadingDialog = LoadingDialog.createDialog(this, "状态改变中，请稍候···");
        // With nothing stored, status is "0", so the screen opens as off work.
        workStatus = prefs.getString("status", "0");
        headIconUrl = prefs.getString("headIcon", "");
        phone = prefs.getString("phone", "");
        nickName = prefs.getString("nickName", "");
        userId = prefs.getString("userId", "");
        toaster = new ToastHelper(this);
        // Needs both the views from findViews and the status just read, so it cannot move above
        // either.
        updateWorkStatus(workStatus);
        // loadHeadImages fetches headIconUrl, so the read above must come before these two calls.
        loadHeadImages(requestQueue, headImageMain);
        loadHeadImages(requestQueue, headImage);
        nameText.setText(nickName);
        phoneText.setText(phone);
        initCursor();
        initViewPager(0);
        // The empty views are made in code, not found in the layout; openDrawer and
        // showEmptyLayout use them, so this must run before either.
        initEmptyViews();
        drawerLayout.closeDrawer(leftLayout);
        checkUpdate();
        drawerLayout.addDrawerListener(new TaskDrawerListener(this));
    }

    /**
     * Looks up the installed versionCode of the package com.yg994.delivery; if the package manager
     * cannot find it, the trace is printed and 0 is returned.
     */
    int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo("com.yg994.delivery", 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Sends the base parameters plus flag 1 to the update endpoint; a TaskUpdateChecker built on
     * this activity gets the reply.
     */
    private void checkUpdate() {
        HashMap params = ApiRequest.createBaseParams();
        params.put("flag", "1");
        ApiRequest.sendRequest(requestQueue, "https://www.delivery-service.example/downLoad/query/checkTakeawayApp.do",
                params, new TaskUpdateChecker(this));
    }

   /**
    * Asks whether to download a new version; the positive button hands on to
    * TaskUpdateClickListener, and the negative one, with a null listener, just closes the dialog.
    */
   final void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("检测到新版本");
        builder.setMessage("是否下载更新?");
        builder.setPositiveButton("下载", new TaskUpdateClickListener(this)).setNegativeButton(
                "取消", null);
        builder.show();
    }

    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 means
     * the first press always shows it.
     */
    private long lastBackPressTime = 0;

    /**
     * Steps count from 1 (1, 2, 3 for the task, pick-up and arrive tabs), unlike pager positions
     * from 0; any other step is ignored.
     */
    @Override
    public void setStepText(int step, String text) {
        if (step == 1) {
            taskText.setText(text);
        } else if (step == 2) {
            pickUpText.setText(text);
        } else if (step == 3) {
            arriveText.setText(text);
        }
    }

    /**
     * Each call makes a new 20-entry LruCache and ImageLoader, so nothing is cached between the
     * two views or across calls; the placeholder drawable shows while loading and on error.
     */
    public void loadHeadImages(RequestQueue queue, ImageView imageView) {
        LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(20);
        BitmapCacheAdapter imageCache = new BitmapCacheAdapter(this, lruCache);
        ImageLoader imageLoader = new ImageLoader(queue,
                imageCache);
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView,
                R.drawable.distribution_weather, R.drawable.distribution_weather);
        // Loads whatever headIconUrl holds now, so callers must set the field first, as onCreate
        // and onActivityResult do.
        imageLoader.get(headIconUrl, listener);
    }


    /**
     * Only the last character decides: any status ending in 0 is off work, with the close row
     * highlighted, and anything else is working. Example: "0" and "10" give off work, "1" gives
     * working.
     */
    public void updateWorkStatus(String status) {
        if (status.endsWith("0")) {
            titleText.setText("收工ING");
            closeWorkText.setTextColor(getResources().getColor(R.color.yellow));
            closeWorkImage.setVisibility(View.VISIBLE);
            startWorkText.setTextColor(getResources().getColor(R.color.login_username));
            startWorkImage.setVisibility(View.GONE);
        } else {
            titleText.setText("开工ING");
            startWorkText.setTextColor(getResources().getColor(R.color.yellow));
            startWorkImage.setVisibility(View.VISIBLE);
            closeWorkText.setTextColor(getResources().getColor(R.color.login_username));
            closeWorkImage.setVisibility(View.GONE);
        }
    }


    /**
     * Makes fresh fragments for steps 1, 2 and 3 and a new adapter on every call, so calling it
     * again, as onNewIntent does, rebuilds all three lists and selects the given tab.
     */
    public void initViewPager(int tab) {
        viewPager = (NoPreloadViewPager) findViewById(R.id.viewpager);
        pendingFragment = new TaskFragment(1, this);
        ongoingFragment = new TaskFragment(2, this);
        doneFragment = new TaskFragment(3, this);
        fragments = new ArrayList();
        fragments.add(pendingFragment);
        fragments.add(ongoingFragment);
        fragments.add(doneFragment);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(tab);
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    /**
     * State 1 shows the no-order view, 2 shows emptyLayout, 3 hides both; any other value changes
     * nothing.
     */
    @Override
    public void showEmptyLayout(int state) {
        if (state == 1) {
            noOrderLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else if (state == 2) {
            noOrderLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else if (state == 3) {
            noOrderLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Result code 2 for request 1, the TypeActivity launch, carries a type extra shown in the type
     * row. Result code 3 from any request rereads the head icon URL from preferences and reloads
     * both images.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2 && requestCode == 1) {
            String type = data.getStringExtra("type");
            typeText.setText("" + type);
        }
        if (resultCode == 3) {
            headIconUrl = prefs.getString("headIcon", "");
            loadHeadImages(requestQueue, headImageMain);
            loadHeadImages(requestQueue, headImage);
        }

    }


    /**
     * Both views start hidden until showEmptyLayout picks one; taps on the button in emptyLayout
     * go to a TaskReloadClickListener.
     */
    public void initEmptyViews() {
        emptyLayout = new RelativeLayout(this);
        emptyButton = new Button(this);
        NoNetworkView.show(this, emptyLayout, emptyButton);
        emptyButton.setOnClickListener(new TaskReloadClickListener(this));
        emptyLayout.setVisibility(View.GONE);
        noOrderLayout = new RelativeLayout(this);
        NoResultView.show(this, noOrderLayout, "没有订单中...");
        noOrderLayout.setVisibility(View.GONE);
    }


    public void initCursor() {
        cursorImage = (ImageView) findViewById(R.id.cursor);
        cursorWidth = cursorImage.getDrawable().getIntrinsicWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // center the cursor inside the first of three tabs
        cursorOffset = (dm.widthPixels / 3 - cursorWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        cursorImage.setImageMatrix(matrix);
    }

    /**
     * Every view here goes to onClick below, which tells them apart by id.
     */
    public void bindClickListeners() {
        headImageMain.setOnClickListener(this);
        personLayout.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        gpsButton.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }


    public void findViews() {
        personLayout = ((RelativeLayout) findViewById(R.id.person));
        messageButton = ((ImageView) findViewById(R.id.message));
        headImageMain = ((ImageView) findViewById(R.id.head_image_main));
        gpsButton = ((ImageView) findViewById(R.id.gps));
        drawerLayout = ((DrawerLayout) findViewById(R.id.drawerLayout));
        leftLayout = ((LinearLayout) findViewById(R.id.left_layout));
        historyLayout = ((RelativeLayout) findViewById(R.id.history_order));
        settingLayout = ((RelativeLayout) findViewById(R.id.setting));
        typeLayout = ((RelativeLayout) findViewById(R.id.distribution_type));
        startWorkText = ((TextView) findViewById(R.id.start_work));
        closeWorkText = ((TextView) findViewById(R.id.close_work));
        startWorkImage = ((ImageView) findViewById(R.id.start_work_image));
        closeWorkImage = ((ImageView) findViewById(R.id.close_work_image));
        startLayout = ((RelativeLayout) findViewById(R.id.start));
        closeLayout = ((RelativeLayout) findViewById(R.id.close));
        titleText = ((TextView) findViewById(R.id.title));
        headImage = ((ImageView) findViewById(R.id.head_image));
        nameText = ((TextView) findViewById(R.id.name));
        phoneText = ((TextView) findViewById(R.id.phone));
        typeText = ((TextView) findViewById(R.id.type));
        taskText = ((TextView) findViewById(R.id.task));
        pickUpText = ((TextView) findViewById(R.id.pick_up));
        arriveText = ((TextView) findViewById(R.id.arrive));
        // Each tab title gets its own TabClickListener carrying its pager position, 0 to 2.
        taskText.setOnClickListener(new TabClickListener(this, 0));
        pickUpText.setOnClickListener(new TabClickListener(this, 1));
        arriveText.setOnClickListener(new TabClickListener(this, 2));
    }


    /**
     * Sets the shared status to "1" before the request, because changeWorkStatus sends the field,
     * not an argument.
     */
    public void goOnline() {
        loadingDialog.show();
        workStatus = "1";
        changeWorkStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:
                goOnline();
                break;
            case R.id.close:
                goOffline();
                break;
            case R.id.gps:
                // The LocationHelper is built on the first gps tap and reused after, so later taps
                // only start location again.
                if (locationHelper == null) {
                    locationHelper = new LocationHelper(this, 2);
                    locationHelper.startLocation();
                } else {
                    locationHelper.startLocation();
                }
                break;
            case R.id.distribution_type:
                // Request code 1 matches the type check in onActivityResult.
                startActivityForResult(new Intent(TaskActivity.this, TypeActivity.class), 1);
                break;
            case R.id.history_order:
                startActivity(new Intent(TaskActivity.this, OrderHistoryActivity.class));
                break;
            case R.id.message:
                toaster.show("暂时没有此功能");
                break;
            case R.id.head_image_main:
                openDrawer();
                break;
            case R.id.setting:
                startActivity(new Intent(TaskActivity.this, SettingActivity.class));
                break;
            case R.id.person:
                // Launched for a result so that result code 3 on return reloads both head images.
                startActivityForResult(new Intent(TaskActivity.this, PersonSettingActivity.class), 111);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // back must be pressed twice within 800 ms to exit
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long backPressTime = System.currentTimeMillis();
            // Example: presses at 1000 ms and 1500 ms exit; at 1000 ms and 2000 ms the second
            // shows the hint again and becomes the new start of the window.
            if (backPressTime - lastBackPressTime > 800) {
                Toast.makeText(TaskActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = backPressTime;
                return true;
            } else {
                // After exit the key event still passes on to the superclass.
                SysApplication.getInstance().exit();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent flagged as from a notification rebuilds the pager on tab 0; other intents
        // change nothing here.
        if (intent.getBooleanExtra("notification", false)) {
            initViewPager(0);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; startService on a service already running only delivers another
        // start command.
        this.startService(new Intent(this, Service1.class));
    }

    public void goOffline() {
        loadingDialog.show();
        // Sets the shared status to "0" before the request so changeWorkStatus sends the new
        // value.
        workStatus = "0";
        changeWorkStatus();
    }

    /**
     * Sends the phone and the shared workStatus, under the key stauts, with the base parameters; a
     * StatusChangeListener built on this activity gets the reply.
     */
    public void changeWorkStatus() {
        HashMap params = ApiRequest.createBaseParams();
        params.put("phone", phone);
        params.put("stauts", workStatus);
        ApiRequest.sendRequest(requestQueue, "https://admin.delivery-service.example/app/deliver/changeStauts.do",
                params, new StatusChangeListener(this));
    }


    public void openDrawer() {
        drawerLayout.openDrawer(leftLayout);
        // Hides both empty views too; they stay hidden until showEmptyLayout is called again.
        noOrderLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Null until the first gps tap creates it.
     */
    private LocationHelper locationHelper;

    /**
     * Asks the TaskFragment of the given tab (0 to 2) to load its list again.
     */
    public void refreshTab(int tab) {
        ((TaskFragment) fragments.get(tab)).onRefreshRequested();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops this screen's Volley queue when the activity is destroyed.
        requestQueue.stop();
    }
}
