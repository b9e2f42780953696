/*
 * Tests the junk clean screen over files made by JunkInput.file and fake apps with cache sizes
 * from JunkInput.app. Setup points AppContext at the app, grants storage, and creates four junk
 * files plus keep.txt and a deeply nested apk, both of which must survive. The helpers start the
 * activity, wait for a scan to finish or for the next started activity, and check file state. The
 * tests cover the scan's listing and total, the clean and its result screen, and the route chosen
 * by the hour stored under "cfdatelabel". They also cover the self-clean when launched from the
 * CPU cooler, the storage permission request, and the static getJunkSize.
 */
package maxapp.supermx.cleaner.ui;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static maxapp.supermx.cleaner.task.JunkInput.app;
import static maxapp.supermx.cleaner.task.JunkInput.file;
import static maxapp.supermx.cleaner.task.JunkInput.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Date;

import maxapp.supermx.cleaner.BS.BsOptActi;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.after.AfterCClener;
import maxapp.supermx.cleaner.after.Already_CCMax;
import maxapp.supermx.cleaner.model2.CacheGroup;
import maxapp.supermx.cleaner.model2.CacheItem;
import maxapp.supermx.cleaner.util.AppContext;
import maxapp.supermx.cleaner.util.CacheUtils;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {
    // a.apk + b.log + c.tmp + d.temp, then the caches of com.example.one and two
    private static final long FILES = 300000 + 20000 + 1000 + 500;
    /**
     * Adds the app caches, 4096 + 1024 for one and 8192 for two, to give 321500 + 13312 = 334812
     * bytes.
     */
    private static final long TOTAL = FILES + 4096 + 1024 + 8192;

    private Application app;
    private SharedPreferences prefs;
    private File apk, log, tmp, temp, keep, deep;
    private JunkCleanActivity activity;
    private Intent next;

    @Before
    public void input() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.context = app; // as each caller (home tab, CCjActivity, CDMain, widget) does
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // The tests read and write the stored clean hour in this preferences file.
        prefs = app.getSharedPreferences("maxapp.supermx.cleaner", 0);
        apk = file("a.apk", 300000);
        log = file("Download/b.log", 20000);
        tmp = file("x/y/c.tmp", 1000);
        // d.temp sits four folders down and counts as junk, while deep.apk, five folders down, is
        // expected to be neither counted nor deleted.
        temp = file("x/y/z/w/d.temp", 500);
        keep = file("keep.txt", 5000);
        // deep.apk keeps the .apk ending of a junk file, yet every test expects it untouched.
        deep = file("x/y/z/w/v/deep.apk", 7000);
        app("com.example.one", 4096, 1024);
        app("com.example.two", 8192, 0);
    }

    private static String hour(int add) {
        // hour(add) takes the device clock's current hour and adds to it modulo 24, so at 23:xx
        // hour(1) gives "00" and hour(0) gives "23".
        int h = Integer.parseInt(DateFormat.format("HH", new Date()).toString());
        return String.format("%02d", (h + add) % 24);
    }

    private JunkCleanActivity start(Intent intent) {
        // A null intent builds the activity with a default launch intent, the plain first-run
        // path.
        activity = Robolectric.buildActivity(JunkCleanActivity.class, intent).setup().get();
        return activity;
    }

    private void scan() throws Exception {
        start(null);
        // The scan counts as done once the clean button becomes visible.
        until(() -> activity.findViewById(R.id.do_junk_clean).getVisibility() == View.VISIBLE);
    }

    private void awaitNext() throws Exception {
        // Each poll consumes one started intent, and the first non-null one is kept in next for
        // the caller to inspect.
        until(() -> (next = shadowOf(app).getNextStartedActivity()) != null);
    }

    private boolean junkGone() {
        // Only the four junk files are checked; keep.txt and deep.apk are asserted separately.
        return !apk.exists() && !log.exists() && !tmp.exists() && !temp.exists();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstRunScansJunkFilesAndAppCaches() throws Exception {
        scan();
        // With no stored hour, the activity stays put rather than redirecting.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.junk_list)).getExpandableListAdapter();
        StringBuilder listed = new StringBuilder();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            listed.append(((CacheGroup) adapter.getGroup(g)).name).append(':');
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                listed.append(' ').append(((CacheItem) adapter.getChild(g, c)).label);
            }
            listed.append(';');
        }
        // Group and child order are fixed: the residual group is empty, com.example.two's cache
        // comes before com.example.one's, and each junk file falls under the group of its
        // extension.
        assertEquals("Residual Junk Files:;Cache: System cache com.example.two com.example.one;"
                + "Apk: a.apk;Temporary Files: c.tmp d.temp;Log Files: b.log;", listed.toString());
        // The expected text comes from formatSize itself, so this checks that TOTAL is reached,
        // not how sizes are formatted.
        String total = CacheUtils.formatSize(activity, TOTAL);
        assertEquals(total, text(R.id.total_size));
        assertEquals("Total junk: " + total, text(R.id.progress_msg));
    }

    @Test
    public void cleanDeletesJunkSavesHourAndShowsSizeCleaned() throws Exception {
        // Swapping the own package name for com.example.one in the external cache path gives that
        // app's external cache folder, so the clean must also reach other apps' caches.
        File otherCache = new File(app.getExternalCacheDir().getAbsolutePath()
                .replace(app.getPackageName(), "com.example.one"), "img.bin");
        otherCache.getParentFile().mkdirs();
        assertTrue(otherCache.createNewFile());
        scan();
        activity.findViewById(R.id.do_junk_clean).performClick();
        awaitNext();
        // Deleting can finish after the next screen is started, so the files are polled again.
        until(() -> junkGone() && !otherCache.exists());
        assertTrue(keep.exists() && deep.exists());
        // A clean stores the current hour, which later decides the route.
        assertEquals(hour(0), prefs.getString("cfdatelabel", ""));
        assertEquals(AfterCClener.class.getName(), next.getComponent().getClassName());
        AfterCClener after = Robolectric.buildActivity(AfterCClener.class, next).setup().get();
        assertEquals(CacheUtils.formatSize(app, TOTAL) + " junk cleaned",
                ((TextView) after.findViewById(R.id.tx_junk_aftercc)).getText().toString());
    }

    @Test
    public void storedHourDecidesTheRoute() throws Exception {
        // The same hour already stored sends the user straight to Already_CCMax and finishes this
        // screen.
        prefs.edit().putString("cfdatelabel", hour(0)).commit();
        start(null);
        assertEquals(Already_CCMax.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A stored hour that differs from now leads to a normal scan with no redirect.
        prefs.edit().putString("cfdatelabel", hour(1)).commit();
        scan();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void fromCpuCoolerCleansByItselfAndGoesToBatteryOptimizer() throws Exception {
        // With the "DStoJC" extra, the screen cleans without a click and moves on.
        start(new Intent(app, JunkCleanActivity.class).putExtra("DStoJC", "Sccess"));
        awaitNext();
        assertEquals(BsOptActi.class.getName(), next.getComponent().getClassName());
        // The same "Sccess" value is passed on under "JCtoBSopt".
        assertEquals("Sccess", next.getStringExtra("JCtoBSopt"));
        until(this::junkGone);
        assertTrue(keep.exists());
        assertEquals(hour(0), prefs.getString("cfdatelabel", ""));
    }

    @Test
    public void withoutStorageAsksForItAndLeavesWhenDenied() {
        shadowOf(app).denyPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        start(null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request uses code 123 and asks for read then write storage, in that order.
        assertEquals(123, request.requestCode);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        int denied = PackageManager.PERMISSION_DENIED;
        // The result callback is called directly with both permissions denied, and the screen must
        // then close.
        activity.onRequestPermissionsResult(123, request.requestedPermissions, new int[]{denied, denied});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void junkSizeCountsJunkFilesAndNothingWithoutThem() {
        // getJunkSize with false sums only the four junk files, 321500 bytes, without caches; with
        // them deleted it returns 0.
        assertEquals(FILES, JunkCleanActivity.getJunkSize(app, false));
        assertTrue(apk.delete() && log.delete() && tmp.delete() && temp.delete());
        assertEquals(0, JunkCleanActivity.getJunkSize(app, false));
        assertTrue(keep.exists());
    }
}
