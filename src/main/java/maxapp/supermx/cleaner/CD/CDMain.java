/*
 * Runs a timed cooling screen with a spinning fan image, a spinner, the battery temperature and
 * RAM usage, while two handler timers tick. onCreate swaps in the ProgressHandler and CleanHandler
 * subclasses and sends each its first message. The first timer ends by showing the done text. The
 * second ends by killing background processes and leaving this screen. When the intent carried
 * "RBtoDS", leaving goes to CCActivity or JunkCleanActivity after a storage permission check;
 * otherwise the current hour is saved and AfterCDMax opens. onStart registers the battery
 * receiver, and onStop unregisters it, stops both timers and finishes the activity.
 */
package maxapp.supermx.cleaner.CD;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.ybq.android.spinkit.style.g;
import com.jetradarmobile.snowfall.SnowfallView;

import java.util.Date;
import java.util.List;

import maxapp.supermx.cleaner.CC.CCActivity;
import maxapp.supermx.cleaner.ui.JunkCleanActivity;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.after.AfterCDMax;
import maxapp.supermx.cleaner.util.AppContext;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Runs two message-driven timers. progressHandler ticks 50 times at 80 ms (about 4 s) and then
 * shows the done text. mHandler ticks 50 times at 100 ms (about 5 s), then kills background
 * processes and moves on.
 */
public class CDMain extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    private ActivityManager activityManager;
    /**
     * The same object as the activity. saveCleanHour reads preferences through it.
     */
    Context context = this;
    /**
     * Starts as a plain Handler and is replaced by CleanHandler in initCleanHandler before any
     * message is sent.
     */
    private Handler mHandler = new Handler();
    private SnowfallView snowView;
    TextView temperatureText,memoryUsageText,progressText;
    /**
     * Whole degrees Celsius from the last battery broadcast.
     */
    int batteryTemperature;
    private ProgressBar spinner;
    private ImageView fanImage;
    Animation rotationAnim;
    private BroadcastReceiver batteryReceiver = new BatteryReceiver();
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Available RAM, formatted as text by updateMemoryUsage.
     */
    String  availableMemory;
    /**
     * Holds the "RBtoDS" extra. A non-null value sends the end of the clean timer to openCleaner
     * instead of openResultScreen.
     */
    public String comingfrom;


    /**
     * The used percent is (total - available) * 100 / total, computed in long math and truncated,
     * so 4096 MB total with 1024 MB free gives 75. totalMem is available only from Jelly Bean on,
     * so on older versions the text is left unchanged.
     */
    private void updateMemoryUsage() {
        ActivityManager activityManager = (ActivityManager) getBaseContext()
                .getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        availableMemory = Formatter.formatFileSize(getBaseContext(),
                mi.availMem);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            long usedMemory= mi.totalMem-mi.availMem;
            long percentUsed = usedMemory * 100 / mi.totalMem;
            int usedMemPer=(int) percentUsed;

            if (memoryUsageText != null) {
                memoryUsageText.setText(" " + usedMemPer + " %");
            }
        }
    }

    private Handler progressHandler = new Handler();
    /**
     * Counts ProgressHandler ticks from 0 up to 50.
     */
    private int progressTicks;
    /**
     * Replaces the plain Handler with a ProgressHandler so messages reach its handleMessage. It must
     * run before progressHandler.sendEmptyMessage.
     */
    private void initProgressHandler() {
        progressHandler = new ProgressHandler();

    }

    //start CC or JC when coming from DS
    private void openCleaner() {
        // Below KitKat, CCActivity opens with "DStoCC", which makes it go on to BsOptActi when
        // done. From KitKat on, READ_EXTERNAL_STORAGE is required. If it is missing, it is
        // requested and this method returns. onPermissionsGranted then opens JunkCleanActivity
        // with the same "DStoJC" extra, or onPermissionsDenied closes the screen.
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(this, CCActivity.class)
            .putExtra("DStoCC","Sccess");

        } else {
            if(!EasyPermissions.hasPermissions(this, permissions)){
                EasyPermissions.requestPermissions
                        (this,
                                getString(R.string.rationale_storage),
                                123,
                                permissions
                        );
                return;
            } else {
                intent = new Intent(this, JunkCleanActivity.class)
                .putExtra("DStoJC", "Sccess");
            }
        }
        // CLEAR_TOP and NEW_TASK together with finish() remove this screen from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void killApps() {

        // Takes up to 70 running tasks and 70 running services and asks the system to kill the
        // background processes of each one's package. A package listed several times is passed
        // each time it appears.
        activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(70);
        List<ActivityManager.RunningServiceInfo> runningServiceInfoList = activityManager.getRunningServices(70);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfoList) {
            activityManager.killBackgroundProcesses(runningTaskInfo.baseActivity.getPackageName());
        }

        for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServiceInfoList) {
            activityManager.killBackgroundProcesses(runningServiceInfo.service.getPackageName());
        }


    }


    class ProgressHandler extends Handler {


        public void handleMessage(Message msg) {
            // Each message schedules the next one until progressTicks reaches 50. The tick that
            // reaches 50 also clears the message it just queued, so the chain stops.
            if (progressTicks < 50) {
                progressHandler.sendEmptyMessageDelayed(0, 80);
                progressTicks++;
            }
            if (progressTicks == 50) {
                progressHandler.removeCallbacksAndMessages(null);
                progressText.setText(getString(R.string.successfully_done));
            }


        }
    }

    private void openResultScreen() {
        // The hour is written before the next screen starts.
        saveCleanHour();
        Intent intent = new Intent(this, AfterCDMax.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void saveCleanHour() {
        //storing the hour of the last CD cleaning
        long now = (new Date().getTime());
        // "HH" gives the two-digit 24-hour hour, so 14:37 is stored as "14". Minutes and the date
        // are not kept.
        String hour = DateFormat.format("HH", new Date(
                now)).toString();

        SharedPreferences prefs = context
                .getSharedPreferences("maxapp.supermx.cleaner",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("CDdatelabel", hour);
        // commit writes synchronously, before openResultScreen starts the next screen.
        editor.commit();
    }
    class CleanHandler extends Handler {
        public void handleMessage(Message msg) {
            if (cleanTicks < 50) {
                mHandler.sendEmptyMessageDelayed(0, 100);
                cleanTicks++;

            }
            // cleanTicks counts to 50 exactly as progressTicks does. The final tick kills processes
            // and leaves, going to the CC or JC path only when comingfrom is set.
            if (cleanTicks == 50) {
                mHandler.removeCallbacksAndMessages(null);
                killApps();


                if (comingfrom != null) {
                    //goto cc or jc
                    openCleaner();

                } else {
                    openResultScreen();
                }

            }


        }
    }

    /**
     * Counts CleanHandler ticks from 0 up to 50.
     */
    private int cleanTicks;

    /**
     * Must run before mHandler.sendEmptyMessage. Otherwise the message goes to a plain Handler,
     * which ignores it, and the clean timer never starts.
     */
    private void initCleanHandler() {
        mHandler = new CleanHandler();

    }


    //battery
    class BatteryReceiver extends BroadcastReceiver {
        /**
         * EXTRA_TEMPERATURE is in tenths of a degree Celsius, and integer division drops the
         * remainder, so 315 becomes 31. A missing extra gives 0.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // BATTERY UPDATE TEMPERATURE

            batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
            temperatureText.setText(" " + batteryTemperature + " \u00B0C");
        }
    }

    private void regReceiver() {
        temperatureText = (TextView) findViewById(R.id.tx_tempe_cd);
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current temperature right
        // after registering. onStop undoes this registration.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));


    }

    //for back pressed
    public void onBackPressed() {
        // Back does not leave at once; it asks first, and both timers keep running while the
        // dialog is open.
        DialogInterface.OnClickListener dialogClickListener = new ExitDialogListener();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.are_you)).setPositiveButton(getString(R.string.continue_a), dialogClickListener)
                .setNegativeButton(getString(R.string.quit_a), dialogClickListener).show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdmain);
        // Keeps the screen on for the timed run. Any stop ends the run, because onStop finishes
        // the activity.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        snowView = (SnowfallView) findViewById(R.id.snow_cd);
        snowView.bringToFront();

        fanImage = (ImageView) findViewById(R.id.img_fanii_cd);
        rotationAnim = AnimationUtils.loadAnimation(this, R.anim.rotaion_anim);
        fanImage.startAnimation(rotationAnim);


        spinner = (ProgressBar) findViewById(R.id.spin_kit_cd);
        spinner.setIndeterminateDrawable(new g());

        memoryUsageText = (TextView) findViewById(R.id.tx_usage_cd);
        progressText = (TextView) findViewById(R.id.tv_pro_cd);

        // Each handler is swapped for its subclass before its first message is sent.
        // sendEmptyMessage(0) then starts each timer on the main looper.
        initProgressHandler();
        progressHandler.sendEmptyMessage(0);
        //for cleaning ui control
        initCleanHandler();
        mHandler.sendEmptyMessage(0);

        updateMemoryUsage();
        // Read after the timers start. The clean timer needs it only on its 50th tick, about 5 s
        // later.
        comingfrom = getIntent().getStringExtra("RBtoDS");
        if (comingfrom != null) {
            AppContext.context = getApplicationContext();
        }


    }

    protected void onStart() {

        regReceiver();
        super.onStart();

    }

    /**
     * Leaving the screen stops everything: the receiver is unregistered, pending ticks of both
     * timers are dropped so they cannot fire later, and the activity finishes.
     */
    protected void onStop() {
        super.onStop();
        unregisterReceiver(batteryReceiver); //for battery
        progressHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        finish();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Reached after the request made in openCleaner is granted. It opens JunkCleanActivity the
        // same way openCleaner would.
        Intent intent = new Intent(this, JunkCleanActivity.class)
        .putExtra("DStoJC", "Sccess");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A refusal closes the screen without opening any cleaner.
        finish();
        EasyPermissions.somePermissionPermanentlyDenied(this, perms);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    class ExitDialogListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(final DialogInterface dialog, int which) {

            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:

                    // Continue only closes the dialog, and both timers keep ticking.
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    // Quit drops pending ticks first, so neither timer can finish and open another
                    // screen after this one closes.
                    mHandler.removeCallbacksAndMessages(null);
                    progressHandler.removeCallbacksAndMessages(null);
                    finish();
                    //No button clicked
                    break;
            }
        }
    }
}
