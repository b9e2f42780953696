/*
 * Robolectric tests for the device-test hub DTMain. Each of its seven buttons must open its own
 * test screen, but only when more than a second has passed since the previous tap. The microphone
 * button first asks for RECORD_AUDIO and opens its test only after the permission is granted.
 */
package maxapp.supermx.cleaner.DT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import maxapp.supermx.cleaner.DT.touch.TouchMainActivity;
import maxapp.supermx.cleaner.R;

@RunWith(RobolectricTestRunner.class)
public class DTMainTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private DTMain open() {
        // Advances the clock 2 s so the hub's first tap is not dropped by its one-second guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the click pause
        return Robolectric.buildActivity(DTMain.class).setup().get();
    }

    private Intent click(DTMain hub, int button) {
        // Advances the clock 1.1 s before each tap, so consecutive taps are always over a second
        // apart, then returns what the tap started, or null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        hub.findViewById(button).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachButtonOpensItsTest() {
        // Granted in advance so the microphone button opens its test directly instead of the
        // permission screen.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        DTMain hub = open();
        int[] buttons = {R.id.btn_test_wifi_dtt, R.id.btn_rgb_test_dt, R.id.btn_speakers_test_dt,
                R.id.btn_black_test_dt, R.id.btn_touch_dt, R.id.btn_vibration_dt, R.id.btn_test_mic_dt};
        Class<?>[] tests = {TESTWifiActivity.class, RGBTestActivity.class, SpeakersTestActivity.class,
                BlackScreenTestActivity.class, TouchMainActivity.class, VibraTestActivity.class,
                MicrophoneTestActivity.class};
        // buttons[i] must open tests[i]; the two arrays are kept in the same order and length.
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(tests[i].getName(), click(hub, buttons[i]).getComponent().getClassName());
        }
        // a second tap within a second is dropped
        hub.findViewById(R.id.btn_rgb_test_dt).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void asksForTheMicrophoneAndOpensItsTestOnlyOnceAllowed() {
        DTMain hub = open();
        // the system's permission screen, not the test
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", click(hub, R.id.btn_test_mic_dt).getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(hub).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);

        // Both results reuse the hub's own request code. A denial must start nothing, and only the
        // grant opens the test.
        hub.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        hub.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(MicrophoneTestActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
