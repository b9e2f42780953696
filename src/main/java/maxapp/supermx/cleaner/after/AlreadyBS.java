/*
 * Shows a finished-state screen. onCreate hides the wave spinner straight away, shows the tick and
 * button rows, puts the shield drawable in the circle with a fade animation and requests a native
 * banner ad, which is built into native_banner_ad_container once it loads. A single click handler
 * serves all five buttons and drops any click within a second of the last accepted one. The two
 * home buttons return through onBackPressed; the others start SDActivity, RBActivity or DTMain
 * with NEW_TASK and CLEAR_TOP, then finish this activity.
 */
package maxapp.supermx.cleaner.after;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.Ad;

import java.util.ArrayList;
import java.util.List;

import maxapp.supermx.cleaner.DT.DTMain;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.RB.RBActivity;
import maxapp.supermx.cleaner.SDActivity;
import com.github.ybq.android.spinkit.style.Wave;

public class AlreadyBS extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout bannerAdView;
    /**
     * Reference to the current banner request; onAdLoaded returns early for any ad that is not
     * this exact object.
     */
    private NativeBannerAd nativeBannerAd;
    private ProgressBar progressWave;
    private RelativeLayout bannerAdContainer;

    LinearLayout tickLayout, buttonLayout;
    LinearLayout homeButton, moreButton, pboostButton, homeBigButton, dtButton;
    ImageView circleImage;
    Animation fadeAnimation;

    /**
     * Creates a banner for the fb_nativebanner placement and loads it; the banner UI is built only
     * in onAdLoaded, for the matching ad.
     */
    public void loadBannerAd() {

        nativeBannerAd = new NativeBannerAd(AlreadyBS.this, getString(R.string.fb_nativebanner));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Ignore callbacks for any ad other than the current one
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                nativeBannerAd.unregisterView();

                // Found again on each load, and each successful load appends a newly inflated
                // banner instead of replacing the old one.
                bannerAdContainer = findViewById(R.id.native_banner_ad_container);
                LayoutInflater inflater = LayoutInflater.from(AlreadyBS.this);
                // Inflating with attachToRoot false returns the banner's own root, so it has to be
                // added to the container explicitly on the next line.
                bannerAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, bannerAdContainer, false);
                bannerAdContainer.addView(bannerAdView);

                // Add the AdChoicesView
                RelativeLayout adChoicesContainer = bannerAdView.findViewById(R.id.ad_choices_container);
                // Here the AdChoices container is located inside the inflated banner, and the
                // AdChoices icon is inserted as its first child at index 0.
                AdChoicesView adChoicesView = new AdChoicesView(AlreadyBS.this, nativeBannerAd, true);
                adChoicesContainer.addView(adChoicesView, 0);

                // Create native UI using the ad metadata.
                TextView nativeAdTitle = bannerAdView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = bannerAdView.findViewById(R.id.native_ad_social_context);
                TextView sponsoredLabel = bannerAdView.findViewById(R.id.native_ad_sponsored_label);
                AdIconView nativeAdIcon = bannerAdView.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = bannerAdView.findViewById(R.id.native_ad_call_to_action);

                // Setting the Text
                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                // INVISIBLE keeps the button's layout space when the ad has no call to action.
                nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                // Title and call-to-action are the only clickable views; the icon view goes
                // separately to the SDK, which fills it.
                clickableViews.add(nativeAdCallToAction);

                // Register the ad view and clickable view
                nativeBannerAd.registerViewForInteraction(bannerAdView, nativeAdIcon, clickableViews);
            }

            // This callback and the three below are empty, so a failed load leaves the container
            // without a banner.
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
        nativeBannerAd.loadAd();

    }


    /**
     * Set to this activity during construction; onCreate uses it to load the fade animation.
     */
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_bs);

        progressWave = (ProgressBar) findViewById(R.id.ProbWave_alreadybs);
        // The spinkit Wave drawable becomes the bar's indeterminate animation, though the bar is
        // hidden later in this method.
        Wave drawableWave = new Wave();
        progressWave.setIndeterminateDrawable(drawableWave);

        tickLayout = (LinearLayout) findViewById(R.id.ly_tick_alreadyBs);
        // Hidden here and made visible again below, so the screen opens directly in its finished
        // state.
        tickLayout.setVisibility(View.GONE);

        circleImage = (ImageView) findViewById(R.id.img_circle_alreadybs);

        buttonLayout = (LinearLayout) findViewById(R.id.ly_btn_alreadybs);
        buttonLayout.setVisibility(View.GONE);

        homeButton = (LinearLayout) findViewById(R.id.btn_home_alreadybs);
        moreButton = (LinearLayout) findViewById(R.id.btn_more_alreadybs);
        pboostButton = (LinearLayout) findViewById(R.id.btn_pboost_alreadybs);
        homeBigButton = (LinearLayout) findViewById(R.id.btn_homebig_alreadybs);
        dtButton = (LinearLayout) findViewById(R.id.btn_dt_alreadybs);

        homeButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        pboostButton.setOnClickListener(this);
        homeBigButton.setOnClickListener(this);
        dtButton.setOnClickListener(this);

        // The completed look from here on: spinner gone, tick and buttons shown, shield image in
        // the circle.
        progressWave.setVisibility(View.GONE);
        tickLayout.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
        circleImage.setImageResource(R.drawable.circle_of_sheild_png);

        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_anim);
        circleImage.startAnimation(fadeAnimation);

        // The banner is requested on every creation, with no flag checked first.
        loadBannerAd();

    }

    /**
     * Time of the last accepted click, in elapsedRealtime milliseconds; starting at 0 lets the
     * first click through once the device has been up at least a second.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        // Ignore clicks within one second of the previous one
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        // Example: with lastClickTime at 5000, a click at 5600 gives 600 and is dropped, and one
        // at 6100 gives 1100 and is accepted and stored.
        lastClickTime = SystemClock.elapsedRealtime();

        // Stays null only on branches that return before addFlags is reached.
        Intent gotoIntent = null;
        switch (v.getId()) {
            case R.id.btn_home_alreadybs:
                // Both home buttons use the superclass back handling, without flags or an explicit
                // finish.
                super.onBackPressed();
                return;
            case R.id.btn_more_alreadybs:
                gotoIntent = new Intent(this, SDActivity.class);
                break;
            case R.id.btn_pboost_alreadybs:
                gotoIntent = new Intent(this, RBActivity.class);
                break;
            case R.id.btn_dt_alreadybs:
                gotoIntent = new Intent(this, DTMain.class);
                break;
            case R.id.btn_homebig_alreadybs:
                super.onBackPressed();
                return;
            default:
                // Other views are ignored, although lastClickTime has already been updated.
                return;
        }
        // CLEAR_TOP removes activities above an existing instance of the target in its task;
        // finish then closes this screen.
        gotoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(gotoIntent);
        finish();

    }


}
