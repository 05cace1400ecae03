/*
 * Shows the news items saved on the device as a pull-to-refresh list, read from
 * NewsCollectController 20 at a time. onResume and pull-to-refresh both reload the first page and
 * swap in a new adapter. Load-more appends the next page, using the list's current size as the
 * offset. Tapping a row opens NewsNewTextActivity for that item. The action bar's right button
 * deletes every saved item after the user confirms. The shared news_Lists field is what every
 * handler reads and replaces.
 */
package com.norrono.zhongjinwang.view.about;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.adapter.about.NewsCollectAdapter;
import com.norrono.zhongjinwang.controller.NewsCollectController;
import com.norrono.zhongjinwang.controller.SetActionBarController;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.util.DensityUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.view.customview.CustomSwipeListView;
import com.norrono.zhongjinwang.view.customview.XListView;
import com.norrono.zhongjinwang.view.news.NewsNewTextActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯收藏页面
 * @ClassName: NewsCollectActivity
 */
@ContentView(R.layout.activity_news_collect)
@SuppressLint("NewApi")
public class NewsCollectActivity extends Activity {

	/**
	 * Pull-to-refresh list. Its click positions are one ahead of the indexes in news_Lists.
	 */
	@ViewInject(R.id.cslv_news_collect)
	private CustomSwipeListView cslv_news_collect;

	@ViewInject(R.id.iv_news_collect_icon)
	private ImageView iv_news_collect_icon;

	/**
	 * Items shown now: replaced on resume, refresh and delete-all, and grown by load-more. Its
	 * size is the offset for the next page.
	 */
	private List<News_List> news_Lists;

	// 适配器
	private NewsCollectAdapter adapter;

	private ActionBar actionBar;
	private ImageView iv_actionbar_left;
	private TextView tv_actionbar_content;
	/**
	 * Right-hand action bar text used as the delete-all button. It is visible only while there are
	 * items.
	 */
	private TextView iv_actionbar_regiht;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// xUtils sets the layout from @ContentView and fills the @ViewInject fields. Both views
		// are used below, so this must run first.
		ViewUtils.inject(this);

		actionBar = getActionBar();
		SetActionBarController setActionBarController = new SetActionBarController();
		// The custom action bar layout is installed before initActionBar, so that method's
		// findViewById calls can reach these views.
		View view = LayoutInflater.from(this).inflate(R.layout.new_collect_actionbar_bar, null);
		setActionBarController.setActionbar(view, actionBar);

		initActionBar();
		initView();
	}

	@Override
	protected void onResume() {
		//获取本地收藏信息
		news_Lists = NewsCollectController.findFenYeNewsCollect(this, "0", "20");
		adapter = new NewsCollectAdapter(this, news_Lists);
		cslv_news_collect.setAdapter(adapter);
		// Fewer than 20 rows means the first page holds everything, so load-more is turned off.
		// For example, 7 saved items gives size 7, which is below 20.
		if (news_Lists.size() < 20) {
			//更新加载全部
			cslv_news_collect.setPullLoadEnable(false);
			cslv_news_collect.removeFooterView(1);
		} else
			cslv_news_collect.setPullLoadEnable(true);

		// Offer delete-all only when there is something to delete.
		if (news_Lists != null && news_Lists.size() > 0) {
			iv_actionbar_regiht.setVisibility(View.VISIBLE);
		} else
			iv_actionbar_regiht.setVisibility(View.GONE);

		// Swap between the empty-state icon and the list.
		if (news_Lists.size() > 0) {
			iv_news_collect_icon.setVisibility(View.GONE);
			cslv_news_collect.setVisibility(View.VISIBLE);
		} else {
			iv_news_collect_icon.setVisibility(View.VISIBLE);
			cslv_news_collect.setVisibility(View.GONE);
		}
		super.onResume();
		MobclickAgent.onPageStart("NewsCollectActivity"); //统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the Umeng page period that onResume opened under the same name.
		MobclickAgent.onPageEnd("NewsCollectActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		cslv_news_collect.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

				// Refresh behaves like a resume. It discards appended pages and shows the first 20
				// again.
				news_Lists = NewsCollectController.findFenYeNewsCollect(NewsCollectActivity.this, "0", "20");

				adapter = new NewsCollectAdapter(NewsCollectActivity.this, news_Lists);
				cslv_news_collect.setAdapter(adapter);

				cslv_news_collect.stopRefresh();
				Utils.initToast(NewsCollectActivity.this, "数据更新成功！");
				if (news_Lists.size() < 20) {
					cslv_news_collect.setPullLoadEnable(false);
					cslv_news_collect.removeFooterView(1);
				} else {
					cslv_news_collect.setPullLoadEnable(true);
					cslv_news_collect.removeFooterView(DensityUtil.dip2px(NewsCollectActivity.this, 60));
				}
			}

			@Override
			public void onLoadMore() {
				// The offset is the count already shown. After two pages, size is 40, so this asks
				// for up to 20 rows starting at 40.
				List<News_List> news_Lists2 = NewsCollectController.findFenYeNewsCollect(NewsCollectActivity.this,
						news_Lists.size() + "", "20");
				// A non-empty page is appended, even a short one. Load-more is only turned off
				// once a later call returns nothing.
				if (news_Lists2.size() > 0) {
					news_Lists.addAll(news_Lists2);
					adapter.setNews_Lists(news_Lists);
					adapter.notifyDataSetChanged();
				} else {
					cslv_news_collect.setPullLoadEnable(false);
					cslv_news_collect.removeFooterView(1);
					Utils.initToast(NewsCollectActivity.this, "已经是全部数据！");
				}

				// Stops the load-more indicator on both branches.
				cslv_news_collect.stopLoadMore();
			}
		});

		cslv_news_collect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The code subtracts one, so position 1 maps to news_Lists index 0. The item is
				// passed along with its Art_Code.
				intent.putExtra("News_ReferUrl", news_Lists.get(position - 1).getArt_Code());
				intent.putExtra("news_list", news_Lists.get(position - 1));
				intent.setClass(NewsCollectActivity.this, NewsNewTextActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * ActionBar初始化
	 */
	private void initActionBar() {

		tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content);
		iv_actionbar_regiht = (TextView) findViewById(R.id.iv_actionbar_regiht);
		iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);

		tv_actionbar_content.setText("收藏");

		iv_actionbar_regiht.setText("删除全部");
		iv_actionbar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewsCollectActivity.this.finish();

			}
		});
		iv_actionbar_regiht.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No dialog is shown when the list is already empty.
				if (news_Lists != null && news_Lists.size() > 0) {
					new AlertDialog.Builder(NewsCollectActivity.this).setMessage("确定删除全部收藏吗？").setTitle("提示")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The screen changes only when the controller reports success.
									// On false, nothing changes and no message is shown.
									boolean flag = NewsCollectController.deletaAllNewsCollect(NewsCollectActivity.this);
									if (flag) {
										// A fresh empty list means a later load-more starts from
										// offset 0.
										news_Lists = new ArrayList<News_List>();
										adapter.setNews_Lists(news_Lists);
										adapter.notifyDataSetChanged();
										cslv_news_collect.removeFooterView(1);
										iv_news_collect_icon.setVisibility(View.VISIBLE);
										cslv_news_collect.setVisibility(View.GONE);
										Utils.initToast(NewsCollectActivity.this, "删除成功!");
									}
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create().show();
				}
			}
		});
	}
}
