/*
 * Shows a static page with an image and texts, coloured for night or day mode. A long press on the
 * image offers, after a confirm dialog, to save a bundled drawable to the device gallery.
 * ViewUtils.inject in setContentView sets the layout from @ContentView, fills the @ViewInject
 * fields and wires the @OnLongClick handler, so initView must run after it. The back arrow from
 * BaseTitleActivity arrives in onClick and finishes the activity.
 */
package com.norrono.zhongjinwang.view.about;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.util.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnLongClick;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
@ContentView(R.layout.activity_authority_wei_xin)
public class AuthorityWeiXinActivity extends BaseTitleActivity {
	
	/**
	 * These fields stay null until ViewUtils.inject runs in setContentView.
	 */
	@ViewInject(R.id.iv_about_iv1)
	private ImageView iv_about_iv1;
	@ViewInject(R.id.tv_about_tv1)
	private TextView tv_about_tv1;
	@ViewInject(R.id.tv_about_tv2)
	private TextView tv_about_tv2;
	@ViewInject(R.id.tv_about_tv3)
	private TextView tv_about_tv3;
	@ViewInject(R.id.tv_about_tv4)
	private TextView tv_about_tv4;
	@ViewInject(R.id.wx_scrollview)
	private ScrollView wx_scrollview;
	
	@ViewInject(R.id.wx_text1)
	private TextView wx_text1;
	@ViewInject(R.id.wx_text2)
	private TextView wx_text2;
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AuthorityWeiXinActivity");///统计页面
    	MobclickAgent.onResume(this);//统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AuthorityWeiXinActivity");////保证 onPageEnd 在onPause 之前调用
    	MobclickAgent.onPause(this);
	}
	
	private void initView(){
		// Only the scroll background, the image alpha and tv_about_tv1 differ between the modes.
		// The other text colours are the same in both branches.
		if(AboutController.getNightModle(this)){
			wx_scrollview.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			// ImageView.setAlpha takes 0 to 255. Here 179 dims the image to about 70% (179/255 ≈
			// 0.70) on the dark background, and the day branch restores the full 255.
			iv_about_iv1.setAlpha(179);
			tv_about_tv1.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext_night1));
			tv_about_tv2.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			tv_about_tv3.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			tv_about_tv4.setTextColor(getResources().getColor(R.color.red));
			
			wx_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			wx_text2.setTextColor(getResources().getColor(R.color.red));
			
		}else{
			wx_scrollview.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background));
			iv_about_iv1.setAlpha(255);
			tv_about_tv1.setTextColor(getResources().getColor(R.color.calendar_titletext_c5));
			tv_about_tv2.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			tv_about_tv3.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			tv_about_tv4.setTextColor(getResources().getColor(R.color.red));
			wx_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			wx_text2.setTextColor(getResources().getColor(R.color.red));
		}
	}
	
	/**
	 * 长按图片，弹框保存到本地
	 * @name iv_about_iv1LongClick
	 * @param view
	 */
	@OnLongClick(R.id.iv_about_iv1)
	public boolean iv_about_iv1LongClick(View view){
		new AlertDialog.Builder(this).setMessage("保存到本地？")
		.setNegativeButton("取消",null)
		.setPositiveButton("保存",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The bundled drawable is decoded only when the user confirms, so no bitmap is
				// built for a cancelled dialog.
				Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.code);
				// insertImage returns the new item's URI string, or null when the insert fails.
				// The success toast is shown only for a non-null result; on null nothing is shown.
				String url = MediaStore.Images.Media.insertImage(AuthorityWeiXinActivity.this.getContentResolver(), img, "code", "");
				if(url != null){
					Utils.initToast(AuthorityWeiXinActivity.this, "保存成功!");
				}
				// Runs whether or not the insert succeeded. It asks the media scanner to index the
				// path built from the public DCIM folder plus /code.
				MediaScannerConnection.scanFile(AuthorityWeiXinActivity.this, new String[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()+"/code"},null,null);
				
			}
		}).create().show();
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}

	@Override
	public void setContentView() {
		ViewUtils.inject(this);
		initView();
	}
	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("官方微信");
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
		case R.id.iv_actionbar_left:
			// Ends with finish directly, while the other screens here go through
			// AppManager.killActivity.
			this.finish();
			break;
		}
	}
}
