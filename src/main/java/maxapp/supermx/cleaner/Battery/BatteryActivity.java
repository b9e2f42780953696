/*
 * Shows a live readout of the battery's state, plug, level, scale, voltage, temperature,
 * technology, health and presence. onCreate fills the views from values cached in default shared
 * preferences through BatteryStatus, then starts MonitorService. While the activity is in the
 * foreground, BatteryChangedReceiver rebuilds a BatteryStatus from each battery-changed broadcast
 * and passes it to updateViews, whose helpers turn the raw BatteryManager codes into text. A
 * second receiver, live from onStart to onStop, handles only the presence flag. Each receiver is
 * registered and unregistered in a matching pair of lifecycle callbacks, and the buttons leave for
 * other screens.
 */
package maxapp.supermx.cleaner.Battery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import maxapp.supermx.cleaner.BS.BSMain;
import maxapp.supermx.cleaner.MainActivity;
import maxapp.supermx.cleaner.R;

public class BatteryActivity extends Activity {
    /**
     * Registered in onResume and unregistered in onPause; the same instance must be passed to both
     * calls, and the final field guarantees that.
     */
    private final BroadcastReceiver batteryChangedReceiver = new BatteryChangedReceiver();
    private TextView stateText;
    private TextView plugText;
    private TextView levelText;
    private TextView scaleText;
    private TextView voltageText;
    private TextView temperatureText;
    private TextView technologyText;
    private TextView healthText;
    private TextView presentText;
    /**
     * Static, so the last presence value written by PresentReceiver is shared by every instance of
     * this activity and outlives any one of them.
     */
    static boolean batteryPresent;
    /**
     * Registered in onStart and unregistered in onStop, which is a wider window than
     * batteryChangedReceiver's.
     */
    private BroadcastReceiver presentReceiver = new PresentReceiver();
    ImageButton widgetButton;
    ImageButton batterySaverButton;
    LinearLayout homeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.main_layout_batteryactivity);
        Animation trans_anim = AnimationUtils.loadAnimation(this, R.anim.trans_main_layout);
        linearLayout.startAnimation(trans_anim);
        initWidgetButton();
        initBatterySaverButton();
        initHomeButton();
        stateText = (TextView) findViewById(R.id.state);
        plugText = (TextView) findViewById(R.id.plug);
        levelText = (TextView) findViewById(R.id.level);
        scaleText = (TextView) findViewById(R.id.scale);
        voltageText = (TextView) findViewById(R.id.voltage);
        temperatureText = (TextView) findViewById(R.id.temperature);
        technologyText = (TextView) findViewById(R.id.technology);
        healthText = (TextView) findViewById(R.id.health);
        presentText = (TextView) findViewById(R.id.present);
        // Until a battery broadcast arrives, the views show whatever was last saved under
        // BatteryStatus's preference keys. With nothing saved, the defaults give an unknown
        // status, no plug, "0%", "0.0° C" and "Unknown" technology.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        BatteryStatus status = new BatteryStatus(prefs);
        updateViews(status);
        // When MonitorService is already running, this only delivers another start command to the
        // same instance.
        Intent i = new Intent(this, MonitorService.class);
        startService(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The monitor is kept alive while any home-screen widget exists, because BatteryWidget
        // also starts it for its widgets; it is stopped here only when none are placed.
        int count = BatteryWidget.countWidgets(this);
        if (count == 0) {
            Intent i = new Intent(this, MonitorService.class);
            stopService(i);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay balanced.
        unregisterReceiver(batteryChangedReceiver);
    }


    public void initWidgetButton() {
        widgetButton = (ImageButton) findViewById(R.id.widget_btn_big);
        widgetButton.setOnClickListener(new WidgetClickListener());
    }

    class WidgetClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == widgetButton) {
                LayoutInflater inflater = getLayoutInflater();
                // The toast shows a custom inflated layout instead of plain text, centered
                // horizontally and shown for the long duration.
                View view = inflater.inflate(R.layout.custom_toast_for_widget, (ViewGroup) findViewById(R.id.custom_toast_layout_widget));
                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(view);
                toast.show();
            }
        }
    }

    public void initBatterySaverButton() {
        batterySaverButton = (ImageButton) findViewById(R.id.battery_saver_btn_from_battery_info);
        batterySaverButton.setOnClickListener(new BatterySaverClickListener());
    }

    class BatterySaverClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent i = new Intent(BatteryActivity.this, BSMain.class);
            // CLEAR_TOP brings an existing BSMain forward and removes the activities above it.
            // finish then drops this screen, so Back does not return here.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }
    }

    public void initHomeButton() {
        homeLayout = (LinearLayout) findViewById(R.id.btn_home_batteryinfo);
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(BatteryActivity.this, MainActivity.class);
                // Uses the same flags and finish as the battery saver button, so the home screen
                // replaces this one rather than stacking on top of it.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Battery-changed is a sticky broadcast, so registering here delivers the latest battery
        // state at once. The views therefore refresh on every resume, replacing the cached values
        // shown in onCreate.
        registerReceiver(batteryChangedReceiver, batteryFilter);
    }

    @Override
    public void onStart() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Listens to the same sticky action as batteryChangedReceiver but reads only the presence
        // extra; registering also delivers the current value immediately.
        registerReceiver(presentReceiver, filter);
        super.onStart();
    }

    @Override
    public void onStop() {
        unregisterReceiver(presentReceiver);
        super.onStop();
    }

    class PresentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // The value is read from the extras Bundle, and a missing presence extra reads as
            // false.
            batteryPresent = bundle.getBoolean(BatteryManager.EXTRA_PRESENT);
            // Concatenating with "" turns the boolean into the text "true" or "false".
            presentText.setText("" + batteryPresent);
        }
    }

    class BatteryChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter admits only this action, and the check keeps any other intent away from
            // updateViews.
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                BatteryStatus newStatus = new BatteryStatus(intent);
                updateViews(newStatus);
            }
        }
    }


    /**
     * Sets every field except presentText, which PresentReceiver updates on its own.
     */
    private synchronized void updateViews(BatteryStatus status) {
        stateText.setText(statusString(status));
        plugText.setText(plugString(status));
        temperatureText.setText(temperatureString(status));
        healthText.setText(healthString(status));
        levelText.setText(levelString(status));
        scaleText.setText(scaleString(status));
        voltageText.setText(voltageString(status));
        technologyText.setText(technologyString(status));
    }

    private String statusString(BatteryStatus status) {
        int resId;
        // Only the four listed codes get their own text; anything else, including the 0 default of
        // a missing extra, shows the Unknown string.
        switch (status.getStatus()) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                resId = R.string.batteryStatusCharging;
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                resId = R.string.batteryStatusDischarging;
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                resId = R.string.batteryStatusNotCharging;
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                resId = R.string.batteryStatusFull;
                break;
            default:
                resId = R.string.Unknown;
                break;
        }
        return getString(resId);
    }

    private String plugString(BatteryStatus status) {
        int resId;
        // Only AC and USB are named; 0 (unplugged) and any other plug code show as no plug.
        switch (status.getPlugged()) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                resId = R.string.batteryPlugAC;
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                resId = R.string.batteryPlugUSB;
                break;
            default:
                resId = R.string.batteryPlugNone;
                break;
        }
        return getString(resId);
    }

    // The reported temperature is in tenths of a degree Celsius
    private String temperatureString(BatteryStatus status) {
        // For example, a reading of 315 becomes 31.5 and is shown as "31.5° C"; the default of 0
        // shows "0.0° C".
        float temp = ((float) status.getTemperature()) / 10F;
        return temp + "\u00b0 C";
    }


    private String healthString(BatteryStatus status) {
        int resId;
        // Five health codes are named; any other value, such as the 0 default, shows the Unknown
        // string.
        switch (status.getHealth()) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                resId = R.string.batteryHealthGood;
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                resId = R.string.batteryHealthOverheat;
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                resId = R.string.batteryHealthDead;
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                resId = R.string.batteryHealthOverVoltage;
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                resId = R.string.batteryHealthUnspecifiedFailure;
                break;
            default:
                resId = R.string.Unknown;
                break;
        }
        return getString(resId);
    }

    private String levelString(BatteryStatus status) {
        // The raw level reading gets a percent sign, so 57 gives "57%". The scale it is measured
        // against is shown separately by scaleString.
        return status.getLevel() + "%";
    }

    private String scaleString(BatteryStatus status) {
        return String.valueOf(status.getScale());
    }

    private String voltageString(BatteryStatus status) {
        // The voltage is in millivolts, so 4012 becomes "4012mV".
        return status.getVoltage() + "mV";
    }

    private String technologyString(BatteryStatus status) {
        // Returns the text as stored: null from a broadcast that lacks the extra, and "Unknown"
        // from preferences with no saved entry.
        return status.getTechnology();
    }

}
