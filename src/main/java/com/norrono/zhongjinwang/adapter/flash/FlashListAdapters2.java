/*
 * Binds a list of FlashList items to two row layouts: items of type "0" get a news row with
 * justified text, and every other type gets an economic-data row with previous, expected and
 * actual values and an optional effect badge. Each bind reads per-item state from FlashController
 * (a stored ID, a line flag, a check flag and one stored position) to choose bold text and, for
 * news rows, 3 or 10 visible lines. Row clicks write that state back and call notifyDataSetChanged
 * so later binds restyle. Share taps either send the row's own text at once or, for news rows with
 * a refer URL, request the article, receive it in the handler as message 0, parse it into
 * flash_News and share it from doshare. Night mode from AboutController picks the colours and
 * backgrounds.
 */
package com.norrono.zhongjinwang.adapter.flash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
 * Holds the caller's list rather than a copy, and getView needs an Activity context because it
 * casts context to read the screen size.
 */
public class FlashListAdapters2 extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Must be an Activity, since getView casts it to reach the WindowManager; it also supplies
	 * resources, toasts and every FlashController and AboutController lookup.
	 */
	private Context context;

	/**
	 * May be null, which getCount reports as zero rows; kept by reference, so changes made to the
	 * caller's list appear on the next rebind.
	 */
	private List<FlashList> flashs;

	public FlashListAdapters2(Context context, List<FlashList> flashs) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.flashs = flashs;
	}

	/**
	 * Swaps in a new list and rebinds at once; click listeners already bound read the type through
	 * flashs.get(position), so they see whichever list is current.
	 */
	public void setFlashs(List<FlashList> flashs) {
		this.flashs = flashs;
		notifyDataSetChanged();
	}

	/**
	 * One share service for the adapter, handed to UMShareManager by both the direct share and
	 * doshare.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * Last article parsed by the handler; doshare reads it right after it is set, and each new
	 * fetch overwrites it.
	 */
	private Flash_News flash_News;

	/**
	 * Built with the no-argument constructor, so it delivers on the Looper of the thread that
	 * creates the adapter; only what == 0, the code passed to getFlashNewText in shareListener, is
	 * handled, and other codes are dropped.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 成功
				// The text of msg.obj is parsed into flash_News and shared straight away.
				String result = msg.obj.toString();
				flash_News = JsonUtil.getFlasNews(result);
				doshare();
				break;
			}
		};

	};

	/**
	 * Shares the fetched article. With no article or no image, the bundled logo bitmap is used and
	 * image_url stays null; otherwise only the text before the first comma is used as the image
	 * URL, so "a.jpg,b.jpg" gives "a.jpg" and the bitmap stays null.
	 */
	protected void doshare() {
		Bitmap bitmap = null;
		String image_url = null;
		if (flash_News == null || flash_News.getArt_Image() == null
				|| "".equals(flash_News.getArt_Image())) {
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.logosss);
		} else {
			if (flash_News.getArt_Image().indexOf(",") > -1) {
				image_url = flash_News.getArt_Image().substring(0,
						flash_News.getArt_Image().indexOf(","));
			} else {
				image_url = flash_News.getArt_Image();
			}
		}

		// Nothing is sent when parsing produced no article. The link is the article's share URL
		// with type 1 appended, and the reader field goes as the description.
		if (flash_News != null)
			UMShareManager.UMSendShare(
					context,
					mController,
					"我正在看：" + flash_News.getArt_Title(),
					flash_News.getShareUrl() + "&type="
							+ 1,
							
							bitmap, flash_News.getArt_Docu_Reader(), image_url);
	}

	/**
	 * 分享: a news row with an article fetches it for doshare (offline only a failure toast);
	 * any other row shares its own text with the flash detail link, as FlashListAdapters does.
	 */
	private View.OnClickListener shareListener(final FlashList flash) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a news row with a non-null, non-empty refer URL takes the fetch route; a
				// news row without one falls through and shares its own content.
				if ("0".equals(flash.getType()) && flash.getNews_ReferUrl() != null
						&& !flash.getNews_ReferUrl().isEmpty()) {
					// The fetch needs a connection; offline the user gets a failure toast and
					// nothing is shared.
					if (NetworkUtil.isNetworkConnected(context)) {
						// Reply code 0 matches the handler's only case, which parses the result
						// and calls doshare.
						FlashController.getFlashNewText(flash.getNews_ReferUrl(), handler, 0);
					} else {
						Toast.makeText(context, "分享失败！", Toast.LENGTH_SHORT).show();
					}
					// Stop here, because the share happens later, when the handler receives the
					// reply.
					return;
				}
				// News rows share their content and all other rows their finance name.
				String text = "0".equals(flash.getType()) ? flash.getNews_Content() : flash.getFinance_Name();
				// Direct share: the logo bitmap, the detail link built from the item ID with type
				// 1, the same text as the description, and no image URL.
				UMShareManager.UMSendShare(context, mController, "我正在看：" + text,
						"http://m.newsapp.example/app/kxdetail.aspx?id=" + flash.getID() + "&type=1",
						BitmapFactory.decodeResource(context.getResources(), R.drawable.logosss), text, null);
			}
		};
	}

	@Override
	public int getCount() {
		return flashs != null ? flashs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Row IDs are positions, so the same item can get a different ID after setFlashs.
		return position;
	}

	/**
	 * Chooses the layout by type, fills it, applies night-mode colours and read state, and
	 * attaches share and click listeners; the listeners capture position and flash, so they act on
	 * the item bound here.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FlashList flash = flashs.get(position);
		View view;
		// Throws ClassCastException unless context is an Activity; the display size only picks the
		// text indent below.
		WindowManager windowManager = ((Activity) context).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		final int screenWidth = display.getWidth(); // 屏幕的宽
		final int screenHeight = display.getHeight(); // 屏幕的高
		if ("0".equals(flash.getType())) {
			// Builds a fresh news row on each call, with its ViewHolderIsNews stored as the view
			// tag.
			view = initListViewItem1(convertView);
			final ViewHolderIsNews tag1 = (ViewHolderIsNews) view.getTag();
			tag1.flash_share_icon.setOnClickListener(shareListener(flash));
			if ("".equals(flash.getNews_ReferUrl())) {
				// The longer indent needs both width at most 480 and height at most 854, so
				// 480x800 gets it while 480x960 or 720x854 gets the shorter one. The spaces are
				// added after StringFilter, which strips all whitespace and would otherwise remove
				// them.
				if (screenWidth <= 480 && screenHeight <= 854) {
					tag1.tv_news_content.setText("             "
							+ StringFilter(Utils
									.replcText(flash.getNews_Content())));
				} else {
					tag1.tv_news_content.setText("           "
							+ StringFilter(Utils
									.replcText(flash.getNews_Content())));
				}
			} else {
				if (screenWidth <= 480 && screenHeight <= 854) {
					tag1.tv_news_content.setText("             "
							+ StringFilter(Utils
									.replcText(flash.getNews_Content())));
				} else {
					tag1.tv_news_content.setText("           "
							+ StringFilter(Utils
									.replcText(flash.getNews_Content())));
				}
			}

			tag1.text_time1
					.setText(WhatDayUtil.getHoursMine(flash.getUpdateTime()));
			// Time and body both take the list font size from NewsController.
			tag1.text_time1.setTextSize(NewsController
					.getNewListFontSize(context));
			tag1.tv_news_content.setTextSize(NewsController
					.getNewListFontSize(context));
			// The time takes c9 at night and c7 by day; ordinary items ("0" in News_Important)
			// match it, while the others take c8 or c6.
			if (AboutController.getNightModle(context)) {
				tag1.text_time1.setTextColor(context.getResources().getColor(
						R.color.flash_xw_c9));
				if ("0".equals(flash.getNews_Important())) {
					tag1.tv_news_content.setTextColor(context.getResources()
							.getColor(R.color.flash_xw_c9));
				} else {
					tag1.tv_news_content.setTextColor(context.getResources()
							.getColor(R.color.flash_xw_c8));
				}
			} else {
				tag1.text_time1.setTextColor(context.getResources().getColor(
						R.color.flash_xw_c7));
				if ("0".equals(flash.getNews_Important())) {
					tag1.tv_news_content.setTextColor(context.getResources()
							.getColor(R.color.flash_xw_c7));
				} else {
					tag1.tv_news_content.setTextColor(context.getResources()
							.getColor(R.color.flash_xw_c6));
				}
			}
			// A stored ID marks a row clicked before; its line flag then gives 3 lines when true
			// and 10 when false, and the text is not bold. Rows never clicked stay bold and keep
			// the line count they were inflated with.
			String myid = FlashController.getFlashID(context, flash.getID());
			boolean isFirstRead = FlashController.getFlashLines(context,
					flash.getID());
			if (myid != null && !myid.isEmpty()) {
				if (isFirstRead) {
					tag1.tv_news_content.setMaxLines(3);
				} else {
					tag1.tv_news_content.setMaxLines(10);
				}
				tag1.text_time1.getPaint().setFakeBoldText(false);
				tag1.tv_news_content.getPaint().setFakeBoldText(false);
			} else {
				tag1.text_time1.getPaint().setFakeBoldText(true);
				tag1.tv_news_content.getPaint().setFakeBoldText(true);
			}
			// The row at the stored position is bolded once while its check flag is unset, and the
			// flag is then set, so the next bind shows it in normal weight.
			int mposition = FlashController.getFlashPosition(context);
			if (mposition == position
					&& !FlashController.getFlashChack(context, flash.getID())) {
				tag1.text_time1.getPaint().setFakeBoldText(true);
				tag1.tv_news_content.getPaint().setFakeBoldText(true);
				FlashController.setFlashChack(context, flash.getID(), true);
			}
			// Tapping the body toggles it between 3 and 10 lines and records the tap for later
			// binds.
			tag1.tv_news_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The type comes from the current list, not from the captured flash.
					String Type = flashs.get(position).getType();
					boolean isFirstRead = FlashController.getFlashLines(
							context, flash.getID());
					int mposition = FlashController.getFlashPosition(context);
					if (Type.equals("0")) {
						// A true flag means collapsed, so this expands. The list is rebound only
						// when another row was stored last; re-expanding the stored row relies on
						// the direct setMaxLines call.
						if (isFirstRead) {
							tag1.tv_news_content.setMaxLines(10);
							if (mposition != position) {
								notifyDataSetChanged();
							}
							FlashController.setFlashLines(context,
									flash.getID(), false);
						} else {
							// Collapsing always rebinds and sets both flags, so the next bind
							// shows this row at 3 lines and not bold. The list relayouts on a
							// later pass after this handler returns, so that bind sees the writes
							// made below.
							tag1.tv_news_content.setMaxLines(3);
							notifyDataSetChanged();
							FlashController.setFlashChack(context,
									flash.getID(), true);
							FlashController.setFlashLines(context,
									flash.getID(), true);
						}
						// Always records this row as the stored position and marks its ID as
						// clicked; getView reads both.
						FlashController.setFlashPosition(context, position);
						FlashController.setFlashID(context, flash.getID(),
								flash.getID());
					}
				}
			});
		} else {
			// Any type other than "0" gets the economic-data row.
			view = initListViewItem2(convertView);

			ViewHolderIsEconomicData holderEconomicData = (ViewHolderIsEconomicData) view
					.getTag();
			holderEconomicData.flash_share_icon2.setOnClickListener(shareListener(flash));
			holderEconomicData.tv_economic_data_content.setText(Utils
					.replcText(flash.getFinance_Name()));
			holderEconomicData.tv_economic_data_content
					.setTextSize(NewsController.getNewListFontSize(context));
			holderEconomicData.text_time.setText(WhatDayUtil
					.getHoursMine(flash.getUpdateTime()));
			holderEconomicData.text_time.setTextSize(NewsController
					.getNewListFontSize(context));
			// Previous and actual values are shown as given; an empty or null expectation shows
			// "--".
			holderEconomicData.tv_economic_data_before.setText("前值："
					+ flash.getFinance_Before());
			holderEconomicData.tv_economic_data_result.setText("实际："
					+ flash.getFinance_Result());
			if ("".equals(flash.getFinance_Prediction())
					|| flash.getFinance_Prediction() == null) {
				holderEconomicData.tv_economic_data_prediction.setText("预期："
						+ "--");
			} else {
				holderEconomicData.tv_economic_data_prediction.setText("预期："
						+ flash.getFinance_Prediction());
			}
			if (AboutController.getNightModle(context)) {
				holderEconomicData.text_time.setTextColor(context.getResources()
						.getColor(R.color.flash_xw_c9));
			} else {
				holderEconomicData.text_time.setTextColor(context.getResources()
						.getColor(R.color.flash_xw_c7));
			}
			// A non-empty effect shows the badge and indents the name further than the no-effect
			// case, with a longer indent on screens within 480x854.
			if (flash.getFinance_Effect() != null
					&& !flash.getFinance_Effect().isEmpty()) {
				holderEconomicData.text_effect.setVisibility(View.VISIBLE);
				if (screenWidth <= 480 && screenHeight <= 854) {
					holderEconomicData.tv_economic_data_content
							.setText("                                  "
									+ Utils.replcText(flash.getFinance_Name()));
				} else {
					holderEconomicData.tv_economic_data_content
							.setText("                            "
									+ Utils.replcText(flash.getFinance_Name()));
				}
				if (AboutController.getNightModle(context)) {
					holderEconomicData.text_effect.setTextColor(context
							.getResources().getColor(R.color.flash_c5));
					// Rank must be numeric text when present, because parseInt throws
					// NumberFormatException otherwise. A rank above 2, such as "3", gives c9 to
					// the three texts at night, while 2, lower or empty gives c8.
					if (flash.getFinance_Rank() != null
							&& !flash.getFinance_Rank().isEmpty()
							&& Integer.parseInt(flash.getFinance_Rank()) > 2) {
						holderEconomicData.tv_economic_data_before
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c9));
						holderEconomicData.tv_economic_data_prediction
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c9));
						holderEconomicData.tv_economic_data_content
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c9));
					} else {
						holderEconomicData.tv_economic_data_before
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c8));
						holderEconomicData.tv_economic_data_prediction
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c8));
						holderEconomicData.tv_economic_data_content
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c8));
					}
				} else {
					holderEconomicData.text_effect.setTextColor(context
							.getResources().getColor(R.color.white));
					// Same rank rule by day: above 2 gives c7, otherwise c6.
					if (flash.getFinance_Rank() != null
							&& !flash.getFinance_Rank().isEmpty()
							&& Integer.parseInt(flash.getFinance_Rank()) > 2) {
						holderEconomicData.tv_economic_data_before
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c7));
						holderEconomicData.tv_economic_data_prediction
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c7));
						holderEconomicData.tv_economic_data_content
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c7));
					} else {
						holderEconomicData.tv_economic_data_before
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c6));
						holderEconomicData.tv_economic_data_prediction
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c6));
						holderEconomicData.tv_economic_data_content
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c6));
					}
				}
				// The result colour is set only in the matched effect cases below; the rank
				// colouring above leaves the result text alone, so other prefixes keep its
				// inflated colour.
				if (AboutController.getNightModle(context)) {
					// The first two characters of the effect pick the badge background and the
					// colour of the result text. An effect shorter than two characters, like any
					// other prefix, leaves the badge text and background as inflated.
					switch (flash.getFinance_Effect().substring(0, Math.min(2, flash.getFinance_Effect().length()))) {
					case "利多":
						holderEconomicData.text_effect.setText(flash
								.getFinance_Effect());
						holderEconomicData.text_effect.setBackground(context
								.getResources().getDrawable(
										R.drawable.flash_circle_bg_ldnight));
						holderEconomicData.tv_economic_data_result
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c9));
						break;
					case "利空":
						holderEconomicData.text_effect.setText(flash
								.getFinance_Effect());
						holderEconomicData.text_effect.setBackground(context
								.getResources().getDrawable(
										R.drawable.flash_circle_bg_lknight));
						holderEconomicData.tv_economic_data_result
								.setTextColor(context.getResources().getColor(
										R.color.flash_lk_night));
						break;
					case "影响":
						holderEconomicData.text_effect.setText(flash
								.getFinance_Effect());
						holderEconomicData.text_effect.setBackground(context
								.getResources().getDrawable(
										R.drawable.flash_circle_bg_yxnight));
						holderEconomicData.tv_economic_data_result
								.setTextColor(context.getResources().getColor(
										R.color.flash_yx_night));
						break;
					}
				} else {
					// Day counterpart with the day drawables and colours, using the same
					// two-character prefix rule.
					switch (flash.getFinance_Effect().substring(0, Math.min(2, flash.getFinance_Effect().length()))) {
					case "利多":
						holderEconomicData.text_effect.setText(flash
								.getFinance_Effect());
						holderEconomicData.text_effect.setBackground(context
								.getResources().getDrawable(
										R.drawable.flash_circle_bg_ld));
						holderEconomicData.tv_economic_data_result
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c7));
						break;
					case "利空":
						holderEconomicData.text_effect.setText(flash
								.getFinance_Effect());
						holderEconomicData.text_effect.setBackground(context
								.getResources().getDrawable(
										R.drawable.flash_circle_bg_lk));
						holderEconomicData.tv_economic_data_result
								.setTextColor(context.getResources().getColor(
										R.color.flash_c3));
						break;
					case "影响":
						holderEconomicData.text_effect.setText(flash
								.getFinance_Effect());
						holderEconomicData.text_effect.setBackground(context
								.getResources().getDrawable(
										R.drawable.flash_circle_bg_yx));
						holderEconomicData.tv_economic_data_result
								.setTextColor(context.getResources().getColor(
										R.color.flash_c4));
						break;
					}
				}

			} else {
				// Without an effect the badge is hidden, the name takes the short indent on every
				// screen, and the rank colours all four texts, the result included.
				holderEconomicData.text_effect.setVisibility(View.GONE);
				holderEconomicData.tv_economic_data_content.setText("           "
						+ Utils.replcText(flash.getFinance_Name()));
				if (flash.getFinance_Rank() != null
						&& !flash.getFinance_Rank().isEmpty()
						&& Integer.parseInt(flash.getFinance_Rank()) > 2) {
					if (AboutController.getNightModle(context)) {
						holderEconomicData.tv_economic_data_content
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c9));
						holderEconomicData.tv_economic_data_before
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c9));
						holderEconomicData.tv_economic_data_prediction
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c9));
						holderEconomicData.tv_economic_data_result
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c9));
					} else {
						holderEconomicData.tv_economic_data_content
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c7));
						holderEconomicData.tv_economic_data_before
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c7));
						holderEconomicData.tv_economic_data_prediction
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c7));
						holderEconomicData.tv_economic_data_result
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c7));
					}
				} else {
					if (AboutController.getNightModle(context)) {
						holderEconomicData.tv_economic_data_content
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c8));
						holderEconomicData.tv_economic_data_before
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c8));
						holderEconomicData.tv_economic_data_prediction
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c8));
						holderEconomicData.tv_economic_data_result
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c8));
					} else {
						holderEconomicData.tv_economic_data_content
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c6));
						holderEconomicData.tv_economic_data_before
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c6));
						holderEconomicData.tv_economic_data_prediction
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c6));
						holderEconomicData.tv_economic_data_result
								.setTextColor(context.getResources().getColor(
										R.color.flash_xw_c6));
					}
				}

			}
			// Same read-state rule as news rows, applied to all five texts; there is no line count
			// to set here.
			String myid = FlashController.getFlashID(context, flash.getID());
			if (myid != null && !myid.isEmpty()) {
				holderEconomicData.text_time.getPaint().setFakeBoldText(false);
				holderEconomicData.tv_economic_data_content.getPaint()
						.setFakeBoldText(false);
				holderEconomicData.tv_economic_data_before.getPaint()
						.setFakeBoldText(false);
				holderEconomicData.tv_economic_data_prediction.getPaint()
						.setFakeBoldText(false);
				holderEconomicData.tv_economic_data_result.getPaint()
						.setFakeBoldText(false);
			} else {
				holderEconomicData.text_time.getPaint().setFakeBoldText(true);
				holderEconomicData.tv_economic_data_content.getPaint()
						.setFakeBoldText(true);
				holderEconomicData.tv_economic_data_before.getPaint()
						.setFakeBoldText(true);
				holderEconomicData.tv_economic_data_prediction.getPaint()
						.setFakeBoldText(true);
				holderEconomicData.tv_economic_data_result.getPaint()
						.setFakeBoldText(true);
			}
			// Same one-time bold for the row at the stored position, followed by setting its check
			// flag.
			int mposition = FlashController.getFlashPosition(context);
			if (mposition == position
					&& !FlashController.getFlashChack(context, flash.getID())) {
				holderEconomicData.text_time.getPaint().setFakeBoldText(true);
				holderEconomicData.tv_economic_data_content.getPaint()
						.setFakeBoldText(true);
				holderEconomicData.tv_economic_data_before.getPaint()
						.setFakeBoldText(true);
				holderEconomicData.tv_economic_data_prediction.getPaint()
						.setFakeBoldText(true);
				holderEconomicData.tv_economic_data_result.getPaint()
						.setFakeBoldText(true);

				FlashController.setFlashChack(context, flash.getID(), true);
			}
			// Same flag and position bookkeeping as the news body but without changing the line
			// count; it acts only when the current item's type is not "0".
			holderEconomicData.flash_caijin_linearlayout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String Type = flashs.get(position).getType();
							boolean isFirstRead = FlashController
									.getFlashLines(context, flash.getID());
							int mposition = FlashController
									.getFlashPosition(context);
							if (!Type.equals("0")) {
								if (isFirstRead) {
									if (mposition != position) {
										notifyDataSetChanged();
									}
									FlashController.setFlashLines(context,
											flash.getID(), false);
								} else {
									notifyDataSetChanged();
									FlashController.setFlashChack(context,
											flash.getID(), true);
									FlashController.setFlashLines(context,
											flash.getID(), true);
								}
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
	 * Inflates a new news row with no parent and fills a ViewHolderIsNews; the divider and
	 * background follow night mode, and the share icon is the same in both modes.
	 */
	private View initListViewItem1(View convertView) {
		View view;
		view = inflater.inflate(R.layout.activity_flash_listview_news, null);

		ViewHolderIsNews tag1 = new ViewHolderIsNews();

		tag1.text_time1 = (TextView) view.findViewById(R.id.text_time1);
		tag1.view_line1 = view.findViewById(R.id.view_line1);
		tag1.linearlayout_flash_news = (LinearLayout) view
				.findViewById(R.id.linearlayout_flash_news);
		tag1.tv_news_content = (JustifyTextView) view
				.findViewById(R.id.tv_news_content);
		tag1.flash_share_icon = (ImageView) view
				.findViewById(R.id.flash_share_icon);
		if (AboutController.getNightModle(context)) {
			tag1.view_line1.setBackgroundColor(context.getResources().getColor(
					R.color.flash_listitem_line_night));
			tag1.flash_share_icon.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.flash_share2));
			tag1.linearlayout_flash_news
					.setBackgroundColor(context.getResources().getColor(
							R.color.flash_listitem_background_night));
		} else {
			tag1.view_line1.setBackgroundColor(context.getResources().getColor(
					R.color.news_text_line_bai_news));
			tag1.flash_share_icon.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.flash_share2));
			tag1.linearlayout_flash_news
					.setBackgroundColor(context.getResources().getColor(
							R.color.white));
		}

		view.setTag(tag1);
		return view;
	}

	/**
	 * Economic-data counterpart of initListViewItem1, filling all ten holder fields and colouring
	 * the divider and background by night mode.
	 */
	private View initListViewItem2(View convertView) {
		View view;
		view = inflater.inflate(R.layout.activity_flash_listview_calendar, null);

		ViewHolderIsEconomicData tag2 = new ViewHolderIsEconomicData();
		tag2.view_line = view.findViewById(R.id.view_line);
		tag2.linearlayout_flash_calendar = (LinearLayout) view
				.findViewById(R.id.linearlayout_flash_calendar);
		tag2.flash_caijin_linearlayout = (LinearLayout) view
				.findViewById(R.id.flash_caijin_linearlayout);
		tag2.flash_share_icon2 = (ImageView) view
				.findViewById(R.id.flash_share_icon2);
		tag2.text_time = (TextView) view.findViewById(R.id.text_time);
		tag2.text_effect = (TextView) view.findViewById(R.id.text_effect);
		tag2.tv_economic_data_content = (TextView) view
				.findViewById(R.id.tv_economic_data_content);
		tag2.tv_economic_data_before = (TextView) view
				.findViewById(R.id.tv_economic_data_before);
		tag2.tv_economic_data_prediction = (TextView) view
				.findViewById(R.id.tv_economic_data_prediction);
		tag2.tv_economic_data_result = (TextView) view
				.findViewById(R.id.tv_economic_data_result);

		if (AboutController.getNightModle(context)) {
			tag2.view_line.setBackgroundColor(context.getResources().getColor(
					R.color.flash_listitem_line_night));
			tag2.flash_share_icon2.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.flash_share2));
			tag2.linearlayout_flash_calendar
					.setBackgroundColor(context.getResources().getColor(
							R.color.flash_listitem_background_night));
		} else {
			tag2.view_line.setBackgroundColor(context.getResources().getColor(
					R.color.news_text_line_bai_news));
			tag2.flash_share_icon2.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.flash_share2));
			tag2.linearlayout_flash_calendar
					.setBackgroundColor(context.getResources().getColor(
							R.color.white));
		}

		view.setTag(tag2);
		return view;
	}

	/**
	 * 类说明：快讯新闻条目的控件
	 */
	private static class ViewHolderIsNews {
		TextView text_time1;
		View view_line1;
		LinearLayout linearlayout_flash_news;
		JustifyTextView tv_news_content;
		ImageView flash_share_icon;
	}

	/**
	 * 类说明：财经数据条目的控件
	 */
	private static class ViewHolderIsEconomicData {
		View view_line;
		LinearLayout linearlayout_flash_calendar;
		LinearLayout flash_caijin_linearlayout;
		ImageView flash_share_icon2;
		TextView text_time;
		TextView text_effect; // 利多、利空、影响
		TextView tv_economic_data_content;
		TextView tv_economic_data_before;
		TextView tv_economic_data_prediction;
		TextView tv_economic_data_result;
	}

	/**
	 * @描述:将全角标点替换为半角，并去掉『』和空白字符
	 * @param str
	 * @return
	 * @throws PatternSyntaxException
	 */
	public static String StringFilter(String str) throws PatternSyntaxException {
		// Each full-width mark is mapped to its ASCII form first; every pattern is a single
		// literal character, so replaceAll treats it as plain text. A null str throws
		// NullPointerException.
		String after = str.replaceAll("【", "[").replaceAll("】", "]")
				.replaceAll("！", "!").replaceAll("：", ":")
				.replaceAll("，", ",").replaceAll("；", ";")
				.replaceAll("？", "?").replaceAll("《", "<")
				.replaceAll("》", ">").replaceAll("（", "(")
				.replaceAll("）", ")");
		// \s covers ASCII whitespace, so every space is removed, not just the ends: "【快讯】 A，B"
		// becomes "[快讯]A,B" and "Fed rate" becomes "Fedrate". A full-width space is not in \s and
		// survives both this step and trim.
		String regEx = "[『』\n\r\\s]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(after);
		return m.replaceAll("").trim();
	}
}
