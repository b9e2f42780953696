/*
 * Checks the device information screen and the DeviceInfo label methods against a faked phone. The
 * first test fakes total memory, data storage size and build fields, sets the screen through
 * qualifiers, opens DInfoActivity and reads each label, then checks that the up arrow finishes the
 * screen. The second test calls DeviceInfo directly under a landscape, stylus, mdpi configuration.
 */
package maxapp.supermx.cleaner.dinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

import maxapp.supermx.cleaner.R;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void showsTheDeviceAndTheUpArrowGoesBack() throws Exception {
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4,294,967,296 bytes of total RAM.
        mem.totalMem = 4L << 30;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mem);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 0, 0); // 4 GiB
        ShadowBuild.setModel("Pixel 3");
        ShadowBuild.setBrand("google");
        ShadowBuild.setManufacturer("Google");
        DInfoActivity a = Robolectric.buildActivity(DInfoActivity.class).setup().get();

        assertEquals("Device: Pixel 3", text(a, R.id.device_name));
        assertEquals("Brand: google", text(a, R.id.device_brand));
        assertEquals("Manufacturer: Google", text(a, R.id.text_view));
        assertEquals("Android version: 15", text(a, R.id.os_version));
        // 720 x 1280 px at 320 dpi: 2.25 x 4 inches
        assertEquals("Screen: 4.6 inches", text(a, R.id.txt_diagonal_size_inches));
        assertEquals("Natural orientation: Portrait", text(a, R.id.txt_natural_orientation));
        assertEquals("Touchscreen: Finger", text(a, R.id.txt_touchscreen));
        assertEquals("RAM:  4.31 GB", text(a, R.id.total_ram_di));
        // 1,048,576 blocks of 4096 bytes is 4,294,967,296 bytes, and divided by 10^9 that shows as
        // 4.29.
        assertEquals("Storage: 4.29 GB", text(a, R.id.total_storage_dinfo));

        // clickMenuItem returns true only if the activity handled the home item; handling it must
        // finish the screen.
        assertTrue(shadowOf(a).clickMenuItem(android.R.id.home));
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-mdpi-stylus")
    public void labelsTheOrientationTouchscreenAndRealSize() {
        DeviceInfo info = new DeviceInfo(RuntimeEnvironment.getApplication());
        assertEquals("Landscape", info.getOrientationLabel(RuntimeEnvironment.getApplication()));
        assertEquals("Stylus", info.getTouchscreenLabel(RuntimeEnvironment.getApplication()));
        assertEquals("640", info.getWidthLabel(RuntimeEnvironment.getApplication()));
        assertEquals("360", info.getHeightLabel(RuntimeEnvironment.getApplication()));
        // 640 x 360 px at 160 dpi: 4 x 2.25 inches
        assertEquals(4.6, info.getDiagonalInches(), 0);
    }
}
