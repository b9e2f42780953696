package maxapp.supermx.cleaner.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

import maxapp.supermx.cleaner.MainActivity;
import maxapp.supermx.cleaner.R;

/** The phone the tab tests feed, and the main screen opened on one tab. */
final class Tabs {
    static final Application APP = RuntimeEnvironment.getApplication();

    /** RAM 3,000,000,000 bytes, half free; data 1,000,000 blocks of 4096 bytes, a quarter free. */
    static void phone(int batteryLevel, int tenthsOfDegree) {
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        mem.totalMem = 3000000000L;
        mem.availMem = 1500000000L;
        shadowOf((ActivityManager) APP.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mem);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 250000, 250000);
        APP.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, batteryLevel)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegree));
    }

    static MainActivity open(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Taps a view a second after the last tap (the tabs drop taps closer than that, counted from
     * boot) and answers the class of the activity it started, or null.
     */
    static String tap(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
        activity.findViewById(id).performClick();
        Intent next = shadowOf(APP).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int progress(Activity activity, int id) {
        return ((ProgressBar) activity.findViewById(id)).getProgress();
    }

    private Tabs() {
    }
}
