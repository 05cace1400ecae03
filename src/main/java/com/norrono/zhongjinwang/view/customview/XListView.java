/*
 * Adds a pull-to-refresh header and a load-more footer to ListView. onTouchEvent grows the header
 * as the user drags down at the top and starts a refresh when released past mRefreshHeight. A
 * footer tap, or the scroll coming to rest on the last row, starts a load. Both requests go to
 * IXListViewListener, and the caller must end them with stopRefresh or stopLoadMore, because the
 * busy flags block new requests until then.
 */
package com.norrono.zhongjinwang.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrono.zhongjinwang.util.DensityUtil;

/**
 * 下拉刷新、上拉加载更多的列表：第0行是刷新头，最后一行是加载更多的底部
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private TextView mHeaderView, mFooterView;
	private boolean mEnablePullRefresh = true, mEnablePullLoad = true;
	private boolean mPullRefreshing, mPullLoading;
	private float mLastY = -1;
	private int mRefreshHeight;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels: the header height that triggers a refresh, and the height the header
		// holds while refreshing.
		mRefreshHeight = DensityUtil.dip2px(context, 60);
		mHeaderView = newRow(context, "下拉刷新");
		setRowHeight(mHeaderView, 1);
		addHeaderView(mHeaderView, null, false);
		mFooterView = newRow(context, "查看更多");
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
		setRowHeight(mFooterView, mRefreshHeight);
		// Registers itself for scroll-state callbacks; a later setOnScrollListener call would
		// replace it and stop loading on scroll.
		super.setOnScrollListener(this);
	}

	private TextView newRow(Context context, String text) {
		TextView row = new TextView(context);
		row.setGravity(Gravity.CENTER);
		row.setText(text);
		row.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		return row;
	}

	private void setRowHeight(View row, int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) row.getLayoutParams();
		// Heights never drop below 1, which is the collapsed size that the touch code tests with >
		// 1.
		lp.height = Math.max(1, height);
		row.setLayoutParams(lp);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterView.setVisibility(enable ? VISIBLE : GONE);
	}

	// 设置底部的高度：1 收起，恢复时传入原高度；快讯页以此结束加载更多
	public void removeFooterView(int height) {
		setRowHeight(mFooterView, height);
		stopLoadMore();
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderView.setText("下拉刷新");
		setRowHeight(mHeaderView, 1);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterView.setText("查看更多");
	}

	private void startLoadMore() {
		// A load is refused while a load or a refresh is running, when loading is disabled, or
		// when no listener is set.
		if (mEnablePullLoad && !mPullLoading && !mPullRefreshing && mListener != null) {
			mPullLoading = true;
			mFooterView.setText("正在加载...");
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (deltaY > 0 || mHeaderView.getLayoutParams().height > 1)) {
				// The drag is damped by 1.8: moving 180 px adds 100 px of header.
				int height = mHeaderView.getLayoutParams().height + (int) (deltaY / 1.8f);
				setRowHeight(mHeaderView, height);
				mHeaderView.setText(height > mRefreshHeight ? "松开刷新" : "下拉刷新");
				setSelection(0);
				return true;
			}
			break;
		default:
			mLastY = -1;
			// Every action other than down and move, such as up or cancel, counts as a release.
			if (mEnablePullRefresh && !mPullRefreshing && mHeaderView.getLayoutParams().height > mRefreshHeight) {
				mPullRefreshing = true;
				mHeaderView.setText("正在刷新...");
				setRowHeight(mHeaderView, mRefreshHeight);
				if (mListener != null) {
					mListener.onRefresh();
				}
				// The release is consumed so the list does not react to it; with no listener set,
				// the header stays in the refreshing state until stopRefresh is called.
				return true;
			}
			setRowHeight(mHeaderView, mPullRefreshing ? mRefreshHeight : 1);
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// At least one data row besides the header and footer is required, so an empty list never
		// asks for more.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
