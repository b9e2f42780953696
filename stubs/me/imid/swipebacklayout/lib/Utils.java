// Stand-in for SwipeBackLayout's Utils: makes an activity translucent, so the one below shows while
// it is swiped away.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

public class Utils {

    /**
     * On API 21+ calls the hidden Activity#convertToTranslucent by reflection; where the platform
     * refuses, the activity simply stays opaque. Below API 21, nothing.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        try {
            Class<?> listenerClass = Class.forName("android.app.Activity$TranslucentConversionListener");
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass, ActivityOptions.class);
            method.setAccessible(true);
            method.invoke(activity, null, null);
        } catch (Exception e) {
            // Hidden API not there or not allowed.
        }
    }
}
