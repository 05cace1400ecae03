/*
 * Keeps one process-wide stack of activities: callers push with addActivity and finish through
 * killActivity, either one instance or every instance of a class.
 */
package com.norrono.zhongjinwang.util.tool;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * 页面栈管理
 */
public class AppManager {
	private static AppManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	// 添加页面
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	// 结束指定页面
	public void killActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			// An activity that is already closing is only removed from the stack and is not asked
			// to finish again.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	// 结束指定类的所有页面
	public void killActivity(Class<?> cls) {
		// Iterator.remove drops entries mid-loop without a ConcurrentModificationException;
		// matching is by exact class, so subclasses of cls are left in the stack.
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			if (activity.getClass().equals(cls)) {
				it.remove();
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}
}
