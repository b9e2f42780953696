/*
 * Shows the device's free memory on a screen with two exits. onCreate binds the activity_after_rbi
 * views, wires the back and more listeners, writes a scaled memory figure into junkText through
 * updateRamInfo and, if LinkConstants.showAds is on, requests a native ad whose UI is assembled
 * only in the load callback. Back navigation, by button or by hardware key, goes to MainActivity,
 * and the more button goes to SDActivity. Both paths use NEW_TASK and CLEAR_TOP and finish this
 * activity.
 */
package maxapp.supermx.cleaner.after;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.Ad;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import maxapp.supermx.cleaner.MainActivity;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.SDActivity;
import maxapp.supermx.cleaner.LinkConstants;

public class AfterRBiMax extends AppCompatActivity {

    /**
     * Compared by identity in onAdLoaded, so only the most recently created request builds UI.
     */
    private NativeAd nativeAd;
    LinearLayout backButton, moreButton;
    TextView junkText;
    String availMemText;
    /**
     * Null until the first successful load assigns them.
     */
    private LinearLayout adView, adContainer;


    private void loadNativeAd() {
        nativeAd = new NativeAd(AfterRBiMax.this, getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Ignore callbacks for any ad other than the current one
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container

                nativeAd.unregisterView();

                // Looked up again on each load; every loaded ad adds another child view to this
                // container.
                adContainer = findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(AfterRBiMax.this);
                // Add the Native Ad View to your ad container
                adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, adContainer, false);
                // The inflate call above does not attach, so the ad root is added here by hand.
                adContainer.addView(adView);

                // Add the AdChoicesView
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                // This container is searched in the activity layout rather than in adView, and
                // index 0 makes the AdChoices icon its first child.
                AdChoicesView adChoicesView = new AdChoicesView(AfterRBiMax.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView, 0);

                // Create native UI using the ad metadata.
                AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // When there is no call to action, the button becomes INVISIBLE and still takes up
                // its space.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // The title and call-to-action are the clickable views; media and icon go to the
                // SDK as their own arguments.
                nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
            }

            // Errors, clicks, impressions and media downloads are not handled, so a failed load
            // simply shows no ad.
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
        nativeAd.loadAd();
    }


    private void updateRamInfo() {
        ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        availMemText = Formatter.formatFileSize(getBaseContext(), memoryInfo.availMem);
        // The result is divided by 950 again in the format call below.
        double freeRamAfter = memoryInfo.availMem / 1058576;
        // Two fixed decimals, followed by the tx_ram_free_now text, which forms the pattern's
        // suffix.
        DecimalFormat f = new DecimalFormat(("0.00" + getString(R.string.tx_ram_free_now)));
        // Without a bound junkText only availMemText is updated.
        if (junkText != null) {
            junkText.setText(f.format(freeRamAfter / 950));
        }
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            goToMain();
        }
    }

    /**
     * Sends the more button to SDActivity, clearing and finishing the same way goToMain does.
     */
    class MoreClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intend = new Intent(AfterRBiMax.this, SDActivity.class);
            intend.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intend);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_rbi);

        // Bound before updateRamInfo runs, which depends on it to show the figure.
        junkText = findViewById(R.id.tx_junk_afterrbi);

        backButton = findViewById(R.id.btn_back_afterrbi);
        backButton.setOnClickListener(new BackClickListener());

        moreButton = findViewById(R.id.btn_more_rbi);
        moreButton.setOnClickListener(new MoreClickListener());

        updateRamInfo();

        if (LinkConstants.showAds) {
            loadNativeAd();
        }

    }

    /**
     * After goToMain starts MainActivity, the key event is still handed to the superclass and its
     * result returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goToMain();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With CLEAR_TOP, activities above an existing MainActivity in its task are removed; finish
     * then closes this screen.
     */
    private void goToMain() {
        Intent intend = new Intent(this, MainActivity.class);
        intend.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intend);
        finish();
    }
}
