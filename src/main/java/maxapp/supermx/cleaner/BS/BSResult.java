/*
 * Shows the screen that follows a battery optimization run. It animates the main layout and a
 * shield image and offers shortcuts to the display, Bluetooth, Wi-Fi, data usage and battery usage
 * system screens. On every onStart it re-reads the active network and the Bluetooth state and
 * shows only the matching shortcuts, so returning from a settings screen refreshes them. When
 * LinkConstants.showAds is set, a native ad is requested and, once loaded, inflated into the ad
 * container. The back key and the up arrow both return to MainActivity, clearing the activities
 * above it, and close this screen.
 */
package maxapp.supermx.cleaner.BS;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

import maxapp.supermx.cleaner.LinkConstants;
import maxapp.supermx.cleaner.MainActivity;
import maxapp.supermx.cleaner.R;

public class BSResult extends AppCompatActivity implements View.OnClickListener{
    /**
     * Loaded in onCreate: the translation runs on the main layout and the fade on the circle
     * image.
     */
    Animation transAnimation, fadeAnimation;
    LinearLayout mainLayout,bluetoothLayout, mobileDataLayout, wifiLayout;
    /**
     * The two display settings buttons behave the same; each opens the system display settings.
     */
    Button displaySettingsButton, bluetoothButton, wifiSettingsButton,
            mobileDataButton, displaySettingsAltButton, batteryUsageButton;
    private LinearLayout nativeAdLayout;
    private LinearLayout adContainer;
    /**
     * Kept in a field so the load callback can confirm that it belongs to this request.
     */
    private NativeAd nativeAd;
    ImageView circleImage;
    private long lastClickTime = 0L;
    /**
     * Static, so the last detected network type is shared by all instances of this screen; both
     * values are rewritten only when a connected network is found.
     */
    private static boolean wifiConnected, mobileConnected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables the up arrow, which is handled in onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.acti_bs_result);
        displaySettingsButton = findViewById(R.id.btn_display_settings_aa_ps);
        displaySettingsAltButton = findViewById(R.id.btn_display_settings_bb_psr);
        bluetoothButton = findViewById(R.id.btn_bluetooth_set_psr);
        wifiSettingsButton = findViewById(R.id.btn_wifi_set_psr);
        mobileDataButton = findViewById(R.id.btn_mobile_data_psr);
        batteryUsageButton = findViewById(R.id.btn_btryusage_bsr);
        displaySettingsButton.setOnClickListener(this);
        displaySettingsAltButton.setOnClickListener(this);
        bluetoothButton.setOnClickListener(this);
        wifiSettingsButton.setOnClickListener(this);
        mobileDataButton.setOnClickListener(this);
        batteryUsageButton.setOnClickListener(this);
        bluetoothLayout = findViewById(R.id.layout_bluetooth_psr);
        mobileDataLayout = findViewById(R.id.layout_mobiledata_psr);
        wifiLayout = findViewById(R.id.layout_wifi_psr);
        mainLayout = findViewById(R.id.layout_main_psr);
        transAnimation = AnimationUtils.loadAnimation(this, R.anim.trans_main_layout);
        mainLayout.startAnimation(transAnimation);
        circleImage = findViewById(R.id.img_circle_psr);
        circleImage.setImageResource(R.drawable.circle_of_sheild_png);
        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_anim);
        circleImage.startAnimation(fadeAnimation);
        // The ad is requested only when the app-wide flag is on.
        if (LinkConstants.showAds){
            loadNativeAd();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any other key goes straight to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent backIntent = new Intent(this, MainActivity.class);
            // CLEAR_TOP removes the activities above an existing MainActivity in the task, and
            // finish closes this one, so back lands on the main screen instead of returning to the
            // optimizer.
            backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(backIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onSupportNavigateUp() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        return true;
    }


    @Override
    public void onClick(View view) {
        // Ignore clicks that come within one second of the previous one
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000) {
            return;
        }else {
            lastClickTime = SystemClock.elapsedRealtime();
        }
        // Each button id maps to one system screen; any other id is ignored.
        switch (view.getId()){
            case R.id.btn_display_settings_aa_ps:
                openDisplaySettings();
                break;
            case R.id.btn_display_settings_bb_psr:
                openDisplaySettings();
                break;
            case R.id.btn_bluetooth_set_psr:
                openBluetoothSettings();
                break;
            case R.id.btn_wifi_set_psr:
                openWifiSettings();
                break;
            case R.id.btn_mobile_data_psr:
                openDataUsage();
                break;
            case R.id.btn_btryusage_bsr:
                // Opens the system power usage summary directly, with no fallback, unlike the data
                // usage shortcut.
                Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                startActivity(intent);
                break;
        }
    }

    private void updateBluetoothVisibility(){
        // The Bluetooth shortcut is shown only while Bluetooth is enabled; a device without it has
        // no default adapter.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()){
            bluetoothLayout.setVisibility(View.VISIBLE);
        }else {
            bluetoothLayout.setVisibility(View.GONE);
        }
    }

    private void updateNetworkLayouts(){
        // Both shortcuts start hidden, so they stay hidden when there is no active network or it
        // is not connected.
        wifiLayout.setVisibility(View.GONE);
        mobileDataLayout.setVisibility(View.GONE);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()){
            // A network has a single type, so at most one flag is true; for example, Wi-Fi sets
            // wifiConnected true and mobileConnected false, and only the Wi-Fi shortcut appears.
            wifiConnected = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
            mobileConnected = activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
            if (wifiConnected){
                wifiLayout.setVisibility(View.VISIBLE);
            }else if (!wifiConnected && !mobileConnected){
                wifiLayout.setVisibility(View.GONE);
                mobileDataLayout.setVisibility(View.GONE);
                return;
            }
            // Also reached for Wi-Fi, where it is false, so the mobile shortcut stays hidden.
            if (mobileConnected){
                mobileDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void openDisplaySettings(){
        startActivity(new Intent(Settings.ACTION_DISPLAY_SETTINGS));
    }

    private void openBluetoothSettings(){
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        startActivity(intent);
    }

    private void openWifiSettings(){
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    private void openDataUsage(){
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // The activity is addressed by class name inside the system Settings package, so this only
        // opens where that activity exists; elsewhere a toast says so.
        intent.setComponent(new ComponentName("com.android.settings","com.android.settings.Settings$DataUsageSummaryActivity"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Data usage settings are not available", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadNativeAd(){
        // The placement id comes from the fb_native string resource.
        nativeAd = new NativeAd(this, getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad other than the one held in the field.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Clears any earlier registration before the new layout is registered for
                // interaction.
                nativeAd.unregisterView();
                adContainer = findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(BSResult.this);
                // Inflated with attachToRoot false and then added explicitly, so the container's
                // layout params apply and the view is added only once.
                nativeAdLayout = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, adContainer, false);
                adContainer.addView(nativeAdLayout);
                // Found through the activity, so this id is expected to exist once the ad layout
                // is added; the AdChoices view is inserted first, at index 0.
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(BSResult.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView, 0);

                AdIconView nativeAdIcon = nativeAdLayout.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = nativeAdLayout.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = nativeAdLayout.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = nativeAdLayout.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = nativeAdLayout.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = nativeAdLayout.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = nativeAdLayout.findViewById(R.id.native_ad_call_to_action);
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // Uses INVISIBLE rather than GONE, so the button keeps its space when the ad has
                // no call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                // Only the title and the call-to-action button are registered as clickable; the
                // media and icon views are passed separately.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                nativeAd.registerViewForInteraction(nativeAdLayout, nativeAdMedia, nativeAdIcon, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        // Loading is asynchronous; the views are built only inside onAdLoaded.
        nativeAd.loadAd();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, not only the first, so coming back from Wi-Fi or Bluetooth
        // settings updates which shortcuts show.
        updateNetworkLayouts();
        updateBluetoothVisibility();
    }
}
