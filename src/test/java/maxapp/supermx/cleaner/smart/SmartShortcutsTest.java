/*
 * Checks the two smart shortcut screens: battery usage opens the system power summary and the
 * app's battery screen, and network limit opens Wi-Fi settings and the system data usage page,
 * then finishes on up. Each tap first lets the fake clock run 1100 ms to clear the tap guard.
 */
package maxapp.supermx.cleaner.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import maxapp.supermx.cleaner.Battery.BatteryActivity;
import maxapp.supermx.cleaner.R;

@RunWith(RobolectricTestRunner.class)
public class SmartShortcutsTest {

    /** Lets the phone's clock pass the one-second tap guard, taps, and returns what opened. */
    private static Intent tap(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        a.findViewById(id).performClick();
        // Reads the activity's own record of started intents. The popped intent is the one this
        // click caused, or null if the click was dropped.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void batteryUsageOpensTheSystemSummaryAndTheBatteryScreen() {
        Activity a = Robolectric.buildActivity(BatteryUsageSmartActiviry.class).setup().get();
        // The power summary is requested by action only, so only the action is checked.
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, tap(a, R.id.btn_battery_usage_smart).getAction());
        assertEquals(BatteryActivity.class.getName(),
                tap(a, R.id.btn_battery_from_smart).getComponent().getClassName());
    }

    @Test
    public void networkLimitOpensWifiSettingsAndDataUsage() {
        NetworkLimitSmartActivity a = Robolectric.buildActivity(NetworkLimitSmartActivity.class).setup().get();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, tap(a, R.id.btn_wifi_set_smart).getAction());
        // Data usage is reached by naming a system settings class directly, so the component is
        // checked instead of an action.
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity",
                tap(a, R.id.btn_net_limit_smart).getComponent().getClassName());
        // Navigating up must finish the screen.
        a.onSupportNavigateUp();
        assertTrue(a.isFinishing());
    }
}
