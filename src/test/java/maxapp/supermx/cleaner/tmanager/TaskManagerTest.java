/*
 * Robolectric tests for the task manager screen and the kill-all screen, run with the Phone and
 * PhoneBroadcasts shadows. Setup installs one user app, "Game", and Phone.killed is then read as
 * the list of package names that were closed. The first test feeds fake running processes to the
 * shadow ActivityManager, checks which rows the list shows, and clicks one. It then checks the
 * kill, the toast and the history line, and checks that history again on a fresh activity. The
 * second test adds a system-flagged app and checks that kill-all spares it.
 */
package maxapp.supermx.cleaner.tmanager;

import static maxapp.supermx.cleaner.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import maxapp.supermx.cleaner.Phone;
import maxapp.supermx.cleaner.PhoneBroadcasts;
import maxapp.supermx.cleaner.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PhoneBroadcasts.class, Phone.class})
public class TaskManagerTest {
    // One application instance serves setup, the process list and the activity.
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phoneWithAGame() throws Exception {
        // Phone.device runs before Phone.install in setup; install's flag 0 makes Game a user app,
        // unlike the FLAG_SYSTEM install in the kill-all test.
        Phone.device(app);
        Phone.install("com.example.game", "Game", 0);
    }

    @Test
    public void taskManagerListsRunningAppsAndClosesAndRemembersThePickedOne() {
        // Three processes: the system UI, Game's own process, and a ":remote" process whose name
        // matches no installed package, so it has no label to show.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
                new RunningAppProcessInfo("com.android.systemui", 100, null),
                new RunningAppProcessInfo("com.example.game", 101, null),
                new RunningAppProcessInfo("com.example.game:remote", 102, null)));
        TaskManagerMainActivty tm = Robolectric.buildActivity(TaskManagerMainActivty.class).setup().get();
        assertEquals("No app closed yet", text(tm, R.id.tx_history_tm));
        ListView list = tm.findViewById(R.id.list_running_tm);
        // populateItems lays out the ListView's rows so getChildAt returns real row views rather
        // than null.
        shadowOf(list).populateItems();
        // system UI is protected; a process without a package keeps its own name
        assertEquals(2, list.getChildCount());
        // Rows are checked in order: the labelled Game first, then the unlabelled process under
        // its raw name.
        assertEquals("Game", ((TextView) list.getChildAt(0).findViewById(R.id.tx_name_tm)).getText().toString());
        assertEquals("com.example.game:remote",
                ((TextView) list.getChildAt(1).findViewById(R.id.tx_name_tm)).getText().toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        // Exactly one kill is expected, and it is by package name, not by the "Game" label.
        assertEquals(Collections.singletonList("com.example.game"), Phone.killed);
        assertEquals("Game closed", ShadowToast.getTextOfLatestToast());
        assertEquals("Closed before: Game", text(tm, R.id.tx_history_tm));
        // A fresh activity instance still shows the last closed app, so the history must outlive
        // the first activity.
        tm = Robolectric.buildActivity(TaskManagerMainActivty.class).setup().get();
        assertEquals("Closed before: Game", text(tm, R.id.tx_history_tm));
    }

    @Test
    public void killAllKillsOnlyTheNonSystemAppsAndSaysSo() {
        Phone.install("com.android.clock", "Clock", ApplicationInfo.FLAG_SYSTEM);
        KillAll killAll = Robolectric.buildActivity(KillAll.class).setup().get();
        killAll.findViewById(R.id.big_kill_btn).performClick();
        assertTrue(Phone.killed.contains("com.example.game"));
        assertFalse(Phone.killed.contains("com.android.clock"));
        // showedToast checks every toast shown so far, not only the latest one, so both messages
        // pass whatever their order.
        assertTrue(ShadowToast.showedToast("All Apps have been killed"));
        assertTrue(ShadowToast.showedToast("Enjoy More Speed!!"));
    }
}
