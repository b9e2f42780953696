package maxapp.supermx.cleaner.easymode;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.j;
import android.support.v4.app.o;
import android.support.v4.app.s;
import android.support.v4.view.ViewPager;
import android.support.v7.app.e;

import java.util.ArrayList;
import java.util.List;

import maxapp.supermx.cleaner.R;

/**
 * Hosts three easy-mode pages in a ViewPager whose tabs show icons only.
 */
public class EasyModeAActivity extends e {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * One icon per page, in page order. Its length must match the fragments added in
     * setupViewPager.
     */
    private int[] tabIcons = {R.drawable.ic_tab_one, R.drawable.ic_tab_two, R.drawable.ic_tab_three};


    private void setupViewPager(ViewPager viewPager) {
        EasyModeAActivity.TabPagerAdapter adapter = new EasyModeAActivity.TabPagerAdapter(g());

        // Titles are null, so the tabs get their look only from tabIcons.
        adapter.addFragment(new EasyModeFragmentA(), null);
        adapter.addFragment(new EasyModeFragmentB(), null);
        adapter.addFragment(new EasyModeFragmentC(), null);

        viewPager.setAdapter(adapter);

    }

    /**
     * Indexes 0 to 2 must exist, so this has to run after setupWithViewPager has built one tab per
     * page.
     */
    private void setupTabIcons() {

        tabLayout.a(0).c(tabIcons[0]);
        tabLayout.a(1).c(tabIcons[1]);
        tabLayout.a(2).c(tabIcons[2]);

    }

    @Override
    public boolean j() {
        super.onBackPressed();
        return true;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        i().c(true);
        setContentView(R.layout.activity_easy_mode_a);

        viewPager = (ViewPager) findViewById(R.id.viewpager_em);
        // The adapter is set before setupWithViewPager so the tab layout has pages to mirror.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs_em);
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();




    }


    /**
     * addFragment fills fragments and titles together, so one index refers to the same page in
     * both lists.
     */
    class TabPagerAdapter extends s {

        private final List<j> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(o fm) {
            super(fm);
        }

        @Override
        public j a(int position) {
            // A position outside 0..count-1 throws IndexOutOfBoundsException.
            return fragments.get(position);
        }

        public void addFragment(j fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int b() {
            return fragments.size();
        }

        @Override
        public CharSequence c(int position) {
            return titles.get(position);
        }
    }


}
