/*
 * Wires an existing title bar layout to an activity: it fills the title, sets up a back control
 * and a right button, and reports taps through ITitleViewLActListener. Back taps send TYPE_BACK
 * and then finish the activity while isFinish is true. Right-button taps send TYPE_UNKNOWN. The
 * other methods adjust alpha, visibility and colours of views under the same root.
 */
package com.elnolia.frame.widgets;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elnolia.R;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.util.NormalUtil;

public class TitleNormalView extends BaseTitleView{
	/** 显示标题 */
	private TextView title;
	/** 左图标 */
	private View btnBack;
	/** 右按钮 */
	private TextView btnRight;
	/** 填充根布局 */
	private View rootView;
	/** 主布局 */
	private View root;
	/** 是否finish页面, 默认为true */
	private boolean isFinish=true;
	private BaseActivity context;
	
	public TitleNormalView(BaseActivity context,View root,String title,ITitleViewLActListener listener){
		initView(context,root,title,listener);
	}
	public TitleNormalView(BaseActivity context,View root,int title,ITitleViewLActListener listener){
		String tmp = "";
		// A resource id of zero or less counts as no title, which leaves the title invisible.
		if(title > 0) {
			tmp = context.getResources().getString(title);
		}
		initView(context,root,tmp,listener);
	}
	private void initView(final BaseActivity bcontext, final View broot,String btitle,final ITitleViewLActListener listener){
		root = broot;
		context = bcontext;
		rootView = broot.findViewById(R.id.background);
		title = (TextView) broot.findViewById(R.id.title);
		if(!NormalUtil.isEmpty(btitle)) {
			title.setVisibility(View.VISIBLE);
			title.setText(btitle);
		}else {
			// INVISIBLE rather than GONE keeps the title's space in the bar.
			title.setVisibility(View.INVISIBLE);
		}
		String rightTitle = context.getResources().getString(R.string.str_btn_share);
		btnRight = (TextView) broot.findViewById(R.id.btn_right);
		btnRight.setText(rightTitle);
		// The right button starts hidden with the share label until setRightBtn shows it.
		setRightBtn(false);
		final View back = broot.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onEvent(BaseTitleView.ActionType.TYPE_BACK, null);
				}
				// The listener runs first, so it sees the event before the activity finishes.
				if (isFinish) {
					bcontext.finish();
				}
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActionType type = BaseTitleView.ActionType.TYPE_UNKNOWN;
				if (listener != null) {
					listener.onEvent(type, null);
				}
			}
		});
	}
	@SuppressLint("NewApi")
	@Override
	public void setAlpha(float fraction) {
		// View alpha needs API 11, and a value equal to the current alpha is skipped. For example,
		// 0.3 becomes 0, 0.7 stays 0.7, and 1.4 is capped at 1.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)&& rootView.getAlpha() != fraction) {
			if(fraction<MIN_ALPHA){
				fraction=0;
			}
			rootView.setAlpha(fraction>1? 1 : fraction);
			
		}
	}

	public void setRightBtn(boolean isVisible,String text) {
		if (btnRight != null) {
			btnRight.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
			// Empty text keeps the current label, so setRightBtn(true) shows the share label.
			if(!TextUtils.isEmpty(text)){
				btnRight.setText(text);
			}
		}
	}
	public void setRightBtn(boolean isVisible) {
		setRightBtn(isVisible,"");
	}
	
	public void setVisibility(boolean isVisible) {
		// GONE here, unlike the title, frees the bar's space entirely.
		root.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}
	public void setViewBackground(int viewID,int resourcesID) {
		View view = root.findViewById(viewID);
		view.setBackground(context.getResources().getDrawable(resourcesID));
	}
	public void setViewTextColor(int viewID,int resourcesID) {
		TextView view = (TextView)root.findViewById(viewID);
		view.setTextColor(context.getResources().getColor(resourcesID));
	}
}
