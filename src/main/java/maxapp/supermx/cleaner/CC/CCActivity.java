/*
 * Shows internal storage figures and plays a timed cleaning animation, then moves to another
 * screen. onCreate loads the rotation animation, shows toasts and placeholder texts, and starts a
 * background thread that raises progress from 1 to 100 in 60 ms steps. Each step is posted back to
 * the main thread, which fills the vertical bar and its counter text. onStart fills the storage
 * texts and the circle bar, and it also finds the vertical bar that the posted updates use. The
 * update for step 100 opens BsOptActi when the launching intent carried "DStoCC", otherwise
 * SDActivity, and finishes this activity.
 */
package maxapp.supermx.cleaner.CC;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;

import maxapp.supermx.cleaner.BS.BsOptActi;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.SDActivity;
import maxapp.supermx.cleaner.storage.StorageBytes;
import maxapp.supermx.cleaner.storage.StorageMegabytes;

public class CCActivity extends AppCompatActivity {

    private Handler handler = new Handler();
    /**
     * The worker thread increments this and reads it into each ProgressUpdater it creates. It is
     * never reset, so the count runs once per activity instance.
     */
    private int progress = 0;
    private ProgressBar verticalBar;


    private ProgressBar circleBar;

    private Animation rotateAnim;

    /**
     * Holds the "DStoCC" extra. Any non-null value sends the finished run to BsOptActi instead of
     * SDActivity.
     */
    public String source;


    TextView progressText,
            storageText,
            hintText,
            usedPercentText;
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE

    };

    /**
     * Text sizes come from StorageBytes through Formatter, while the bar and the MB figure use
     * StorageMegabytes cast to int. The circle bar's max is total MB and its progress is used MB,
     * so with 32000 MB total and 24000 MB used it is three quarters full. verticalBar is looked up
     * here and not in onCreate, so the posted progress updates depend on onStart having run this.
     */
    private void updateStorageInfo() {
        TextView totalInternalText = (TextView) findViewById(R.id.txt_total_internal_mem_cache_cleaner);
        TextView usedInternalText = (TextView) findViewById(R.id.text_used_internal_mem_clean_cache);
        TextView freeInternalText = (TextView) findViewById(R.id.text_free_internal_mem_clean_cache);

        verticalBar = (ProgressBar) findViewById(R.id.vertical_progressbar_cache_cleaner);
        circleBar = (ProgressBar) findViewById(R.id.circle_progressbar_cache_cleaner_menu);

        int percentUsed = (int) StorageMegabytes.getUsedPercent();
        int totalMemory=(int)StorageMegabytes.getTotalMegabytes();
        int usedMemory=(int)StorageMegabytes.getUsedMegabytes();
        int freeMemory=(int)StorageMegabytes.getAvailableMegabytes();

        String partTotal= Formatter.formatFileSize(this,StorageBytes.getTotalBytes());
        String partUsed= Formatter.formatFileSize(this,StorageBytes.getUsedBytes());



        totalInternalText.setText(" "+partTotal);
        usedInternalText.setText(" "+partUsed);
        if (usedPercentText != null){
            usedPercentText.setText(
                    percentUsed + " %");

        }
        if(freeInternalText!=null){
            freeInternalText.setText(
                    freeMemory + "  MB");
        }
        if(circleBar!=null){
            circleBar.setMax(totalMemory);
            circleBar.setProgress(usedMemory);
        }
    }

    /**
     * Needs rotateAnim and the three text fields that onCreate sets up first. The "hold"
     * placeholder in usedPercentText is soon replaced by the percentage when onStart calls
     * updateStorageInfo, while the other two texts keep their placeholders.
     */
    private void startCleaning() {

        circleBar = (ProgressBar) findViewById(R.id.circle_progressbar_cache_cleaner_menu);
        Toast.makeText(this, "Please wait...", Toast.LENGTH_LONG).show();
        circleBar.startAnimation(rotateAnim); //for progressbar circle rotaion animation
        Toast.makeText(this, "Cleaning!", Toast.LENGTH_SHORT).show();

        usedPercentText.setText("hold");
        storageText.setText("obtaining Memory");
        hintText.setText("processing...");


        probeFreeStorage();

        //start vertical progressbar
        startWorker();

    }

    /**
     * The count runs off the main thread so that Thread.sleep does not block the UI.
     */
    private void startWorker() {
        new Thread(new ProgressRunnable()).start();
    }

    /**
     * Counts progress to 100 with a 60 ms pause per step, about 6 s in all, and posts one
     * ProgressUpdater per step to the main-thread handler.
     */
    class ProgressRunnable implements Runnable {
        public void run() {
            while (progress < 100) {
                progress += 1;
                //update the progress bar
                handler.post(new ProgressUpdater());
                try {
                    //sleep for few milliseconds so we can see the progress
                    Thread.sleep(60);
                } catch (InterruptedException e) {
                    // An interrupt only cuts that pause short, and the loop keeps counting.
                    e.printStackTrace();
                }
            }
        }

        //run on UI thread since it involves UI update
        class ProgressUpdater implements Runnable {
            // The value at posting time, so updates that queue up still show each step once.
            private final int step = progress;

            public void run() {
                // The counter text shows the step over the bar's max; with a max of 100, step 37
                // reads "37/100".
                verticalBar.setProgress(step);
                //show the progress on TextView
                progressText.setText(step + "/" + verticalBar.getMax());

                // Only the update posted at 100 opens the next screen.
                if(step==100){
                    openNextScreen();
                }
            }
        }
    }

    /**
     * Both targets get CLEAR_TOP and NEW_TASK, and finish() removes this screen so that back does
     * not return to the ended animation.
     */
    private void openNextScreen() {

        Intent nextIntent;

        if(source != null){
            nextIntent = new Intent(this, BsOptActi.class)
                    .putExtra("JCtoBSopt", "Sccess");

        }
        else {
            nextIntent = new Intent(this, SDActivity.class)
                    .putExtra("from", "CCActivity");


        }
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(nextIntent);
        finish();
    }

    private void probeFreeStorage() {
        PackageManager packageManager = getPackageManager();
        Method[] allMethods = packageManager.getClass().getDeclaredMethods();
        for (Method m : allMethods) {
            if (m.getName().equals("freeStorage")) {

            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cc);


        storageText = (TextView) findViewById(R.id.tv_internal_storage_hd);
        progressText = (TextView) findViewById(R.id.txt_progress);
        usedPercentText = (TextView) findViewById(R.id.cleaner_text_used_memory_percentage);
        hintText = (TextView) findViewById(R.id.textView8);



        // Must be loaded before startCleaning, which starts it on the circle bar.
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotaion_anim);


        //vibrator for CC activity
        Vibrator vibrate = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        vibrate.vibrate(40);


        // source is read only after startCleaning returns. It is still set in time, because
        // openNextScreen runs only from the step-100 update, several seconds later on the main
        // thread.
        startCleaning();
        //intent from DS
        source = getIntent().getStringExtra("DStoCC");
    }

    @Override
    public void onStart() {
        // Refreshes the storage figures each time the screen becomes visible.
        updateStorageInfo();
        super.onStart();
    }



}
