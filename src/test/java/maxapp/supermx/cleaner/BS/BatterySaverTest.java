/*
 * Robolectric tests for the battery saver screens BSMain, BsOptActi and BSResult and for the
 * low-battery notice. phone() runs before each test and fakes memory figures and a sticky battery
 * broadcast; saver() builds BSMain on that and drains the main looper. tap advances the looper
 * clock before each click, next reads the intent a screen started, and hour gives the clock hour
 * in the two-digit form the saved preference is compared with. The optimize tests rely on
 * BsOptActi writing the current hour to BSAlreadEntry and BSMain reading it back.
 */
package maxapp.supermx.cleaner.BS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.Date;

import maxapp.supermx.cleaner.Battery.BatteryActivity;
import maxapp.supermx.cleaner.MainActivity;
import maxapp.supermx.cleaner.PhoneBroadcasts;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.after.AlreadyBS;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneBroadcasts.class)
public class BatterySaverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phone() {
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB total and 3L << 29 is 1.5 GiB free.
        mem.totalMem = 4L << 30;
        mem.availMem = 3L << 29;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mem);
        // Sticky, so any receiver a screen registers for battery changes gets this intent at once:
        // level 12 and temperature 412 in tenths of a degree, shown as 41 °C.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 12)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 412));
    }

    /** Lets the phone's clock pass the screens' one-second tap guard, then taps. */
    private static void tap(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        a.findViewById(id).performClick();
    }

    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Explicit intents are compared by class name, implicit ones such as settings screens by
        // action.
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
    }

    private BSMain saver() {
        BSMain a = Robolectric.buildActivity(BSMain.class).setup().get();
        // Runs whatever the activity posted to the main looper during setup, before tests read its
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String hour(int plus) {
        // Example: at 05:xx, hour(0) is "05" and hour(23) is (5 + 23) % 24 = 4, so "04", the
        // previous hour.
        int now = Integer.parseInt(DateFormat.format("HH", new Date()).toString());
        return String.format("%02d", (now + plus) % 24);
    }

    @Test
    public void saverShowsLevelTemperatureAndStatusAndItsButtonsOpenTheirScreens() {
        BSMain a = saver();
        // Level 12 shows as "12 %" and fills the bar to 12; 412 tenths shows as 41 °C; with
        // bluetooth off the status is Excellent in green.
        assertEquals("12 %", ((TextView) a.findViewById(R.id.text_battery_percentage_saver)).getText().toString());
        assertEquals(12, ((ProgressBar) a.findViewById(R.id.progressbar_battery_saver)).getProgress());
        assertEquals("41 \u00b0C temperature", ((TextView) a.findViewById(R.id.txt_battery_temp_saver)).getText().toString());
        TextView status = a.findViewById(R.id.txt_battery_status_saver);
        assertEquals("Excellent", status.getText().toString());
        assertEquals(Color.GREEN, status.getCurrentTextColor());

        tap(a, R.id.btn_displaySet_bs);
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, next(a));
        tap(a, R.id.btn_btryusage_bs);
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, next(a));
        tap(a, R.id.btn_btrydetail_bs);
        assertEquals(BatteryActivity.class.getName(), next(a));
        tap(a, R.id.btn_back_bs);
        // The back button closes the saver screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void bluetoothOnMeansFastDraining() {
        // Only the bluetooth state differs from the first test, so it alone turns the status to
        // Fast Draining in red.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        TextView status = saver().findViewById(R.id.txt_battery_status_saver);
        assertEquals("Fast Draining", status.getText().toString());
        assertEquals(Color.RED, status.getCurrentTextColor());
    }

    @Test
    public void withoutBluetoothOrTheDataUsageScreenSaverAndResultStillWork() {
        // With bluetooth unsupported, Robolectric returns no default adapter, so this runs the
        // screens with a null adapter.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        TextView status = saver().findViewById(R.id.txt_battery_status_saver);
        assertEquals("Excellent", status.getText().toString());

        BSResult r = Robolectric.buildActivity(BSResult.class).setup().get();
        // The bluetooth row stays hidden when there is no adapter.
        assertFalse(r.findViewById(R.id.layout_bluetooth_psr).isShown());
        shadowOf(app).checkActivities(true); // this phone's settings app has no data usage screen
        tap(r, R.id.btn_mobile_data_psr);
        // checkActivities(true) makes startActivity throw for an intent nothing resolves, and the
        // screen answers with this toast.
        assertEquals("Data usage settings are not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optimizeKillsRunsTheStagesSavesTheHourOpensTheResultAndThenAlreadyWithinTheHour() throws Exception {
        // A single running service from com.drain.app, which BsOptActi is expected to kill.
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName("com.drain.app", "com.drain.app.Sync");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(service));
        BSMain a = saver();
        tap(a, R.id.btn_optimize_saver);
        Intent opt = shadowOf(a).getNextStartedActivity();
        assertEquals(BsOptActi.class.getName(), opt.getComponent().getClassName());

        BsOptActi o = Robolectric.buildActivity(BsOptActi.class, opt).setup().get();
        // getBackgroundPackage holds the last package passed to killBackgroundProcesses.
        assertEquals("com.drain.app", shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        // Ten seconds of looper time lets the posted stages run through to the done text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(app.getString(R.string.successfully_done),
                ((TextView) o.findViewById(R.id.tx_pro_btry_opt)).getText().toString());
        // The saved value is the current hour, as two digits.
        assertEquals(hour(0), app.getSharedPreferences("maxapp.supermx.cleaner", Context.MODE_PRIVATE)
                .getString("BSAlreadEntry", ""));
        Intent result = null;
        // Polls in real time, up to 200 × 100 ms = 20 s, because the Timer thread does not follow
        // the paused looper clock.
        for (int i = 0; i < 200 && result == null; i++) {
            Thread.sleep(100); // the result screen opens from a Timer thread 2 s after the stages
            result = shadowOf(o).getNextStartedActivity();
        }
        assertEquals(BSResult.class.getName(), result.getComponent().getClassName());

        // Same BSMain and the same hour saved, so a second optimize goes to AlreadyBS instead.
        tap(a, R.id.btn_optimize_saver);
        assertEquals(AlreadyBS.class.getName(), next(a));
    }

    @Test
    public void anEarlierHourOptimizesAgain() {
        // hour(23) is the previous clock hour, which BSMain treats as an old run and opens the
        // optimizer again.
        app.getSharedPreferences("maxapp.supermx.cleaner", Context.MODE_PRIVATE).edit()
                .putString("BSAlreadEntry", hour(23)).commit();
        BSMain a = saver();
        tap(a, R.id.btn_optimize_saver);
        assertEquals(BsOptActi.class.getName(), next(a));
    }

    @Test
    public void backOnTheOptimizerAsksContinueKeepsRunningQuitLeaves() {
        BsOptActi o = Robolectric.buildActivity(BsOptActi.class).setup().get();
        o.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Positive keeps the optimizer running; a second of looper time shows it still has not
        // finished.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(o.isFinishing());

        // A second back press and the negative button leave the screen.
        o.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(o.isFinishing());
    }

    @Test
    public void resultShowsTheRowsThatApplyAndOpensEachSetting() {
        // Bluetooth on and no wifi network give the bluetooth and mobile data rows but no wifi
        // row.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BSResult r = Robolectric.buildActivity(BSResult.class).setup().get();
        assertTrue(r.findViewById(R.id.layout_bluetooth_psr).isShown());
        assertTrue(r.findViewById(R.id.layout_mobiledata_psr).isShown());
        assertFalse(r.findViewById(R.id.layout_wifi_psr).isShown());

        tap(r, R.id.btn_display_settings_aa_ps);
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, next(r));
        tap(r, R.id.btn_display_settings_bb_psr);
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, next(r));
        tap(r, R.id.btn_bluetooth_set_psr);
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, next(r));
        tap(r, R.id.btn_wifi_set_psr);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next(r));
        tap(r, R.id.btn_mobile_data_psr);
        // Mobile data opens the settings app's data usage activity by explicit class name.
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity", next(r));
        tap(r, R.id.btn_btryusage_bsr);
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, next(r));

        // The back key goes to MainActivity and closes the result screen.
        r.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), next(r));
        assertTrue(r.isFinishing());
    }

    @Test
    public void onWifiTheResultOffersWifiInsteadOfMobileData() {
        // An active, connected wifi network shows the wifi row alone; bluetooth is off by default
        // here.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        BSResult r = Robolectric.buildActivity(BSResult.class).setup().get();
        assertTrue(r.findViewById(R.id.layout_wifi_psr).isShown());
        assertFalse(r.findViewById(R.id.layout_mobiledata_psr).isShown());
        assertFalse(r.findViewById(R.id.layout_bluetooth_psr).isShown());
    }

    @Test
    public void batteryLowPostsANoticeThatOpensTheOptimizer() {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        // Idling lets the low-battery broadcast be delivered before notification id 1 is read.
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Battery Low", n.tickerText);
        // Tapping the notice opens BsOptActi.
        assertEquals(BsOptActi.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
