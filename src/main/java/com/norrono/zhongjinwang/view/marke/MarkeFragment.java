/*
 * Shows a market quote list that can be switched between a combined default list and one list per
 * exchange code type, and keeps its prices current through broadcasts. Each tab click or resume
 * rebuilds moreTypeEntities through MoreUtils, hands it to a new MoreTypeAdapter, then broadcasts
 * two request packets (types 513 and 2561) to the service action. Replies come back on
 * BORDCAS_MORE_ACTIVITY to broadcastReceiver, which merges the new prices into the same list and
 * redraws the adapter. The receiver is registered in onCreate and unregistered in onDestroy. The
 * edit/done state is written to the "view_control" preferences before each redraw.
 */
package com.norrono.zhongjinwang.view.marke;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.adapter.market.MoreTypeAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.SetActionBarController;
import com.norrono.zhongjinwang.entitiy.market.MoreTypeEntity;
import com.norrono.zhongjinwang.tcpconn.controller.Tcp_Conn_Controller;
import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.MCodeByte;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil;
import com.norrono.zhongjinwang.tcpconn.utils.M_codeTypeUtils;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.market.MarketUtil;
import com.norrono.zhongjinwang.util.market.MoreUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Views are bound in onActivityCreated, so initView must run after onCreateView has inflated the
 * layout and before onResume builds the list.
 */
public class MarkeFragment extends Fragment implements View.OnClickListener {
	private View view;
	
	//顶部
	private ListView lv_more;
	/**
	 * Bound to the layout but never used in the shown code.
	 */
	private HorizontalScrollView hs_more;
	private LinearLayout lin_more_pingzhong,title;
	private RadioButton rb_more_zixuan,rb_more_bourse1,rb_more_bourse2, rb_more_bourse3, rb_more_bourse4,
    rb_more_bourse5, rb_more_bourse6,rb_more_bourse7,rb_more_bourse8,rb_more_bourse9;
	private RadioGroup rg_more;
	private TextView bianji,wancheng,tv_mark_hangqing;
	private TextView tv_market_pinzhong,tv_market_zuixin,tv_market_zhangdie;
	private RelativeLayout rl_222,rl_backgroud;
	/**
	 * Each constant is the code type loaded by one bourse radio button, from rb_more_bourse1 to
	 * rb_more_bourse9. onClick compares the current type to it so that clicking the active tab
	 * does not reload.
	 */
	private short m_code_type1=23296,m_code_type2=23040,m_code_type3=23041,m_code_type4=23042,m_code_type5=23043,m_code_type6=23044,m_code_type7=23045,m_code_type8=23046,m_code_type9=-32512;
	// 是否为夜间模式
	private boolean isNightModle;
	private MoreTypeAdapter moreTypeAdapter;
	/**
	 * Zero selects the combined default list built by initMoreTypeEntity(Context); any other value
	 * is one exchange type. It starts at the field default of 0, so the first onResume loads the
	 * combined list.
	 */
	private short m_code_type;
	/**
	 * Shared by the list builders, the receiver and the timer. It is often replaced rather than
	 * changed in place, so each replacement must be passed to the adapter with setMoreTypeEntities
	 * before a redraw shows it.
	 */
	private List<MoreTypeEntity> moreTypeEntities = new ArrayList<MoreTypeEntity>();	
	private ImageView iv_main_logo;
	private RelativeLayout rl_myactionbar;
	private TextView main_actionbar_regiht;
	private TextView tv_main_logo;
	private Button tv_more;
	private SharedPreferences.Editor	shezhi_editor;
	/**
	 * Set to a new timer on each 2561 price update and cleared when that timer ticks.
	 */
	private TimeCount count = null;
	private Boolean control = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated view is cached across view re-creation. It is detached from its old parent
		// because a View that already has a parent cannot be added to another one.
		if (view == null) {
			view = inflater.inflate(R.layout.moreactivity,null);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registered before super.onCreate. This needs the fragment to be attached already,
		// because getActivity supplies the context. It pairs with unregisterReceiver in onDestroy.
		initBoradCaset();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// Each time the activity is created, the edit flag is reset to false, and the buttons
		// below are set to match it: "done" is hidden and "edit" is shown.
		SharedPreferences SheZhiSharedPreferences = getActivity().getSharedPreferences("view_control", getActivity().MODE_PRIVATE);
		shezhi_editor = SheZhiSharedPreferences.edit();
		shezhi_editor.putBoolean("control", false);
		shezhi_editor.commit();
		Log.i("Test", "=-=----我走了onActivityCreated方法==");
		wancheng.setVisibility(View.GONE);
		bianji.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		// Rebuilds the list and sends fresh quote requests on every resume. This runs before
		// super.onResume.
		initDate();
		Log.i("Test", "=-=----我走了onResume方法==");
		super.onResume();
		MobclickAgent.onPageStart("MarkeFragment");
	}

	@Override
	public void onPause() {
		Log.i("Test", "=-=----我走了onPause方法==");
		super.onPause();
		MobclickAgent.onPageEnd("MarkeFragment");
	}
	private void initView() {
		 initBourse();
	}

	private void initDate() {
		// 更多模块默认显示 传入 0
		if( m_code_type==0 ){
			initMoreTypeEntity(getActivity());
		}else{
			initMoreTypeEntity(M_codeTypeUtils.codeTypeShortToString( m_code_type ), getActivity());
		}
	}
	
	
	/**
	 * Builds the list for a single code type: fetch its code entities, turn them into
	 * MoreTypeEntity rows, apply the default codes with setCodeEntityToMoreTypeEntitys, then fill
	 * in saved prices. The adapter gets true here, while the combined list passes false. Both
	 * requests are then sent for the new rows.
	 */
	private void initMoreTypeEntity( String m_code_type,Context context ){
		List<CodeEntity> codeEntities = MoreUtils.getCodeEntity(m_code_type,context);        
      	//MoreTypeEntity
      	moreTypeEntities = new ArrayList<MoreTypeEntity>();
      	moreTypeEntities = MoreUtils.setCodEntityToMoreTypeEntity(codeEntities,moreTypeEntities);
      	moreTypeEntities = MoreUtils.setCodeEntityToMoreTypeEntitys(moreTypeEntities,MarketUtil.getDefaultCode(context));
      	moreTypeEntities = MoreUtils.fillSavedPrices(getActivity(),moreTypeEntities);
      	
      	//Adapter
      	moreTypeAdapter = new MoreTypeAdapter(getActivity(),moreTypeEntities, true);		
		lv_more.setAdapter(moreTypeAdapter);		
		getVlaue(moreTypeEntities);		
		getVlaue2(moreTypeEntities);	
	}
	
	/**
	 * Builds the combined list by walking the default codes and loading each distinct code type
	 * once, in first-seen order. For example, if the default codes have types A, A, B, the loop
	 * loads A, skips the second A, loads B, and appends both row sets to moreTypeEntities.
	 */
	private void initMoreTypeEntity( Context context ){
		
	      	//MoreTypeEntity
	      	moreTypeEntities = new ArrayList<MoreTypeEntity>();
	      	List<String> code_TypeList = new ArrayList<String>();
	      	List<MoreTypeEntity> moreTypeEntitiesList;
	      	List<CodeEntity> codeEntities;
	      	List<CodeEntity> codes;
	      	// This local shadows the field of the same name and only tracks the last type string
	      	// that was read.
	      	String m_code_type = null;
	      	codes = MarketUtil.getDefaultCode( getActivity() );
	      	for(int i=0;i<codes.size();i++){
	      		// On the first pass it is null, so the else branch adds the first type without a
	      		// duplicate check. If the string last read was empty, the next one also skips the
	      		// check.
	      		if( m_code_type!=null&&m_code_type.length()>0 ){
	      			if( isContain(code_TypeList,M_codeTypeUtils.codeTypeShortToString(codes.get(i).getM_code_type())) ){
	      				continue;
	      			}
	      			m_code_type = M_codeTypeUtils.codeTypeShortToString(codes.get(i).getM_code_type());
	      			code_TypeList.add(m_code_type);
	      		}else{
	      			m_code_type = M_codeTypeUtils.codeTypeShortToString(codes.get(i).getM_code_type());
	      			code_TypeList.add(m_code_type);
	      		}
	      		codeEntities = MoreUtils.getCodeEntity(m_code_type,context);  
		      	//MoreTypeEntity
		      	moreTypeEntitiesList = new ArrayList<MoreTypeEntity>();
		      	moreTypeEntitiesList = MoreUtils.setCodEntityToMoreTypeEntity(codeEntities,moreTypeEntitiesList);
		      	// Unlike the single-type path, this path uses addCodeEntityToMoreTypeEntitys and
		      	// fetches the default codes again on every pass.
		      	moreTypeEntitiesList = MoreUtils.addCodeEntityToMoreTypeEntitys(moreTypeEntitiesList,MarketUtil.getDefaultCode(context));
		      	moreTypeEntitiesList = MoreUtils.fillSavedPrices(getActivity(),moreTypeEntitiesList);
		      	// Rows from each type are appended, so the adapter shows the groups one after
		      	// another in the order the types were first seen.
		      	moreTypeEntities.addAll(moreTypeEntitiesList);
	      	}
	      	//Adapter
	      	moreTypeAdapter = new MoreTypeAdapter(getActivity(), moreTypeEntities, false);
			lv_more.setAdapter(moreTypeAdapter);
			getVlaue(moreTypeEntities);
			getVlaue2(moreTypeEntities);
	}
	
	/**
	 * Linear search using String.equals. A null code_Type gives false, but a null element in the
	 * list would throw.
	 */
	public boolean isContain(List<String> code_TypeList,String code_Type){
		for(int i=0;i<code_TypeList.size();i++){
			String code_TypeString = code_TypeList.get(i);
			if( code_TypeString.equals(code_Type) ){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Finds every view, makes this fragment the click listener for the tabs and the edit/done
	 * buttons, and colours the views by night mode. The theme is read only here, so a mode change
	 * shows only after the view is bound again.
	 */
	private void initBourse() {
		
		title = (LinearLayout) view.findViewById(R.id.title);
		tv_mark_hangqing = (TextView) view.findViewById(R.id.tv_mark_hangqing);
		rb_more_zixuan = (RadioButton) view.findViewById(R.id.rb_more_zixuan);
		lin_more_pingzhong = (LinearLayout) view.findViewById(R.id.lin_more_pingzhong);
		tv_market_pinzhong = (TextView) view.findViewById(R.id.tv_market_pinzhong);
		tv_market_zuixin = (TextView) view.findViewById(R.id.tv_market_zuixin);
		tv_market_zhangdie = (TextView) view.findViewById(R.id.tv_market_zhangdie);
		
		hs_more = (HorizontalScrollView) view.findViewById(R.id.hs_more);
		rl_backgroud = (RelativeLayout) view.findViewById(R.id.rl_backgroud);
		rl_222 = (RelativeLayout) view.findViewById(R.id.rl_222);
		rb_more_bourse1 = (RadioButton) view.findViewById(R.id.rb_more_bourse1);
		rb_more_bourse2 = (RadioButton) view.findViewById(R.id.rb_more_bourse2);
		rb_more_bourse3 = (RadioButton) view.findViewById(R.id.rb_more_bourse3);
		rb_more_bourse4 = (RadioButton) view.findViewById(R.id.rb_more_bourse4);
		rb_more_bourse5 = (RadioButton) view.findViewById(R.id.rb_more_bourse5);
		rb_more_bourse6 = (RadioButton) view.findViewById(R.id.rb_more_bourse6);
		rb_more_bourse7 = (RadioButton) view.findViewById(R.id.rb_more_bourse7);
		rb_more_bourse8 = (RadioButton) view.findViewById(R.id.rb_more_bourse8);
		rb_more_bourse9 = (RadioButton) view.findViewById(R.id.rb_more_bourse9);
		bianji = (TextView) view.findViewById(R.id.bianji);
		wancheng = (TextView) view.findViewById(R.id.wancheng);
		lv_more = (ListView) view.findViewById(R.id.lv_more);
		lv_more.setFocusable(true);
		lv_more.setDividerHeight( 0 );
		rb_more_zixuan .setOnClickListener(this);
		rb_more_bourse1 .setOnClickListener(this);
		rb_more_bourse2.setOnClickListener(this);
		rb_more_bourse3.setOnClickListener(this);
		rb_more_bourse4.setOnClickListener(this);
		rb_more_bourse5.setOnClickListener(this);
		rb_more_bourse6.setOnClickListener(this);
		rb_more_bourse7.setOnClickListener(this);
		rb_more_bourse8.setOnClickListener(this);
		rb_more_bourse9.setOnClickListener(this);
		bianji.setOnClickListener(this);
		wancheng.setOnClickListener(this);
		rg_more = (RadioGroup) view.findViewById(R.id.rg_more);
		
		
		
		
		// setChecked does not fire onClick, so the default list is loaded by initDate in onResume,
		// not by this call.
		rb_more_zixuan.setChecked(true);
		isNightModle = AboutController.getNightModle(this.getActivity());
		if (isNightModle) {
			//显示黑色 背景
			title.setBackgroundColor(getResources().getColor(R.color.dingbu_night));
			tv_mark_hangqing.setTextColor(getResources().getColor(R.color.dingbu_text_night));
			bianji.setTextColor(getResources().getColor(R.color.dingbu_text_bianji_night));
			wancheng.setTextColor(getResources().getColor(R.color.dingbu_text_bianji_night));
			rb_more_zixuan.setBackgroundResource(R.drawable.rb_night_bg);
			rb_more_bourse1.setBackgroundResource(R.drawable.rb_night_bg);
			rb_more_bourse2.setBackgroundResource(R.drawable.rb_night_bg);
			rb_more_bourse3.setBackgroundResource(R.drawable.rb_night_bg);
			rb_more_bourse4.setBackgroundResource(R.drawable.rb_night_bg);
			rb_more_bourse5.setBackgroundResource(R.drawable.rb_night_bg);
			rb_more_bourse6.setBackgroundResource(R.drawable.rb_night_bg);
			rb_more_bourse7.setBackgroundResource(R.drawable.rb_night_bg);
			rb_more_bourse8.setBackgroundResource(R.drawable.rb_night_bg);
			rb_more_bourse9.setBackgroundResource(R.drawable.rb_night_bg);
			lin_more_pingzhong.setBackgroundColor(getResources().getColor(R.color.night_main_frag_bottom_bg));
			lv_more.setBackgroundColor(getResources().getColor(R.color.night_main_frag_bottom_bg));
			tv_market_pinzhong.setTextColor(getResources().getColor(R.color.market_text_night));
			tv_market_zuixin.setTextColor(getResources().getColor(R.color.market_text_night));
			tv_market_zhangdie.setTextColor(getResources().getColor(R.color.market_text_night));
			rl_backgroud.setBackgroundColor(getResources().getColor(R.color.night_main_frag_bottom_bg));
			
		} else {
			//显示 白色 背景
			title.setBackgroundColor(getResources().getColor(R.color.red_news_top_title_bg));
			tv_mark_hangqing.setTextColor(getResources().getColor(R.color.dingbu_text_bai));
			bianji.setTextColor(getResources().getColor(R.color.dingbu_text_bai));
			wancheng.setTextColor(getResources().getColor(R.color.dingbu_text_bai));
			rb_more_zixuan.setBackgroundResource(R.drawable.rb_blue_bg2);
			rb_more_bourse1.setBackgroundResource(R.drawable.rb_blue_bg2);
			rb_more_bourse2.setBackgroundResource(R.drawable.rb_blue_bg2);
			rb_more_bourse3.setBackgroundResource(R.drawable.rb_blue_bg2);
			rb_more_bourse4.setBackgroundResource(R.drawable.rb_blue_bg2);
			rb_more_bourse5.setBackgroundResource(R.drawable.rb_blue_bg2);
			rb_more_bourse6.setBackgroundResource(R.drawable.rb_blue_bg2);
			rb_more_bourse7.setBackgroundResource(R.drawable.rb_blue_bg2);
			rb_more_bourse8.setBackgroundResource(R.drawable.rb_blue_bg2);
			rb_more_bourse9.setBackgroundResource(R.drawable.rb_blue_bg2);
			lin_more_pingzhong.setBackgroundColor(getResources().getColor(R.color.flash_listitem_background));
			lv_more.setBackgroundColor(getResources().getColor(R.color.flash_listitem_background));
			tv_market_pinzhong.setTextColor(getResources().getColor(R.color.market_text_bai));
			tv_market_zuixin.setTextColor(getResources().getColor(R.color.market_text_bai));
			tv_market_zhangdie.setTextColor(getResources().getColor(R.color.market_text_bai));
			rl_backgroud.setBackgroundColor(getResources().getColor(R.color.dingbu_text_bai));
			
			
		}
	}

	/**
	 * Dispatches on the short "m_nType" extra. A missing extra reads as 0 and lands in the default
	 * case, which does nothing.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			short m_nType = intent.getShortExtra( "m_nType", (short) 0 );
			switch (m_nType) {
			// With the network up and rows present, both requests are re-sent for the current
			// rows. initDate then rebuilds the list and sends both requests again.
			case 1:
				String date;
				// 更多模块 根据 用户选中来显示

				if (NetworkUtil.isNetworkConnected(getActivity())) {
					if (moreTypeEntities != null && moreTypeEntities.size()>0) {
						getVlaue(moreTypeEntities);
						getVlaue2(moreTypeEntities);
					}
				}

				initDate();

				break;
			// Parses the "date" payload with getMoreRealtime and merges the prices into the
			// current rows. A null or empty payload is ignored, and nothing is redrawn before the
			// adapter exists.
			case 513:
				// 返回数据 解析后的数据返回 display
				date = intent.getStringExtra("date");
				if( date!=null&&!"".equals(date)){
					moreTypeEntities = MoreUtils.setNewPricesToMoreEntity(getActivity(),MoreUtils.getMoreRealtime(date), moreTypeEntities);
					if(moreTypeAdapter!=null){
						moreTypeAdapter.setMoreTypeEntities(moreTypeEntities);
						moreTypeAdapter.notifyDataSetChanged();
					}
				}
				
				break;
			// The adapter is first given the list as it is now. After the merge, it is redrawn,
			// and a one-second timer is started whose tick hands the current list to the adapter
			// and redraws again. A new timer replaces the count reference on every update.
			case 2561:
				// 返回数据 解析后的数据返回 display
				date = intent.getStringExtra("date");
				// This runs even when the payload is empty.
				if(moreTypeAdapter!=null){
					moreTypeAdapter.setMoreTypeEntities(moreTypeEntities);
				}
				if( date!=null&&!"".equals(date)){
					moreTypeEntities = MoreUtils.setNewPricesToMoreEntity(getActivity(),MoreUtils.getMoreRealtime(date), moreTypeEntities);
					if(moreTypeAdapter!=null){
						Log.i("Test", "=-=-=-more  主推数据更新");
						moreTypeAdapter.notifyDataSetChanged();
						count = new TimeCount(1000, 1000);
						count.start();
					}
				}
				
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 加载broadcast
	 */
	private void initBoradCaset() {
		// The same action string is put into the "action" extra of every request sent by getVlaue
		// and getVlaue2.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConstUtils.BORDCAS_MORE_ACTIVITY);
		getActivity().registerReceiver(broadcastReceiver, filter);
	}

	@Override
	public void onDestroy() {
		// Must match the registration in onCreate. Unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
	
	/**
	 * 设置更新
	 */
	private void getVlaue(List<MoreTypeEntity> moreTypeEntities) {

		// Builds one MCodeByte per row: the code string's bytes, which use the platform default
		// charset, are assigned into a 6-byte array, and the short code type is turned into bytes.
		// An empty list still sends a package with no codes.
		List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
		for (int i = 0; i < moreTypeEntities.size(); i++) {
			MoreTypeEntity  moreTypeEntity = moreTypeEntities.get(i);
			MCodeByte codeByte = new MCodeByte();
			codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(moreTypeEntity.getCode().getBytes(), new byte[6]);
			codeByte.m_cCodeType2 = DataByteUtil.shortToByte(moreTypeEntity.getM_code_type());		
			mCodeBytes.add(codeByte);
		}

		// 发送行情请求包
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 1);
		// Packs the codes with request type 513, the same number the receiver handles as a case.
		byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 513);
		intent.putExtra("action", ConstUtils.BORDCAS_MORE_ACTIVITY);
		intent.putExtra("bytes_package", mybyte);
		getActivity().sendBroadcast(intent);
	}
	
	/**
	 * Same as getVlaue except that the package is built with request type 2561, which the receiver
	 * handles in its own case.
	 */
	private void getVlaue2(List<MoreTypeEntity> moreTypeEntities) {

		List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
		for (int i = 0; i < moreTypeEntities.size(); i++) {
			MoreTypeEntity  moreTypeEntity = moreTypeEntities.get(i);
			MCodeByte codeByte = new MCodeByte();
			codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(moreTypeEntity.getCode().getBytes(), new byte[6]);
			codeByte.m_cCodeType2 = DataByteUtil.shortToByte(moreTypeEntity.getM_code_type());		
			mCodeBytes.add(codeByte);
		}

		// 发送行情请求包
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		// Both request methods put the integer 1 under "type" and the packed bytes under
		// "bytes_package" on the service broadcast.
		intent.putExtra("type", 1);
		byte[] mybytes = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 2561);
		intent.putExtra("action", ConstUtils.BORDCAS_MORE_ACTIVITY);
		intent.putExtra("bytes_package", mybytes);
		getActivity().sendBroadcast(intent);
	}


	/**
	 * 自定义actionbar
	 */
	private void setActionBar(){
		// These views are looked up in the host activity's layout, not the fragment's, so each
		// must exist there or the calls below throw NullPointerException.
		rl_myactionbar = (RelativeLayout) getActivity().findViewById(R.id.rl_myactionbar);
		main_actionbar_regiht = (TextView) getActivity().findViewById(R.id.main_actionbar_regiht);
		tv_main_logo = (TextView) getActivity().findViewById(R.id.tv_main_logo);
		iv_main_logo = (ImageView) getActivity().findViewById(R.id.iv_main_logo);
		tv_more=(Button) getActivity().findViewById(R.id.tv_more);
		iv_main_logo.setVisibility(View.GONE);		
		tv_main_logo.setVisibility(View.VISIBLE);
		tv_more.setVisibility(View.GONE);
		// Shows the text title and hides the image logo and the more button.
		tv_main_logo.setText("行情");
		rl_myactionbar.setBackgroundResource(R.drawable.back_action);
		SetActionBarController setActionBarController = new SetActionBarController();
		setActionBarController.setActionBarIcon(main_actionbar_regiht,0);
	}
	
	@Override
	public void onClick(View v) {
		// The edit, done and tab cases all use moreTypeAdapter. It is created only by
		// initMoreTypeEntity, which first runs in onResume, so these clicks depend on that having
		// happened.
		switch (v.getId()) {
		// Edit mode: shows "done", stores control=true, then redraws so the rows can reflect the
		// new flag.
		case R.id.bianji:
			wancheng.setVisibility(View.VISIBLE);
			bianji.setVisibility(View.GONE);
			SharedPreferences SheZhiSharedPreferences = getActivity().getSharedPreferences("view_control", getActivity().MODE_PRIVATE);
			shezhi_editor = SheZhiSharedPreferences.edit();
			shezhi_editor.putBoolean("control", true);
			shezhi_editor.commit();
			moreTypeAdapter.notifyDataSetChanged();
			break;
		// Leaves edit mode by storing control=false and showing "edit" again.
		case R.id.wancheng:
			wancheng.setVisibility(View.GONE);
			bianji.setVisibility(View.VISIBLE);
			SharedPreferences SheZhiSharedPreferences1 = getActivity().getSharedPreferences("view_control", getActivity().MODE_PRIVATE);
			shezhi_editor = SheZhiSharedPreferences1.edit();
			shezhi_editor.putBoolean("control", false);
			shezhi_editor.commit();
			moreTypeAdapter.notifyDataSetChanged();
			break;
		// Unlike the bourse tabs, this tab reloads even when it is already selected. The adapter
		// is emptied first, so old rows are not shown while the combined list is rebuilt.
		case R.id.rb_more_zixuan:
			m_code_type = 0;
			moreTypeEntities = new ArrayList<MoreTypeEntity>();
			moreTypeAdapter.setMoreTypeEntities(moreTypeEntities);
			initMoreTypeEntity( getActivity() );
			break;
		// Each bourse tab returns early if its type is already loaded. Otherwise it empties the
		// adapter, records the new type and loads only that type.
		case R.id.rb_more_bourse1:
			if( m_code_type==m_code_type1 ){
				return;
			}else{
				moreTypeEntities = new ArrayList<MoreTypeEntity>();
				moreTypeAdapter.setMoreTypeEntities(moreTypeEntities);
				this.m_code_type= m_code_type1;
				initMoreTypeEntity( M_codeTypeUtils.codeTypeShortToString( m_code_type ), getActivity() );
			}
			break;
		case R.id.rb_more_bourse2:
			if( m_code_type==m_code_type2 ){
				return;
			}else{
				moreTypeEntities = new ArrayList<MoreTypeEntity>();
				moreTypeAdapter.setMoreTypeEntities(moreTypeEntities);
				this.m_code_type= m_code_type2;
				initMoreTypeEntity( M_codeTypeUtils.codeTypeShortToString( m_code_type ), getActivity() );
			}
			break;
		case R.id.rb_more_bourse3:
			if( m_code_type==m_code_type3 ){
				return;
			}else{
				moreTypeEntities = new ArrayList<MoreTypeEntity>();
				moreTypeAdapter.setMoreTypeEntities(moreTypeEntities);
				this.m_code_type= m_code_type3;
				initMoreTypeEntity( M_codeTypeUtils.codeTypeShortToString( m_code_type ), getActivity() );
			}
			break;
		case R.id.rb_more_bourse4:
			if( m_code_type==m_code_type4 ){
				return;
			}else{
				moreTypeEntities = new ArrayList<MoreTypeEntity>();
				moreTypeAdapter.setMoreTypeEntities(moreTypeEntities);
				this.m_code_type= m_code_type4;
				initMoreTypeEntity( M_codeTypeUtils.codeTypeShortToString( m_code_type ), getActivity() );
			}
			break;
		case R.id.rb_more_bourse5:
			if( m_code_type==m_code_type5 ){
				return;
			}else{
				moreTypeEntities = new ArrayList<MoreTypeEntity>();
				moreTypeAdapter.setMoreTypeEntities(moreTypeEntities);
				this.m_code_type= m_code_type5;
				initMoreTypeEntity( M_codeTypeUtils.codeTypeShortToString( m_code_type ), getActivity() );
			}
			break;
		case R.id.rb_more_bourse6:
			if( m_code_type==m_code_type6 ){
				return;
			}else{
				moreTypeEntities = new ArrayList<MoreTypeEntity>();
				moreTypeAdapter.setMoreTypeEntities(moreTypeEntities);
				this.m_code_type= m_code_type6;
				initMoreTypeEntity( M_codeTypeUtils.codeTypeShortToString( m_code_type ), getActivity() );
			}
			break;
		case R.id.rb_more_bourse7:
			if( m_code_type==m_code_type7 ){
				return;
			}else{
				moreTypeEntities = new ArrayList<MoreTypeEntity>();
				moreTypeAdapter.setMoreTypeEntities(moreTypeEntities);
				this.m_code_type= m_code_type7;
				initMoreTypeEntity( M_codeTypeUtils.codeTypeShortToString( m_code_type ), getActivity() );
			}
			break;
		case R.id.rb_more_bourse8:
			if( m_code_type==m_code_type8 ){
				return;
			}else{
				moreTypeEntities = new ArrayList<MoreTypeEntity>();
				moreTypeAdapter.setMoreTypeEntities(moreTypeEntities);
				this.m_code_type= m_code_type8;
				initMoreTypeEntity( M_codeTypeUtils.codeTypeShortToString( m_code_type ), getActivity() );
			}
			break;
		case R.id.rb_more_bourse9:
			if( m_code_type==m_code_type9 ){
				return;
			}else{
				moreTypeEntities = new ArrayList<MoreTypeEntity>();
				moreTypeAdapter.setMoreTypeEntities(moreTypeEntities);
				this.m_code_type= m_code_type9;
				initMoreTypeEntity( M_codeTypeUtils.codeTypeShortToString( m_code_type ), getActivity() );
			}
			break;
		// Finishes the host activity.
		case R.id.iv_actionbar_left:
			getActivity().finish();
			break;
		default:
			break;
		}	
	}
	//定义一个倒计时的内部类
	class TimeCount extends CountDownTimer {         
		public TimeCount(long millisInFuture, long countDownInterval) {  
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
	    }  
	    @Override  
	    public void onFinish() {//计时完毕时触发 
	    }  
	    @Override  
	    public void onTick(long millisUntilFinished){//计时过程显示   

	    	// Clearing count drops the fragment's reference to this timer before the adapter is
	    	// handed the current list and redrawn.
	    	count = null;  
	    	moreTypeAdapter.setMoreTypeEntities(moreTypeEntities);
	    	moreTypeAdapter.notifyDataSetChanged();

	    }      
	}

}
