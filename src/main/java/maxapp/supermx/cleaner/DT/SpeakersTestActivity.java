/*
 * Plays a bundled beep through the loudspeaker on request. The player is created already prepared
 * in onCreate; a click switches the audio mode to in-communication with speakerphone on and starts
 * playback. Leaving the screen stops playback, disables the button and restores normal routing if
 * a click had changed it; returning through onRestart prepares the player again and re-enables the
 * button, and onDestroy releases the player.
 */
package maxapp.supermx.cleaner.DT;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import maxapp.supermx.cleaner.R;

public class SpeakersTestActivity extends AppCompatActivity implements View.OnClickListener {
    Button loudSpeakerButton;
    private MediaPlayer player;
    private boolean playing = false;
    private long lastClickTime = 0;
    /**
     * Stays null until the first click, which is why onStop checks it before undoing the routing.
     */
    private AudioManager audioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speakers_test);


        // MediaPlayer.create returns a player that is already prepared, so the first click can
        // start it without calling prepare.
        player = MediaPlayer.create(this, R.raw.beep_timer_sound);


        loudSpeakerButton = (Button) findViewById(R.id.btn_loud_speaker_dt);
        loudSpeakerButton.setOnClickListener(this);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        player.stop();

    }

    @Override
    public void onStop() {
        super.onStop();
        player.stop();
        // After stop() the player must be prepared again before start(), so the button is disabled
        // rather than left to fail, until onRestart prepares it.
        loudSpeakerButton.setEnabled(false);
        // The loudspeaker routing set by a click is undone when the test is left.
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            // Prepares again after the stop in onStop; if this throws, the button stays disabled.
            player.prepare();
            loudSpeakerButton.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }

    @Override
    public void onClick(View v) {
        // Preventing multiple clicks, using threshold of 1 second

        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        int id = v.getId();

        switch (id) {
            case R.id.btn_loud_speaker_dt:


                audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
                // In-communication mode together with speakerphone on routes the beep to the
                // loudspeaker.
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setSpeakerphoneOn(true);
                try {
                    // Any exception from start is printed, and the click then has no other effect.
                    player.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

        }


    }


}
