/*
 * Starts SplashActivity without storage permission and checks that it asks for write and read
 * access with request code 100. A 2048-byte crash.log in external storage gives the junk scan
 * something to find. Granting sets the static junkFound flag and opens MainActivity between 8.9
 * and 9.1 seconds later; refusing leaves the splash open with no junk found.
 */
package maxapp.supermx.cleaner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** SplashActivity when storage is not yet allowed: the request, then the answer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneBroadcasts.class)
public class SplashStorageTest {
    /**
     * The order matters because the request is compared position by position.
     */
    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    private SplashActivity splash;

    @Before
    public void askedForStorage() throws Exception {
        Start.device(app);
        // junkFound is static, so it is reset before each test so the refusing test starts from
        // false.
        SplashActivity.junkFound = false;
        // The directory is created first so the file can be written; the file holds 2048 zero
        // bytes.
        Environment.getExternalStorageDirectory().mkdirs();
        try (FileOutputStream out = new FileOutputStream(
                new File(Environment.getExternalStorageDirectory(), "crash.log"))) {
            out.write(new byte[2048]);
        }
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // the system's permission dialog
        shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void allowingStorageMeasuresJunkThenOpensMain() {
        // The permissions are granted in the shadow as well as reported in the result, so any
        // later permission check by the splash also passes.
        shadowOf(app).grantPermissions(STORAGE);
        splash.onRequestPermissionsResult(100, STORAGE,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The junk is measured inside the result callback itself, before any looper time passes.
        assertTrue(SplashActivity.junkFound);

        // 8900 ms with nothing started, then 200 ms more with MainActivity started, places the
        // handoff between 8.9 and 9.1 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingStorageStaysOnSplash() {
        splash.onRequestPermissionsResult(100, STORAGE,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Ten seconds is past the point where a granted splash would already have opened
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(SplashActivity.junkFound);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
