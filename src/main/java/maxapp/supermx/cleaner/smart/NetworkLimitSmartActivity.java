/*
 * Offers two shortcuts into system settings: Wi-Fi settings, and the data-usage screen reached
 * through an explicit component in the settings app. A shared click handler routes taps by view id
 * and drops any tap within 1000 ms of the previous accepted one. The action bar's up arrow,
 * enabled in onCreate, acts like back.
 */
package maxapp.supermx.cleaner.smart;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import maxapp.supermx.cleaner.R;

public class NetworkLimitSmartActivity extends AppCompatActivity implements View.OnClickListener {

    Button wifiSettingsButton, networkLimitButton;
    /**
     * elapsedRealtime of the last accepted tap, used by onClick to drop repeat taps.
     */
    private long mLastClickTime = 0;


    private void openWifiSettings() {
        // Standard settings action; the system resolves which screen shows Wi-Fi settings.
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));

    }
    private void openDataUsageSettings() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Names a settings activity by its class name. If the device's settings app has no such
        // class, a toast says so.
        intent.setComponent(new ComponentName("com.android.settings",
                "com.android.settings.Settings$DataUsageSummaryActivity"));
        // NEW_TASK starts the settings screen in its own task. CLEAR_TOP closes any activities
        // above it if it is already running in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Data usage settings are not available", Toast.LENGTH_SHORT).show();
        }

    }

    // up navigation from the action bar
    @Override
    public boolean onSupportNavigateUp() {
        // Treats the up arrow as back, so this screen closes and the previous one shows. Returning
        // true reports the event as handled.
        super.onBackPressed();
        return true;
    }

    public void onClick(View v) {
        // Same one-second debounce as the other screens: a tap 400 ms after the last accepted one
        // is ignored.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()){

            case R.id.btn_wifi_set_smart:
                openWifiSettings();
                break;

            case R.id.btn_net_limit_smart:
                openDataUsageSettings();
                break;

            default:
                break;
        }

    }


    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Runs before setContentView and needs the theme to supply an action bar, since
        // getSupportActionBar returns null without one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_network_limit_smart);

        // Both ids must exist in activity_network_limit_smart, or the listener calls below get a
        // null view.
        networkLimitButton = (Button) findViewById(R.id.btn_net_limit_smart);
        wifiSettingsButton = (Button) findViewById(R.id.btn_wifi_set_smart);

        networkLimitButton.setOnClickListener(this);
        wifiSettingsButton.setOnClickListener(this);

    }
}
