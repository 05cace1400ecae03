/*
 * Runs a fixed start-up order for subclasses: onCreate calls the no-argument setContentView, then
 * initWidget, so the views that initWidget looks up must already be inflated by the first call.
 */
package com.norrono.zhongjinwang.view.about;

import android.app.Activity;
import android.os.Bundle;

/**
 * 页面基类：先设置布局，再初始化控件
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        initWidget();
    }

    // 设置布局
    public abstract void setContentView();

    // 初始化控件
    public abstract void initWidget();
}
