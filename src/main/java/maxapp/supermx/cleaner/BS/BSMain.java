/*
 * Shows the battery saver home screen. It displays a shimmering battery percentage, a rough status
 * label, and battery level and temperature kept current by a receiver. Buttons lead to the
 * optimizer and to the system battery and display screens. The receiver is registered in onStart
 * and removed in onStop, so readings update only while the screen is visible. The optimize button
 * compares the current hour with an hour that BsOptActi saves in shared preferences; on a match it
 * opens AlreadyBS instead of the optimizer.
 */
package maxapp.supermx.cleaner.BS;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.util.Date;

import maxapp.supermx.cleaner.Battery.BatteryActivity;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.after.AlreadyBS;

public class BSMain extends AppCompatActivity implements View.OnClickListener {

    /**
     * The progress bar and temperature text are looked up in registerBatteryReceiver rather than
     * in onCreate, and only the receiver writes to them.
     */
    ProgressBar batteryProgressBar;
    TextView temperatureText;
    ShimmerTextView percentageText, statusText;
    Shimmer shimmerAnimator;
    LinearLayout optimizeButton, backButton, batteryDetailButton, batteryUsageButton, displaySettingsButton;
    private long lastClickTime = 0L;
    /**
     * Last values read from the battery broadcast; the temperature is in whole degrees Celsius.
     */
    int batteryLevel, temperature;
    /**
     * A single receiver instance is kept so that the object registered in onStart is the same one
     * unregistered in onStop.
     */
    private BroadcastReceiver batteryReceiver = new BatteryReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bs_main);
        percentageText = findViewById(R.id.text_battery_percentage_saver);
        statusText = findViewById(R.id.txt_battery_status_saver);
        shimmerAnimator = new Shimmer();
        shimmerAnimator.start(percentageText);
        shimmerAnimator.start(statusText);
        // Must run after statusText is found, because the rating writes to it.
        updateBatteryStatus();
        displaySettingsButton = findViewById(R.id.btn_displaySet_bs);
        backButton = findViewById(R.id.btn_back_bs);
        optimizeButton = findViewById(R.id.btn_optimize_saver);
        batteryDetailButton = findViewById(R.id.btn_btrydetail_bs);
        batteryUsageButton = findViewById(R.id.btn_btryusage_bs);
        displaySettingsButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        optimizeButton.setOnClickListener(this);
        batteryDetailButton.setOnClickListener(this);
        batteryUsageButton.setOnClickListener(this);
    }

    // Skips the optimizer when it already ran within the current hour
    private void chooseOptimizeFlow(){
        // Same file and key that BsOptActi.saveBsEntryTime writes; the empty default means the
        // optimizer has not yet finished a run on this path.
        SharedPreferences p = getSharedPreferences("maxapp.supermx.cleaner", Context.MODE_PRIVATE);
        String entryTime = p.getString("BSAlreadEntry", "");
        if(!"".equals(entryTime)){
            // Only the two-digit hour of day is compared, so a value saved at 14:05 matches
            // anywhere from 14:00 to 14:59, on that day or on any later day.
            String nowTime = DateFormat.format("HH", new Date(new Date().getTime())).toString();
            if(entryTime.equals(nowTime)){
                openAlreadyBs();
            }else {
                openOptimizerActivity();
            }
        }else {
            openOptimizerActivity();
        }
    }

    private void openAlreadyBs() {
        Intent intent = new Intent(this, AlreadyBS.class);
        startActivity(intent);
    }

    private void openOptimizerActivity() {
        Intent intent = new Intent(this, BsOptActi.class);
        startActivity(intent);
    }

    private void goBack(){
        super.onBackPressed();
    }

    private void openDisplaySettings() {
        Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
        startActivity(intent);
    }

    private void updateBatteryStatus() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memInfo);
        // Free memory divided by a fixed divisor; for example, 2,040,000,000 bytes available gives
        // 2000.
        int availableMemory = (int) (memInfo.availMem / 1020000);
        // totalMem is read only from Jelly Bean on; on older releases the method returns here and
        // the status text keeps its layout value.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        // With 9,000,000,000 bytes of total memory this threshold is 2000, so the 2000 from the
        // example above is not greater and the rating becomes Fast Draining.
        int initialMemory = (int) (memInfo.totalMem / 4500000);
        // Rough rating: plenty of free memory and Bluetooth off (or absent) counts as excellent
        if (availableMemory > initialMemory && (bluetoothAdapter == null || !bluetoothAdapter.isEnabled())) {
            statusText.setText("Excellent");
            statusText.setTextColor(Color.GREEN);
        } else {
            statusText.setText("Fast Draining");
            statusText.setTextColor(Color.RED);
        }
    }

    /**
     * Registered for the sticky battery-changed broadcast, so the last known battery state arrives
     * on registration without waiting for a change.
     */
    class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0.
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // The extra is in tenths of a degree Celsius and integer division truncates, so 305
            // becomes 30.
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
            batteryProgressBar.setProgress(batteryLevel);
            percentageText.setText(batteryLevel + " %");
            temperatureText.setText(temperature + " \u00B0C temperature");
        }
    }

    /**
     * onReceive writes to the two views found here, so this must run before any battery broadcast
     * is handled.
     */
    private void registerBatteryReceiver() {
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        temperatureText = (TextView) findViewById(R.id.txt_battery_temp_saver);
        batteryProgressBar = (ProgressBar) findViewById(R.id.progressbar_battery_saver);
    }

    @Override
    public void onClick(View view) {
        // Ignore clicks that come within one second of the previous one
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000) {
            return;
        }else {
            lastClickTime = SystemClock.elapsedRealtime();
        }
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_back_bs:
                goBack();
                break;
            case R.id.btn_optimize_saver:
                chooseOptimizeFlow();
                break;
            case R.id.btn_btrydetail_bs:
                intent = new Intent(this, BatteryActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_btryusage_bs:
                // Opens the system power usage summary directly.
                intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                startActivity(intent);
                break;
            case R.id.btn_displaySet_bs:
                openDisplaySettings();
                break;
        }
    }

    protected void onStart() {
        // Registering here and unregistering in onStop keeps the receiver active only while the
        // screen is visible.
        registerBatteryReceiver();
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // depends on the matching register in onStart.
        unregisterReceiver(batteryReceiver);
        super.onStop();
    }
}
