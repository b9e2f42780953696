/*
 * Robolectric tests for the microphone tap test. A ShadowAudioRecord source feeds the activity's
 * recording thread one level per read, taken from a queue or else from a floor level, while the
 * test thread waits on a read counter and steps the main looper. Short peaks that rise out of room
 * noise are counted as taps, up to a shown count of 5. Peaks out of total silence, and sounds
 * longer than a tap, are not counted. Leaving the screen releases the recorder.
 */
package maxapp.supermx.cleaner.DT;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioRecord;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

import maxapp.supermx.cleaner.R;

/** The microphone hears sample levels from a queue, one level per read, else the room's floor. */
@RunWith(RobolectricTestRunner.class)
public class MicrophoneTest {
    /**
     * Written by the test thread and polled by the recording thread, hence a concurrent queue.
     */
    private final ConcurrentLinkedQueue<Short> levels = new ConcurrentLinkedQueue<>();
    /**
     * Volatile so a change made by the test, as in the silence test, is seen by the recording
     * thread's next read.
     */
    private volatile short floor;
    /**
     * Incremented on the recording thread; the test thread only reads it to know how far recording
     * has got.
     */
    private volatile int reads;
    private ActivityController<MicrophoneTestActivity> screen;

    @After
    public void clear() {
        // A test that already destroyed the screen has released its recorder, so pausing is
        // skipped there.
        if (!screen.get().isDestroyed()) {
            screen.pause();
        }
        ShadowAudioRecord.clearSource();
    }

    private void open(int floorLevel) throws Exception {
        floor = (short) floorLevel;
        // Fills the whole requested range with a single level, so each read is one uniform sample,
        // and returns the full size so no read is short.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buf, int offset, int size, boolean blocking) {
                Short level = levels.poll();
                Arrays.fill(buf, offset, offset + size, level == null ? floor : level);
                reads++;
                return size;
            }
        });
        screen = Robolectric.buildActivity(MicrophoneTestActivity.class).setup();
        hear(60); // past the 200 ms after the reset
    }

    /** Queues the levels, then lets the recording thread read them and a few more. */
    private void hear(int extraReads, int... queued) throws Exception {
        for (int level : queued) {
            levels.add((short) level);
        }
        int until = reads + queued.length + extraReads;
        while (reads < until) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        }
    }

    private String text(int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }

    @Test
    public void countsTheTapsItHearsAndSaysWhenTheTestIsComplete() throws Exception {
        open(20);
        // Three high-low patterns over a floor of 20 give three taps; the second batch brings the
        // total to six.
        hear(5, 3000, 20, 20, 3000, 20, 20, 3000, 20);
        assertEquals("3", text(R.id.text_counter));
        assertEquals(screen.get().getString(R.string.detecting_tap), text(R.id.textClaps));
        hear(5, 3000, 20, 20, 3000, 20, 20, 3000, 20);
        assertEquals("5", text(R.id.text_counter)); // the count shown stops at 5
        assertEquals(screen.get().getString(R.string.testing_complete_mic), text(R.id.textClaps));

        ViewGroup column = (ViewGroup) screen.get().findViewById(R.id.text_counter).getParent();
        // Reset is the last child of the counter's column.
        column.getChildAt(column.getChildCount() - 1).performClick(); // Reset
        hear(60); // past the 200 ms after the reset
        hear(5, 3000, 20);
        assertEquals("1", text(R.id.text_counter));
        assertEquals(screen.get().getString(R.string.detecting_tap), text(R.id.textClaps));
    }

    @Test
    public void peaksOutOfSilenceAndLongSoundsAreNoTaps() throws Exception {
        open(0);
        // Floor 0 makes these peaks rise out of total silence, so they must not count.
        hear(5, 3000, 0, 0, 3000, 0);
        floor = 20;
        int[] loud = new int[63]; // room noise, then about 300 ms loud: longer than a tap's 100 ms
        Arrays.fill(loud, 3, 63, 3000);
        Arrays.fill(loud, 0, 3, 20);
        hear(10, loud);
        assertEquals("0", text(R.id.text_counter));
    }

    @Test
    public void leavingTheTestReleasesTheMicrophone() throws Exception {
        open(20);
        // Reads the field named audioRecord so its state can be checked after the screen is gone.
        AudioRecord recorder = ReflectionHelpers.getField(screen.get(), "audioRecord");
        screen.pause().stop().destroy();
        // AudioRecord reports STATE_UNINITIALIZED once released.
        assertEquals(AudioRecord.STATE_UNINITIALIZED, recorder.getState());
    }
}
