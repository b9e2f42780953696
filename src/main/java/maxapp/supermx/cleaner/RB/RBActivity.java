package maxapp.supermx.cleaner.RB;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.g;

import java.util.List;

import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.after.AfterRBiMax;

/**
 * RAM booster: shows the spinning fan, kills the background processes behind the running tasks
 * and services after 2.8 s, then opens the result screen.
 */
public class RBActivity extends AppCompatActivity {
    private ActivityManager activityManager;
    ImageView fanImage;
    Animation fanAnimation;
    private ProgressBar spinner;
    private Handler boostHandler = new Handler();

    /**
     * Kills background processes for the packages behind up to 40 running tasks and up to 40
     * running services.
     */
    private void killBackgroundApps() {
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(40);
        List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(40);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
            activityManager.killBackgroundProcesses(runningTaskInfo.baseActivity.getPackageName());
        }
        for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
            activityManager.killBackgroundProcesses(runningServiceInfo.service.getPackageName());
        }
    }

    /**
     * The screen shown once the boost is done.
     */
    protected void openResult() {
        Intent intent = new Intent(this, AfterRBiMax.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    class BoostRunnable implements Runnable {

        @Override
        public void run() {
            killBackgroundApps();
            openResult();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rb_widget_acti);
        fanImage = (ImageView) findViewById(R.id.rb_short_fan);
        fanAnimation = AnimationUtils.loadAnimation(this, R.anim.rotaion_anim);
        fanImage.startAnimation(fanAnimation);
        spinner = (ProgressBar) findViewById(R.id.spin_kit);
        spinner.setIndeterminateDrawable(new g());
        // Posted to the main thread; leaving the screen first cancels it in onDestroy.
        boostHandler.postDelayed(new BoostRunnable(), 2800);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        boostHandler.removeCallbacksAndMessages(null);
    }
}
