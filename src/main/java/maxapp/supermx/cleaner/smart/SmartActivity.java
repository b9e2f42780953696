/*
 * Hub screen where ten LinearLayout tiles each open another feature activity, all through one
 * shared click handler that picks the target by view id. Taps within a second of the last accepted
 * one are ignored, so a quick double tap does not start two copies of a screen. The action bar
 * shows a logo and an up arrow that behaves like back.
 */
package maxapp.supermx.cleaner.smart;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import maxapp.supermx.cleaner.BS.BSMain;
import maxapp.supermx.cleaner.CC.CCjActivity;
import maxapp.supermx.cleaner.DT.DTMain;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.RB.RBActivity;
import maxapp.supermx.cleaner.appshare.AppShareMain;
import maxapp.supermx.cleaner.ui.ApMActivity;
import maxapp.supermx.cleaner.wallpaperadviser.WallpaperAdviserActivityMAx;

public class SmartActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Ten tiles found in onCreate, each registered with this activity as its listener. A tile's id
     * must match a case in onClick, or tapping it does nothing.
     */
    LinearLayout dsLayout, lockLayout, wallpLayout, batteryPercLayout, limitLayout, ccLayout, backupLayout, testingLayout, rbLayout, psLayout;
    /**
     * elapsedRealtime of the last accepted tap, shared by every tile.
     */
    private long mLastClickTime = 0;


    // up navigation from the action bar
    @Override
    public boolean onSupportNavigateUp() {
        // Closes this hub as back would; true marks the up event handled.
        super.onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {

        // One variable reused by every case; each case builds and starts its own intent.
        Intent intent;

        // Example: last accepted tap at 10000 ms, next tap at 10900 gives 900 < 1000 and is
        // ignored; a tap at 11200 passes and becomes the new mark.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            // This tile and the wallp tile both start ApMActivity.
            case R.id.btn_ly_ds_smarty:

                intent = new Intent(this, ApMActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_ly_lock_smarty:

                intent = new Intent(this, WallpaperAdviserActivityMAx.class);
                startActivity(intent);
                break;
            case R.id.btn_ly_wallp_smarty:

                intent = new Intent(this, ApMActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_ly_batteryperc_smarty:

               // Opens the battery-usage shortcuts screen from this package.
               intent = new Intent(this, BatteryUsageSmartActiviry.class);
                startActivity(intent);
                break;
            case R.id.btn_ly_limit_smarty:
                // Opens the Wi-Fi and data-usage shortcuts screen from this package.
                intent = new Intent(this, NetworkLimitSmartActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_ly_cc_smarty:
                intent = new Intent(this, CCjActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_ly_backup_smarty:
                intent = new Intent(this, AppShareMain.class);
                startActivity(intent);
                break;
            case R.id.btn_ly_testing_smarty:
                intent = new Intent(this, DTMain.class);
                startActivity(intent);
                break;
            case R.id.btn_ly_rb_smarty:
                intent = new Intent(this, RBActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_ly_ps_smarty:
                // SmartActivity.this is the same context as this in the other cases.
                intent = new Intent(SmartActivity.this, BSMain.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // The logo shows only when both show-home and use-logo are enabled, so these flags are set
        // together. They run before setContentView and need a theme with an action bar.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.mipmap.ic_smart_white);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        setContentView(R.layout.activity_smart);

        // Each id must exist in activity_smart; a missing one returns null and its
        // setOnClickListener call below would throw.
        dsLayout = (LinearLayout) findViewById(R.id.btn_ly_ds_smarty);
        lockLayout = (LinearLayout) findViewById(R.id.btn_ly_lock_smarty);
        wallpLayout = (LinearLayout) findViewById(R.id.btn_ly_wallp_smarty);
        batteryPercLayout = (LinearLayout) findViewById(R.id.btn_ly_batteryperc_smarty);
        limitLayout = (LinearLayout) findViewById(R.id.btn_ly_limit_smarty);
        ccLayout = (LinearLayout) findViewById(R.id.btn_ly_cc_smarty);
        backupLayout = (LinearLayout) findViewById(R.id.btn_ly_backup_smarty);
        testingLayout = (LinearLayout) findViewById(R.id.btn_ly_testing_smarty);
        rbLayout = (LinearLayout) findViewById(R.id.btn_ly_rb_smarty);
        psLayout = (LinearLayout) findViewById(R.id.btn_ly_ps_smarty);

        // Registering this activity on every tile sends all ten taps through the single onClick
        // and its debounce.
        dsLayout.setOnClickListener(this);
        lockLayout.setOnClickListener(this);
        wallpLayout.setOnClickListener(this);
        batteryPercLayout.setOnClickListener(this);
        limitLayout.setOnClickListener(this);
        ccLayout.setOnClickListener(this);
        backupLayout.setOnClickListener(this);
        testingLayout.setOnClickListener(this);
        rbLayout.setOnClickListener(this);
        psLayout.setOnClickListener(this);
    }
}
