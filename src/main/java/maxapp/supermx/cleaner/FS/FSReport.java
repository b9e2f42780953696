/*
 * Shows a report screen with the junk size left in JunkCleanActivity, free RAM, battery
 * temperature, rows of shortcuts into system settings, and an optional native ad. onCreate binds
 * views and records the current hour under "cfdateFSR", which FSActivity compares on its next
 * launch. onStart refreshes the Wi-Fi, mobile data and Bluetooth rows and registers the battery
 * receiver, and onStop unregisters it, so temperature updates arrive only while the screen is
 * visible. Clicks are debounced to one per second, and both the back row and the Back key open
 * MainActivity.
 */
package maxapp.supermx.cleaner.FS;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import maxapp.supermx.cleaner.LinkConstants;
import maxapp.supermx.cleaner.MainActivity;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.ui.JunkCleanActivity;

public class FSReport extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so these results of the last network check are shared by every instance of this
     * activity.
     */
    private static boolean isWifi;
    private static boolean isMobile;
    private BroadcastReceiver batteryReceiver = new BatteryReceiver();
    Context context = this;
    LinearLayout backLayout, bluetoothLayout, mobileDataLayout, wifiLayout;
    private ProgressBar tempProgress;
    RelativeLayout junkLayout;
    TextView ramText, temperatureText, junkText;
    ImageView shieldImage;
    Button displaySettingsButton, displaySettingsAltButton, bluetoothButton, wifiButton, mobileDataButton, batteryUsageButton;
    Animation fadeAnim;
    int temperature;
    String availableMemText;
    /**
     * Starting at 0 lets the first click through once the device has been up for more than a
     * second.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fsreport);

        ramText = (TextView) findViewById(R.id.tx_ram_fsr);
        junkText = (TextView) findViewById(R.id.tx_jnk_fsr);
        // Reads the text left in JunkCleanActivity.totalSizeValue when this screen opens.
        junkText.setText(JunkCleanActivity.totalSizeValue + " " + getString(R.string.junk_cleaned));
        temperatureText = (TextView) findViewById(R.id.tx_tempi_fsr);
        tempProgress = (ProgressBar) findViewById(R.id.prbartemp_fsr);
        displaySettingsButton = (Button) findViewById(R.id.btn_disp_set_fsr);
        displaySettingsAltButton = (Button) findViewById(R.id.btn_dispset_bb_psr);
        bluetoothButton = (Button) findViewById(R.id.btn_blueth_fsr);
        wifiButton = (Button) findViewById(R.id.btn_wifiset_fsr);
        mobileDataButton = (Button) findViewById(R.id.btn_mobiledata_fsr);
        batteryUsageButton = (Button) findViewById(R.id.btn_btryusage_fsr);
        backLayout = (LinearLayout) findViewById(R.id.btn_back_fs);

        displaySettingsButton.setOnClickListener(this);
        displaySettingsAltButton.setOnClickListener(this);
        bluetoothButton.setOnClickListener(this);
        wifiButton.setOnClickListener(this);
        mobileDataButton.setOnClickListener(this);
        batteryUsageButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        bluetoothLayout = (LinearLayout) findViewById(R.id.ly_blueth_fsr);
        mobileDataLayout = (LinearLayout) findViewById(R.id.ly_mobiledata_fsr);
        wifiLayout = (LinearLayout) findViewById(R.id.ly_wifi_fsr);

        shieldImage = (ImageView) findViewById(R.id.img_circle_psr);
        shieldImage.setImageResource(R.drawable.circle_of_sheild_png);
        fadeAnim = AnimationUtils.loadAnimation(this, R.anim.fade_anim);
        shieldImage.startAnimation(fadeAnim);

        // save check date
        saveCheckDate();

        junkLayout = (RelativeLayout) findViewById(R.id.rlyout_junk);
        // Below KitKat the junk row is removed from the layout entirely rather than left blank.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            junkLayout.setVisibility(View.GONE);
        }

        updateRamInfo();

        // The ad loads asynchronously; the container is filled only in onAdLoaded, and the rest of
        // the screen works without it.
        if (LinkConstants.showAds) { loadNativeAd(); }

    }

    private LinearLayout nativeAdContainer;
    private LinearLayout nativeAdLayout;

    // FB Native Ad method
    private NativeAd nativeAd;
    /**
     * Kept in a field so onAdLoaded can compare the delivered ad against the current one.
     */
    private void loadNativeAd() {

        nativeAd = new NativeAd(this, getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad other than the one this activity currently holds.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                nativeAd.unregisterView();
                // Inflating with attachToRoot false returns the ad layout itself, with the
                // container's layout params, and the next line adds it explicitly.
                nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(FSReport.this);
                nativeAdLayout = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
                nativeAdContainer.addView(nativeAdLayout);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(FSReport.this, nativeAd, true);
                // Index 0 places the AdChoices icon ahead of anything already in its container.
                adChoicesContainer.addView(adChoicesView, 0);

                // Create native UI using the ad metadata.
                AdIconView nativeAdIcon = (AdIconView) nativeAdLayout.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) nativeAdLayout.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) nativeAdLayout.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) nativeAdLayout.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) nativeAdLayout.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = (TextView) nativeAdLayout.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = (Button) nativeAdLayout.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Create a list of clickable views
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Register the Title and CTA button to listen for clicks.
                nativeAd.registerViewForInteraction(nativeAdLayout, nativeAdMedia, nativeAdIcon, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onError(Ad ad, AdError adError) {}

            @Override
            public void onLoggingImpression(Ad ad) {}

            @Override
            public void onMediaDownloaded(Ad ad) {}
        });
        nativeAd.loadAd();
    }

    private void updateRamInfo() {
        ActivityManager am = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        availableMemText = Formatter.formatFileSize(getBaseContext(), mi.availMem);

        // Long division happens before the conversion to double, so the remainder is dropped
        // before the result is divided by 950.0 and shown with two decimals.
        double availableRam = mi.availMem / 1058576L;
        // To show in Double format
        DecimalFormat df = new DecimalFormat("0.00" + getString(R.string.tx_ram_free_now));
        if (ramText != null) { ramText.setText(df.format(availableRam / 950.0)); }
    }

    private void saveCheckDate() {
        // Only the 24-hour value is stored, e.g. "09" at 09:40, in the same format FSActivity
        // compares against.
        String fsDate = DateFormat.format("HH", new Date(new Date().getTime())).toString();
        SharedPreferences preferencesRB = context.getSharedPreferences("maxapp.supermx.cleaner", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorRB = preferencesRB.edit();
        editorRB.putString("cfdateFSR", fsDate);
        // commit writes to storage before returning, unlike apply.
        editorRB.commit();
    }

    /**
     * The row is shown only while the adapter is enabled and is re-checked on every onStart. A
     * device without Bluetooth has no default adapter.
     */
    private void updateBluetoothVisibility() {
        BluetoothAdapter myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (myBluetoothAdapter != null && myBluetoothAdapter.isEnabled()) {
            bluetoothLayout.setVisibility(View.VISIBLE);
        } else {
            bluetoothLayout.setVisibility(View.GONE);
        }
    }

    private void updateNetworkVisibility() {
        // Both rows start hidden, so only a connected network can make one of them visible.
        mobileDataLayout.setVisibility(View.GONE);
        wifiLayout.setVisibility(View.GONE);

        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // NetworkInfo object holds information about the data connection
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

        // Checking for state of network connection
        if (networkInfo != null && networkInfo.isConnected()) {
            // An active network has a single type, so at most one flag is true; a connection of
            // any other type leaves both rows hidden.
            isWifi = (networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
            isMobile = (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);

            if (isWifi) {
                wifiLayout.setVisibility(View.VISIBLE);
                // A Wi-Fi network is never also TYPE_MOBILE, so this always returns and the mobile
                // row stays hidden.
                if (!isMobile) {return;}
            } else if (!isMobile) {
                wifiLayout.setVisibility(View.GONE);
                mobileDataLayout.setVisibility(View.GONE);
                return;
            }
            mobileDataLayout.setVisibility(View.VISIBLE);
        }
    }

    private void registerBatteryReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after registering, not only on the next change.
        registerReceiver(batteryReceiver, filter);
    }

    class BatteryReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {

            // The extra is in tenths of a degree Celsius; e.g. 372 becomes 37 after integer
            // division, and a missing extra shows 0.
            temperature = (intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10);

            if (tempProgress != null) {
                // Temperatures of 50 or more fill the bar completely.
                tempProgress.setMax(50);
                tempProgress.setProgress(temperature);
            }
            temperatureText.setText(getString(R.string.textTemperature)+" "+temperature+" \u00B0C");
        }
    }

    private void openDisplaySettings() {
        Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
        startActivity(intent);
    }

    private void openBluetoothSettings() {
        Intent myIntent = new Intent();
        myIntent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        startActivity(myIntent);
    }

    private void openWifiSettings() {
        Intent myIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(myIntent);
    }

    private void openMobileDataSettings(){
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Names the data usage screen by class in the com.android.settings package, because no
        // public settings action is used here. A settings app without that class gets a toast.
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Data usage settings are not available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
    // Prevent multiple click event
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.btn_back_fs:
                openMainActivity();
                break;
            case R.id.btn_disp_set_fsr:
                openDisplaySettings();
                break;
            case R.id.btn_blueth_fsr:
                openBluetoothSettings();
                break;
            case R.id.btn_mobiledata_fsr:
                openMobileDataSettings();
                break;
            case R.id.btn_wifiset_fsr:
                openWifiSettings();
                break;
            case R.id.btn_btryusage_fsr:
                startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
                break;
            // The second display button opens the same settings screen as btn_disp_set_fsr.
            case R.id.btn_dispset_bb_psr:
                openDisplaySettings();
                break;

        }
    }

    private void openMainActivity() {
        Intent mainActi = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity forward and removes activities above it;
        // finish then drops this report as well.
        mainActi.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainActi);
        this.finish();

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back opens MainActivity rather than simply returning to the previous screen.
            case KeyEvent.KEYCODE_BACK:
                openMainActivity();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rechecked on every start, so the rows reflect changes made in the settings screens these
        // buttons open.
        updateNetworkVisibility();
        updateBluetoothVisibility();
        registerBatteryReceiver();
    }

    @Override
    public void onStop() {
        // This pairs with the registration in onStart, so each start registers the receiver once
        // and each stop removes it.
        unregisterReceiver(batteryReceiver);
        super.onStop();
    }
}
