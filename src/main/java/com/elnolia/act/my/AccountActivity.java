/*
 * Shows the signed-in user's profile from getUserInfo() as read-only labels and editable fields,
 * then sends the edited values back to the server. On creation the title bar is styled, the sex
 * spinner gets its adapter, and the stored profile fills both the labels and the inputs. On
 * submit, validate() and getUtilParams() each build a fresh UserInfo from the current inputs
 * through getPutUserInfo(), so both work from the same field values. A successful PUT closes the
 * screen, and a failure shows the server's error text as a toast.
 */
package com.elnolia.act.my;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.elnolia.R;
import com.elnolia.beans.OpeateInfo;
import com.elnolia.beans.UserInfo;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.ImageOptions;
import com.elnolia.frame.net.HttpUtil;
import com.elnolia.frame.net.NetCallback;
import com.elnolia.frame.net.UtilParams;
import com.elnolia.frame.util.AnimateFirstDisplayListener;
import com.elnolia.frame.widgets.TitleNormalView;
import com.elnolia.util.ConstantUrl;
import com.elnolia.util.ConvertHelper;
import com.elnolia.util.TextUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AccountActivity extends BaseActivity {

    @ViewInject(R.id.titlebar)
    private View titlebar;
    @ViewInject(R.id.container_sigin_in)
    private View container_sigin_in;
    @ViewInject(R.id.sp_sex)
    private Spinner sp_sex;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_age)
    private TextView tv_age;
    @ViewInject(R.id.tv_city)
    private TextView tv_city;
    @ViewInject(R.id.tv_sex)
    private TextView tv_sex;
    @ViewInject(R.id.tv_sign_in_day)
    private TextView tv_sign_in_day;
    @ViewInject(R.id.txt_age)
    private EditText txt_age;
    @ViewInject(R.id.txt_city)
    private EditText txt_city;
    @ViewInject(R.id.txt_mobile)
    private EditText txt_mobile;
    @ViewInject(R.id.txt_summary)
    private EditText txt_summary;
    @ViewInject(R.id.imageHead)
    private ImageView imageHead;
    @ViewInject(R.id.txt_mail)
    private EditText txt_mail;
    /**
     * Backs sp_sex with two fixed labels: index 0 is the male label and index 1 is the female
     * label. initUserInfo depends on this order when it picks the selection.
     */
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        initView();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        TitleNormalView titleView = new TitleNormalView(this, titlebar, R.string.str_account_title, null);
        titleView.setAlpha(0);
        // Uses the black back-button drawable and black title text. getDrawable(int) is the
        // deprecated overload, which is why the method suppresses the warning.
        titlebar.findViewById(R.id.btn_back).setBackground(getResources().getDrawable(R.drawable.title_btn_back_black));
        ((TextView) titlebar.findViewById(R.id.title)).setTextColor(Color.BLACK);
        // initSpinnerSex has to run first, because initUserInfo calls setSelection and
        // adapter.notifyDataSetChanged, and those need the adapter to be set.
        initSpinnerSex();
        initUserInfo();
    }


    private void initUserInfo() {
        // A year of zero or less leaves age empty, so the age field stays blank and the label
        // shows only the unit suffix. For example, year 25 puts "25" in the field and "25岁" in the
        // label.
        String age = "";
        if (getUserInfo().getYear() > 0) {
            age = getUserInfo().getYear() + "";
        }
        tv_name.setText(getUserInfo().getAccountName());
        tv_age.setText(age + "岁");
        tv_city.setText(getUserInfo().getCity());
        // Any sex value other than 1 is shown as female, which matches the spinner index chosen
        // further down.
        tv_sex.setText(getUserInfo().getSex() == 1 ? "男" : "女");


        txt_age.setText(age);

        txt_mail.setText(ConvertHelper.toString(getUserInfo().getMail()));
        txt_city.setText(ConvertHelper.toString(getUserInfo().getCity()));
        txt_summary.setText(getUserInfo().getSummary());
        txt_mobile.setText(ConvertHelper.toString(getUserInfo().getPhone()));
        // The sign-in streak row appears only for a positive day count. Otherwise it is GONE and
        // takes no space in the layout.
        if (getUserInfo().getSignDay() > 0) {
            tv_sign_in_day.setText("已连续签到" + getUserInfo().getSignDay() + "天");
            container_sigin_in.setVisibility(View.VISIBLE);
        } else {
            container_sigin_in.setVisibility(View.GONE);
        }
        // The fixed default image is used only when the profile's head URL is null. A non-null
        // head value is used as it is.
        String headerUrl = "http://www.shop.example/data/member/head/default.png";
        if (getUserInfo().getHead() != null) {
            headerUrl = getUserInfo().getHead();
        }

        // Loads the avatar into imageHead using the list display options and the first-display
        // listener.
        imageLoader.displayImage(headerUrl, imageHead, ImageOptions.getList(), new AnimateFirstDisplayListener());

        // Sex 1 maps to spinner index 0 and every other value maps to index 1. The second argument
        // to setSelection requests an animated change.
        int sexIndex = 0;
        if (getUserInfo().getSex() != 1) {
            sexIndex = 1;
        }
        sp_sex.setSelection(sexIndex, true);
        adapter.notifyDataSetChanged();
    }

    private void initSpinnerSex() {
        // The order of these labels must match the indexes used in initUserInfo and the 1/0
        // mapping in getPutUserInfo.
        String mItems[] = {"男", "女"};
        // 建立适配器，并实现默认显示的效果
        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, mItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 设置适配器
        sp_sex.setAdapter(adapter);
    }

    /**
     * Bound to the submit button through xUtils. A non-empty message from validate is shown as a
     * toast, and then nothing is sent.
     */
    @OnClick(R.id.submit)
    public void updateUser(View view) {
        String msg = validate();
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            return;
        }

        final UtilParams param = getUtilParams();
        // Sends a PUT to restUser with the response parsed as OpeateInfo. onSuccess does not
        // inspect the response; it only closes the screen.
        HttpUtil.put(this, ConstantUrl.restUser, param
                .getParams(), OpeateInfo.class, new NetCallback() {

            @Override
            public void onSuccess(Object response) {

                finish();
            }

            @Override
            public void onFailure(HttpException ex, String error) {
                Toast.makeText(AccountActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the request parameters from a fresh form snapshot. id and userName come from the
     * stored profile and not from any input, so this screen cannot change them.
     */
    private UtilParams getUtilParams() {
        final UserInfo userInfo = getPutUserInfo();
        return new UtilParams("id", userInfo.getId())
                .add("userName", userInfo.getUserName())
                .add("phone", userInfo.getPhone())
                .add("sex", userInfo.getSex())
                .add("year", userInfo.getYear())
                .add("city", userInfo.getCity())
                .add("mail", userInfo.getMail())
                .add("summary", userInfo.getSummary());
    }

    /**
     * Copies the form into a new UserInfo. The male label gives sex 1 and the other label gives 0.
     * The age text is converted through ConvertHelper.toInt into year.
     */
    private UserInfo getPutUserInfo() {
        UserInfo userInfo = new UserInfo();
        Boolean sexBool = sp_sex.getSelectedItem() == "男" ? true : false;
        int sex = sexBool ? 1 : 0;

        userInfo.setId(getUserInfo().getId());
        userInfo.setUserName(getUserInfo().getUserName());
        userInfo.setPhone(txt_mobile.getText().toString());
        userInfo.setSex(sex);
        userInfo.setYear(ConvertHelper.toInt(txt_age.getText().toString()));
        userInfo.setCity(txt_city.getText().toString());
        userInfo.setMail(txt_mail.getText().toString());
        userInfo.setSummary(txt_summary.getText().toString());

        return userInfo;
    }

    /**
     * Mail and phone are optional here: each format check runs only when its field is non-empty.
     * The first failing check returns its message, and an empty string means the input is valid.
     */
    private String validate() {

        final UserInfo userInfo = getPutUserInfo();

        String msg = "";


        if (!TextUtils.isEmpty(userInfo.getMail())) {
            if (!TextUtil.isEmail(userInfo.getMail())) {
                return "请填写正确邮箱";
            }
        }

        if (!TextUtils.isEmpty(userInfo.getPhone())) {
            if (!TextUtil.isMobileNO(userInfo.getPhone())) {
                return "请填写正确手机号码";
            }
        }

        return msg;
    }
}
