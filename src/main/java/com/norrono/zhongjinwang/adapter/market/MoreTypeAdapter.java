/*
 * Backs a market list with one row per MoreTypeEntity, showing its name, latest price and
 * percentage change, coloured by direction and by the app's night-mode setting. The caller passes
 * in the live list at construction. setMoreTypeEntities keeps a field-by-field copy of a list, so
 * the next getView pass can compare each row's price with its saved one and tint the row
 * background. Rows are recycled through the Tag holder, so each colour, alpha and visibility is
 * set again on every bind. Tapping the add area either toggles an index code or removes the row,
 * depending on isDecrease, and tapping the row opens DetailsActivity.
 */
package com.norrono.zhongjinwang.adapter.market;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.market.MoreTypeEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;
import com.norrono.zhongjinwang.util.market.MarketUtil;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;
import com.norrono.zhongjinwang.view.marke.DetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合，期货，港股listview 适配器
 */
public class MoreTypeAdapter extends BaseAdapter {
	
	private Context context;
	private List<MoreTypeEntity> moreTypeEntities;
	private LayoutInflater inflater;
	/**
	 * Read again from the view_control preferences on every bind; true, which is also the default,
	 * shows the add icon.
	 */
	private Boolean control;
	/**
	 * Snapshot made by setMoreTypeEntities; it is matched to the live list by position only, not
	 * by code.
	 */
	private List<MoreTypeEntity> oldmoreTypeEntities; 
	/**
	 * True means the add icon toggles the code in the index codes; false means the icon deletes
	 * the code and drops the row from the list.
	 */
	private boolean isDecrease = true;
	
	public MoreTypeAdapter(Context context,List<MoreTypeEntity> moreTypeEntities,boolean isDecrease){
		super();
		this.context = context;
		// The list is kept by reference: getView and both click listeners read it, and in delete
		// mode they remove from this same list.
		this.moreTypeEntities = moreTypeEntities;
		this.isDecrease = isDecrease;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Only the snapshot is replaced; the list shown stays the one given to the constructor. Six
	 * fields are copied into new entities, so later changes to the caller's objects do not alter
	 * the saved prices. An empty list gives an empty snapshot, which turns off the background
	 * tint.
	 */
	public void setMoreTypeEntities(List<MoreTypeEntity> moreTypeEntities ){
		//保存一份旧数据的副本，用于和新价格比较
		oldmoreTypeEntities = new ArrayList<MoreTypeEntity>();
		for(int i = 0;i<moreTypeEntities.size();i++){
			MoreTypeEntity bean = new MoreTypeEntity();
			bean.setM_lNewPrice(moreTypeEntities.get(i).getM_lNewPrice());
			bean.setCode(moreTypeEntities.get(i).getCode());
			bean.setIsAdd(moreTypeEntities.get(i).getIsAdd());
			bean.setM_code_type(moreTypeEntities.get(i).getM_code_type());
			bean.setName(moreTypeEntities.get(i).getName());
			bean.setPreclose(moreTypeEntities.get(i).getPreclose());
			oldmoreTypeEntities.add(bean);
		}
	}

	public void setMoreTypeEntitiess(){
		
	}
	
	@Override
	public int getCount() {
		
		// A null list shows as an empty list instead of failing.
		return moreTypeEntities==null?0:moreTypeEntities.size();
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Tag tag;
		final MoreTypeEntity moreTypeEntity = moreTypeEntities.get(position);
		MoreTypeEntity oldMoreTypeEntity = null;
		// The snapshot can be shorter than the live list; rows past its end get no old entity and
		// no background tint.
		if(oldmoreTypeEntities != null && position<oldmoreTypeEntities.size()){
			oldMoreTypeEntity = oldmoreTypeEntities.get(position);
		}
		
		// Inflates and caches the child views only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if(convertView == null){
			tag = new Tag();
			convertView = inflater.inflate(R.layout.more_listvie_item, null);
			tag.tv_more_typename = (TextView) convertView.findViewById(R.id.tv_more_typename);
			tag.tv_more_new_price = (TextView) convertView.findViewById(R.id.tv_more_new_price);
			tag.tv_more_change = (TextView) convertView.findViewById(R.id.tv_more_change);
			tag.iv_more_add = (ImageView) convertView.findViewById(R.id.iv_more_add);
			tag.lin_more_listview = (LinearLayout) convertView.findViewById(R.id.lin_more_listview);
			tag.rel_more_add = (LinearLayout) convertView.findViewById(R.id.rel_more_add);
			tag.ll_list_view = (LinearLayout) convertView.findViewById(R.id.ll_list_view);
			convertView.setTag(tag);
		}else{
			tag = (Tag) convertView.getTag();
		}
		tag.tv_more_typename.setText(moreTypeEntity.getName());
		// Both values go through DoubleUtil.getDoubleToStringFour and are parsed back, so chg is
		// computed from the formatted figures. Example: price 105 and preclose 100 give (105 -
		// 100) / 100 * 100 = 5, which picks the rising colour.
		double mNewPrice = Double.parseDouble(DoubleUtil.getDoubleToStringFour(moreTypeEntity.getM_lNewPrice()));//当前值
		double mPreclose = Double.parseDouble(DoubleUtil.getDoubleToStringFour(moreTypeEntity.getPreclose()));//昨收值
		// With preclose 0 the division gives an infinity or NaN. The text then shows --, but the
		// colour still comes from chg, and NaN fails both tests and takes the falling colour.
		double chg = (mNewPrice - mPreclose)/mPreclose*100;//计算涨跌
		if(AboutController.getNightModle(context)){
			tag.tv_more_typename.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
			// Alpha is set in both branches because a recycled row keeps the value from its
			// previous bind.
			tag.iv_more_add.setAlpha(179);
				if(chg > 0){
					tag.tv_more_change.setTextColor(context.getResources().getColor(R.color.market_zuixin_zhang_night));
					tag.tv_more_new_price.setTextColor(context.getResources().getColor(R.color.market_zuixin_zhang_night));
				}else if(chg == 0){
					tag.tv_more_change.setTextColor(context.getResources().getColor(R.color.market_zuixin_ping_night));
					tag.tv_more_new_price.setTextColor(context.getResources().getColor(R.color.market_zuixin_ping_night));
				}else{
					tag.tv_more_change.setTextColor(context.getResources().getColor(R.color.market_zuixin_die_night));
					tag.tv_more_new_price.setTextColor(context.getResources().getColor(R.color.market_zuixin_die_night));
				}
				if(moreTypeEntity.getM_lNewPrice()!=0){
					// Rows whose code type equals -32512 format the price with
					// getDoubleToStringFour, and all others use getDoubleToString. The percentage
					// uses getDoubleToString in both cases.
					if("-32512".equals(""+moreTypeEntities.get(position).getM_code_type())){
						tag.tv_more_new_price.setText(DoubleUtil.getDoubleToStringFour(moreTypeEntity.getM_lNewPrice()));
							if(moreTypeEntity.getPreclose()!=0){
								tag.tv_more_change.setText(DoubleUtil.getDoubleToString(chg)+"%");
							}else{
								tag.tv_more_change.setText("--");
							}
							
					}else{
						tag.tv_more_new_price.setText(DoubleUtil.getDoubleToString(moreTypeEntity.getM_lNewPrice()));
							if(moreTypeEntity.getPreclose()!=0){
								tag.tv_more_change.setText(DoubleUtil.getDoubleToString(chg)+"%");
							}else{
								tag.tv_more_change.setText("--");
							}
					}
				}else{
					// A zero price counts as no quote: both cells show --, whatever the preclose
					// is.
					tag.tv_more_new_price.setText("--");
					tag.tv_more_change.setText("--");
				}
				// Equal prices get the plain background. A changed price is tinted by the sign of
				// chg against preclose, not by the move since the snapshot, so a chg of exactly 0
				// gets the rising tint. With no snapshot entry, the background is left unchanged.
				if(oldMoreTypeEntity!= null){
					if(moreTypeEntity.getM_lNewPrice() == oldMoreTypeEntity.getM_lNewPrice()){
						convertView.setBackgroundColor(context.getResources().getColor(R.color.market_backgroud_night));
					}else if(chg >= 0){
						convertView.setBackgroundColor(context.getResources().getColor(R.color.market_backgroud_zhang_night));
					}else{
						convertView.setBackgroundColor(context.getResources().getColor(R.color.market_backgroud_die_night));
					}
				}
			
			SharedPreferences mSharedPreferences = context.getSharedPreferences("view_control",Context.MODE_PRIVATE);
			control = mSharedPreferences.getBoolean("control", true);
			if(control){
				tag.iv_more_add.setVisibility(View.VISIBLE);
				// An isAdd of 0 means the code is not added yet and shows more_2; any other value
				// shows more_1.
				if(moreTypeEntity.getIsAdd() == 0){
					tag.iv_more_add.setImageDrawable(context.getResources().getDrawable(R.drawable.more_2));
					
				}else{
					tag.iv_more_add.setImageDrawable(context.getResources().getDrawable(R.drawable.more_1));
				}
			}else{
				tag.iv_more_add.setVisibility(View.GONE);
			}
		}else{
			// The day branch mirrors the night one, with the day colour set and full alpha.
			tag.tv_more_typename.setTextColor(context.getResources().getColor(R.color.flash_titletext_down));
			tag.iv_more_add.setAlpha(255);
				if(chg > 0){
					tag.tv_more_change.setTextColor(context.getResources().getColor(R.color.text_background12));
					tag.tv_more_new_price.setTextColor(context.getResources().getColor(R.color.text_background12));
				}else if(chg == 0){
					tag.tv_more_change.setTextColor(context.getResources().getColor(R.color.text_background8));
					tag.tv_more_new_price.setTextColor(context.getResources().getColor(R.color.text_background8));
				}else{
					tag.tv_more_change.setTextColor(context.getResources().getColor(R.color.text_background11));
					tag.tv_more_new_price.setTextColor(context.getResources().getColor(R.color.text_background11));
				}
				if(moreTypeEntity.getM_lNewPrice()!=0){
					if("-32512".equals(""+moreTypeEntities.get(position).getM_code_type())){
						tag.tv_more_new_price.setText(DoubleUtil.getDoubleToStringFour(moreTypeEntity.getM_lNewPrice()));
							if(moreTypeEntity.getPreclose()!=0){
								tag.tv_more_change.setText(DoubleUtil.getDoubleToString(chg)+"%");
							}else{
								tag.tv_more_change.setText("--");
							}
							
					}else{
						tag.tv_more_new_price.setText(DoubleUtil.getDoubleToString(moreTypeEntity.getM_lNewPrice()));
							if(moreTypeEntity.getPreclose()!=0){
								tag.tv_more_change.setText(DoubleUtil.getDoubleToString(chg)+"%");
							}else{
								tag.tv_more_change.setText("--");
							}
					}
				}else{
					tag.tv_more_new_price.setText("--");
					tag.tv_more_change.setText("--");
				}
				if(oldMoreTypeEntity!= null){
					if(moreTypeEntity.getM_lNewPrice() == oldMoreTypeEntity.getM_lNewPrice()){
						convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
					}else if(chg >= 0){
						convertView.setBackgroundColor(context.getResources().getColor(R.color.bill_text_background13));
					}else{
						convertView.setBackgroundColor(context.getResources().getColor(R.color.bill_text_background14));
					}
				}
			
			SharedPreferences mySharePreferences = context.getSharedPreferences("view_control",Context.MODE_PRIVATE);
			control = mySharePreferences.getBoolean("control", true);
			if(control){
				tag.iv_more_add.setVisibility(View.VISIBLE);
				if(moreTypeEntity.getIsAdd() == 0){
					tag.iv_more_add.setImageDrawable(context.getResources().getDrawable(R.drawable.more_2));
					
				}else{
					tag.iv_more_add.setImageDrawable(context.getResources().getDrawable(R.drawable.more_1));
				}
			}else{
				tag.iv_more_add.setVisibility(View.GONE);
			}
		}
		// Listeners are set on every bind and capture this position. The rebind after
		// notifyDataSetChanged gives each row a listener for its new index.
		tag.rel_more_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon is looked up inside the clicked layout, so the image changes at once
				// without waiting for a rebind.
				ImageView addIcon = (ImageView) v.findViewById(R.id.iv_more_add);
				MoreTypeEntity beam = moreTypeEntities.get(position);
				CodeEntity codeBean = new CodeEntity();
				codeBean.setM_code_type(beam.getM_code_type());
				codeBean.setCode(beam.getCode());
				if(isDecrease){
					if(beam.getIsAdd()==0){
					   // When addIndexCode returns false, the entity and icon stay unchanged and a
					   // toast reports the refusal; its message names a limit of nine.
					   if(MarketUtil.addIndexCode(codeBean, context)){
							addIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.more_1));
					       beam.setIsAdd(1);
					   }else{
						   Toast.makeText(context, "对不起，最多添加9个!", Toast.LENGTH_LONG).show();
					   }
					}else{
						addIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.more_2));
						// isAdd is updated on the shared entity so the next bind draws the
						// matching icon.
						beam.setIsAdd(0);
						MarketUtil.deleteIndexCode(codeBean, context);
					}
				}else{
					// Removal mode deletes the code through MarketUtil and the row from the shared
					// list. When the list becomes empty, a centred hint toast appears before the
					// refresh.
					MarketUtil.deleteIndexCode(codeBean, context);
					moreTypeEntities.remove(position);
					if(moreTypeEntities.size()==0){
						Toast toast = Toast.makeText(context, "请添加后查看我的自选!", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
				  	 }
					MoreTypeAdapter.this.notifyDataSetChanged();
				}
			}
		});
		tag.lin_more_listview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The row's code, code type, name and preclose travel as extras, with index fixed
				// to the string 100.
				Intent intent = new Intent(context,DetailsActivity.class);
				intent.putExtra("code", moreTypeEntities.get(position).getCode());
				intent.putExtra("code_type", moreTypeEntities.get(position).getM_code_type());
				intent.putExtra("name", moreTypeEntities.get(position).getName());
				intent.putExtra("preclose", moreTypeEntities.get(position).getPreclose());
				intent.putExtra("index", "100");
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * View holder stored on each inflated row through setTag, so findViewById runs only once per
	 * row view.
	 */
	class Tag{
		TextView tv_more_typename,tv_more_new_price,tv_more_change;
		ImageView iv_more_add;
		LinearLayout lin_more_listview;
		LinearLayout rel_more_add;
		LinearLayout ll_list_view;
	}

}
