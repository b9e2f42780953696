/*
 * Counts short sound taps picked up by the microphone and reports progress on screen. onCreate
 * builds a 44.1 kHz mono 16-bit AudioRecord and resets the counters; onResume starts recording and
 * a background thread, and onPause stops that thread, waits for it, then stops recording. The
 * thread turns each read into one level, the sum of absolute sample values, and looks for a sharp
 * rise followed within 100 ms by a sharp fall, counting each such pair as a tap. Counter and
 * status text are set through view posts because the changes can come from the background thread.
 */
package maxapp.supermx.cleaner.DT;

import android.media.AudioRecord;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import maxapp.supermx.cleaner.R;

import static android.media.AudioFormat.CHANNEL_IN_MONO;
import static android.media.AudioFormat.ENCODING_PCM_16BIT;
import static android.media.MediaRecorder.AudioSource.MIC;
import static java.lang.Math.abs;

public class MicrophoneTestActivity extends AppCompatActivity {


    private Thread recordingThread;
    /**
     * Written on the UI thread and polled by the listening thread; volatile makes the false set by
     * stopAudioThread visible, so the loop ends.
     */
    private volatile boolean listening;
    private AudioRecord audioRecord;
    /**
     * Minimum recorder buffer in bytes for the same rate, channel and encoding passed to the
     * AudioRecord constructor, computed once when the class loads.
     */
    private static final int bufferSize =
            AudioRecord.getMinBufferSize(44100, CHANNEL_IN_MONO, ENCODING_PCM_16BIT);
    private int tapCount = 0;

    /**
     * Time the current rise began; the fall must come less than 100 ms later to count as a tap.
     */
    private long peakStartTime;



    private int previousLevel = 0;
    private long resetTime = 0; // time to ignore values before, after resetting
    /**
     * Zero means no rise is being tracked; otherwise it holds the level read just before the rise.
     */
    private int peakLevel = 0;

    private long startTime;
    /**
     * Number shown in text_counter; it stops at 5 while tapCount keeps counting.
     */
    int displayCount;
    int targetTapCount = 5;



    /**
     * The recorder is created once per activity; onResume and onPause only start and stop it, and
     * onDestroy releases it.
     */
    private void startDetection() {
        startTime = System.currentTimeMillis();
        createRecorder();
        reset();
    }

    private void startListening() {
        startRecorder();
        startAudioThread();
    }

    private void stopListening() {
        // The thread is stopped and joined before the recorder stops, so no read is running when
        // stop is called.
        stopAudioThread();
        audioRecord.stop();
    }

    private void createRecorder() {
        audioRecord = new AudioRecord(MIC, 44100, CHANNEL_IN_MONO, ENCODING_PCM_16BIT,
                bufferSize);
    }

    private void startRecorder() {
        audioRecord.startRecording();
    }

    private void startAudioThread() {
        recordingThread = new Thread(new ListenTask());

        // Set before start, so the new thread's first check of the flag already sees true.
        listening = true;
        recordingThread.start();
    }

    private void stopAudioThread() {
        listening = false;
        try {
            // Blocks until listenLoop sees the flag and returns, which can take one sleep plus one
            // read.
            recordingThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        recordingThread = null;
    }

    class ListenTask implements Runnable {
        @Override
        public void run() {
            listenLoop();
        }
    }

    private void listenLoop() {


        while (listening) {
            try {
                // Each pass sleeps 5 ms, then reads up to 512 samples, about 11.6 ms of audio at
                // 44100 Hz.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


            int ampl = readAmplitude();
            // For 200 ms after resetCount only the baseline is tracked, so sound from the moment
            // of the reset cannot open a tap.
            if (System.currentTimeMillis() - resetTime < 200) // 200 ms padding after a reset
            {
                previousLevel = ampl;
                continue;
            }

            // Relative change against the previous level: 100 then 400 gives 3.0, and 400 then 200
            // gives -0.5.
            float ampIncrease = (float) ampl / previousLevel - 1.0f;

            // A rise opens only when no peak is open and the level more than triples, e.g. 100 to
            // 301 or more; peakLevel then keeps the pre-rise level of 100.
            if ((peakLevel == 0) && ampIncrease > 2) { // 2 is the increase level sensitivity
                // tap starts here
                peakStartTime = System.currentTimeMillis();


                peakLevel = previousLevel;

            } else if (peakLevel != 0 && ampIncrease < -0.4f) { // -0.4 is the decrease level sensitivity

                // tap ends here
                if (((System.currentTimeMillis() - peakStartTime) < 100)) // 100 ms is the maximum tap duration

                {
                    // Reached when, with a peak open, the level drops below 60% of the previous
                    // one within 100 ms of the rise, e.g. 400 to 200 gives -0.5.
                    registerClap();

                    if (displayCount <= 4) {

                        displayCount++;
                        showText((TextView) findViewById(R.id.text_counter), Integer.toString(displayCount));

                    }
                }
                // Cleared whether or not the tap counted, so the next rise can open a new peak.
                peakLevel = 0;
            } else if (peakLevel != 0 && ampl < 1.1f * peakLevel) {
                // With a peak open, a gentle slide back near the pre-rise level drops it without a
                // tap: with peakLevel 100, going from 150 to 105 is a change of -0.3, and 105 is
                // under 110.
                peakLevel = 0;
            }

            previousLevel = ampl;


        }
    }

    /**
     * A read that returns zero or a negative code leaves the loop unrun and gives level 0;
     * otherwise the level grows with both loudness and the number of samples read.
     */
    private int readAmplitude() {
        short[] buffer = new short[bufferSize];

        int n = audioRecord.read(buffer, 0, 512);
        int acc = 0;
        for (int i = 0; i < n; i++) {
            acc += abs(buffer[i]);
        }
        return acc;
    }


    private void updateStatus() {
        // The completion text appears once five taps are counted, and the detecting text returns
        // after a reset.
        if (tapCount >= 5) {
            showText((TextView) findViewById(R.id.textClaps), getString(R.string.testing_complete_mic));
        } else {
            showText((TextView) findViewById(R.id.textClaps), getString(R.string.detecting_tap));
        }

    }

    private void registerClap() {
        tapCount++;
        updateStatus();
    }

    /****
     * Utility Methods
     *******/

    private void showText(final TextView view, final String text) {
        // post runs setText on the view's UI thread, which is needed because registerClap and the
        // counter updates run on the listening thread.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setText(text);
            }
        });
    }

    public void reset() {
        // null is passed because resetCount never reads its view argument.
        resetCount(null);
    }

    //****************** LiFE CYCLE *******************//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_microphone_test);

        startDetection();
    }

    @Override
    protected void onPause() {
        super.onPause();

        stopListening();


    }

    @Override
    protected void onResume() {
        // Recording and the thread start before super.onResume; each onResume is paired with the
        // stopListening in onPause.
        startListening();

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the recorder created in onCreate; onPause has already stopped it by this point.
        audioRecord.release();
    }

    public void resetCount(View view) {
        tapCount = 0;
        displayCount = 0;
        showText((TextView) findViewById(R.id.text_counter), "0");
        updateStatus();
        // Opens the 200 ms window in which listenLoop only tracks the baseline.
        resetTime = System.currentTimeMillis();
    }

}
