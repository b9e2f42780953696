/*
 * Splash screen that makes sure storage read and write permissions are granted, measures junk and
 * opens MainActivity after a fixed delay. checkPermissionsAndStart runs from onCreate. If either
 * permission is missing, it asks for the missing ones with request code 100 and stops, leaving
 * onRequestPermissionsResult to repeat the check. Once both are held, it sets
 * JunkCleanActivity.storagePermissionGranted, computes the junk size, records in the static
 * junkFound flag whether any was found and posts DelayedLaunch. DelayedLaunch starts MainActivity
 * and finishes the splash.
 */
package maxapp.supermx.cleaner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import maxapp.supermx.cleaner.ui.JunkCleanActivity;

public class SplashActivity extends Activity {

    /**
     * Delay before DelayedLaunch runs, in milliseconds. 9000 keeps the splash up for nine seconds
     * whether or not junk was found.
     */
    private static int splashDelayMs = 9000;
    /**
     * Static so other screens can read the result after the splash has closed. This class only
     * ever sets it to true.
     */
    public static boolean junkFound = false;


    private void checkPermissionsAndStart() {
        int write = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int read = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        // Collects only the permissions still missing. Example: if write is granted and read is
        // not, the request array holds just READ_EXTERNAL_STORAGE.
        List<String> permission = new ArrayList<>();
        String[] permissions = null;
        if (write != PackageManager.PERMISSION_GRANTED) {
            permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (read != PackageManager.PERMISSION_GRANTED) {
            permission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!permission.isEmpty()) {
            permissions = permission.toArray(new String[permission.size()]);
        }

        // The array stays null when nothing is missing, so the null and empty cases both lead to
        // the launch path.
        if (permissions != null
                && permissions.length > 0) {
            ActivityCompat.requestPermissions(this,
                    permissions, 100);
        } else {
            if (ContextCompat
                    .checkSelfPermission(getApplicationContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat
                    .checkSelfPermission(getApplicationContext(),
                            Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                JunkCleanActivity.storagePermissionGranted = true;
                // The junk size is computed on the main thread before the launch is posted. Both
                // outcomes post the same launch with the same delay, so junkFound is the only
                // difference between them.
                long junkSize = JunkCleanActivity.getJunkSize(
                        getApplicationContext(), false);
                if (junkSize > 0) {
                    junkFound = true;
                    Handler handler = new Handler();
                    handler.postDelayed(new DelayedLaunch(),
                            splashDelayMs);
                } else {
                    Handler handler = new Handler();
                    handler.postDelayed(new DelayedLaunch(),
                            splashDelayMs);
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        checkPermissionsAndStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100:
                // The launch goes ahead only if the first result is a grant and both storage
                // permissions are still held when checked again. Otherwise nothing is posted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat
                            .checkSelfPermission(
                                    getApplicationContext(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat
                            .checkSelfPermission(
                                    getApplicationContext(),
                                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        JunkCleanActivity.storagePermissionGranted = true;
                        long junkSize = JunkCleanActivity.getJunkSize(
                                getApplicationContext(), false);
                        if (junkSize > 0) {
                            junkFound = true;
                            Handler handler = new Handler();
                            handler.postDelayed(new DelayedLaunch(),
                                    splashDelayMs);
                        } else {
                            Handler handler = new Handler();
                            handler.postDelayed(new DelayedLaunch(),
                                    splashDelayMs);
                        }
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
        }
    }

    /**
     * Inner class so it can start MainActivity from the splash instance and then finish it, which
     * removes the splash from the back stack.
     */
    class DelayedLaunch implements Runnable {


        @Override
        public void run() {


            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();

        }
    }

}
