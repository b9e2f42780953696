/*
 * Shows the device screen size and opens a web search for wallpapers of that size in the browser.
 * The size appears as width, "x" and height, using raw integers on API 18 and below and DeviceInfo
 * labels on newer versions; the search query follows the same rule and adds " Wallpapers". Clicks
 * on the search button are debounced to one per second.
 */
package maxapp.supermx.cleaner.wallpaperadviser;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.dinfo.DeviceInfo;

public class WallpaperAdviserActivityMAx extends AppCompatActivity implements View.OnClickListener {

    Button searchButton;
    DeviceInfo screenInfo;
    /**
     * Elapsed-realtime millis of the last accepted click; 0 lets the first click through.
     */
    private long lastClickTime = 0;
    private String searchSuffix = " Wallpapers";
    private String separator = "x";

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow acts like the back key and does not navigate to a parent activity.
        super.onBackPressed();
        return true;
    }

    public void showScreenSize() {
        //string for phones with system less or equal than jelly bean mr2
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            TextView txtScreenSize = (TextView) findViewById(R.id.txt_screen_width_wa);
            txtScreenSize.setText(Integer.toString(screenInfo.getWidth())
                    + separator +
                    Integer.toString(screenInfo.getHeight()));
        } else {
            TextView txtScreenSize = (TextView) findViewById(R.id.txt_screen_width_wa);
            txtScreenSize.setText(screenInfo.getWidthLabel(this) + separator + screenInfo.getHeightLabel(this));
        }
    }

    @Override
    public void onClick(View closeDrawer) {

        // Clicks within 1000 ms of the last accepted one are dropped; e.g. accepted at 5000,
        // ignored at 5600, accepted at 6100, since the time is updated only when a click passes.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }

        lastClickTime = SystemClock.elapsedRealtime();

        switch (closeDrawer.getId()) {
            case R.id.btn_get_search_wa:
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // For a 480 by 800 screen the query becomes "480x800 Wallpapers".
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/search?q=" + Integer.toString(screenInfo.getWidth()) + separator + Integer.toString(screenInfo.getHeight()) + searchSuffix));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/search?q=" + screenInfo.getWidthLabel(this) + separator + screenInfo.getHeightLabel(this) + searchSuffix));
                    startActivity(intent);
                }
            // The search case reaches this return by fall-through, which just ends the method.
            default:
                return;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_wallpaper_adviser);

        screenInfo = new DeviceInfo(this);
        searchButton = (Button) findViewById(R.id.btn_get_search_wa);
        searchButton.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so the size text is refilled whenever the activity returns to
        // the foreground.
        showScreenSize();
    }
}
