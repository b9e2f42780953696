/*
 * Tests the app-share screen against the fake installed apps: the list shows the user apps, a
 * checkbox or a long press on the name toggles an app in the static AppShareMain.selectedApps, and
 * each row's overflow menu extracts the APK to external storage, opens the app or shares the APK
 * through a chooser. Setup installs the fakes, makes AsyncTasks run inline, builds the activity
 * and drains the main looper, so the list is filled before any test. The row and menu helpers find
 * a row by its shown label and drive its popup menu.
 */
package maxapp.supermx.cleaner.appshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import maxapp.supermx.cleaner.FakeApps;
import maxapp.supermx.cleaner.R;

@RunWith(RobolectricTestRunner.class)
public class AppShareTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File alphaApk;
    private ListView list;

    @Before
    public void open() throws Exception {
        // Returns Alpha's APK file; Beta's APK sits in the cache dir under its package name, which
        // one test deletes.
        alphaApk = FakeApps.install(app);
        // Runs AsyncTask background work at once on the calling thread, so loading finishes during
        // setup; results still arrive through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppShareMain activity = Robolectric.buildActivity(AppShareMain.class).setup().get();
        list = activity.findViewById(R.id.list_app_share);
        // Delivers the posted results so the list gets its rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so rows reflect the latest changes, then searches only the rows currently
     * attached; a label with no attached row fails with an AssertionError.
     */
    private View row(String label) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.appname)).getText().toString().equals(label)) {
                return row;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Opens the row's overflow menu and picks the item. */
    private void menu(String label, int itemId) {
        row(label).findViewById(R.id.overflow_in_li).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup is never drawn, so the item goes straight to its listener, then the looper
        // drains the work it posted.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Package names in the order kept by the static selection list, which the tests expect to be
     * selection order.
     */
    private List<String> selected() {
        List<String> names = new ArrayList<>();
        for (PackageInfo p : AppShareMain.selectedApps) {
            names.add(p.packageName);
        }
        return names;
    }

    @Test
    public void listsTheInstalledUserApps() {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((PackageInfo) list.getAdapter().getItem(i)).packageName);
        }
        shown.sort(null);
        // Sorted so the adapter's order does not matter; the app itself counts as a user app,
        // making exactly three.
        assertEquals(Arrays.asList(FakeApps.ALPHA, FakeApps.BETA, app.getPackageName()), shown);
    }

    @Test
    public void rowsBoundInAnyOrderKeepOneCheckboxEach() {
        AppShareAdapter adapter = (AppShareAdapter) list.getAdapter();
        // One unchecked flag per package, handed to a new adapter over the same packages so
        // binding starts from an empty checkbox list.
        List<Boolean> checked = new ArrayList<>(Arrays.asList(false, false, false));
        AppShareAdapter fresh = new AppShareAdapter((AppShareMain) list.getContext(), adapter.packages,
                app.getPackageManager(), checked);
        fresh.getView(2, null, list); // a restored scroll position shows the last row first
        for (int i = 0; i < 3; i++) {
            View row = fresh.getView(i, null, list);
            // Although row 2 was bound first, the list stays at three entries and entry i is row
            // i's checkbox, so checkboxes are stored by position, not in binding order.
            assertEquals(3, fresh.getCheckBoxes().size());
            assertTrue(fresh.getCheckBoxes().get(i) == row.findViewById(R.id.select));
        }
    }

    @Test
    public void checkboxAndLongPressOnTheNameToggleSelection() {
        // Alpha's checkbox selects it: [Alpha]. A long press on Beta's name adds it: [Alpha,
        // Beta]. Alpha's checkbox again removes it: [Beta]. Each time the checkbox state must
        // match.
        row("Alpha").findViewById(R.id.select).performClick();
        assertEquals(Arrays.asList(FakeApps.ALPHA), selected());
        assertTrue(((CheckBox) row("Alpha").findViewById(R.id.select)).isChecked());

        row("Beta").findViewById(R.id.appname).performLongClick();
        assertEquals(Arrays.asList(FakeApps.ALPHA, FakeApps.BETA), selected());
        assertTrue(((CheckBox) row("Beta").findViewById(R.id.select)).isChecked());

        row("Alpha").findViewById(R.id.select).performClick();
        assertEquals(Arrays.asList(FakeApps.BETA), selected());
        assertFalse(((CheckBox) row("Alpha").findViewById(R.id.select)).isChecked());
    }

    @Test
    public void extractCopiesTheApkToExternalStorage() throws Exception {
        menu("Alpha", R.id.extract);
        // The copy is named after the package under AppBackup and must match the source byte for
        // byte.
        File copy = new File(Environment.getExternalStorageDirectory(), "AppBackup/" + FakeApps.ALPHA + ".apk");
        assertArrayEquals(Files.readAllBytes(alphaApk.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void extractOfAMissingApkCopiesNothingAndSaysSo() {
        // Removing Beta's APK makes the source missing before the extract.
        new File(app.getCacheDir(), FakeApps.BETA + ".apk").delete();
        menu("Beta", R.id.extract);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "AppBackup/" + FakeApps.BETA + ".apk").exists());
        assertEquals("Could not copy the APK", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openLaunchesTheApp() {
        menu("Alpha", R.id.open);
        Intent sent = shadowOf(app).getNextStartedActivity();
        // Alpha has a launcher activity named after its package plus ".Main"; Beta has none, so
        // opening it starts nothing.
        assertEquals(FakeApps.ALPHA + ".Main", sent.getComponent().getClassName());
    }

    @Test
    public void openOfAnAppWithoutLauncherStartsNothing() {
        menu("Beta", R.id.open);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheApkThroughTheChooser() {
        menu("Alpha", R.id.share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/vnd.android.package-archive", send.getType());
        // The APK goes out as a content URI under the app's "<package>.fileprovider" authority,
        // path app_backup/<package>.apk, not as a file path.
        assertEquals(Uri.parse("content://" + app.getPackageName() + ".fileprovider/app_backup/"
                + FakeApps.ALPHA + ".apk"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
