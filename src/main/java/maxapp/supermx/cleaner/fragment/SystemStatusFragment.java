/*
 * Values are read in two ways. onStart() pulls storage, RAM and Wi-Fi figures once each through
 * the three update methods, while battery figures are pushed into batteryLevel and batteryTemp by
 * the inner receiver whenever a battery broadcast arrives. onCreateView() binds every view, starts
 * the shimmer effect on the four headings, wires the four tiles to onClick() and requests the
 * banner ad. The ad appears later, when its listener inflates it into the container of the current
 * view. Taps pass a one-second debounce before the tile's activity is started.
 */
package maxapp.supermx.cleaner.fragment;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import maxapp.supermx.cleaner.BS.BSMain;
import maxapp.supermx.cleaner.CC.CCjActivity;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.RB.RBActivity;
import maxapp.supermx.cleaner.storage.StorageBytes;
import maxapp.supermx.cleaner.storage.StorageMegabytes;
import maxapp.supermx.cleaner.smart.NetworkLimitSmartActivity;

/**
 * Status screen with storage, RAM, battery and Wi-Fi readings on progress bars, four shortcut
 * buttons and a native banner ad. Storage, RAM and Wi-Fi are re-read each time onStart() runs. Battery
 * values arrive only through batteryReceiver.
 */
public class SystemStatusFragment extends Fragment implements View.OnClickListener {
    /**
     * Bar with a fixed maximum of 50, filled by the receiver with the battery temperature in whole
     * degrees Celsius.
     */
    private ProgressBar tempProgress;
    TextView batteryPercentText, batteryTempText, freeStorageText, usedStorageText, totalStorageText, freeRamText, totalRamText, usedRamText;
    /**
     * Last EXTRA_LEVEL value from a battery broadcast, or 0 when the extra is absent; written only
     * by BatteryReceiver.
     */
    int batteryLevel;
    private ProgressBar batteryProgress;
    /**
     * Battery temperature in whole degrees Celsius; the broadcast's tenths are cut off by integer
     * division.
     */
    int batteryTemp;
    private ProgressBar storageProgress;
    private ProgressBar ramProgress;
    /**
     * Bar with a maximum of 5, set to the signal level from updateWifiInfo().
     */
    private ProgressBar wifiProgress;
    TextView wifiReceivingText;
    TextView wifiMissingText;
    /**
     * Available RAM as a Formatter string with units, overwritten on each updateRamInfo() call.
     */
    String freeRamSize;

    /**
     * One Shimmer instance that onCreateView() starts on all four heading views.
     */
    Shimmer shimmerHelper;

    ShimmerTextView internalStorageShimmer, ramShimmer, batteryShimmer, wifiShimmer;
    private LinearLayout nativeAdUnit;
    private RelativeLayout nativeAdContainer;

    /**
     * The four shortcut tiles; onClick() tells them apart by view id.
     */
    LinearLayout btnCleanCc, btnCleanRb, btnBatteryOpti, btnWifiStatus;

    /**
     * Registered in onStart() and unregistered in onStop(), so the two must stay paired. Unregistering a
     * receiver that is not registered throws IllegalArgumentException.
     */
    private BroadcastReceiver batteryReceiver = new BatteryReceiver();

    /**
     * Reads ActivityManager.MemoryInfo and fills the total, used and free texts and the RAM bar,
     * each from integer quotients of the byte counts.
     */
    private void updateRamInfo() {
        ActivityManager.MemoryInfo mi;
        ActivityManager activityManager = (ActivityManager) getActivity().getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        freeRamSize = Formatter.formatFileSize(getActivity().getBaseContext(), mi.availMem);

        // MemoryInfo.totalMem is available only from API 16. Below that, a toast is shown and only
        // the free-RAM text further down is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            DecimalFormat decimalFormat = new DecimalFormat(" 0.00 GB Total");
            // The long division runs before conversion to double, so the fraction is dropped. For
            // example, totalMem 4,192,000,000 gives 4000, and 4000 / 950 is shown as " 4.21 GB
            // Total".
            double total = (mi.totalMem / 1048000L);

            DecimalFormat decimalFormat2 = new DecimalFormat(" 0.00 GB Used");
            // Available memory uses a different divisor from total. With totalMem 4,192,000,000
            // and availMem 1,020,000,000 this gives 4000 - 1000 = 3000, shown as 3000 / 950 = "
            // 3.16 GB Used".
            double used = (mi.totalMem / 1048000L) - (mi.availMem / 1020000L);

            if (totalRamText != null) totalRamText.setText(decimalFormat.format(total / 950));

            if (usedRamText != null) usedRamText.setText(decimalFormat2.format(used / 950));

            // The bar takes the same quotients unscaled and cast to int. In the example above the
            // max is 4000 and the progress 3000, a 75% fill.
            int ramTotal = (int) (mi.totalMem / 1048000L);
            int ramUsed = (int) ((mi.totalMem / 1048000L) - (mi.availMem / 1020000L));

            if (ramProgress != null) {
                ramProgress.setMax(ramTotal);
                ramProgress.setProgress(ramUsed);
            }
        } else {
            Toast.makeText(getActivity(), "You have an old version of Andoid that's why total RAM is not showing", Toast.LENGTH_SHORT).show();
        }
        // Set on every API level, outside the version check. An availMem of 1,020,000,000 gives
        // 1000, shown as " 1.05 GB Free".
        double free = (mi.availMem / 1020000L);
        DecimalFormat decimalFormat3 = new DecimalFormat(" 0.00 GB Free");
        if (freeRamText != null) freeRamText.setText(decimalFormat3.format(free / 950));
    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current battery
     * state to the receiver at once instead of waiting for the next change.
     */
    private void registerBatteryReceiver() {
        getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * Reads the current connection's RSSI and turns it into bar counts for the Wi-Fi bar and its
     * two texts.
     */
    private void updateWifiInfo() {
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int numberOfLevels = 5;
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // calculateSignalLevel maps the RSSI to 0 through numberOfLevels - 1, so level is 0–4 and
        // missingBars is 1–5. For example, level 3 gives "3" receiving and "2" missing.
        int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), numberOfLevels);
        int missingBars = numberOfLevels - level;

        if (wifiProgress != null) {
            wifiProgress.setMax(5);
            wifiProgress.setProgress(level);
        }

        if (wifiReceivingText != null)
            wifiReceivingText.setText(getString(R.string.txt_receiving_wifisig) + " " + level);
        if (wifiMissingText != null)
            wifiMissingText.setText(getString(R.string.txt_missing_wifisig) + " " + missingBars);
    }

    /**
     * The texts come from byte counts formatted with units by Formatter. The bar comes from
     * megabyte counts cast to int, because setMax() and setProgress() take ints.
     */
    private void updateStorageInfo() {
        String free = Formatter.formatFileSize(getActivity(), StorageBytes.getAvailableBytes());
        String used = Formatter.formatFileSize(getActivity(), StorageBytes.getUsedBytes());
        String total = Formatter.formatFileSize(getActivity(), StorageBytes.getTotalBytes());
        int intUsedMB = (int) (StorageMegabytes.getUsedMegabytes());
        int intTotalMB = (int) StorageMegabytes.getTotalMegabytes();

        // These three text views are used without a null check; they rely on onCreateView() having
        // found them before onStart() calls this method.
        totalStorageText.setText(getString(R.string.tx_trotal) + " " + total);
        freeStorageText.setText(getString(R.string.tx_free) + " " + free);
        usedStorageText.setText(getString(R.string.tx_used) + ": " + used);

        if (storageProgress != null) {
            storageProgress.setMax(intTotalMB);
            storageProgress.setProgress(intUsedMB);
        }
    }

    /**
     * The ad most recently requested by loadNativeAd(). onAdLoaded() compares the ad it is handed
     * against this field.
     */
    private NativeBannerAd nativeBannerAd;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_three, container, false);

        // init progressbars
        storageProgress = (ProgressBar) rootView.findViewById(R.id.probar_strg_stmain);
        ramProgress = (ProgressBar) rootView.findViewById(R.id.probar_ram_stmain);
        batteryProgress = (ProgressBar) rootView.findViewById(R.id.probar_btry_stmain);
        tempProgress = (ProgressBar) rootView.findViewById(R.id.probar_temp_stmain);
        wifiProgress = (ProgressBar) rootView.findViewById(R.id.probar_wifi_stmain);

        // init storage texts
        totalStorageText = (TextView) rootView.findViewById(R.id.txt_total_interalstorage_stmain);
        freeStorageText = (TextView) rootView.findViewById(R.id.txt_free_internalstorage_stmain);
        usedStorageText = (TextView) rootView.findViewById(R.id.txt_used_internalstorage_stmain);

        // init ram texts
        freeRamText = (TextView) rootView.findViewById(R.id.txt_free_ram_stmain);
        totalRamText = (TextView) rootView.findViewById(R.id.txt_total_ram_stmain);
        usedRamText = (TextView) rootView.findViewById(R.id.txt_used_stmain);

        // init battery texts
        batteryPercentText = (TextView) rootView.findViewById(R.id.txt_battery_percent_stmain);
        batteryTempText = (TextView) rootView.findViewById(R.id.txt_battery_temp_stmain);

        // init wifi texts
        wifiReceivingText = (TextView) rootView.findViewById(R.id.txt_receiving_wifisig_status);
        wifiMissingText = (TextView) rootView.findViewById(R.id.txt_missing_wifisig_status);

        // init textshimmer
        internalStorageShimmer = (ShimmerTextView) rootView.findViewById(R.id.txt_internalstorage_shimmer_stmain);
        ramShimmer = (ShimmerTextView) rootView.findViewById(R.id.txt_ram_shimmer_stmain);
        batteryShimmer = (ShimmerTextView) rootView.findViewById(R.id.txt_battery_shimmer_stmain);
        wifiShimmer = (ShimmerTextView) rootView.findViewById(R.id.txt_wifi_shimmer_stmain);

        shimmerHelper = new Shimmer();
        shimmerHelper.start(internalStorageShimmer);
        shimmerHelper.start(ramShimmer);
        shimmerHelper.start(batteryShimmer);
        shimmerHelper.start(wifiShimmer);

        // init button
        btnCleanCc = (LinearLayout) rootView.findViewById(R.id.btn_clean_cc_status);
        btnCleanRb = (LinearLayout) rootView.findViewById(R.id.btn_clean_rb_status);
        btnBatteryOpti = (LinearLayout) rootView.findViewById(R.id.btn_opti_battery_status);
        btnWifiStatus = (LinearLayout) rootView.findViewById(R.id.btn_wifi_status);

        // All four tiles share this fragment as their listener, and onClick() dispatches on the
        // clicked view's id.
        btnCleanCc.setOnClickListener(this);
        btnCleanRb.setOnClickListener(this);
        btnBatteryOpti.setOnClickListener(this);
        btnWifiStatus.setOnClickListener(this);

        // Each new view creation starts a fresh ad request, which replaces nativeBannerAd.
        loadNativeAd();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates the ad with the placement id from resources, attaches a listener that builds the
     * banner UI on success, and starts the asynchronous load.
     */
    public void loadNativeAd() {
        nativeBannerAd = new NativeBannerAd(getContext(), getString(R.string.fb_nativebanner));
        nativeBannerAd.setAdListener(new NativeAdListener() {

            @Override
            public void onAdLoaded(Ad ad) {
                // Callbacks for any ad object other than the current nativeBannerAd are dropped. A
                // reply to an earlier request is then never inflated after loadNativeAd has
                // replaced the field, nor one that comes after the view is gone.
                if (nativeBannerAd == null || nativeBannerAd != ad || getView() == null) {
                    return;
                }

                // Clears any earlier interaction registration before the newly inflated unit is
                // registered at the end of this callback.
                nativeBannerAd.unregisterView();

                View currentView = getView();

                nativeAdContainer = (RelativeLayout) currentView.findViewById(R.id.native_banner_ad_container);
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Add the banner ad to the ad view.
                nativeAdUnit = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdContainer, false);
                nativeAdContainer.addView(nativeAdUnit);

                // Add the AdChoices icon
                RelativeLayout adChoicesContainer = (RelativeLayout) nativeAdUnit.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeBannerAd, true);
                // Index 0 places the AdChoices view first among the container's children.
                adChoicesContainer.addView(adChoicesView, 0);

                // Create native UI using the ad metadata.
                TextView nativeAdTitle = (TextView) nativeAdUnit.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = (TextView) nativeAdUnit.findViewById(R.id.native_ad_social_context);
                TextView nativeAdSponsoredLabel = (TextView) nativeAdUnit.findViewById(R.id.native_ad_sponsored_label);
                AdIconView nativeAdIconView = (AdIconView) nativeAdUnit.findViewById(R.id.native_icon_view);

                // Setting the Text
                Button nativeAdCallToAction = (Button) nativeAdUnit.findViewById(R.id.native_ad_call_to_action);
                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                nativeAdSponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

                // Register the Title and CTA button with the ad.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action button are registered as clickable; the
                // icon view is passed as the ad's icon.
                nativeBannerAd.registerViewForInteraction(nativeAdUnit, nativeAdIconView, clickableViews);
            }

            // Load failures are ignored, so the ad container simply stays empty.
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

        // Request an ad
        nativeBannerAd.loadAd();
    }
    @Override
    public void onStart() {
        // Storage, RAM and Wi-Fi are re-read on every call, so the screen reflects the state at
        // that moment. The receiver registered here is removed in onStop().
        updateStorageInfo();
        updateRamInfo();
        registerBatteryReceiver();
        updateWifiInfo();
        super.onStart();
    }

    @Override
    public void onStop() {
        // Must match the registration in onStart(). If onStop() ran without a preceding onStart(),
        // this call would throw IllegalArgumentException.
        getActivity().unregisterReceiver(batteryReceiver);
        super.onStop();
    }

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        // Taps within 1000 ms of the last accepted tap are dropped. With a tap accepted at 5000
        // ms, one at 5600 ms is ignored and one at 6100 ms goes through. lastClickTime starts at
        // 0, so the first tap passes whenever uptime exceeds one second.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
        lastClickTime = SystemClock.elapsedRealtime();
        // Each known tile id starts one activity; any other id does nothing.
        switch (v.getId()) {
            case R.id.btn_clean_cc_status:
                startActivity(new Intent(getActivity(), CCjActivity.class));
                break;
            case R.id.btn_clean_rb_status:
                startActivity(new Intent(getActivity(), RBActivity.class));
                break;
            case R.id.btn_opti_battery_status:
                startActivity(new Intent(getActivity(), BSMain.class));
                break;
            case R.id.btn_wifi_status:
                startActivity(new Intent(getActivity(), NetworkLimitSmartActivity.class));
                break;
        }
    }

    class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The raw EXTRA_LEVEL value is shown as the percentage and used as the bar progress.
            // The bar's maximum is not set here.
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // EXTRA_TEMPERATURE is in tenths of a degree Celsius; for example, 347 becomes 34.
            batteryTemp = (intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0))/10;

            batteryProgress.setProgress(batteryLevel);

            if (tempProgress != null) {
                // With a maximum of 50, a reading of 34 fills the bar to 68%.
                tempProgress.setMax(50);
                tempProgress.setProgress(batteryTemp);
            }

            batteryPercentText.setText(getString(R.string.textLevel) + " " + batteryLevel + " %");
            batteryTempText.setText(getString(R.string.textTemperature) + " " + batteryTemp + " \u00B0C");
        }
    }
}
