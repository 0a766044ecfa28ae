/*
 * Shows one guess event as two swipeable pages, single-pick and multi-pick, under a tab strip.
 * onCreate reads the guess id, name and start time from the launching Intent. initTitle then
 * builds the title bar, and initView creates both fragments from those same three values, wraps
 * them in the inner pager adapter and binds the tabs to the pager. When the user switches pages,
 * the fragment now shown is told so it can re-read the user's points.
 */
package com.elnolia.act.quiz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elnolia.R;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.widgets.PagerSlidingTabStrip;
import com.elnolia.frame.widgets.TitleNormalView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class GuessDetailActivity extends BaseActivity {

    @ViewInject(R.id.titlebar)
    private View titlebar;

    @ViewInject(R.id.tabs)
    private PagerSlidingTabStrip tabs;


    @ViewInject(R.id.guess_detail_viewpager)
    private ViewPager guess_detail_viewpager;

    private List<Fragment> pagerViews;

    private int guess_id;
    private String guess_name = "";
    private String start_time = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_detail);
        // getStringExtra returns null for an absent extra, so a missing name or time replaces the
        // "" defaults with null, while a missing id falls back to 0.
        if (getIntent() != null) {
            guess_id = getIntent().getIntExtra("guess_id", 0);
            guess_name = getIntent().getStringExtra("guess_name");
            start_time = getIntent().getStringExtra("guess_time");
        }
        initTitle();
        initView();
    }

    private void initTitle() {
        TitleNormalView titleView = new TitleNormalView(this, titlebar, "竞猜详情", null);
    }


    private void initView() {
        // The order of this list fixes the page indexes: 0 is the single-pick fragment and 1 the
        // multi-pick one. onPageSelected below and the adapter's two titles both rely on this
        // order.
        pagerViews = new ArrayList<Fragment>();
        tabs.setShouldExpand(true);
        tabs.setTabBackground(0);

        final GuessSingleFragment guessSingleFragment = GuessSingleFragment.newInstance(guess_id,guess_name,start_time);
        final GuessMultiFragment guessMultiFragment = GuessMultiFragment.newInstance(guess_id,guess_name,start_time);
        pagerViews.add(guessSingleFragment);
        pagerViews.add(guessMultiFragment);
        GuessDetailViewPagerAdapter adapter = new GuessDetailViewPagerAdapter(getSupportFragmentManager(), pagerViews);
        guess_detail_viewpager.setAdapter(adapter);
        tabs.setViewPager(guess_detail_viewpager);
        // The listener is registered on the tab strip after it has been bound to the pager, and
        // its page indexes are the same ones as in pagerViews.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // ViewPager does not report the first page as selected, so this only runs on later
            // switches; each fragment already refreshes its points once in its own onViewCreated.
            @Override
            public void onPageSelected(int position) {
                if(position ==0){
                    guessSingleFragment.setOnPageSelected();
                }else if(position ==1){
                    guessMultiFragment.setOnPageSelected();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    /**
     * Returns the pre-built fragments from the shared list instead of creating them in getItem,
     * and pairs each index with a fixed tab title.
     */
    private class GuessDetailViewPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<String> titleStrings = new ArrayList<String>();
        private List<Fragment> pagerViews;

        public GuessDetailViewPagerAdapter(FragmentManager fm, List<Fragment> pagerViews) {
            super(fm);
            this.pagerViews = pagerViews;
            // The titles must stay in step with the fragment list; adding a third fragment without
            // a third title would make getPageTitle throw IndexOutOfBoundsException for position
            // 2.
            titleStrings.clear();
            titleStrings.add("单选");
            titleStrings.add("多选");
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleStrings.get(position);
        }

        @Override
        public int getCount() {
            return pagerViews.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pagerViews.get(position);
        }
    }


}
