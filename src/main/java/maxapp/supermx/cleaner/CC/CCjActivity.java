/*
 * Start screen for cleaning, showing internal storage totals, a used-space bar and percentage, and
 * two buttons. The start button goes through checkStoragePermissionAndStart. Below KitKat that
 * opens CCActivity. From KitKat on it opens JunkCleanActivity once WRITE_EXTERNAL_STORAGE is held,
 * and asks for that permission through EasyPermissions when it is not. The system's answer reaches
 * onRequestPermissionsResult, which hands it to EasyPermissions, which then calls
 * onPermissionsGranted or onPermissionsDenied. The other button opens ApMActivity, and clicks less
 * than one second apart are dropped.
 */
package maxapp.supermx.cleaner.CC;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import maxapp.supermx.cleaner.ui.JunkCleanActivity;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.storage.StorageBytes;
import maxapp.supermx.cleaner.storage.StorageMegabytes;
import maxapp.supermx.cleaner.ui.ApMActivity;
import maxapp.supermx.cleaner.util.AppContext;

import pub.devrel.easypermissions.EasyPermissions;

public class CCjActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    ImageView startButton;

    LinearLayout apmButton;

    /**
     * Uptime in ms of the last accepted click, used by onClick to drop repeat taps.
     */
    private long lastClickTime = 0;


    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE

    };

    TextView freeGbText, percentText;
    private ProgressBar progressBar;

    //update the usage of memory for CCJ Activity
    private void updateStorageInfo() {

        // Text sizes come from StorageBytes through Formatter, while the MB figure and the bar use
        // StorageMegabytes cast to int. The bar's max is total MB and its progress is used MB, so
        // 64000 and 48000 fill three quarters of it. Views are looked up on every call, so onStart
        // can safely run this again.
        TextView totalInternalText = (TextView) findViewById(R.id.tv_total_mem_ccj);
        TextView usedInternalText = (TextView) findViewById(R.id.tv_used_mem_ccj);
        TextView freeInternalText = (TextView) findViewById(R.id.tv_free_mem_ccj);
        percentText=(TextView)findViewById(R.id.tv_percent_ccj);
        freeGbText=(TextView)findViewById(R.id.tv_freegb_ccj);

        progressBar = (ProgressBar) findViewById(R.id.progbar_ccj);

        int percentUsed = (int) StorageMegabytes.getUsedPercent();
        int totalMemory= (int) StorageMegabytes.getTotalMegabytes();
        int usedMemory=(int)StorageMegabytes.getUsedMegabytes();
        int freeMemory=(int)StorageMegabytes.getAvailableMegabytes();

        String partTotal=Formatter.formatFileSize(this, StorageBytes.getTotalBytes());
        String partUsed= Formatter.formatFileSize(this, StorageBytes.getUsedBytes());
        String partFree= Formatter.formatFileSize(this, StorageBytes.getAvailableBytes());



        totalInternalText.setText(" "+partTotal);
        usedInternalText.setText(" "+partUsed);
        freeGbText.setText(" "+partFree);
        if (percentText != null) {
            percentText.setText(
                    percentUsed + " %");
        }
        if(freeInternalText!=null){
            freeInternalText.setText(
                    freeMemory + "  MB");
        }
        if(progressBar!=null){
            progressBar.setMax(totalMemory); //set max amount to totalInternalMb
            progressBar.setProgress(usedMemory); //set progress to usedInMb
        }
    }

    //check permission and start CC or JunkCleanActivity
    private void checkStoragePermissionAndStart() {

        Intent intent;
        // Below KitKat the permission is not checked and CCActivity opens. From KitKat on,
        // JunkCleanActivity opens only when WRITE_EXTERNAL_STORAGE is already held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(this, CCActivity.class);
        } else {
            // EasyPermissions shows the rationale string and asks for the permission under request
            // code 123. The flow resumes in onPermissionsGranted, so this path returns without
            // starting anything.
            if (!EasyPermissions.hasPermissions(this, permissions)) {
                    EasyPermissions.requestPermissions
                            (this,
                                    getString(R.string.rationale_storage),
                                    123,
                                    permissions
                            );
                return;
            } else {
                intent = new Intent(this, JunkCleanActivity.class);
            }
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The up arrow enabled here is handled by onSupportNavigateUp as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_ccj);

        startButton = (ImageView) findViewById(R.id.btn_start_ccj);
        apmButton=(LinearLayout)findViewById(R.id.btn_appm_ccj);

        startButton.setOnClickListener(this); //OCL ccj for start
        apmButton.setOnClickListener(this);

        // AppContext.context is set only on KitKat and above, the same versions that reach
        // JunkCleanActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppContext.context = getApplicationContext();

        }

    }

    @Override
    public void onStart() {
        updateStorageInfo();
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // A tap within 1000 ms of the last accepted one is ignored, so taps at 5000 and 5400 ms
        // run only the first. lastClickTime moves only on accepted taps, so a later tap at 6100 ms
        // runs again.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.btn_start_ccj:
                checkStoragePermissionAndStart();
                break;
            case R.id.btn_appm_ccj:
                startActivity(new Intent(this, ApMActivity.class));
                break;


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);



        // EasyPermissions matches the result and calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //goto JC
        Intent intent = new Intent(CCjActivity.this, JunkCleanActivity.class);
        // requestCode is not checked. The only request this class makes is code 123, and its grant
        // leads straight to JunkCleanActivity.
        startActivity(intent);

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Logs the request code and how many permissions were refused. No screen opens, so the
        // user stays here.
        Log.d("CCj", "onPermissionsDenied:" + requestCode + ":" + perms.size());
        EasyPermissions.somePermissionPermanentlyDenied(this, perms);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like the back key and closes this screen.
        super.onBackPressed();
        return true;
    }



}
