/*
 * Plays the app like a user on a phone, driven by system properties. The run sets up the fake
 * phone with device, launches the first screen, then repeats perform, settle and report for each
 * tap step. The fields form shared state across those calls: stack is the back stack of activity
 * controllers with the top last, shot numbers the screenshots, toastsSeen marks how many toasts
 * are already printed, and waitMs sets how long settle lets the app run. Launch pushes onto the
 * stack, follow pops finished screens and launches new ones, and perform and report always act on
 * the top.
 */
package maxapp.supermx.cleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.IBinder;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): runs the app in Robolectric the way a phone does.
 * Starts the launcher activity (or -Dscreen), grants the manifest's permissions, follows each
 * activity the app starts, performs -Dtaps steps, and after each step prints the screen's
 * visible texts, toasts and dialogs and saves target/screens/NN-activity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhoneBroadcasts.class)
public class Start {
    /**
     * Used to read the manifest, resolve -Dscreen names and resource ids, and decide which started
     * activities run in-process: only those whose class name begins with it.
     */
    private static final String PKG = "maxapp.supermx.cleaner";
    /**
     * Mirrors the task's back stack; the last entry is the resumed top screen.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Screenshot counter, zero-padded to two digits in the file name and incremented only when a
     * screenshot is written.
     */
    private int shot = 0;
    /**
     * Index into the app's shown-toast list; report prints from here on, so each toast is printed
     * once.
     */
    private int toastsSeen = 0;
    /**
     * Set from -Dwait (default 3000) at the start of run, before any settle call reads it.
     */
    private long waitMs;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // requestedPermissions is null when the manifest requests none, hence the check before
        // granting them all.
        PackageInfo info = app.getPackageManager().getPackageInfo(PKG, PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        // The phone state goes in before the first activity exists, so its onCreate already sees
        // it.
        device(app);
        waitMs = Long.parseLong(System.getProperty("wait", "3000"));
        String screen = System.getProperty("screen", "");
        Intent first;
        if (screen.isEmpty()) {
            first = app.getPackageManager().getLaunchIntentForPackage(PKG);
        } else {
            // -Dscreen is relative to the package: screen=ui.JunkCleanActivity starts
            // maxapp.supermx.cleaner.ui.JunkCleanActivity.
            first = new Intent().setComponent(new ComponentName(PKG, PKG + "." + screen));
        }
        // -Dextras adds string extras from comma-separated key=value pairs; only the first '='
        // splits, so "mode=a=b" gives key mode and value "a=b", while pairs with no key (eq <= 0),
        // including the empty string from an unset property, are skipped.
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                first.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        launch(first);
        settle();
        report("start");
        // Each step is trimmed and blank steps skipped, so an unset -Dtaps or a trailing comma
        // does nothing.
        for (String step : System.getProperty("taps", "").split(",")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            perform(step.trim());
            settle();
            report(step.trim());
        }
    }

    /**
     * The phone's own state: memory, storage, playable media, the sticky battery broadcast
     * (-Dbattery=level:tenthsOfDegree:status:plugged, default 80:300:3:0) and the app's bound services.
     */
    public static void device(Application app) throws Exception {
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        // Total 4L << 30 = 4 GiB, available 3L << 29 = 1.5 GiB, low-memory threshold 1L << 28 =
        // 256 MiB.
        mem.totalMem = 4L << 30;
        mem.availMem = 3L << 29;
        mem.threshold = 1L << 28;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mem);
        // Internal and external storage each get 1,048,576 blocks, half of them free and available
        // to the app.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // Every media source reports a 1000 ms duration and no preparation delay, so players
        // prepare at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        PackageInfo services = app.getPackageManager().getPackageInfo(PKG, PackageManager.GET_SERVICES);
        // Each service in the manifest is created and asked for a binder; only those returning one
        // are registered, so a later bindService with the same intent connects to that instance,
        // and the rest are destroyed again.
        for (ServiceInfo si : services.services) {
            Class<? extends Service> cls = Class.forName(si.name).asSubclass(Service.class);
            Intent intent = new Intent(app, cls);
            ServiceController<? extends Service> controller = Robolectric.buildService(cls, intent).create();
            IBinder binder = controller.get().onBind(intent);
            if (binder == null) {
                controller.destroy();
            } else {
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                        intent, new ComponentName(app, cls), binder);
            }
        }
        // Four colon-separated integers: level, temperature in tenths of a degree, status,
        // plugged. The default gives level 80 of scale 100 (80%), 300 = 30.0 °C, status 3
        // (BATTERY_STATUS_DISCHARGING) and plugged 0 (on battery).
        String[] b = System.getProperty("battery", "80:300:3:0").split(":");
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, Integer.parseInt(b[0]))
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.parseInt(b[1]))
                .putExtra(BatteryManager.EXTRA_STATUS, Integer.parseInt(b[2]))
                .putExtra(BatteryManager.EXTRA_PLUGGED, Integer.parseInt(b[3]))
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        // Sticky, so a registerReceiver for ACTION_BATTERY_CHANGED returns the current values at
        // once, as on a phone.
        app.sendStickyBroadcast(battery);
    }

    /**
     * Follows Android's order for opening a screen: pause the current top, set up the new one,
     * then stop the old one. The intent needs an explicit component, as its class name is loaded
     * directly.
     */
    private void launch(Intent intent) throws Exception {
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> c =
                Robolectric.buildActivity((Class<? extends Activity>) cls, intent);
        stack.add(c);
        // setup drives the new activity through create, start, post-create, resume and visible.
        c.setup();
        // The screen beneath is stopped only after the new one is resumed, matching the platform's
        // ordering.
        if (stack.size() > 1) {
            stack.get(stack.size() - 2).stop();
        }
        System.out.println("-> started " + cls.getName());
    }

    /** Lets the app run for the wait time on both clocks, following the activities it starts. */
    private void settle() throws Exception {
        // Time moves in 50 ms slices on both clocks: the sleep moves the wall clock and idleFor
        // the looper's. A waitMs of 3000 gives 60 slices.
        long slice = 50;
        for (long t = 0; t < waitMs; t += slice) {
            Thread.sleep(slice);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(slice));
            // Following after every slice lets a screen started mid-wait spend the remaining
            // slices running its own delayed work.
            follow();
        }
        // Runs whatever is already due without moving the clock, then picks up anything that
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /**
     * Empties the queues of started activities and services, then drops finishing activities from
     * the stack.
     */
    private void follow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName cn = next.getComponent();
            // An implicit intent with no package is resolved through the package manager; if it
            // resolves to a class in the app it runs in-process, otherwise it is only printed, as
            // for other apps, choosers or store links.
            if (cn == null && next.getPackage() == null) {
                cn = next.resolveActivity(app.getPackageManager());
            }
            if (cn != null && cn.getClassName().startsWith(PKG)) {
                launch(next);
            } else {
                System.out.println("-> intent " + next);
            }
        }
        Intent service;
        // Started services are only logged, never created.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            System.out.println("-> service " + service);
        }
        // Scans from the top down so removals keep lower indexes valid. When the finished entry
        // was on top, the one beneath is restarted and resumed and the finished one paused and
        // stopped; an entry below the top was already stopped by launch and is only destroyed.
        // With [Splash, Main] and Splash finishing, Splash is destroyed and Main stays on top.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                boolean top = i == stack.size() - 1;
                stack.remove(i);
                if (top && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
                if (top) {
                    c.pause().stop();
                }
                c.destroy();
            }
        }
    }

    /**
     * A step is "back", or a view id name with an optional "#n" for the nth shown match counted
     * from 0, with "android:" marking a framework id. The search runs through the showing dialog,
     * then the top activity's views, the latest popup menu, any NavigationView menus and finally
     * the options menu.
     */
    private void perform(String step) throws Exception {
        System.out.println("## " + step);
        if (stack.isEmpty()) {
            System.out.println("   (no screen)");
            return;
        }
        Activity top = stack.get(stack.size() - 1).get();
        // The latest dialog can belong to an earlier screen, so it is used only while it is still
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (step.equals("back")) {
            if (dialog != null && dialog.isShowing()) {
                // As on a phone, back closes a showing dialog instead of reaching the activity.
                dialog.cancel();
            } else {
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            return;
        }
        String name = step;
        int index = 0;
        if (step.contains("#")) {
            name = step.substring(0, step.indexOf('#'));
            // "select#2" gives name select and index 2, the third shown match; a non-numeric
            // suffix throws NumberFormatException.
            index = Integer.parseInt(step.substring(step.indexOf('#') + 1));
        }
        // getIdentifier returns 0 when the name is unknown. App ids are tried first unless the
        // step has the "android:" prefix, and framework ids are the fallback, so "android:home"
        // and an unknown app name both end in the android package.
        int id = name.startsWith("android:") ? 0 : top.getResources().getIdentifier(name, "id", PKG);
        name = name.replace("android:", "");
        if (id == 0) {
            id = top.getResources().getIdentifier(name, "id", "android");
        }
        List<View> found = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) {
            // The dialog's views are collected first, so they come first in the "#n" count.
            collect(dialog.getWindow().getDecorView(), id, found);
        }
        collect(top.getWindow().getDecorView(), id, found);
        if (found.size() > index) {
            View v = found.get(index);
            // performClick returns false when the view has no click listener; a list row is then
            // clicked through its AdapterView at the row's position, which reaches the item-click
            // listener.
            if (!v.performClick() && v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                list.performItemClick(v, list.getPositionForView(v), 0);
            }
            return;
        }
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && popup.getMenu().findItem(id) != null) {
            // The popup is never drawn, so its listener gets the menu item directly.
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
            return;
        }
        List<View> navs = new ArrayList<>();
        collectNav(top.getWindow().getDecorView(), navs);
        for (View nav : navs) {
            if (((NavigationView) nav).getMenu().findItem(id) != null) {
                ((NavigationView) nav).getMenu().performIdentifierAction(id, 0);
                return;
            }
        }
        // Last resort: the options menu or action bar; clickMenuItem returns false when nothing
        // handled the id.
        if (!shadowOf(top).clickMenuItem(id)) {
            System.out.println("   no view or menu item '" + step + "' on " + top.getClass().getName());
        }
    }

    /**
     * Depth-first in layout order, keeping only views that are shown, meaning visible with every
     * ancestor visible and attached; the "#n" index counts in this order.
     */
    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id && v.isShown()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), id, out);
            }
        }
    }

    /**
     * Stops at the first NavigationView on each branch, so one nested inside another is not
     * collected.
     */
    private static void collectNav(View v, List<View> out) {
        if (v instanceof NavigationView) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectNav(g.getChildAt(i), out);
            }
        }
    }

    private static void texts(View v, StringBuilder sb) {
        texts(v, sb, true);
    }

    /** A toast's view is never attached here, so only its visibility counts. */
    private static void texts(View v, StringBuilder sb, boolean attached) {
        // isShown also needs an attached window, which a toast's view lacks; the recursion still
        // checks each child's own visibility, so hidden branches are skipped either way.
        if (v.getVisibility() != View.VISIBLE || (attached && !v.isShown())) {
            return;
        }
        // Empty texts are skipped and line breaks flattened, so each text prints as one "   | "
        // line.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append("   | ").append(((TextView) v).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), sb, attached);
            }
        }
    }

    /**
     * Prints new toasts, the top activity's name and visible texts, any showing dialog, then saves
     * a screenshot of the top window.
     */
    private void report(String step) throws Exception {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast t = toasts.get(toastsSeen);
            // The shadow keeps the text given to makeText; a toast with a custom view may have
            // none, so texts found in its view win when there are any.
            String text = ReflectionHelpers.getField(shadowOf(t), "text");
            StringBuilder sb = new StringBuilder();
            if (t.getView() != null) {
                texts(t.getView(), sb, false);
            }
            System.out.println("   toast: " + (sb.length() > 0 ? sb.toString().trim() : text));
        }
        // Returning here skips the screenshot, so the counter does not advance when no activity is
        // left.
        if (stack.isEmpty()) {
            System.out.println("== (no activity left)");
            return;
        }
        Activity top = stack.get(stack.size() - 1).get();
        System.out.println("== " + top.getClass().getName());
        StringBuilder sb = new StringBuilder();
        View decor = top.getWindow().getDecorView();
        texts(decor, sb);
        System.out.print(sb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            StringBuilder d = new StringBuilder();
            texts(dialog.getWindow().getDecorView(), d);
            System.out.print("   dialog:\n" + d);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // Clamped to at least 1 pixel because createBitmap rejects a zero width or height, as on a
        // window not yet laid out.
        int w = Math.max(decor.getWidth(), 1);
        int h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Under NATIVE graphics mode this draws real pixels into the bitmap.
        decor.draw(new Canvas(bitmap));
        // With shot 3 and MainActivity on top the file is 03-MainActivity.png; the counter
        // advances after the name is formatted.
        File out = new File(dir, String.format("%02d-%s.png", shot++, top.getClass().getSimpleName()));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("   screenshot " + out.getPath() + " (after " + step + ")");
    }
}
