/*
 * Links a phone number to the logged-in user in two steps, with night or day colors picked in
 * initView. Get-code sends the number to UserController and starts a 60-second countdown, which
 * blocks repeat requests. The server's code comes back through the handler as message 0 and is
 * kept in mcode. Bind compares the typed code with mcode locally, then sends the bind request and
 * shows a loading overlay. The reply comes back as message 1, where a status string picks the
 * toast and the countdown is reset. A reply of -1 means the connection failed.
 */
package com.norrono.zhongjinwang.view.about;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.information.NetworkUtil;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 手机绑定界面
 * @ClassName: PhoneBindingActivity
 */
public class PhoneBindingActivity extends BaseTitleActivity {
	private View view_line;
	/**
	 * Set only by handler message 0. Until then it is null, and no typed code can equal it.
	 */
	private String mcode; //验证码
	/**
	 * Rewritten by both dogetcode and dobinding. On a successful bind, the handler saves the
	 * number read at the last bind tap.
	 */
	private String phone; //手机

	private EditText phone_number_binding,//手机号
			code_binding;//验证码

	private Button binding_btn; //绑定按钮

	/**
	 * Loading overlay. It is shown while a bind request is pending and hidden by a connection
	 * error or by any bind reply.
	 */
	private FrameLayout fl_fragmen; //加载遮罩

	private RelativeLayout binding_relativeLayout_phone, binding_relativeLayout_code, phone_binding_relativeLayout;

	private TextView get_code_binding; //重新获取验证码

	private ProgressBar mprogressbar;

	/**
	 * The screen is registered with AppManager so killActivity can close it later. initView needs
	 * the layout set first.
	 */
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_binding_phone);
		AppManager.getInstance().addActivity(this);
		initView();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("绑定手机");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PhoneBindingActivity"); //统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PhoneBindingActivity");
		MobclickAgent.onPause(this);
	}

	private void initView() {
		mprogressbar = (ProgressBar) findViewById(R.id.progressbar);
		if (AboutController.getNightModle(this)) {
			mprogressbar.setIndeterminateDrawable(this.getResources().getDrawable(R.anim.wb_loading_frame_night));
		} else {
			mprogressbar.setIndeterminateDrawable(this.getResources().getDrawable(R.anim.wb_loading_frame));
		}
		view_line = findViewById(R.id.view_line);

		binding_relativeLayout_code = (RelativeLayout) findViewById(R.id.binding_relativeLayout_code);
		binding_relativeLayout_phone = (RelativeLayout) findViewById(R.id.binding_relativeLayout_phone);
		phone_binding_relativeLayout = (RelativeLayout) findViewById(R.id.phone_binding_relativeLayout);
		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
		fl_fragmen.setVisibility(View.GONE);

		phone_number_binding = (EditText) findViewById(R.id.phone_number_binding);
		// Both fields use phone-class input, which suits numeric codes.
		phone_number_binding.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
		code_binding = (EditText) findViewById(R.id.code_binding);
		code_binding.setInputType(android.text.InputType.TYPE_CLASS_PHONE);

		binding_btn = (Button) findViewById(R.id.binding_btn);
		binding_btn.setOnClickListener(this);
		get_code_binding = (TextView) findViewById(R.id.get_code_binding);
		get_code_binding.setOnClickListener(this);

		if (AboutController.getNightModle(this)) {
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			phone_binding_relativeLayout.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));

			binding_relativeLayout_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_bg_night));
			phone_number_binding.setHintTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			phone_number_binding.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext_night1));

			binding_relativeLayout_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_bg_night));
			code_binding.setHintTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			code_binding.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext_night1));

			view_line.setBackgroundColor(getResources().getColor(R.color.about_color_c1));
			get_code_binding.setBackgroundColor(getResources().getColor(R.color.about_color_c2));
			get_code_binding.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext_night1));
			binding_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_night));
			binding_btn.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext_night1));
		} else {
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
			phone_binding_relativeLayout.setBackgroundColor(getResources()
					.getColor(R.color.calendar_listitem_background));

			binding_relativeLayout_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_bg));
			phone_number_binding.setHintTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			phone_number_binding.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext));

			binding_relativeLayout_code.setBackgroundDrawable(getResources().getDrawable(R.drawable.about_bg));
			code_binding.setHintTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			code_binding.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext));

			view_line.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_line));
			get_code_binding.setBackgroundColor(getResources().getColor(R.color.about_color_c4));
			get_code_binding.setTextColor(getResources().getColor(R.color.white));
			binding_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn));
			binding_btn.setTextColor(getResources().getColor(R.color.white));

		}
	}

	/**
	 * Created when the activity is constructed, so it runs on the main thread, where the views may
	 * be changed. The "what" codes come from the 0 and 1 passed to the UserController calls.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Connection error. Only the overlay is reset; the countdown keeps running.
			case -1:
				Utils.initToast(PhoneBindingActivity.this, "连接服务器异常！");
				fl_fragmen.setVisibility(View.GONE);
				break;
			case 0:
				String result_code = msg.obj.toString();
				if (result_code != null) {
					// Strips double quotes from the reply. For example, "1234" wrapped in quotes
					// becomes 1234.
					mcode = result_code.replace("\"", "");
				}
				break;
			case 1:
				String result_phone = msg.obj.toString();
				switch (result_phone) {

				case "1":
					Utils.initToast(PhoneBindingActivity.this, "手机绑定成功！");
					// 保存数据
					UserController.setDBUserPhone(PhoneBindingActivity.this, phone);
					AppManager.getInstance().killActivity(PhoneBindingActivity.this);
					break;

				case "0":
					Utils.initToast(PhoneBindingActivity.this, "手机绑定失败！");
					break;

				case "-1":
					Utils.initToast(PhoneBindingActivity.this, "用户不存在！");
					break;

				case "-2":
					Utils.initToast(PhoneBindingActivity.this, "手机号为空！");
					break;

				case "2":
					Utils.initToast(PhoneBindingActivity.this, "手机号已被其他用户绑定！");
					break;

				case "3":
					Utils.initToast(PhoneBindingActivity.this, "用户已绑定过手机！");
					break;
				case "4":
					Utils.initToast(PhoneBindingActivity.this, "手机绑定成功！");
					break;

				default:
					break;
				}

				// 按钮重置
				if (count != null) {
					count.cancel();
				}

				count = null;

				get_code_binding.setText("获取验证码");
				code_binding.setText("");
				fl_fragmen.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	private void dogetcode() {
		// The number is read first, so phone is updated even when the request is skipped.
		phone = phone_number_binding.getText().toString().trim();

		// 倒计时结束前不重复获取
		if (count == null) {
			if (NetworkUtil.isNetworkConnected(PhoneBindingActivity.this)) {

				if (phone == null || phone.isEmpty()) {
					Utils.initToast(PhoneBindingActivity.this, "请输入您的手机号码！");
				} else {
					// 获取验证码
					UserController.GetPhoneCode(phone, handler, 0);

					// CountDownTimer的实例
					count = new TimeCount(60000, 1000);
					count.start();
					get_code_binding.setText("60秒后重发");
				}
			} else {
				Utils.initToast(PhoneBindingActivity.this, "请检查当前网络连接！");
			}
		}
	}

	private void dobinding() {
		String code = code_binding.getText().toString().trim();
		phone = phone_number_binding.getText().toString().trim();
		// 获取本地保存的用户信息
		int uid = UserController.getBDUserInfo(PhoneBindingActivity.this).getUser_Id();

		// 获取IP
		String ip = com.norrono.zhongjinwang.util.NetworkUtil.getIp();
		if (phone == null || phone.isEmpty()) {
			Utils.initToast(PhoneBindingActivity.this, "请输入您的手机号！");
		} else {
			if (code == null || code.isEmpty()) {
				Utils.initToast(PhoneBindingActivity.this, "验证码为空！");
			} else {
				// 判断是否与发送的验证码相等
				if (code.equals(mcode)) {
					// 绑定手机号
					if (NetworkUtil.isNetworkConnected(PhoneBindingActivity.this)) {
						// The overlay stays up until the handler gets message 1 or -1.
						fl_fragmen.setVisibility(View.VISIBLE);
						UserController.BinDingPhone(uid, phone, "1", ip, handler, 1);
					} else {
						Utils.initToast(PhoneBindingActivity.this, "请检查当前网络连接！");
					}
				} else {
					Utils.initToast(PhoneBindingActivity.this, "请输入正确的验证码！");
				}
			}
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.get_code_binding:
			dogetcode();
			break;
		case R.id.binding_btn:
			dobinding();
			break;
		case R.id.iv_actionbar_left:
			// The back icon closes the screen through AppManager.
			AppManager.getInstance().killActivity(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Countdown shared by dogetcode, the handler and TimeCount. Null means a code may be
	 * requested.
	 */
	private TimeCount count = null;

	/**
	 * Drives the resend countdown on the get-code label and clears count when it ends.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Clearing count lets dogetcode accept the next tap.
			count = null;
			get_code_binding.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division floors the seconds. For example, 45300 ms left shows 45.
			get_code_binding.setText(millisUntilFinished / 1000 + "秒后重发");
		}
	}
}
