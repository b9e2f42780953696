/*
 * Main screen of the cleaner app: a three-tab pager with icon-only tabs, a navigation drawer whose
 * items open the app's other screens, a launch counter that shows a rate dialog once, and an
 * interstitial ad placed in front of two drawer items. onCreate builds the views in dependency
 * order, runs the launch counter, and only then creates interstitialAd, which the drawer handler
 * later uses. For the device-info and backup-share items, the handler sets a listener that opens
 * the target screen when the ad is dismissed, starts a load, and shows the ad if one is already
 * loaded; otherwise it opens the screen directly.
 */
package maxapp.supermx.cleaner;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import maxapp.supermx.cleaner.Battery.BatteryActivity;
import maxapp.supermx.cleaner.DT.DTMain;
import maxapp.supermx.cleaner.appshare.AppShareMain;
import maxapp.supermx.cleaner.dinfo.DInfoActivity;
import maxapp.supermx.cleaner.easymode.EasyModeAActivity;
import maxapp.supermx.cleaner.fragment.SystemStatusFragment;
import maxapp.supermx.cleaner.fragment.HomeFragment;
import maxapp.supermx.cleaner.fragment.ToolsFragment;
import maxapp.supermx.cleaner.smart.SmartActivity;
import maxapp.supermx.cleaner.ui.ApMActivity;
import maxapp.supermx.cleaner.wallpaperadviser.WallpaperAdviserActivityMAx;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Icons are matched to tabs by index, so this order must follow the order of the addFragment
     * calls in setupViewPager.
     */
    private int[] tabIcons = {
            R.drawable.ic_tab_home,
            R.drawable.ic_tab_two_main,
            R.drawable.ic_tab_heart_main
    };

    /**
     * The preferences, editor and launchCount fields are only assigned in countLaunchAndPrompt and
     * are not read anywhere else.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Set each time showRateDialog inflates the dialog, and read by both button listeners to save
     * the skip choice; the listeners are only attached to that dialog, so it is set before they
     * run.
     */
    public CheckBox skipCheckBox;
    private int launchCount;

    /**
     * Created at the end of onCreate, so it is non-null by the time drawer items can be picked.
     */
    private InterstitialAd interstitialAd;

    /**
     * Backed by two parallel lists that addFragment keeps the same length. getItem returns the
     * fragment at a position, getCount the count, and getPageTitle the title.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        // Titles are null, so getPageTitle returns null and the tabs show only the icons set in
        // setupTabIcons.
        adapter.addFragment(new HomeFragment(), null);
        adapter.addFragment(new ToolsFragment(), null);
        adapter.addFragment(new SystemStatusFragment(), null);

        viewPager.setAdapter(adapter);
    }


    private void setupTabIcons() {

        // getTabAt returns a tab only after setupWithViewPager has created one per adapter page,
        // so this must run after that call; with fewer than three pages it returns null and this
        // throws.
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);

    }

    private void openWallpaperAdviser() {

        Intent intent = new Intent(this, WallpaperAdviserActivityMAx.class);
        startActivity(intent);
    }

    private void shareApp() {

        // The link is wrapped in a chooser so the user picks the target app each time.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + "maxapp.supermx.cleaner");
        startActivity(Intent.createChooser(shareIntent, "Share with"));
    }

    private void countLaunchAndPrompt() {


        String language = Locale.getDefault().getLanguage();

        // "in" is the code Locale reports for Indonesian; for Indonesian and Thai the counter is
        // not read or stored at all.
        if (language.equals("in") || language.equals("th")) {


            // No rating prompt for these languages
        } else {

            preferences = getPreferences(MODE_PRIVATE);
            prefsEditor = preferences.edit();

            // The rating prompt comes up on the fifth launch
            launchCount = preferences.getInt("counter", 0);
            // Trace from an empty store: launches one to five store 1 through 5, and the fifth
            // launch sees 5 and shows the dialog; the sixth stores 6, and from then on the value
            // stays at 6 and is no longer written, so the dialog never returns.
            if (launchCount <= 5) {
                launchCount++;

                prefsEditor.putInt("counter", launchCount);
                prefsEditor.commit();
            }

            if (launchCount == 5) {
                showRateDialog();
            }
        }

    }

    private void showRateDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        View view = LayoutInflater.from(this).inflate(R.layout.custom_dialoge_rate_us, null);
        skipCheckBox = (CheckBox) view.findViewById(R.id.skip_b);
        alertDialog.setView(view);
        alertDialog.setPositiveButton(getString(R.string.rate_us), new RateClickListener());
        alertDialog.setNegativeButton(getString(R.string.cancel), new CancelClickListener());

        // The skip flag lives in a named preferences file shared app-wide, separate from the
        // activity-private preferences that hold the counter.
        SharedPreferences pref = getSharedPreferences("MyPrefsFile50", MODE_PRIVATE);
        String name = pref.getString("skipMessage", "NOT checked");

        // The default "NOT checked" means the dialog shows unless a button tap has earlier saved
        // "checked".
        if (name.equals("checked")) {
        } else {
            alertDialog.show();
        }
    }

    class CancelClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Both buttons save the checkbox state, so ticking it and tapping either button stores
            // "checked" and suppresses the dialog; an unticked box overwrites any earlier value
            // with "NOT checked".
            String checkBoxResult = "NOT checked";
            if (skipCheckBox.isChecked())
                checkBoxResult = "checked";

            SharedPreferences preferences = getSharedPreferences("MyPrefsFile50", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("skipMessage", checkBoxResult);
            editor.commit();
        }
    }

    class RateClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "maxapp.supermx.cleaner"));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "maxapp.supermx.cleaner"));
                startActivity(intent);
            }

            // Runs after either launch attempt, so the skip choice is saved whichever link opened.
            String checkBoxResult = "NOT checked";
            if (skipCheckBox.isChecked())
                checkBoxResult = "checked";

            SharedPreferences preferences = getSharedPreferences("MyPrefsFile50", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("skipMessage", checkBoxResult);
            editor.commit();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        Intent nextScreen;

        // Only this item and the backup-share item go through the interstitial; the other items
        // start their screen at once.
        if (id == R.id.nav_device_info) {

            if (LinkConstants.showAds) {
                try {
                    // Any exception from setting the listener or loading is swallowed, and the
                    // code falls through to the check below.
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onAdLoaded(Ad ad) {
                            // A late load waits for the next pick: the screen has already opened.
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
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            startActivity(new Intent(MainActivity.this, DInfoActivity.class));
                        }
                    });
                    interstitialAd.loadAd();
                } catch (Exception e) {

                }
            }

            // When the ad shows, the listener above opens DInfoActivity on dismissal, so exactly
            // one path starts the screen. When showAds is false no load is started here, and the
            // screen opens directly unless an ad is already loaded.
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                nextScreen = new Intent(this, DInfoActivity.class);
                startActivity(nextScreen);
            }


        } else if (id == R.id.nav_battery_info) {

            nextScreen = new Intent(this, BatteryActivity.class);
            startActivity(nextScreen);


        } else if (id == R.id.nav_smarty_app) {

            nextScreen = new Intent(this, SmartActivity.class);
            startActivity(nextScreen);

        } else if (id == R.id.nav_dt) {

            nextScreen = new Intent(this, DTMain.class);
            startActivity(nextScreen);

        } else if (id == R.id.nav_backup_share) {

            if (LinkConstants.showAds) {
                try {
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onAdLoaded(Ad ad) {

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
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        // In this branch the onInterstitialDismissed callback opens AppShareMain.
                        // The else below covers the case where the ad path is not taken.
                        @Override
                        public void onInterstitialDismissed(Ad ad) {


                            Intent intent = new Intent(MainActivity.this, AppShareMain.class);
                            startActivity(intent);

                        }
                    });
                    interstitialAd.loadAd();
                } catch (Exception e) {

                }
            }

            // Same pattern as the device-info branch; setting the listener again just before show
            // makes dismissal open the screen for the item picked now, not one picked earlier.
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                nextScreen = new Intent(this, AppShareMain.class);
                startActivity(nextScreen);
            }


        } else if (id == R.id.nav_app_m) {

            nextScreen = new Intent(this, ApMActivity.class);
            startActivity(nextScreen);

        } else if (id == R.id.nav_easy_mode) {

            nextScreen = new Intent(this, EasyModeAActivity.class);
            startActivity(nextScreen);

        } else if (id == R.id.nav_wallpaper_advisor) {

            openWallpaperAdviser();

        } else if (id == R.id.nav_share) {

            shareApp();


        }

        // Runs for every id, including ones matched by no branch, so any pick closes the drawer;
        // returning true marks the pick as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only a second press reaches the default behaviour and
        // leaves the screen.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter has to be attached before setupWithViewPager, which builds one tab per
        // adapter page; setupTabIcons then relies on those three tabs.
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        setupTabIcons();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState sets the toolbar drawer icon to match the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Clearing the tint list shows the drawer icons in their own colours instead of a single
        // tint.
        navigationView.setItemIconTintList(null);


        // Runs on every onCreate, so an activity rebuilt by the system also counts as a launch.
        countLaunchAndPrompt();


        // The placement id comes from a string resource; nothing loads until a gated drawer item
        // is picked.
        interstitialAd = new InterstitialAd(MainActivity.this, getString(R.string.fb_inter));

    }

}
