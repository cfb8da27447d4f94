/*
 * The app's short name for EventBus's @Subscribe annotation (org.greenrobot.eventbus), read by
 * the c_2 bus below.
 */
package org.greenrobot.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a subscriber method; a is the thread it is called on.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface j {
    ThreadMode a() default ThreadMode.POSTING;
}
