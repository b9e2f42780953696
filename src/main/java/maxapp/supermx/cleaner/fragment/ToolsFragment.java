/*
 * A panel of ten tool tiles, each of which opens another activity through onClick() after a
 * one-second debounce. onCreateView() binds and wires the tiles, hides the task tile from Android
 * 7.0 on, adds a banner ad only when LinkConstants.showAds is set, and creates an interstitial
 * that is loaded only when the task tile is tapped. Some routes call
 * InterstitialAdHelper.loadInterstitialAd() before starting their activity. The clean tile chooses
 * between two screens by comparing a stored hour string with the current hour.
 */
package maxapp.supermx.cleaner.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;

import java.util.Date;

import maxapp.supermx.cleaner.Battery.BatteryActivity;
import maxapp.supermx.cleaner.CD.CDMain;
import maxapp.supermx.cleaner.DT.DTMain;
import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.WidgetsTellActivity;
import maxapp.supermx.cleaner.after.AlreadyBS;
import maxapp.supermx.cleaner.appshare.AppShareMain;
import maxapp.supermx.cleaner.LinkConstants;
import maxapp.supermx.cleaner.dinfo.DInfoActivity;
import maxapp.supermx.cleaner.easymode.EasyModeAActivity;
import maxapp.supermx.cleaner.InterstitialAdHelper;
import maxapp.supermx.cleaner.smart.SmartActivity;
import maxapp.supermx.cleaner.tmanager.TaskManagerMainActivty;
import maxapp.supermx.cleaner.ui.MemoryCleanActivity;
import maxapp.supermx.cleaner.wallpaperadviser.WallpaperAdviserActivityMAx;

public class ToolsFragment extends Fragment implements View.OnClickListener {

    /**
     * The inflated layout, kept as a field after onCreateView().
     */
    View rootView;
    LinearLayout btnSmart, btnBatteryInfo, btnEasyMode, btnWidgets, btnOperateTask;
    LinearLayout btnWallpaper, btnDinfo, btnCd, btnDt, btnShareApi;
    private AdView bannerAd;
    /**
     * Created in onCreateView(). Its listener is attached and its load started only in the
     * task-tile branch of onClick().
     */
    private com.facebook.ads.InterstitialAd interstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_two, container, false);
        btnOperateTask = (LinearLayout) rootView.findViewById(R.id.btn_oprn_tk_acti);
        btnBatteryInfo = (LinearLayout) rootView.findViewById(R.id.btn_battery_info);
        btnEasyMode = (LinearLayout) rootView.findViewById(R.id.btn_easy_mode_acti);
        btnWidgets = (LinearLayout) rootView.findViewById(R.id.btn_widgets_acti);
        btnSmart = (LinearLayout) rootView.findViewById(R.id.btn_smart_acti);
        btnWallpaper = (LinearLayout) rootView.findViewById(R.id.btn_wall_fragto);
        btnDinfo = (LinearLayout) rootView.findViewById(R.id.btn_dinfo_fragto);
        btnCd = (LinearLayout) rootView.findViewById(R.id.btn_cd_fragto);
        btnDt = (LinearLayout) rootView.findViewById(R.id.btn_dt_fragto);
        btnShareApi = (LinearLayout) rootView.findViewById(R.id.btn_shareapi_fragto);

        btnOperateTask.setOnClickListener(this);
        btnBatteryInfo.setOnClickListener(this);
        btnEasyMode.setOnClickListener(this);
        btnWidgets.setOnClickListener(this);
        btnSmart.setOnClickListener(this);
        btnWallpaper.setOnClickListener(this);
        btnDinfo.setOnClickListener(this);
        btnCd.setOnClickListener(this);
        btnDt.setOnClickListener(this);
        btnShareApi.setOnClickListener(this);
        // API 24 and above hide the task tile, so its onClick() case is reached only on older
        // versions.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
        {
            btnOperateTask.setVisibility(View.GONE);
        }
        // Find the Ad Container
        if (LinkConstants.showAds) {
            RelativeLayout adContainer = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);
            // Add the ad view to your activity layout
            bannerAd = new AdView(getActivity(), getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            adContainer.addView(bannerAd);
            // Request an ad
            bannerAd.loadAd();
        }

        // Create an ad.
        interstitialAd = new com.facebook.ads.InterstitialAd(getActivity(), this.getString(R.string.fb_inter));


        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void openBattery() {
        startActivity(new Intent(getActivity(), BatteryActivity.class));
    }

    private void openSmart() {
        startActivity(new Intent(getActivity(), SmartActivity.class));
    }

    /**
     * Opens CDMain unless the stored "CDdatelabel" equals the current hour. For example, a stored
     * "14" opens AlreadyBS at 14:35 but CDMain at 15:02.
     */
    private void openCdOrAlreadyBs() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("maxapp.supermx.cleaner", Context.MODE_PRIVATE);

        String checkDate = sharedPreferences.getString("CDdatelabel", "");
        // The "HH" pattern yields the two-digit 24-hour hour, such as "09" or "14".
        CharSequence currentDate = DateFormat.format("HH", new Date(new Date().getTime()));

        // An empty string means no value has been stored under the key, and that case also opens
        // CDMain.
        if ("".equals(checkDate) || !checkDate.equals(currentDate.toString())) {
            openCd();
        } else {
            openAlreadyBs();
        }
    }

    /**
     * Asks InterstitialAdHelper to load its ad before the AlreadyBS screen starts.
     */
    private void openAlreadyBs() {
        InterstitialAdHelper.loadInterstitialAd(getActivity());
        startActivity(new Intent(getActivity(), AlreadyBS.class));
    }

    private void openCd() {
        startActivity(new Intent(getActivity(), CDMain.class));
    }

    private void openEasyMode() {
        startActivity(new Intent(getActivity(), EasyModeAActivity.class));
    }

    private void openWidgets() {
        startActivity(new Intent(getActivity(), WidgetsTellActivity.class));
    }

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        // The same one-second debounce applies here: a tap less than 1000 ms after the last
        // accepted one is ignored.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
        lastClickTime = SystemClock.elapsedRealtime();
        Intent intent;
        // The host activity, used as the context for the intents built below.
        FragmentActivity MAIN = getActivity();
        switch (v.getId()) {
            case R.id.btn_smart_acti:
                openSmart();
                break;
            case R.id.btn_battery_info:
                // Requests an interstitial through the helper, then opens the battery screen right
                // away.
                InterstitialAdHelper.loadInterstitialAd(getActivity());
                openBattery();
                break;
            case R.id.btn_easy_mode_acti:
                openEasyMode();
                break;
            case R.id.btn_widgets_acti:
                openWidgets();
                break;
            case R.id.btn_dinfo_fragto:
                intent = new Intent(MAIN, DInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_cd_fragto:
                openCdOrAlreadyBs();
                break;
            case R.id.btn_dt_fragto:
                InterstitialAdHelper.loadInterstitialAd(getActivity());
                intent = new Intent(MAIN, DTMain.class);
                startActivity(intent);
                break;
            case R.id.btn_wall_fragto:
                intent = new Intent(MAIN, WallpaperAdviserActivityMAx.class);
                startActivity(intent);
                break;
            case R.id.btn_shareapi_fragto:
                intent = new Intent(MAIN, AppShareMain.class);
                startActivity(intent);
                break;
            case R.id.btn_oprn_tk_acti:
                // A new listener is set on each tap; it shows the interstitial as soon as it
                // loads. Any exception from setting up or loading is swallowed, so the activity
                // below still starts.
                if (LinkConstants.showAds) {
                    try {
                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onAdLoaded(Ad ad) {
                                interstitialAd.show();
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
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {

                            }
                        });
                        interstitialAd.loadAd();
                    } catch (Exception ignored) {

                    }
                }
                // Above API 19 the tap opens MemoryCleanActivity, and on API 19 and below it opens
                // TaskManagerMainActivty. Because the tile is hidden from API 24 on,
                // MemoryCleanActivity is reached only on APIs 20–23.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(MAIN, MemoryCleanActivity.class);
                } else {
                    intent = new Intent(MAIN, TaskManagerMainActivty.class);
                }
                // The activity starts at once, without waiting for the interstitial requested
                // above.
                startActivity(intent);
                break;
        }
    }
}
