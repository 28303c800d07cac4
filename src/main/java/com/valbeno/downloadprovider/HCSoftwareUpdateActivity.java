/*
 * Shows an update prompt and runs the download with progress. Tapping Update checks that the SD
 * card can be used, asks for storage read and write permission on API 23 and later, and calls
 * upDataApk. On API 26 and later, upDataApk also needs permission to install unknown apps before
 * it binds HCUpdateService. Once the service connects, the download starts from the stored
 * apk_download_url and a Timer polls the service every 500 ms until its state is 2 or 3, when the
 * activity finishes.
 */
package com.valbeno.downloadprovider;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.service.HCUpdateService;
import com.valbeno.util.HCUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 软件在线升级
 * 
 */
public class HCSoftwareUpdateActivity extends Activity {

    /**
     * Created in onCreate on the main thread, so runnables posted to it from timer and worker
     * threads run on the UI thread.
     */
    private Handler handler;
    private TextView tvUpdateDesc;
    private Button btnUpdate;
    private Button btnCancel;
    private RelativeLayout rlroot;
    private LinearLayout llUpdateDescDialogView;
    private View incProgress;
    private TextView tvProgress;
    /**
     * Request code that onRequestPermissionsResult matches to resume the update after the storage
     * prompt.
     */
    private final int REQUEST_PERMISSIONS = 123;
    
    private CheckBox cbNoTipAgain;

    /**
     * Set when the service connects and cleared on disconnect or destroy; a non-null value also
     * tells onDestroy that it must unbind.
     */
    HCUpdateService HCUpdateSer = null;
    Timer mTimer = null;
    private ProgressBar updating = null;
    private ValbeNoApplication app = null;
    
    /**
     * Written by a worker thread and shown by updateUI on the main thread, e.g. "42%" for progress
     * 42.
     */
    private String mStrProgressNum = "";
    Runnable updateUI = new Runnable() {
                                
        @Override
        public void run() {
            tvProgress.setText(mStrProgressNum);
        }
    };

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            HCUpdateSer = ((HCUpdateService.MyBinder)service).getService();
            // Starts the download with the stored apk_download_url; upDataApk also puts the same
            // value in the binding intent as the url extra.
            HCUpdateSer.HCUpdateStart(app.getStringValue("apk_download_url"));
            // The polling timer is created only after the service exists, because its task calls
            // the service on every tick.
            setProgressView();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            HCUpdateSer = null;
        }
    };

    OnClickListener onclick_handler = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnUpdate:
                    if (HCUtil.IsCanUseSdCard()) {
                        try {
                            if (Build.VERSION.SDK_INT>=23) {
                                int hasWritePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                int hasReadPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                                if (hasWritePermission != PackageManager.PERMISSION_GRANTED || hasReadPermission != PackageManager.PERMISSION_GRANTED) {
                                    
                                    //缺少读写sdcard权限时申请权限
                                    requestPermissions(
                                            new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_PERMISSIONS);
                                    // Returns so the download waits for the user's answer;
                                    // onRequestPermissionsResult calls upDataApk when both
                                    // permissions are granted.
                                    return;
                                }
                                upDataApk();
                            }else{
                                upDataApk();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(HCSoftwareUpdateActivity.this, getString(R.string.main_software_update_no_sdcard), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.btnCancel:
                    HCSoftwareUpdateActivity.this.finish();
                    break;
                case R.id.cbNoPrompt:
                    if (cbNoTipAgain.isChecked()) {
                        // Stores the choice as a string under update_prompt_show: "false" when
                        // checked, "true" when not.
                        app.setStringValue("update_prompt_show", "false");
                    } else {
                        app.setStringValue("update_prompt_show", "true");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.valbeno_version_check_activity);
        app = (ValbeNoApplication) getApplication();

        handler = new Handler();
        rlroot = (RelativeLayout)findViewById(R.id.relativelayout);
        tvUpdateDesc = (TextView)findViewById(R.id.tvUpdateDesc);
        btnUpdate = (Button)findViewById(R.id.btnUpdate);
        btnCancel = (Button)findViewById(R.id.btnCancel);
        cbNoTipAgain = (CheckBox)findViewById(R.id.cbNoPrompt);
        llUpdateDescDialogView = (LinearLayout)findViewById(R.id.ll_update_desc);

        incProgress = findViewById(R.id.inc_progress);
        tvProgress = (TextView)findViewById(R.id.tv_progress);
        updating = (ProgressBar)findViewById(R.id.progressbar_updown);

        // Sizes the root layout to the full screen in pixels and gives it a translucent black
        // background (alpha 0x50).
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // The cast requires the root's parent to be a LinearLayout; any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)rlroot.getLayoutParams();
        ll.width = width;
        ll.height = height;
        rlroot.setLayoutParams(ll);
        rlroot.setBackgroundColor(0x50000000);

        btnUpdate.setOnClickListener(onclick_handler);
        btnCancel.setOnClickListener(onclick_handler);
        cbNoTipAgain.setOnClickListener(onclick_handler);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String strContent = bundle.getString("m_update_desc");
            tvUpdateDesc.setText(strContent);
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds only after the service was delivered, because unbindService on a connection that
        // was never bound throws IllegalArgumentException.
        if (HCUpdateSer != null) {
            unbindService(connection);
        }
        HCUpdateSer = null;

        // Cancelling stops the polling task so it no longer calls the service or touches views
        // after the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
        super.onDestroy();
        app = null;
    }

    /**
     * Hides the description block, shows the progress block, and polls the service on the Timer's
     * own thread every 500 ms after a 500 ms delay. State 1 updates the bar and text, with
     * progress capped at 100 (a reported 130 shows as 100%). States 2 and 3 both cancel the timer
     * and close the activity.
     */
    private void setProgressView() {
        llUpdateDescDialogView.setVisibility(View.GONE);
        incProgress.setVisibility(View.VISIBLE);

        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (HCUpdateSer.HCUpdateState() == 1) {
                    int nProgress = HCUpdateSer.HCUpdateProgress();
                    if (nProgress > 100) {
                        nProgress = 100;
                    }
                    updating.setProgress(nProgress);
                    final int finalProgress = nProgress;
                    // The text is not set on the timer thread: a worker thread stores it in
                    // mStrProgressNum and posts updateUI to the main-thread handler.
                    new Thread() {
                        @Override
                        public void run() {
                        	mStrProgressNum = finalProgress+"%";
                            handler.post(updateUI);
                        }
                    }.start();
                } else if (HCUpdateSer.HCUpdateState() == 2) {
                    mTimer.cancel();
                    HCSoftwareUpdateActivity.this.finish();
                } else if (HCUpdateSer.HCUpdateState() == 3) {
                    mTimer.cancel();
                    HCSoftwareUpdateActivity.this.finish();
                }
            }
        }, 500, 500);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                // Both results must be granted: READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE, in
                // the order of the request above.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    upDataApk();
                }else {
                    // Any denial, or a result with fewer than two entries, ends here with a toast
                    // and no download.
                    Toast.makeText(this, "获取权限失败，无法下载", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    
    /**
     * On API 26 and later, binding waits until the app may install packages; otherwise the user is
     * sent to settings, and the update does not resume until Update is tapped again. Below API 26
     * the service is bound at once, and BIND_AUTO_CREATE creates it if it is not running.
     */
    private void upDataApk() {
        if (Build.VERSION.SDK_INT >=26) {
            boolean b = getPackageManager().canRequestPackageInstalls();
            if (b) {
                Intent intent = new Intent(HCSoftwareUpdateActivity.this, HCUpdateService.class);
                intent.putExtra("url", app.getStringValue("apk_download_url"));
                bindService(intent, connection, Context.BIND_AUTO_CREATE);
            } else {
                //请求安装未知应用来源的权限
                startInstallPermissionSettingActivity();
            }
        }else {
            Intent intent = new Intent(HCSoftwareUpdateActivity.this, HCUpdateService.class);
            intent.putExtra("url", app.getStringValue("apk_download_url"));
            bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }
    
    /**
     * Opens the system screen where the user can let this package, named by a package: URI,
     * install unknown apps.
     */
    private void startInstallPermissionSettingActivity() {
        Uri packageUri = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
