/*
 * Registration screen: it checks the account, password, confirmation and agreement box, then posts
 * the account name and password to the user endpoint. On success it stores the returned user info
 * through setUserInfo. It then queues the account name on the main-thread handler so JPush gets it
 * as an alias, and closes the screen. The handler and alias callback are shared fields. The alias
 * request is made only after a successful registration, and its result is ignored.
 */
package com.elnolia.act.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.elnolia.frame.widgets.TitleNormalView;
import com.elnolia.util.ConstantUrl;
import com.elnolia.util.ExampleUtil;
import com.elnolia.util.TextUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Set;

/**
 * @category:注册页面
 */

public class RegisterActivity extends BaseActivity {


    @ViewInject(R.id.btn_register)
    private Button btn_register;
    @ViewInject(R.id.titlebar)
    private View titlebar;

    /**
     * Created once in initView; it wraps the injected titlebar with the register title string.
     */
    private TitleNormalView titleView;


    @ViewInject(R.id.txt_account)
    private EditText txt_account;//账号

    @ViewInject(R.id.txt_password)
    private EditText txt_password;//密码

    @ViewInject(R.id.txt_confirm_password)
    private EditText txt_confirm_password;//确认密码

    @ViewInject(R.id.chk_agree)
    private CheckBox chk_agree;//是否同意

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    private void initView() {
        titleView = new TitleNormalView(this, titlebar, R.string.str_register_title, null);
    }

    /**
     * 校验数据
     *
     * @return 返回校验结果
     */
    private String validate() {
        // Stays null when every check passes; otherwise it holds the message for the first failed
        // field check, tried in the order account, password, confirmation.
        String result = null;
        String account = txt_account.getText().toString();
        String password = txt_password.getText().toString();
        String confirm_password = txt_confirm_password.getText().toString();
        boolean agree = chk_agree.isChecked();
        // Account: 2 to 20 letters, digits or underscores, so "ab_1" passes and "a" or "a-b"
        // fails. The password pattern also admits any non-word character through \W, with a length
        // of 6 to 20.
        String accountPattern = "^[a-zA-Z0-9_]{2,20}$";//用户账户格式
        String passWordPattern = "^[a-zA-Z0-9_\\W]{6,20}$";//密码格式

        if (TextUtils.isEmpty(account)) {
            result = "请填写账户名称";
        } else if (!TextUtil.isMatcher(account, accountPattern)) {  // 正则验证用户名
            result = "账号应由数字、字母组合的2-20位";
        } else if (TextUtils.isEmpty(password)) {
            result = "请填写密码";
        } else if (TextUtils.isEmpty(confirm_password)) {
            result = "请填写确认密码";
        } else if (!TextUtil.isMatcher(password, passWordPattern)) {  // 正则验证密码
            result = "密码由6到20位，字母或数字";
        } else if (!password.equals(confirm_password)) {
            result = "密码、确认密码不一致";
        }

        // This runs after the chain and overwrites any earlier message, so with the box unchecked
        // the agreement prompt is shown whatever else is wrong.
        if (!agree) {
            result = "请勾选用户协议";
        }
        return result;

    }

    /**
     * 点击注册
     *
     * @param view
     */
    @OnClick(R.id.btn_register)
    public void register(View view) {
        String account = txt_account.getText().toString();
        String password = txt_password.getText().toString();

        String validateResult = validate();
        // A non-null message means validation failed; only the toast is shown and no request is
        // sent.
        if (!TextUtil.stringIsNull(validateResult)) {
            Toast.makeText(this, validateResult, Toast.LENGTH_SHORT).show();
        } else {
            // Only the account name and password are sent; the confirmation field is used just for
            // the local equality check.
            UtilParams params = new UtilParams("accountName", account)
                    .add("accountPassword", password);
            HttpUtil.post(this, ConstantUrl.restUser, params.getParams(), UserInfoResult.class, new NetCallback() {

                @Override
                public void onSuccess(Object t) {
                    UserInfoResult response = (UserInfoResult) t;
                    // User info is stored before the alias message is posted and before finish()
                    // closes the screen.
                    setUserInfo(response.getUserInfo());
                    // The alias is queued only when the account name passes the utility's
                    // tag/alias check; otherwise registration still completes, just without an
                    // alias.
                    if (ExampleUtil.isValidTagAndAlias(response.getUserInfo().getAccountName())) {
                        // The alias call goes through mHandler instead of being made here, with
                        // the account name carried as msg.obj.
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, response.getUserInfo().getAccountName()));
                    }
                    finish();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtils.i("restUserUtilParams:" + msg);
                    // The failure message is shown as is and the screen stays open so the user can
                    // try again.
                    Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }


    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Handler created with the activity on the main thread; it passes the application context to
     * JPush, so the call does not depend on this activity, which has already called finish().
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // 调用 JPush 接口来设置别名。
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            (String) msg.obj,
                            null,
                            mAliasCallback);
                    break;
                default:
                    Log.i("mylog", "Unhandled msg - " + msg.what);
            }
        }
    };
    //    JPush 标签 Alias 操作回调接口，结果不做处理
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Every result code leads to no action, 0 and 6002 included; nothing is retried.
            switch (code) {
                case 0:
                    break;

                case 6002:
                    break;

                default:
            }
        }
    };

}
