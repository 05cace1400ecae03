/*
 * Hosts the five bottom tabs in one container. A RadioGroup check picks a tab by the button's
 * child position, and that tab's fragment is created once and then kept. Switching detaches the
 * old fragment and attaches or adds the new one. The three theme methods read the night-mode
 * setting and recolor the bottom bar, the status bar and the divider; onCreate applies them once,
 * and because they are public they can be called again after the setting changes. onResume and
 * onPause report the session to the analytics agent.
 */
package com.norrono.zhongjinwang.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.view.about.AboutFragment;
import com.norrono.zhongjinwang.view.live.LiveFragment2;
import com.norrono.zhongjinwang.view.main.MainFragment;
import com.norrono.zhongjinwang.view.marke.MarkeFragment;
import com.norrono.zhongjinwang.view.news.NewsFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 主页：底部五个标签（首页、资讯、直播、行情、我的）
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    // 每个标签的页面只创建一次，切换时保留
    private Fragment[] tabs = new Fragment[5];
    // 当前显示的标签
    private int shown = -1;
    private RadioGroup main_bottom_tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        main_bottom_tab = (RadioGroup) findViewById(R.id.main_bottom_tab);
        main_bottom_tab.setOnCheckedChangeListener(this);
        setBottomTab();
        setTopColor();
        setline();
        // The listener is set before this check, so checking home runs onCheckedChanged and shows
        // the first tab; shown starts at -1, so nothing is detached then.
        main_bottom_tab.check(R.id.main_tab_home);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The index is the button's position in the RadioGroup, so the button order in the layout
        // must match the cases in createTab; for example, the third button gives 2, which is the
        // live fragment.
        int index = group.indexOfChild(group.findViewById(checkedId));
        if (index == shown) {
            return;
        }
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
        }
        // 离开的标签只 detach，保留页面与其子页面，回来时再 attach
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (shown >= 0 && tabs[shown] != null) {
            ft.detach(tabs[shown]);
        }
        // A fragment that was detached earlier is re-attached with its state, and a new one is
        // added. A position with no case leaves tabs[index] null, so neither branch runs.
        if (tabs[index] != null && tabs[index].isDetached()) {
            ft.attach(tabs[index]);
        } else if (tabs[index] != null) {
            ft.add(R.id.main_tabcontent, tabs[index]);
        }
        shown = index;
        ft.commit();
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new MainFragment();
            case 1:
                return new NewsFragment();
            case 2:
                return new LiveFragment2();
            case 3:
                return new MarkeFragment();
            case 4:
                return new AboutFragment();
            default:
                return null;
        }
    }

    // 底部标签栏随夜间模式变色
    public void setBottomTab() {
        main_bottom_tab.setBackgroundColor(getResources().getColor(
                AboutController.getNightModle(this) ? R.color.night_main_frag_bottom_bg : R.color.white));
    }

    // 顶部状态栏随夜间模式变色
    public void setTopColor() {
        getWindow().setStatusBarColor(getResources().getColor(
                AboutController.getNightModle(this) ? R.color.dingbu_night : R.color.red_news_top_title_bg));
    }

    // 底部分割线随夜间模式变色
    public void setline() {
        findViewById(R.id.main_line).setBackgroundColor(getResources().getColor(
                AboutController.getNightModle(this) ? R.color.night_main_frag_line : R.color.main_frag_line));
    }
}
