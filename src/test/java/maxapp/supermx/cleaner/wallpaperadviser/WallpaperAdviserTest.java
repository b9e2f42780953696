/*
 * One test of the wallpaper adviser screen. It sets the default display's real size to 1080x2400
 * and advances the main looper's clock before opening the activity. It then checks the size label,
 * clicks search twice in a row expecting a single ACTION_VIEW web search for that size, and checks
 * that the home menu item finishes the screen.
 */
package maxapp.supermx.cleaner.wallpaperadviser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Display;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;

import java.time.Duration;

import maxapp.supermx.cleaner.R;

@RunWith(RobolectricTestRunner.class)
public class WallpaperAdviserTest {

    @Test
    public void showsTheScreenSizeAndSearchesWallpapersOfIt() {
        Display display = ShadowDisplay.getDefaultDisplay();
        // The label and the search query both use these real pixel sizes.
        shadowOf(display).setRealWidth(1080);
        shadowOf(display).setRealHeight(2400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the click pause
        WallpaperAdviserActivityMAx a = Robolectric.buildActivity(WallpaperAdviserActivityMAx.class).setup().get();

        assertEquals("1080x2400", ((TextView) a.findViewById(R.id.txt_screen_width_wa)).getText().toString());
        a.findViewById(R.id.btn_get_search_wa).performClick();
        a.findViewById(R.id.btn_get_search_wa).performClick(); // within a second: dropped
        // Only the first click's intent is expected here.
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        // The query joins the size and " Wallpapers" with a plain space, unencoded in the data
        // string.
        assertEquals("https://www.google.com/search?q=1080x2400 Wallpapers", search.getDataString());
        // No second intent confirms that the second click was dropped.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The home (up) item is handled and reports true.
        assertTrue(shadowOf(a).clickMenuItem(android.R.id.home));
        assertTrue(a.isFinishing());
    }
}
