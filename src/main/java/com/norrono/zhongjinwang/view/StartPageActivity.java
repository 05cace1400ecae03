/*
 * Splash screen that downloads a fixed set of code tables before handing off to the guide or main
 * screen. onCreate styles the views for day or night mode, then, if the network is up, starts
 * HttpThread and a background service; otherwise it shows a reload panel whose button repeats that
 * start. HttpThread fetches each table from a primary URL with a fallback, saves it through
 * M_codeTypeUtils, and records failure in the shared flag that onDestroy reads. On success the
 * splash stays at least three seconds; on failure the activity just finishes.
 */
package com.norrono.zhongjinwang.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.touleme.R;

import cn.jpush.android.api.JPushInterface;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.M_codeTypeUtils;
import com.norrono.zhongjinwang.tcpconn.utils.UrlUtils;
import com.norrono.zhongjinwang.util.HttpUtils;
import com.norrono.zhongjinwang.util.information.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 起始页
 */
public class StartPageActivity extends Activity implements View.OnClickListener {
    /**
     * Code-type keys fetched in order by HttpThread; each key names the remote file (key + ".txt")
     * and the storage slot passed to M_codeTypeUtils. initData fills it once in onCreate, and the
     * reload button reuses the same list.
     */
    private List<String> code_type = new ArrayList<String>();

    // 判断服务器是否有效
    private boolean flag = true;

    /**
     * Reload panel, shown when there is no network at start and hidden again when the reload
     * button starts a new download.
     */
    private ImageView reload_image;
    private LinearLayout reload_linearlayout;
    private TextView reload_text1, reload_text2;
    private Button reload_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);
        // initView must run first: initData may make reload_linearlayout visible, so the views
        // must already be looked up.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush and Umeng calls are paired with onPause; the page name given to onPageStart must
        // match the one given to onPageEnd.
        JPushInterface.onResume(StartPageActivity.this);
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("StartPageActivity"); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(StartPageActivity.this);
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("StartPageActivity"); //统计页面
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // flag is false only after HttpThread gave up on a table, in which case it already called
        // finish(); the toast tells the user why the screen closed.
        if (flag == false) {
            Toast.makeText(StartPageActivity.this, "服务器异常！！！", Toast.LENGTH_LONG).show();
        }
    }

    private void initView() {
        reload_text1 = (TextView) findViewById(R.id.reload_text1);
        reload_text2 = (TextView) findViewById(R.id.reload_text2);

        reload_image = (ImageView) findViewById(R.id.reload_image);

        reload_linearlayout = (LinearLayout) findViewById(R.id.reload_linearlayout);
        reload_linearlayout.setVisibility(View.GONE);

        reload_btn = (Button) findViewById(R.id.reload_btn);
        reload_btn.setOnClickListener(this);

        // 判断当前是否是夜间模式，true:夜间模式 false:白天模式
        if (AboutController.getNightModle(this)) {
            // setAlpha takes 0–255, so 77 dims the image to about 30% opacity in night mode, while
            // 255 below is fully opaque.
            reload_image.setAlpha(77);
            reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
            reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
            reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));
            reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
        } else {
            reload_image.setAlpha(255);
            reload_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
            reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
            reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn));
            reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.background));
        }
    }

    private void initData() {
        // HttpThread stops at the first key whose table cannot be fetched, so keys after it are
        // not saved on failure.
        code_type.add("5b00");
        code_type.add("5a00");
        code_type.add("5a01");
        code_type.add("5a02");
        code_type.add("5a03");
        code_type.add("5a04");
        code_type.add("5a05");
        code_type.add("5a06");
        code_type.add("8100");

        // 用以判断网络连接情况
        if (NetworkUtil.isNetworkConnected(this)) {
            // The download runs off the UI thread; the thread itself navigates away or finishes
            // this activity when done.
            HttpThread ht = new HttpThread(this, code_type);
            ht.start();

            // 打开服务
            Intent service = new Intent(ConstUtils.SERVICE).setPackage(getPackageName());
            // setPackage limits the ConstUtils.SERVICE action to this app's own package.
            startService(service);
        } else {
            // With no network, nothing is downloaded and no navigation happens until the user taps
            // reload, so the splash stays on screen.
            reload_linearlayout.setVisibility(View.VISIBLE);
        }


        // 开启推送
        JPushInterface.init(this);
        // Push is initialised whatever the network state; the stored preference then decides
        // whether delivery is resumed or stopped.
        if (AboutController.getPushIcon(this)) {
            JPushInterface.resumePush(this);
        } else {
            JPushInterface.stopPush(this);
        }

    }

    /**
     * Reads the whole response at urlStr as GBK text and returns it as one string. It never
     * returns null: a null stream or a read error both yield "", which HttpThread treats as a
     * failed fetch.
     */
    public static String getString(String urlStr) {
        InputStream is;
        is = HttpUtils.getInputStream(urlStr);
        BufferedReader br = null;
        StringBuffer sb = new StringBuffer();

        if (is != null) {
            try {
                br = new BufferedReader(new InputStreamReader(is, "GBK"));
                String s = "";
                // readLine strips line terminators, so lines are joined with no separator between
                // them.
                while ((s = br.readLine()) != null) {
                    sb.append(s);
                }

            } catch (IOException e) {
                e.printStackTrace();
                // Drop any partial content so a broken read comes back empty rather than as a
                // truncated table.
                sb.setLength(0);
            }
        }
        // Reader and stream are closed in separate try blocks, so a failure closing one does not
        // skip the other.
        if (br != null) {
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Fixed three-second splash followed by the same guide-or-main choice HttpThread makes; an
     * interrupted sleep goes straight to MainActivity.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            try {
                Thread.sleep(3000);
                Intent intent = new Intent();
                // The current version code is passed to getAppIsOneStart; a true result selects
                // GuideActivity instead of MainActivity.
                if (AboutController.getAppIsOneStart(StartPageActivity.this, String.valueOf(AboutController.getAppVersionCode(StartPageActivity.this)))) {
                    intent.setClass(StartPageActivity.this, GuideActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    intent.setClass(StartPageActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Intent intent = new Intent();
                intent.setClass(StartPageActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Worker that downloads and saves each code table, then either navigates on after the minimum
     * splash time or finishes the activity. It writes the outer flag, which onDestroy reads later.
     */
    class HttpThread extends Thread {
        List<String> code_type;
        Context context;
        private HttpClient client;
        private HttpGet get;
        private long downloadStart;
        private long downloadEnd;

        public HttpThread(Context context, List<String> code_type) {
            this.context = context;
            this.code_type = code_type;

        }

        @Override
        public void run() {
            // Start time is taken before any request, so the three-second minimum includes
            // download time.
            this.downloadStart = new Date().getTime();
            this.client = new DefaultHttpClient();
            for (int i = 0; i < code_type.size(); i++) {
                String codeTable = StartPageActivity.getString(UrlUtils.INIT_CODETYPE_URL + code_type.get(i) + ".txt");
                if (codeTable == null || "".equals(codeTable)) {
                    // The primary URL returned nothing, so the same file name is tried on the
                    // fallback base URL.
                    codeTable = StartPageActivity.getString(UrlUtils.INIT_CODETYPE_URL1
                            + code_type.get(i) + ".txt");
                    if (codeTable == null || "".equals(codeTable)) {
                        // Both sources failed: mark the server as unusable and stop; tables saved
                        // for earlier keys stay saved.
                        flag = false;
                        break;
                    }
                }
                // Only non-empty tables reach storage.
                M_codeTypeUtils.saveM_codeTypeInfo(context, code_type.get(i),codeTable);
            }
            if (flag == true) {
                this.downloadEnd = new Date().getTime();
                // Pads the splash to three seconds: a 1200 ms download sleeps 1800 ms, while a
                // 3500 ms download skips the sleep and navigates at once.
                if ((downloadEnd - downloadStart) < 3000) {
                    try {
                        // 启动页至少显示3秒
                        Thread.sleep(3000 - (downloadEnd - downloadStart));
                        Intent intent = new Intent();
                        if (AboutController.getAppIsOneStart(StartPageActivity.this, String.valueOf(AboutController.getAppVersionCode(StartPageActivity.this)))) {
                            intent.setClass(StartPageActivity.this, GuideActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            intent.setClass(StartPageActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } catch (InterruptedException e) {
                        // If the wait is interrupted, MainActivity opens directly, skipping the
                        // guide check.
                        e.printStackTrace();
                        Intent intent = new Intent();
                        intent.setClass(StartPageActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent();
                    if (AboutController.getAppIsOneStart(StartPageActivity.this, String.valueOf(AboutController.getAppVersionCode(StartPageActivity.this)))) {
                        intent.setClass(StartPageActivity.this, GuideActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        intent.setClass(StartPageActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            } else {
                // No navigation on failure; finishing leads to onDestroy, which shows the
                // server-error toast.
                StartPageActivity.this.finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload_btn:
                // Retry repeats initData's network branch with the same code_type list; push setup
                // is not run again.
                if (NetworkUtil.isNetworkConnected(StartPageActivity.this)) {
                    reload_linearlayout.setVisibility(View.GONE);
                    HttpThread ht = new HttpThread(StartPageActivity.this,
                            code_type);
                    ht.start();
                    // 打开服务
                    Intent service = new Intent(ConstUtils.SERVICE).setPackage(getPackageName());
                    startService(service);
                } else {
                    Toast.makeText(StartPageActivity.this, "请检查当前网络连接！",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }
}
