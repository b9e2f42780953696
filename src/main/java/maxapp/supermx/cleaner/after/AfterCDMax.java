/*
 * Screen that keeps an image rotating with a slow animation and, when LinkConstants.showAds is
 * set, requests one Facebook native ad and builds its view once it loads. Both the back row and
 * the hardware back key open MainActivity with NEW_TASK and CLEAR_TOP and then finish. The ad
 * fields are filled only in onAdLoaded, and the other listener methods are empty, so a failed load
 * leaves the ad container empty.
 */
package maxapp.supermx.cleaner.after;

import android.content.Intent;
import android.os.Bundle;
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

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.Ad;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

import maxapp.supermx.cleaner.LinkConstants;
import maxapp.supermx.cleaner.MainActivity;
import maxapp.supermx.cleaner.R;

public class AfterCDMax extends AppCompatActivity {
    ImageView snowImage;
    Animation rotateAnimation;
    LinearLayout backButton;
    private  LinearLayout adView;//自定义原生广告根布局
    /**
     * The latest request; onAdLoaded ignores any Ad that is not this object.
     */
    private NativeAd nativeAd;
    private LinearLayout adContainer;//原生广告容器

    class BackClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            goToMain();
        }
    }

    ///加载原生广告
    private void loadNativeAd() {
        // The placement id comes from the fb_native string resource.
        nativeAd = new NativeAd(this, getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // 只处理当前请求的广告
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

                // Clears any earlier registration before registerViewForInteraction is called
                // again below.
                nativeAd.unregisterView();
                // Add the Ad view into the ad container.
                adContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(AfterCDMax.this);
                // Inflate the Ad view.
                adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, adContainer, false);
                adContainer.addView(adView);

                // Create native UI using the ad metadata.
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(AfterCDMax.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView, 0);

                // Set the Text.
                AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // INVISIBLE keeps the button's space in the layout when the ad has no call to
                // action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Register the Ad view and its sub views with the provided NativeAd object.
                List<View> adViewList = new ArrayList<>();
                adViewList.add(nativeAdTitle);
                adViewList.add(nativeAdCallToAction);
                //注册添加的布局
                nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, adViewList);


            }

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

    private void goToMain()
    {
        Intent intent =new Intent(AfterCDMax.this,MainActivity.class);
        // CLEAR_TOP finishes any activities above an existing MainActivity in its task before
        // finish() removes this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_cd);
        //cd view
        snowImage=(ImageView)findViewById(R.id.img_snow_aftercd);
        // The animation loaded here is started once in onCreate and runs on snowImage.
        rotateAnimation= AnimationUtils.loadAnimation(this,R.anim.rotaion_anim_slow);
        snowImage.startAnimation(rotateAnimation);
        backButton=(LinearLayout)findViewById(R.id.btn_back_aftercd);
        backButton.setOnClickListener(new BackClickListener());
        // With showAds false, no NativeAd is created and nativeAd stays null.
        if(LinkConstants.showAds){
            loadNativeAd();
        }
    }








    //重写原生返回键功能
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        // super.onKeyDown still runs after goToMain, so the default back handling also sees the
        // key.
        if (keyCode==KeyEvent.KEYCODE_BACK)
        {
            goToMain();
        }
        return super.onKeyDown(keyCode, event);
    }

}
