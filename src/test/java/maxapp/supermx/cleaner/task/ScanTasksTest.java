/*
 * Runs the three junk scan tasks against inputs from JunkInput and checks what they report through
 * a recording ListCallback. The external scan is run synchronously over files written to external
 * storage. The package size task reports its one group only after the main looper runs. The
 * process scan must finish with an empty list when it finds no app process. AppContext.context is
 * set before each test because the tasks are given no context of their own.
 */
package maxapp.supermx.cleaner.task;

import static maxapp.supermx.cleaner.task.JunkInput.app;
import static maxapp.supermx.cleaner.task.JunkInput.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import maxapp.supermx.cleaner.listener.ListCallback;
import maxapp.supermx.cleaner.model2.CacheItem;
import maxapp.supermx.cleaner.util.AppContext;

@RunWith(RobolectricTestRunner.class)
public class ScanTasksTest {

    /** Records what a task reports: each item's name, and each list as "label size: children" text. */
    static class Calls implements ListCallback {
        /**
         * One entry for each onItemSelected call; onReset empties it.
         */
        final List<String> selected = new ArrayList<>();
        /**
         * One string for each onItemsLoaded call. onReset leaves it alone, so a second delivery
         * shows up as a second entry.
         */
        final List<String> loaded = new ArrayList<>();

        @Override
        public void onReset() {
            selected.clear();
        }

        @Override
        public void onItemsLoaded(ArrayList<CacheItem> results) {
            StringBuilder sb = new StringBuilder();
            for (CacheItem group : results) {
                // Groups are joined by " | "; a group with no label prints as "null".
                sb.append(sb.length() > 0 ? " | " : "").append(group.label).append(' ').append(group.size).append(':');
                for (CacheItem item : group.children) {
                    sb.append(' ').append(item.label).append(' ').append(item.size);
                }
            }
            loaded.add(sb.toString());
        }

        @Override
        public void onItemSelected(CacheItem item) {
            // App items are named by their package, and file items by their label.
            selected.add(item.packageName != null ? item.packageName : item.label);
        }
    }

    private final Calls calls = new Calls();

    @Before
    public void context() {
        AppContext.context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void externalScanGroupsJunkByTypeLargestFirstToDepthFour() throws Exception {
        file("small.apk", 10);
        file("Download/big.apk", 30);
        file("a/b/c/d/e.log", 5);
        // This file is one directory deeper than e.log, past the depth the scan reaches, so only
        // e.log forms the log group.
        file("a/b/c/d/e/too-deep.log", 5);
        file("t.tmp", 7);
        file("a/t.temp", 8);
        // A .txt file matches no junk type, so it is neither selected nor listed.
        file("notes.txt", 99);
        new ExternalScanTask(calls).runScan();
        // Five files match: two .apk, one .log and the .tmp and .temp files; too-deep.log and
        // notes.txt do not.
        assertEquals(5, calls.selected.size());
        // The groups follow type order (apk, log, temp) and are not sorted by size. Inside each
        // group children run largest first, and each group's size is their sum: 30 + 10 = 40, and
        // 8 + 7 = 15.
        assertEquals(List.of("null 40: big.apk 30 small.apk 10 | null 5: e.log 5 | null 15: t.temp 8 t.tmp 7"),
                calls.loaded);
    }

    @Test
    public void packageCachesAreSentAsOneGroupOnceEveryAppHasAnswered() {
        app("com.example.one", 4096, 1024);
        app("com.example.two", 8192, 0);
        app("com.example.none", 0, 0);
        new PackageSizeTask(calls).collectPackageSizes();
        // The group is posted to the main looper, so nothing has been loaded until it runs.
        assertTrue(calls.loaded.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Every installed app is reported as selected, including the one with no cache.
        assertTrue(calls.selected.containsAll(List.of("com.example.one", "com.example.two", "com.example.none")));
        // Each app's size is its cache plus external cache: one is 4096 + 1024 = 5120 and two is
        // 8192. The total is 13312, and the zero-size app is left out of the group.
        assertEquals(List.of("System cache 13312: com.example.two 8192 com.example.one 5120"), calls.loaded);
    }

    @Test
    public void processScanCompletesWhenItFindsNoAppProcess() {
        new InstalledAppsScanTask(calls).loadPackageCaches();
        assertEquals(List.of(), calls.selected);
        // A single empty list is still delivered, so the caller sees the scan finish.
        assertEquals(List.of(""), calls.loaded);
    }
}
