/*
 * Dashboard screen that shows RAM and internal-storage usage, displays a native banner ad when one
 * loads, and routes taps on eight views to feature screens. onCreateView binds the views, wires
 * their clicks to onClick, starts the native ad request and creates the interstitial. onStart then
 * refreshes the RAM and storage readouts each time the fragment starts, which relies on those
 * views already being bound. onClick applies a one-second debounce and dispatches by view id. The
 * battery saver and file scan entries share one interstitial: they may show it first and open
 * their screen only when it is dismissed.
 */
package maxapp.supermx.cleaner.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.InterstitialAdListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import maxapp.supermx.cleaner.BS.BSMain;
import maxapp.supermx.cleaner.CC.CCActivity;
import maxapp.supermx.cleaner.FS.FSActivity;
import maxapp.supermx.cleaner.InterstitialAdHelper;
import maxapp.supermx.cleaner.ui.JunkCleanActivity;
import maxapp.supermx.cleaner.LinkConstants;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.RB.RBActivity;
import maxapp.supermx.cleaner.RB.RBProActi;
import maxapp.supermx.cleaner.storage.StorageBytes;
import maxapp.supermx.cleaner.storage.StorageMegabytes;
import maxapp.supermx.cleaner.ui.ApMActivity;
import maxapp.supermx.cleaner.util.AppContext;

public class HomeFragment extends Fragment implements View.OnClickListener {

    ImageView ramBoosterButton, cacheCleanerButton, batterySaverButton, fileManagerButton, appManagerButton, statusButton;
    RelativeLayout boostRamLayout, clearCacheLayout;
    ProgressBar storageProgressBar, ramProgressBar;
    private TextView freeRamText, totalStorageText, freeStorageText, usedStoragePercentText, totalRamText, usedRamPercentText;


    /**
     * One instance is created per onCreateView and shared by the battery saver and file scan taps;
     * each tap replaces its listener, so the dismiss action belongs to whichever of the two was
     * tapped last.
     */
    private com.facebook.ads.InterstitialAd interstitialAd;
    private RelativeLayout adContainer;
    private LinearLayout adView;
    /**
     * Holds the latest request only; onAdLoaded compares the incoming ad against it to drop
     * callbacks from instances this field no longer points to.
     */
    private NativeBannerAd nativeBannerAd;




    private long lastClickTime = 0;


    /**
     * Set by updateRamInfo to the system-formatted free RAM string from formatFileSize, which
     * differs from the GB figure written to freeRamText.
     */
    String availableRam;

    private void openCleanup() {
        Intent cleanupActivityIntent;
        // API levels below 19 get CCActivity. Level 19 (KitKat) and above get JunkCleanActivity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            cleanupActivityIntent = new Intent(getActivity(), CCActivity.class);
        } else {
            cleanupActivityIntent = new Intent(getActivity(), JunkCleanActivity.class);
        }
        startActivity(cleanupActivityIntent);
    }


    private void updateRamInfo() {
        // Reached from onStart, while the fragment is attached; getMemoryInfo fills the MemoryInfo
        // object in place rather than returning a new one.
        final ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        String formattedSize = Formatter.formatFileSize(getActivity(), memoryInfo.availMem);
        availableRam = formattedSize;
        // MemoryInfo.totalMem exists only from API 16, so total RAM, the RAM bar and the used
        // percentage are all set inside this branch; free RAM below is shown on every level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            DecimalFormat format = new DecimalFormat(" 0.00 GB");

            // The long division truncates before the cast: a totalMem of 4,000,000,000 gives 3816,
            // and 3816 / 950 is about 4.017, shown as " 4.02 GB".
            long totalRam = (memoryInfo.totalMem / 1048000);
            double totalRamInGB = (double) totalRam / 950;

            // findViewById returns null for an id missing from the layout; these checks let the
            // readout run with any of the RAM views absent.
            if (totalRamText != null) {
                totalRamText.setText(format.format(totalRamInGB));
            }

            int ramProgressMax = (int) (memoryInfo.totalMem / 1048000);
            // Total is divided by 1048000 and free by 1020000, each truncated: with 4,000,000,000
            // total and 1,000,000,000 free, the max is 3816 and the progress is 3816 - 980 = 2836.
            int ramProgressUsed = (int) ((memoryInfo.totalMem / 1048000) - (memoryInfo.availMem / 1020000));

            if (ramProgressBar != null) {

                ramProgressBar.setMax(ramProgressMax);
                ramProgressBar.setProgress(ramProgressUsed);

            }

            // Computed in long arithmetic and then truncated to int: with the numbers above,
            // (3,000,000,000 * 100) / 4,000,000,000 = 75, shown as "75 %".
            int percentUsed = (int) ((memoryInfo.totalMem - memoryInfo.availMem) * 100 / memoryInfo.totalMem);

            if (usedRamPercentText != null) {
                usedRamPercentText.setText(percentUsed + " %");
            }

        } else {
            Toast.makeText(getActivity(), "You have an old version of Andoid that's why total RAM is not showing", Toast.LENGTH_SHORT).show();
        }

        // Same truncating steps as for the total: 1,000,000,000 free bytes gives 980, and 980 /
        // 950 is about 1.032, shown as " 1.03 GB".
        long availableRamInKB = memoryInfo.availMem / 1020000;
        double availRamInGB = (double) availableRamInKB / 950;

        // The pattern wraps two fixed decimals in a literal leading space and a " GB" suffix.
        DecimalFormat format = new DecimalFormat(" 0.00 GB");

        if (freeRamText != null) {
            freeRamText.setText(format.format(availRamInGB));
        }

    }

    /**
     * totalStorageText and freeStorageText are used without null checks, so both ids must exist in
     * fragment_one; the percent text and the progress bar are optional.
     */
    private void updateStorageInfo() {
        String formattedSize = Formatter.formatFileSize(getActivity(), StorageBytes.getTotalBytes());
        String formattedSizeFree = Formatter.formatFileSize(getActivity(), StorageBytes.getAvailableBytes());

        totalStorageText.setText(getString(R.string.heart_txt_storage) + " " + formattedSize);

        freeStorageText.setText(getString(R.string.tx_free) + " " + formattedSizeFree);


        // Max and progress both come from StorageMegabytes values truncated to int, while the
        // percent label comes separately from getUsedPercent.
        int usedProgressPercent = (int) StorageMegabytes.getUsedPercent();
        int storageMax = (int) StorageMegabytes.getTotalMegabytes();
        int storageProgressBarProgress = (int) StorageMegabytes.getUsedMegabytes();

        if (usedStoragePercentText != null) {
            usedStoragePercentText.setText(usedProgressPercent + " %");
        }

        if (storageProgressBar != null) {

            storageProgressBar.setMax(storageMax);
            storageProgressBar.setProgress(storageProgressBarProgress);

        }

    }

    private void openBatterySaver() {
        Intent intent = new Intent(getActivity(), BSMain.class);
        startActivity(intent);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_one, container, false);


        // AppContext.context is a static field assigned only on KitKat and newer; it holds the
        // application context rather than the activity, so it stays valid after this fragment is
        // gone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppContext.context = getActivity().getApplicationContext();
        }

        usedStoragePercentText = (TextView) view.findViewById(R.id.used_memory_percentage);
        storageProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        freeRamText = (TextView) view.findViewById(R.id.free_ram_text);
        usedRamPercentText = (TextView) view.findViewById(R.id.used_ram_percentage);
        ramProgressBar = (ProgressBar) view.findViewById(R.id.progressbar_ram);
        totalStorageText = (TextView) view.findViewById(R.id.total_internal_memory);
        freeStorageText = (TextView) view.findViewById(R.id.free_internal_space);
        totalRamText = (TextView) view.findViewById(R.id.total_ram_text);


        ramBoosterButton = (ImageView) view.findViewById(R.id.btn_img_ram_booster);
        cacheCleanerButton = (ImageView) view.findViewById(R.id.btn_img_cc);
        fileManagerButton = (ImageView) view.findViewById(R.id.btn_fs_acti);
        appManagerButton = (ImageView) view.findViewById(R.id.btn_appm_fragone);
        batterySaverButton = (ImageView) view.findViewById(R.id.btn_bs_acti);
        statusButton = (ImageView) view.findViewById(R.id.btn_status_acti);

        boostRamLayout = (RelativeLayout) view.findViewById(R.id.btn_boost_ram_prog);
        clearCacheLayout = (RelativeLayout) view.findViewById(R.id.btn_clear_cache_prog);


        ramBoosterButton.setOnClickListener(this);
        cacheCleanerButton.setOnClickListener(this);
        fileManagerButton.setOnClickListener(this);
        appManagerButton.setOnClickListener(this);
        batterySaverButton.setOnClickListener(this);
        statusButton.setOnClickListener(this);

        boostRamLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);


        // Each view creation issues a new native ad request, and the result is attached in
        // onAdLoaded only if a view still exists at that point.
        loadNativeAd();


        // Created without a listener or a load request; within this class, loadAd() on it is
        // called only from the battery saver and file scan branches of onClick.
        interstitialAd = new com.facebook.ads.InterstitialAd(getActivity(), getString(R.string.fb_inter));

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    public void loadNativeAd() {

        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(getContext(), getString(R.string.fb_nativebanner));

        // The listener's identity check works because the field was just replaced, so responses
        // for any earlier NativeBannerAd no longer match.
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Ignore a callback for an ad that is not the current one, or that comes after the
                // view is gone
                if (nativeBannerAd == null || nativeBannerAd != ad || getView() == null) {
                    return;
                }
                // Inflate Native Ad into Container
                nativeBannerAd.unregisterView();

                // Looked up through getView(), which the check above guarantees is non-null; the
                // inflated unit is appended to the container, not swapped in.
                adContainer = (RelativeLayout) getView().findViewById(R.id.native_banner_ad_container);
                LayoutInflater inflater = LayoutInflater.from(getContext());

                // attachToRoot is false so the container's layout params are applied; the next
                // line adds the view explicitly.
                adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, adContainer, false);
                adContainer.addView(adView);

                // Add the AdChoices icon
                RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeBannerAd, true);
                // Index 0 places the AdChoices view first among that container's children.
                adChoicesContainer.addView(adChoicesView, 0);

                // Create native UI using the ad metadata.
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);

                TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
                AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift when hasCallToAction() is false.
                nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action button respond to clicks; adView is
                // registered as the whole unit and nativeAdIcon as the ad's icon.
                nativeBannerAd.registerViewForInteraction(adView, nativeAdIcon, clickableViews);

            }

            // Load failures are ignored, so nothing is added to the ad container.
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });

        // Initiate a request to load an ad.
        nativeBannerAd.loadAd();
    }

    @Override
    public void onStart() {

        // RAM and storage are refreshed before the superclass call every time onStart() runs.
        updateRamInfo();
        updateStorageInfo();
        super.onStart();
    }


    @Override
    public void onClick(View v) {

        // mis-clicking prevention, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        // Moved only for accepted taps: with taps at 5000 ms and 5600 ms the second is dropped,
        // and one at 6100 ms is accepted because it is 1100 ms after the last accepted tap.
        lastClickTime = SystemClock.elapsedRealtime();

        // Captured once because the FSActivity intents, including the one built later in
        // onInterstitialDismissed, need a Context.
        final Context context = getActivity();


        switch (v.getId()) {
            case R.id.btn_img_cc:

                // InterstitialAdHelper is handed the activity before openCleanup starts the
                // cleanup screen; btn_clear_cache_prog opens the same screen without this call.
                InterstitialAdHelper.loadInterstitialAd(getActivity());
                openCleanup();

                break;

            case R.id.btn_boost_ram_prog:

                // The RAM progress layout and the RAM booster image both open RBProActi; the
                // status button opens RBActivity instead.
                Intent proBoostIntent = new Intent(context, RBProActi.class);
                startActivity(proBoostIntent);

                break;

            case R.id.btn_clear_cache_prog:

                openCleanup();
                break;

            case R.id.btn_img_ram_booster:

                Intent myBoostIntent = new Intent(context, RBProActi.class);

                startActivity(myBoostIntent);

                break;

            case R.id.btn_bs_acti:


                // With no braces the if covers only the try statement, so the isAdLoaded check
                // below runs whether or not showAds is set.
                if (LinkConstants.showAds)
                    try {

                        // Replaces any listener attached by an earlier tap, including the file
                        // scan one, so a dismissal from now on opens the battery saver.
                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // A late load waits for the next tap, since the battery saver has
                                // already opened; a shown ad opens it from
                                // onInterstitialDismissed(Ad).
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {

                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                HomeFragment.this.openBatterySaver();
                            }
                        });

                        // A load reports back through onAdLoaded, so the isAdLoaded() check right
                        // after sees the ad's state at that moment, which may come from a request
                        // made on an earlier tap.
                        interstitialAd.loadAd();

                    } catch (Exception e) {

                    }

                // Any exception from attaching the listener or calling loadAd() is swallowed, so
                // execution always reaches this check. When isAdLoaded() is true nothing here opens
                // the screen; that is left to onInterstitialDismissed(Ad) of the listener.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {

                    interstitialAd.show();

                } else {

                    // Taken when no ad is ready, which includes showAds being off, the
                    // interstitial being null or the try having thrown.
                    openBatterySaver();

                }


                break;

            case R.id.btn_fs_acti:


                if (LinkConstants.showAds)
                    try {

                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {

                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Uses the context captured at tap time; the intent is built only
                                // when the ad closes.
                                Intent fileScanIntent = new Intent(context, FSActivity.class);
                                startActivity(fileScanIntent);
                            }
                        });

                        interstitialAd.loadAd();

                    } catch (Exception e) {

                    }

                // Reached whatever the try did. When isAdLoaded() is true the screen opens only
                // through onInterstitialDismissed(Ad) above.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {

                    interstitialAd.show();

                } else {

                    // Same fallback as the battery saver branch: with no ready ad, the file scan
                    // screen opens at once.
                    Intent fileScanIntent = new Intent(context, FSActivity.class);
                    startActivity(fileScanIntent);

                }


                break;

            case R.id.btn_appm_fragone:

                Intent appManagerIntent = new Intent(context, ApMActivity.class);

                startActivity(appManagerIntent);

                break;


            case R.id.btn_status_acti:

                Intent boosterIntent = new Intent(context, RBActivity.class);
                startActivity(boosterIntent);
                break;

            default:
                break;

        }

    }


}
