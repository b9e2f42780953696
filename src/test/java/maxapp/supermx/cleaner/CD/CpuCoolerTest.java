/*
 * Robolectric tests for the CPU cooler, with Phone and PhoneBroadcasts as shadows. Phone.device
 * sets up the app and names the one package the cooler is expected to kill, and Phone.killed
 * records what was killed. A run launched from the main tools tab shows 30 °C, kills that package
 * after a delay, opens AfterCDMax and saves the current hour. A second launch within that hour
 * opens AlreadyBS instead. The tests also cover quitting through the back dialog and denying
 * storage access on the full-scan path.
 */
package maxapp.supermx.cleaner.CD;

import static maxapp.supermx.cleaner.Phone.idle;
import static maxapp.supermx.cleaner.Phone.started;
import static maxapp.supermx.cleaner.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Date;

import maxapp.supermx.cleaner.MainActivity;
import maxapp.supermx.cleaner.Phone;
import maxapp.supermx.cleaner.PhoneBroadcasts;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.after.AfterCDMax;
import maxapp.supermx.cleaner.after.AlreadyBS;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PhoneBroadcasts.class, Phone.class})
public class CpuCoolerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phoneAt30DegreesWithAGameRunning() throws Exception {
        Phone.device(app, "com.example.game");
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void toolsTabCoolerShows30DegreesKillsAppsAndOnlyOnceAnHour() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the activities MainActivity started during setup, so started(...) below sees only
        // what the cooler button starts.
        while (next() != null) { }
        idle(1000);
        main.findViewById(R.id.btn_cd_fragto).performClick();
        // Builds CDMain from the intent the button actually started, so its extras match a real
        // launch.
        CDMain cd = Robolectric.buildActivity(CDMain.class, started(CDMain.class)).setup().get();
        idle(100);
        // the broadcast's 300 tenths of a degree
        assertEquals(" 30 \u00B0C", text(cd, R.id.tx_tempe_cd));
        assertTrue(cd.findViewById(R.id.snow_cd).isShown());
        // Nothing has been killed at 100 ms; the kill is expected only after the further 5 s
        // below.
        assertTrue(Phone.killed.isEmpty());
        idle(5000);
        assertEquals(Collections.singletonList("com.example.game"), Phone.killed);
        started(AfterCDMax.class);
        // The saved "CDdatelabel" is the hour in HH form, e.g. "14" for a run at 14:05. The second
        // tap compares against it and opens AlreadyBS within the same hour.
        assertEquals(DateFormat.format("HH", new Date()).toString(), app.getSharedPreferences(
                "maxapp.supermx.cleaner", Context.MODE_PRIVATE).getString("CDdatelabel", ""));

        main.findViewById(R.id.btn_cd_fragto).performClick();
        started(AlreadyBS.class);
    }

    @Test
    public void quittingFromTheBackDialogStopsTheRun() {
        CDMain cd = Robolectric.buildActivity(CDMain.class).setup().get();
        cd.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button is the quit choice. After 6 s the activity must be finishing, with
        // no kill and no next screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(6000);
        assertTrue(cd.isFinishing());
        assertTrue(Phone.killed.isEmpty());
        assertNull(next());
    }

    @Test
    public void fullScanWithoutStorageAccessAsksAndADenialEndsTheChain() {
        // The "RBtoDS" extra with value "Sccess" selects the full-scan path, which checks storage
        // access about 5 s in.
        Intent fromBooster = new Intent(app, CDMain.class).putExtra("RBtoDS", "Sccess");
        CDMain cd = Robolectric.buildActivity(CDMain.class, fromBooster).setup().get();
        idle(5100);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());
        String[] asked = shadowOf(cd).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
        // Request code 123 is passed as the activity's storage request. A denial must finish the
        // activity without opening anything.
        cd.onRequestPermissionsResult(123, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(cd.isFinishing());
        assertNull(next());
    }
}
