/*
 * Search screen with two tabbed result pages, news and mall, held in a ViewPager. On start it
 * fetches a list of hot search terms and shows them in a grid. Tapping a term, or pressing the
 * title bar's right-hand button with text entered, hides the hot-search panel and hands the term
 * to both result fragments, which each load their first page. Clearing the text box brings the
 * hot-search panel back. The two fragment fields are created in initView and are used by every
 * search.
 */
package com.elnolia.act.other;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.elnolia.R;
import com.elnolia.adapter.HotSearchAdapter;
import com.elnolia.beans.DictionaryInfoAllBean;
import com.elnolia.beans.DictionaryInfoBean;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.net.HttpUtil;
import com.elnolia.frame.net.NetCallback;
import com.elnolia.frame.net.UtilParams;
import com.elnolia.frame.util.NormalUtil;
import com.elnolia.frame.widgets.PagerSlidingTabStrip;
import com.elnolia.util.ConstantUrl;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * @category:搜索
 */

public class SearchActivity extends BaseActivity {

    @ViewInject(R.id.titlebar)
    private View titlebar;

    @ViewInject(R.id.titlebar_search_edit)
    private EditText titlebar_search_edit;

    @ViewInject(R.id.search_hotsearch)
    private View search_hotsearch;

    @ViewInject(R.id.search_result)
    private View search_result;

    @ViewInject(R.id.search_gridview)
    private GridView search_gridview;

    @ViewInject(R.id.search_viewpager)
    private ViewPager search_viewpager;

    @ViewInject(R.id.tabs)
    private PagerSlidingTabStrip tabs;

    private List<Fragment> pagerViews;


    private List<DictionaryInfoBean> hotSearchBeans;//热门搜索


    private SearchNewsFragment searchNewsFragment;

    private SearchMallFragment searchMallFragment;

    /**
     * Adapter over a fixed fragment list. Titles are kept in a separate two-entry list, so
     * getPageTitle works only while the fragment list has at most two entries, in the order news
     * then mall.
     */
    private class SearchViewPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> pagerViews;
        private ArrayList<String> titleStrings = new ArrayList<>();

        public SearchViewPagerAdapter(FragmentManager fm, List<Fragment> pagerViews) {
            super(fm);
            this.pagerViews = pagerViews;
            titleStrings.clear();
            titleStrings.add("新闻");
            titleStrings.add("商城");
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position indexes titleStrings directly, so its order must match the order of
            // pagerViews.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The listeners set in initTitle and initEvent call startSearch, which needs the fragments
        // created in initView; they fire only on user input, after onCreate has returned.
        initTitle();
        initView();

        initEvent();

        requestHotSearch();
    }


    private void initTitle() {
        titlebar.findViewById(R.id.titlebar_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titlebar.findViewById(R.id.titlebar_search_righttext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text does nothing, so the hot-search panel stays visible.
                if (!NormalUtil.isEmpty(titlebar_search_edit.getText().toString())) {
                    search_hotsearch.setVisibility(View.GONE);

                    startSearch(titlebar_search_edit.getText().toString());

                }
            }
        });
        titlebar_search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only emptying the box is handled. Typing does not hide the panel; it is hidden
                // only when a search starts.
                if (editable.toString().trim().length() == 0) {
                    search_hotsearch.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initView() {
        pagerViews = new ArrayList<Fragment>();


        // Tabs stretch to fill the strip's width.
        tabs.setShouldExpand(true);
        tabs.setTabBackground(0);


        // Both get an empty argument; they request nothing until setSearchKey is called or the
        // user pulls their list.
        searchNewsFragment = SearchNewsFragment.newInstance("");
        searchMallFragment = SearchMallFragment.newInstance("");

        pagerViews.add(searchNewsFragment);
        pagerViews.add(searchMallFragment);

        // The same list instance feeds the adapter, so its order decides which tab title each page
        // gets.
        search_viewpager.setAdapter(new SearchViewPagerAdapter(getSupportFragmentManager(),pagerViews));
        // 绑定ViewPager
        tabs.setViewPager(search_viewpager);
    }

    private void initEvent() {
        search_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // hotSearchBeans is null until the hot-search request succeeds, and the grid has
                // no adapter before a non-empty response, so clicks come only after one.
                if (hotSearchBeans != null) {
                    // Putting the tapped term in the box keeps the text field matched to the
                    // search being run.
                    titlebar_search_edit.setText(hotSearchBeans.get(position).getValue());
                    search_hotsearch.setVisibility(View.GONE);
                    startSearch(hotSearchBeans.get(position).getValue());

                }
            }
        });
    }


    private void requestHotSearch() {
        UtilParams utilParams = new UtilParams("type", "2");
        HttpUtil.get(this, ConstantUrl.dictionaryUrl, utilParams.getParams(), DictionaryInfoAllBean.class, new NetCallback() {
            @Override
            public void onSuccess(Object t) {
                DictionaryInfoAllBean responseBean = (DictionaryInfoAllBean) t;
                // The field is assigned even when the list is null or empty. The grid gets an
                // adapter only for a non-empty list, so an empty result leaves the grid blank.
                hotSearchBeans = responseBean.getDictionaryInfos();
                if (responseBean.getDictionaryInfos() != null && responseBean.getDictionaryInfos().size() > 0) {
                    HotSearchAdapter adapter = new HotSearchAdapter(responseBean.getDictionaryInfos(), SearchActivity.this);
                    search_gridview.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Concatenating with an empty string turns a null message into the text "null"
                // rather than passing null to makeText.
                Toast.makeText(SearchActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void startSearch(String searchKey) {

        // The keyboard is hidden and focus cleared so the result pages are not covered;
        // getSystemService may return null, hence the check.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        titlebar_search_edit.clearFocus();

        // Each fragment resets its own page index to 0 and sends its request, so both searches run
        // whichever tab is showing.
        searchNewsFragment.setSearchKey(searchKey);
        searchMallFragment.setSearchKey(searchKey);


    }

}
