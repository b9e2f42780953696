/*
 * Fills a frame with solid red, green or blue so the display's colours can be checked. The frame
 * starts hidden and is raised above its sibling views; each accepted click on one of the three
 * buttons shows it with that button's colour, and clicks within one second of the last accepted
 * one are ignored.
 */
package maxapp.supermx.cleaner.DT;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import maxapp.supermx.cleaner.R;

public class RGBTestActivity extends AppCompatActivity implements View.OnClickListener {

    FrameLayout colorView;
    Button redButton,greenButton,blueButton;

    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rgbtest);
        colorView = (FrameLayout) findViewById(R.id.frame_lyout_rgb_dt);
        colorView.setVisibility(View.GONE);
        // Moved to the top of its parent's drawing order so, once shown, it covers the sibling
        // buttons.
        colorView.bringToFront();

        redButton=(Button) findViewById(R.id.RED);
        greenButton=(Button) findViewById(R.id.GREEN);
        blueButton=(Button) findViewById(R.id.BLUE);

        redButton.setOnClickListener(this);
        greenButton.setOnClickListener(this);
        blueButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Preventing multiple clicks, using threshold of 1 second

        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
            return;
        }
        // Only accepted clicks update the stamp, so a burst of rapid taps produces at most one
        // colour change per second.
        lastClickTime = SystemClock.elapsedRealtime();


            // Once any colour has been chosen the frame stays visible; later clicks only change
            // its colour.
            switch(v.getId())
            {
                case R.id.RED:
                    colorView.setVisibility(View.VISIBLE);
                    colorView.setBackgroundColor(getResources().getColor(R.color.red_color));

                    break;

                case R.id.GREEN:
                    colorView.setVisibility(View.VISIBLE);
                    colorView.setBackgroundColor(getResources().getColor(R.color.green_color));

                    break;

                case R.id.BLUE:
                    colorView.setVisibility(View.VISIBLE);
                    colorView.setBackgroundColor(getResources().getColor(R.color.blue_color));
                    break;

            }



    }


}
