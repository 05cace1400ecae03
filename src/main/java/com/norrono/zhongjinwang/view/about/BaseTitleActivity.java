/*
 * Base for the about screens. initWidget installs a custom action bar layout through
 * SetActionBarController, then binds its title, back arrow and right text and colours them for
 * night or day mode. It registers itself as the click listener for the back arrow and the right
 * text, and its own onClick is empty, so subclasses override onClick to react. setActionBarTitle
 * and setRightText work only after initWidget has bound the views.
 */
package com.norrono.zhongjinwang.view.about;

import android.app.ActionBar;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.SetActionBarController;

public class BaseTitleActivity extends BaseActivity implements OnClickListener{
	private ActionBar actionBar;
	private RelativeLayout top_title_bg;
	private TextView tv_actionbar_content;//titlebar的title
	private ImageView iv_actionbar_left;
	private TextView ab_right;
	@Override
	public void setContentView() {}
	@Override
	public void initWidget() {
		actionBar = getActionBar();
		SetActionBarController setActionBarController=new SetActionBarController();
		setActionBarController.setActionbar(getLayoutInflater().inflate(R.layout.new_text_actionbar_bar,null), actionBar);
		this.initActionBar();
	}
	private void initActionBar() {
		top_title_bg = (RelativeLayout) findViewById(R.id.top_title_bg);
		tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content);
		iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);
		iv_actionbar_left.setOnClickListener(this);
		
		ab_right = (TextView) findViewById(R.id.ab_right);
		if(AboutController.getNightModle(this)){
			top_title_bg.setBackgroundColor(getResources().getColor(R.color.dingbu_night));
			tv_actionbar_content.setTextColor(getResources().getColor(R.color.dingbu_text_night));
			ab_right.setTextColor(getResources().getColor(R.color.dingbu_text_night));
		}else{
			top_title_bg.setBackgroundColor(getResources().getColor(R.color.red_news_top_title_bg));
			tv_actionbar_content.setTextColor(getResources().getColor(R.color.white));
			ab_right.setTextColor(getResources().getColor(R.color.white));
		}
	}

	@Override
	public void onClick(View v) {}
	/**
	 * 设置标题
	 * @param title
	 */
	public void setActionBarTitle(CharSequence title) {
		tv_actionbar_content.setText(title);
	}
	/**
	 * Makes the right label visible and routes its clicks to this activity's onClick, where a
	 * subclass must handle R.id.ab_right.
	 */
	public void setRightText(CharSequence title) {
		ab_right.setText(title);
		ab_right.setVisibility(View.VISIBLE);
		ab_right.setOnClickListener(this);
	}
}
