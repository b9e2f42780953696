/*
 * Displays the activity_black_screen_test layout with no other logic; in this document it is
 * opened only by DTMain.startTouchTest, from the black-screen button.
 */
package maxapp.supermx.cleaner.DT;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import maxapp.supermx.cleaner.R;

public class BlackScreenTestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_screen_test);
    }
}
