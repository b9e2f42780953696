/*
 * Checks the tools tab (page 1) of MainActivity: the task manager tile is hidden, and each tile
 * starts its screen. The cooler tile reads the string "CDdatelabel" from the
 * "maxapp.supermx.cleaner" preferences and compares it with the current hour. If they match it
 * opens AlreadyBS instead of CDMain. Taps go through Tabs.tap, which first waits a second.
 */
package maxapp.supermx.cleaner.fragment;

import static maxapp.supermx.cleaner.fragment.Tabs.open;
import static maxapp.supermx.cleaner.fragment.Tabs.tap;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

import maxapp.supermx.cleaner.Battery.BatteryActivity;
import maxapp.supermx.cleaner.CD.CDMain;
import maxapp.supermx.cleaner.DT.DTMain;
import maxapp.supermx.cleaner.MainActivity;
import maxapp.supermx.cleaner.PhoneBroadcasts;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.WidgetsTellActivity;
import maxapp.supermx.cleaner.after.AlreadyBS;
import maxapp.supermx.cleaner.appshare.AppShareMain;
import maxapp.supermx.cleaner.dinfo.DInfoActivity;
import maxapp.supermx.cleaner.easymode.EasyModeAActivity;
import maxapp.supermx.cleaner.smart.SmartActivity;
import maxapp.supermx.cleaner.wallpaperadviser.WallpaperAdviserActivityMAx;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneBroadcasts.class)
public class ToolsTabTest {

    @Test
    public void tilesOpenTheirScreensAndTaskManagerIsHidden() {
        Tabs.phone(80, 300);
        MainActivity main = open(1);
        // The tile is present in the layout but GONE, so it takes no space and cannot be tapped.
        assertEquals(View.GONE, main.findViewById(R.id.btn_oprn_tk_acti).getVisibility());
        assertEquals(SmartActivity.class.getName(), tap(main, R.id.btn_smart_acti));
        assertEquals(BatteryActivity.class.getName(), tap(main, R.id.btn_battery_info));
        assertEquals(EasyModeAActivity.class.getName(), tap(main, R.id.btn_easy_mode_acti));
        assertEquals(WidgetsTellActivity.class.getName(), tap(main, R.id.btn_widgets_acti));
        assertEquals(DInfoActivity.class.getName(), tap(main, R.id.btn_dinfo_fragto));
        assertEquals(CDMain.class.getName(), tap(main, R.id.btn_cd_fragto));
        assertEquals(DTMain.class.getName(), tap(main, R.id.btn_dt_fragto));
        assertEquals(WallpaperAdviserActivityMAx.class.getName(), tap(main, R.id.btn_wall_fragto));
        assertEquals(AppShareMain.class.getName(), tap(main, R.id.btn_shareapi_fragto));
    }

    @Test
    public void coolerThatRanThisHourOpensAlreadyCooled() {
        Tabs.phone(80, 300);
        MainActivity main = open(1);
        // The current hour as two 24-hour digits; otherHour is "05" unless the hour is 05, when it
        // is "06", so it never equals hour.
        String hour = DateFormat.format("HH", new Date()).toString();
        String otherHour = hour.equals("05") ? "06" : "05";
        // commit() writes at once, so the tap that follows reads the new value.
        main.getSharedPreferences("maxapp.supermx.cleaner", Context.MODE_PRIVATE).edit()
                .putString("CDdatelabel", otherHour).commit();
        // The stored hour differs from now, so the cooler opens normally.
        assertEquals(CDMain.class.getName(), tap(main, R.id.btn_cd_fragto));
        main.getSharedPreferences("maxapp.supermx.cleaner", Context.MODE_PRIVATE).edit()
                .putString("CDdatelabel", hour).commit();
        // The stored hour is the current one, so the cooler counts as already run and opens
        // AlreadyBS.
        assertEquals(AlreadyBS.class.getName(), tap(main, R.id.btn_cd_fragto));
    }
}
