/*
 * Tests the app manager's two tabs, one of user apps and one of system apps, over apps installed
 * by FakeApps. Setup opens ApMActivity and blocks until both tabs have rows, because each tab
 * scans on its own thread. The helpers find a tab's page by the fragment's "position" argument,
 * read its rows into a name-to-size map, and read its status line. The tests compare those rows
 * and totals with fixed values and check that a row's uninstall button asks the system to delete
 * that row's package.
 */
package maxapp.supermx.cleaner.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TreeMap;

import maxapp.supermx.cleaner.FakeApps;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.task.JunkInput;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ApMActivity activity;

    @Before
    public void open() throws Exception {
        // Apps are installed before the activity is built, so the tabs' scans see them.
        FakeApps.install(app);
        activity = Robolectric.buildActivity(ApMActivity.class).setup().get();
        // each tab's scan waits on its own thread for the sizes that the main looper answers
        JunkInput.until(() -> tabShown(0) && tabShown(1));
    }

    /**
     * A tab counts as shown only once its list holds at least one row view, so an empty list keeps
     * the wait going.
     */
    private boolean tabShown(int position) {
        return ((ListView) tab(position).findViewById(R.id.list_software_fragment)).getChildCount() > 0;
    }

    /** The page of the given tab (0 user apps, 1 system apps). */
    private View tab(int position) {
        // Fragments are matched by their "position" argument, not by list index, so the order the
        // fragment manager returns them in does not matter.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("position") == position) {
                return f.getView();
            }
        }
        // Failing here names the missing position, instead of a later null view.
        throw new AssertionError("no tab " + position);
    }

    /** The rows of a tab as name -> shown size. */
    private Map<String, String> rows(View page) {
        ListView list = page.findViewById(R.id.list_software_fragment);
        // A TreeMap sorts by name so the comparison ignores row order; two rows with the same name
        // would keep only the last size.
        Map<String, String> rows = new TreeMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.app_name)).getText().toString(),
                    ((TextView) row.findViewById(R.id.app_size)).getText().toString());
        }
        return rows;
    }

    private String status(View page) {
        return ((TextView) page.findViewById(R.id.tv_software_fragment)).getText().toString();
    }

    @Test
    public void tabsListUserAndSystemAppsWithTheirSizes() {
        Map<String, String> user = new TreeMap<>();
        user.put("Alpha", "4.5 MB"); // code 3 MB + data 1 MB + cache 0.5 MB
        user.put("Beta", "2.0 MB");
        // The app's own entry is listed as a user app with size 0 B.
        user.put("Super Cleaner", "0 B");
        assertEquals(user, rows(tab(0)));
        // Three rows and 4.5 + 2.0 + 0 = 6.5 MB make up the user tab's summary.
        assertEquals("3 installed apps, 6.5 MB in total", status(tab(0)));

        Map<String, String> system = new TreeMap<>();
        system.put("Demo System", "10.0 MB");
        assertEquals(system, rows(tab(1)));
        // The system tab shows a fixed warning string from resources instead of a count and total.
        assertEquals(activity.getString(R.string.be_carefull_while), status(tab(1)));
    }

    @Test
    public void uninstallButtonAsksToDeleteThatRowsPackage() {
        ListView list = tab(0).findViewById(R.id.list_software_fragment);
        // Only Beta's row gets the click, so exactly one delete request is expected.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.app_name)).getText().toString().equals("Beta")) {
                row.findViewById(R.id.btn_uninstall).performClick();
            }
        }
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, sent.getAction());
        // The delete intent's data is a "package:" URI naming Beta's package.
        assertEquals("package:" + FakeApps.BETA, sent.getDataString());
    }
}
