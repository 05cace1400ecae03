/*
 * Shows the details of a newer app release handed in through the launching intent and, on
 * confirmation, downloads its package and opens the system installer. onCreate installs the custom
 * action bar, reads the Version extra, then binds the views and colors them for night or day mode.
 * Tapping the update text opens a confirm dialog whose positive button calls downFile. downFile
 * streams the package to external storage on a worker thread while driving a horizontal progress
 * dialog. The worker then posts to a main-thread Handler: down launches the install, downFailed
 * shows a toast.
 */
package com.norrono.zhongjinwang.view.about;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.SetActionBarController;
import com.norrono.zhongjinwang.entitiy.about.Version;
import com.norrono.zhongjinwang.util.HttpUtils;
import com.norrono.zhongjinwang.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("NewApi")
public class UpdateVersionActivity extends Activity {
	private TextView ib_about_updates, tv_about_update_appsize1,
			tv_about_update_apptime1, tv_about_update_content,
			tv_about_update_appname, up_text1, up_text2, up_text3;
	/**
	 * Created once in initView and reused for each download; downFile sets its max from the
	 * response's content length.
	 */
	private ProgressDialog m_progressDlg;
	/**
	 * Created in initView on the main thread, so runnables posted to it from the download thread
	 * run on the UI thread.
	 */
	private Handler m_mainHandler;
	/**
	 * Release details from the intent extra; stays null when the extra is absent, and then the
	 * size, time and feature texts keep their layout values.
	 */
	private Version app_version;
	private ImageView rel_about_update_icon1;
	private RelativeLayout relativelayout_up_bg;
	private LinearLayout linearlayout_update_bg;
	private ActionBar actionBar;
	private RelativeLayout top_title_bg;
	private TextView tv_actionbar_content;
	private ImageView iv_actionbar_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar = getActionBar();
		new SetActionBarController().setActionbar(
				LayoutInflater.from(this).inflate(
						R.layout.new_text_actionbar_bar, null), actionBar);
		setContentView(R.layout.activity_update_version);
		// Order matters here: the layout must be set before any findViewById, and initActionBar
		// must run before initView because initView recolors top_title_bg and
		// tv_actionbar_content, which are only assigned in initActionBar.
		initActionBar();
		// app_version has to be read before initView, which copies its size, time and feature text
		// into the views.
		getIntents();
		initView();
	}

	protected void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so the analytics agent
		// can pair the start and end.
		MobclickAgent.onPageStart("UpdateVersionActivity");
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UpdateVersionActivity");
		MobclickAgent.onPause(this);
	}

	private void initView() {
		rel_about_update_icon1 = (ImageView) findViewById(R.id.rel_about_update_icon1);
		relativelayout_up_bg = (RelativeLayout) findViewById(R.id.relativelayout_up_bg);
		linearlayout_update_bg = (LinearLayout) findViewById(R.id.linearlayout_update_bg);
		tv_about_update_appname = (TextView) findViewById(R.id.tv_about_update_appname);
		up_text1 = (TextView) findViewById(R.id.up_text1);
		up_text2 = (TextView) findViewById(R.id.up_text2);
		up_text3 = (TextView) findViewById(R.id.up_text3);
		tv_about_update_appsize1 = (TextView) findViewById(R.id.tv_about_update_appsize1);
		tv_about_update_apptime1 = (TextView) findViewById(R.id.tv_about_update_apptime1);
		tv_about_update_content = (TextView) findViewById(R.id.tv_about_update_content);
		ib_about_updates = (TextView) findViewById(R.id.ib_about_updates);
		// The night-mode flag picks one of two palettes; both branches set the same eleven
		// properties, so either mode fully overrides the other's colors.
		if (AboutController.getNightModle(this)) {
			top_title_bg.setBackgroundColor(this.getResources().getColor(
					R.color.calendar_title_background_night2));
			tv_actionbar_content.setTextColor(this.getResources().getColor(
					R.color.calendar_listitem_titletext_night1));
			tv_about_update_appname.setTextColor(this.getResources().getColor(
					R.color.calendar_listitem_titletext_night1));
			up_text1.setTextColor(this.getResources().getColor(
					R.color.calendar_listitem_titletext_night1));
			up_text2.setTextColor(this.getResources().getColor(
					R.color.calendar_listitem_titletext_night1));
			up_text3.setBackgroundColor(this.getResources().getColor(
					R.color.about_color_c1));
			linearlayout_update_bg.setBackgroundColor(this.getResources()
					.getColor(R.color.calendar_listitem_background_night));
			relativelayout_up_bg.setBackgroundColor(this.getResources()
					.getColor(R.color.information_listitem_linearlayout_night));
			// Alpha is on the 0 to 255 scale, so 179 dims the icon to about 70% opacity; the day
			// branch restores 255, fully opaque.
			rel_about_update_icon1.setAlpha(179);
			ib_about_updates.setTextColor(this.getResources().getColor(
					R.color.calendar_listitem_titletext_night1));
			ib_about_updates.setBackgroundColor(this.getResources().getColor(
					R.color.about_color_c2));
		} else {
			top_title_bg.setBackgroundColor(this.getResources().getColor(
					R.color.red_news_top_title_bg));
			tv_actionbar_content.setTextColor(this.getResources().getColor(
					R.color.white));
			tv_about_update_appname.setTextColor(this.getResources().getColor(
					R.color.calendar_titletext_c5));
			up_text1.setTextColor(this.getResources().getColor(
					R.color.calendar_titletext_c5));
			up_text2.setTextColor(this.getResources().getColor(
					R.color.calendar_titletext_c5));
			up_text3.setBackgroundColor(this.getResources().getColor(
					R.color.calendar_listitem_line));
			linearlayout_update_bg.setBackgroundColor(this.getResources()
					.getColor(R.color.calendar_listitem_background));
			relativelayout_up_bg.setBackgroundColor(this.getResources()
					.getColor(R.color.white));
			rel_about_update_icon1.setAlpha(255);
			ib_about_updates.setTextColor(this.getResources().getColor(
					R.color.white));
			ib_about_updates.setBackgroundColor(this.getResources().getColor(
					R.color.about_color_c5));
		}
		if (app_version != null) {
			tv_about_update_appsize1.setText(app_version.getApk_size());
			tv_about_update_apptime1.setText(app_version.getApk_time());
			tv_about_update_content.setText(app_version.getVersion_features());
		}
		// Horizontal and determinate, so the setMax and setProgress calls in downFile show bytes
		// received out of the content length.
		m_progressDlg = new ProgressDialog(UpdateVersionActivity.this);
		m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		m_progressDlg.setIndeterminate(false);
		m_mainHandler = new Handler();
		ib_about_updates.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog dialog = new AlertDialog.Builder(
						UpdateVersionActivity.this)
						.setTitle("软件更新")
						.setMessage("新版本：" + app_version.getVersion_name())
						.setPositiveButton("更新",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Title and message are set only here, just before
										// downFile shows the dialog.
										m_progressDlg.setTitle("正在下载");
										m_progressDlg.setMessage("请稍候...");
										// update() later rebuilds the saved file's name from this
										// same getApk_url value, so both places must derive the
										// name the same way.
										downFile(app_version.getApk_url());
									}
								})
						.setNegativeButton("暂不更新",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int whichButton) {
										dialog.dismiss();
									}
								}).create();// 创建
				dialog.show();
			}
		});
	}

	/**
	 * 获取传入的版本信息
	 */
	private void getIntents() {
		// Expects a Parcelable Version under the key "app_version"; getParcelableExtra returns
		// null when that extra is missing.
		app_version = getIntent().getParcelableExtra("app_version");
	}

	private void initActionBar() {
		top_title_bg = (RelativeLayout) findViewById(R.id.top_title_bg);
		tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content);
		iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);
		tv_actionbar_content.setText("版本更新");
		iv_actionbar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 下载更新文件
	private void downFile(final String url) {
		// Shown on the main thread before the worker starts, so it is already visible while the
		// request is connecting.
		m_progressDlg.show();
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				// The request goes to HttpUtils.toServer(url), while the local file name below is
				// taken from url itself.
				HttpGet get = new HttpGet(HttpUtils.toServer(url));
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// getContentLength is negative when the server reports no length; then
					// setProgress is never called and the bar stays at zero.
					long length = entity.getContentLength();
					m_progressDlg.setMax((int) length);
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {

						// The file name is the text after the last '/'. For example, a url ending
						// in /apk/app_v2.apk saves as app_v2.apk in the external storage root. A
						// url with no '/' gives lastIndexOf -1, so substring(0) keeps the whole
						// text.
						File file = new File(
								Environment.getExternalStorageDirectory()
										.getAbsolutePath(),
								url.substring(url.lastIndexOf("/") + 1));
						fileOutputStream = new FileOutputStream(file);

						// Copies in 1 KB chunks; count is the running total of bytes written, e.g.
						// after three full reads it is 3072, which becomes the progress value
						// against the max set above.
						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;
							if (length > 0) {
								m_progressDlg.setProgress(count);// 更新进度
							}
						}

					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// Reached only after the stream is drained and the file closed, so the
					// installer opens the complete package.
					down();
				} catch (ClientProtocolException e) {
					// Each caught failure goes through downFailed, which dismisses the progress
					// dialog on the main thread.
					e.printStackTrace();
					downFailed();
				} catch (IOException e) {
					e.printStackTrace();
					downFailed();
				}
			}
		}.start();
	}

	/**
	 * Called from the worker thread after a finished download; the dialog is cancelled before
	 * update() so it is gone when the installer opens.
	 */
	private void down() {
		// 借助Handler把该操作交给主线程操作
		m_mainHandler.post(new Runnable() {
			public void run() {
				m_progressDlg.cancel();
				update();
			}
		});
	}

	private void downFailed() {
		// 下载出错时关掉进度框并告知用户
		m_mainHandler.post(new Runnable() {
			public void run() {
				m_progressDlg.cancel();
				Utils.initToast(UpdateVersionActivity.this, "下载失败！");
			}
		});
	}

	/**
	 * 安装apk
	 * 
	 */
	private void update() {
		// Opens the downloaded file with the package-archive MIME type so the system installer
		// handles it; the path is rebuilt from app_version's URL with the same last-segment rule
		// used in downFile.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Adds a new-task flag so the installer activity starts in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(
				Uri.fromFile(new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath(), app_version.getApk_url()
						.substring(app_version.getApk_url().lastIndexOf("/") + 1))),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
}
