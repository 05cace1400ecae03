/*
 * Replacement for xUtils 2 (com.lidroid.xutils, not served by any registry): inject(Activity) sets
 * the @ContentView layout by the activity's setContentView(int), puts the views named by
 * @ViewInject into their fields and joins the @OnLongClick methods to their views, by reflection
 * on the activity's own class.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnLongClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    public static void inject(final Activity activity) {
        Class<?> type = activity.getClass();
        try {
            ContentView contentView = type.getAnnotation(ContentView.class);
            if (contentView != null) {
                type.getMethod("setContentView", int.class).invoke(activity, contentView.value());
            }
            for (Field field : type.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject != null) {
                    View view = activity.findViewById(viewInject.value());
                    if (view != null) {
                        field.setAccessible(true);
                        field.set(activity, view);
                    }
                }
            }
            for (final Method method : type.getDeclaredMethods()) {
                OnLongClick onLongClick = method.getAnnotation(OnLongClick.class);
                View view = onLongClick == null ? null : activity.findViewById(onLongClick.value());
                if (view != null) {
                    method.setAccessible(true);
                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return (Boolean) invoke(method, activity, v);
                        }
                    });
                }
            }
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            // A failed reflection step ends injection with an IllegalStateException here, unlike
            // xUtils 2, which logs the error and goes on.
            throw new IllegalStateException(e);
        }
    }

    private static Object invoke(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
