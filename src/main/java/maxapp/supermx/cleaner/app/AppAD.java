/*
 * Installs MultiDex before the app starts, keeps a static reference to the Application instance,
 * and ends its own process when the system reports low memory.
 */
package maxapp.supermx.cleaner.app;

import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.support.multidex.MultiDex;

public class AppAD extends Application {
    private static AppAD instance;
    private Context context;
    public static final String TAG = "AppAD";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so that classes in secondary dex files can load before
        // onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
    }

    @Override
    public void onLowMemory() {
        Process.killProcess(Process.myPid());
        super.onLowMemory();
    }
}
