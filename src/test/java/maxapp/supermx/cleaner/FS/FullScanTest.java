/*
 * Drives the full-scan chain of screens under Robolectric, with the Phone and PhoneBroadcasts
 * shadows standing in for the activity manager and for sticky-broadcast delivery. Each stage is
 * built from the intent that the previous stage started. Phone.started reads that intent and
 * checks its class, and Phone.idle advances the main looper so the timed handoffs fire. The other
 * tests check the report screen's text and its Bluetooth, Wi-Fi and mobile data rows, including
 * what happens when Bluetooth is unsupported or the data usage screen cannot be resolved.
 */
package maxapp.supermx.cleaner.FS;

import static maxapp.supermx.cleaner.Phone.idle;
import static maxapp.supermx.cleaner.Phone.started;
import static maxapp.supermx.cleaner.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import maxapp.supermx.cleaner.BS.BsOptActi;
import maxapp.supermx.cleaner.CD.CDMain;
import maxapp.supermx.cleaner.Phone;
import maxapp.supermx.cleaner.PhoneBroadcasts;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.RB.RBProActi;
import maxapp.supermx.cleaner.after.Already_CCMax;
import maxapp.supermx.cleaner.ui.JunkCleanActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PhoneBroadcasts.class, Phone.class})
public class FullScanTest {
    // Every activity built here shares this application, so one queue of started activities serves
    // the whole test for both next and started.
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phoneAt30Degrees() throws Exception {
        // Called with no packages, so Phone.device empties the kill record, runs Start.device and
        // sets an empty list of running tasks.
        Phone.device(app);
    }

    private Intent next() {
        // Takes the oldest activity start not yet consumed, or null when none is left; unlike
        // started, it does not check the class.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void fullScanChainEndsOnOneReportAndIsSkippedWithinTheHour() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(FSActivity.class).setup();
        Intent step = started(RBProActi.class);
        // Each stage hands the next a marker extra; here the booster must be told that it was
        // entered from the full scan.
        assertEquals("FS", step.getStringExtra("fromfstoRB"));
        Robolectric.buildActivity(RBProActi.class, step).setup();
        // 2800 ms is the same booster delay RamBoostTest waits before the booster starts its next
        // screen.
        idle(2800);
        step = started(CDMain.class);
        assertNotNull(step.getStringExtra("RBtoDS"));
        Robolectric.buildActivity(CDMain.class, step).setup();
        idle(5100);
        assertNotNull(started(JunkCleanActivity.class).getStringExtra("DStoJC"));
        // the junk cleaner cleans by itself and hands over to the battery stages
        Robolectric.buildActivity(BsOptActi.class,
                new Intent(app, BsOptActi.class).putExtra("JCtoBSopt", "Sccess")).setup();
        // Nothing has started nine seconds after BsOptActi is set up, and the report is started
        // within the next two seconds, so that handoff falls between 9 and 11 seconds.
        idle(9000);
        assertNull(next());
        idle(2000);
        // The report is built from the intent it was started with, so it receives the same extras
        // it would get on a device.
        FSReport report = Robolectric.buildActivity(FSReport.class, started(FSReport.class)).setup().get();
        // Twenty more seconds with nothing started shows that the chain stops on this one report
        // instead of going on or looping.
        idle(20000);
        assertNull(next());

        idle(100);
        // The free-memory text matches what the booster after-screens show in RamBoostTest for the
        // same device setup.
        assertEquals("1.60 GB free now", text(report, R.id.tx_ram_fsr));
        // The 30 degrees comes from the device prepared in the @Before method.
        assertEquals("Temperature: 30 \u00B0C", text(report, R.id.tx_tempi_fsr));
        // The report saves the hour of its run under cfdateFSR as two-digit 24-hour text, for
        // example "14" at 2:05 pm; the second launch at the end of this test then skips the chain.
        assertEquals(DateFormat.format("HH", new Date()).toString(), app.getSharedPreferences(
                "maxapp.supermx.cleaner", Context.MODE_PRIVATE).getString("cfdateFSR", ""));
        // Robolectric's network is mobile data
        assertEquals(View.VISIBLE, report.findViewById(R.id.ly_mobiledata_fsr).getVisibility());
        // The button names the data usage activity of the settings app by its class, not by a
        // settings action.
        report.findViewById(R.id.btn_mobiledata_fsr).performClick();
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity",
                next().getComponent().getClassName());

        // Launched again within the same hour, the full scan starts Already_CCMax instead of the
        // booster.
        Robolectric.buildActivity(FSActivity.class).setup();
        started(Already_CCMax.class);
    }

    @Test
    public void reportShowsJunkAndTheBluetoothAndWifiRowsWithTheirSettings() {
        // The report takes its junk figure from this static field, so no cleaning run is needed to
        // fill it.
        JunkCleanActivity.totalSizeValue = "12.0 MB";
        // An enabled adapter makes the report show the Bluetooth row.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // A connected Wi-Fi network replaces Robolectric's default mobile network, so the Wi-Fi
        // row shows and the mobile data row is hidden.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, true));
        FSReport report = Robolectric.buildActivity(FSReport.class).setup().get();
        assertEquals("12.0 MB junk cleaned", text(report, R.id.tx_jnk_fsr));
        assertEquals(View.GONE, report.findViewById(R.id.ly_mobiledata_fsr).getVisibility());
        assertEquals(View.VISIBLE, report.findViewById(R.id.ly_wifi_fsr).getVisibility());
        assertEquals(View.VISIBLE, report.findViewById(R.id.ly_blueth_fsr).getVisibility());
        // Each click waits one second of looper time first, the same spacing the widget hub test
        // needs between taps.
        idle(1000);
        report.findViewById(R.id.btn_wifiset_fsr).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next().getAction());
        idle(1000);
        report.findViewById(R.id.btn_blueth_fsr).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, next().getAction());
    }

    @Test
    public void withoutBluetoothOrTheDataUsageScreenTheReportStillWorks() {
        // With no Bluetooth support the report hides the Bluetooth row and still opens.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        FSReport report = Robolectric.buildActivity(FSReport.class).setup().get();
        assertEquals(View.GONE, report.findViewById(R.id.ly_blueth_fsr).getVisibility());
        shadowOf(app).checkActivities(true); // this phone's settings app has no data usage screen
        idle(1000);
        report.findViewById(R.id.btn_mobiledata_fsr).performClick();
        assertEquals("Data usage settings are not available", ShadowToast.getTextOfLatestToast());
    }
}
