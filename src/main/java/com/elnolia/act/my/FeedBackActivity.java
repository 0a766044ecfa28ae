/*
 * Collects feedback text, an email address and a phone number, and posts them to the feedback
 * endpoint. For a logged-in user the email and phone are prefilled from the stored profile. On
 * send, validate() and getUtilParams() each read the inputs through getFeedBackInfo(). A
 * successful post opens a confirmation dialog whose positive button closes the screen.
 */
package com.elnolia.act.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elnolia.R;
import com.elnolia.beans.FeedbackInfo;
import com.elnolia.beans.OpeateInfo;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.net.HttpUtil;
import com.elnolia.frame.net.NetCallback;
import com.elnolia.frame.net.UtilParams;
import com.elnolia.frame.widgets.TitleNormalView;
import com.elnolia.util.ConstantUrl;
import com.elnolia.util.ConvertHelper;
import com.elnolia.util.TextUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class FeedBackActivity extends BaseActivity {

    @ViewInject(R.id.titlebar)
    private View titlebar;

    @ViewInject(R.id.txt_feedcontent)
    private EditText txt_feedcontent;
    @ViewInject(R.id.txt_email)
    private EditText txt_email;
    @ViewInject(R.id.txt_mobile)
    private EditText txt_mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
    }

    private void initView() {
        TitleNormalView titleView = new TitleNormalView(this, titlebar, R.string.str_feedback_title, null);
        // Only logged-in users get prefilled contact fields; guests start with empty fields.
        if (isLogin()) {
            txt_email.setText(getUserInfo().getMail());
            txt_mobile.setText(getUserInfo().getPhone());
        }
    }

    /**
     * All three inputs are trimmed, so whitespace-only input counts as empty in validate. A
     * guest's feedback carries user id 0.
     */
    private FeedbackInfo getFeedBackInfo() {
        FeedbackInfo feedbackInfo = new FeedbackInfo();
        feedbackInfo.setContext(txt_feedcontent.getText().toString().trim());
        feedbackInfo.setMail(txt_email.getText().toString().trim());
        feedbackInfo.setPhone(txt_mobile.getText().toString().trim());
        if (isLogin()) {
            feedbackInfo.setUserId(getUserInfo().getId());
        } else {
            feedbackInfo.setUserId(0);
        }

        return feedbackInfo;
    }


    /**
     * Bound to the send button. A message from validate is shown as a toast and stops the request.
     */
    @OnClick(R.id.btn_send)
    public void feedback(View view) {

        String errorMsg = validate();
        if (TextUtil.stringIsNotNull(errorMsg)) {
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
            return;
        }


        final UtilParams param = getUtilParams();

        // POSTs to the feedback endpoint. The parsed OpeateInfo response is not inspected; any
        // success opens the dialog.
        HttpUtil.post(this, ConstantUrl.feedback, param
                .getParams(), OpeateInfo.class, new NetCallback() {

            @Override
            public void onSuccess(Object response) {
                initDlg();
            }

            @Override
            public void onFailure(HttpException ex, String error) {
                Toast.makeText(FeedBackActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private UtilParams getUtilParams() {
        final FeedbackInfo param = getFeedBackInfo();
        // The user id is sent in its string form, so a guest sends the id 0 converted to text.
        UtilParams utilParams = new UtilParams("userId", ConvertHelper.toString(param.getUserId()))
                .add("phone", param.getPhone())
                .add("context", param.getContext())
                .add("mail", param.getMail());

        return utilParams;
    }

    /**
     * Unlike the profile screen, every field is required here. Checks run in the order content,
     * email, then phone, and only the first failure's message is returned, so the user sees one
     * problem at a time.
     */
    private String validate() {
        String msg = "";
        FeedbackInfo feedbackInfo = getFeedBackInfo();

        // 验证内容
        if (TextUtils.isEmpty(feedbackInfo.getContext())) {
            return getString(R.string.str_feedback_validate_required_content);
        }

        // 验证邮件地址
        if (TextUtils.isEmpty(feedbackInfo.getMail())) {
            return getString(R.string.str_feedback_validate_required_email);
        } else {
            if (!TextUtil.isEmail(feedbackInfo.getMail())) {
                return getString(R.string.str_feedback_validate_right_email);
            }
        }

        // 验证手机
        if (TextUtils.isEmpty(feedbackInfo.getPhone())) {
            return getString(R.string.str_feedback_validate_required_mobile);
        } else {
            if (!TextUtil.isMobileNO(feedbackInfo.getPhone())) {
                return getString(R.string.str_feedback_validate_right_mobile);
            }
        }

        return msg;
    }

    /**
     * The positive button closes the activity. The negative button only dismisses the dialog and
     * leaves the form open with its text.
     */
    private void initDlg() {
        //定义一个AlertDialog.Builder对象
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //设置对话框的标题
        builder.setTitle("系统提示");

        //设置对话框显示的内容
        builder.setMessage("意见反馈提交成功！");

        //设置对话框的按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });

        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                Log.i("alertdialog", " 请保存数据！");
                dialog.dismiss();
            }
        });
        //生成一个AlertDialog对象
        AlertDialog alert = builder.create();

        //显示对话框
        alert.show();
    }
}
