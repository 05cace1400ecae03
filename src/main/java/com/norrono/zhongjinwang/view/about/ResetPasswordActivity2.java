/*
 * Second step of password recovery: it shows the masked phone number passed in the launching
 * Intent, requests an SMS code for it, and opens the next step once the typed code matches the
 * code the server returned. doGetCode sends the request through UserController with this
 * activity's handler and starts a 60-second TimeCount. The handler's case 0 stores the reply in
 * mcode, and donext compares the input with mcode before starting ResetPasswordActivity3 with the
 * same phone extra. The count field works as a lock: while it is non-null, taps on the get-code
 * button do nothing. It is cleared by the timer finishing, by a successful step, or by the
 * handler's failure branch.
 */
package com.norrono.zhongjinwang.view.about;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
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
 * 找回密码 第二步
 *
 */

public class ResetPasswordActivity2 extends BaseTitleActivity{

    private EditText code_reset_pwd;
    private TextView get_code_resetpwd,phone_text1,phone_text2,phone_text;
    private RelativeLayout rl_bottom_bg,resetpwd_relativelayout_code;
    private Button reset_pwd_btn;
    /**
     * phone comes from the Intent extra "phone". mcode holds the server's code with double quotes
     * stripped, and stays null until the first reply arrives.
     */
    private String phone,mcode;
    /**
     * Non-null only while a countdown is running; doGetCode checks it before sending another
     * request.
     */
    private TimeCount count = null;


    /**
     * initView must run before getIntentData, because getIntentData writes into phone_text, which
     * initView looks up.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_reset_pwd2);
        // Registering with AppManager lets ResetPasswordActivity3 close this screen by class once
        // the password is changed.
        AppManager.getInstance().addActivity(this);
        initView();
        getIntentData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setActionBarTitle("找回密码");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ResetPasswordActivity2");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ResetPasswordActivity2");
        MobclickAgent.onPause(this);
    }

    private void initView() {
        rl_bottom_bg=(RelativeLayout) findViewById(R.id.rl_bottom_bg);
        resetpwd_relativelayout_code=(RelativeLayout)findViewById(R.id.resetpwd_relativelayout_code);
        phone_text1=(TextView)findViewById(R.id.phone_text1);
        phone_text2=(TextView)findViewById(R.id.phone_text2);
        phone_text=(TextView)findViewById(R.id.phone_text);
        View line=findViewById(R.id.view_line);
        code_reset_pwd = (EditText) findViewById(R.id.code_reset_pwd);
        // The phone input type brings up a numeric keypad for entering the code.
        code_reset_pwd.setInputType(InputType.TYPE_CLASS_PHONE);
        get_code_resetpwd = (TextView) findViewById(R.id.get_code_resetpwd);
        get_code_resetpwd.setOnClickListener(this);
        reset_pwd_btn = (Button) findViewById(R.id.reset_pwd_btn);
        reset_pwd_btn.setOnClickListener(this);

        // Both branches style the same set of views, so a view added to one theme needs a matching
        // line in the other.
        if(AboutController.getNightModle(this)){
            rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            resetpwd_relativelayout_code.setBackground(getResources().getDrawable(R.drawable.about_bg_night));
            phone_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            phone_text2.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            phone_text.setTextColor(getResources().getColor(R.color.findpsd_phone_numb_night));
            code_reset_pwd.setTextColor(getResources().getColor(R.color.shouye_text_bai));
            code_reset_pwd.setHintTextColor(getResources().getColor(R.color.shouye_text_bai));
            line.setBackgroundColor(getResources().getColor(R.color.information_listitem_line_night));
            get_code_resetpwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_getcode_btn_night));
            get_code_resetpwd.setTextColor(getResources().getColor(R.color.blue_getcode_btn_text_night));
            reset_pwd_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_night));
            reset_pwd_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
        }else {
            rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.background));
            resetpwd_relativelayout_code.setBackground(getResources().getDrawable(R.drawable.about_bg));
            phone_text1.setTextColor(getResources().getColor(R.color.text_main_watch));
            phone_text2.setTextColor(getResources().getColor(R.color.text_main_watch));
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
        phone=getIntent().getStringExtra("phone");
        // Phones of 7 or more characters keep the first 3 and last characters from index 7 on,
        // e.g. "13812345678" becomes "138" + "****" + "5678". Shorter values are shown unmasked.
        String new_phone=phone.length()<7?phone:phone.substring(0,3)+"****"+phone.substring(7, phone.length());
        phone_text.setText(new_phone);
    }

    private void doGetCode() {
        // A running countdown makes repeated taps a no-op, so at most one request goes out per 60
        // seconds.
        if(count==null){
            if(NetworkUtil.isNetworkConnected(ResetPasswordActivity2.this)){
                if(phone==null||phone.isEmpty()){
                    Utils.initToast(ResetPasswordActivity2.this, "请输入您的手机号码！");
                }else{
                    // The reply is delivered to handler with what = 0, matching the case handled
                    // there.
                    UserController.GetPhoneCode(phone, handler,0);
                    // The timer runs 60000 ms in 1000 ms ticks. The label is set right away to
                    // show the starting value, and the ticks then overwrite it with the seconds
                    // left.
                    count = new TimeCount(60000, 1000);
                    count.start();
                    get_code_resetpwd.setText("60秒后重发");
                }
            }else{
                Utils.initToast(ResetPasswordActivity2.this, "请检查当前网络连接！");
            }
        }

    }

    private void donext() {
        String code=code_reset_pwd.getText().toString().trim();
        if(code==null||code.isEmpty()){
            Utils.initToast(ResetPasswordActivity2.this, "验证码为空！");
        }else{
            // If no reply has arrived yet, mcode is null, equals returns false, and the user gets
            // the wrong-code toast.
            if(code.equals(mcode)){
                Intent intent=new Intent();
                intent.putExtra("phone", phone);
                intent.setClass(ResetPasswordActivity2.this, ResetPasswordActivity3.class);
                startActivity(intent);
                // Stopping the timer and clearing count, the label and the field means that
                // returning to this screen lets a fresh code be requested at once.
                if (count != null) {
                    count.cancel();
                }
                count=null;
                get_code_resetpwd.setText("获取验证码");
                code_reset_pwd.setText("");
            }else{
                Utils.initToast(ResetPasswordActivity2.this, "请输入正确的验证码！");
            }
        }
    }

    // 验证码计时器
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Clearing count re-enables doGetCode after the 60 seconds.
            count = null;
            get_code_resetpwd.setText("获取验证码");

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division drops the fraction, e.g. 45300 ms left shows as 45.
            get_code_resetpwd.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }

    /**
     * The handler is created with the activity on the main thread, so handleMessage runs there and
     * may update views directly.
     */
    private Handler handler = new Handler() {// 接收消息
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String result_code=msg.obj.toString();
                    if(result_code!=null){
                        // Removing quote characters turns a reply such as "\"123456\"" into
                        // 123456, which is the form donext compares against.
                        mcode=result_code.replace("\"", "");
                        Log.i("tessa", "2016.06.17--->code received");
                    }else{
                        Utils.initToast(ResetPasswordActivity2.this, "获取验证码失败！");
                        // Same reset as after a successful step, so the user can request a new
                        // code immediately.
                        if (count != null) {
                            count.cancel();
                        }
                        count=null;
                        get_code_resetpwd.setText("获取验证码");
                        code_reset_pwd.setText("");
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The action bar back arrow closes this screen through AppManager rather than finish.
            case R.id.iv_actionbar_left:
                AppManager.getInstance().killActivity(this);
                break;
            case R.id.get_code_resetpwd:
                doGetCode();
                break;
            case R.id.reset_pwd_btn:
                donext();
                break;
        }
    }


}
