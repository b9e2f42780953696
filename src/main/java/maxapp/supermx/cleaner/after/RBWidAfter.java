/*
 * Shows the device's currently available RAM and offers a row of buttons, each of which starts
 * another screen and then closes this one. onCreate inflates the layout, routes all six buttons to
 * the single onClick handler, and fills the RAM text through showMemoryInfo. onClick ignores taps
 * that come within one second of the last accepted tap. On API 19 and above, onCreate also stores
 * the application context in AppContext.context.
 */
package maxapp.supermx.cleaner.after;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import maxapp.supermx.cleaner.BS.BsOptActi;
import maxapp.supermx.cleaner.CC.CCActivity;
import maxapp.supermx.cleaner.CD.CDMain;
import maxapp.supermx.cleaner.ui.JunkCleanActivity;
import maxapp.supermx.cleaner.MainActivity;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.RB.RBActivity;
import maxapp.supermx.cleaner.util.AppContext;

public class RBWidAfter extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the available memory as text from Formatter.formatFileSize; showMemoryInfo writes it.
     */
    String memorySize;
    LinearLayout finishButton;
    ImageView powerButton;
    ImageView ccButton;
    ImageView bsButton;
    ImageView cdButton;
    LinearLayout homeButton;
    TextView ramText;

    /**
     * Elapsed-realtime millis of the last accepted tap. It starts at 0, so the first tap passes
     * once the device has been up for more than a second.
     */
    private long lastClickTime = 0;


    /**
     * Below API 19 the cleaner button opens CCActivity, otherwise JunkCleanActivity. Either way this
     * screen finishes, so it does not stay behind in the back stack.
     */
    private void openCleanerAndFinish() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(RBWidAfter.this, CCActivity.class);
            // CLEAR_TOP removes any activities above an existing instance of the target in its
            // task, so repeated navigation does not stack copies.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            RBWidAfter.this.finish();
        } else {
            Intent intent = new Intent(RBWidAfter.this, JunkCleanActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            RBWidAfter.this.finish();
        }
    }

    /**
     * Reads free memory from ActivityManager and shows it scaled by two fixed divisors. For
     * example, availMem 2,117,152,000 gives 2000 after the integer division, 2000 / 950 gives
     * 2.105…, and DecimalFormat shows "2.11" followed by the resource suffix.
     */
    private void showMemoryInfo() {

        ActivityManager acm = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        acm.getMemoryInfo(mi);
        long availableMegs = mi.availMem / 1058576L;
        memorySize = Formatter.formatFileSize(getBaseContext(), mi.availMem);

        double availableGb = availableMegs / 950.00;
        String txRamFreeNow = getString(R.string.tx_ram_free_now);
        // The resource text becomes the suffix of the pattern, so it must not contain
        // DecimalFormat pattern characters such as 0, #, % or an unquoted apostrophe.
        DecimalFormat df = new DecimalFormat("0.00" + txRamFreeNow);
        String availableText = df.format(availableGb);
        // findViewById returns null if the layout lacks this view; the guard skips the update
        // instead of throwing.
        if (ramText != null) {
            ramText.setText(availableText);
        }
    }

    @Override
    public void onClick(View view) {
        // A tap at 5000 ms followed by one at 5600 ms is dropped, and one at 6100 ms is accepted.
        // Dropped taps do not move lastClickTime.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.btn_finish_rbwidg:
                    finish();
                    break;
            case R.id.btn_power_rbwidg:
                Intent intent = new Intent(RBWidAfter.this, RBActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                RBWidAfter.this.finish();
                    break;
            case R.id.btn_cc_rbwidg:
                openCleanerAndFinish();
                    break;
            case R.id.btn_bs_rbwidg:
                Intent intent2 = new Intent(RBWidAfter.this, BsOptActi.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                RBWidAfter.this.finish();
                    break;
            case R.id.btn_cd_rbwidg:
               Intent intent3 = new Intent(RBWidAfter.this, CDMain.class);
               intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
               startActivity(intent3);
               RBWidAfter.this.finish();
                break;
            case R.id.btn_home_rbwidg:
                Intent intent4 = new Intent(RBWidAfter.this, MainActivity.class);
                intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent4);
                RBWidAfter.this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The casts below must match the view types in rb_widg_after, or a ClassCastException is
        // thrown here.
        setContentView(R.layout.rb_widg_after);

        finishButton = (LinearLayout) findViewById(R.id.btn_finish_rbwidg);
        powerButton = (ImageView) findViewById(R.id.btn_power_rbwidg);
        ccButton = (ImageView) findViewById(R.id.btn_cc_rbwidg);
        bsButton = (ImageView) findViewById(R.id.btn_bs_rbwidg);
        cdButton = (ImageView) findViewById(R.id.btn_cd_rbwidg);
        homeButton = (LinearLayout) findViewById(R.id.btn_home_rbwidg);

        finishButton.setOnClickListener(this);
        powerButton.setOnClickListener(this);
        ccButton.setOnClickListener(this);
        bsButton.setOnClickListener(this);
        cdButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);

        // Bound before showMemoryInfo runs, so the RAM text is filled on the first display.
        ramText = (TextView) findViewById(R.id.tx_ram_rbwidg);

        showMemoryInfo();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The application context outlives this activity, so the stored reference stays valid
            // after finish().
            AppContext.context = getApplicationContext();
        }
    }
}
