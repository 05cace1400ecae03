/*
 * Shows every news category title from tabTitle as a grid of radio buttons in night or day
 * colours, with the title at index myCheckedId, taken from the launching intent, drawn as checked
 * and the rest as unchecked. Tapping a title sends a broadcast carrying its index, and the close
 * button finishes the activity. The work is split across BaseActivity's hooks: setContentView()
 * sets the layout, registers the activity with AppManager and reads the extra, and initWidget()
 * binds the grid and the close button.
 */
package com.norrono.zhongjinwang.view.news;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.view.about.BaseActivity;

public class NewsMoreActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The index of a title in this array is the value broadcast as position, so reordering the
     * array changes what receivers get.
     */
    public static String[] tabTitle = {"全球", "热点", "要闻", "股票", "基金", "贵金属",
            "外汇", "原油", "行业", "曝光", "观察", "政策 "};
    /**
     * Action of the broadcast sent on each title tap; a receiver must register for this same
     * string.
     */
    private final String ACTION_NAME = "发送广播";
    private LinearLayout ll_bg;
    private GridView gv_news_title;
    /**
     * Index of the title drawn as checked; it is 0, the first title, when the intent has no
     * myCheckedId extra.
     */
    private int myCheckedId;
    private Button newsw_more_close;


    /**
     * Finds views in the layout set by setContentView(), so it must run after that call.
     */
    private void initView() {
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        gv_news_title = (GridView) findViewById(R.id.gv_news_title);
        gv_news_title.setAdapter(new NewsTitleGridViewAdapter());
        newsw_more_close = (Button) findViewById(R.id.newsw_more_close);
        newsw_more_close.setOnClickListener(this);

        if (AboutController.getNightModle(this)) {
            ll_bg.setBackgroundColor(getResources().getColor(R.color.black_news_top_title_bg));
            newsw_more_close.setBackground(getResources().getDrawable(R.drawable.news_more_close_night));
		}
		else
		{
            ll_bg.setBackgroundColor(getResources().getColor(R.color.white));
            newsw_more_close.setBackground(getResources().getDrawable(R.drawable.news_more_close));
		}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newsw_more_close:
                finish();
                break;
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_news_more);
        AppManager.getInstance().addActivity(this);
        myCheckedId = getIntent().getIntExtra("myCheckedId", 0);
    }

    @Override
    public void initWidget() {
        initView();
    }

    private class NewsTitleGridViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return tabTitle.length;
        }

        @Override
        public String getItem(int position) {
            return tabTitle[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            RadioButton titleName;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.d("NewsMoreActivity", "getView  电机的position:" + position + "  点击的文字 " + tabTitle[position]);
            final ViewHolder holder;
            // New rows get the unchecked style when inflated; recycled rows reuse the holder
            // stored as their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(NewsMoreActivity.this).inflate(R.layout.grid_view_item_news_more, parent, false);
                holder.titleName = (RadioButton) convertView.findViewById(R.id.tv_title_name);

                if (AboutController.getNightModle(NewsMoreActivity.this)) {
                    holder.titleName.setTextColor(getResources().getColor(R.color.shouye_text_night));
                    holder.titleName.setBackground(getResources().getDrawable(R.drawable.news_more_white_bg_unselect_night));
                }
                else
                {
                    holder.titleName.setTextColor(getResources().getColor(R.color.gray_news_more_text_unselect));
                    holder.titleName.setBackground(getResources().getDrawable(R.drawable.news_more_white_bg_unselect));
                }

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleName.setText(getItem(position));

            // Checked state and colours are set again on every bind, because a recycled row may
            // last have shown a different title.
            if (myCheckedId == position) {
                holder.titleName.setChecked(true);

                if (AboutController.getNightModle(NewsMoreActivity.this)) {
                    holder.titleName.setTextColor(getResources().getColor(R.color.red_news_more_text_select));
                    holder.titleName.setBackground(getResources().getDrawable(R.drawable.news_more_white_bg_select_night));
                }
                else
                {
                    holder.titleName.setTextColor(getResources().getColor(R.color.red_news_top_title_bg));
                    holder.titleName.setBackground(getResources().getDrawable(R.drawable.news_more_white_bg_select));
                }
                myCheckedId = position;
            } else {
                holder.titleName.setChecked(false);

                if (AboutController.getNightModle(NewsMoreActivity.this)) {
                    holder.titleName.setTextColor(getResources().getColor(R.color.shouye_text_night));
                    holder.titleName.setBackground(getResources().getDrawable(R.drawable.news_more_white_bg_unselect_night));
                }
                else
                {
                    holder.titleName.setTextColor(getResources().getColor(R.color.gray_news_more_text_unselect));
                    holder.titleName.setBackground(getResources().getDrawable(R.drawable.news_more_white_bg_unselect));
                }
            }
            // A new listener is set on each bind so that a recycled button reports its current
            // position; tapping does not change myCheckedId.
            holder.titleName.setOnClickListener(new MyRbClick(position));
            return convertView;
        }
    }

    class MyRbClick implements View.OnClickListener {

        private int position;

        public MyRbClick(int i) {
            position = i;
        }

        @Override
        public void onClick(View v) {
            // Receivers get the tapped index in the extra named position, and this activity stays
            // open after sending it.
            Intent mIntent = new Intent(ACTION_NAME);
            mIntent.putExtra("position", position);
            sendBroadcast(mIntent);
        }
    }
}
