/*
 * Lists notices fetched from the server and resets the stored push badge count to zero whenever
 * the screen is created. An edit button is added to the title bar only after a non-empty list
 * arrives. Tapping it toggles the adapter's edit mode and redraws the rows.
 */
package com.elnolia.act.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elnolia.R;
import com.elnolia.adapter.NoticeAdapter;
import com.elnolia.beans.NoticeInfo;
import com.elnolia.beans.NoticeListBean;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.net.HttpUtil;
import com.elnolia.frame.net.NetCallback;
import com.elnolia.frame.net.UtilParams;
import com.elnolia.frame.util.PreferencesUtils;
import com.elnolia.frame.widgets.TitleNormalView;
import com.elnolia.util.CommonUtil;
import com.elnolia.util.ConstantUrl;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class NoticeActivity extends BaseActivity {

    @ViewInject(R.id.titlebar)
    private View titlebar;
    @ViewInject(R.id.list_notice)
    private ListView list_notice;


    /**
     * Stays null until a non-empty list is loaded. The edit listener reads it, but the edit button
     * is only wired up in that same callback.
     */
    private NoticeAdapter noticeAdapter;
    private TitleNormalView titleView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        initView();
        // Clears the PUSH_BADGE preference so the unread badge count starts from zero again.
        PreferencesUtils.putInt(this,CommonUtil.PUSH_BADGE,0);
    }

    private void initView() {
        titleView = new TitleNormalView(this, titlebar, R.string.str_notice_title, null);

        loadData();
    }

    /**
     * Each tap flips the adapter's edit flag and refreshes the rows so they redraw in the new
     * mode.
     */
    private View.OnClickListener getOnEditClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean isEdit = noticeAdapter.getIsEdit();
                noticeAdapter.setIsEdit (!isEdit);
                noticeAdapter.notifyDataSetChanged();
            }
        };
    }

    private void loadData() {
        UtilParams utilParams = new UtilParams();
        HttpUtil.get(this, ConstantUrl.noticeListUrl, utilParams
                .getParams(), NoticeListBean.class, new NetCallback() {
            @Override
            public void onSuccess(Object response) {

                NoticeListBean res = (NoticeListBean) response;
                // A missing or empty list leaves the ListView without an adapter and the title bar
                // without an edit button. Failures are ignored with no message.
                if (res.getNoticeList() == null || res.getNoticeList().size() <= 0) {
                    return;
                }

                initBtnEdit();
                List<NoticeInfo> noticeInfos = res.getNoticeList();
                noticeAdapter = new NoticeAdapter(noticeInfos, NoticeActivity.this);
                list_notice.setAdapter(noticeAdapter);
            }

            @Override
            public void onFailure(HttpException ex, String error) {
            }
        });
    }

    private void initBtnEdit() {
        titleView.setRightBtn(true, "编辑");
        // Looks up btn_right in the activity's view tree to attach the edit-mode toggle.
        View editBtn = findViewById(R.id.btn_right);
        editBtn.setOnClickListener(getOnEditClick());
    }
}
