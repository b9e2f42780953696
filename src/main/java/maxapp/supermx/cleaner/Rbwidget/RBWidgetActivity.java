/*
 * Shows a spinning fan and a loading spinner, then after 2800 ms kills background processes on a
 * Timer thread, opens RBWidAfter and finishes. The timer field is shared by onCreate, the timer
 * task and onPause. A pause before the delay ends cancels the timer, so the kill and the next
 * screen only happen if this activity stays in front that long.
 */
package maxapp.supermx.cleaner.Rbwidget;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.g;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.after.RBWidAfter;

public class RBWidgetActivity extends AppCompatActivity {
    private ActivityManager activityManager;
    ImageView fanImage;
    Animation fanAnimation;
    private ProgressBar spinner;
    private Timer timer;

    /**
     * Asks for at most 40 running tasks and 40 running services and calls killBackgroundProcesses
     * once per entry. A package that owns several tasks or services, or shows up in both lists, is
     * passed more than once. This runs on the Timer's thread, not the UI thread.
     */
    private void killBackgroundApps() {// 结束正在运行的任务和服务所属应用的后台进程
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = this.activityManager.getRunningTasks(40);
        List<ActivityManager.RunningServiceInfo> runningServices = this.activityManager.getRunningServices(40);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
            this.activityManager.killBackgroundProcesses(runningTaskInfo.baseActivity.getPackageName());
        }
        for (ActivityManager.RunningServiceInfo runningServiceInfo2 : runningServices) {
            this.activityManager.killBackgroundProcesses(runningServiceInfo2.service.getPackageName());
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.rb_widget_acti);
        fanImage = (ImageView) findViewById(R.id.rb_short_fan);
        fanAnimation = AnimationUtils.loadAnimation(this, R.anim.rotaion_anim);
        fanImage.startAnimation(fanAnimation);
        spinner = (ProgressBar) findViewById(R.id.spin_kit);
        spinner.setIndeterminateDrawable(new g());
        timer= new Timer();
        // The task runs once, 2800 ms after scheduling, on the Timer's own background thread, and
        // startActivity and finish are called from that thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                killBackgroundApps();

                Intent intent = new Intent(RBWidgetActivity.this, RBWidAfter.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
                RBWidgetActivity.this.startActivity(intent);
                finish();
                // Cancelling after the single run lets the Timer thread end. Starting RBWidAfter
                // pauses this activity, so onPause cancels again, which has no further effect.
                timer.cancel();

            }
        },2800);


    }


    /**
     * Leaving the screen finishes the activity at once and cancels the timer, so nothing is killed
     * or opened afterwards.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Cancelling a Timer whose task already ran does nothing, so the pause caused by opening
        // RBWidAfter is harmless here.
        timer.cancel();
        finish();
    }
}
