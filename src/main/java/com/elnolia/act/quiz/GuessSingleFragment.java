/*
 * Lets a logged-in user choose one horse for a guess and submit it as a single-pick guess that
 * costs 10 points. The arguments set by newInstance carry the guess id, name and start time into
 * onCreate, and onViewCreated shows the title and the points and requests the horse list. The list
 * adapter reports the chosen horse number to a listener that writes it into one text field. Commit
 * posts the adapter's selection only while that field holds text. An accepted commit takes 10
 * points off the stored login record, redraws the tip and closes the screen.
 */
package com.elnolia.act.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnolia.R;
import com.elnolia.act.my.LoginActivity;
import com.elnolia.adapter.GuessSingleListAdapter;
import com.elnolia.beans.GuessHorseInfoAllBean;
import com.elnolia.beans.NormalBean;
import com.elnolia.beans.UserInfo;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.BaseFragment;
import com.elnolia.frame.net.HttpUtil;
import com.elnolia.frame.net.NetCallback;
import com.elnolia.frame.net.UtilParams;
import com.elnolia.frame.util.DateUtil;
import com.elnolia.frame.util.NormalUtil;
import com.elnolia.frame.util.PreferencesUtils;
import com.elnolia.frame.util.UtilBeanToPreference;
import com.elnolia.util.ConstantUrl;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link GuessSingleFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GuessSingleFragment extends BaseFragment {
    /**
     * Argument keys shared by newInstance and onCreate; they are the same strings
     * GuessMultiFragment uses.
     */
    private static final String GUESS_ID = "param1";
    private static final String GUESS_NAME = "guess_name";
    private static final String START_TIME = "start_time";
    private int guess_id;
    private String guess_name = "";
    private String start_time = "";


    @ViewInject(R.id.guess_single_listview)
    private ListView guess_single_listview;

    @ViewInject(R.id.guess_single_title)
    private TextView guess_single_title;

    @ViewInject(R.id.guess_single_tip)
    private TextView guess_single_tip;

    @ViewInject(R.id.guess_single_firstet)
    private EditText guess_single_firstet;


    /**
     * Stays null until a non-empty horse list arrives, so reset and commit check it first.
     */
    private GuessSingleListAdapter guessSingleListAdapter;



    public GuessSingleFragment() {
        // Required empty public constructor
    }



    public static GuessSingleFragment newInstance(int guessId, String guess_name, String start_time) {
        GuessSingleFragment fragment = new GuessSingleFragment();
        Bundle args = new Bundle();
        args.putInt(GUESS_ID, guessId);
        args.putString(GUESS_NAME,guess_name);
        args.putString(START_TIME,start_time);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments guess_id stays 0; a missing string key makes getString return
            // null.
            guess_id = getArguments().getInt(GUESS_ID,0);
            guess_name = getArguments().getString(GUESS_NAME);
            start_time = getArguments().getString(START_TIME);
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_guess_single, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is the guess name and the start time formatted by DateUtil, separated by two
        // spaces.
        guess_single_title.setText(""+guess_name+"  "+DateUtil.serverDateToDate(start_time));

        // true shows the insufficient-points toast immediately when the balance is below 10.
        refreshJiFen(true);
        requestData();
    }

    /**
     * Fetches the horses for this guess by guessId. The adapter and its radio listener are created
     * only when at least one horse comes back; otherwise the list stays empty and the adapter
     * stays null.
     */
    private void requestData() {
        UtilParams utilParams =  new UtilParams("guessId",""+guess_id);
        HttpUtil.get(((BaseActivity) getActivity()), ConstantUrl.guessHorseUrl,utilParams.getParams(),
                GuessHorseInfoAllBean.class, new NetCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        GuessHorseInfoAllBean responseBean = (GuessHorseInfoAllBean) o;
                        if(responseBean.getGuessHorseInfos() !=null && responseBean.getGuessHorseInfos().size()>0){
                            guessSingleListAdapter = new GuessSingleListAdapter(((BaseActivity) getActivity()), responseBean.getGuessHorseInfos());
                            guessSingleListAdapter.setClickListener(new GuessSingleListAdapter.onRadioClickListener() {
                                @Override
                                public void onClick(String horseNumber) {
                                    // The low-points toast is only a warning; the chosen number is
                                    // still written to the field.
                                    UserInfo loginBean = UtilBeanToPreference.getLoginBeanFromPreferences(getActivity(), PreferencesUtils.PREFERENCE_KEY_LOGIN);
                                    if(loginBean!=null){
                                        if(loginBean.getIntegral()<10){
                                            Toast.makeText(getActivity(), "积分不足", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    // This field also serves as the commit guard below: commit
                                    // posts only when it holds text.
                                    guess_single_firstet.setText(horseNumber);
                                }
                            });
                            guess_single_listview.setAdapter(guessSingleListAdapter);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Errors appear as a long toast with the message text.
                        Toast.makeText(context, "" + msg, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Clears the adapter's choice when the list exists, and always empties the field, which also
     * blocks commit until a new pick.
     */
    @OnClick(value = {R.id.guess_single_reset})
    public void guess_single_resetClick(View view) {
        if(guessSingleListAdapter!=null)
        guessSingleListAdapter.clear();
        guess_single_firstet.setText("");
    }


    @OnClick(value = {R.id.guess_single_commit})
    public void guess_single_commitClick(View view) {
       // Reads the stored login record; without one the user is sent to LoginActivity and nothing
       // is posted.
       final UserInfo loginBean = UtilBeanToPreference.getLoginBeanFromPreferences(getActivity(), PreferencesUtils.PREFERENCE_KEY_LOGIN);

        if(loginBean==null){
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        }else {
            // When NormalUtil.isEmpty reports the field text empty, or the list has not loaded,
            // the tap does nothing.
            if (!NormalUtil.isEmpty(guess_single_firstet.getText().toString())) {
                if (guessSingleListAdapter != null) {
                    LogUtils.e("selected" + guessSingleListAdapter.getSelected());
                    // guessTypeId 1 marks the single-pick kind of guess; the adapter's selection
                    // is turned into text with "" + before it is sent.
                    UtilParams utilParams = new UtilParams("guessId", "" + guess_id).add("guessTypeId", "1").add("userGuessResult", "" + guessSingleListAdapter.getSelected()).add("userId", "" + loginBean.getId());
                    HttpUtil.post(((BaseActivity) getActivity()), ConstantUrl.guessCommitUrl, utilParams.getParams(),
                            NormalBean.class, new NetCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    NormalBean responseBean = (NormalBean) o;
                                    // Only status 1 counts as accepted; any other status changes
                                    // nothing and shows nothing.
                                    if (responseBean.getStatus() == 1) {
                                        // Deducts the fixed 10 points on the client copy, for
                                        // example 12 becomes 2, and saves it so the tip and the
                                        // other page read the new balance.
                                        loginBean.setIntegral(loginBean.getIntegral() - 10);
                                        UtilBeanToPreference.setLoginBeanToPreferences(getActivity(), loginBean, PreferencesUtils.PREFERENCE_KEY_LOGIN);
                                        refreshJiFen(false);
                                        showCommitOkToast();
                                    }

                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_LONG).show();
                                }
                            });
                }
            }
        }
    }

    /**
     * Shows the custom toast_commit_ok layout centred vertically, then calls context.finish() to
     * close this screen.
     */
    private void showCommitOkToast(){
        LayoutInflater inflater = getActivity().getLayoutInflater();
          View layout = inflater.inflate(R.layout.toast_commit_ok,null );

        Toast toast = new Toast(getActivity().getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
        context.finish();
    }

    /**
     * Called by the detail activity when this page is swiped to; it re-reads the balance in case
     * the other page spent points.
     */
    public void setOnPageSelected() {
      refreshJiFen(true);
    }

    /**
     * Writes the fixed cost of 10 and the stored balance into the tip. With no login record
     * nothing changes. A balance below 10 raises a toast only when isShowToast is true.
     */
    private void refreshJiFen(boolean isShowToast) {
        UserInfo loginBean = UtilBeanToPreference.getLoginBeanFromPreferences(getActivity(), PreferencesUtils.PREFERENCE_KEY_LOGIN);
        if(loginBean!=null){
            guess_single_tip.setText("竞猜积分:"+10+"   可用积分:"+loginBean.getIntegral());
            if(loginBean.getIntegral()<10) {
                if(isShowToast)
                    Toast.makeText(getActivity(), "积分不足", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
