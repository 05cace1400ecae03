/*
 * Shows the guide screen and marks the current version as started when it is created; tapping the
 * button opens MainActivity and finishes this screen so Back does not return here.
 */
package com.norrono.zhongjinwang.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.AboutController;

/**
 * 引导页：该版本第一次启动时显示，记录已启动后进入主页
 */
public class GuideActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // The mark is stored in onCreate, so leaving without tapping the button still counts as
        // started.
        AboutController.setAppIsOneStart(this, String.valueOf(AboutController.getAppVersionCode(this)));
        findViewById(R.id.guide_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
