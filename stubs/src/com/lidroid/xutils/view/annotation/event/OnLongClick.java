/*
 * Replacement for xUtils 2 (com.lidroid.xutils, not served by any registry): the view whose long
 * clicks ViewUtils.inject hands to the method; the method's boolean result is the listener's.
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnLongClick {
    int value();
}
