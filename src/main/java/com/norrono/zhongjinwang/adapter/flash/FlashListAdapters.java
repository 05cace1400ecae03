/*
 * Binds a list of flash items to list rows in two shapes: items whose type is "0" become text
 * rows, and every other type becomes an economic-data row with before, expected and actual values
 * and an optional effect badge. Each row's colours come from night mode, an importance or rank
 * field, and read-state that FlashController keeps per item id plus one stored last-clicked
 * position. The content click listeners write that state and later getView calls read it. Sharing
 * either goes straight to UMShareManager or, for text rows with a refer URL, fetches the article
 * and gets its text back through the adapter's Handler, which parses it into flash_News and calls
 * doshare. StringFilter normalises text-row content before it is shown.
 */
package com.norrono.zhongjinwang.adapter.flash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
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
import com.norrono.zhongjinwang.controller.FlashController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.entitiy.flash.FlashList;
import com.norrono.zhongjinwang.entitiy.flash.Flash_News;
import com.norrono.zhongjinwang.umeng.UMShareManager;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.view.about.JustifyTextView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Each row view carries a holder in its tag, built by initListViewItem1 or initListViewItem2, and
 * getView reads that holder back to fill the row. The mutable state is the item list, replaced
 * through setFlashs, and flash_News, written by the handler just before doshare reads it.
 */
public class FlashListAdapters extends BaseAdapter {
	/**
	 * Built once from the constructor's context and used by both row-inflating methods.
	 */
	private LayoutInflater inflater;
	private Context context;
	/**
	 * May be null, and getCount then reports 0. The click listeners read it again at click time,
	 * so they see whatever list setFlashs installed most recently.
	 */
	private List<FlashList> flashs;
	/**
	 * One share service per adapter, obtained with the descriptor "com.umeng.share" and passed to
	 * every UMShareManager.UMSendShare call in this class.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * Article for the refer-URL share path. handleMessage assigns it immediately before calling
	 * doshare, and doshare shares nothing while it is null.
	 */
	private Flash_News flash_News;
	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * constructs the adapter, and messages are handled on that thread. Only what 0 is acted on;
	 * any other code falls to default and is dropped.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// For case 0, msg.obj must be non-null because toString is called on it
				// unconditionally. Its text is what JsonUtil.getFlasNews parses.
				String result = msg.obj.toString();
				/** 资讯内容解析 **/
				flash_News = JsonUtil.getFlasNews(result);
				// doshare runs straight after the assignment on the same thread, so it always
				// reads the article that was just parsed, or null if parsing returned null.
				doshare();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Replaces the backing list and calls notifyDataSetChanged so the ListView asks getCount and
	 * getView again. Passing null empties the list, because getCount then returns 0.
	 */
	public void setFlashs(List<FlashList> flashs) {
		this.flashs = flashs;
		this.notifyDataSetChanged();
	}

	/**
	 * Keeps the context for resources, controller calls and sharing, and derives the inflater from
	 * it. The list may be null until setFlashs supplies one.
	 */
	public FlashListAdapters(Context context, List<FlashList> flashs) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.flashs = flashs;
	}

	/**
	 * Picks either a remote image URL or the bundled logo bitmap as the share picture, never both,
	 * and then shares the article held in flash_News. When flash_News is null, the else branch
	 * still decodes the logo, but the share call is skipped.
	 */
	protected void doshare() {
		Bitmap bitmap = null;
		String image_url = null;

		// An image URL is used only when Art_Image is non-null and non-empty. In every other case,
		// including a null flash_News, the logosss drawable is decoded instead.
		if (flash_News != null
				&& (flash_News.getArt_Image() != null && !""
						.equals(flash_News.getArt_Image()))) {
			/** 分享一张图片不分享图片组,如果没有图片url的话就分享图片 **/
			/** 如果是多张图片的话就用逗号分割单独的图片链接 **/
			if (!(flash_News.getArt_Image().indexOf(",") > -1)) {
				image_url = flash_News.getArt_Image();
			} else {
				// Only the text before the first comma is kept. For "a.jpg,b.jpg", indexOf gives 5
				// and substring(0, 5) gives "a.jpg". A value that starts with a comma gives index
				// 0 and therefore an empty URL.
				image_url = flash_News.getArt_Image().substring(0,
						flash_News.getArt_Image().indexOf(","));
			}
		} else {
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.logosss);
		}

		if (flash_News != null) {
			// The title gets the prefix "我正在看：", the article's share URL gets "&type=1" appended,
			// and Art_Docu_Reader is passed along with the picture chosen above.
			UMShareManager.UMSendShare(context, mController, "我正在看："
					+ flash_News.getArt_Title(), flash_News.getShareUrl()
					+ "&type=1", bitmap, flash_News.getArt_Docu_Reader(),
					image_url);
		}

	}

	@Override
	public int getCount() {
		// Returning 0 for a null list means the ListView never calls getView, so getView itself
		// does not need a null check on flashs.
		return flashs != null ? flashs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so it changes when items shift. BaseAdapter's default
		// hasStableIds of false matches this.
		return position;
	}

	/**
	 * The layout is chosen from the item's type. "0" gives the news row, and anything else,
	 * including a null type, gives the economic-data row, because "0".equals(null) is false. Each
	 * call inflates a row through the init methods, then fills text, size, colours and listeners
	 * through the holder taken from the tag.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// position must be a valid index into flashs. flash is captured for the listeners, which
		// also re-read flashs.get(position) when clicked, so the two can refer to different items
		// if setFlashs replaced the list in between.
		final FlashList flash = flashs.get(position);
		View view = null;
		if ("0".equals(flash.getType())) {
			view = initListViewItem1(convertView);
			final ViewHolderIsNews tag1 = (ViewHolderIsNews) view.getTag();
			if ("".equals(flash.getNews_ReferUrl())) {
				// The leading spaces are concatenated after StringFilter runs, because
				// StringFilter strips all whitespace and would otherwise remove them. Content
				// passes through Utils.replcText first and StringFilter second.
				tag1.tv_news_content.setText("           "
						+ StringFilter(Utils.replcText(flash.getNews_Content())));
			} else {
				tag1.tv_news_content.setText("           "
						+ StringFilter(Utils.replcText(flash.getNews_Content())));
			}
			// The time is formatted by WhatDayUtil.getHoursMine. The text size is read from
			// NewsController's list font-size setting on every bind, so a changed setting applies
			// the next time a row is drawn.
			tag1.text_time1.setText(WhatDayUtil.getHoursMine(flash
					.getUpdateTime()));
			tag1.tv_news_content.setTextSize(NewsController
					.getNewListFontSize(context));
			// 分享
			tag1.flash_share_icon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a non-null, non-empty refer URL, the article is fetched first.
					// getFlashNewText receives this adapter's handler and 0, the what code
					// handleMessage acts on, and the share itself happens later in doshare.
					// Without a network connection, only the "分享失败！" toast is shown and nothing is
					// fetched.
					if ((flashs.get(position).getNews_ReferUrl() != null)
							&& (!flashs.get(position).getNews_ReferUrl()
									.isEmpty())) {
						if (NetworkUtil.isNetworkConnected(context)) {
							FlashController.getFlashNewText(flashs.get(
									position).getNews_ReferUrl(), handler, 0);
						} else {
							Toast.makeText(context, "分享失败！", Toast.LENGTH_SHORT)
									.show();
						}

					} else {
						// Without a refer URL, the share is built locally: a detail URL from the
						// item's ID plus "&type=1", the logo bitmap, the raw unfiltered content
						// both after the title prefix and as the text, and a null image URL. For
						// ID 123 the URL ends with "kxdetail.aspx?id=123&type=1".
						String url = "http://m.newsapp.example/app/kxdetail.aspx?id="
								+ flashs.get(position).getID();
						UMShareManager.UMSendShare(context, mController,
								"我正在看："
										+ flashs.get(position).getNews_Content(),
								url + "&type=1", BitmapFactory
										.decodeResource(context.getResources(),
												R.drawable.logosss), flashs
										.get(position).getNews_Content(), null);
					}
				}
			});
			// 点击查看逻辑显示
			String myid = FlashController.getFlashID(context, flash.getID());
			// The content click listener calls setFlashID with this item's id. A non-null,
			// non-empty getFlashID result selects the clicked colours below, and anything else
			// selects the unclicked ones. getFlashLines is toggled by the same listener.
			boolean isFirstRead = FlashController.getFlashLines(context,
					flash.getID());
			if (myid != null && !myid.isEmpty()) {
				// Lines flag true is drawn collapsed to 3 lines and false expanded to 10. The
				// limit is set only in this branch, so a row without a stored id keeps whatever
				// limit the freshly inflated layout has.
				if (isFirstRead) {
					tag1.tv_news_content.setMaxLines(3);
				} else {
					tag1.tv_news_content.setMaxLines(10);
				}
				// Clicked text rows: importance "0" uses flash_ld_night_yd at night or flash_c2 by
				// day. Any other value, including null, uses calendar_titletext_c5 or
				// flash_listitem_time.
				if ("0".equals(flash.getNews_Important())) {
					if (AboutController.getNightModle(context)) {
						tag1.tv_news_content.setTextColor(context
								.getResources().getColor(
										R.color.flash_ld_night_yd));
					} else {
						tag1.tv_news_content.setTextColor(context
								.getResources().getColor(R.color.flash_c2));
					}
				} else {
					if (AboutController.getNightModle(context)) {
						tag1.tv_news_content.setTextColor(context
								.getResources().getColor(
										R.color.calendar_titletext_c5));
					} else {
						tag1.tv_news_content.setTextColor(context
								.getResources().getColor(
										R.color.flash_listitem_time));
					}
				}
				// In the clicked state, the time always uses flash_ld_night_yd or flash_c2,
				// whatever the importance.
				if (AboutController.getNightModle(context)) {
					tag1.text_time1.setTextColor(context.getResources()
							.getColor(R.color.flash_ld_night_yd));
				} else {
					tag1.text_time1.setTextColor(context.getResources()
							.getColor(R.color.flash_c2));
				}
			} else {
				// Unclicked text rows: importance "0" uses flash_ld_night or flash_ld, and other
				// values use shouye_text_night or flash_c1. The time uses flash_ld_night or
				// flash_ld.
				if ("0".equals(flash.getNews_Important())) {
					if (AboutController.getNightModle(context)) {
						tag1.tv_news_content.setTextColor(context
								.getResources().getColor(R.color.flash_ld_night));
					} else {
						tag1.tv_news_content.setTextColor(context
								.getResources().getColor(R.color.flash_ld));
					}
				} else {
					if (AboutController.getNightModle(context)) {
						tag1.tv_news_content.setTextColor(context
								.getResources().getColor(
										R.color.shouye_text_night));
					} else {
						tag1.tv_news_content.setTextColor(context
								.getResources().getColor(R.color.flash_c1));
					}
				}
				if (AboutController.getNightModle(context)) {
					tag1.text_time1.setTextColor(context.getResources()
							.getColor(R.color.flash_ld_night));
				} else {
					tag1.text_time1.setTextColor(context.getResources()
							.getColor(R.color.flash_ld));
				}
			}

			// getFlashPosition returns the position last stored by a content click. When it equals
			// this row and getFlashChack is still false for this id, the unclicked colours are
			// painted over the ones chosen above. For example, with stored position 4 and row 4's
			// check false, row 4 gets the unclicked colours on this bind only.
			int mposition = FlashController.getFlashPosition(context);

			if (mposition == position
					&& FlashController.getFlashChack(context, flash.getID()) == false) {

				if ("0".equals(flash.getNews_Important())) {
					if (AboutController.getNightModle(context)) {
						tag1.tv_news_content.setTextColor(context
								.getResources().getColor(R.color.flash_ld_night));
					} else {
						tag1.tv_news_content.setTextColor(context
								.getResources().getColor(R.color.flash_ld));
					}
				} else {
					if (AboutController.getNightModle(context)) {
						tag1.tv_news_content.setTextColor(context
								.getResources().getColor(
										R.color.shouye_text_night));
					} else {
						tag1.tv_news_content.setTextColor(context
								.getResources().getColor(R.color.flash_c1));
					}
				}
				if (AboutController.getNightModle(context)) {
					tag1.text_time1.setTextColor(context.getResources()
							.getColor(R.color.flash_ld_night));
				} else {
					tag1.text_time1.setTextColor(context.getResources()
							.getColor(R.color.flash_ld));
				}
				// Nothing in this adapter sets the check back to false. Setting it here therefore
				// limits the override to one bind per id, and later binds keep the read-state
				// colours.
				FlashController
						.setFlashChack(context, flash.getID(), true);
			}
			// 设置点击内容时展开
			tag1.tv_news_content
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							// Type is re-read from the current list, while the lines flag and the
							// ids stored below come from the captured flash. Nothing happens
							// unless that current type is "0".
							String Type = flashs.get(position).getType();
							boolean isFirstRead = FlashController
									.getFlashLines(context, flash.getID());
							// 获取上次点击位置
							int mposition = FlashController
									.getFlashPosition(context);

							if (Type.equals("0")) {

								// This is a toggle. A true flag expands to 10 lines and stores
								// false. A false flag collapses to 3 lines, repaints the row in
								// the clicked colours, and stores true for both the check and the
								// lines flag.
								if (isFirstRead) {
									tag1.tv_news_content.setMaxLines(10);
									// When a different row was clicked last, notifyDataSetChanged
									// makes the list rebind so that row redraws from its stored
									// state. The rebind runs on a later layout pass, after this
									// handler has stored the new position below.
									if (mposition != position) {
										notifyDataSetChanged();
									}
									FlashController.setFlashLines(context,
											flash.getID(), false);
								} else {
									// These are the same colour choices getView makes for a
									// clicked row, so the collapsed row looks the same now as it
									// will after the next bind.
									tag1.tv_news_content.setMaxLines(3);
									if ("0".equals(flash.getNews_Important())) {
										if (AboutController
												.getNightModle(context)) {
											tag1.tv_news_content
													.setTextColor(context
															.getResources()
															.getColor(
																	R.color.flash_ld_night_yd));
										} else {
											tag1.tv_news_content
													.setTextColor(context
															.getResources()
															.getColor(
																	R.color.flash_c2));
										}
									} else {
										if (AboutController
												.getNightModle(context)) {
											tag1.tv_news_content
													.setTextColor(context
															.getResources()
															.getColor(
																	R.color.calendar_titletext_c5));
										} else {
											tag1.tv_news_content
													.setTextColor(context
															.getResources()
															.getColor(
																	R.color.flash_listitem_time));
										}
									}
									if (AboutController.getNightModle(context)) {
										tag1.text_time1
												.setTextColor(context
														.getResources()
														.getColor(
																R.color.flash_ld_night_yd));
									} else {
										tag1.text_time1.setTextColor(context
												.getResources().getColor(
														R.color.flash_c2));
									}
									// Setting the check true keeps the one-time override in
									// getView from repainting this row in unclicked colours on a
									// later bind.
									FlashController.setFlashChack(context,
											flash.getID(), true);
									FlashController.setFlashLines(context,
											flash.getID(), true);
								}
								// Position and id are stored after either branch, so later binds
								// treat this row as both the last clicked and a clicked item.
								// setFlashID receives the id as both of its last two arguments.
								FlashController.setFlashPosition(context,
										position);
								FlashController.setFlashID(context,
										flash.getID(), flash.getID());

							}

						}
					});
		} else {
			// Every type other than "0" lands here. The row shows the finance name, the before,
			// expected and actual values, and an effect badge when the item has an effect.
			view = initListViewItem2(convertView);
			ViewHolderIsEconomicData holderEconomicData = (ViewHolderIsEconomicData) view
					.getTag();
			// This plain name text is always replaced below, because every read-state branch sets
			// the name again with a leading-space prefix.
			holderEconomicData.tv_economic_data_content.setText(flash
					.getFinance_Name());
			holderEconomicData.tv_economic_data_content
					.setTextSize(NewsController.getNewListFontSize(context));
			holderEconomicData.text_time.setText(WhatDayUtil
					.getHoursMine(flash.getUpdateTime()));
			// 分享
			holderEconomicData.flash_share_icon2
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Economic rows always share directly, never through the
							// fetch-and-handler path. The share uses a detail URL from the item ID
							// plus "&type=1", the finance name as title suffix and as text, the
							// logo bitmap, and no image URL.
							String url = "http://m.newsapp.example/app/kxdetail.aspx?id="
									+ flashs.get(position).getID();
							UMShareManager.UMSendShare(context, mController,
									"我正在看："
											+ flashs.get(position)
													.getFinance_Name(),
									url + "&type=1", BitmapFactory
											.decodeResource(
													context.getResources(),
													R.drawable.logosss), flashs
											.get(position).getFinance_Name(),
									null);
						}
					});
			// Labels are joined to the raw values by string concatenation, so a null before or
			// actual value shows as the text "null". Only the expected value falls back to "--".
			holderEconomicData.tv_economic_data_before.setText("前值："
					+ flash.getFinance_Before());
			holderEconomicData.tv_economic_data_result.setText("实际："
					+ flash.getFinance_Result());
			// "".equals is null-safe and returns false for null, so evaluation reaches the null
			// test without throwing. Both empty and null produce "--".
			if (("".equals(flash.getFinance_Prediction()) || (flash
					.getFinance_Prediction() == null))) {
				holderEconomicData.tv_economic_data_prediction.setText("预期："
						+ "--");
			} else {
				holderEconomicData.tv_economic_data_prediction.setText("预期："
						+ flash.getFinance_Prediction());
			}
			// 点击查看逻辑显示
			String myid = FlashController.getFlashID(context, flash.getID());
			// This is the same read-state key as for text rows. A non-null, non-empty stored id
			// selects the clicked palette in this branch, and anything else selects the unclicked
			// palette in the else branch further down.
			if (myid != null && !myid.isEmpty()) {
				if (AboutController.getNightModle(context)) {
					holderEconomicData.text_time.setTextColor(context
							.getResources()
							.getColor(R.color.flash_ld_night_yd));
				} else {
					holderEconomicData.text_time.setTextColor(context
							.getResources().getColor(R.color.flash_c2));
				}
				// A non-null, non-empty effect makes the badge visible and uses the longer run of
				// leading spaces. Without an effect, the badge is hidden and the shorter run is
				// used.
				if (flash.getFinance_Effect() != null
						&& !flash.getFinance_Effect().isEmpty()) {
					holderEconomicData.text_effect.setVisibility(View.VISIBLE);
					holderEconomicData.tv_economic_data_content
							.setText("                          "
									+ flash.getFinance_Name());
					// Clicked rows with a badge: the badge text is flash_c5 at night or white by
					// day, and the name is calendar_titletext_c5 or flash_listitem_line.
					if (AboutController.getNightModle(context)) {
						holderEconomicData.text_effect.setTextColor(context
								.getResources().getColor(R.color.flash_c5));
						holderEconomicData.tv_economic_data_content
								.setTextColor(context.getResources().getColor(
										R.color.calendar_titletext_c5));
					} else {
						holderEconomicData.text_effect.setTextColor(context
								.getResources().getColor(R.color.white));
						holderEconomicData.tv_economic_data_content
								.setTextColor(context.getResources().getColor(
										R.color.flash_listitem_line));
					}
					// Night mode selects the drawables whose names end in "ydnight" and the night
					// "_yd" colours. The day branch below uses the "yd" drawables with flash_c2,
					// flash_c3 or flash_c4 for the three values.
					if (AboutController.getNightModle(context)) {
						// The badge style is chosen from the first two characters of the effect.
						// An effect of one character, like any other prefix, leaves the badge text
						// and background as they were in the layout.
						switch (flash.getFinance_Effect().substring(0, Math.min(2, flash.getFinance_Effect().length()))) {
						// Example: for the effect "利多X", the prefix is "利多", so the badge shows
						// the whole text "利多X" on flash_circle_bg_ldydnight, and before, expected
						// and actual all take flash_ld_night_yd.
						case "利多":
							holderEconomicData.text_effect.setText(flash
									.getFinance_Effect());
							holderEconomicData.text_effect
									.setBackground(context.getResources()
											.getDrawable(
													R.drawable.flash_circle_bg_ldydnight));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld_night_yd));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld_night_yd));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld_night_yd));
							break;
						case "利空":
							holderEconomicData.text_effect.setText(flash
									.getFinance_Effect());
							holderEconomicData.text_effect
									.setBackground(context.getResources()
											.getDrawable(
													R.drawable.flash_circle_bg_lkydnight));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(R.color.flash_lk_night_yd));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(R.color.flash_lk_night_yd));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(R.color.flash_lk_night_yd));
							break;
						case "影响":
							holderEconomicData.text_effect.setText(flash
									.getFinance_Effect());
							holderEconomicData.text_effect
									.setBackground(context.getResources()
											.getDrawable(
													R.drawable.flash_circle_bg_yxydnight));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(R.color.flash_yx_night_yd));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(R.color.flash_yx_night_yd));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(R.color.flash_yx_night_yd));
							break;

						// An unmatched prefix also leaves the before, expected and actual text
						// colours as the layout inflated them.
						default:
							break;
						}

					} else {
						switch (flash.getFinance_Effect().substring(0, Math.min(2, flash.getFinance_Effect().length()))) {
						case "利多":
							holderEconomicData.text_effect.setText(flash
									.getFinance_Effect());
							holderEconomicData.text_effect
									.setBackground(context.getResources()
											.getDrawable(
													R.drawable.flash_circle_bg_ldyd));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(R.color.flash_c2));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(R.color.flash_c2));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(R.color.flash_c2));
							break;
						case "利空":
							holderEconomicData.text_effect.setText(flash
									.getFinance_Effect());
							holderEconomicData.text_effect
									.setBackground(context.getResources()
											.getDrawable(
													R.drawable.flash_circle_bg_lkyd));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(R.color.flash_c3));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(R.color.flash_c3));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(R.color.flash_c3));
							break;
						case "影响":
							holderEconomicData.text_effect.setText(flash
									.getFinance_Effect());
							holderEconomicData.text_effect
									.setBackground(context.getResources()
											.getDrawable(
													R.drawable.flash_circle_bg_yxyd));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(R.color.flash_c4));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(R.color.flash_c4));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(R.color.flash_c4));
							break;

						default:
							break;
						}
					}
				} else {
					// Without an effect, the colours depend on rank instead of the badge type.
					holderEconomicData.text_effect.setVisibility(View.GONE);
					holderEconomicData.tv_economic_data_content
							.setText("          " + flash.getFinance_Name());
					// A non-empty rank must be an integer text, because Integer.parseInt throws
					// NumberFormatException out of getView for anything else. Rank "3" gives 3 > 2
					// and the first colour set; "2", null or empty gives the second.
					if (!(flash.getFinance_Rank() == null)
							&& !flash.getFinance_Rank().isEmpty()
							&& (Integer.parseInt(flash.getFinance_Rank()) > 2)) {
						if (AboutController.getNightModle(context)) {
							holderEconomicData.tv_economic_data_content
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld_night_yd));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld_night_yd));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld_night_yd));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld_night_yd));
						} else {
							holderEconomicData.tv_economic_data_content
									.setTextColor(context.getResources()
											.getColor(R.color.flash_c2));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(R.color.flash_c2));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(R.color.flash_c2));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(R.color.flash_c2));
						}
					} else {
						// Low or missing rank on a clicked row: everything uses
						// calendar_titletext_c5 at night or flash_listitem_line by day.
						if (AboutController.getNightModle(context)) {
							holderEconomicData.tv_economic_data_content
									.setTextColor(context.getResources()
											.getColor(
													R.color.calendar_titletext_c5));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(
													R.color.calendar_titletext_c5));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(
													R.color.calendar_titletext_c5));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(
													R.color.calendar_titletext_c5));
						} else {
							holderEconomicData.tv_economic_data_content
									.setTextColor(context.getResources()
											.getColor(
													R.color.flash_listitem_line));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(
													R.color.flash_listitem_line));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(
													R.color.flash_listitem_line));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(
													R.color.flash_listitem_line));
						}
					}
				}
			} else {
				// Unclicked economic rows: the time is flash_ld_night or flash_ld, and the badge
				// and value colours come from the drawables and colours without the "yd" in their
				// names.
				if (AboutController.getNightModle(context)) {
					holderEconomicData.text_time.setTextColor(context
							.getResources().getColor(R.color.flash_ld_night));
				} else {
					holderEconomicData.text_time.setTextColor(context
							.getResources().getColor(R.color.flash_ld));
				}
				if (flash.getFinance_Effect() != null
						&& !flash.getFinance_Effect().isEmpty()) {
					holderEconomicData.text_effect.setVisibility(View.VISIBLE);
					holderEconomicData.tv_economic_data_content
							.setText("                          "
									+ flash.getFinance_Name());
					// In the unclicked state the name uses shouye_text_night or flash_c1, the same
					// pair used for unclicked text rows of non-"0" importance.
					if (AboutController.getNightModle(context)) {
						holderEconomicData.text_effect.setTextColor(context
								.getResources().getColor(R.color.flash_c5));
						holderEconomicData.tv_economic_data_content
								.setTextColor(context.getResources().getColor(
										R.color.shouye_text_night));
					} else {
						holderEconomicData.text_effect.setTextColor(context
								.getResources().getColor(R.color.white));
						holderEconomicData.tv_economic_data_content
								.setTextColor(context.getResources().getColor(
										R.color.flash_c1));
					}
					if (AboutController.getNightModle(context)) {
						// The prefix test is the same as in the clicked branch. It selects
						// flash_circle_bg_ldnight, lknight or yxnight at night, and
						// flash_circle_bg_ld, lk or yx by day.
						switch (flash.getFinance_Effect().substring(0, Math.min(2, flash.getFinance_Effect().length()))) {
						case "利多":
							holderEconomicData.text_effect.setText(flash
									.getFinance_Effect());
							holderEconomicData.text_effect
									.setBackground(context.getResources()
											.getDrawable(
													R.drawable.flash_circle_bg_ldnight));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld_night));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld_night));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld_night));
							break;
						case "利空":
							holderEconomicData.text_effect.setText(flash
									.getFinance_Effect());
							holderEconomicData.text_effect
									.setBackground(context.getResources()
											.getDrawable(
													R.drawable.flash_circle_bg_lknight));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(R.color.flash_lk_night));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(R.color.flash_lk_night));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(R.color.flash_lk_night));
							break;
						case "影响":
							holderEconomicData.text_effect.setText(flash
									.getFinance_Effect());
							holderEconomicData.text_effect
									.setBackground(context.getResources()
											.getDrawable(
													R.drawable.flash_circle_bg_yxnight));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(R.color.flash_yx_night));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(R.color.flash_yx_night));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(R.color.flash_yx_night));
							break;

						default:
							break;
						}

					} else {
						switch (flash.getFinance_Effect().substring(0, Math.min(2, flash.getFinance_Effect().length()))) {
						case "利多":
							holderEconomicData.text_effect.setText(flash
									.getFinance_Effect());
							holderEconomicData.text_effect
									.setBackground(context.getResources()
											.getDrawable(
													R.drawable.flash_circle_bg_ld));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld));
							break;
						case "利空":
							holderEconomicData.text_effect.setText(flash
									.getFinance_Effect());
							holderEconomicData.text_effect
									.setBackground(context.getResources()
											.getDrawable(
													R.drawable.flash_circle_bg_lk));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(R.color.flash_lk));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(R.color.flash_lk));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(R.color.flash_lk));
							break;
						case "影响":
							holderEconomicData.text_effect.setText(flash
									.getFinance_Effect());
							holderEconomicData.text_effect
									.setBackground(context.getResources()
											.getDrawable(
													R.drawable.flash_circle_bg_yx));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(R.color.flash_yx));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(R.color.flash_yx));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(R.color.flash_yx));
							break;

						default:
							break;
						}

					}
				} else {
					holderEconomicData.text_effect.setVisibility(View.GONE);
					holderEconomicData.tv_economic_data_content
							.setText("          " + flash.getFinance_Name());
					// Same parse rule as above: a rank above 2 uses flash_ld_night or flash_ld for
					// the name and all three values.
					if (!(flash.getFinance_Rank() == null)
							&& !flash.getFinance_Rank().isEmpty()
							&& (Integer.parseInt(flash.getFinance_Rank()) > 2)) {
						if (AboutController.getNightModle(context)) {
							holderEconomicData.tv_economic_data_content
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld_night));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld_night));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld_night));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld_night));
						} else {
							holderEconomicData.tv_economic_data_content
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld));
						}
					} else {
						if (AboutController.getNightModle(context)) {
							holderEconomicData.tv_economic_data_content
									.setTextColor(context.getResources()
											.getColor(
													R.color.shouye_text_night));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(
													R.color.shouye_text_night));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(
													R.color.shouye_text_night));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(
													R.color.shouye_text_night));
						} else {
							// By day the name uses flash_c1 while the three values use
							// calendar_hinttext_night.
							holderEconomicData.tv_economic_data_content
									.setTextColor(context.getResources()
											.getColor(R.color.flash_c1));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(
													R.color.calendar_hinttext_night));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(
													R.color.calendar_hinttext_night));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(
													R.color.calendar_hinttext_night));
						}
					}
				}
			}

			// This is the same one-time override as for text rows. On the stored position, with
			// the check still false, the unclicked palette is applied again over whatever was
			// chosen above, including the time colour, and the check is then set so later binds
			// skip it.
			int mposition = FlashController.getFlashPosition(context);

			if (mposition == position
					&& FlashController.getFlashChack(context, flash.getID()) == false) {

				// This block repeats the unclicked effect and rank choices exactly, so the result
				// matches a row with no stored id.
				if (flash.getFinance_Effect() != null
						&& !flash.getFinance_Effect().isEmpty()) {
					holderEconomicData.text_effect.setVisibility(View.VISIBLE);
					holderEconomicData.tv_economic_data_content
							.setText("                          "
									+ flash.getFinance_Name());
					if (AboutController.getNightModle(context)) {
						holderEconomicData.text_effect.setTextColor(context
								.getResources().getColor(R.color.flash_c5));
						holderEconomicData.tv_economic_data_content
								.setTextColor(context.getResources().getColor(
										R.color.shouye_text_night));
					} else {
						holderEconomicData.text_effect.setTextColor(context
								.getResources().getColor(R.color.white));
						holderEconomicData.tv_economic_data_content
								.setTextColor(context.getResources().getColor(
										R.color.flash_c1));
					}
					if (AboutController.getNightModle(context)) {
						switch (flash.getFinance_Effect().substring(0, Math.min(2, flash.getFinance_Effect().length()))) {
						case "利多":
							holderEconomicData.text_effect.setText(flash
									.getFinance_Effect());
							holderEconomicData.text_effect
									.setBackground(context.getResources()
											.getDrawable(
													R.drawable.flash_circle_bg_ldnight));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld_night));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld_night));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld_night));
							break;
						case "利空":
							holderEconomicData.text_effect.setText(flash
									.getFinance_Effect());
							holderEconomicData.text_effect
									.setBackground(context.getResources()
											.getDrawable(
													R.drawable.flash_circle_bg_lknight));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(R.color.flash_lk_night));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(R.color.flash_lk_night));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(R.color.flash_lk_night));
							break;
						case "影响":
							holderEconomicData.text_effect.setText(flash
									.getFinance_Effect());
							holderEconomicData.text_effect
									.setBackground(context.getResources()
											.getDrawable(
													R.drawable.flash_circle_bg_yxnight));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(R.color.flash_yx_night));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(R.color.flash_yx_night));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(R.color.flash_yx_night));
							break;

						default:
							break;
						}

					} else {
						switch (flash.getFinance_Effect().substring(0, Math.min(2, flash.getFinance_Effect().length()))) {
						case "利多":
							holderEconomicData.text_effect.setText(flash
									.getFinance_Effect());
							holderEconomicData.text_effect
									.setBackground(context.getResources()
											.getDrawable(
													R.drawable.flash_circle_bg_ld));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld));
							break;
						case "利空":
							holderEconomicData.text_effect.setText(flash
									.getFinance_Effect());
							holderEconomicData.text_effect
									.setBackground(context.getResources()
											.getDrawable(
													R.drawable.flash_circle_bg_lk));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(R.color.flash_lk));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(R.color.flash_lk));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(R.color.flash_lk));
							break;
						case "影响":
							holderEconomicData.text_effect.setText(flash
									.getFinance_Effect());
							holderEconomicData.text_effect
									.setBackground(context.getResources()
											.getDrawable(
													R.drawable.flash_circle_bg_yx));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(R.color.flash_yx));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(R.color.flash_yx));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(R.color.flash_yx));
							break;

						default:
							break;
						}

					}
				} else {
					holderEconomicData.text_effect.setVisibility(View.GONE);
					holderEconomicData.tv_economic_data_content
							.setText("          " + flash.getFinance_Name());
					if (!(flash.getFinance_Rank() == null)
							&& !flash.getFinance_Rank().isEmpty()
							&& (Integer.parseInt(flash.getFinance_Rank()) > 2)) {
						if (AboutController.getNightModle(context)) {
							holderEconomicData.tv_economic_data_content
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld_night));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld_night));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld_night));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld_night));
						} else {
							holderEconomicData.tv_economic_data_content
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(R.color.flash_ld));
						}
					} else {
						if (AboutController.getNightModle(context)) {
							holderEconomicData.tv_economic_data_content
									.setTextColor(context.getResources()
											.getColor(
													R.color.shouye_text_night));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(
													R.color.shouye_text_night));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(
													R.color.shouye_text_night));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(
													R.color.shouye_text_night));
						} else {
							holderEconomicData.tv_economic_data_content
									.setTextColor(context.getResources()
											.getColor(R.color.flash_c1));
							holderEconomicData.tv_economic_data_before
									.setTextColor(context.getResources()
											.getColor(
													R.color.calendar_hinttext_night));
							holderEconomicData.tv_economic_data_prediction
									.setTextColor(context.getResources()
											.getColor(
													R.color.calendar_hinttext_night));
							holderEconomicData.tv_economic_data_result
									.setTextColor(context.getResources()
											.getColor(
													R.color.calendar_hinttext_night));
						}
					}
				}
				if (AboutController.getNightModle(context)) {
					holderEconomicData.text_time.setTextColor(context
							.getResources().getColor(R.color.flash_ld_night));
				} else {
					holderEconomicData.text_time.setTextColor(context
							.getResources().getColor(R.color.flash_ld));
				}
				// As with text rows, this is the only place in the economic branch that sets the
				// check from getView, which limits the override to one bind per id.
				FlashController
						.setFlashChack(context, flash.getID(), true);
			}
			// 设置点击内容时展开
			holderEconomicData.flash_caijin_linearlayout
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							// Registered on flash_caijin_linearlayout. The handler runs only when
							// the current item's type is not "0". The ids and flags come from the
							// captured flash, and the type comes from the current list.
							String Type = flashs.get(position).getType();
							boolean isFirstRead = FlashController
									.getFlashLines(context, flash.getID());
							// 获取上次点击位置
							int mposition = FlashController
									.getFlashPosition(context);

							if (!Type.equals("0")) {
								// A true lines flag only stores false and does not repaint or
								// change any line count. A false flag repaints this row in the
								// clicked palette and stores true for both the check and the lines
								// flag.
								if (isFirstRead) {
									if (mposition != position) {
										// As for text rows, the rebind that redraws the previously
										// clicked row happens on a later layout pass, after the
										// position stored below is already in place.
										notifyDataSetChanged();
									}
									FlashController.setFlashLines(context,
											flash.getID(), false);
								} else {
									// Repaints with the same clicked-palette rules getView uses,
									// so the row matches what the next bind would draw.
									if (flash.getFinance_Effect() != null
											&& !flash.getFinance_Effect()
													.isEmpty()) {
										holderEconomicData.text_effect
												.setVisibility(View.VISIBLE);
										holderEconomicData.tv_economic_data_content
												.setText("                          "
														+ flash.getFinance_Name());
										if (AboutController
												.getNightModle(context)) {
											holderEconomicData.text_effect
													.setTextColor(context
															.getResources()
															.getColor(
																	R.color.flash_c5));
											holderEconomicData.tv_economic_data_content
													.setTextColor(context
															.getResources()
															.getColor(
																	R.color.calendar_titletext_c5));
										} else {
											holderEconomicData.text_effect
													.setTextColor(context
															.getResources()
															.getColor(
																	R.color.white));
											holderEconomicData.tv_economic_data_content
													.setTextColor(context
															.getResources()
															.getColor(
																	R.color.flash_listitem_line));
										}
										if (AboutController
												.getNightModle(context)) {
											switch (flash.getFinance_Effect()
													.substring(0, Math.min(2, flash.getFinance_Effect().length()))) {
											case "利多":
												holderEconomicData.text_effect
														.setText(flash
																.getFinance_Effect());
												holderEconomicData.text_effect
														.setBackground(context
																.getResources()
																.getDrawable(
																		R.drawable.flash_circle_bg_ldydnight));
												holderEconomicData.tv_economic_data_before
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_ld_night_yd));
												holderEconomicData.tv_economic_data_prediction
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_ld_night_yd));
												holderEconomicData.tv_economic_data_result
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_ld_night_yd));
												break;
											case "利空":
												holderEconomicData.text_effect
														.setText(flash
																.getFinance_Effect());
												holderEconomicData.text_effect
														.setBackground(context
																.getResources()
																.getDrawable(
																		R.drawable.flash_circle_bg_lkydnight));
												holderEconomicData.tv_economic_data_before
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_lk_night_yd));
												holderEconomicData.tv_economic_data_prediction
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_lk_night_yd));
												holderEconomicData.tv_economic_data_result
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_lk_night_yd));
												break;
											case "影响":
												holderEconomicData.text_effect
														.setText(flash
																.getFinance_Effect());
												holderEconomicData.text_effect
														.setBackground(context
																.getResources()
																.getDrawable(
																		R.drawable.flash_circle_bg_yxydnight));
												holderEconomicData.tv_economic_data_before
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_yx_night_yd));
												holderEconomicData.tv_economic_data_prediction
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_yx_night_yd));
												holderEconomicData.tv_economic_data_result
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_yx_night_yd));
												break;

											default:
												break;
											}

										} else {
											switch (flash.getFinance_Effect()
													.substring(0, Math.min(2, flash.getFinance_Effect().length()))) {
											case "利多":
												holderEconomicData.text_effect
														.setText(flash
																.getFinance_Effect());
												holderEconomicData.text_effect
														.setBackground(context
																.getResources()
																.getDrawable(
																		R.drawable.flash_circle_bg_ldyd));
												holderEconomicData.tv_economic_data_before
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_c2));
												holderEconomicData.tv_economic_data_prediction
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_c2));
												holderEconomicData.tv_economic_data_result
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_c2));
												break;
											case "利空":
												holderEconomicData.text_effect
														.setText(flash
																.getFinance_Effect());
												holderEconomicData.text_effect
														.setBackground(context
																.getResources()
																.getDrawable(
																		R.drawable.flash_circle_bg_lkyd));
												holderEconomicData.tv_economic_data_before
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_c3));
												holderEconomicData.tv_economic_data_prediction
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_c3));
												holderEconomicData.tv_economic_data_result
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_c3));
												break;
											case "影响":
												holderEconomicData.text_effect
														.setText(flash
																.getFinance_Effect());
												holderEconomicData.text_effect
														.setBackground(context
																.getResources()
																.getDrawable(
																		R.drawable.flash_circle_bg_yxyd));
												holderEconomicData.tv_economic_data_before
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_c4));
												holderEconomicData.tv_economic_data_prediction
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_c4));
												holderEconomicData.tv_economic_data_result
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_c4));
												break;

											default:
												break;
											}

										}
									} else {
										holderEconomicData.text_effect
												.setVisibility(View.GONE);
										holderEconomicData.tv_economic_data_content
												.setText("          "
														+ flash.getFinance_Name());
										// The rank is parsed again here, so a non-integer rank
										// throws NumberFormatException from this click handler
										// too.
										if (!(flash.getFinance_Rank() == null)
												&& !flash.getFinance_Rank()
														.isEmpty()
												&& (Integer
														.parseInt(flash
																.getFinance_Rank()) > 2)) {
											if (AboutController
													.getNightModle(context)) {
												holderEconomicData.tv_economic_data_content
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_ld_night_yd));
												holderEconomicData.tv_economic_data_before
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_ld_night_yd));
												holderEconomicData.tv_economic_data_prediction
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_ld_night_yd));
												holderEconomicData.tv_economic_data_result
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_ld_night_yd));
											} else {
												holderEconomicData.tv_economic_data_content
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_c2));
												holderEconomicData.tv_economic_data_before
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_c2));
												holderEconomicData.tv_economic_data_prediction
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_c2));
												holderEconomicData.tv_economic_data_result
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_c2));
											}
										} else {
											if (AboutController
													.getNightModle(context)) {
												holderEconomicData.tv_economic_data_content
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.calendar_titletext_c5));
												holderEconomicData.tv_economic_data_before
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.calendar_titletext_c5));
												holderEconomicData.tv_economic_data_prediction
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.calendar_titletext_c5));
												holderEconomicData.tv_economic_data_result
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.calendar_titletext_c5));
											} else {
												holderEconomicData.tv_economic_data_content
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_listitem_line));
												holderEconomicData.tv_economic_data_before
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_listitem_line));
												holderEconomicData.tv_economic_data_prediction
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_listitem_line));
												holderEconomicData.tv_economic_data_result
														.setTextColor(context
																.getResources()
																.getColor(
																		R.color.flash_listitem_line));
											}
										}
									}
									// The time always takes the clicked colour, flash_ld_night_yd
									// or flash_c2, whichever effect or rank branch ran.
									if (AboutController.getNightModle(context)) {
										holderEconomicData.text_time
												.setTextColor(context
														.getResources()
														.getColor(
																R.color.flash_ld_night_yd));
									} else {
										holderEconomicData.text_time
												.setTextColor(context
														.getResources()
														.getColor(
																R.color.flash_c2));
									}
									// Storing both flags true keeps the getView override away from
									// this row, and the next click on it takes the true branch.
									FlashController.setFlashChack(context,
											flash.getID(), true);
									FlashController.setFlashLines(context,
											flash.getID(), true);
								}
								// Stored after either branch, just as for text rows: the last
								// clicked position and the item's id, passed as both arguments.
								FlashController.setFlashPosition(context,
										position);
								FlashController.setFlashID(context,
										flash.getID(), flash.getID());
							}

						}
					});

		}
		return view;
	}

	/**
	 * Inflates the news layout with no parent and looks up its views once into a ViewHolderIsNews
	 * kept as the view's tag. It then applies the night or day colours for the divider, share
	 * icon, background and content text. getView casts the tag back to this holder type.
	 */
	private View initListViewItem1(View convertView) {
		View view;
		view = inflater.inflate(R.layout.activity_flash_listview_news, null);

		ViewHolderIsNews tag = new ViewHolderIsNews();
		tag.text_time1 = (TextView) view.findViewById(R.id.text_time1);
		tag.view_line1 = view.findViewById(R.id.view_line1);
		tag.linearlayout_flash_news = (LinearLayout) view
				.findViewById(R.id.linearlayout_flash_news);
		// The view with id tv_news_content must be a JustifyTextView in the layout, or this cast
		// throws ClassCastException.
		tag.tv_news_content = (JustifyTextView) view
				.findViewById(R.id.tv_news_content);
		tag.flash_share_icon=(ImageView)view.findViewById(R.id.flash_share_icon);
		// Night mode is read each time a row is inflated. Since getView inflates on every call, a
		// changed setting shows on the next bind.
		if (AboutController.getNightModle(context)) {
			tag.view_line1.setBackgroundColor(context.getResources().getColor(
					R.color.flash_listitem_line_night));
			tag.flash_share_icon.setImageDrawable(context.getResources().getDrawable(
					R.drawable.flash_share_night));
			tag.linearlayout_flash_news.setBackgroundColor(context
					.getResources().getColor(
							R.color.flash_listitem_background_night));
			tag.tv_news_content.setTextColor(context.getResources().getColor(
					R.color.information_listitem_text_night));
		} else {
			tag.view_line1.setBackgroundColor(context.getResources().getColor(
					R.color.news_text_line_bai_news));
			tag.flash_share_icon.setImageDrawable(context.getResources().getDrawable(
					R.drawable.flash_share));
			tag.linearlayout_flash_news.setBackgroundColor(context
					.getResources().getColor(R.color.white));
			tag.tv_news_content.setTextColor(context.getResources().getColor(
					R.color.information_listitem_text));
		}

		view.setTag(tag);
		return view;
	}

	/**
	 * Inflates the economic-data layout with no parent and stores a ViewHolderIsEconomicData as
	 * the tag. It sets the night or day colours for the divider, share icon and background. Text
	 * colours are left to getView, which sets them from read-state.
	 */
	private View initListViewItem2(View convertView) {
		View view;
		view = inflater.inflate(R.layout.activity_flash_listview_calendar, null);

		ViewHolderIsEconomicData tag = new ViewHolderIsEconomicData();
		tag.view_line = view.findViewById(R.id.view_line);
		tag.linearlayout_flash_calendar = (LinearLayout) view
				.findViewById(R.id.linearlayout_flash_calendar);
		tag.flash_caijin_linearlayout = (LinearLayout) view
				.findViewById(R.id.flash_caijin_linearlayout);
		tag.flash_share_icon2 = (ImageView) view
				.findViewById(R.id.flash_share_icon2);
		tag.text_time = (TextView) view.findViewById(R.id.text_time);
		tag.text_effect = (TextView) view.findViewById(R.id.text_effect);
		tag.tv_economic_data_content = (TextView) view
				.findViewById(R.id.tv_economic_data_content);
		tag.tv_economic_data_before = (TextView) view
				.findViewById(R.id.tv_economic_data_before);
		tag.tv_economic_data_prediction = (TextView) view
				.findViewById(R.id.tv_economic_data_prediction);
		tag.tv_economic_data_result = (TextView) view
				.findViewById(R.id.tv_economic_data_result);

		// Night mode uses the same divider and share-icon resources as the news row, so the two
		// row kinds match in each mode.
		if (AboutController.getNightModle(context)) {
			tag.view_line.setBackgroundColor(context.getResources().getColor(
					R.color.flash_listitem_line_night));
			tag.flash_share_icon2.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.flash_share_night));
			tag.linearlayout_flash_calendar.setBackgroundColor(context
					.getResources().getColor(
							R.color.flash_listitem_background_night));
		} else {
			tag.view_line.setBackgroundColor(context.getResources().getColor(
					R.color.news_text_line_bai_news));
			tag.flash_share_icon2.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.flash_share));
			tag.linearlayout_flash_calendar.setBackgroundColor(context
					.getResources().getColor(R.color.white));
		}
		view.setTag(tag);
		return view;
	}

	/**
	 * Holds the news-row views looked up once in initListViewItem1, so getView and its listeners
	 * can reach them without repeated findViewById calls.
	 */
	private static class ViewHolderIsNews {
		TextView text_time1;
		View view_line1;
		LinearLayout linearlayout_flash_news;
		JustifyTextView tv_news_content;
		ImageView flash_share_icon;
	}

	/**
	 * Holds the economic-row views. getView and the row click listener both write through it: the
	 * click listener changes the same views that were bound when the row was drawn.
	 */
	private static class ViewHolderIsEconomicData {
		View view_line;
		LinearLayout linearlayout_flash_calendar;
		LinearLayout flash_caijin_linearlayout;
		ImageView flash_share_icon2;
		TextView text_time;
		TextView text_effect;
		TextView tv_economic_data_content;
		TextView tv_economic_data_before;
		TextView tv_economic_data_prediction;
		TextView tv_economic_data_result;
	}

	/**
	 * str must be non-null, since replaceAll is called on it directly. No pattern here is
	 * malformed, so the declared PatternSyntaxException is not raised by these fixed patterns.
	 */
	public static String StringFilter(String str) throws PatternSyntaxException {
		// Each full-width bracket or punctuation mark in this chain is replaced with its ASCII
		// counterpart. None of these characters is special in a regex, so each replaceAll acts as
		// a literal replace. Example: "【A】B：C" becomes "[A]B:C".
		String str_new = str.replaceAll("【", "[").replaceAll("】", "]")
				.replaceAll("！", "!").replaceAll("：", ":").replaceAll("，", ",")
				.replaceAll("；", ";").replaceAll("？", "?").replaceAll("《", "<")
				.replaceAll("》", ">").replaceAll("（", "(").replaceAll("）", ")");
		// 其他需要过滤的内容可以添加到此处
		String regEx = "[『』\n\r\\s]";
		// The character class removes 『, 』, line breaks and every character matched by \s, so
		// spaces inside the text go too: "a b" becomes "ab". By default \s covers only ASCII
		// whitespace, so a full-width space U+3000 stays.
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str_new);
		// After all \s characters are removed, trim strips only any remaining leading or trailing
		// characters at or below U+0020.
		return m.replaceAll("").trim();
	}
}
