/*
 * Runs a single five-second vibration as soon as the screen is created and has no controls; each
 * time the activity is created again, it vibrates again.
 */
package maxapp.supermx.cleaner.DT;

import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;

import maxapp.supermx.cleaner.R;

public class VibraTestActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vibra_test);


        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        v.vibrate(5000);
    }



}
