/*
 * Step two of changing the bound phone. The user types a new number, requests an SMS code for it,
 * and submits the change. dogetcode calls UserController.GetPhoneCode with tag 0 and starts a
 * 60-second TimeCount that blocks repeat requests. dobinding checks the typed code against mcode,
 * shows a loading overlay, and calls UserController.UpdateMobile with tag 1. One handler receives
 * both replies. On result "1" it saves the new number locally and closes both this activity and
 * PhoneBindingChanageActivity. Every tag-1 reply resets the timer, the code field and the overlay.
 */
package com.norrono.zhongjinwang.view.about;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
 * 手机修改第二步绑定
 */
public class PhoneBindingChanageActivity2 extends BaseTitleActivity {

    /**
     * phone is the number read at the most recent get-code tap and is the value dobinding submits.
     * mcode comes from the tag-0 reply with quotes removed.
     */
    private String phone, mcode;
    private TextView get_code_binding;//获取验证码
    private EditText phone_number_binding, code_binding;//手机号  验证码
    private Button binding_btn;//绑定

    /**
     * Overlay holding the progress bar. It starts hidden, is shown while UpdateMobile is pending,
     * and is hidden again by any tag-1 reply.
     */
    private FrameLayout fl_fragmen;
    private ProgressBar mprogressbar;
    private RelativeLayout binding_relativeLayout_code;
    private RelativeLayout rl_bottom_bg;
    private LinearLayout ll_editext_bg;

    /**
     * Non-null while a code request is under 60 seconds old; dogetcode sends nothing while it is
     * set.
     */
    private TimeCount count = null;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_binding_phone_chanage2);
        AppManager.getInstance().addActivity(this);
        initView();

    }

    @Override
    public void initWidget() {
        super.initWidget();
        setActionBarTitle("手机更改");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PhoneBindingChanageActivity2");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PhoneBindingChanageActivity2");
        MobclickAgent.onPause(this);
    }

    private void initView() {

        mprogressbar = (ProgressBar) findViewById(R.id.progressbar);
        // The loading animation follows the same night-mode flag as the palette below.
        if (AboutController.getNightModle(this)) {
            mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.anim.wb_loading_frame_night));
        } else {
            mprogressbar.setIndeterminateDrawable(getResources().getDrawable(R.anim.wb_loading_frame));
        }

        rl_bottom_bg = (RelativeLayout) findViewById(R.id.rl_bottom_bg);
        binding_relativeLayout_code = (RelativeLayout) findViewById(R.id.binding_relativeLayout_code);
        ll_editext_bg = (LinearLayout) findViewById(R.id.ll_editext_bg);
        View line = findViewById(R.id.view_line);
        fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
        fl_fragmen.setVisibility(View.GONE);

        phone_number_binding = (EditText) findViewById(R.id.phone_number_binding);
        // Both fields get a numeric phone keypad.
        phone_number_binding.setInputType(InputType.TYPE_CLASS_PHONE);
        code_binding = (EditText) findViewById(R.id.code_binding);
        code_binding.setInputType(InputType.TYPE_CLASS_PHONE);

        binding_btn = (Button) findViewById(R.id.binding_btn);
        binding_btn.setOnClickListener(this);

        get_code_binding = (TextView) findViewById(R.id.get_code_binding);
        get_code_binding.setOnClickListener(this);

        // Both branches style the same views, so a new view needs an entry in each.
        if (AboutController.getNightModle(this)) {
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
            phone_number_binding.setBackground(getResources().getDrawable(R.drawable.about_bg_night));
            binding_relativeLayout_code.setBackground(getResources().getDrawable(R.drawable.about_bg_night));
            phone_number_binding.setTextColor(getResources().getColor(R.color.shouye_text_bai));
            phone_number_binding.setHintTextColor(getResources().getColor(R.color.shouye_text_bai));
            code_binding.setTextColor(getResources().getColor(R.color.shouye_text_bai));
            code_binding.setHintTextColor(getResources().getColor(R.color.shouye_text_bai));
            line.setBackgroundColor(getResources().getColor(R.color.information_listitem_line_night));
            get_code_binding.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_getcode_btn_night));
            get_code_binding.setTextColor(getResources().getColor(R.color.blue_getcode_btn_text_night));
            binding_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn_night));
            binding_btn.setTextColor(getResources().getColor(R.color.red_btn_text_night));
        } else {
            fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
            rl_bottom_bg.setBackgroundColor(getResources().getColor(R.color.background));
            phone_number_binding.setBackground(getResources().getDrawable(R.drawable.about_bg));
            binding_relativeLayout_code.setBackground(getResources().getDrawable(R.drawable.about_bg));
            phone_number_binding.setTextColor(getResources().getColor(R.color.text_background2));
            phone_number_binding.setHintTextColor(getResources().getColor(R.color.text_background2));
            code_binding.setTextColor(getResources().getColor(R.color.text_background2));
            code_binding.setHintTextColor(getResources().getColor(R.color.text_background2));
            line.setBackgroundColor(getResources().getColor(R.color.background));
            get_code_binding.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_getcode_btn));
            get_code_binding.setTextColor(getResources().getColor(R.color.white));
            binding_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_bg_btn));
            binding_btn.setTextColor(getResources().getColor(R.color.white));
        }

    }

    /**
     * 获取验证码
     */
    private void dogetcode() {
        // Read before the count check, so even a tap that the timer blocks still replaces phone
        // with the field's current text.
        phone = phone_number_binding.getText().toString().trim();

        if (count == null) {
            if (NetworkUtil.isNetworkConnected(this)) {
                if (phone != null && !phone.isEmpty()) {
                    UserController.GetPhoneCode(phone, handler, 0);
                    count = new TimeCount(60000, 1000);
                    count.start();
                    get_code_binding.setText("60秒后重发");
                } else {
                    Utils.initToast(this, "请输入您的手机号码！");
                }
            } else {
                Utils.initToast(this, "请检查当前网络连接！");
            }
        }

    }

    /**
     * 绑定
     */
    private void dobinding() {
        // Runs before any check, so the stored user is read on every tap of the bind button.
        int uid = UserController.getBDUserInfo(this).getUser_Id();
        String code = code_binding.getText().toString().trim();

        // Checks run in order: number, code, match, network. The first that fails shows its toast
        // and stops. An empty phone here means get-code was never tapped with a number in the
        // field.
        if (phone != null && !phone.isEmpty()) {
            if (code != null && !code.isEmpty()) {
                // mcode is null until the tag-0 reply arrives, so the match fails before that.
                if (code.equals(mcode)) {
                    if (NetworkUtil.isNetworkConnected(this)) {
                        // The overlay is shown before the request is sent, and handler case 1
                        // hides it again.
                        fl_fragmen.setVisibility(View.VISIBLE);
                        // Tag 1 routes the reply to case 1 of the handler.
                        UserController.UpdateMobile(uid, phone, handler, 1);
                    } else {
                        Utils.initToast(this, "请检查当前网络连接！");
                    }
                } else {
                    Utils.initToast(this, "请输入正确的验证码！");
                }
            } else {
                Utils.initToast(this, "验证码为空！");
            }
        } else {
            Utils.initToast(this, "请输入您的手机号、验证码！");
        }
    }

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
                AppManager.getInstance().killActivity(PhoneBindingChanageActivity2.this);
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
            // Clearing count lets dogetcode send a new request.
            count = null;
            get_code_binding.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division drops the remainder: 9800 ms left shows "9秒后重发".
            get_code_binding.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }


    /**
     * Runs on the main thread that created the activity, so both replies may update views
     * directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Unlike step one, a reply here gives no failure toast or reset.
                case 0://获取验证码
                    String result_code = msg.obj.toString();
                    if (result_code != null) {
                        // Every double quote is removed before the code is stored.
                        mcode = result_code.replace("\"", "");
                    }
                    break;

                case 1://绑定手机
                    String result_phone = msg.obj.toString();
                    // Results are matched as exact strings. Any other value shows no toast but
                    // still goes through the reset below.
                    switch (result_phone) {
                        case "-3"://用户不存在
                            Utils.initToast(PhoneBindingChanageActivity2.this, "用户不存在！");
                            break;
                        case "-2"://手机号不正确
                            Utils.initToast(PhoneBindingChanageActivity2.this, "手机号不正确！");
                            break;
                        case "-1"://手机为空
                            Utils.initToast(PhoneBindingChanageActivity2.this, "手机为空！");
                            break;
                        case "0"://已绑定
                            Utils.initToast(PhoneBindingChanageActivity2.this, "您已绑定改手机号！");
                            break;
                        case "1"://绑定成功
                            Utils.initToast(PhoneBindingChanageActivity2.this, "更改绑定手机成功！");
                            // The new number is saved locally before either activity is closed.
                            UserController.setDBUserPhone(PhoneBindingChanageActivity2.this, phone);
                            AppManager.getInstance().killActivity(PhoneBindingChanageActivity2.this);
                            // Closes step one by class. It stayed open because donext only started
                            // this activity.
                            AppManager.getInstance().killActivity(PhoneBindingChanageActivity.class);
                            break;
                        case "2"://手机已被绑定
                            Utils.initToast(PhoneBindingChanageActivity2.this, "手机已被绑定！");
                            break;
                    }

                    // Runs after every tag-1 result, success or not: the timer is cancelled so
                    // get-code is usable at once, and the code field is emptied, so a retry needs
                    // a fresh code.
                    if (count != null) {
                        count.cancel();
                    }
                    count = null;

                    get_code_binding.setText("获取验证码");
                    code_binding.setText("");

                    // Hidden here for every result, matching the show in dobinding.
                    fl_fragmen.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }

        }

        ;
    };

}
