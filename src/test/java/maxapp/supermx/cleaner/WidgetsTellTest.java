/*
 * Checks the widget tips screen: the booster button broadcasts a launcher request to install a
 * "Quick Boost" shortcut that opens RBWidgetActivity with the app's shortcut icon, the cleaner
 * button shows a long toast whose custom view explains how to add the widget, and the up button
 * finishes the screen.
 */
package maxapp.supermx.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import maxapp.supermx.cleaner.Rbwidget.RBWidgetActivity;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTellTest {

    @Test
    public void boosterAsksForTheQuickBoostShortcutAndCleanerTellsHowToAddItsWidget() {
        Application app = RuntimeEnvironment.getApplication();
        WidgetsTellActivity a = Robolectric.buildActivity(WidgetsTellActivity.class).setup().get();

        a.findViewById(R.id.btn_booster_widget_tell).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Takes the most recent broadcast, the one the booster click sent.
        Intent request = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", request.getAction());
        assertEquals("Quick Boost", request.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = request.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(RBWidgetActivity.class.getName(), target.getComponent().getClassName());
        Intent.ShortcutIconResource icon = request.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        // The icon is checked by full resource name, since a ShortcutIconResource carries a name
        // rather than an id.
        assertEquals(app.getResources().getResourceName(R.mipmap.ic_rbs_shortss), icon.resourceName);

        a.findViewById(R.id.btn_cleaner_widget_tell).performClick();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        // The toast uses a custom view; its first child is expected to be the tip's TextView.
        TextView tip = (TextView) ((ViewGroup) toast.getView()).getChildAt(0);
        assertTrue(tip.getText().toString().startsWith("To add the cleaner widget"));

        // clickMenuItem returns true only when the activity handled the up item.
        assertTrue(shadowOf(a).clickMenuItem(android.R.id.home));
        assertTrue(a.isFinishing());
    }
}
