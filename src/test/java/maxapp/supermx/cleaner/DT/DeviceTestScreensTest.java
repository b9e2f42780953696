/*
 * Robolectric tests for the individual device-test screens. They cover the network check toast and
 * icon, the RGB colour fill, the speaker beep, the vibration and the black screen. Android
 * services are driven through their shadows: ConnectivityManager supplies the active network, and
 * Vibrator and AudioManager are read back. ShadowMediaPlayer supplies the beep's media info and
 * captures the player the screen creates; its static state is reset after every test.
 */
package maxapp.supermx.cleaner.DT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import maxapp.supermx.cleaner.R;

@RunWith(RobolectricTestRunner.class)
public class DeviceTestScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void resetPlayer() {
        // Clears the media info provider and create listener set by the speaker test, so they do
        // not carry into other tests.
        ShadowMediaPlayer.resetStaticState();
    }

    private static void waitPastClickPause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private static int colorOf(View v) {
        // Works only for plain colour backgrounds; any other drawable throws ClassCastException.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /**
     * A null network means none is active. Each case must produce its own toast and swap the
     * status image to the expected mipmap resource.
     */
    private void checkNetwork(TESTWifiActivity a, NetworkInfo active, String toast, int image) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(active);
        a.findViewById(R.id.btn_test_wifi_dt).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        ImageView status = a.findViewById(R.id.imbv_wifi_mob_dt);
        assertEquals(image, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void wifiTestTellsWhichNetworkIsOn() {
        TESTWifiActivity a = Robolectric.buildActivity(TESTWifiActivity.class).setup().get();
        checkNetwork(a, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED),
                "Wifi is Working...", R.mipmap.wifi_ds_png);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // The tap also vibrates for 150 ms.
        assertEquals(150, shadowOf(vibrator).getMilliseconds());
        checkNetwork(a, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED),
                "Mobile Data Connection is Working", R.mipmap.mobile_network_png);
        checkNetwork(a, null, "Both are OFF or Not Working", R.mipmap.internet_circle_red_png);
    }

    @Test
    public void rgbButtonsFillTheScreenWithTheirColour() {
        waitPastClickPause();
        Activity a = Robolectric.buildActivity(RGBTestActivity.class).setup().get();
        View fill = a.findViewById(R.id.frame_lyout_rgb_dt);
        // The colour layer stays hidden until a colour button is pressed.
        assertEquals(View.GONE, fill.getVisibility());
        int[] buttons = {R.id.RED, R.id.GREEN, R.id.BLUE};
        // Opaque ARGB values, pure red, green and blue, paired by index with the buttons above.
        int[] colours = {0xffff0000, 0xff00ff00, 0xff0000ff};
        for (int i = 0; i < 3; i++) {
            waitPastClickPause();
            a.findViewById(buttons[i]).performClick();
            assertEquals(View.VISIBLE, fill.getVisibility());
            assertEquals(colours[i], colorOf(fill));
        }
        ViewGroup root = (ViewGroup) fill.getParent();
        // Being the parent's last child, the fill is drawn after, and so over, the buttons.
        assertEquals(fill, root.getChildAt(root.getChildCount() - 1)); // drawn over the buttons
    }

    @Test
    public void speakersTestPlaysTheBeepThroughTheLoudspeakerUntilLeftAndAgainOnReturn() {
        // Gives every source a 500 ms duration and no preparation delay, so the player is ready
        // without waiting.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        final MediaPlayer[] created = new MediaPlayer[1];
        // Keeps the last MediaPlayer the screen creates, so its playing state can be checked
        // directly.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
        waitPastClickPause();
        ActivityController<SpeakersTestActivity> c =
                Robolectric.buildActivity(SpeakersTestActivity.class).setup();
        c.get().findViewById(R.id.btn_loud_speaker_dt).performClick();

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertTrue(audio.isSpeakerphoneOn());
        assertTrue(created[0].isPlaying());
        // Leaving the screen must stop the beep, disable the button and put the audio mode and
        // speakerphone back to normal.
        c.pause().stop();
        assertFalse(created[0].isPlaying());
        assertFalse(c.get().findViewById(R.id.btn_loud_speaker_dt).isEnabled());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());

        // created[0] holds whichever player was created last, so this checks the player the replay
        // actually uses.
        c.restart().start().resume();
        waitPastClickPause();
        c.get().findViewById(R.id.btn_loud_speaker_dt).performClick();
        assertTrue(created[0].isPlaying());
        c.pause().stop().destroy();
        // END is the released state, so destroying the screen must release the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created[0]).getState());
    }

    @Test
    public void vibrationTestVibratesForFiveSeconds() {
        Robolectric.buildActivity(VibraTestActivity.class).setup();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(5000, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void blackScreenTestIsBlack() {
        Activity a = Robolectric.buildActivity(BlackScreenTestActivity.class).setup().get();
        ViewGroup content = a.findViewById(android.R.id.content);
        // The content view's first child is the screen's root, and its background must be opaque
        // black.
        assertEquals(0xff000000, colorOf(content.getChildAt(0)));
    }
}
