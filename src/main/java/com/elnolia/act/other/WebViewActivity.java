/*
 * Shows a web page in an in-app WebView with a share button. The URL, description, title and image
 * URL come from intent extras. The back key steps through page history before leaving the screen.
 * The share button builds a one-key share panel from those same extras.
 */
package com.elnolia.act.other;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.elnolia.R;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.util.NormalUtil;
import com.elnolia.frame.widgets.TitleNormalView;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WebViewActivity extends BaseActivity {

    @ViewInject(R.id.titlebar)
    private View titlebar;

    @ViewInject(R.id.webview)
    private WebView webview;
    TitleNormalView titleNormalView;


    /**
     * The empty defaults are overwritten by the intent extras; getStringExtra returns null for an
     * extra that is absent.
     */
    private String url = "";
    private String des = "";
    private String title = "";
    private String pic = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        if (getIntent() != null) {
            titleNormalView = new TitleNormalView(this, titlebar, 0, null);
            url = getIntent().getStringExtra("web_url");
            des = getIntent().getStringExtra("web_des");
            title = getIntent().getStringExtra("web_title");
            pic = getIntent().getStringExtra("web_pic");
        }
        // The title bar's share icon is made visible here and wired to showShare.
        this.findViewById(R.id.titlebar_share).setVisibility(View.VISIBLE);
        this.findViewById(R.id.titlebar_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare();
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
        // Setting any WebViewClient keeps link navigation inside this WebView instead of passing
        // it to a browser app.
        webview.setWebViewClient(new WebViewClient() {
        });

        webview.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        // Back returns to the previous page while history exists; only when canGoBack is false
        // does the activity's default back handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;


    }

    /**
     * 单击事件，显示分享控件
     *
     */
    private void showShare() {
        // ShareSDK is initialised on every share tap, before the panel is built.
        ShareSDK.initSDK(this);
        // Text, title and image are set only when non-empty, while the URL is set as both the
        // title link and the content link even when it is empty.
        OnekeyShare oks = new OnekeyShare();

        // text是分享文本
        if (!NormalUtil.isEmpty(des)) {
            oks.setText(des);
        }
        // title标题
        if (!NormalUtil.isEmpty(title)) {
            oks.setTitle(title);
        }
        oks.setTitleUrl(url);
        oks.setUrl(url);


        // imageUrl是图片的网络路径
        if (!NormalUtil.isEmpty(pic)) {
            oks.setImageUrl(pic);
        }

        // 启动分享GUI
        oks.show(this);

    }

}
