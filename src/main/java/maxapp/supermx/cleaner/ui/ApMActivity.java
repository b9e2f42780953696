/*
 * Hosts two AppCacheFragment pages in a ViewPager with matching tabs, user apps at position 0 and
 * system apps at 1. setupViewPager fills a TabPagerAdapter in tab order, and onCreate then links
 * the TabLayout to the pager.
 */
package maxapp.supermx.cleaner.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import maxapp.supermx.cleaner.R;
import maxapp.supermx.cleaner.easymode.EasyModeAActivity.TabPagerAdapter;

/**
 * App manager: user apps and system apps on two tabs, each an AppCacheFragment chosen by its
 * "position" argument (0 user apps, 1 system apps).
 */
public class ApMActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        // The order of addFragment calls is the page order, and each fragment's argument matches
        // its own index.
        adapter.addFragment(newAppCacheFragment(0), "User apps");
        adapter.addFragment(newAppCacheFragment(1), "System apps");

        viewPager.setAdapter(adapter);
    }

    private Fragment newAppCacheFragment(int position) {
        AppCacheFragment fragment = new AppCacheFragment();
        Bundle args = new Bundle();
        // Passed as an argument rather than a field, so the fragment manager restores it when it
        // recreates the fragment.
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_apm);

        viewPager = (ViewPager) findViewById(R.id.viewpager_apm);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs_apm);
        // setupWithViewPager builds the tabs from the pager's adapter, so it runs after
        // setupViewPager.
        tabLayout.setupWithViewPager(viewPager);
    }
}
