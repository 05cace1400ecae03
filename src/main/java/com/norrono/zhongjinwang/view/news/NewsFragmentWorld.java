/*
 * Shows a scrolling list of news items for one category, with pull-to-refresh and load-more,
 * fetched through NewsController and delivered back as Handler messages. When the activity is
 * created, the reload panel and loading overlay are styled for night or day mode and the list
 * listeners are bound. The first page is then requested, or, without a network, rebuilt from the
 * JSON cached under news_world1_json. Replies arrive in handler by message code: 1 replaces the
 * list after a first or timed load, 3 replaces it after pull-to-refresh, and 4 appends a further
 * page. The adapter, the load-more arithmetic and the item clicks all work from news_Lists, and
 * resumeData redraws the adapter when the icon setting, font size or read marks have changed.
 */
package com.norrono.zhongjinwang.view.news;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.adapter.market.HomeTopAdapter;
import com.norrono.zhongjinwang.adapter.news.NewsAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;
import com.norrono.zhongjinwang.util.DensityUtil;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.view.customview.XListView;
import com.norrono.zhongjinwang.view.marke.My_childViewPager;

import java.util.ArrayList;
import java.util.List;

public class NewsFragmentWorld extends Fragment {
    /**
     * The inflated layout, kept across onCreateView calls so that the same view tree and its bound
     * widgets are reused when the fragment's view is created again.
     */
    private View view;
    private View view1;
    private View view2;
    private LayoutInflater inflater; 
    private View my_line;
    private My_childViewPager mViewPager;

    /**
     * Set when any item is opened and never cleared in this class, so every later resumeData call
     * redraws the adapter to show read marks.
     */
    private boolean isReaded=false;
    /**
     * Stops a second item tap from starting another detail screen; the first tap sets it and
     * onResume clears it when the user comes back.
     */
    private boolean isClick=false;
    int i;

    private XListView lv_news;
    private HomeTopAdapter homeTopAdapter;
    private HomeTopAdapter homeTopAdapter1;

	//新闻
	private NewsAdapter news_adapter;

	private Button reload_btn;
    private TextView reload_text1;
    private TextView reload_text2;
    private ImageView reload_image;
    private LinearLayout reload_linearlayout;

    private LinearLayout ll_beijin;
    private LinearLayout ll_quan;
    
    private TextView tv_index;
    private TextView tv_hangqing;
    private GridView gv_home;
    private List<CodeEntity> codes;
    private GridView gv_home_grid2;
    private View line_news;
    private LinearLayout ll_left_news;
    private LinearLayout ll_right_news;
    private ImageView iv_left_news;
    private ImageView iv_right_news;
    private ImageView iv_tiao_details;
    private TextView tv_Math;

	private FrameLayout fl_fragmen;
	private FrameLayout framelayout_bg;
	private AnimationDrawable anim;
	private ImageView iv_loading;
    
    /**
     * Category code passed as the first argument of every NewsController.getNewsList call in this
     * class.
     */
    private int type = 1;

    private List<View> viewList = new ArrayList<View>();
    private static List<MyRealTime2> myRealTime2s = new ArrayList<MyRealTime2>();
    public List<String> open_close_time = new ArrayList<String>();
    public List<Double> m_lNewPrice = new ArrayList<Double>();

    private static List<MyRealTime2> myRealTimeList = new ArrayList<MyRealTime2>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated only on the first call; later calls return the cached view.
        if (view==null) {
            view = inflater.inflate(R.layout.activity_news_content, null);
        }
        // A view can have only one parent, so the cached view is detached from the container it
        // was last attached to before it is returned again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initmview binds reload_linearlayout and initLoading binds fl_fragmen, and initData uses
        // both, so these two must run before it.
        initmview();
        initLoading();
        initView();
        initData();
    }

    private void initmview() {
        reload_text1 = (TextView) getView().findViewById(R.id.reload_text1);
        reload_text2 = (TextView) getView().findViewById(R.id.reload_text2);
        reload_image = (ImageView) getView().findViewById(R.id.reload_image);
        reload_linearlayout = (LinearLayout) getView().findViewById(R.id.reload_linearlayout);
        reload_btn = (Button) getView().findViewById(R.id.reload_btn);

        if (AboutController.getNightModle(getActivity())) {
            // ImageView.setAlpha takes 0 to 255, so night mode draws the image at about 30 percent
            // opacity (77/255) and day mode draws it fully opaque.
            reload_image.setAlpha(77);
        	reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
        	reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
        	reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));
        	reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
		}
		else
		{
            reload_image.setAlpha(255);
			reload_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn));
            reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.background));
		}
        reload_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, the panel stays up and only a toast is shown; online, the panel is
                // hidden and the first page is requested again, with the reply arriving as message
                // 1.
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                	reload_linearlayout.setVisibility(View.GONE);
                    // mViewPager is not assigned anywhere in this class, so this branch runs
                    // initView each time; initView finds lv_news again and sets its listeners
                    // again, replacing the earlier ones.
                    if (mViewPager==null) {
                        initView();
                    }
                    initData();
                } else {
                    Utils.initToast(getActivity(),"请检查当前网络连接！");
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Allows item taps again after the user returns from the detail screen that the last tap
        // opened.
        if (isClick) {
            isClick=false;
        }
        if(mViewPager==null)
        {
            initView();
        }
        // onResume runs after onActivityCreated, so lv_news has been assigned by initView
        // before resumeData touches the adapter.
        resumeData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    
    private void initLoading() {
        framelayout_bg = (FrameLayout) getView().findViewById(R.id.framelayout_bg);
		fl_fragmen = (FrameLayout) getView().findViewById(R.id.fl_fragmen);
        iv_loading = (ImageView) getView().findViewById(R.id.iv_loading);
		if (AboutController.getNightModle(getActivity())) {
			framelayout_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
    		iv_loading.setBackground(getResources().getDrawable(R.drawable.loading2));
    		// The cast requires the loading drawable resource to be an AnimationDrawable;
    		// otherwise it throws ClassCastException.
    		anim = (AnimationDrawable) iv_loading.getBackground();
    		anim.start();
		}
		else
		{
			framelayout_bg.setBackgroundColor(getResources().getColor(R.color.background));
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
    		iv_loading.setBackground(getResources().getDrawable(R.drawable.loading));
        	anim = (AnimationDrawable) iv_loading.getBackground();
        	anim.start();
		}
    }

    /**
     * Binds the list view and its pull-to-refresh, load-more and item-click listeners. Must run
     * before initData, because initData's offline branch calls lv_news.setAdapter.
     */
    private void initView() {
        lv_news = (XListView) getView().findViewById(R.id.lv_news);
        inflater = LayoutInflater.from(getActivity());
        lv_news.setPullLoadEnable(true);
        lv_news.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh asks again for the first 20 items, and the reply arrives as
                // message 3, which ends the refresh indicator; offline no reply will come, so the
                // indicator is stopped here instead.
                if (NetworkUtil.isNetworkConnected(getActivity())) {
                    NewsController.getNewsList(type,1, 20, handler, 3);
                } else {
                    Utils.initToast(getActivity(),"请检查当前网络连接！");
                    lv_news.stopRefresh();
                }
            }

            @Override
            public void onLoadMore() {
            	// Load-more sends nothing until a list has been loaded, because the request index
            	// is derived from news_Lists.size().
            	if (news_Lists!=null) {
            		if (NetworkUtil.isNetworkConnected(getActivity())) {
            			if (news_Lists.size()>=20) {
            				// For 20 or more rows the second argument is (size+19)/20+1: 20 rows
            				// gives 39/20+1 = 2, 40 gives 3, and 45 gives 64/20+1 = 4. The reply
            				// arrives as message 4.
            				NewsController.getNewsList(type,((news_Lists.size() + 19) / 20) + 1, 20, handler, 4);
            			}
            			else
            			{
            				// Below 20 rows size/20 is 0, so this branch always asks for index 2;
            				// for example, 5 rows gives 0+2 = 2.
            				NewsController.getNewsList(type,(news_Lists.size() / 20) + 2, 20, handler, 4);
            			}
            		} else {
            			Utils.initToast(getActivity(),"请检查当前网络连接！");
            			lv_news.stopLoadMore();
            		}
				}
            }
        });
        lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public  void onItemClick(AdapterView<?> parent, View view, int position, long id){
            	
            	// The item id is used as the index into news_Lists, so it must match the row's
            	// position in that list.
            	if (!isClick) {
            		isClick=true;
            		// The article code is passed as both arguments when marking the item read.
            		NewsController.setNewsIsReadedType(getActivity(),
                            news_Lists.get(Integer.parseInt(id+"")).getArt_Code(),
                            news_Lists.get(Integer.parseInt(id+"")).getArt_Code());

                    // Makes resumeData redraw the adapter, so the read mark appears when the user
                    // returns.
                    isReaded = true;

                    Intent intent = new Intent();
                    // The detail screen receives both the article code and the whole News_List
                    // entry.
                    intent.putExtra("News_ReferUrl",news_Lists.get(Integer.parseInt(id + "")).getArt_Code());
                    intent.putExtra("news_list", news_Lists.get(Integer.parseInt(id + "")));
                    intent.setClass(getActivity(), NewsNewTextActivity.class);
                    getActivity().startActivity(intent);
				}
            }
        });
    }
    
    private void initData() {
        if (NetworkUtil.isNetworkConnected(getActivity())) {
        	reload_linearlayout.setVisibility(View.GONE);
        	// The overlay stays visible until message 1 is handled, which hides it whether or not
        	// the reply parsed.
        	fl_fragmen.setVisibility(View.VISIBLE);
        	NewsController.getNewsList(type,1, 20, handler, 1);
        } else {
            Utils.initToast(getActivity(),"请检查当前网络连接！");
            fl_fragmen.setVisibility(View.VISIBLE);
            // Offline, the list is rebuilt from the JSON that messages 1 and 3 cache after each
            // non-empty reply; if there is no cache or it parses to nothing, the reload panel is
            // shown instead.
            String result1 = NewsController.getFNewsJson(getActivity(), "news_world1_json");
            news_Lists = JsonUtil.getNewsList(result1);
            if (news_Lists != null && news_Lists.size() > 0) {
                news_adapter = new NewsAdapter(getActivity(), news_Lists);
                lv_news.setAdapter(news_adapter);
                lv_news.setVisibility(View.VISIBLE);
                // These snapshots let resumeData notice a later change to the icon setting or the
                // list font size.
                flag_news_icon =NewsController.getNewsIcon(getActivity());

                font_size=NewsController.getNewListFontSize(getActivity());
            }else {
				reload_linearlayout.setVisibility(View.VISIBLE);
			}
            // No request is pending offline, so the overlay is hidden at once.
            fl_fragmen.setVisibility(View.GONE);
        }
    }

    private void resumeData() {
        // A setting that differs from the snapshot taken when the adapter was built triggers a
        // redraw; the snapshot is not updated here, so the redraw repeats on every resume until
        // the next successful load.
        if (NewsController.getNewsIcon(getActivity())!=flag_news_icon && news_adapter !=null) {
            news_adapter.notifyDataSetChanged();
        }
        if (NewsController.getNewListFontSize(getActivity())!=font_size && news_adapter !=null) {
            news_adapter.notifyDataSetChanged();
        }
        if (isReaded) {
            news_adapter.notifyDataSetChanged();
        }
        // A timed reload runs only once a list exists and the News_world timer, which setSleepTime
        // resets after each successful load, reports that the limit of 10 has passed; the reply
        // goes through message 1 and replaces the list.
        if (NetworkUtil.isNetworkConnected(getActivity()) && WhatDayUtil.isovertime(getActivity(),"News_world",10) && news_Lists !=null) {
        	fl_fragmen.setVisibility(View.VISIBLE);
        	NewsController.getNewsList(type,1, 20, handler, 1);
        }
    }
    /**
     * Rows the adapter shows: null until the first successful load or cache read, replaced by
     * messages 1 and 3, and appended to by message 4.
     */
    private List<News_List> news_Lists;
    private boolean flag_news_icon;
    private int font_size;
    /**
     * A Handler built with no Looper argument runs on the thread that created it, normally the
     * main thread, which lets these cases touch views directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String reult1 = msg.obj.toString();
                    List<News_List> lists1 = JsonUtil.getNewsList(reult1);
                    
                    // An empty or unparseable reply leaves the current list, adapter and cache as
                    // they were.
                    if (lists1!=null && lists1.size()>0) {
                        news_Lists = lists1;

                        NewsController.setNewsJson(getActivity(),"news_world1_json",reult1);
                        news_adapter = new NewsAdapter(getActivity(), news_Lists);
                        lv_news.setAdapter(news_adapter);
                        WhatDayUtil.setSleepTime(getActivity(), "News_world");
                        flag_news_icon =NewsController.getNewsIcon(getActivity());

                        font_size=NewsController.getNewListFontSize(getActivity());
                        lv_news.setVisibility(View.VISIBLE);
					} else {
						Utils.initToast(getActivity(),"请求数据失败！");
						// The reload panel appears only if nothing was ever loaded; otherwise the
						// old rows stay on screen.
						if (news_Lists == null) {
							reload_linearlayout.setVisibility(View.VISIBLE);
						}
					}
                        fl_fragmen.setVisibility(View.GONE);
                    break;
                case 3:
                	String reult3 = msg.obj.toString();
                    // news_Lists is replaced only by a non-empty reply, so after a failed refresh
                    // it still holds the rows the old adapter shows.
                    List<News_List> lists3 = JsonUtil.getNewsList(reult3);
                	if (lists3!=null && lists3.size()>0) {
                		news_Lists = lists3;
                		NewsController.setNewsJson(getActivity(), "news_world1_json", reult3);
                		news_adapter = new NewsAdapter(getActivity(), news_Lists);
                		lv_news.setAdapter(news_adapter);
                		WhatDayUtil.setSleepTime(getActivity(), "News_world");
                		flag_news_icon =NewsController.getNewsIcon(getActivity());

                		font_size=NewsController.getNewListFontSize(getActivity());
                		Utils.initToast(getActivity(),"数据更新成功！");
					}else {
						Utils.initToast(getActivity(),"请求数据失败！");
					}
                	// Whatever the result, load-more is enabled again, since message 4 may have
                	// disabled it at the end of the list; then the footer is adjusted and the pull
                	// indicator released.
                	lv_news.setPullLoadEnable(true);
                	lv_news.removeFooterView(DensityUtil.dip2px(getActivity(), 60));
                	lv_news.stopRefresh();
                	break;
                case 4:
                	String result4 = msg.obj.toString();
                	Log.d("NewsFragmentWorld", "结果3："+result4);
                	List<News_List> news_Lists1 = JsonUtil.getNewsList(result4);
                	// A null parse only shows a toast and leaves load-more enabled, whereas an
                	// empty list also disables load-more until the next pull-to-refresh enables it
                	// again.
                	if (news_Lists1 != null) {
                		if (news_Lists1.size() > 0) {
                			// The new page is appended to news_Lists, and setNews_Lists hands that
                			// list to the adapter before the redraw.
                			news_Lists.addAll(news_Lists1);
                			news_adapter.setNews_Lists(news_Lists);
                			news_adapter.notifyDataSetChanged();
                		}else {
                			Utils.initToast(getActivity(), "没有更多数据！");
                			lv_news.setPullLoadEnable(false);
                            lv_news.removeFooterView(1);
                			
                		}
					}else {
						Utils.initToast(getActivity(), "没有更多数据！");
					}
                	// The load-more indicator is released in every branch.
                	lv_news.stopLoadMore();
                	break;
            }
        }
    };
}
