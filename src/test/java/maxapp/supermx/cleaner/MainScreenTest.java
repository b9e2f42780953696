/*
 * Tests MainActivity by building it once per simulated launch. The drawer is opened through the
 * toolbar toggle and closed with back before a further back press finishes the activity. Each
 * drawer item must start exactly one screen, and share must send the web link through a chooser.
 * The rate dialog depends on a launch counter kept in the "MainActivity" preferences and on
 * skipMessage in "MyPrefsFile50". Its rate button opens the store URI, or the web page when only a
 * browser resolves.
 */
package maxapp.supermx.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;

import maxapp.supermx.cleaner.Battery.BatteryActivity;
import maxapp.supermx.cleaner.DT.DTMain;
import maxapp.supermx.cleaner.appshare.AppShareMain;
import maxapp.supermx.cleaner.dinfo.DInfoActivity;
import maxapp.supermx.cleaner.easymode.EasyModeAActivity;
import maxapp.supermx.cleaner.smart.SmartActivity;
import maxapp.supermx.cleaner.ui.ApMActivity;
import maxapp.supermx.cleaner.wallpaperadviser.WallpaperAdviserActivityMAx;

/** MainActivity: drawer, drawer items and the rate dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneBroadcasts.class)
public class MainScreenTest {
    /**
     * STORE is what the rate button opens when the store link resolves; WEB is both the shared
     * text and the fallback page.
     */
    private static final String STORE = "market://details?id=maxapp.supermx.cleaner";
    private static final String WEB = "https://play.google.com/store/apps/details?id=maxapp.supermx.cleaner";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() throws Exception {
        Start.device(app);
    }

    private MainActivity launch() {
        // Runs create, start and resume on a fresh instance, so each call counts as one launch
        // toward the rate dialog.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Dialog launchUntilDialog(int launches) {
        for (int i = 0; i < launches; i++) {
            launch();
        }
        // Only a dialog that is still showing counts, so a dismissed one from an earlier launch
        // yields null.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The drawer slides on the host's clock and settles on the next scroll step. */
    private static void settle(DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void toggleOpensDrawerAndBackClosesItBeforeLeaving() {
        MainActivity main = launch();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The drawer toggle is found by its type among the toolbar's children, not by id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        // The first back press only closes the open drawer; the second one, with the drawer
        // closed, finishes the activity.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndShareSendsTheStoreLink() {
        MainActivity main = launch();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // items and screens are parallel arrays: the item at each index must start the class at
        // the same index.
        int[] items = {R.id.nav_device_info, R.id.nav_battery_info, R.id.nav_smarty_app, R.id.nav_dt,
                R.id.nav_backup_share, R.id.nav_app_m, R.id.nav_easy_mode, R.id.nav_wallpaper_advisor};
        Class<?>[] screens = {DInfoActivity.class, BatteryActivity.class, SmartActivity.class, DTMain.class,
                AppShareMain.class, ApMActivity.class, EasyModeAActivity.class, WallpaperAdviserActivityMAx.class};
        // Drawer navigation is checked with ads switched on.
        assertTrue(LinkConstants.showAds);
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Exactly one start per item; a second queued intent would mean the item opened two
            // screens.
            assertNull(shadowOf(app).getNextStartedActivity());
        }

        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(WEB, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateDialogShowsOnTheFifthLaunchOnly() {
        // The count survives across instances: four launches show nothing, the fifth shows the
        // dialog, and three more after dismissing it show nothing again.
        assertNull(launchUntilDialog(4));
        Dialog d = launchUntilDialog(1);
        assertNotNull(d);
        // skip_b is the checkbox in the dialog's own layout that the press helper ticks.
        assertNotNull(d.findViewById(R.id.skip_b));
        d.dismiss();
        assertNull(launchUntilDialog(3));
    }

    /** Ticks the skip box as asked, presses the button and answers the saved skipMessage. */
    private String press(int button, boolean skip) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) d.findViewById(R.id.skip_b)).setChecked(skip);
        // Idling runs anything the button posted to the main looper, so the saved preference can
        // be read straight after.
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tests see "checked" or "NOT checked"; null means the button never saved the box.
        return app.getSharedPreferences("MyPrefsFile50", Context.MODE_PRIVATE).getString("skipMessage", null);
    }

    private void fourLaunchesDone() {
        // commit writes synchronously, so after a count of 4 the very next launch is the fifth,
        // with no need to build four activities.
        app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit().putInt("counter", 4).commit();
    }

    @Test
    public void rateOpensStoreAndCheckedSkipBoxKeepsDialogAway() {
        launchUntilDialog(5);
        // Positive with the box ticked saves "checked" and opens the store link.
        assertEquals("checked", press(AlertDialog.BUTTON_POSITIVE, true));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(STORE), store.getData());

        fourLaunchesDone();
        // With "checked" saved, the fifth launch shows no dialog.
        assertNull(launchUntilDialog(1));
    }

    @Test
    public void rateFallsBackToWebPageAndBothButtonsSaveTheBox() {
        // With activity checks on, the store URI no longer resolves, so the rate button falls back
        // to the web page, which resolves only because of the browser entry added below.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "com.browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
        launchUntilDialog(5);
        // Positive with the box clear saves "NOT checked" and opens the web page.
        assertEquals("NOT checked", press(AlertDialog.BUTTON_POSITIVE, false));
        assertEquals(Uri.parse(WEB), shadowOf(app).getNextStartedActivity().getData());

        fourLaunchesDone();
        launchUntilDialog(1);
        // Negative also saves the box state but starts nothing.
        assertEquals("checked", press(AlertDialog.BUTTON_NEGATIVE, true));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noRateDialogInThai() {
        // Indonesian is the same branch; the host's Java reports it as "id", Android as "in"
        Locale before = Locale.getDefault();
        // The default locale is JVM-wide, so finally restores it even when the assertion fails.
        try {
            Locale.setDefault(new Locale("th"));
            assertNull(launchUntilDialog(5));
        } finally {
            Locale.setDefault(before);
        }
    }
}
