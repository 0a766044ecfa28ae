/*
 * Shows an event banner and a pull-to-refresh list of guess entries loaded 20 at a time, plus
 * links to the rules and ranking screens. requestListData fetches page pageIndex: a pull-down
 * resets it to 0, which replaces the list and adapter, and a pull-up fetches the next page and
 * appends it. pageIndex moves forward only after a non-empty page arrives.
 */
package com.elnolia.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.elnolia.R;
import com.elnolia.act.quiz.RankActivity;
import com.elnolia.act.quiz.RuleActivity;
import com.elnolia.adapter.QuizListAdapter;
import com.elnolia.beans.GuessListAllBean;
import com.elnolia.beans.GuessListBean;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.BaseFragment;
import com.elnolia.frame.ImageOptions;
import com.elnolia.frame.net.HttpUtil;
import com.elnolia.frame.net.NetCallback;
import com.elnolia.frame.net.UtilParams;
import com.elnolia.frame.util.AnimateFirstDisplayListener;
import com.elnolia.util.ConstantUrl;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class QuizFragment extends BaseFragment{

	@ViewInject(R.id.quiz_img)
	private ImageView quiz_img;
	
	@ViewInject(R.id.quiz_listview)
	private PullToRefreshListView quiz_listview;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_quiz, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		((BaseActivity) getActivity()).imageLoader.displayImage("http://www.appsite.example/data/adv/event.gif", quiz_img, ImageOptions.getList(), new AnimateFirstDisplayListener());
		
		// OnRefreshListener2 gives separate callbacks for pulling down and pulling up.
		quiz_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
				// Starting again from page 0 makes the response build a new adapter instead of
				// appending.
				pageIndex = 0;
				requestListData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				requestListData();
			}
		});
		// First load uses the field's default of 0, so it takes the replace path.
		requestListData();
	}
	
	/**
	 * List handed to the adapter on page 0; later pages are added to it before
	 * notifyDataSetChanged.
	 */
	private List<GuessListBean> guessBeans;
	private QuizListAdapter guessListAdapter;
	private int pageIndex;
	private void requestListData() {
		UtilParams utilParams = new UtilParams().add("pageIndex", pageIndex + "").add("pageSize", "20");
		
		// Captures the page at send time so the response is applied to the page it asked for, even
		// if a pull-down resets pageIndex while the request is in flight.
		final int sentPageIndex = pageIndex;
		HttpUtil.get((BaseActivity) getActivity(), ConstantUrl.guessUrl, utilParams.getParams(), GuessListAllBean.class, new NetCallback() {
			
			@Override
			public void onSuccess(Object result) {
				// Called on both success and failure so the refresh indicator always stops.
				quiz_listview.onRefreshComplete();
				GuessListAllBean guessListAllBean = (GuessListAllBean) result;
				List<GuessListBean> guessListBeans = guessListAllBean.getGuessInfos();
				// An empty or null page changes neither the list nor pageIndex, so the next
				// pull-up asks for the same page again.
				if(guessListBeans != null && guessListBeans.size() > 0){
					
					if(sentPageIndex == 0){
						guessBeans = guessListBeans;
						guessListAdapter = new QuizListAdapter((BaseActivity) getActivity(), guessListBeans);
						quiz_listview.setAdapter(guessListAdapter);
					}else{
						guessBeans.addAll(guessListBeans);
						guessListAdapter.notifyDataSetChanged();
					}
					// Example: page 2 returns 20 items, they are appended, and pageIndex becomes
					// 3.
					pageIndex = sentPageIndex + 1;
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the list and pageIndex are left unchanged.
				quiz_listview.onRefreshComplete();
			}
		});
	}
	
	@OnClick(R.id.quiz_gotorule)
	public void quiz_gotoruleClick(View view){
		// Opened with plain startActivity; no result is expected back.
		Intent intent = new Intent();
		intent.setClass(getActivity(), RuleActivity.class);
		this.startActivity(intent);
	}
	
	@OnClick(R.id.quiz_gotorank)
	public void quiz_gotorankClick(View view){
		Intent intent = new Intent();
		intent.setClass(getActivity(), RankActivity.class);
		this.startActivity(intent);
	}
	
}
