/*
 * Builds a content fragment whose single inflated view holds a loading area (fl_fragmen) and a
 * reload panel, both styled from AboutController.getNightModle. onCreateView inflates and caches
 * the view, then onActivityCreated calls setChange to look up the reload widgets, apply either the
 * _night or the normal colours and start the loading animation. The four show/hide methods only
 * toggle visibility of those two areas, so callers can switch between the loading, reload and
 * content states.
 */
package com.norrono.zhongjinwang.view.news;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.AboutController;

public class BaseNews extends Fragment{

	private View view;
	private FrameLayout fl_fragmen;
	private AnimationDrawable anim;
	private FrameLayout framelayout_bg;
	private ImageView iv_loading;
	private LinearLayout reload_linearlayout;
	private TextView reload_text1;
	private TextView reload_text2;
	private ImageView reload_image;
	private Button reload_btn;
	/**
	 * Public flag that nothing here sets to true; onResume resets it to false, so a true value set
	 * elsewhere lasts only until the fragment next resumes.
	 */
	public boolean isClick = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// The view is inflated once and then reused, so fl_fragmen and framelayout_bg keep
			// pointing at the same widgets when the view is recreated.
			if (view == null) {
				view = inflater.inflate(R.layout.activity_news_content, null);
				fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
				framelayout_bg = (FrameLayout)view.findViewById(R.id.framelayout_bg);
			}
			// A cached view may still be attached to the previous container, and a View can have
			// only one parent, so it is detached before being returned.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}

			return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setChange();
	}
	@Override
	public void onResume() {
		super.onResume();
		if(isClick ){
			isClick = false;
		}
	}
	/**
	 * Needs view from onCreateView and runs on every onActivityCreated, so the widgets are looked
	 * up again and the animation is restarted each time.
	 */
	private void setChange(){
		reload_text1 = (TextView)view.findViewById(R.id.reload_text1);
		reload_text2 = (TextView)view.findViewById(R.id.reload_text2);
		reload_image = (ImageView)view.findViewById(R.id.reload_image);
		reload_linearlayout = (LinearLayout) view.findViewById(R.id.reload_linearlayout);
		reload_btn = (Button)view.findViewById(R.id.reload_btn);
		iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
		if (AboutController.getNightModle(getActivity())) {
			// ImageView alpha runs from 0 to 255, so 77 leaves the image about 30% opaque; the
			// other branch restores 255, fully opaque.
			reload_image.setAlpha(77);
			reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
			reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
			reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));
			reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			framelayout_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			iv_loading.setBackground(getResources().getDrawable(R.drawable.loading2));
			// getBackground returns the drawable set on the line above, so the cast succeeds only
			// if that resource is an animation list.
			anim = (AnimationDrawable) iv_loading.getBackground();
			anim.start();
		} else {
			reload_image.setAlpha(255);
			reload_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn));
			reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.background));
			framelayout_bg.setBackgroundColor(getResources().getColor(R.color.background));
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
			iv_loading.setBackground(getResources().getDrawable(R.drawable.loading));
			anim = (AnimationDrawable) iv_loading.getBackground();
			anim.start();
		}
	}
	
    /**
     * fl_fragmen is assigned in onCreateView, so the two loading methods work once the view
     * exists.
     */
    public void hideLoading() {
    	fl_fragmen.setVisibility(View.GONE);
    }

    public void showLoading() {
    	fl_fragmen.setVisibility(View.VISIBLE);
    }
  
    /**
     * reload_linearlayout is assigned only in setChange, so these two methods throw a
     * NullPointerException if called before onActivityCreated.
     */
    public void hidereLoading() {
    	reload_linearlayout.setVisibility(View.GONE);
    }

    public void showreLoading() {
    	reload_linearlayout.setVisibility(View.VISIBLE);
    }
}
