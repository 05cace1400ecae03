/*
 * Feeds a list view with news rows, choosing one of three row layouts per article: text-only, one
 * image, or three images. getView picks the layout from a display preference and the article's
 * image string, then calls initView1, initView2 or initView3. Each of those inflates a new row,
 * stores its child views in a holder set as the row's tag, and applies day or night colours.
 * getView then reads the holder back and fills in the filtered title, the read or unread title
 * colour, the font size, the source label and a relative or absolute date. Images come through one
 * shared AsyncBitmapLoader.
 */
package com.norrono.zhongjinwang.adapter.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.ImageCallBack;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.umeng.socialize.utils.Log;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class NewsAdapter extends BaseAdapter {

    /**
     * Used for resources, for the preference lookups in NewsController and AboutController, and to
     * build the inflater and the bitmap loader.
     */
    private Context context;

    /**
     * Backing rows; getCount treats a null list as zero rows, and getView indexes it directly by
     * position.
     */
    private List<News_List> news_Lists;

    /**
     * Created once from the context in the constructor and used by all three initView methods.
     */
    private LayoutInflater inflater;

    /**
     * One loader shared by every row, so all image requests from this adapter go through the same
     * instance.
     */
    private AsyncBitmapLoader asyn;

    /**
     * 更新数据集
     *
     * @param news_Lists
     */
    public void setNews_Lists(List<News_List> news_Lists) {
        // Only swaps the reference; nothing here calls notifyDataSetChanged, so the caller must do
        // that for the list to redraw with the new rows.
        this.news_Lists = news_Lists;
    }

    /**
     * 构造方法-初始化
     */
    public NewsAdapter(Context context, List<News_List> news_Lists) {
        // The inflater and loader both depend on this context, so it is stored before either is
        // built.
        this.context = context;
        this.news_Lists = news_Lists;
        inflater = LayoutInflater.from(context);
        asyn = new AsyncBitmapLoader(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never calls getView on it in that state.
        return news_Lists == null ? 0 : news_Lists.size();
    }

    @Override
    public Object getItem(int position) {
        // Hands back the position boxed as an Integer, not the News_List item, so a caller wanting
        // the article must index the list itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids change whenever rows are inserted or removed ahead of
        // a given article.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Set by exactly one of the four branches below: text-only for the display preference,
        // three-image, single-image, or text-only again for an empty image string.
        View view;
        News_List news_List = news_Lists.get(position);
        // Looks up the stored read id for this article code. An article never opened gives an
        // empty string, which never equals its code, so the row keeps the unread colour.
        String readId = NewsController.getNewsIsReadedType(context, news_List.getArt_Code());
        // When this preference is true, every row uses the text-only layout, even for articles
        // that carry image URLs.
        if (NewsController.getNewsIcon(context)) {
            // 无图模式
            view = initView1(convertView);
            Tag1 holder = (Tag1) view.getTag();
            // 标题
            holder.tv_news_listview2_title.setText(StringFilter(news_List.getArt_Title()));
            // Night mode colours a read title with text2_night and an unread one with text_night;
            // day mode uses market_text_bai for read and information_listitem_text for unread.
            // These override the default title colour set in initView1.
            if (AboutController.getNightModle(context)) {
                if (readId != null && news_List.getArt_Code().equals(readId)) {
                    holder.tv_news_listview2_title
                            .setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
                } else {
                    holder.tv_news_listview2_title
                            .setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
                }
            } else {
                if (readId != null && news_List.getArt_Code().equals(readId)) {
                    holder.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.market_text_bai));
                } else {
                    holder.tv_news_listview2_title
                            .setTextColor(context.getResources().getColor(R.color.information_listitem_text));
                }
            }

            // Applied on each bind, so a font size change takes effect as rows are redrawn.
            holder.tv_news_listview2_title.setTextSize(NewsController.getNewListFontSize(context));
            // 设置来源
            if (news_List != null && "".equals(news_List.getArt_Media_Name())) {
                holder.tv_news_listview2_visitcount.setText("示例资讯");
            } else {
                holder.tv_news_listview2_visitcount.setText(news_List.getArt_Media_Name());
            }
            // 设置日期
            long now = WhatDayUtil.StringToTimestamp(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue();
            long art_ShowTime = WhatDayUtil.StringToTimestamp(news_List.getArt_ShowTime()).intValue();
            if ((now - art_ShowTime) / 3600 < 24) {
                if ((now - art_ShowTime) / 60 > 60) {
                    holder.tv_news_listview2_date.setText(((now - art_ShowTime) / 60 / 60) + "小时前");
                } else {
                    holder.tv_news_listview2_date.setText(((now - art_ShowTime) / 60) + "分钟前");
                }
            } else {
                holder.tv_news_listview2_date.setText(
                        WhatDayUtil.getDateString2("MM-dd HH:mm",
                                WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss", news_List.getArt_ShowTime())));
            }
        } else {
            //如果有图片
            if (!"".equals(news_List.getArt_Image())) {
                Log.d("getArt_Image", "adapter输出图片getArt_Image：" + news_List.getArt_Image());
                String newImagePath = news_Lists.get(position).getArt_Image();
                // A "|" in the image string marks several paths and selects the three-image
                // layout.
                if (newImagePath.contains("|")) {
                    // The pipe is escaped because split takes a regex, where a bare "|" means
                    // alternation. Indexes 0 to 2 are read below, so the string must hold at least
                    // three segments, as in "a|b|c"; any further segments are ignored.
                    String[] imagPathLists = newImagePath.split("\\|");
                    view = initView3(convertView);
                    ViewHolder3 viewHolder3 = (ViewHolder3) view.getTag();
                    // Each loaderBitmap call hands back a bitmap, used at once below when it is
                    // non-null, and also takes a callback that sets a non-null bitmap on the
                    // ImageView the loader passes in. The trailing 1 is passed through as given.
                    Bitmap bitmap1 = asyn.loaderBitmap(viewHolder3.news_icon3_1, imagPathLists[0],
                            new ImageCallBack() {
                                @Override
                                public void imageLoader(ImageView imageView, Bitmap bitmap) {
                                    if (bitmap != null) {
                                        imageView.setImageBitmap(bitmap);
                                    }

                                }

                            }, 1);
                    Bitmap bitmap2 = asyn.loaderBitmap(viewHolder3.news_icon3_2, imagPathLists[1],
                            new ImageCallBack() {
                                @Override
                                public void imageLoader(ImageView imageView, Bitmap bitmap) {
                                    if (bitmap != null) {
                                        imageView.setImageBitmap(bitmap);
                                    }
                                }
                            }, 1);
                    Bitmap bitmap3 = asyn.loaderBitmap(viewHolder3.news_icon3_3, imagPathLists[2],
                            new ImageCallBack() {
                                @Override
                                public void imageLoader(ImageView imageView, Bitmap bitmap) {
                                    if (bitmap != null) {
                                        imageView.setImageBitmap(bitmap);
                                    }
                                }
                            }, 1);
                    // Applies any bitmap the loader returned directly; a null return leaves the
                    // image to the callback.
                    if (bitmap1 != null) {
                        viewHolder3.news_icon3_1.setImageBitmap(bitmap1);
                    }
                    if (bitmap2 != null) {
                        viewHolder3.news_icon3_2.setImageBitmap(bitmap2);
                    }
                    if (bitmap3 != null) {
                        viewHolder3.news_icon3_3.setImageBitmap(bitmap3);
                    }
                    // Reads the same item as news_List, through the list by position.
                    viewHolder3.news_title3.setText(StringFilter(news_Lists.get(position).getArt_Title()));
                    // Same read and unread colour rule as the text-only row, applied to the
                    // three-image title.
                    if (AboutController.getNightModle(context)) {
                        if (readId != null && news_List.getArt_Code().equals(readId)) {
                            viewHolder3.news_title3
                                    .setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
                        } else {
                            viewHolder3.news_title3
                                    .setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
                        }
                    } else {
                        if (readId != null && news_List.getArt_Code().equals(readId)) {
                            viewHolder3.news_title3.setTextColor(context.getResources().getColor(R.color.market_text_bai));
                        } else {
                            viewHolder3.news_title3
                                    .setTextColor(context.getResources().getColor(R.color.information_listitem_text));
                        }
                    }

                    // Font size comes from the same NewsController preference used by the other
                    // layouts.
                    viewHolder3.news_title3.setTextSize(NewsController.getNewListFontSize(context));
                    // 设置来源
                    if (news_List != null && "".equals(news_List.getArt_Media_Name())) {
                        viewHolder3.news_visitcount3.setText("示例资讯");
                    } else {
                        viewHolder3.news_visitcount3.setText(news_Lists.get(position).getArt_Media_Name());
                    }
                    // 设置日期
                    long now = WhatDayUtil.StringToTimestamp(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue();
                    long art_ShowTime = WhatDayUtil.StringToTimestamp(news_List.getArt_ShowTime()).intValue();
                    if ((now - art_ShowTime) / 3600 < 24) {
                        if ((now - art_ShowTime) / 60 > 60) {
                            viewHolder3.news_date3.setText(((now - art_ShowTime) / 60 / 60) + "小时前");
                        } else {
                            viewHolder3.news_date3.setText(((now - art_ShowTime) / 60) + "分钟前");
                        }
                    } else {
                        viewHolder3.news_date3.setText(
                                WhatDayUtil.getDateString2("MM-dd HH:mm", WhatDayUtil.
                                        getDate2("yyyy-MM-dd HH:mm:ss", news_List.getArt_ShowTime())));
                    }
                } else {
                    // A single path without "|" uses the one-image layout.
                    view = initView2(convertView);
                    Tag2 holder = (Tag2) view.getTag();
                    // 设置图片
                    Bitmap bitmap = asyn.loaderBitmap(holder.iv_news_listview1_icon1, news_List.getArt_Image(),
                            new ImageCallBack() {
                                @Override
                                public void imageLoader(ImageView imageView, Bitmap bitmap) {
                                    if (bitmap != null) {
                                        imageView.setImageBitmap(bitmap);
                                    }
                                }
                            }, 1);
                    // A non-null direct result is shown now, without waiting for the callback.
                    if (bitmap != null) {
                        holder.iv_news_listview1_icon1.setImageBitmap(bitmap);
                    }
                    // 标题
                    holder.tv_news_listview_title.setText(StringFilter(news_List.getArt_Title()));
                    // Read and unread title colours follow the same day and night rule as the
                    // other layouts.
                    if (AboutController.getNightModle(context)) {
                        if (readId != null && news_List.getArt_Code().equals(readId)) {
                            holder.tv_news_listview_title
                                    .setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
                        } else {
                            holder.tv_news_listview_title
                                    .setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
                        }
                    } else {
                        if (readId != null && news_List.getArt_Code().equals(readId)) {
                            holder.tv_news_listview_title
                                    .setTextColor(context.getResources().getColor(R.color.market_text_bai));
                        } else {
                            holder.tv_news_listview_title
                                    .setTextColor(context.getResources().getColor(R.color.information_listitem_text));
                        }
                    }
                    holder.tv_news_listview_title.setTextSize(NewsController.getNewListFontSize(context));
                    // 设置来源
                    if (news_List != null && "".equals(news_List.getArt_Media_Name())) {
                        holder.tv_news_listview1_visitcount.setText("示例资讯");
                    } else {
                        holder.tv_news_listview1_visitcount.setText(news_List.getArt_Media_Name());
                    }
                    // 设置日期
                    long now = WhatDayUtil.StringToTimestamp(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue();
                    long art_ShowTime = WhatDayUtil.StringToTimestamp(news_List.getArt_ShowTime()).intValue();
                    if ((now - art_ShowTime) / 3600 < 24) {
                        if ((now - art_ShowTime) / 60 > 60) {
                            holder.tv_news_listview1_date.setText(((now - art_ShowTime) / 60 / 60) + "小时前");
                        } else {
                            holder.tv_news_listview1_date.setText(((now - art_ShowTime) / 60) + "分钟前");
                        }
                    } else {
                        holder.tv_news_listview1_date.setText(
                                WhatDayUtil.getDateString2("MM-dd HH:mm",
                                        WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss", news_List.getArt_ShowTime())));
                    }


                }
            } else {
                // An empty image string falls back to the text-only layout and fills it exactly as
                // the no-image display mode does.
                view = initView1(convertView);
                Tag1 holder = (Tag1) view.getTag();
                // 标题
                holder.tv_news_listview2_title.setText(StringFilter(news_List.getArt_Title()));
                if (AboutController.getNightModle(context)) {
                    if (readId != null && news_List.getArt_Code().equals(readId)) {
                        holder.tv_news_listview2_title
                                .setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
                    } else {
                        holder.tv_news_listview2_title
                                .setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
                    }
                } else {
                    if (readId != null && news_List.getArt_Code().equals(readId)) {
                        holder.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.market_text_bai));
                    } else {
                        holder.tv_news_listview2_title
                                .setTextColor(context.getResources().getColor(R.color.information_listitem_text));
                    }
                }

                holder.tv_news_listview2_title.setTextSize(NewsController.getNewListFontSize(context));
                // 设置来源
                if (news_List != null && "".equals(news_List.getArt_Media_Name())) {
                    holder.tv_news_listview2_visitcount.setText("示例资讯");
                } else {
                    holder.tv_news_listview2_visitcount.setText(news_List.getArt_Media_Name());
                }
                // 设置日期
                long now = WhatDayUtil.StringToTimestamp(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue();
                long art_ShowTime = WhatDayUtil.StringToTimestamp(news_List.getArt_ShowTime()).intValue();
                if ((now - art_ShowTime) / 3600 < 24) {
                    if ((now - art_ShowTime) / 60 > 60) {
                        holder.tv_news_listview2_date.setText(((now - art_ShowTime) / 60 / 60) + "小时前");
                    } else {
                        holder.tv_news_listview2_date.setText(((now - art_ShowTime) / 60) + "分钟前");
                    }
                } else {
                    holder.tv_news_listview2_date.setText(
                            WhatDayUtil.getDateString2("MM-dd HH:mm",
                                    WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss", news_List.getArt_ShowTime())));
                }
            }
        }
        // Every branch assigns view, so the row returned is always a freshly inflated layout with
        // its holder tag set.
        return view;
    }

    /**
     * Builds a three-image row: inflates the layout with no parent, caches its children in a
     * ViewHolder3, and sets default colours for the current day or night mode. getView later
     * overrides the title colour for read articles.
     */
    private View initView3(View convertView) {
        ViewHolder3 viewHolder3 = new ViewHolder3();
        // Each call inflates a new view; the convertView argument is not consulted here.
        View view = inflater.inflate(R.layout.activity_news_listview3, null);
        viewHolder3.ll_have_image3 = (LinearLayout) view.findViewById(R.id.ll_have_image3);
        viewHolder3.news_title3 = (TextView) view.findViewById(R.id.news_title3);
        viewHolder3.news_icon3_1 = (ImageView) view.findViewById(R.id.news_icon3_1);
        viewHolder3.news_icon3_2 = (ImageView) view.findViewById(R.id.news_icon3_2);
        viewHolder3.news_icon3_3 = (ImageView) view.findViewById(R.id.news_icon3_3);
        viewHolder3.news_visitcount3 = (TextView) view.findViewById(R.id.news_visitcount3);
        viewHolder3.news_date3 = (TextView) view.findViewById(R.id.news_date3);
        viewHolder3.view_line3 = (TextView) view.findViewById(R.id.view_line3);
        if (AboutController.getNightModle(context)) {
            // ImageView alpha runs from 0 to 255, so 178 draws the thumbnails at about 70% opacity
            // in night mode, against 255 (fully opaque) in day mode.
            viewHolder3.news_icon3_1.setAlpha(178);
            viewHolder3.news_icon3_2.setAlpha(178);
            viewHolder3.news_icon3_3.setAlpha(178);
            viewHolder3.view_line3
                    .setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
            // The thumbnails get the divider colour as a background, which shows until a bitmap is
            // set.
            viewHolder3.news_icon3_1
                    .setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
            viewHolder3.news_icon3_2
                    .setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
            viewHolder3.news_icon3_3
                    .setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
            viewHolder3.ll_have_image3
                    .setBackgroundColor(context.getResources().getColor(R.color.information_listitem_linearlayout_night));
            viewHolder3.news_title3
                    .setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
            viewHolder3.news_date3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
            viewHolder3.news_visitcount3
                    .setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
        } else {
            viewHolder3.news_icon3_1.setAlpha(255);
            viewHolder3.news_icon3_2.setAlpha(255);
            viewHolder3.news_icon3_3.setAlpha(255);
            viewHolder3.view_line3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
            viewHolder3.news_icon3_1
                    .setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
            viewHolder3.news_icon3_2
                    .setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
            viewHolder3.news_icon3_3
                    .setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
            viewHolder3.ll_have_image3.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder3.news_title3.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
            viewHolder3.news_date3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
            viewHolder3.news_visitcount3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
        }
        // getView casts this tag back to ViewHolder3, so the tag type must match the layout this
        // method builds.
        view.setTag(viewHolder3);
        return view;
    }

    /**
     * Builds a one-image row the same way as initView3, but with a Tag2 holder and the
     * single-image layout.
     */
    private View initView2(View convertView) {
        Tag2 holder = new Tag2();
        View view = inflater.inflate(R.layout.activity_news_listview, null);
        holder.view_line = (TextView) view.findViewById(R.id.view_line);
        holder.relativelayout_have_image = (RelativeLayout) view
                .findViewById(R.id.relativelayout_have_image);
        holder.iv_news_listview1_icon1 = (ImageView) view
                .findViewById(R.id.iv_news_listview1_icon1);
        holder.tv_news_listview_title = (TextView) view
                .findViewById(R.id.tv_news_listview_title);
        holder.tv_news_listview1_visitcount = (TextView) view
                .findViewById(R.id.tv_news_listview1_visitcount);
        holder.tv_news_listview1_date = (TextView) view
                .findViewById(R.id.tv_news_listview1_date);

        if (AboutController.getNightModle(context)) {
            // Night mode dims the single thumbnail to 200 of 255, about 78% opacity, which is
            // lighter dimming than the three-image row's 178.
            holder.iv_news_listview1_icon1.setAlpha(200);
            holder.iv_news_listview1_icon1.setBackgroundColor(context.getResources().getColor(
                    R.color.information_listitem_line_night));
            holder.view_line.setBackgroundColor(context.getResources().getColor(
                    R.color.information_listitem_line_night));
            holder.relativelayout_have_image
                    .setBackgroundColor(context.getResources()
                            .getColor(R.color.information_listitem_linearlayout_night));
            holder.tv_news_listview_title.setTextColor(context.getResources().getColor(
                    R.color.information_listitem_text_night));
            holder.tv_news_listview1_date.setTextColor(context.getResources().getColor(
                    R.color.information_listitem_text2_night));
            holder.tv_news_listview1_visitcount.setTextColor(context.getResources().getColor(
                    R.color.information_listitem_text2_night));
        } else {
            holder.iv_news_listview1_icon1.setAlpha(255);
            holder.iv_news_listview1_icon1.setBackgroundColor(context.getResources().getColor(
                    R.color.information_listitem_line));
            holder.view_line.setBackgroundColor(context.getResources().getColor(
                    R.color.information_listitem_line));
            holder.relativelayout_have_image.setBackgroundColor(context.getResources().getColor(
                    R.color.white));
            holder.tv_news_listview_title.setTextColor(context.getResources().getColor(
                    R.color.information_listitem_text));
            holder.tv_news_listview1_date.setTextColor(context.getResources().getColor(
                    R.color.information_listitem_text2));
            holder.tv_news_listview1_visitcount.setTextColor(context.getResources().getColor(
                    R.color.information_listitem_text2));
        }
        // getView casts this tag to Tag2 right after calling this method.
        view.setTag(holder);
        return view;
    }

    /**
     * Builds a text-only row with a Tag1 holder; it has no image view, so only line, background
     * and text colours depend on night mode.
     */
    private View initView1(View convertView) {
        View view;
        Tag1 holder = new Tag1();
        view = inflater.inflate(R.layout.activity_news_listview2_2, null);
        // Read as a plain View, since only its background colour is ever set.
        holder.view_image_line = view.findViewById(R.id.view_image_line);
        holder.linearlayout_no_image = (LinearLayout) view
                .findViewById(R.id.linearlayout_no_image);
        holder.tv_news_listview2_title = (TextView) view
                .findViewById(R.id.tv_news_listview2_title);
        holder.tv_news_listview2_visitcount = (TextView) view
                .findViewById(R.id.tv_news_listview2_visitcount);
        holder.tv_news_listview2_date = (TextView) view
                .findViewById(R.id.tv_news_listview2_date);

        if (AboutController.getNightModle(context)) {
            holder.view_image_line.setBackgroundColor(context.getResources().getColor(
                    R.color.information_listitem_line_night));
            holder.linearlayout_no_image
                    .setBackgroundColor(context.getResources()
                            .getColor(R.color.information_listitem_linearlayout_night));
            holder.tv_news_listview2_title.setTextColor(context.getResources().getColor(
                    R.color.information_listitem_text_night));
            holder.tv_news_listview2_date.setTextColor(context.getResources().getColor(
                    R.color.information_listitem_text2_night));
            holder.tv_news_listview2_visitcount.setTextColor(context.getResources().getColor(
                    R.color.information_listitem_text2_night));
        } else {
            holder.view_image_line.setBackgroundColor(context.getResources().getColor(
                    R.color.information_listitem_line));
            holder.linearlayout_no_image.setBackgroundColor(context.getResources().getColor(
                    R.color.white));
            holder.tv_news_listview2_title.setTextColor(context.getResources().getColor(
                    R.color.information_listitem_text));
            holder.tv_news_listview2_date.setTextColor(context.getResources().getColor(
                    R.color.information_listitem_text2));
            holder.tv_news_listview2_visitcount.setTextColor(context.getResources().getColor(
                    R.color.information_listitem_text2));
        }
        // Both text-only paths in getView cast this tag to Tag1.
        view.setTag(holder);
        return view;
    }

    /**
     * Holder for the text-only layout built by initView1.
     */
    class Tag1 {
        View view_image_line;
        LinearLayout linearlayout_no_image;
        TextView tv_news_listview2_title;
        TextView tv_news_listview2_visitcount;
        TextView tv_news_listview2_date;
    }

    /**
     * Holder for the one-image layout built by initView2.
     */
    class Tag2 {
        /**
         * Typed as TextView but used only as a coloured divider through its background.
         */
        TextView view_line;
        RelativeLayout relativelayout_have_image;
        ImageView iv_news_listview1_icon1;
        TextView tv_news_listview_title;
        TextView tv_news_listview1_visitcount;
        TextView tv_news_listview1_date;
    }

    /*
     * 三图
     */
    private static class ViewHolder3 {
        /**
         * Fields of the three-image holder built by initView3; the three icons map to image path
         * segments 0, 1 and 2 in that order.
         */
        TextView news_title3;
        ImageView news_icon3_1;
        ImageView news_icon3_2;
        ImageView news_icon3_3;
        TextView news_visitcount3;
        TextView news_date3;
        /**
         * Used only as a coloured divider line, like view_line in Tag2.
         */
        TextView view_line3;
        LinearLayout ll_have_image3;
    }

    /**
     * Turns full-width Chinese punctuation into ASCII, removes the corner brackets 『 and 』, and
     * trims the result. For example "【快讯】A股：上涨！" becomes "[快讯]A股:上涨!". str must be non-null,
     * because replaceAll is called on it directly. The patterns are fixed, so the declared
     * PatternSyntaxException cannot come from them.
     */
    public static String StringFilter(String str) throws PatternSyntaxException {
        // replaceAll takes a regex, but none of these full-width marks are regex metacharacters,
        // so each one is matched literally.
        str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":");// 替换中文标号
        str = str.replaceAll("，", ",").replaceAll("；", ";").replaceAll("？", "?").replaceAll("《", "<").replaceAll("》", ">");
        str = str.replaceAll("（", "(").replaceAll("）", ")");

        // A character class, so each 『 or 』 is removed on its own; "『独家』报道" becomes "独家报道".
        String regEx = "[『』]"; // 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // Trimming runs after the removal, so whitespace left at either end once the brackets are
        // gone is also dropped. trim only strips characters up to U+0020, so a full-width space
        // survives.
        return m.replaceAll("").trim();
    }

}
