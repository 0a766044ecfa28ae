/*
 * Hosts four tab fragments (home, quiz, mall, my) and shows one at a time by hiding the others in
 * fragment transactions. Each bottom-bar click sets every tab's icon and text color, so only the
 * chosen tab looks selected, then swaps the visible fragment and sets the title bar's visibility.
 * When the activity is created, it asks the server for the current app version and offers to
 * download a different one through DownloadService. Once the service connects, it is told to
 * start. A back press needs a second press within two seconds before default handling runs, and a
 * push badge count read from preferences is shown in the title bar.
 */
package com.elnolia.act;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnolia.ElnoliaApplication;
import com.elnolia.R;
import com.elnolia.act.my.NoticeActivity;
import com.elnolia.act.other.SearchActivity;
import com.elnolia.act.update.DownloadService;
import com.elnolia.beans.VersionAllBean;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.net.HttpUtil;
import com.elnolia.frame.net.NetCallback;
import com.elnolia.frame.net.UtilParams;
import com.elnolia.frame.util.NormalUtil;
import com.elnolia.frame.util.PreferencesUtils;
import com.elnolia.util.CommonUtil;
import com.elnolia.util.ConstantUrl;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class HomeActivity extends BaseActivity {
    @ViewInject(R.id.home_footbar_home_tv)
    private TextView home_footbar_home_tv;

    @ViewInject(R.id.home_footbar_home_iv)
    private ImageView home_footbar_home_iv;

    @ViewInject(R.id.home_footbar_layout_home)
    private View home_footbar_layout_home;

    @ViewInject(R.id.home_footbar_quiz_tv)
    private TextView home_footbar_quiz_tv;

    @ViewInject(R.id.home_footbar_quiz_iv)
    private ImageView home_footbar_quiz_iv;

    @ViewInject(R.id.home_footbar_layout_quiz)
    private View home_footbar_layout_quiz;

    @ViewInject(R.id.home_footbar_mall_tv)
    private TextView home_footbar_mall_tv;

    @ViewInject(R.id.home_footbar_mall_iv)
    private ImageView home_footbar_mall_iv;

    @ViewInject(R.id.home_footbar_layout_mall)
    private View home_footbar_layout_mall;


    @ViewInject(R.id.home_footbar_my_tv)
    private TextView home_footbar_my_tv;

    @ViewInject(R.id.home_footbar_my_iv)
    private ImageView home_footbar_my_iv;

    @ViewInject(R.id.home_footbar_layout_my)
    private View home_footbar_layout_my;

    @ViewInject(R.id.titlebar)
    private View titlebar;


    /**
     * Used for every tab transaction. The fragments are looked up in it by id rather than created,
     * so activity_home must declare all four under these ids and with these types, or the casts in
     * onCreate fail.
     */
    private FragmentManager fm;

    private HomeFragment homeFragment;
    private MallFragment mallFragment;
    private MyFragment myFragment;
    private QuizFragment quizFragment;
    /**
     * Time in milliseconds of the last warning back press. Starting at 0 makes the first press
     * always count as more than 2000 ms after it.
     */
    private long exitTime = 0;

    private int progress;


    /**
     * Set only in onServiceConnected; isBinded records whether conn is bound, and onDestroy
     * unbinds only when it is true.
     */
    private DownloadService.DownloadBinder binder;
    private boolean isBinded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initTitle();

        fm = getSupportFragmentManager();
        homeFragment = (HomeFragment) fm.findFragmentById(R.id.fragment_home);
        quizFragment = (QuizFragment) fm.findFragmentById(R.id.fragment_quiz);
        mallFragment = (MallFragment) fm.findFragmentById(R.id.fragment_mall);
        myFragment = (MyFragment) fm.findFragmentById(R.id.fragment_my);

        initBottom();

        // Leaves homeFragment as the only visible fragment at launch; the tab handlers rely on
        // exactly one fragment being visible.
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(myFragment);
        ft.hide(quizFragment);
        ft.hide(mallFragment);
        ft.commit();

        // Runs on every onCreate, so a recreated activity checks the version again.
        versionCheck();
    }


    private void initTitle() {
        titlebar.findViewById(R.id.home_goto_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchActivity.class);
            }
        });
        titlebar.findViewById(R.id.home_goto_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(NoticeActivity.class);
            }
        });
    }

    private void initBottom() {
        home_footbar_layout_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                home_footbar_home_iv.setImageResource(R.drawable.bottombar_home_selected);
                home_footbar_home_tv.setTextColor(getResources().getColor(R.color.color_cc0001));

                home_footbar_quiz_iv.setImageResource(R.drawable.bottombar_quiz_normal);
                home_footbar_quiz_tv.setTextColor(getResources().getColor(R.color.black));

                home_footbar_mall_iv.setImageResource(R.drawable.bottombar_mall_normal);
                home_footbar_mall_tv.setTextColor(getResources().getColor(R.color.black));

                home_footbar_my_iv.setImageResource(R.drawable.bottombar_my_normal);
                home_footbar_my_tv.setTextColor(getResources().getColor(R.color.black));

                // The transaction is filled only when home is hidden, so tapping the tab that is
                // already shown commits an empty transaction and leaves the title bar as it is.
                FragmentTransaction ft0 = fm.beginTransaction();
                if (homeFragment.isHidden()) {
                    ft0.show(homeFragment);
                    ft0.hide(quizFragment);
                    ft0.hide(mallFragment);
                    ft0.hide(myFragment);
                    titlebar.setVisibility(View.VISIBLE);
                }
                ft0.commit();
                setBadge();
            }
        });

        home_footbar_layout_quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the public showGuess so other code can switch to the quiz tab with
                // the same styling and transaction.
                showGuess();
                setBadge();
            }
        });

        home_footbar_layout_mall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_footbar_home_iv.setImageResource(R.drawable.bottombar_home_normal);
                home_footbar_home_tv.setTextColor(getResources().getColor(R.color.black));

                home_footbar_quiz_iv.setImageResource(R.drawable.bottombar_quiz_normal);
                home_footbar_quiz_tv.setTextColor(getResources().getColor(R.color.black));

                home_footbar_mall_iv.setImageResource(R.drawable.bottombar_mall_selected);
                home_footbar_mall_tv.setTextColor(getResources().getColor(R.color.color_cc0001));

                home_footbar_my_iv.setImageResource(R.drawable.bottombar_my_normal);
                home_footbar_my_tv.setTextColor(getResources().getColor(R.color.black));

                FragmentTransaction ft0 = fm.beginTransaction();
                if (mallFragment.isHidden()) {
                    ft0.hide(homeFragment);
                    ft0.hide(quizFragment);
                    ft0.show(mallFragment);
                    ft0.hide(myFragment);
                    titlebar.setVisibility(View.VISIBLE);
                }
                ft0.commit();
                setBadge();
            }
        });

        home_footbar_layout_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home_footbar_home_iv.setImageResource(R.drawable.bottombar_home_normal);
                home_footbar_home_tv.setTextColor(getResources().getColor(R.color.black));

                home_footbar_quiz_iv.setImageResource(R.drawable.bottombar_quiz_normal);
                home_footbar_quiz_tv.setTextColor(getResources().getColor(R.color.black));

                home_footbar_mall_iv.setImageResource(R.drawable.bottombar_mall_normal);
                home_footbar_mall_tv.setTextColor(getResources().getColor(R.color.black));

                home_footbar_my_iv.setImageResource(R.drawable.bottombar_my_selected);
                home_footbar_my_tv.setTextColor(getResources().getColor(R.color.color_cc0001));


                FragmentTransaction ft0 = fm.beginTransaction();
                if (myFragment.isHidden()) {
                    ft0.hide(homeFragment);
                    ft0.hide(quizFragment);
                    ft0.hide(mallFragment);
                    ft0.show(myFragment);
                    // The title bar, and with it the search, message and badge views, is hidden
                    // only on this tab; the other three set it visible again.
                    titlebar.setVisibility(View.GONE);
                    // Called only when switching into this tab, not on repeated taps while it is
                    // shown.
                    myFragment.loadUserInfo();
                }
                ft0.commit();
            }
        });
    }

    /**
     * Selects the quiz tab: marks its icon and text as selected, resets the other three, and shows
     * quizFragment if it is hidden. Unlike the click handler, it does not refresh the badge
     * itself.
     */
    public void showGuess() {
        home_footbar_home_iv.setImageResource(R.drawable.bottombar_home_normal);
        home_footbar_home_tv.setTextColor(getResources().getColor(R.color.black));

        home_footbar_quiz_iv.setImageResource(R.drawable.bottombar_quiz_selected);
        home_footbar_quiz_tv.setTextColor(getResources().getColor(R.color.color_cc0001));

        home_footbar_mall_iv.setImageResource(R.drawable.bottombar_mall_normal);
        home_footbar_mall_tv.setTextColor(getResources().getColor(R.color.black));

        home_footbar_my_iv.setImageResource(R.drawable.bottombar_my_normal);
        home_footbar_my_tv.setTextColor(getResources().getColor(R.color.black));


        FragmentTransaction ft0 = fm.beginTransaction();
        if (quizFragment.isHidden()) {
            ft0.hide(homeFragment);
            ft0.show(quizFragment);
            ft0.hide(mallFragment);
            ft0.hide(myFragment);
            titlebar.setVisibility(View.VISIBLE);
        }
        ft0.commit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: with exitTime 0, a back press at 10000 ms is 10000 > 2000 later, so it shows
        // the toast, sets exitTime to 10000 and consumes the key; a press at 11500 is only 1500
        // later and goes to super. Non-back keys always go to super.
        boolean processed = false;
        // The first back press only warns; a second one within 2 seconds goes to the default handling
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && (System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(),
                    "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
            processed = true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return processed;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("My:onActivityResult:  requestCode:" + requestCode);
        // Forwards every result to myFragment whatever the requestCode, so that fragment has to
        // ignore codes it did not issue.
        if(myFragment != null) {
            myFragment.onActivityResult(requestCode, resultCode, data);
        }
    }



    private void versionCheck(){
        // The version query carries the single parameter platform=1.
        final UtilParams params = new UtilParams("platform", "1");
        HttpUtil.get(HomeActivity.this, ConstantUrl.versionUrl, params.getParams(), VersionAllBean.class, new NetCallback() {
            @Override
            public void onSuccess(Object object) {
                VersionAllBean versionAllBean = (VersionAllBean) object;
                // The installed version is compared only when the server returns app info with a
                // non-empty current version.
                if (versionAllBean.getAppInfo() != null && !NormalUtil.isEmpty(versionAllBean.getAppInfo().getCurrentVersion())) {
                    PackageManager manager = getPackageManager();
                    PackageInfo info = null;
                    try {
                        info = manager.getPackageInfo(getPackageName(), 0);
                        String appVersion = info.versionName; // 版本名
                        int currentVersionCode = info.versionCode;
                        // 版本号
                        System.out.println(currentVersionCode + " " + appVersion);
                        // This is a plain string inequality, not an ordering: installed "1.2"
                        // against server "1.10" or "1.1" both differ, so both open the dialog. No
                        // dialog is shown without a non-empty download url.
                        if (!appVersion.equals(versionAllBean.getAppInfo().getCurrentVersion())) {
                            if(!NormalUtil.isEmpty(versionAllBean.getAppInfo().getUrl())){
                                showUpdateDialog(versionAllBean.getAppInfo().getUrl());
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    if (!NormalUtil.isEmpty(versionAllBean.getAppInfo().getUrl())) {

                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {

            }
        });
    }



    /**
     * Asks whether to download. On confirm, it sets the application's download flag and stores the
     * URL in the static ElnoliaApplication.downloadUrl rather than in an Intent extra, then starts
     * and binds DownloadService. Cancel only closes the dialog.
     */
    private void showUpdateDialog(final String versionUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("检测到新版本");
        builder.setMessage("是否下载更新?");

        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((ElnoliaApplication)getApplication()).setDownload(true);
                ElnoliaApplication.downloadUrl = versionUrl;
                Intent it = new Intent(HomeActivity.this,DownloadService.class);
                // Starting the service as well as binding it lets it keep running after onDestroy
                // unbinds; the bind supplies the binder used to start the download.
                startService(it);
                // Binding is asynchronous: the download starts in conn.onServiceConnected, not
                // here.
                bindService(it, conn, Context.BIND_AUTO_CREATE);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isBinded)
            unbindService(conn);
    }

    /**
     * Shared by bindService and unbindService; it must be the same object in both calls, which is
     * why it is a field.
     */
    ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBinded = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (DownloadService.DownloadBinder) service;
            System.out.println("服务启动!!!");
            isBinded = true;
            // Called after isBinded is set, so onDestroy will unbind even if start fails.
            binder.start();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge each time the activity returns to the foreground, picking up counts
        // saved while it was away.
        setBadge();
    }


    /**
     * Reads the PUSH_BADGE count from preferences, defaulting to 0. A positive value such as 3 is
     * shown as the text "3" and made visible; 0 or a negative value hides the badge. It does
     * nothing if the title bar or badge view is missing.
     */
    public void setBadge(){
        if(titlebar != null) {
            TextView badge = (TextView) titlebar.findViewById(R.id.home_badge);
            if (badge != null) {
                if (PreferencesUtils.getInt(this, CommonUtil.PUSH_BADGE, 0) > 0) {
                    badge.setText("" + PreferencesUtils.getInt(this, CommonUtil.PUSH_BADGE, 0));
                    badge.setVisibility(View.VISIBLE);
                } else {
                    badge.setVisibility(View.GONE);
                }
            }
        }
    }
}
