/*
 * Hub screen that routes taps on its tool tiles to the app's feature activities, and shows a
 * native ad plus interstitial ads. onCreate binds every tile to the single onClick handler, hides
 * the task-manager tile from Android N up, starts one interstitial load and begins loading the
 * native ad. The native ad's listener inflates and fills the ad layout only once the ad arrives.
 * onClick ignores taps within a second of the last accepted one, then launches the activity for
 * the tapped tile. The home tile and the Back key both return to MainActivity and close this
 * screen.
 */
package maxapp.supermx.cleaner;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

import maxapp.supermx.cleaner.BS.BSMain;
import maxapp.supermx.cleaner.Battery.BatteryActivity;
import maxapp.supermx.cleaner.CC.CCjActivity;
import maxapp.supermx.cleaner.DT.DTMain;
import maxapp.supermx.cleaner.RB.RBActivity;
import maxapp.supermx.cleaner.appshare.AppShareMain;
import maxapp.supermx.cleaner.dinfo.DInfoActivity;
import maxapp.supermx.cleaner.tmanager.TaskManagerMainActivty;
import maxapp.supermx.cleaner.ui.ApMActivity;
import maxapp.supermx.cleaner.ui.MemoryCleanActivity;

public class SDActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The tiles are LinearLayouts used as buttons, and all of them share this activity as their
     * click listener.
     */
    LinearLayout appsShareButton, batterySaverButton, taskManagerButton, boosterButton, deviceInfoButton, batteryInfoButton, uninstallerButton, homeButton, statusButton, deviceTestingButton, pranksButton;
    /**
     * Time of the last accepted click on the elapsedRealtime clock, used by onClick to drop
     * repeated taps. It starts at zero, so the first tap passes.
     */
    private long lastClickTime = 0;

    /**
     * Kept in a field so the load callback can compare the delivered ad against the current one,
     * and so the views can be registered with it.
     */
    private NativeAd fbNativeAd;
    private LinearLayout adContainer;
    private LinearLayout adLayout;

    private void loadNativeAd() {
        // Create a NativeAd instance
        fbNativeAd = new NativeAd(this, getString(R.string.fb_native));
        // Set a listener to get notified when the ad has loaded
        fbNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Ignore callbacks for any ad other than the current one
                if (fbNativeAd == null || fbNativeAd != ad) {
                    return;
                }
                // Detaches any views registered earlier before the new layout is bound to this ad.
                fbNativeAd.unregisterView();

                // Find the LinearLayout in the layout XML
                adContainer = findViewById(R.id.native_ad_container);

                // Inflate the ad layout into the container
                LayoutInflater inflater = LayoutInflater.from(SDActivity.this);
                // Inflating with attachToRoot false and then adding the view explicitly keeps a
                // typed reference to the inflated LinearLayout for the lookups below.
                adLayout = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, adContainer, false);
                adContainer.addView(adLayout);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                // Index 0 puts the AdChoices view first in its container.
                AdChoicesView adChoicesView = new AdChoicesView(SDActivity.this, fbNativeAd, true);
                adChoicesContainer.addView(adChoicesView, 0);

                // Find the AdIcon image view
                AdIconView nativeAdIcon = adLayout.findViewById(R.id.native_ad_icon);

                // Find the AdTitle textview
                TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);

                // Find the AdMedia view
                MediaView nativeAdMedia = adLayout.findViewById(R.id.native_ad_media);

                // Find the Ad social context textview
                TextView nativeAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);

                // Find the AdBody textview
                TextView nativeAdBody = adLayout.findViewById(R.id.native_ad_body);

                // Find the sponsored label textview
                TextView sponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);

                // Find the Ad Call to Action button
                Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
                nativeAdBody.setText(fbNativeAd.getAdBodyText());
                nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext());

                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                nativeAdCallToAction.setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
                sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());


                // Create a list of clickable views
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);


                // Register the Title and CTA button to listen for clicks.
                fbNativeAd.registerViewForInteraction(adLayout, nativeAdMedia, nativeAdIcon, clickableViews);

            }


            // Load failures are ignored, so on error the ad container stays as the layout defines
            // it.
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });
        // The load runs asynchronously. All the view work happens in the listener above when it
        // completes.
        fbNativeAd.loadAd();

    }

    /**
     * Opens the Play Store page of the pranks app, or falls back to the website if Play Store is not available.
     */
    private void openPrankAppStore() {
        // Both URIs carry the same package id. Only the target changes, from the store app's
        // market scheme to the web page.
        try {
            // Attempt to open the Play Store app directly
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.love.prank")));
        } catch (ActivityNotFoundException anfe) {
            // Play Store app is not available, open the web browser instead
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.love.prank")));
        }
    }


    @Override
    public void onClick(View view) {
        // Example: a tap at 5400 ms after one accepted at 5000 ms gives a difference of 400, which
        // is below 1000, so it is dropped without updating lastClickTime. A tap at 6100 ms passes
        // and becomes the new reference.
        if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000) {
            return;
        }
        this.lastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.btn_uninstaller_sdone:
                startActivity(new Intent(this, ApMActivity.class));
                return;
            case R.id.btn_device_info_sdone:
                startActivity(new Intent(this, DInfoActivity.class));
                return;
            case R.id.btn_booster_sdone:
                // Only the booster and battery-info tiles trigger an interstitial. The load is
                // asynchronous, so the next activity starts without waiting for it.
                InterstitialAdHelper.loadInterstitialAd(this);
                startActivity(new Intent(this, RBActivity.class));
                return;
            case R.id.btn_battery_info_sdone:
                InterstitialAdHelper.loadInterstitialAd(this);
                startActivity(new Intent(this, BatteryActivity.class));
                return;
            case R.id.btn_apps_share_sdone:
                startActivity(new Intent(this, AppShareMain.class));
                return;
            case R.id.btn_battery_saver_sdone:
                startActivity(new Intent(this, BSMain.class));
                return;
            case R.id.btn_status_sdone:
                startActivity(new Intent(this, CCjActivity.class));
                return;
            case R.id.btn_device_testing_sdone:
                startActivity(new Intent(this, DTMain.class));
                return;
            case R.id.btn_task_manager_sdone:
                // API levels above KitKat open MemoryCleanActivity; KitKat and lower open
                // TaskManagerMainActivty. From Android N up, the tile is hidden in onCreate.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    startActivity(new Intent(this, MemoryCleanActivity.class));
                    return;
                } else {
                    startActivity(new Intent(this, TaskManagerMainActivty.class));
                    return;
                }
            case R.id.btn_home_sdone:
                Intent homeIntent = new Intent(this, MainActivity.class);
                // CLEAR_TOP removes any activities above an existing MainActivity in the task
                // instead of stacking a new copy on top, and finish then closes this screen as
                // well.
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(homeIntent);
                finish();
                return;
            case R.id.btn_pranks_sd:
                openPrankAppStore();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, which would otherwise
        // find nothing.
        setContentView(R.layout.activity_sd);

        // An interstitial load starts as soon as the screen opens, independent of any tile tap.
        InterstitialAdHelper.loadInterstitialAd(this);

        appsShareButton = (LinearLayout) findViewById(R.id.btn_apps_share_sdone);
        batterySaverButton = (LinearLayout) findViewById(R.id.btn_battery_saver_sdone);
        taskManagerButton = (LinearLayout) findViewById(R.id.btn_task_manager_sdone);
        boosterButton = (LinearLayout) findViewById(R.id.btn_booster_sdone);
        deviceInfoButton = (LinearLayout) findViewById(R.id.btn_device_info_sdone);
        batteryInfoButton = (LinearLayout) findViewById(R.id.btn_battery_info_sdone);
        uninstallerButton = (LinearLayout) findViewById(R.id.btn_uninstaller_sdone);
        homeButton = (LinearLayout) findViewById(R.id.btn_home_sdone);
        statusButton = (LinearLayout) findViewById(R.id.btn_status_sdone);
        deviceTestingButton = findViewById(R.id.btn_device_testing_sdone);
        pranksButton = findViewById(R.id.btn_pranks_sd);


        appsShareButton.setOnClickListener(this);
        batterySaverButton.setOnClickListener(this);
        taskManagerButton.setOnClickListener(this);
        boosterButton.setOnClickListener(this);
        deviceInfoButton.setOnClickListener(this);
        batteryInfoButton.setOnClickListener(this);
        uninstallerButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        statusButton.setOnClickListener(this);
        deviceTestingButton.setOnClickListener(this);
        pranksButton.setOnClickListener(this);


        // From Android N up, the task-manager tile is removed from the layout, so its onClick
        // branch is not reached through the tile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            taskManagerButton.setVisibility(View.GONE);
        }

        // Called last, after the layout that holds the ad container has been set.
        loadNativeAd();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back goes to MainActivity the same way as the home tile.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent homeIntent = new Intent(this, MainActivity.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeIntent);
            finish();
        }
        // After the Back branch, the key still goes to super.onKeyDown. Any other key goes
        // straight to it.
        return super.onKeyDown(keyCode, keyEvent);
    }
}
