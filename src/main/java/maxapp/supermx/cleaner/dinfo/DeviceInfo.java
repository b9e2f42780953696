/*
 * Gathers screen and configuration facts for the default display in one constructor pass and
 * exposes some of them as values or text labels. Size comes from getSize called by reflection,
 * with the older getters as a fallback. Real pixel counts come from getRealMetrics on API 17 and
 * up, dp values from the configuration or from pixels over density, and physical size from pixels
 * over dpi. Fields a platform version cannot supply hold -255, which getWidthLabel and
 * getHeightLabel turn into the "unsupported" string.
 */
package maxapp.supermx.cleaner.dinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.Method;

import maxapp.supermx.cleaner.R;

public class DeviceInfo {
    /**
     * Display size from getSize, or from the deprecated getWidth and getHeight when the reflective
     * call fails.
     */
    private int width;
    private int height;

    /**
     * Full real size from getRealMetrics on API 17 and up; -255 below that.
     */
    private int widthPixels;
    private int heightPixels;

    /**
     * heightDp uses the real height when it is known, otherwise height, divided by density and
     * rounded.
     */
    private int heightDp;
    private int widthDp;
    private int smallestWidthDp;
    private int densityDpi;
    private float xdpi;
    private float ydpi;
    private double density;
    private float scaledDensity;

    /**
     * Physical size in inches, from getMetrics pixel counts divided by the per-axis dpi.
     */
    private double widthInches;
    private double heightInches;
    private double diagonalInches;
    /**
     * Diagonal rounded to whole millimetres, while diagonalInches keeps one decimal.
     */
    private double diagonalMm;
    private int screenLayoutSize;
    /**
     * Holds the SCREENLAYOUT_LONG bits of screenLayout, not the size bits, which go in
     * screenLayoutSize.
     */
    private int screenSizeMask;
    private int orientation;
    private int touchscreen;
    /**
     * "0", "90", "180" or "270" from getRotation, an orientation label when reflection fails, or
     * null for an unmatched rotation value.
     */
    private String rotation;
    /**
     * Read only below API 17; -255 from API 17 on.
     */
    private int pixelFormat;
    private float refreshRate;
    private Configuration configuration;

    private Display display;

    // -255 marks a value the platform cannot report
    @SuppressLint("NewApi")
    public DeviceInfo(Context context) {
        WindowManager wm =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();

        configuration = context.getResources().getConfiguration();

        // The mask keeps only the size-class bits of screenLayout.
        screenLayoutSize = configuration.screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        // getSize is found by reflection, so a platform without it throws here and the code falls
        // back to the deprecated getters.
        try {
            Method mGetSize =
                    display.getClass().getMethod("getSize", Point.class);
            Point outSize = new Point();
            mGetSize.invoke(display, outSize);
            width = outSize.x;
            height = outSize.y;
        } catch (Exception e) {
            width = display.getWidth();
            height = display.getHeight();
        }

        widthPixels = -255;
        heightPixels = -255;

        // getRealMetrics exists from API 17; below that both -255 markers remain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(metrics);

            widthPixels = metrics.widthPixels;
            heightPixels = metrics.heightPixels;
        }

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Adding 0.5 before the int cast rounds to the nearest dp for positive values: 1920 px at
        // density 2.625 gives 731.43 + 0.5 = 731.93, which becomes 731.
        heightDp = (int) ((double) ((heightPixels == -255)
                ? height : heightPixels) / outMetrics.density + 0.5);

        widthDp = -255;
        smallestWidthDp = -255;
        // screenWidthDp and smallestScreenWidthDp exist from API 13; earlier, the width is derived
        // the same way as heightDp, and the smallest width is the lesser of the two.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            widthDp = configuration.screenWidthDp;
            smallestWidthDp = configuration.smallestScreenWidthDp;
        } else {
            widthDp = (int) ((double) ((widthPixels == -255)
                    ? width : widthPixels) / outMetrics.density + 0.5);
            smallestWidthDp = (widthDp > heightDp) ? heightDp : widthDp;
        }

        densityDpi = outMetrics.densityDpi;
        xdpi = outMetrics.xdpi;
        ydpi = outMetrics.ydpi;
        density = outMetrics.density;
        scaledDensity = outMetrics.scaledDensity;

        // A dpi below 1 is taken as unreported, and the density bucket value is used in its place.
        double x = (outMetrics.xdpi < 1) ?
                outMetrics.densityDpi : outMetrics.xdpi;
        double y = (outMetrics.ydpi < 1) ?
                outMetrics.densityDpi : outMetrics.ydpi;

        // These use getMetrics pixel counts rather than widthPixels and heightPixels.
        widthInches = outMetrics.widthPixels / x;
        heightInches = outMetrics.heightPixels / y;

        // Rounds to one decimal: 2.5 in by 4.44 in gives sqrt(25.9636) = 5.0955, then 50.955 + 0.5
        // floored to 51, then 5.1.
        diagonalInches = Math.floor(
                10 * Math.sqrt(Math.pow(widthInches, 2) +
                        Math.pow(heightInches, 2)) + 0.5) / 10;
        // Same hypotenuse in millimetres, rounded to a whole number: 5.0955 × 25.4 = 129.43, and
        // adding 0.5 then flooring gives 129.
        diagonalMm = Math.floor(
                25.4 * (Math.sqrt(Math.pow(widthInches, 2) +
                        Math.pow(heightInches, 2))) + 0.5);

        screenSizeMask = configuration.screenLayout &
                Configuration.SCREENLAYOUT_LONG_MASK;

        orientation = configuration.orientation;

        touchscreen = configuration.touchscreen;

        // Needs display to be set already, since the method reads rotation or orientation from it.
        detectRotation(context);

        pixelFormat = -255;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            pixelFormat = display.getPixelFormat();
        }

        refreshRate = display.getRefreshRate();
    }

    public String getModel() {
        return Build.MODEL;
    }

    /**
     * Any value not matched by a case keeps the "undefined" label.
     */
    private String orientationName(Context context, int orientation) {
        String label = context.getString(R.string.undefined);
        switch (orientation) {
            case Configuration.ORIENTATION_UNDEFINED:
                label = context.getString(R.string.undefined);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                label = context.getString(R.string.orientation_portrait);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                label = context.getString(R.string.orientation_landscape);
                break;
            case Configuration.ORIENTATION_SQUARE:
                label = context.getString(R.string.orientation_square);
                break;
            default:
                break;
        }
        return label;
    }

    /**
     * Reports the real pixel width, or the "unsupported" string when getRealMetrics was not
     * available.
     */
    public String getWidthLabel(Context context) {
        return (widthPixels == -255)
                ? context.getString(R.string.unsupported)
                : Integer.toString(widthPixels);
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getHeightLabel(Context context) {
        return (heightPixels == -255)
                ? context.getString(R.string.unsupported)
                : Integer.toString(heightPixels);
    }

    public int getWidth() {
        return width;
    }

    /**
     * getRotation is called by reflection. If that fails, the older getOrientation value is turned
     * into an orientation label instead, so rotation can hold either a degree string or a label.
     */
    private void detectRotation(Context context) {
        try {
            Method mGetRotation = display.getClass().getMethod("getRotation");
            switch ((Integer) mGetRotation.invoke(display)) {
                case Surface.ROTATION_0:
                    rotation = "0";
                    break;
                case Surface.ROTATION_90:
                    rotation = "90";
                    break;
                case Surface.ROTATION_180:
                    rotation = "180";
                    break;
                case Surface.ROTATION_270:
                    rotation = "270";
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            rotation = orientationName(context, display.getOrientation());
            rotation = orientationName(context, display.getOrientation());
        }
    }

    public String getOrientationLabel(Context context) {
        return orientationName(context, orientation);
    }

    public int getHeight() {
        return height;
    }

    /**
     * Maps the configuration's touchscreen kind to a label; unknown values give "undefined".
     */
    public String getTouchscreenLabel(Context context) {
        String label = context.getString(R.string.undefined);
        switch (touchscreen) {
            case Configuration.TOUCHSCREEN_UNDEFINED:
                label = context.getString(R.string.undefined);
                break;
            case Configuration.TOUCHSCREEN_NOTOUCH:
                label = context.getString(R.string.touchscreen_none);
                break;
            case Configuration.TOUCHSCREEN_FINGER:
                label = context.getString(R.string.touchscreen_finger);
                break;
            case Configuration.TOUCHSCREEN_STYLUS:
                label = context.getString(R.string.touchscreen_stylus);
                break;
            default:
                break;
        }
        return label;
    }

    /**
     * Diagonal in inches with one decimal, as rounded in the constructor.
     */
    public double getDiagonalInches() {
        return diagonalInches;
    }
}
