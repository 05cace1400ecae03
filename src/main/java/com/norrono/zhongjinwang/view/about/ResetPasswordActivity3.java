/*
 * Final step of password recovery: it reads the new password twice and, when the two entries
 * match, sends it with the phone from the launching Intent through UserController.FindPassword.
 * While the request is in flight, the fl_fragmen overlay with its loading animation is shown. The
 * handler maps the reply string to a toast and hides the overlay again. On "1" it closes this
 * screen and both earlier steps through AppManager, which is why each step registers itself there
 * in setContentView.
 */
package com.norrono.zhongjinwang.view.about;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.information.NetworkUtil;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 找回密码 第三步
 *
 */

public class ResetPasswordActivity3 extends BaseTitleActivity implements View.OnClickListener {

    private EditText pwd_new1, pwd_new2;
    private Button reset_pwd_btn;
    private RelativeLayout rl_bottom_bg;
    private String phone;
    /**
     * The loading spinner's drawable is chosen by night mode; fl_fragmen is the overlay shown only
     * during the request.
     */
    private ProgressBar mprogressbar;
    private FrameLayout fl_fragmen;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_reset_pwd3);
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
        MobclickAgent.onPageStart("ResetPasswordActivity3");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ResetPasswordActivity3");
        MobclickAgent.onPause(this);
    }

    private void initView() {
        mprogressbar = (ProgressBar) findViewById(R.id.progressbar);
        // Night mode picks which loading animation the indeterminate progress bar plays.
        if (AboutController.getNightModle(this)) {
            mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.anim.wb_loading_frame_night));
        } else {
            mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.anim.wb_loading_frame));
        }
        rl_bottom_bg = (RelativeLayout) findViewById(R.id.rl_bottom_bg);
        fl_fragmen=(FrameLayout)findViewById(R.id.fl_fragmen);
        // Hidden at start; doResetPwd shows it and the handler hides it.
        fl_fragmen.setVisibility(View.GONE);
        pwd_new1 = (EditText) findViewById(R.id.pwd_new1);
        pwd_new2 = (EditText) findViewById(R.id.pwd_new2);
        reset_pwd_btn = (Button) findViewById(R.id.reset_pwd_btn);
        reset_pwd_btn.setOnClickListener(this);

        // Both branches restyle the same views, so a change in one theme needs a matching line in
        // the other.
        if (AboutController.getNightModle(this)) {
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            pwd_new1.setBackground(getResources().getDrawable(R.drawable.about_bg_night));
            pwd_new1.setTextColor(getResources().getColor(R.color.shouye_text_bai));
            pwd_new1.setHintTextColor(getResources().getColor(R.color.shouye_text_bai));
            pwd_new2.setTextColor(getResources().getColor(R.color.shouye_text_bai));
            pwd_new2.setHintTextColor(getResources().getColor(R.color.shouye_text_bai));
            pwd_new2.setBackground(getResources().getDrawable(R.drawable.about_bg_night));
            reset_pwd_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_night));
            reset_pwd_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
        } else {
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
            rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.background));
            pwd_new1.setTextColor(getResources().getColor(R.color.text_background2));
            pwd_new1.setHintTextColor(getResources().getColor(R.color.text_background2));
            pwd_new1.setBackground(getResources().getDrawable(R.drawable.about_bg));
            pwd_new2.setTextColor(getResources().getColor(R.color.text_background2));
            pwd_new2.setHintTextColor(getResources().getColor(R.color.text_background2));
            pwd_new2.setBackground(getResources().getDrawable(R.drawable.about_bg));
            reset_pwd_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn));
            reset_pwd_btn.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void getIntentData() {
        phone = getIntent().getStringExtra("phone");
    }

    private void doResetPwd() {
        String pwd1 = pwd_new1.getText().toString().trim();
        String pwd2 = pwd_new2.getText().toString().trim();
        // Both entries are trimmed, so leading and trailing spaces are neither compared nor sent.
        if (pwd1 == null || pwd1.isEmpty()) {
            Utils.initToast(this, "密码不能为空！");
        } else {
            if (NetworkUtil.isNetworkConnected(this)) {
                // The request goes out only when phone is known and both entries are equal, e.g.
                // "abc123" against "abc124" ends in the mismatch toast.
                if (phone != null && pwd1.equals(pwd2)) {
                    // The overlay is made visible before the call and stays up until the reply
                    // reaches the handler.
                    fl_fragmen.setVisibility(View.VISIBLE);
                    UserController.FindPassword(phone, pwd1, handler, 0);
                } else {
                    Utils.initToast(this, "两次输入的密码不一致！");
                }
            } else {
                Utils.initToast(this, "请检查当前网络连接！");
            }
        }
    }

    private Handler handler = new Handler() {// 接收消息
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String result = msg.obj.toString();
                    // A switch on a String compares with equals; a reply not listed here shows no
                    // toast but still falls through to hiding the overlay.
                    switch (result) {
                        case "1":
                            Utils.initToast(ResetPasswordActivity3.this, "密码修改成功！");
                            // This instance is closed directly, and the earlier steps are closed
                            // by class, so the user lands on whatever screen launched step one.
                            AppManager.getInstance().killActivity(ResetPasswordActivity3.this);
                            AppManager.getInstance().killActivity(ResetPasswordActivity2.class);
                            AppManager.getInstance().killActivity(ResetPasswordActivity1.class);
                            break;
                        case "2":
                            Utils.initToast(ResetPasswordActivity3.this, "与原密码一样！");
                            break;
                        case "-1":
                            Utils.initToast(ResetPasswordActivity3.this, "密码修改失败！");
                            break;
                        case "-2":
                            Utils.initToast(ResetPasswordActivity3.this, "用户不存在！");
                            break;
                    }
                    // Runs for every reply, so the overlay never stays visible after a response.
                    fl_fragmen.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The back arrow closes only this step; ResetPasswordActivity2 stays underneath.
            case R.id.iv_actionbar_left:
                AppManager.getInstance().killActivity(this);
                break;
            case R.id.reset_pwd_btn:
                doResetPwd();
                break;
        }
    }


}
