package maxapp.supermx.cleaner.CD;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
 * Runs two message-driven timers. h1 ticks 50 times at 80 ms (about 4 s) and then shows the done
 * text. mHandler ticks 50 times at 100 ms (about 5 s), then kills background processes and moves
 * on.
 */
public class CDMain extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    private ActivityManager activityManager;
    Context context = this;
    private Handler mHandler = new Handler();
    private SnowfallView snowView;
    TextView tpt1,pmt1,pmt2;
    int bat;
    private ProgressBar spinner;
    private ImageView img_fan;
    Animation rotationAnim;
    /**
     * Registered in onStart and unregistered in onStop; the two calls must stay paired.
     */
    private BroadcastReceiver Mbat = new BatteryReceiver();
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    String  dateandtime;
    public String comingfrom;


    private void useMemonusage() {
        ActivityManager activityManager = (ActivityManager) getBaseContext()
                .getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        // dateandtime holds the formatted available memory; it is never a date.
        dateandtime = Formatter.formatFileSize(getBaseContext(),
                mi.availMem);
        // totalMem exists only from Jelly Bean on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // This value is used bytes, not a percent. Example: 4 GB total and 1 GB available
            // gives 3 GB, then 3 GB * 100 / 4 GB = 75. Multiplying before dividing keeps integer
            // precision, and long avoids overflow.
            long percentUsed= mi.totalMem-mi.availMem;
            long percetUsed1 = percentUsed * 100 / mi.totalMem;
            int usedMemPer=(int) percetUsed1;

            if (pmt1 != null) {
                pmt1.setText(" " + usedMemPer + " %");
            }
        }
    }

    private Handler h1 = new Handler();
    private int i1;
    /**
     * Replaces the plain Handler with h11 so messages reach its handleMessage. It must run before
     * h1.sendEmptyMessage.
     */
    private void init1() {
        h1 = new h11();

    }

    //start CC or JC when coming from DS
    private void jac_CCj() {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(this, CCActivity.class)
            .putExtra("DStoCC","Sccess");

        } else {
            // Checks READ_EXTERNAL_STORAGE, with request code 123.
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
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void killApps() {

        activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);

        // Each list is capped at 70 entries.
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(70);
        List<ActivityManager.RunningServiceInfo> runningServiceInfoList = activityManager.getRunningServices(70);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfoList) {
            activityManager.killBackgroundProcesses(runningTaskInfo.baseActivity.getPackageName());
        }

        for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServiceInfoList) {
            activityManager.killBackgroundProcesses(runningServiceInfo.service.getPackageName());
        }


    }


    class h11 extends Handler {


        public void handleMessage(Message msg) {
            // Each message schedules the next one until i1 reaches 50. The tick that reaches 50
            // also clears the message it just queued, so the chain stops.
            if (i1 < 50) {
                h1.sendEmptyMessageDelayed(0, 80);
                i1++;
            }
            if (i1 == 50) {
                h1.removeCallbacksAndMessages(null);
                pmt2.setText("" + getString(R.string.successfully_done));
            }


        }
    }

    private void Move() {
        SaveOptimizeLabelCd();
        Intent i33 = new Intent(this, AfterCDMax.class);
        i33.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i33);
        finish();
    }

    private void SaveOptimizeLabelCd() {
        //storing the hour of the last CD cleaning
        long datenaytime = (new Date().getTime());
        // Only the hour is stored, for example "14" at 2:35 pm, so the day is not kept.
        String datedisplay = DateFormat.format("HH", new Date(
                datenaytime)).toString();

        SharedPreferences care = context
                .getSharedPreferences("maxapp.supermx.cleaner",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor ad = care.edit();
        ad.putString("CDdatelabel", datedisplay);
        // commit writes synchronously, before Move starts the next screen.
        ad.commit();
    }
    class Handler1 extends Handler {
        public void handleMessage(Message msg) {
            if (i < 50) {
                mHandler.sendEmptyMessageDelayed(0, 100);
                i++;

            }
            // i counts to 50 exactly as i1 does. The final tick kills processes and leaves, going
            // to the CC or JC path only when comingfrom is set.
            if (i == 50) {
                mHandler.removeCallbacksAndMessages(null);
                killApps();


                if (comingfrom != null) {
                    //goto cc or jc
                    jac_CCj();

                } else {
                    Move();
                }

            }


        }
    }

    private int i;

    private void init() {
        mHandler = new Handler1();

    }


    //battery
    class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // BATTERY UPDATE TEMPERATURE

            bat = intent.getIntExtra("temperature", 0) / 10;
            tpt1.setText(" " + bat + " \u00B0C");
        }
    }

    private void regReceiver() {
        tpt1 = (TextView) findViewById(R.id.tx_tempe_cd);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state at
        // once.
        registerReceiver(Mbat, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));


    }

    //for back pressed
    public void onBackPressed() {
        DialogInterface.OnClickListener dialogClickListener = new ExitDialogListener();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.are_you)).setPositiveButton(getString(R.string.continue_a), dialogClickListener)
                .setNegativeButton(getString(R.string.quit_a), dialogClickListener).show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdmain);
        // Keeps the screen on while the timers run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        snowView = (SnowfallView) findViewById(R.id.snow_cd);
        snowView.bringToFront();

        img_fan = (ImageView) findViewById(R.id.img_fanii_cd);
        rotationAnim = AnimationUtils.loadAnimation(this, R.anim.rotaion_anim);
        img_fan.startAnimation(rotationAnim);


        spinner = (ProgressBar) findViewById(R.id.spin_kit_cd);
        spinner.setIndeterminateDrawable(new g());

        pmt1 = (TextView) findViewById(R.id.tx_usage_cd);
        pmt2 = (TextView) findViewById(R.id.tv_pro_cd);

        // Each handler must be replaced before its first message is sent, or the message reaches a
        // Handler without handleMessage.
        init1();
        h1.sendEmptyMessage(0);
        //for cleaning ui control
        init();
        mHandler.sendEmptyMessage(0);

        useMemonusage();
        // Read after the timers start. mHandler decides only after about 5 s, so comingfrom is set
        // by then.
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
     * Leaving the screen ends the run: the receiver is removed, both timers are cleared and the
     * activity finishes.
     */
    protected void onStop() {
        super.onStop();
        unregisterReceiver(Mbat); //for battery
        h1.removeCallbacksAndMessages(null);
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
        Intent intent = new Intent(this, JunkCleanActivity.class)
        .putExtra("DStoJC", "Sccess");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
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

            // Positive only closes the dialog, so the timers keep running. Negative stops both
            // timers and finishes.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:

                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    mHandler.removeCallbacksAndMessages(null);
                    h1.removeCallbacksAndMessages(null);
                    finish();
                    //No button clicked
                    break;
            }
        }
    }
}
