/*
 * Shows a screen with two tappable views. One opens the app's battery screen, and the other asks
 * the system for its power usage summary. Both views share one click handler, which ignores any
 * tap that comes within a second of the last accepted one.
 */
package maxapp.supermx.cleaner.smart;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import maxapp.supermx.cleaner.Battery.BatteryActivity;
import maxapp.supermx.cleaner.R;

public class BatteryUsageSmartActiviry extends AppCompatActivity implements View.OnClickListener {

    Button usageSmartButton;
    ImageView batteryFromSmartView;
    /**
     * Time of the last accepted tap, in elapsedRealtime milliseconds. Starting at zero lets the
     * first tap through once the device has been up for over a second.
     */
    private long mLastClickTime = 0;



    @Override
    public void onClick(View v) {

        // Example: with the last tap at 5000 ms, a tap at 5600 gives 600 < 1000 and is dropped,
        // while a tap at 6100 is accepted and stored.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.btn_battery_from_smart:
                Intent intent = new Intent(this, BatteryActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_battery_usage_smart:
                // Implicit intent: the system picks which activity shows the power usage summary.
                Intent intent2 = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acti_btryusage_smart);

        usageSmartButton = (Button) findViewById(R.id.btn_battery_usage_smart);
        batteryFromSmartView = (ImageView) findViewById(R.id.btn_battery_from_smart);
        usageSmartButton.setOnClickListener(this);
        batteryFromSmartView.setOnClickListener(this);

    }
}
