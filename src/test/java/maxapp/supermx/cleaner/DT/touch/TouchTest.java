/*
 * Robolectric test for the touch-test view. Synthetic multi-pointer MotionEvents are dispatched to
 * the TouchDisplayView, and onDraw is run into a recording Canvas that turns each draw call into a
 * string. The recorded output shows the border when idle, and otherwise a white fill, each
 * pointer's trail in its own colour and its "id: n" label. A new gesture starts from an empty
 * trail.
 */
package maxapp.supermx.cleaner.DT.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TouchTest {

    /** Records what the view draws: "circle x,y rgb", "text label", "white", "border". */
    static class Recorder extends Canvas {
        final List<String> drawn = new ArrayList<>();

        @Override
        public void drawCircle(float x, float y, float r, Paint p) {
            // Coordinates are truncated to ints and alpha is masked off: paint 0xff00ff00 records
            // as "ff00".
            drawn.add("circle " + (int) x + "," + (int) y + " " + Integer.toHexString(p.getColor() & 0xffffff));
        }

        @Override
        public void drawText(String text, float x, float y, Paint p) {
            drawn.add("text " + text);
        }

        @Override
        public void drawColor(int color) {
            drawn.add("white");
        }

        @Override
        public void drawRect(float l, float t, float r, float b, Paint p) {
            drawn.add("border");
        }
    }

    /**
     * Pointer ids equal array indexes and pressure is fixed at 0.5. The remaining zeros and ones
     * to obtain are meta state, button state, x and y precision, device, edge flags, source and
     * flags.
     */
    private static void touch(TouchDisplayView view, int action, float[][] xy) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length];
        for (int i = 0; i < xy.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i][0];
            coords[i].y = xy[i][1];
            coords[i].pressure = 0.5f;
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, xy.length, props, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Calls onDraw directly, so no layout or invalidation is needed.
     */
    private static List<String> draw(TouchDisplayView view) {
        Recorder canvas = new Recorder();
        view.onDraw(canvas);
        return canvas.drawn;
    }

    @Test
    public void drawsEachOfTwoPointersWithItsTrail() {
        Activity a = Robolectric.buildActivity(TouchMainActivity.class).setup().get();
        // The view is the first child of the content frame.
        TouchDisplayView view = (TouchDisplayView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        // Colours indexed by pointer id; masking off alpha matches the form the Recorder logs.
        String first = Integer.toHexString(view.colors[0] & 0xffffff);
        String second = Integer.toHexString(view.colors[1] & 0xffffff);
        assertEquals(List.of("border"), draw(view));

        touch(view, MotionEvent.ACTION_DOWN, new float[][] {{10, 20}});
        // The shifted 1 marks pointer index 1 as the one going down.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[][] {{10, 20}, {100, 200}});
        touch(view, MotionEvent.ACTION_MOVE, new float[][] {{30, 40}, {120, 220}});
        touch(view, MotionEvent.ACTION_MOVE, new float[][] {{50, 60}, {140, 240}});
        List<String> drawn = draw(view);
        assertEquals("white", drawn.get(0));
        // each pointer: its trail through the points it left, in its own colour, and its label
        for (String s : new String[] {"circle 10,20 ", "circle 30,40 "}) {
            // Only earlier points are checked, not the current position, since the trail holds the
            // points the pointer has left.
            assertTrue(drawn.toString(), drawn.contains(s + first));
        }
        for (String s : new String[] {"circle 100,200 ", "circle 120,220 "}) {
            assertTrue(drawn.toString(), drawn.contains(s + second));
        }
        assertTrue(drawn.contains("text id: 0"));
        assertTrue(drawn.contains("text id: 1"));

        touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[][] {{50, 60}, {140, 240}});
        touch(view, MotionEvent.ACTION_UP, new float[][] {{50, 60}});
        assertEquals(List.of("border"), draw(view));

        // a new gesture reuses a pooled trail, which starts empty
        touch(view, MotionEvent.ACTION_DOWN, new float[][] {{70, 80}});
        drawn = draw(view);
        // Exactly three draws: the white fill, one entry for the new pointer, and its label. Any
        // points left in the pooled trail from the earlier gesture would add more entries and fail
        // the check.
        assertEquals(List.of("white", drawn.get(1), "text id: 0"), drawn);
    }
}
