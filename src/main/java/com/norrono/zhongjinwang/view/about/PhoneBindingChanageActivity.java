/*
 * Step one of changing the bound phone number. It shows the current number masked, requests an SMS
 * code for it, and opens PhoneBindingChanageActivity2 once the typed code matches. Tapping the
 * get-code view calls UserController.GetPhoneCode with this activity's handler and tag 0, and
 * starts a 60-second TimeCount. The handler stores the returned code in mcode, and donext compares
 * the input against it. The count field acts as a lock: while it is non-null no new code can be
 * requested. It is cleared when the timer finishes, after a successful match, and on a failed
 * reply.
 */
package com.norrono.zhongjinwang.view.about;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
 * 手机修改第一步
 */
public class PhoneBindingChanageActivity extends BaseTitleActivity {

    /**
     * phone is the current bound number from the "myphone" extra. mcode is the code from the tag-0
     * reply with quotes removed, and stays null until that reply arrives.
     */
    private String phone, mcode;
    private TextView get_code_resetpwd;//获取验证码
    private TextView phone_text, phone_text1;//手机号  黑字手机号
    private EditText code_reset_pwd;//验证码
    private Button reset_pwd_btn;//下一步

    private RelativeLayout rl_bottom_bg, resetpwd_relativelayout_code;

    /**
     * Running resend timer; non-null means a code was requested less than 60 seconds ago, which
     * makes doGetCode ignore taps.
     */
    private TimeCount count = null;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_phone_binding_changage1);
        // Registering with AppManager lets both the back arrow here and the success path in
        // PhoneBindingChanageActivity2 close this activity through killActivity.
        AppManager.getInstance().addActivity(this);
        initView();
        // Must follow initView, because getIntentData writes into phone_text, which initView looks
        // up.
        getIntentData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setActionBarTitle("手机更改");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PhoneBindingChanageActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PhoneBindingChanageActivity");
        MobclickAgent.onPause(this);
    }

    private void initView() {

        rl_bottom_bg = (RelativeLayout) findViewById(R.id.rl_bottom_bg);
        resetpwd_relativelayout_code = (RelativeLayout) findViewById(R.id.resetpwd_relativelayout_code);
        View line = findViewById(R.id.view_line);
        phone_text = (TextView) findViewById(R.id.phone_text);
        phone_text1 = (TextView) findViewById(R.id.phone_text1);

        code_reset_pwd = (EditText) findViewById(R.id.code_reset_pwd);
        // Phone input type brings up a numeric keypad for the code.
        code_reset_pwd.setInputType(InputType.TYPE_CLASS_PHONE);
        get_code_resetpwd = (TextView) findViewById(R.id.get_code_resetpwd);
        get_code_resetpwd.setOnClickListener(this);

        reset_pwd_btn = (Button) findViewById(R.id.reset_pwd_btn);
        reset_pwd_btn.setOnClickListener(this);

        // The night-mode flag picks one of two palettes; both branches style the same views, so a
        // new view needs an entry in each.
        if (AboutController.getNightModle(this)) {
            rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            resetpwd_relativelayout_code.setBackground(getResources().getDrawable(R.drawable.about_bg_night));
            phone_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            phone_text.setTextColor(getResources().getColor(R.color.findpsd_phone_numb_night));
            code_reset_pwd.setTextColor(getResources().getColor(R.color.shouye_text_bai));
            code_reset_pwd.setHintTextColor(getResources().getColor(R.color.shouye_text_bai));
            line.setBackgroundColor(getResources().getColor(R.color.information_listitem_line_night));
            get_code_resetpwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_getcode_btn_night));
            get_code_resetpwd.setTextColor(getResources().getColor(R.color.blue_getcode_btn_text_night));
            reset_pwd_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_night));
            reset_pwd_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
        } else {
            rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.background));
            resetpwd_relativelayout_code.setBackground(getResources().getDrawable(R.drawable.about_bg));
            phone_text1.setTextColor(getResources().getColor(R.color.text_main_watch));
            phone_text.setTextColor(getResources().getColor(R.color.red));
            code_reset_pwd.setTextColor(getResources().getColor(R.color.text_background2));
            code_reset_pwd.setHintTextColor(getResources().getColor(R.color.text_background2));
            line.setBackgroundColor(getResources().getColor(R.color.background));
            get_code_resetpwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_getcode_btn));
            get_code_resetpwd.setTextColor(getResources().getColor(R.color.white));
            reset_pwd_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn));
            reset_pwd_btn.setTextColor(getResources().getColor(R.color.white));
        }

    }

    private void getIntentData() {
        phone = getIntent().getStringExtra("myphone");
        // Keeps the first three characters and everything from index 7 on, replacing indices 3 to
        // 6 with four stars: "13800001234" becomes "138****1234". The extra must be non-null and
        // at least seven characters long, or substring throws.
        String maskNumber = new StringBuilder(phone.substring(0, 3)).append("****").append(phone.substring(7, phone.length())).toString();//这四个显示星号
        phone_text.setText(maskNumber);
    }

    /**
     * 获取验证码
     */
    private void doGetCode() {
        // Taps during the countdown do nothing, not even a toast.
        if (count == null) {
            if (NetworkUtil.isNetworkConnected(this)) {
                if (phone != null && !phone.isEmpty()) {
                    UserController.GetPhoneCode(phone, handler, 0);
                    // 60000 ms in total with a tick every 1000 ms, so the label counts down about
                    // once per second.
                    count = new TimeCount(60000, 1000);
                    count.start();

                    get_code_resetpwd.setText("60秒后重发");
                } else {
                    Utils.initToast(this, "请输入您的手机号码！");
                }
            } else {
                Utils.initToast(this, "请检查当前网络连接！");
            }
        }
    }


    /**
     * 下一步的按钮
     */
    private void donext() {
        String code = code_reset_pwd.getText().toString().trim();

        // Empty input gets its own toast before any comparison with mcode.
        if (code != null && !code.isEmpty()) {
            // mcode is still null if the code reply has not arrived, so an early tap falls into
            // the wrong-code toast.
            if (code.equals(mcode)) {
                Intent intent = new Intent();
                intent.setClass(PhoneBindingChanageActivity.this, PhoneBindingChanageActivity2.class);
                startActivity(intent);

                // Cancelling and clearing here means that coming back from step two shows an idle
                // get-code button and an empty field instead of a stale countdown. This activity
                // stays open behind step two.
                if (count != null) {
                    count.cancel();
                }
                count = null;

                get_code_resetpwd.setText("获取验证码");
                code_reset_pwd.setText("");
            } else {
                Utils.initToast(this, "请输入正确的验证码！");
            }
        } else {
            Utils.initToast(this, "验证码为空！");
        }

    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; the cases below only cover this screen's
        // views and the title-bar back arrow.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.get_code_resetpwd:
                doGetCode();
                break;

            case R.id.reset_pwd_btn:
                donext();
                break;
            case R.id.iv_actionbar_left:
                AppManager.getInstance().killActivity(PhoneBindingChanageActivity.this);
                break;
        }

    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Clearing count releases the lock checked in doGetCode.
            count = null;
            get_code_resetpwd.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division drops the remainder: 42350 ms left shows "42秒后重发".
            get_code_resetpwd.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }


    /**
     * Created on the main thread with the activity, so replies are handled on that thread and may
     * update views directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Tag 0 is the one doGetCode passes to GetPhoneCode.
                case 0:
                    String result_code = msg.obj.toString();
                    if (result_code != null) {
                        // Removes every double quote, so a reply of "\"4821\"" is stored as 4821.
                        mcode = result_code.replace("\"", "");
                    } else {
                        Utils.initToast(PhoneBindingChanageActivity.this, "获取验证码失败！");

                        // Cancels the timer so that get-code can be tapped again at once.
                        if (count != null) {
                            count.cancel();
                        }
                        count = null;

                        get_code_resetpwd.setText("获取验证码");
                        code_reset_pwd.setText("");

                    }
                    break;
                default:
                    break;
            }

        }

        ;
    };

}
