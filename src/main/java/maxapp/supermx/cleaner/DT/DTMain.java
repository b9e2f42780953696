/*
 * Hub screen for the device tests. Seven buttons share one click handler that drops taps within a
 * second of the last accepted one and then opens a test activity, while a native banner ad is
 * requested on creation and placed in its container once it loads. The microphone test goes
 * through EasyPermissions first: with RECORD_AUDIO already held it starts at once, otherwise a
 * request is made and the system answer is forwarded so the granted callback can start it. Which
 * activity each button opens is set by the onClick switch together with the start method each case
 * calls.
 */
package maxapp.supermx.cleaner.DT;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

import maxapp.supermx.cleaner.DT.touch.TouchMainActivity;
import maxapp.supermx.cleaner.R;

import pub.devrel.easypermissions.EasyPermissions;

public class DTMain extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    Button wifiTestButton;
    Button rgbTestButton;
    Button speakersTestButton;
    Button blackTestButton;
    Button touchTestButton;
    Button vibrationTestButton;
    Button micTestButton;
    /**
     * Permissions checked before the microphone test is opened; request code 111 is used when
     * asking for them.
     */
    private String[] PERMISSIONS ={Manifest.permission.RECORD_AUDIO};
    /**
     * The ad currently being loaded; onAdLoaded compares the delivered ad against it, so callbacks
     * for any other ad instance are dropped.
     */
    private NativeBannerAd nativeBannerAd;
    private RelativeLayout adContainer;
    private LinearLayout nativeAdView;
    /**
     * Elapsed-realtime stamp of the last accepted click, shared by all seven buttons, so a tap on
     * one button also blocks taps on every other button for one second.
     */
    private long lastClickTime = 0;

    //******************* ACTIONS ********************************

    private void startBlackScreenTest() {
        // Opens MicrophoneTestActivity directly when RECORD_AUDIO is already held; otherwise
        // EasyPermissions shows the rationale and asks, and the answer returns through
        // onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            startActivity(new Intent(this, MicrophoneTestActivity.class));
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_mic), 111, PERMISSIONS);
        }

    }

    private void startWifiTest() {
        Intent wifiTestIntent= new Intent(this,TESTWifiActivity.class);
        startActivity(wifiTestIntent);
    }

    private void startRgbTest() {
        Intent rgbTestIntent = new Intent(this, RGBTestActivity.class);
        startActivity(rgbTestIntent);
    }

    private void startSpeakersTest() {
        Intent speakersTestIntent= new Intent(this,SpeakersTestActivity.class);
        startActivity(speakersTestIntent);
    }

    private void startTouchTest() {
        // Opens BlackScreenTestActivity; onClick reaches this from the black-screen button.
        Intent touchTestIntent= new Intent(this,BlackScreenTestActivity.class);
        startActivity(touchTestIntent);
    }

    private void startVibraTest() {
        // Opens TouchMainActivity; onClick reaches this from the touch button.
        Intent vibrationTestIntent= new Intent(this, TouchMainActivity.class);
        startActivity(vibrationTestIntent);
    }

    private void startMicTest() {
        // Opens VibraTestActivity; onClick reaches this from the vibration button.
        Intent micTestIntent= new Intent(this, VibraTestActivity.class);
        startActivity(micTestIntent);
    }

    /**
     * Called by EasyPermissions after a grant; the request code and list are not checked because
     * 111 is the only request made here, and the microphone test opens.
     */
    @Override
    public void onPermissionsGranted(int i, List<String> list) {
        Intent test = new Intent(this, MicrophoneTestActivity.class);
        startActivity(test);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d("DTMain", "onPermissionsDenied:" + requestCode + ":" + perms.size());
        EasyPermissions.somePermissionPermanentlyDenied(this, perms);
    }

    /**
     * The action-bar up arrow enabled in onCreate acts like the back button and returns to the
     * previous screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        return true;
    }

    //*********************** NATIVE BANNER AD ************************
    public void loadNativeBannerAd() {
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, this.getString(R.string.fb_nativebanner));
        // Set before loadAd at the end of this method, so the result of that request is delivered
        // to this listener.
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Ignore callbacks for an ad other than the current one
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate NativeBannerAd into container
                nativeBannerAd.unregisterView();
                // Each successful load adds a fresh native_banner_ad_unit view to
                // native_banner_ad_container; the container is passed as parent only for layout
                // params, with attachToRoot false, so addView does the attaching.
                adContainer = (RelativeLayout) findViewById(R.id.native_banner_ad_container);
                LayoutInflater inflater = LayoutInflater.from(DTMain.this);
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, adContainer, false);
                adContainer.addView(nativeAdView);

                // Add the AdChoices icon
                RelativeLayout adChoicesContainer = (RelativeLayout) nativeAdView.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(DTMain.this, nativeBannerAd, true);
                // Index 0 puts the AdChoices icon before any other child of its container.
                adChoicesContainer.addView(adChoicesView, 0);

                // Create native UI using the ad metadata.
                TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView sponsoredLabel = (TextView) nativeAdView.findViewById(R.id.native_ad_sponsored_label);
                AdIconView nativeAdIconView = (AdIconView) nativeAdView.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text
                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                // Only the title and the call-to-action button react to taps; the whole
                // nativeAdView and the icon view are still handed to the ad in the next call.
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);

                Log.d("DTMain", "Native ad is loaded and ready to be displayed!");
            }


            // A failed load only logs; the container stays empty and no new request is made.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("DTMain", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("DTMain", "Native ad impression logged!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("DTMain", "Native ad clicked!");

            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Ad assets downloaded callback
                Log.e("DTMain", "Native ad finished downloading all assets.");
            }
        });

        // Request an ad
        nativeBannerAd.loadAd();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enables the up arrow that onSupportNavigateUp handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_dtmain);
        wifiTestButton = (Button) findViewById(R.id.btn_test_wifi_dtt);
        rgbTestButton = (Button) findViewById(R.id.btn_rgb_test_dt);
        speakersTestButton = (Button) findViewById(R.id.btn_speakers_test_dt);
        blackTestButton = (Button) findViewById(R.id.btn_black_test_dt);
        touchTestButton = (Button) findViewById(R.id.btn_touch_dt);
        vibrationTestButton = (Button) findViewById(R.id.btn_vibration_dt);
        micTestButton = (Button) findViewById(R.id.btn_test_mic_dt);

        //*****************  addEventsList *****************
        wifiTestButton.setOnClickListener(this);
        // Every button uses this activity as its listener, so onClick tells them apart by view id.
        rgbTestButton.setOnClickListener(this);
        speakersTestButton.setOnClickListener(this);
        blackTestButton.setOnClickListener(this);
        touchTestButton.setOnClickListener(this);
        vibrationTestButton.setOnClickListener(this);
        micTestButton.setOnClickListener(this);

        //******************** NB ************************
        loadNativeBannerAd();


    }

    /**
     * Passes the system's permission answer on to EasyPermissions, which then calls
     * onPermissionsGranted or onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Preventing multiple clicks, using threshold of 1 second

        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        // Only accepted clicks move the stamp: a tap at 5000 ms is accepted, one at 5600 ms is
        // dropped without updating it, and the next is accepted from 6000 ms on.
        lastClickTime = SystemClock.elapsedRealtime();


        // The touch, vibration, mic and black-screen ids call startVibraTest, startMicTest,
        // startBlackScreenTest and startTouchTest, so follow those methods to see which screen
        // each button opens.
        switch (v.getId()) {
            case R.id.btn_test_wifi_dtt:

                startWifiTest();
                break;
            case R.id.btn_speakers_test_dt:
                startSpeakersTest();


                break;

            case R.id.btn_touch_dt:

                startVibraTest();
                break;

            case R.id.btn_vibration_dt:

                startMicTest();
                break;

            case R.id.btn_test_mic_dt:
                startBlackScreenTest();
                break;

            case R.id.btn_black_test_dt:
                startTouchTest();
                break;

            case R.id.btn_rgb_test_dt:
                startRgbTest();
                break;

        }

    }


}
