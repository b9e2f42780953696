/*
 * Loads a full-screen interstitial ad using the unit id from the fb_inter string resource, and
 * shows it as soon as it finishes loading. Each call builds a fresh ad into the shared static
 * field, replacing any earlier one. A load failure appears as a long toast with the SDK's error
 * text.
 */
package maxapp.supermx.cleaner;

import android.content.Context;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class InterstitialAdHelper {

    private static InterstitialAd interstitialAd;



    public static void loadInterstitialAd(final Context context)
    {
        interstitialAd = new InterstitialAd(context, context.getResources().getString(R.string.fb_inter));
        interstitialAd.setAdListener(new InterstitialAdListener()
        {
            // Showing the ad from the load callback means it appears whenever loading completes,
            // with no separate show call needed from the caller.
            @Override
            public void onAdLoaded(Ad ad) {
                ((InterstitialAd) ad).show();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Toast.makeText(context, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }
}
