/*
 * Static rules screen: a title bar and fixed text covering login, a 10-point cost per guess,
 * single and three-horse guesses, and a points ranking.
 */
package com.elnolia.act.quiz;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnolia.R;
import com.elnolia.frame.BaseActivity;
import com.elnolia.frame.widgets.TitleNormalView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 竞猜规则
 */
public class RuleActivity extends BaseActivity {
	@ViewInject(R.id.titlebar)
	private View titlebar;
	@ViewInject(R.id.rule_text)
	private TextView rule_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rule);
		new TitleNormalView(this, titlebar, "竞猜规则", null);
		// One rule per line, joined with newline characters; the text is built into the code, so
		// changing the rules means changing this string.
		rule_text.setText("1. 登录后可参与未结束的竞猜, 每次竞猜消耗10积分。\n"
				+ "2. 单选竞猜: 选择一匹马, 填入马号后提交。\n"
				+ "3. 多选竞猜: 选择三匹不同的马, 按选择顺序填入后提交。\n"
				+ "4. 排行榜按竞猜积分从高到低排列。");
	}
}
