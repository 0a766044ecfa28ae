/*
 * Lets a logged-in user pick up to three horses for one guess and submit them as a multi-pick
 * guess that costs 10 points. newInstance stores the guess id, name and start time in the
 * arguments, onCreate reads them back, and onViewCreated shows the title and the points line and
 * requests the horse list. The list adapter reports the checked horse numbers to a listener, which
 * copies them into three text fields; reset clears both the adapter and the fields, and commit
 * posts the adapter's selection. Once the server accepts the guess, 10 points are taken off the
 * stored login record, the tip is redrawn and the screen closes.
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
import com.elnolia.adapter.GuessMultiListAdapter;
import com.elnolia.beans.GuessHorseInfoAllBean;
import com.elnolia.beans.NormalBean;
import com.elnolia.beans.UserInfo;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.BaseFragment;
import com.elnolia.frame.net.HttpUtil;
import com.elnolia.frame.net.NetCallback;
import com.elnolia.frame.net.UtilParams;
import com.elnolia.frame.util.DateUtil;
import com.elnolia.frame.util.PreferencesUtils;
import com.elnolia.frame.util.UtilBeanToPreference;
import com.elnolia.util.ConstantUrl;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link GuessMultiFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GuessMultiFragment extends BaseFragment {
    /**
     * Argument keys; newInstance and onCreate must use the same strings, otherwise the values come
     * back as defaults.
     */
    private static final String GUESS_ID = "param1";
    private static final String GUESS_NAME = "guess_name";
    private static final String START_TIME = "start_time";
    /**
     * These injected views reuse the single-pick id names; the three edit texts show the first,
     * second and third picked horse numbers.
     */
    @ViewInject(R.id.guess_single_listview)
    private ListView guess_single_listview;

    @ViewInject(R.id.guess_single_title)
    private TextView guess_single_title;

    @ViewInject(R.id.guess_single_tip)
    private TextView guess_single_tip;

    @ViewInject(R.id.guess_single_firstet)
    private EditText guess_single_firstet;

    @ViewInject(R.id.guess_single_secondet)
    private EditText guess_single_secondet;
    @ViewInject(R.id.guess_single_thirdet)
    private EditText guess_single_thirdet;


    /**
     * Stays null until a non-empty horse list arrives, which is why reset and commit check it
     * before use.
     */
    private GuessMultiListAdapter guessMultiListAdapter;



    private int guess_id;
    private String guess_name = "";
    private String start_time = "";


    public GuessMultiFragment() {
        // Required empty public constructor
    }


    public static GuessMultiFragment newInstance(int guessId, String guess_name, String start_time) {
        GuessMultiFragment fragment = new GuessMultiFragment();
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
        return inflater.inflate(R.layout.fragment_guess_multi, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title is the guess name and the start time formatted by DateUtil, separated by two
        // spaces.
        guess_single_title.setText(guess_name+"  "+DateUtil.serverDateToDate(start_time));

        // The toast flag is true here, so a user below 10 points is warned as soon as the page
        // appears.
        refreshJiFen(true);
        requestData();
    }

    /**
     * Fetches the horses for this guess by guessId. The adapter and its listener are created only
     * when the response holds at least one horse, so a null or empty list leaves the ListView
     * without an adapter and guessMultiListAdapter null.
     */
    private void requestData() {
        UtilParams utilParams =  new UtilParams("guessId",""+guess_id);
        HttpUtil.get(((BaseActivity) getActivity()), ConstantUrl.guessHorseUrl,utilParams.getParams(),
                GuessHorseInfoAllBean.class, new NetCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        GuessHorseInfoAllBean responseBean = (GuessHorseInfoAllBean) o;
                        if(responseBean.getGuessHorseInfos() !=null && responseBean.getGuessHorseInfos().size()>0){
                            guessMultiListAdapter = new GuessMultiListAdapter(((BaseActivity) getActivity()), responseBean.getGuessHorseInfos());
                            guessMultiListAdapter.setClickListener(new GuessMultiListAdapter.onCheckBoxClickListener() {
                                @Override
                                public void onClick(List<String> horseNumbers) {
                                    // The low-points toast is only a warning: the picked numbers
                                    // are still copied into the fields. For example, a callback
                                    // with ["7","3"] sets the fields to 7, 3 and empty.
                                    if(horseNumbers.size()>0) {
                                        UserInfo loginBean = UtilBeanToPreference.getLoginBeanFromPreferences(getActivity(), PreferencesUtils.PREFERENCE_KEY_LOGIN);
                                        if (loginBean != null) {
                                            if (loginBean.getIntegral() < 10) {
                                                Toast.makeText(getActivity(), "积分不足", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        // A list longer than three matches none of these branches
                                        // and leaves the fields as they were.
                                        if (horseNumbers.size() == 1) {
                                            guess_single_firstet.setText("" + horseNumbers.get(0));
                                            guess_single_secondet.setText("");
                                            guess_single_thirdet.setText("");
                                        } else if (horseNumbers.size() == 2) {
                                            guess_single_firstet.setText("" + horseNumbers.get(0));
                                            guess_single_secondet.setText("" + horseNumbers.get(1));
                                            guess_single_thirdet.setText("");
                                        } else if (horseNumbers.size() == 3) {
                                            guess_single_firstet.setText("" + horseNumbers.get(0));
                                            guess_single_secondet.setText("" + horseNumbers.get(1));
                                            guess_single_thirdet.setText("" + horseNumbers.get(2));
                                        }
                                    }else{
                                        // An empty selection also clears the adapter's own state,
                                        // so the list and the fields agree.
                                        guessMultiListAdapter.clear();
                                        guess_single_firstet.setText("");
                                        guess_single_secondet.setText("");
                                        guess_single_thirdet.setText("");
                                    }

                                }
                            });
                            guess_single_listview.setAdapter(guessMultiListAdapter);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Errors appear as a long toast with the message text; the list stays
                        // empty.
                        Toast.makeText(context, "" + msg, Toast.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * Reset works even before the list has loaded: the adapter is cleared only when it exists, the
     * three fields always.
     */
    @OnClick(value = {R.id.guess_single_reset})
    public void guess_single_resetClick(View view) {
        if(guessMultiListAdapter!=null)
            guessMultiListAdapter.clear();
        guess_single_firstet.setText("");
        guess_single_secondet.setText("");
        guess_single_thirdet.setText("");

    }


    @OnClick(value = {R.id.guess_single_commit})
    public void guess_single_commitClick(View view) {

        // Reads the stored login record. Without one, the user is sent to LoginActivity and
        // nothing is posted.
        final UserInfo loginBean = UtilBeanToPreference.getLoginBeanFromPreferences(getActivity(), PreferencesUtils.PREFERENCE_KEY_LOGIN);
        if(loginBean==null){
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        }else {
            // When the horse list has not loaded, the tap does nothing.
            if (guessMultiListAdapter != null) {
                LogUtils.e("selected" + guessMultiListAdapter.getSelected());
                // A null selection from the adapter gets a toast asking for three places, and no
                // request is sent.
                if (guessMultiListAdapter.getSelected() == null) {
                    Toast.makeText(getActivity(), "请选好三个名次", Toast.LENGTH_SHORT).show();
                } else {
                    // guessTypeId 2 marks the multi-pick kind of guess; userGuessResult is the
                    // adapter's selection as returned, and userId comes from the stored login
                    // record.
                    UtilParams utilParams = new UtilParams("guessId", "" + guess_id).add("guessTypeId", "2").add("userGuessResult", guessMultiListAdapter.getSelected()).add("userId", "" + loginBean.getId());
                    HttpUtil.post(((BaseActivity) getActivity()), ConstantUrl.guessCommitUrl, utilParams.getParams(),
                            NormalBean.class, new NetCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    NormalBean responseBean = (NormalBean) o;
                                    // Only status 1 counts as accepted; any other status leaves
                                    // the points and the screen unchanged and shows no message.
                                    if (responseBean.getStatus() == 1) {
                                        // The points are deducted on the client copy, for example
                                        // 25 becomes 15, and written back to preferences so
                                        // refreshJiFen and later reads see the new balance.
                                        loginBean.setIntegral(loginBean.getIntegral() - 10);
                                        UtilBeanToPreference.setLoginBeanToPreferences(getActivity(), loginBean, PreferencesUtils.PREFERENCE_KEY_LOGIN);
                                        // false here, so the tip updates quietly with no
                                        // low-points toast right after a successful commit.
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
     * Shows the custom toast_commit_ok layout centred vertically, then calls context.finish(), so
     * this screen closes after every accepted commit.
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
     * Called by the detail activity when this page is swiped to; it re-reads the points because a
     * commit from the other page may have changed them.
     */
    public void setOnPageSelected() {
        refreshJiFen(true);
    }

    /**
     * Reads the stored login record each time and writes "竞猜积分:10   可用积分:<points>", the fixed cost
     * of 10 and the current balance. With no login record the tip keeps its layout text.
     * isShowToast decides whether a balance below 10 also raises the insufficient-points toast.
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
