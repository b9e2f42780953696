/*
 * Tests the memory clean screen, with the android-processes list of running apps replaced by the
 * Proc shadow because that library reads /proc. Phone installs two user apps and one system app,
 * and Proc.run adds four fake processes, including a second process of Chat. The activity scans on
 * a background thread, so the test polls until the clean button shows. It then checks the status
 * line, unchecks Chat, cleans, and checks which package was killed, what the list keeps and the
 * freed amount.
 */
package maxapp.supermx.cleaner.ui;

import static maxapp.supermx.cleaner.Phone.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import maxapp.supermx.cleaner.Phone;
import maxapp.supermx.cleaner.PhoneBroadcasts;
import maxapp.supermx.cleaner.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PhoneBroadcasts.class, Phone.class, MemoryCleanTest.Proc.class},
        instrumentedPackages = "com.jaredrummler.android.processes")
public class MemoryCleanTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Host part: android-processes reads /proc, which holds no Android app on this host. */
    @Implements(AndroidProcesses.class)
    public static class Proc {
        /**
         * A static list shared by every test, so the test clears it before adding processes.
         */
        static final List<AndroidAppProcess> running = new ArrayList<>();

        @Implementation
        public static List<AndroidAppProcess> getRunningAppProcesses() {
            // The list itself is returned, so processes added later are seen too.
            return running;
        }

        static void run(String name, int pid) {
            Parcel p = Parcel.obtain();
            p.writeString(name);
            p.writeInt(pid);
            p.writeByte((byte) 0);
            p.writeInt(10000 + pid);
            // Rewinding to position 0 lets CREATOR read from the first value written, in the order
            // written: name, pid, a zero byte, then 10000 + pid (10101 for pid 101).
            p.setDataPosition(0);
            running.add(AndroidAppProcess.CREATOR.createFromParcel(p));
        }
    }

    @Test
    public void listsTheRunningUserAppsAndKillsTheCheckedOnes() throws Exception {
        Phone.device(app);
        Phone.install("com.example.game", "Game", 0);
        Phone.install("com.example.chat", "Chat", 0);
        // FLAG_SYSTEM marks Clock as a system app, which the screen leaves out.
        Phone.install("com.android.clock", "Clock", ApplicationInfo.FLAG_SYSTEM);
        Proc.running.clear();
        Proc.run("com.example.game", 101);
        Proc.run("com.example.chat", 102);
        Proc.run("com.android.clock", 103);
        Proc.run("com.example.chat:push", 104);
        MemoryCleanActivity screen = Robolectric.buildActivity(MemoryCleanActivity.class).setup().get();
        View clean = screen.findViewById(R.id.btn_memory_clean);
        // the scan runs on a background thread
        for (int i = 0; i < 1000 && clean.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView status = screen.findViewById(R.id.tx_status_memory_clean);
        // The expected figures are Game 101 KB and Chat 102 KB, giving 203 KB over two user apps;
        // Clock is not counted.
        assertEquals("2 running apps using 203 KB", status.getText().toString());
        ListView list = screen.findViewById(R.id.list_memory_clean);
        shadowOf(list).populateItems();
        // Chat is expected as the first row.
        assertEquals("Chat", ((TextView) list.getChildAt(0).findViewById(R.id.mem_clean_name)).getText().toString());
        // uncheck Chat, keep Game checked
        list.getChildAt(0).findViewById(R.id.choice_radio).performClick();
        clean.performClick();
        // Only Game stayed checked, so it is the only package killed.
        assertEquals(Collections.singletonList("com.example.game"), Phone.killed);
        // The killed app's row is dropped, leaving Chat alone in the adapter.
        assertEquals(1, list.getAdapter().getCount());
        // Only Game's 101 KB is reported as freed.
        assertEquals("101 KB freed", status.getText().toString());
    }
}
