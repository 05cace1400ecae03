/*
 * Opens with extras carrying the code, code type, name and two prices. It fills the form from the
 * Warning_Shared preferences and, when save is tapped, writes the two trimmed fields back under
 * keys built from the code type and code.
 */
package com.norrono.zhongjinwang.view.marke;

import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cc.touleme.R;

import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.view.about.BaseActivity;

/**
 * 预警设置：显示品种的最新价和昨收，保存该品种的上涨、下跌预警价（以代码类型和代码为键）
 */
public class MyWarningActivity extends BaseActivity implements View.OnClickListener {
	private SharedPreferences shared;
	private String key;
	private EditText et_warning_up, et_warning_down;

	@Override
	public void setContentView() {
		// A window feature must be requested before any content is set, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_warning);
	}

	@Override
	public void initWidget() {
		String code = getIntent().getStringExtra("code");
		short code_type = getIntent().getShortExtra("code_type", (short) 0);
		// The type prints as a signed short: 0x5b00 with AUTD gives 23296_AUTD, and 0x8100 with
		// XAU gives -32512_XAU.
		key = code_type + "_" + code;
		shared = getSharedPreferences("Warning_Shared", MODE_PRIVATE);

		((TextView) findViewById(R.id.tv_warning_name)).setText(getIntent().getStringExtra("name") + "  " + code);
		((TextView) findViewById(R.id.tv_warning_newprice)).setText(price(getIntent().getStringExtra("m_lNewPrice")));
		((TextView) findViewById(R.id.tv_warning_preclose)).setText(price(getIntent().getStringExtra("m_lPreClose1")));
		et_warning_up = (EditText) findViewById(R.id.et_warning_up);
		et_warning_down = (EditText) findViewById(R.id.et_warning_down);
		// Values that were never saved read as empty strings, so an empty field means no price is
		// stored.
		et_warning_up.setText(shared.getString(key + "_up", ""));
		et_warning_down.setText(shared.getString(key + "_down", ""));
		findViewById(R.id.iv_warning_return).setOnClickListener(this);
		findViewById(R.id.bt_warning_save).setOnClickListener(this);
	}

	// 还没有收到行情时最新价为 "null"
	private static String price(String value) {
		return value == null || "null".equals(value) ? "--" : value;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_warning_return:
			finish();
			break;
		case R.id.bt_warning_save:
			// commit writes synchronously; empty fields are stored as empty strings rather than
			// removed.
			shared.edit().putString(key + "_up", et_warning_up.getText().toString().trim())
					.putString(key + "_down", et_warning_down.getText().toString().trim()).commit();
			Utils.initToast(this, "预警已保存");
			break;
		default:
			break;
		}
	}
}
