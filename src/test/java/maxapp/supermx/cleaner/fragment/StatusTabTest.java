/*
 * Checks the status tab (page 2) of MainActivity: storage, RAM, battery and Wi-Fi figures, and the
 * screens its buttons start. Battery data comes from the sticky broadcast sent by Tabs.phone, and
 * a later non-sticky broadcast must update the tab while it is showing. The Wi-Fi figures are
 * checked against the platform's own five-level scale, not against fixed numbers.
 */
package maxapp.supermx.cleaner.fragment;

import static maxapp.supermx.cleaner.fragment.Tabs.APP;
import static maxapp.supermx.cleaner.fragment.Tabs.open;
import static maxapp.supermx.cleaner.fragment.Tabs.progress;
import static maxapp.supermx.cleaner.fragment.Tabs.tap;
import static maxapp.supermx.cleaner.fragment.Tabs.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import maxapp.supermx.cleaner.BS.BSMain;
import maxapp.supermx.cleaner.CC.CCjActivity;
import maxapp.supermx.cleaner.MainActivity;
import maxapp.supermx.cleaner.PhoneBroadcasts;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.RB.RBActivity;
import maxapp.supermx.cleaner.smart.NetworkLimitSmartActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneBroadcasts.class)
public class StatusTabTest {

    @Test
    public void showsStorageRamBatteryAndWifi() {
        // 412 tenths is 41.2 °C, which shows as 41 and also sets the temperature bar to 41.
        Tabs.phone(37, 412);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setRssi(-75);
        // Faking the connection info means the tab reads RSSI -75 from WifiManager.
        shadowOf((WifiManager) APP.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        MainActivity main = open(2);

        assertEquals("Total: 4.10 GB", text(main, R.id.txt_total_interalstorage_stmain));
        assertEquals("Free: 1.02 GB", text(main, R.id.txt_free_internalstorage_stmain));
        // 4,096,000,000 minus 1,024,000,000 is 3,072,000,000 bytes used, which shows as 3.07.
        assertEquals("Used: 3.07 GB", text(main, R.id.txt_used_internalstorage_stmain));
        assertEquals(2931, progress(main, R.id.probar_strg_stmain));
        assertEquals(" 3.01 GB Total", text(main, R.id.txt_total_ram_stmain));
        assertEquals(" 1.47 GB Used", text(main, R.id.txt_used_stmain));
        assertEquals(" 1.55 GB Free", text(main, R.id.txt_free_ram_stmain));
        assertEquals("Battery level: 37 %", text(main, R.id.txt_battery_percent_stmain));
        assertEquals(37, progress(main, R.id.probar_btry_stmain));
        assertEquals("Temperature: 41 \u00B0C", text(main, R.id.txt_battery_temp_stmain));
        assertEquals(41, progress(main, R.id.probar_temp_stmain));
        // The expected level is computed with the platform's scale, so the assertions hold
        // whatever bucket -75 falls in.
        int level = WifiManager.calculateSignalLevel(-75, 5);
        assertEquals("Wi-Fi signal level: " + level, text(main, R.id.txt_receiving_wifisig_status));
        // Missing bars are the five possible levels minus the level received.
        assertEquals("Missing bars: " + (5 - level), text(main, R.id.txt_missing_wifisig_status));
        assertEquals(level, progress(main, R.id.probar_wifi_stmain));

        // a later battery change reaches the tab while it is on screen
        APP.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 36).putExtra(BatteryManager.EXTRA_TEMPERATURE, 399));
        // The broadcast only reaches the tab's receiver when the main looper runs. 399 tenths
        // shows as 39, not 40, so the value is cut off and not rounded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Battery level: 36 %", text(main, R.id.txt_battery_percent_stmain));
        assertEquals("Temperature: 39 \u00B0C", text(main, R.id.txt_battery_temp_stmain));
    }

    @Test
    public void buttonsOpenTheirScreens() {
        Tabs.phone(80, 300);
        MainActivity main = open(2);
        assertEquals(CCjActivity.class.getName(), tap(main, R.id.btn_clean_cc_status));
        assertEquals(RBActivity.class.getName(), tap(main, R.id.btn_clean_rb_status));
        assertEquals(BSMain.class.getName(), tap(main, R.id.btn_opti_battery_status));
        // The Wi-Fi button opens the network limit screen, not the system Wi-Fi settings.
        assertEquals(NetworkLimitSmartActivity.class.getName(), tap(main, R.id.btn_wifi_status));
    }
}
