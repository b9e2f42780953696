/*
 * Checks the home tab (page 0) of MainActivity on the phone that Tabs.phone fakes: RAM and storage
 * figures with their progress bars, and the screen each button starts. The PhoneBroadcasts shadow
 * is installed for every test in this class. Each tap goes through Tabs.tap, which waits a second
 * first so that taps in a row are not dropped.
 */
package maxapp.supermx.cleaner.fragment;

import static maxapp.supermx.cleaner.fragment.Tabs.open;
import static maxapp.supermx.cleaner.fragment.Tabs.tap;
import static maxapp.supermx.cleaner.fragment.Tabs.text;
import static org.junit.Assert.assertEquals;

import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import maxapp.supermx.cleaner.BS.BSMain;
import maxapp.supermx.cleaner.FS.FSActivity;
import maxapp.supermx.cleaner.MainActivity;
import maxapp.supermx.cleaner.PhoneBroadcasts;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.RB.RBActivity;
import maxapp.supermx.cleaner.RB.RBProActi;
import maxapp.supermx.cleaner.ui.ApMActivity;
import maxapp.supermx.cleaner.ui.JunkCleanActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneBroadcasts.class)
public class HomeTabTest {

    @Test
    public void showsRamAndStorageOfThePhone() {
        // Battery 80 % at 300 tenths of a degree. Only RAM and storage are checked on this tab.
        Tabs.phone(80, 300);
        MainActivity main = open(0);
        assertEquals(" 3.01 GB", text(main, R.id.total_ram_text));
        assertEquals("50 %", text(main, R.id.used_ram_percentage));
        assertEquals(" 1.55 GB", text(main, R.id.free_ram_text));
        ProgressBar ram = main.findViewById(R.id.progressbar_ram);
        assertEquals(2862, ram.getMax());
        assertEquals(1392, ram.getProgress());

        // 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes, which shows as 4.10; the 250,000
        // free blocks are 1,024,000,000 bytes, shown as 1.02.
        assertEquals("Storage: 4.10 GB", text(main, R.id.total_internal_memory));
        assertEquals("Free: 1.02 GB", text(main, R.id.free_internal_space));
        assertEquals("75 %", text(main, R.id.used_memory_percentage));
        ProgressBar storage = main.findViewById(R.id.progressBar);
        assertEquals(3908, storage.getMax());
        // 2931 is three quarters of 3908, in line with the 75 % used shown above.
        assertEquals(2931, storage.getProgress());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        Tabs.phone(80, 300);
        MainActivity main = open(0);
        // Two controls, the image and the progress button, lead to the same screen for both
        // cleaning and boosting.
        assertEquals(JunkCleanActivity.class.getName(), tap(main, R.id.btn_img_cc));
        assertEquals(JunkCleanActivity.class.getName(), tap(main, R.id.btn_clear_cache_prog));
        assertEquals(RBProActi.class.getName(), tap(main, R.id.btn_img_ram_booster));
        assertEquals(RBProActi.class.getName(), tap(main, R.id.btn_boost_ram_prog));
        assertEquals(BSMain.class.getName(), tap(main, R.id.btn_bs_acti));
        assertEquals(FSActivity.class.getName(), tap(main, R.id.btn_fs_acti));
        assertEquals(ApMActivity.class.getName(), tap(main, R.id.btn_appm_fragone));
        assertEquals(RBActivity.class.getName(), tap(main, R.id.btn_status_acti));
    }
}
