/*
 * Tests the cleaner widget and the screen it opens, using Robolectric's widget manager and the
 * application's record of started activities. Tapping the widget button must start
 * CleanerWidgetActivity. That screen must ask for storage write permission, and once it is granted
 * it starts JunkCleanActivity, stores the application in the static AppContext.context and
 * finishes. The static is reset to null before each launch, so the assertSame checks prove the
 * screen itself set it.
 */
package maxapp.supermx.cleaner.cleanerwidget;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;

import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.ui.JunkCleanActivity;
import maxapp.supermx.cleaner.util.AppContext;

@RunWith(RobolectricTestRunner.class)
public class CleanerWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pops the next intent the application recorded and names its class; if nothing was started
     * this throws a NullPointerException rather than returning null.
     */
    private String next() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tappingTheWidgetOpensItsScreen() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Robolectric creates the provider and runs its update, so the button's click action comes
        // from the provider's own code.
        int id = widgets.createWidget(CleanerWidgetMain.class, R.layout.widget_view_cleaner);
        widgets.getViewFor(id).findViewById(R.id.btn_widget_cleaner).performClick();
        assertEquals(CleanerWidgetActivity.class.getName(), next());
    }

    @Test
    public void widgetScreenAsksForStorageThenOpensTheJunkCleaner() {
        // Cleared so that the assertSame below can only pass if the screen assigns the
        // application.
        AppContext.context = null;
        CleanerWidgetActivity screen = Robolectric.buildActivity(CleanerWidgetActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Drops anything started during setup, so that next() sees only the launch caused by the
        // permission result.
        shadowOf(app).clearNextStartedActivities();
        // The grant is recorded before the result is delivered, so the screen's own permission
        // check agrees with the GRANTED result passed in.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(JunkCleanActivity.class.getName(), next());
        assertSame(app, AppContext.context);
        assertTrue(screen.isFinishing());

        // Second launch with the permission already granted: there is no request or result step,
        // and the screen must go straight to the junk cleaner.
        AppContext.context = null;
        screen = Robolectric.buildActivity(CleanerWidgetActivity.class).setup().get();
        assertEquals(JunkCleanActivity.class.getName(), next());
        assertSame(app, AppContext.context);
        assertTrue(screen.isFinishing());
    }
}
