/*
 * Shows an image gallery for one news item. onCreate sets up the title bar, reads the news id, and
 * calls requestData. The success callback splits the picture field into one pager page per image
 * and keeps a summary text in step with the selected page.
 */
package com.elnolia.act.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elnolia.R;
import com.elnolia.adapter.ImageNewsPagerAdapter;
import com.elnolia.beans.NewImageBean;
import com.elnolia.beans.NewsImageAllBean;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.net.HttpUtil;
import com.elnolia.frame.net.NetCallback;
import com.elnolia.frame.net.UtilParams;
import com.elnolia.frame.util.NormalUtil;
import com.elnolia.frame.widgets.TitleNormalView;
import com.elnolia.util.ConstantUrl;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ImageNewsActivity extends BaseActivity {
    /**
     * Set to 0 when the intent has no NEWS_ID extra, and then nothing is requested.
     */
    private int newsId;

    @ViewInject(R.id.titlebar)
    private View titlebar;

    @ViewInject(R.id.imagenews_pager)
    private ViewPager imagenews_pager;


    @ViewInject(R.id.imagenews_summary)
    private TextView imagenews_summary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_news);
        initTitle();
        if (getIntent() != null) {
            newsId = getIntent().getIntExtra("NEWS_ID",0);
        }
        if(newsId != 0) {
            requestData();
        }
    }

    private List<String> urls = new ArrayList<>();

    private void requestData() {
        UtilParams utilParams = new UtilParams("id",newsId);
        HttpUtil.get(this, ConstantUrl.newsDetailUrl, utilParams.getParams(), NewsImageAllBean.class, new NetCallback() {
            @Override
            public void onSuccess(Object o) {
                NewsImageAllBean responseBean = (NewsImageAllBean) o;
                NewImageBean newsImageBean = responseBean.getNewInfo();
                // Nothing is shown when the record is missing or its picture field is empty.
                if(newsImageBean != null && !NormalUtil.isEmpty(newsImageBean.getPicXx())) {
                    // Both fields hold entries separated by "||". The regex escapes the pipes
                    // because they are special characters in patterns. E.g. "a.jpg||b.jpg" yields
                    // two pages.
                    final String[] arr = newsImageBean.getPicXx().split("\\|\\|");
                    final String[] arrSummary = newsImageBean.getPicSummaryXx().split("\\|\\|");
                    imagenews_pager.setAdapter(new ImageNewsPagerAdapter(ImageNewsActivity.this, arr));
                    imagenews_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Summaries show only when their count equals the image count, so each
                            // page position maps to one summary. E.g. "one||two" with two images
                            // shows "two" on page 1. On any mismatch the summary text is never
                            // set.
                            if(arrSummary.length > 0 && arrSummary.length == arr.length) {
                                imagenews_summary.setText(arrSummary[position]);
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    // Sets the summary for the page shown at start, since no page has been
                    // selected yet.
                    if(arrSummary.length > 0 && arrSummary.length == arr.length) {
                        imagenews_summary.setText(arrSummary[0]);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    private void initTitle() {
        TitleNormalView titleView = new TitleNormalView(this,titlebar,"新闻详情",null);
        // The title view gets the fixed news-detail title and is then given alpha 0.
        titleView.setAlpha(0f);
    }
}
