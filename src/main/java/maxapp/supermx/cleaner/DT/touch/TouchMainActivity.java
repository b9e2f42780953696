/*
 * Activity whose whole screen is the touch_mainactivity layout.
 */
package maxapp.supermx.cleaner.DT.touch;

import android.app.Activity;
import android.os.Bundle;

import maxapp.supermx.cleaner.R;

public class TouchMainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.touch_mainactivity);
	}
}
