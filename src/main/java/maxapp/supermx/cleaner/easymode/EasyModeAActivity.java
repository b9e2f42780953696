/*
 * Hosts three easy-mode fragments in a swipeable ViewPager with a TabLayout whose tabs carry icons
 * only. onCreate builds the adapter, binds the tab strip to the pager and then assigns icons by
 * tab position, so the fragment order in setupViewPager must match the order of tabIcons. The Up
 * arrow in the action bar acts like the Back button.
 */
package maxapp.supermx.cleaner.easymode;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import maxapp.supermx.cleaner.R;

public class EasyModeAActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private int[] tabIcons = {R.drawable.ic_tab_one, R.drawable.ic_tab_two, R.drawable.ic_tab_three};


    private void setupViewPager(ViewPager viewPager) {
        EasyModeAActivity.TabPagerAdapter adapter = new EasyModeAActivity.TabPagerAdapter(getSupportFragmentManager());

        // Titles are null, so getPageTitle returns null and the tabs show no text, only the icons
        // set later.
        adapter.addFragment(new EasyModeFragmentA(), null);
        adapter.addFragment(new EasyModeFragmentB(), null);
        adapter.addFragment(new EasyModeFragmentC(), null);

        viewPager.setAdapter(adapter);

    }

    private void setupTabIcons() {

        // getTabAt returns null for a position past the last tab, so at least three fragments must
        // be added before this runs.
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);

    }

    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        return true;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on the theme supplying an action bar, since the result is used without a null
        // check.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_easy_mode_a);

        viewPager = (ViewPager) findViewById(R.id.viewpager_em);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs_em);
        // setupWithViewPager rebuilds the tabs from the adapter, which is why icons are assigned
        // only afterwards in setupTabIcons.
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();




    }


    public static class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Parallel lists: index i of titles belongs to index i of fragments, and addFragment keeps
         * them in step.
         */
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


}
