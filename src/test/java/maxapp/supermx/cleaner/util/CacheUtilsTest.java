/*
 * Tests CacheUtils.formatSize at the points where the unit changes and with a null context, then
 * checks that clearExternalCaches deletes the external cache folders of installed apps only. The
 * cache folders of other packages are made by swapping the own package name in the app's external
 * cache path.
 */
package maxapp.supermx.cleaner.util;

import static maxapp.supermx.cleaner.task.JunkInput.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilsTest {

    @Test
    public void sizeStepsUpAUnitPast900() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("900 B", CacheUtils.formatSize(app, 900));
        // 901 bytes moves to KB: 901 / 1024 = 0.8799, shown as 0.88; 900 is still shown in bytes.
        assertEquals("0.88 KB", CacheUtils.formatSize(app, 901));
        assertEquals("12.0 KB", CacheUtils.formatSize(app, 12 * 1024));
        // 3 << 19 = 1572864 bytes = 1.5 × 1048576, shown as "1.50 MB".
        assertEquals("1.50 MB", CacheUtils.formatSize(app, 3 << 19));
        // A null context gives an empty string rather than a size.
        assertEquals("", CacheUtils.formatSize(null, 1));
    }

    @Test
    public void externalCachesOfInstalledAppsAreDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.context = app;
        // Only com.example.one is installed; com.example.gone is never installed, so its folder
        // must stay.
        app("com.example.one", 1, 1);
        String own = app.getExternalCacheDir().getAbsolutePath();
        File theirs = new File(own.replace(app.getPackageName(), "com.example.one"), "img/a.bin");
        File stranger = new File(own.replace(app.getPackageName(), "com.example.gone"), "b.bin");
        assertTrue(theirs.getParentFile().mkdirs() && theirs.createNewFile());
        assertTrue(stranger.getParentFile().mkdirs() && stranger.createNewFile());
        CacheUtils.clearExternalCaches(new Handler(Looper.getMainLooper()));
        // The whole package cache folder is gone, not just img/a.bin, since the grandparent of the
        // file no longer exists.
        assertFalse(theirs.getParentFile().getParentFile().exists());
        assertTrue(stranger.exists());
    }
}
