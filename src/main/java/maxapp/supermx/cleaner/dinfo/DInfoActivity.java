/*
 * Screen that shows device details. onCreate builds a DeviceInfo, fills the fixed labels for
 * model, OS version, screen diagonal, orientation, touchscreen, brand and manufacturer, and adds a
 * banner ad when ads are switched on. onStart then refreshes total storage and RAM each time the
 * activity becomes visible. The RAM and storage views must be looked up in onCreate before onStart
 * uses them.
 */
package maxapp.supermx.cleaner.dinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.text.DecimalFormat;

import maxapp.supermx.cleaner.LinkConstants;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.storage.StorageBytes;

public class DInfoActivity extends AppCompatActivity {

    /**
     * Formatted free RAM, written by updateMemoryInfo on each start.
     */
    String availableMemory;
    DeviceInfo deviceInfo;
    private TextView ramView;
    private TextView storageView;
    //fb ad
    private AdView bannerAd;
    private String getManufacturer() {
        // Concatenating with an empty string turns a null manufacturer into the text "null" rather
        // than a null reference.
        return "" + Build.MANUFACTURER;
    }

    private void updateStorageInfo() {
        // Total storage comes from StorageBytes.getTotalBytes and is formatted with the platform's
        // Formatter.formatFileSize.
        storageView.setText(getString(R.string.heart_txt_storage) +
                " " + Formatter.formatFileSize(this, StorageBytes.getTotalBytes()));
    }

    private void updateMemoryInfo() {
        ActivityManager manager = (ActivityManager)
                getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memoryInfo);

        availableMemory = Formatter.formatFileSize(this, memoryInfo.availMem);

        // MemoryInfo.totalMem exists only from API 16, so on older versions the RAM label keeps
        // its layout text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            DecimalFormat df = new DecimalFormat(" 0.00 GB");
            // The division is done in long arithmetic before the conversion to double, so the
            // fraction is dropped: 3,000,000,000 bytes gives 2862, and 2862 / 950 prints as " 3.01
            // GB".
            double totalRam = (memoryInfo.totalMem / 1048000);
            // findViewById returns null when the layout lacks total_ram_di; in that case the text
            // is skipped.
            if (ramView != null) {
                ramView.setText(getString(R.string.txt_ram)+ " " + df.format(totalRam / 950));
            }
        }
    }

    // Up navigation goes back
    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        return true;
    }

    /**
     * Needs setContentView and deviceInfo to be set first, as onCreate does; each looked-up view
     * is cast and used without a null check.
     */
    public void bindDeviceInfo() {
        ((TextView) findViewById(R.id.device_name)).
                setText(getString(R.string.device_label) + " " + deviceInfo.getModel());
        ((TextView) findViewById(R.id.os_version)).
                setText(getString(R.string.os_version_label) + " " + deviceInfo.getOsVersion());
        ((TextView) findViewById(R.id.txt_diagonal_size_inches)).
                setText(getString(R.string.screen_class_label)
                        + " " + Double.toString(deviceInfo.getDiagonalInches()) + getString(R.string.inches));

        ((TextView) findViewById(R.id.txt_natural_orientation)).
                setText(getString(R.string.natural_orientation_label) + " " + deviceInfo.getOrientationLabel(this));
        ((TextView) findViewById(R.id.txt_touchscreen)).
                setText(getString(R.string.touchscreen_label) + " " + deviceInfo.getTouchscreenLabel(this));

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_d_info);

        deviceInfo = new DeviceInfo(this);
        bindDeviceInfo();

        // Kept as fields because onStart, which runs after onCreate, fills these two views.
        ramView = (TextView) findViewById(R.id.total_ram_di);
        storageView = (TextView) findViewById(R.id.total_storage_dinfo);
        TextView manufacturerView = (TextView) findViewById(R.id.text_view);

        TextView deviceBranding = (TextView) findViewById(R.id.device_brand);
        deviceBranding.setText(getString(R.string.brand)+ " " + Build.BRAND);
        manufacturerView.setText(getString(R.string.manufacturer) + " " + getManufacturer());

        // The banner is created and loaded only when LinkConstants.showAds is true; otherwise
        // bannerAd stays null.
        if (LinkConstants.showAds) {
            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            bannerAd = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            adContainer.addView(bannerAd);
            bannerAd.loadAd();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the storage and RAM figures refresh when the user comes back to
        // this screen.
        updateStorageInfo();
        updateMemoryInfo();
    }
}
