/*
 * Reports which kind of network is active when the test button is pressed. Each press vibrates for
 * 150 ms, then reads the active network from ConnectivityManager. It shows a toast and a status
 * image for Wi-Fi, for mobile data, or for no connection.
 */
package maxapp.supermx.cleaner.DT;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import maxapp.supermx.cleaner.R;

public class TESTWifiActivity extends AppCompatActivity {

    /**
     * Static, so the last result is shared by every instance of this activity; both flags are
     * rewritten only when a connected network exists.
     */
    private static boolean wifiConnected;
    private static boolean mobileConnected;
    ImageView statusImage;
    Button testButton;
    Animation fadeAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testwifi);
        statusImage = (ImageView) findViewById(R.id.imbv_wifi_mob_dt);
        // Neutral image shown until the first check runs.
        statusImage.setImageResource(R.mipmap.internet_circle_png);

        testButton = (Button) findViewById(R.id.btn_test_wifi_dt);
        bindTestButton();
        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_anim);
    }


    public void bindTestButton() {
        testButton.setOnClickListener(new TestClickListener());
    }

    private void checkConnectivity() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network, or one that is not connected, is reported as both being off.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            wifiConnected = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
            mobileConnected = activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;

            // A connected network of any other type leaves both flags false, so neither branch
            // runs: no toast appears and the image is unchanged.
            if (wifiConnected) {
                Toast.makeText(this, "Wifi is Working...", Toast.LENGTH_SHORT).show();

                statusImage.setImageResource(R.mipmap.wifi_ds_png);

            } else if (mobileConnected) {
                Toast.makeText(this, "Mobile Data Connection is Working", Toast.LENGTH_SHORT).show();

                statusImage.setImageResource(R.mipmap.mobile_network_png);
            }

        } else {
            Toast.makeText(this, "Both are OFF or Not Working", Toast.LENGTH_SHORT).show();
            statusImage.setImageResource(R.mipmap.internet_circle_red_png);
        }

    }

    /**
     * Named listener class so bindTestButton can attach it; it gives vibration feedback first and
     * then runs the check.
     */
    class TestClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(150);

            checkConnectivity();


        }
    }
}
