/*
 * Runs a timed battery optimization animation. It first asks the system to kill the background
 * processes of running tasks and services. It then fills four progress bars one after another
 * through chained handlers; each handler re-posts itself until its counter reaches 100 and then
 * starts the next. When the last bar fills, a launch carrying the JCtoBSopt extra runs a fifth
 * counter and opens FSReport; any other launch saves the current hour for BSMain's check and opens
 * BSResult after two seconds. Back asks for confirmation, and onStop clears every pending message
 * and the timer and then finishes, so leaving the screen ends the run.
 */
package maxapp.supermx.cleaner.BS;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.ybq.android.spinkit.style.g;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import maxapp.supermx.cleaner.FS.FSReport;
import maxapp.supermx.cleaner.R;

public class BsOptActi extends AppCompatActivity {

    Context context = this;
    private ProgressBar waveProgress, progressA, progressB, progressC, verificationProgress;
    private ImageView batteryImage, imageA, imageB, imageC;
    private ActivityManager activityManager;
    /**
     * These first Handler instances are replaced by the subclasses in onCreate before any message
     * is sent; each subclass reaches the others through these fields.
     */
    private Handler reportHandler = new Handler(), doneHandler = new Handler(),
            finalizingHandler = new Handler(), completingHandler = new Handler(), closingHandler = new Handler();
    /**
     * The first three stages start at 5, so each runs 95 steps; done counts from 0 to 100 and
     * report from 0 to 50.
     */
    private int finalizeCount = 5, completeCount = 5, closeCount = 5, reportCount = 0,
            doneCount = 0;
    TextView extendText , progressText;
    Animation fadeAnimation;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bs_opt);
        // Keeps the screen on for the whole run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        waveProgress = findViewById(R.id.probar_wave_bs);
        waveProgress.setIndeterminateDrawable(new g());
        waveProgress.bringToFront();
        progressA = findViewById(R.id.probar_opt_btry_a);
        progressB = findViewById(R.id.probar_opt_btry_b);
        progressC = findViewById(R.id.probar_opt_btry_c);
        verificationProgress = findViewById(R.id.verprobar_btry_opt);
        imageA = findViewById(R.id.img_btry_opt_a);
        imageB = findViewById(R.id.img_btry_opt_b);
        imageC = findViewById(R.id.img_btry_opt_c);
        progressText = findViewById(R.id.tx_pro_btry_opt);
        extendText = findViewById(R.id.tx_extend_btry_opt);
        // Hidden until its stage ends: extendText when verification completes, batteryImage when
        // finalizing completes.
        extendText.setVisibility(View.GONE);
        batteryImage = findViewById(R.id.imgv_battery_bsopt);
        batteryImage.setVisibility(View.GONE);
        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_anim);
        // Runs on the main thread before the animation starts.
        killBackgroundApps();
        progressText.setText("Analyzing battery usage...");
        // All five handlers must be created before the first message, because each one posts to
        // the next through its field.
        createClosingHandler();
        createCompletingHandler();
        createFinalizingHandler();
        createDoneHandler();
        createReportHandler();
        // Each stage's handler starts the next one when it reaches 100
        closingHandler.sendEmptyMessage(0);
    }

    private void killBackgroundApps() {
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // At most 40 tasks and 40 services are fetched; a package that appears in both lists is
        // passed to killBackgroundProcesses twice.
        final List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(40);
        final List<ActivityManager.RunningServiceInfo> runningService = activityManager.getRunningServices(40);
        for (ActivityManager.RunningTaskInfo task : runningTasks) {
            activityManager.killBackgroundProcesses(task.baseActivity.getPackageName());
        }
        for (ActivityManager.RunningServiceInfo service : runningService) {
            activityManager.killBackgroundProcesses(service.service.getPackageName());
        }
    }

    private void scheduleResultScreen() {
        // Fires once after 2 seconds on the timer's own thread, not the main thread; run() cancels
        // the timer so that thread ends. onStop cancels it when the user leaves first.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent in = new Intent(BsOptActi.this, BSResult.class);
                in.putExtra("BStoAfterCC", "Battery");
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                // Finishing after the launch keeps the optimizer off the back stack.
                finish();
                timer.cancel();
            }
        }, 2 * 1000);
    }

    private void createClosingHandler() {
        closingHandler = new ClosingHandler();
    }

    private void createCompletingHandler() {
        completingHandler = new CompletingHandler();
    }

    private void createFinalizingHandler() {
        finalizingHandler = new FinalizingHandler();
    }

    private void createDoneHandler() {
        doneHandler = new DoneHandler();
    }

    private void createReportHandler() {
        reportHandler = new ReportHandler();
    }

    private void openFsReport() {
        Intent intent = new Intent(BsOptActi.this, FSReport.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK together with CLEAR_TOP opens FSReport, and finish removes this screen so back
        // does not return to it.
        startActivity(intent);
        finish();
    }

    // Stores the current hour so the optimizer is skipped for the rest of it
    private void saveBsEntryTime(){
        String nowtime = DateFormat.format("HH", new Date(new Date().getTime())).toString();
        SharedPreferences.Editor editor = context.getSharedPreferences("maxapp.supermx.cleaner", Context.MODE_PRIVATE).edit();
        editor.putString("BSAlreadEntry", nowtime);
        // commit writes synchronously, so the hour is stored before the result screen opens.
        editor.commit();
    }

    class ClosingHandler extends Handler {
        public void handleMessage(Message msg) {
            // Each message advances by one and posts the next after 20 ms; starting from 5, that
            // is 95 steps, about 1.9 s.
            if (closeCount < 100) {
                closingHandler.sendEmptyMessageDelayed(0, 20);
                closeCount++;
                progressC.setProgress(closeCount);
            }
            // Checked after the increment in the same call, so the step that reaches 100 hands off
            // at once instead of waiting another delay.
            if (closeCount == 100) {
                // Removes the message posted above on the final step, so this stage does not run
                // again.
                closingHandler.removeCallbacksAndMessages(null);
                imageC.setImageResource(R.mipmap.ic_circle_battery);
                progressText.setText(getString(R.string.closing_battery_dra));
                completingHandler.sendEmptyMessage(0);
            }
        }
    }

    class CompletingHandler extends Handler {
        public void handleMessage(Message msg) {
            if (completeCount < 100) {
                // 40 ms steps from 5 take about 3.8 s, the longest stage.
                completingHandler.sendEmptyMessageDelayed(0, 40);
                completeCount++;
                progressB.setProgress(completeCount);
            }
            if (completeCount == 100) {
                completingHandler.removeCallbacksAndMessages(null);
                imageB.setImageResource(R.mipmap.ic_circle_battery_b);
                progressText.setText(getString(R.string.completing_battery_opt));
                finalizingHandler.sendEmptyMessage(0);
            }
        }
    }

    class FinalizingHandler extends Handler {
        public void handleMessage(Message msg) {
            if (finalizeCount < 100) {
                // 10 ms steps from 5 take about 0.95 s.
                finalizingHandler.sendEmptyMessageDelayed(0, 10);
                finalizeCount++;
                progressA.setProgress(finalizeCount);
            }
            if (finalizeCount == 100) {
                finalizingHandler.removeCallbacksAndMessages(null);
                imageA.setImageResource(R.mipmap.ic__circle_battery_c);
                progressText.setText("Finalizing...");
                batteryImage.setVisibility(View.VISIBLE);
                doneHandler.sendEmptyMessage(0);
            }
        }
    }

    class DoneHandler extends Handler {
        public void handleMessage(Message msg) {
            if (doneCount < 100) {
                // 100 steps of 15 ms from 0 take about 1.5 s.
                doneHandler.sendEmptyMessageDelayed(0, 15);
                doneCount++;
                verificationProgress.setProgress(doneCount);
            }
            if (doneCount == 100) {
                doneHandler.removeCallbacksAndMessages(null);
                extendText.setVisibility(View.VISIBLE);
                extendText.bringToFront();
                extendText.startAnimation(fadeAnimation);
                progressText.setText(getString(R.string.successfully_done));
                Intent bintent = getIntent();
                // Only presence matters: any non-null value takes the report path, which does not
                // save the hour.
                String s = bintent.getStringExtra("JCtoBSopt");
                if (s != null){
                    reportHandler.sendEmptyMessage(0);
                }else {
                    saveBsEntryTime();
                    scheduleResultScreen();
                }
            }
        }
    }

    class ReportHandler extends Handler {
        public void handleMessage(Message msg) {
            // 50 steps of 40 ms take about 2 s, and no progress bar is updated.
            if (reportCount < 50) {
                reportHandler.sendEmptyMessageDelayed(0, 40);
                reportCount++;
            }
            if (reportCount == 50) {
                reportHandler.removeCallbacksAndMessages(null);
                openFsReport();
            }
        }
    }

    class ExitDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Only BUTTON_NEGATIVE stops the stages and closes the screen. Any other button just
            // dismisses the dialog, and the stages keep running.
            switch (i) {
                case DialogInterface.BUTTON_NEGATIVE:
                    // Same cleanup as onStop, which also runs once the activity finishes.
                    closingHandler.removeCallbacksAndMessages(null);
                    completingHandler.removeCallbacksAndMessages(null);
                    finalizingHandler.removeCallbacksAndMessages(null);
                    doneHandler.removeCallbacksAndMessages(null);
                    reportHandler.removeCallbacksAndMessages(null);
                    finish();
                    break;
            }
        }
    }

    public void onBackPressed(){
        ExitDialogListener listener = new ExitDialogListener();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.are_you));
        // The continue button uses the same listener, which ignores it, so it only closes the
        // dialog.
        builder.setPositiveButton(getString(R.string.continue_a), listener);
        builder.setNegativeButton(getString(R.string.quit_a), listener);
        // Showing the dialog does not pause the handlers; the stages keep advancing while it is
        // open.
        builder.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen, including the move to BSResult or FSReport, drops every pending
        // step, and a later return does not resume them.
        closingHandler.removeCallbacksAndMessages(null);
        completingHandler.removeCallbacksAndMessages(null);
        finalizingHandler.removeCallbacksAndMessages(null);
        doneHandler.removeCallbacksAndMessages(null);
        reportHandler.removeCallbacksAndMessages(null);
        if (timer != null) {
            // Cancels the pending result launch when the user leaves within the two seconds.
            timer.cancel();
        }
        // Because of this finish, the run cannot continue once the screen goes to the background.
        finish();
    }
}
