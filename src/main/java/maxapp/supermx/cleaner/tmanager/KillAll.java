/*
 * Screen with one large button. Tapping it vibrates for 300 ms, shows two toasts, then asks the
 * system to kill the background processes of every installed app without the system flag, except
 * one named package.
 */
package maxapp.supermx.cleaner.tmanager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.List;

import maxapp.supermx.cleaner.R;

public class KillAll extends AppCompatActivity {

    ImageButton killAllButton;

    /**
     * Called from onCreate after setContentView, since findViewById needs the layout already
     * inflated.
     */
    public void bindViews(){

        killAllButton = (ImageButton) findViewById(R.id.big_kill_btn);
        killAllButton.setOnClickListener(new KillAllClickListener());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kill_all);
        bindViews();

    }

    class KillAllClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Vibrator vibrator =   (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(300);
            // The toasts are shown before the kill loop runs, so they appear regardless of its
            // outcome.
            Toast.makeText(KillAll.this, "All Apps have been killed", Toast.LENGTH_SHORT).show();
            Toast.makeText(KillAll.this, "Enjoy More Speed!!", Toast.LENGTH_SHORT).show();


            ActivityManager manager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);

            // Flags 0 returns every installed application with basic info only.
            List<ApplicationInfo> list = getPackageManager().getInstalledApplications(0);

            for(ApplicationInfo ai:list) {
                //non system apps
                if((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 1&&!ai.packageName.equals("techsoul.cachesize")) {
                    manager.killBackgroundProcesses(ai.packageName);
                }
            }
        }
    }
}
