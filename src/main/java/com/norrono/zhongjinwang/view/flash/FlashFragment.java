/*
 * Shows six news-flash categories as pages of a ViewPager, with a scrollable row of RadioButtons
 * above it as tab headers and an indicator line under the checked one. Once the activity exists,
 * initView builds the six child fragments, sizes the indicator, creates one button per tabTitle
 * entry and sets the pager adapter, and setListener then links the two sides. A page swipe clicks
 * the button with the same index. A checked button recolors all titles, slides the indicator,
 * selects the page and scrolls the header. Button id, button index, page index and fragments index
 * are the same number, and that is what keeps tabs and pages in step.
 */
package com.norrono.zhongjinwang.view.flash;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cc.touleme.R;

import com.norrono.zhongjinwang.adapter.calendar.ViewPagerAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.view.customview.SyncHorizontalScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FlashFragment extends Fragment{
	private View view;
	private RelativeLayout rl_nav;//头部标题
	private SyncHorizontalScrollView mHsv;
	private RadioGroup rg_nav_content;
	private LayoutInflater mInflater;
	private ImageView iv_nav_indicator;//指示线组件
    private ImageView iv_nav_left;//左边背景图
    private ImageView iv_nav_right;//右边背景图
    private int indicatorWidth;//横线的长度
    private int currentIndicatorLeft = 0;//指示线位置
    public static final String ARGUMENTS_NAME = "arg";
    private ViewPager mViewPager;//中间变换组件
    private List<Fragment> fragments;//tab的容器
    public static String[] tabTitle = {"全部","经济数据","央行动态","官员言论","市场播报","政经要闻"};//tab的名字
	/**
	 * 6个不同的Fragment对象
	 */
	private Fragment flash_whole,flash_thrifty,flash_bank,flash_officia,
	flash_market,flash_political;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    // The layout is inflated once and kept in the field, so later calls return the same view
	    // tree with the state it already holds.
	    if (view == null) {
	        view = inflater.inflate(R.layout.actvity_flashment, null);
		}
		// A View can have only one parent, so the cached view is detached from its old container
		// before it is returned; adding it again while attached throws IllegalStateException.
		ViewGroup parent = (ViewGroup) view.getParent();
	    if (parent != null) {
	       parent.removeView(view);
		}
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);			
		initView();			
		setListener();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so the analytics library counts each visible period of
		// this screen.
		MobclickAgent.onPageStart("FlashFragment"); 
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FlashFragment"); 
	}
	
	private void initView() {	
		rl_nav = (RelativeLayout) getView().findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) getView().findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) getView().findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) getView().findViewById(R.id.iv_nav_indicator);
		iv_nav_left = (ImageView) getView().findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) getView().findViewById(R.id.iv_nav_right);
		mViewPager = (ViewPager)getView().findViewById(R.id.viewpager_flash);
		
		// Must run before the adapter is created below, because the adapter is given the fragments
		// list that this call fills.
		initFragment();
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
		// For example, a 1080 px wide screen with six titles gives a 180 px line. The buttons wrap
		// their text, so the line need not match a button's width.
		indicatorWidth = getResources().getDisplayMetrics().widthPixels / tabTitle.length;// 指示线宽度：屏幕宽度按标签数平分
		cursor_Params.width = indicatorWidth;
		iv_nav_indicator.setLayoutParams(cursor_Params);
		
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right,getActivity());
		
		mInflater = LayoutInflater.from(getActivity());
		initNavigationHSV();
		// Uses the child fragment manager because the pages are nested inside this fragment.
		mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragments));
	  }

	private void setListener() {
		// 页卡切换监听
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Guards against a page index that has no matching button, such as before the
				// header is built.
				if (rg_nav_content != null && rg_nav_content.getChildCount() > position) {
					((RadioButton) rg_nav_content.getChildAt(position)).performClick();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});

		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId doubles as the child index because each button's id was set to its
				// position.
				for (int i = 0; i < tabTitle.length; i++) {
					if(AboutController.getNightModle(getActivity())){
						if (i == checkedId) {
							((RadioButton) rg_nav_content.getChildAt(checkedId)).setTextColor(getResources().getColor(R.color.flash_titletext_up_night));
						} else {
							((RadioButton) rg_nav_content.getChildAt(i)).setTextColor(getResources().getColor(R.color.flash_titletext_down_night));
						}
					}else{
						if (i == checkedId) {
							((RadioButton) rg_nav_content.getChildAt(checkedId)).setTextColor(getResources().getColor(R.color.flash_titletext_up));
						} else {
							((RadioButton) rg_nav_content.getChildAt(i)).setTextColor(getResources().getColor(R.color.flash_titletext_down));
						}
					}					
				}
				
				// RadioGroup reports -1 when nothing is checked, and getChildAt returns null for
				// that, so the animation and paging are skipped.
				if (rg_nav_content.getChildAt(checkedId) != null) {
					/*
					 * 移动的位置currentIndicatorLeft，开始移动的地方
					 */
					TranslateAnimation animation = new TranslateAnimation(
							currentIndicatorLeft,((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft(), 0f, 0f);
					
					// arg0:第一个参数是x轴的开始位置arg1:x轴的结束位置。arg2:y轴的开始位置。arg3:y轴的结束位置  后面两个参数是用于控制y值不变的
					animation.setInterpolator(new LinearInterpolator());
					// 动画时间
					animation.setDuration(100);
					/*
					 * 如果为true，动画的变换情况会保持在最后一个画面 如果是false，则会动画结束后返回会初始状态
					 */
					animation.setFillAfter(true);

					/*
					 * 开始动画
					 */
					iv_nav_indicator.startAnimation(animation);

					// This fires onPageSelected, which clicks the same button; clicking an already
					// checked RadioButton leaves it checked, so the round trip stops there.
					mViewPager.setCurrentItem(checkedId);

					// Stored as the start point for the next move, and setFillAfter keeps the line
					// drawn at this position meanwhile.
					currentIndicatorLeft = ((RadioButton) rg_nav_content
							.getChildAt(checkedId)).getLeft();
					// For tabs from index 2 up, the header scrolls so the checked button lands
					// where the third button starts. If buttons were 150 px wide, tab 4 (left 600)
					// minus tab 2 (left 300) scrolls to 300. Tabs 0 and 1 use 0 minus the third
					// button's left, which gives a negative target.
					mHsv.smoothScrollTo(
							(checkedId > 1 ? ((RadioButton) rg_nav_content
									.getChildAt(checkedId)).getLeft() : 0)
									- ((RadioButton) rg_nav_content.getChildAt(2))
									.getLeft(), 0);

				}

			}

		});

	}

	private void initNavigationHSV() {
		// Cleared first so that a repeated call does not leave duplicate buttons.
		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.nav_radiogroup_item, null);// 根据自定义的xml文件nav_radiogroup_item来创建RadioButton
			// Ids 0 to 5 are plain positions, not resource ids, and the change listener relies on
			// them equalling the child index.
			rb.setId(i);// rb的Id跟传递进来的title的数组值，最为他的识别id
			rb.setText(tabTitle[i]);// 文本名
			rb.setTextSize(16f);// 字体大小
			if (AboutController.getNightModle(getActivity())) {

				rb.setTextColor(getResources().getColor(R.color.flash_titletext_down_night));
			}else{
				rb.setTextColor(getResources().getColor(R.color.flash_titletext_down));
			}
			// 页卡宽度
			rb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			if (AboutController.getNightModle(getActivity())) {
				rb.setBackgroundResource(R.drawable.flash_rb_blue_bg);
			} else {
				rb.setBackgroundResource(R.drawable.flash_rb_blue_bg2);
			}			
			rg_nav_content.addView(rb);//把这个按钮放进rg_nav_content
		}
		// On the first run the checked-change listener is not attached yet, because setListener
		// follows initView. Clicking the first button here therefore fires no recolor, so the
		// selected color is set by hand.
		if (AboutController.getNightModle(getActivity())) {
			((RadioButton) rg_nav_content.getChildAt(0)).performClick();
		    ((RadioButton) rg_nav_content.getChildAt(0)).setTextColor(getResources().getColor(R.color.flash_titletext_up_night));//  设置选中字体颜色
		}else{
			((RadioButton) rg_nav_content.getChildAt(0)).performClick();
		    ((RadioButton) rg_nav_content.getChildAt(0)).setTextColor(getResources().getColor(R.color.flash_titletext_up));//  设置选中字体颜色
		}
	}
	
	/**
	 * 初始化Fragment，并将所有的Fragment放置在fragments中
	 */
	private void initFragment() {
		flash_whole = new FlashFragmentWhole();
		flash_thrifty = new FlashFragmentThrifty();
		flash_bank = new FlashFragmentBank();
		flash_officia = new FlashFragmentOfficial();
		flash_market = new FlashFragmentMarket();
		flash_political = new FlashFragmentPolitical();
		
		// The list order must match tabTitle, since page i is shown for button i.
		fragments = new ArrayList<Fragment>();
		fragments.add(flash_whole);
		fragments.add(flash_thrifty);
		fragments.add(flash_bank);
		fragments.add(flash_officia);
		fragments.add(flash_market);
		fragments.add(flash_political);
	}
	
	

}
