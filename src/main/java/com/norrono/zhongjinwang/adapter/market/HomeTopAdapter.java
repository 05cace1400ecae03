/*
 * Shows one slice of a shared quote list, chosen by the type passed in: type 1 shows list indices
 * 0 to 2, type 2 shows indices 3 to 5, and type 3 shows index 6 onward. getCount and getItem apply
 * the offset of 0, 3 or 6, and getView repeats the same offset before binding a row. Each row
 * shows a name, a price, the change from the previous close and that change as a percent, all
 * coloured by the sign of the change. One palette is used when AboutController.getNightModle
 * returns true and another otherwise. setoldTypeEntities keeps a snapshot of prices, so the next
 * getView pass can tint rows whose rounded price has moved since that snapshot.
 */
package com.norrono.zhongjinwang.adapter.market;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.util.market.MoreUtils;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeTopAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, read colour resources, look up the price unit and read the night-mode
	 * flag.
	 */
	Context context;
	/**
	 * The whole list shared by every slice; rows never index it directly by position but add the
	 * type offset first.
	 */
	List<MyRealTime2> list = null;
	/**
	 * Written by each getView call and read later in the same call for the change, the percent and
	 * the background rule; the value from the last bound row stays here between calls.
	 */
	private double newPrice;
	/**
	 * Null until setoldTypeEntities runs, so no row gets a tinted background before then; its
	 * entries carry only a new price and a previous close.
	 */
	List<MyRealTime2> oldmoreTypeEntities;// 上一次保存的价格
	private double preClosePrice;
	/**
	 * Values 1, 2 and 3 pick a slice; any other value gives three rows read from offset 0.
	 */
	int type;

	public HomeTopAdapter(Context context, List<MyRealTime2> list, int type) {
		super();
		this.context = context;
		this.list = list;
		this.type = type;
	}

	/**
	 * Caches the six views found once per inflated row, stored as the row's tag so recycled rows
	 * skip findViewById.
	 */
	class ViewHolder {
		TextView tv_title_name;
		TextView tv_Buying_price;
		TextView tv_ups_and_downs;
		TextView tv_you_up_and_down;
		LinearLayout layout_imageView;
		LinearLayout layout_message;
	}

	/**
	 * The row count is the slice size. With 8 items, types 1 and 2 each give 3 and type 3 gives 8
	 * - 6 = 2. With 5 items, type 1 gives 3 and type 2 gives 5 - 3 = 2.
	 */
	@Override
	public int getCount() {
		int count = 0;
		switch (type) {
		case 1:
			if (list.size() < 4) {
				count = list.size();
			} else {
				count = 3;
			}
			break;
		case 2:
			if (list.size() < 7) {
				count = list.size() - 3;
			} else {
				count = 3;
			}
			break;
		case 3:
			count = list.size() - 6;
			break;
		default:
			count = 3;
			break;
		}
		return count;
	}

	/**
	 * Maps a position inside the slice to the list index by adding 0, 3 or 6; other type values
	 * read the position as it is.
	 */
	@Override
	public Object getItem(int position) {
		switch (type) {
		case 1:
			return list.get(position);

		case 2:
			return list.get(position + 3);
		case 3:
			return list.get(position + 6);

		}
		return list.get(position);
	}

	/**
	 * Returns the position inside the slice, not the list index: for type 2, position 0 gives id 0
	 * while the item sits at list index 3.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds one row in order: reuse or inflate the view, pick the live item and the snapshot item
	 * with the type offset, then fill the texts, colours and background.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This first read is the item for types outside 1 to 3; the switch below replaces it for
		// types 1, 2 and 3.
		MyRealTime2 myRealTime2 = list.get(position);
		MyRealTime2 oldRealTime2 = null;
		ViewHolder holder = null;
		// A row is inflated with a null root only when the list offers no recycled view; the
		// holder then lives in the tag and is read back for every reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.myhomepage, null);
			holder.tv_title_name = (TextView) convertView
					.findViewById(R.id.tv_title_name);
			holder.tv_Buying_price = (TextView) convertView
					.findViewById(R.id.tv_Buying_price);
			holder.tv_ups_and_downs = (TextView) convertView
					.findViewById(R.id.tv_ups_and_downs);
			holder.tv_you_up_and_down = (TextView) convertView
					.findViewById(R.id.tv_you_up_and_down);
			holder.layout_imageView = (LinearLayout) convertView
					.findViewById(R.id.layout_imageView);
			holder.layout_message = (LinearLayout) convertView
					.findViewById(R.id.layout_message);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Uses the same offset as getItem, so the bound row matches the item the list reports for
		// this position.
		switch (type) {
		case 1:
			myRealTime2 = list.get(position);
			break;
		case 2:
			myRealTime2 = list.get(position + 3);
			break;
		case 3:
			myRealTime2 = list.get(position + 6);

			break;

		}
		// The guard adds the type offset of 0, 3 or 6 to the position, so the snapshot is read
		// with the same offset as the live list and only where it has an item.
		if (oldmoreTypeEntities != null
				&& position + (type - 1) * 3 < oldmoreTypeEntities.size()) {
			Log.i("zz", "oldmoreTypeEntities        "
					+ oldmoreTypeEntities.size());
			switch (type) {
			case 1:
				oldRealTime2 = oldmoreTypeEntities.get(position);
				break;
			case 2:
				oldRealTime2 = oldmoreTypeEntities.get(position + 3);
				break;
			case 3:
				oldRealTime2 = oldmoreTypeEntities.get(position + 6);
				break;

			}
		}
		// A non-empty name shows the price block. A null or empty name hides it and shows the
		// image layout instead, leaving the texts and colours from any earlier row that used this
		// recycled view; only the row background is cleared here.
		convertView.setBackgroundColor(Color.parseColor("#00000000"));
		String name = myRealTime2.getName();
		if (!"".equals(name) && name != null) {
			holder.layout_message.setVisibility(View.VISIBLE);
			holder.layout_imageView.setVisibility(View.GONE);
			myRealTime2.getM_lOpen();
			myRealTime2.getM_lMaxPrice();
			myRealTime2.getM_lMinPrice();
			Double m_lNewPrice = myRealTime2.getM_lNewPrice();
			// The previous close is divided by the unit returned for this code type, while the new
			// price is used as it comes. For example, a previous close of 1050 with a unit of 100
			// gives 10.5.
			double pinzhong = MoreUtils.getPriceunit(context,
					myRealTime2.getM_codeType());
			Double m_lPreClose1 = myRealTime2.getM_lPreClose1() / pinzhong;

			holder.tv_title_name.setText(myRealTime2.getName());
			// setTextSize with a bare number uses scaled pixels, so the title follows the system
			// font scale.
			holder.tv_title_name.setTextSize(15);

			// Both sides of this branch run the same steps; they differ only in the colour values
			// applied.
			if (AboutController.getNightModle(context)) {
				// With a null new price the whole price block is skipped, so the texts and colours
				// stay as the recycled view last had them.
				if (m_lNewPrice != null && !m_lNewPrice.equals("")) {
					// Appending "" turns the code type into a string before the comparison; only
					// this code type gets four-decimal formatting in this palette.
					if ("-32512".equals(myRealTime2.getM_codeType() + "")) {
						String newPriceText = DoubleUtil
								.getDoubleToStringFour(m_lNewPrice);
						// Both prices are parsed back from their formatted text before
						// subtracting, so the sign test compares the values as displayed; two
						// prices that format the same give a difference of 0 and the neutral
						// colour.
						newPrice = Double.parseDouble(DoubleUtil
								.getDoubleToStringFour(m_lNewPrice));
						preClosePrice = Double.parseDouble(DoubleUtil
								.getDoubleToStringFour(m_lPreClose1));
						if (newPrice - preClosePrice > 0) {
							holder.tv_Buying_price.setTextColor(Color
									.parseColor("#933738"));
							holder.tv_Buying_price.setText(newPriceText);
						} else if (newPrice - preClosePrice < 0) {
							holder.tv_Buying_price.setTextColor(Color
									.parseColor("#4f7f4b"));
							holder.tv_Buying_price.setText(newPriceText);
						} else if (newPrice - preClosePrice == 0) {
							holder.tv_Buying_price.setTextColor(Color
									.parseColor("#7a7b7b"));
							holder.tv_Buying_price.setText(newPriceText);
						}

						// The difference is rounded by the same four-decimal formatter as the price.
						String changeText = DoubleUtil
								.getDoubleToStringFour(newPrice - preClosePrice);
						if (newPrice - preClosePrice > 0) {
							holder.tv_ups_and_downs.setTextColor(Color
									.parseColor("#933738"));
							holder.tv_title_name.setTextColor(Color
									.parseColor("#933738"));
							holder.tv_ups_and_downs.setText(changeText);
						} else if (newPrice - preClosePrice < 0) {
							holder.tv_ups_and_downs.setTextColor(Color
									.parseColor("#4f7f4b"));
							holder.tv_title_name.setTextColor(Color
									.parseColor("#4f7f4b"));
							holder.tv_ups_and_downs.setText(changeText);
						} else if (newPrice - preClosePrice == 0) {
							holder.tv_ups_and_downs.setTextColor(Color
									.parseColor("#7a7b7b"));
							holder.tv_title_name.setTextColor(Color
									.parseColor("#7a7b7b"));
							holder.tv_ups_and_downs.setText(changeText);
						}

						// The percent is the formatted-price difference over the formatted
						// previous close, times 100. For example, 10.5 against 10.0 gives 0.5 /
						// 10.0 * 100 = 5.0, shown through getDoubleToString with a trailing %.
						String rateText = DoubleUtil.getDoubleToString((newPrice - preClosePrice) / preClosePrice * 100);
						if (newPrice - preClosePrice > 0) {
							holder.tv_you_up_and_down.setTextColor(Color
									.parseColor("#933738"));
							holder.tv_you_up_and_down.setText(rateText + "%");
						} else if (newPrice - preClosePrice < 0) {
							holder.tv_you_up_and_down.setTextColor(Color
									.parseColor("#4f7f4b"));
							holder.tv_you_up_and_down.setText(rateText + "%");
						} else if (newPrice - preClosePrice == 0) {
							holder.tv_you_up_and_down.setTextColor(Color
									.parseColor("#7a7b7b"));
							holder.tv_you_up_and_down.setText(rateText + "%");
						}
						// This colours the row background only when a snapshot price from the
						// previous refresh exists. If the rounded new price matches the snapshot, the
						// background is transparent. Otherwise it is text_background13 when the
						// change from previous close is zero or positive, and text_background14
						// when it is negative.
						if (oldRealTime2 != null && oldRealTime2.getM_lNewPrice() != null) {
							Log.i("yh", "myRealTime2.getM_lNewPrice()    "
									+ myRealTime2.getM_lNewPrice());
							Log.i("yh", "moreTypeEntity2.getM_lNewPrice()    "
									+ oldRealTime2.getM_lNewPrice());
							if (Double.parseDouble(DoubleUtil
									.getDoubleToStringFour(myRealTime2
											.getM_lNewPrice().doubleValue())) == Double
									.parseDouble(DoubleUtil
											.getDoubleToStringFour(oldRealTime2
													.getM_lNewPrice().doubleValue()))) {
								Log.i("yh", "000000000000");
								convertView.setBackgroundColor(Color
										.parseColor("#00000000"));

							} else if ((newPrice - preClosePrice)
									/ preClosePrice * 100 >= 0) {
								Log.i("yh", "1111111111");
								convertView
										.setBackgroundColor(context
												.getResources()
												.getColor(
														R.color.text_background13));
							} else {
								Log.i("yh", "22222222222");
								convertView
										.setBackgroundColor(context
												.getResources()
												.getColor(
														R.color.text_background14));
							}
						}

					} else {
						// Other code types run the same steps, with getDoubleToString for the
						// price, the change and the percent instead of the four-decimal formatter.
						String newPriceText = DoubleUtil
								.getDoubleToString(m_lNewPrice);
						newPrice = Double.parseDouble(DoubleUtil
								.getDoubleToString(m_lNewPrice));
						preClosePrice = Double.parseDouble(DoubleUtil
								.getDoubleToString(m_lPreClose1));
						if (newPrice - preClosePrice > 0) {
							holder.tv_Buying_price.setTextColor(Color
									.parseColor("#933738"));
							holder.tv_Buying_price.setText(newPriceText);
						} else if (newPrice - preClosePrice < 0) {
							holder.tv_Buying_price.setTextColor(Color
									.parseColor("#4f7f4b"));
							holder.tv_Buying_price.setText(newPriceText);
						} else if (newPrice - preClosePrice == 0) {
							holder.tv_Buying_price.setTextColor(Color
									.parseColor("#7a7b7b"));
							holder.tv_Buying_price.setText(newPriceText);
						}

						// The change uses the same formatter as the price in this branch, so its
						// text matches the precision of the price shown beside it.
						String changeText = DoubleUtil.getDoubleToString(newPrice - preClosePrice);
						Log.i("yh", "f1   :   " + changeText);
						if (newPrice - preClosePrice > 0) {
							holder.tv_ups_and_downs.setTextColor(Color
									.parseColor("#933738"));
							holder.tv_title_name.setTextColor(Color
									.parseColor("#933738"));
							holder.tv_ups_and_downs.setText(changeText);
						} else if (newPrice - preClosePrice < 0) {
							holder.tv_ups_and_downs.setTextColor(Color
									.parseColor("#4f7f4b"));
							holder.tv_title_name.setTextColor(Color
									.parseColor("#4f7f4b"));
							holder.tv_ups_and_downs.setText(changeText);
						} else if (newPrice - preClosePrice == 0) {
							holder.tv_ups_and_downs.setTextColor(Color
									.parseColor("#7a7b7b"));
							holder.tv_title_name.setTextColor(Color
									.parseColor("#7a7b7b"));
							holder.tv_ups_and_downs.setText(changeText);
						}

						String rateText = DoubleUtil.getDoubleToString((newPrice - preClosePrice) / preClosePrice * 100);
						if (newPrice - preClosePrice > 0) {
							holder.tv_you_up_and_down.setTextColor(Color
									.parseColor("#933738"));
							holder.tv_you_up_and_down.setText(rateText + "%");
						} else if (newPrice - preClosePrice < 0) {
							holder.tv_you_up_and_down.setTextColor(Color
									.parseColor("#4f7f4b"));
							holder.tv_you_up_and_down.setText(rateText + "%");
						} else if (newPrice - preClosePrice == 0) {
							holder.tv_you_up_and_down.setTextColor(Color
									.parseColor("#7a7b7b"));
							holder.tv_you_up_and_down.setText(rateText + "%");
						}
						// This applies the same background rule as the four-decimal branch, but
						// both prices are compared after getDoubleToString, so prices that differ
						// only beyond that precision count as unchanged.
						if (oldRealTime2 != null && oldRealTime2.getM_lNewPrice() != null) {
							if (Double.parseDouble(DoubleUtil
									.getDoubleToString(myRealTime2
											.getM_lNewPrice().doubleValue())) == Double
									.parseDouble(DoubleUtil
											.getDoubleToString(oldRealTime2
													.getM_lNewPrice().doubleValue()))) {
								convertView.setBackgroundColor(Color
										.parseColor("#00000000"));

							} else if ((newPrice - preClosePrice)
									/ preClosePrice * 100 >= 0) {
								convertView
										.setBackgroundColor(context
												.getResources()
												.getColor(
														R.color.text_background13));
							} else {
								convertView
										.setBackgroundColor(context
												.getResources()
												.getColor(
														R.color.text_background14));

							}
						}
					}

				}

			} else {

				// This mirrors the night-mode steps with the second palette: four decimals for the
				// matching code type and getDoubleToString for all others.
				if (m_lNewPrice != null && !m_lNewPrice.equals("")) {
					if ("-32512".equals(myRealTime2.getM_codeType() + "")) {
						String newPriceText = DoubleUtil
								.getDoubleToStringFour(m_lNewPrice);
						newPrice = Double.parseDouble(DoubleUtil
								.getDoubleToStringFour(m_lNewPrice));
						preClosePrice = Double.parseDouble(DoubleUtil
								.getDoubleToStringFour(m_lPreClose1));
						if (newPrice - preClosePrice > 0) {
							holder.tv_Buying_price.setTextColor(Color
									.parseColor("#b64040"));
							holder.tv_Buying_price.setText(newPriceText);
						} else if (newPrice - preClosePrice < 0) {
							holder.tv_Buying_price.setTextColor(Color
									.parseColor("#609c59"));
							holder.tv_Buying_price.setText(newPriceText);
						} else if (newPrice - preClosePrice == 0) {
							holder.tv_Buying_price.setTextColor(Color
									.parseColor("#7d7d7d"));
							holder.tv_Buying_price.setText(newPriceText);
						}

						String changeText = DoubleUtil
								.getDoubleToStringFour(newPrice - preClosePrice);
						if (newPrice - preClosePrice > 0) {
							holder.tv_ups_and_downs.setTextColor(Color
									.parseColor("#b64040"));
							holder.tv_title_name.setTextColor(Color
									.parseColor("#b64040"));
							holder.tv_ups_and_downs.setText(changeText);
						} else if (newPrice - preClosePrice < 0) {
							holder.tv_ups_and_downs.setTextColor(Color
									.parseColor("#609c59"));
							holder.tv_title_name.setTextColor(Color
									.parseColor("#609c59"));
							holder.tv_ups_and_downs.setText(changeText);
						} else if (newPrice - preClosePrice == 0) {
							holder.tv_ups_and_downs.setTextColor(Color
									.parseColor("#7d7d7d"));
							holder.tv_title_name.setTextColor(Color
									.parseColor("#7d7d7d"));
							holder.tv_ups_and_downs.setText(changeText);
						}

						String rateText = DoubleUtil.getDoubleToString((newPrice - preClosePrice) / preClosePrice * 100);
						if (newPrice - preClosePrice > 0) {
							holder.tv_you_up_and_down.setTextColor(Color
									.parseColor("#b64040"));
							holder.tv_you_up_and_down.setText(rateText + "%");
						} else if (newPrice - preClosePrice < 0) {
							holder.tv_you_up_and_down.setTextColor(Color
									.parseColor("#609c59"));
							holder.tv_you_up_and_down.setText(rateText + "%");
						} else if (newPrice - preClosePrice == 0) {
							holder.tv_you_up_and_down.setTextColor(Color
									.parseColor("#7d7d7d"));
							holder.tv_you_up_and_down.setText(rateText + "%");
						}
						// A snapshot price is compared with the live one after both go through the
						// four-decimal formatter; a match leaves the row transparent, and a move
						// picks the background by the sign of the percent change.
						if (oldRealTime2 != null && oldRealTime2.getM_lNewPrice() != null) {
							Log.i("yh", "myRealTime2.getM_lNewPrice()    "
									+ myRealTime2.getM_lNewPrice());
							Log.i("yh", "moreTypeEntity2.getM_lNewPrice()    "
									+ oldRealTime2.getM_lNewPrice());
							if (Double.parseDouble(DoubleUtil
									.getDoubleToStringFour(myRealTime2
											.getM_lNewPrice().doubleValue())) == Double
									.parseDouble(DoubleUtil
											.getDoubleToStringFour(oldRealTime2
													.getM_lNewPrice().doubleValue()))) {
								Log.i("yh", "000000000000");
								convertView.setBackgroundColor(Color
										.parseColor("#00000000"));

							} else if ((newPrice - preClosePrice)
									/ preClosePrice * 100 >= 0) {
								Log.i("yh", "1111111111");
								convertView.setBackgroundColor(context
										.getResources().getColor(
												R.color.text_background13));
							} else {
								Log.i("yh", "22222222222");
								convertView.setBackgroundColor(context
										.getResources().getColor(
												R.color.text_background14));
							}
						}

					} else {
						// Non-matching code types in this palette use getDoubleToString for every
						// displayed number.
						String newPriceText = DoubleUtil
								.getDoubleToString(m_lNewPrice);
						newPrice = Double.parseDouble(DoubleUtil
								.getDoubleToString(m_lNewPrice));
						preClosePrice = Double.parseDouble(DoubleUtil
								.getDoubleToString(m_lPreClose1));
						if (newPrice - preClosePrice > 0) {
							holder.tv_Buying_price.setTextColor(Color
									.parseColor("#b64040"));
							holder.tv_Buying_price.setText(newPriceText);
						} else if (newPrice - preClosePrice < 0) {
							holder.tv_Buying_price.setTextColor(Color
									.parseColor("#609c59"));
							holder.tv_Buying_price.setText(newPriceText);
						} else if (newPrice - preClosePrice == 0) {
							holder.tv_Buying_price.setTextColor(Color
									.parseColor("#7d7d7d"));
							holder.tv_Buying_price.setText(newPriceText);
						}

						// Here the title colour is set with the percent text instead of the change
						// text; both follow the same sign test, so the title ends up with the same
						// colour as in the other branches.
						String changeText = DoubleUtil.getDoubleToString(newPrice - preClosePrice);
						Log.i("yh", "f1   :   " + changeText);
						if (newPrice - preClosePrice > 0) {
							holder.tv_ups_and_downs.setTextColor(Color
									.parseColor("#b64040"));
							holder.tv_ups_and_downs.setText(changeText);
						} else if (newPrice - preClosePrice < 0) {
							holder.tv_ups_and_downs.setTextColor(Color
									.parseColor("#609c59"));
							holder.tv_ups_and_downs.setText(changeText);
						} else if (newPrice - preClosePrice == 0) {
							holder.tv_ups_and_downs.setTextColor(Color
									.parseColor("#7d7d7d"));
							holder.tv_ups_and_downs.setText(changeText);
						}

						String rateText = DoubleUtil.getDoubleToString((newPrice - preClosePrice) / preClosePrice * 100);
						if (newPrice - preClosePrice > 0) {
							holder.tv_you_up_and_down.setTextColor(Color
									.parseColor("#b64040"));
							holder.tv_title_name.setTextColor(Color
									.parseColor("#b64040"));
							holder.tv_you_up_and_down.setText(rateText + "%");
						} else if (newPrice - preClosePrice < 0) {
							holder.tv_you_up_and_down.setTextColor(Color
									.parseColor("#609c59"));
							holder.tv_title_name.setTextColor(Color
									.parseColor("#609c59"));
							holder.tv_you_up_and_down.setText(rateText + "%");
						} else if (newPrice - preClosePrice == 0) {
							holder.tv_you_up_and_down.setTextColor(Color
									.parseColor("#7d7d7d"));
							holder.tv_title_name.setTextColor(Color
									.parseColor("#7d7d7d"));
							holder.tv_you_up_and_down.setText(rateText + "%");
						}
						// This applies the same background rule as above, using getDoubleToString
						// precision for both the live and the snapshot price.
						if (oldRealTime2 != null && oldRealTime2.getM_lNewPrice() != null) {
							if (Double.parseDouble(DoubleUtil
									.getDoubleToString(myRealTime2
											.getM_lNewPrice().doubleValue())) == Double
									.parseDouble(DoubleUtil
											.getDoubleToString(oldRealTime2
													.getM_lNewPrice().doubleValue()))) {
								convertView.setBackgroundColor(Color
										.parseColor("#00000000"));

							} else if ((newPrice - preClosePrice)
									/ preClosePrice * 100 >= 0) {
								convertView.setBackgroundColor(context
										.getResources().getColor(
												R.color.text_background13));
							} else {
								convertView.setBackgroundColor(context
										.getResources().getColor(
												R.color.text_background14));
							}
						}
					}

				}
			}
		} else {
			// Rows with a null or empty name show only the image layout.
			holder.layout_message.setVisibility(View.GONE);
			holder.layout_imageView.setVisibility(View.VISIBLE);
		}

		return convertView;

	}

	public void setMoreTypeEntities(List<MyRealTime2> myRealTime2s) {

	}

	/**
	 * Each call replaces the whole snapshot with new MyRealTime2 objects holding only the new
	 * price and previous close read at this call. getView compares the live list against whatever
	 * this last stored, using the same offset, so it should be given the list in the same order as
	 * the live data. An empty list gives an empty snapshot, and the size guard in getView then
	 * skips every comparison.
	 */
	public void setoldTypeEntities(List<MyRealTime2> typeEntities) {
		oldmoreTypeEntities = new ArrayList<MyRealTime2>();
		for (int i = 0; i < typeEntities.size(); i++) {
			MyRealTime2 entity = new MyRealTime2();
			entity.setM_lNewPrice(typeEntities.get(i).getM_lNewPrice());
			entity.setM_lPreClose1(typeEntities.get(i).getM_lPreClose1());
			oldmoreTypeEntities.add(entity);
		}
	}

}
