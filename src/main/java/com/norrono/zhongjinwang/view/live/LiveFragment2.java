/*
 * Hosts a two-tab screen that swaps a FlashFragment or a CalendarFragment2 into a child container
 * as the user picks a radio button. The layout is inflated once and reused across view
 * recreations. Once the activity exists, initView wires the RadioGroup listener and checks its
 * first button. Each check change records the tab key in flag, replaces the child fragment, then
 * recolors the tab bar through setTabSelection, whose colors follow the night-mode setting read
 * from AboutController.
 */
package com.norrono.zhongjinwang.view.live;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cc.touleme.R;

import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.view.calendar.CalendarFragment2;
import com.norrono.zhongjinwang.view.flash.FlashFragment;

/*
    直播日历主页面
 */
public class LiveFragment2 extends Fragment implements RadioGroup.OnCheckedChangeListener{

    /**
     * Inflated layout kept across onCreateView calls, so the same view tree, including the child
     * fragment container, is handed back whenever the fragment's view is recreated.
     */
    private View view;
    private RadioButton flash_btn,calendar_btn;
    /**
     * Key of the current tab, either "flash" or "calendar"; setTabSelection styles by it, and it
     * starts as "flash" so initView has a tab to style before any check happens.
     */
    private String flag = "flash";

    private LinearLayout linearlayout_livement2;
    private RadioGroup linearlayout_live_title;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens only the first time; later calls skip it and reuse the cached tree.
        if(view==null){
            view = inflater.inflate(R.layout.actvity_livement2, null);
        }
        // A cached view may still be attached to the container from an earlier creation, and
        // returning it while attached would make the framework throw when adding it to the new
        // parent, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if(viewGroup!=null){
            viewGroup.removeView(view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initView relies on getView(), which returns the view only after onCreateView has
        // returned, so the wiring happens here.
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView(){
        flash_btn = (RadioButton)getView().findViewById(R.id.flash_btn);
        calendar_btn = (RadioButton)getView().findViewById(R.id.calendar_btn);

        linearlayout_livement2 = (LinearLayout) getView().findViewById(R.id.linearlayout_livement2);

        linearlayout_live_title = (RadioGroup) getView().findViewById(R.id.linearlayout_live_title);
        // The listener is registered before the programmatic check below so that the check reaches
        // onCheckedChanged and loads the first tab's fragment.
        linearlayout_live_title.setOnCheckedChangeListener(this);
        ((RadioButton) linearlayout_live_title.getChildAt(0)).setChecked(true);
        // Styling by the current flag directly also covers the case where the first button was
        // already checked, since setChecked then fires no callback.
        setTabSelection(flag);
    }

    private void replaceFrag(Fragment frag){
        FragmentManager manager = this.getChildFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.live_tabcontent,frag);
        // Each tab switch becomes an entry on the child back stack; commit only schedules the
        // transaction, which runs later on the main thread.
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * The chosen tab gets the highlight text color and the other tab the contrasting one, while
     * the bar background and both button drawables depend only on night mode; any key other than
     * the two cases leaves the styling untouched.
     */
    private void setTabSelection(String flag) {
        switch (flag) {
            case "flash":
                // Night mode is read again on every call, so a mode change shows up at the next
                // tab switch.
                if(AboutController.getNightModle(getActivity())){
                    flash_btn.setTextColor(getActivity().getResources().getColor(R.color.calendar_listitem_titletext));
                    calendar_btn.setTextColor(getActivity().getResources().getColor(R.color.calendar_listitem_titletext_night1));
                    linearlayout_livement2.setBackgroundColor(getResources().getColor(R.color.calendar_title_background_night2));
                    flash_btn.setBackgroundResource(R.drawable.live_rb_bg_left_night);
                    calendar_btn.setBackgroundResource(R.drawable.live_rb_bg_right_night);
                }else{
                    // Day example with "flash": the bar and the flash text share the red title
                    // color, and the calendar text is white.
                    linearlayout_livement2.setBackgroundColor(getResources().getColor(R.color.red_news_top_title_bg));
                    flash_btn.setTextColor(getActivity().getResources().getColor(R.color.red_news_top_title_bg));
                    calendar_btn.setTextColor(getActivity().getResources().getColor(R.color.white));
                    flash_btn.setBackgroundResource(R.drawable.live_rb_bg_left);
                    calendar_btn.setBackgroundResource(R.drawable.live_rb_bg_right);
                }
                break;
            case "calendar":
                if(AboutController.getNightModle(getActivity())){
                    calendar_btn.setTextColor(getActivity().getResources().getColor(R.color.calendar_listitem_titletext));
                    flash_btn.setTextColor(getActivity().getResources().getColor(R.color.calendar_listitem_titletext_night1));
                    linearlayout_livement2.setBackgroundColor(getResources().getColor(R.color.calendar_title_background_night2));
                    flash_btn.setBackgroundResource(R.drawable.live_rb_bg_left_night);
                    calendar_btn.setBackgroundResource(R.drawable.live_rb_bg_right_night);

                }else{
                    linearlayout_livement2.setBackgroundColor(getResources().getColor(R.color.red_news_top_title_bg));
                    calendar_btn.setTextColor(getActivity().getResources().getColor(R.color.red_news_top_title_bg));
                    flash_btn.setTextColor(getActivity().getResources().getColor(R.color.white));
                    flash_btn.setBackgroundResource(R.drawable.live_rb_bg_left);
                    calendar_btn.setBackgroundResource(R.drawable.live_rb_bg_right);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // An id matching neither button leaves flag unchanged, so the bar is restyled with the
        // previous key.
        switch (id){
            case R.id.flash_btn:
                flag = "flash";
                // A new fragment instance is built on every switch and replaces whichever one is
                // in the container.
                replaceFrag(new FlashFragment());
                break;
            case R.id.calendar_btn:
                flag = "calendar";
                replaceFrag(new CalendarFragment2());
                break;
        }
        setTabSelection(flag);
    }
}
