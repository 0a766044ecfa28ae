/*
 * Signs the user in with an account name and password, stores the returned profile, and registers
 * the account name as a JPush alias. login() validates the inputs locally and then GETs
 * userCertificate with both credentials as parameters. The profile is stored only when the
 * response carries a non-empty token, and the alias request then goes through mHandler. RESULT_OK
 * is set and the screen finishes for every successful response, whether or not a user was stored.
 */
package com.elnolia.act.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.elnolia.R;
import com.elnolia.beans.UserInfoResult;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.net.HttpUtil;
import com.elnolia.frame.net.NetCallback;
import com.elnolia.frame.net.UtilParams;
import com.elnolia.frame.util.NormalUtil;
import com.elnolia.frame.widgets.TitleNormalView;
import com.elnolia.util.ConstantUrl;
import com.elnolia.util.ExampleUtil;
import com.elnolia.util.TextUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Set;

public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.titlebar)
    private View titlebar;
    @ViewInject(R.id.login_account_input)
    private AutoCompleteTextView login_account;
    @ViewInject(R.id.login_password_input)
    private EditText login_password;
    @ViewInject(R.id.btn_forget_password)
    private View btn_forget_password;
    @ViewInject(R.id.btn_login)
    private Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }


    private void initView() {
        TitleNormalView titleView = new TitleNormalView(this, titlebar, "", null);
    }

    /**
     * Bound to the forgot-password button. The body is empty, so a tap does nothing.
     */
    @OnClick(R.id.btn_forget_password)
    public void forgetPassword(View view) {

    }

    @OnClick(R.id.btn_login)
    public void login(View view) {
        String msg = validate();
        // validate returns null when the input passes. Any message it returns is shown as a toast
        // and no request is made.
        if (!TextUtil.stringIsNull(msg)) {
            Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        UtilParams param = new UtilParams("accountName", getAccount()).add("accountPassword", getPassword());
        HttpUtil.get(LoginActivity.this, ConstantUrl.userCertificate, param.getParams(), UserInfoResult.class,
                new NetCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        LogUtils.i("restUserUtilParams:success");
                        UserInfoResult res = (UserInfoResult) response;
                        // Guards against a missing result, a missing profile or an empty token.
                        // Only when all three are present is the user saved and the alias
                        // requested.
                        if (res != null && res.getUserInfo() != null
                                && !NormalUtil.isEmpty(res.getUserInfo().getToken())) {
                            setUserInfo(res.getUserInfo());
                            // The alias is requested only for account names that ExampleUtil
                            // accepts. The name travels as the message object.
                            if (ExampleUtil.isValidTagAndAlias(res.getUserInfo().getAccountName())) {
                                mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, res.getUserInfo().getAccountName()));
                            }
                        }

                        // Reached on every successful response, including one that failed the
                        // token guard, so the caller still receives RESULT_OK.
                        LoginActivity.this.setResult(RESULT_OK);
                        LoginActivity.this.finish();
                    }

                    @Override
                    public void onFailure(HttpException ex, String error) {
                        LogUtils.i("restUserUtilParams:" + error);
                        Toast.makeText(LoginActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    private String getPassword() {
        return login_password.getText().toString();
    }

    private String getAccount() {
        return login_account.getText().toString();
    }

    /**
     * Returns null when all checks pass, otherwise the first failing message. Accounts must have
     * at least two characters, drawn from letters, digits, underscore or the CJK range, so "a"
     * fails and "ab" passes. Passwords are 6 to 20 characters of letters, digits, underscore or
     * non-word symbols. An empty password gets its own message before the pattern check runs.
     */
    private String validate() {
        String msg = null;
        String account = getAccount();
        String password = getPassword();
        String accountPattern = "^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$";
        String passWordPattern = "^[a-zA-Z0-9_\\W]{6,20}$";
        // 返回验证结果，msg = null，验证通过
        if (account.length() < 2 || !TextUtil.isMatcher(account, accountPattern)) {

            msg = "账号应由数字、字母或文字组合的2-8位";
        } else if (TextUtils.isEmpty(password)) {

            msg = "请填写密码";
        } else if (!TextUtil.isMatcher(password, passWordPattern)) {

            msg = "密码由6到20位，字母或数字";
        }

        return msg;
    }

    /**
     * The what code that handleMessage dispatches on to set the alias.
     */
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Created with the no-argument constructor, so the handler is bound to the looper of the
     * thread that constructs the activity. JPush calls made from handleMessage run on that thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    //调用JPush API设置Alias
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                default:
                    Log.i("mylog", "Unhandled msg - " + msg.what);
            }
        }
    };
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // The result of setting the alias is ignored
        }
    };
}
